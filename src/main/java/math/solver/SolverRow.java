package math.solver;

/**
 * A row of the solver: {@code variable = constant + sum of coefficient * term} over the terms in
 * {@link #variables}. SimplexSolver, the goal row, keeps its own terms and overrides the operations.
 */
public class SolverRow {
    public SolverVariable variable;
    public float constant;
    public RowVariables variables;

    public SolverRow(SolverCache cache) {
        variables = new RowVariables(this);
    }

    /**
     * Returns the term with the most negative coefficient whose priority is not marked in usedVars,
     * or null when no coefficient is negative.
     */
    public SolverVariable getPivotCandidate(boolean[] usedVars) {
        SolverVariable candidate = null;
        float min = 0.0f;
        for (int i = 0; i < variables.getSize(); i++) {
            SolverVariable term = variables.getVariable(i);
            if (variables.getValue(i) < min && !usedVars[term.priority]) {
                min = variables.getValue(i);
                candidate = term;
            }
        }
        return candidate;
    }

    /**
     * Replaces row.variable in this row by row's definition: its constant and terms, scaled by the
     * coefficient row.variable had here. With propagate, this row stops being an owner of it.
     */
    public void updateFromRow(LinearSystem system, SolverRow row, boolean propagate) {
        float coefficient = variables.remove(row.variable);
        constant += row.constant * coefficient;
        for (int i = 0; i < row.variables.getSize(); i++) {
            variables.add(row.variables.getVariable(i), row.variables.getValue(i) * coefficient);
        }
        if (propagate) {
            row.variable.removeOwner(this);
        }
    }

    public boolean isEmpty() {
        return variable == null && constant == 0.0f && variables.getSize() == 0;
    }

    /**
     * Folds the resolved value of variable into the constant and drops its term. With
     * removeFromDefinition, this row stops being an owner of it.
     */
    public void substitute(LinearSystem system, SolverVariable variable, boolean removeFromDefinition) {
        constant += variables.remove(variable) * variable.value;
        if (removeFromDefinition) {
            variable.removeOwner(this);
        }
    }
}
