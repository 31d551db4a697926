package math.solver;

import java.util.ArrayList;

/**
 * The terms of a solver row, each a variable and its coefficient, in the order they were added.
 */
public final class RowVariables {
    public final SolverRow owner;
    public final ArrayList<SolverVariable> terms = new ArrayList<>();
    public final ArrayList<Float> values = new ArrayList<>();

    public RowVariables(SolverRow owner) {
        this.owner = owner;
    }

    public final int getSize() {
        return terms.size();
    }

    public final SolverVariable getVariable(int index) {
        return terms.get(index);
    }

    public final float getValue(int index) {
        return values.get(index);
    }

    /**
     * Adds value to the coefficient of variable (a new term registers the row as its owner); a
     * coefficient that ends up 0 drops the term.
     */
    public final void add(SolverVariable variable, float value) {
        int index = terms.indexOf(variable);
        if (index == -1) {
            terms.add(variable);
            values.add(value);
            variable.addOwner(owner);
            index = terms.size() - 1;
        } else {
            values.set(index, values.get(index) + value);
        }
        if (values.get(index) == 0.0f) {
            terms.remove(index);
            values.remove(index);
        }
    }

    /**
     * Drops the term of variable and returns its coefficient, 0 when it has none.
     */
    public final float remove(SolverVariable variable) {
        int index = terms.indexOf(variable);
        if (index == -1) {
            return 0.0f;
        }
        terms.remove(index);
        return values.remove(index);
    }
}
