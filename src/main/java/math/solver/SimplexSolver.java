/*
 * Keeps a goal row as a list of variables sorted by priority, each carrying nine coefficient
 * slots, plus a running constant from SolverRow. getPivotCandidate finds the variable whose
 * coefficient vector is smallest when slots are compared from 8 down. updateFromRow folds a pivot
 * row into the goal by adding scaled vectors and dropping entries that cancel to zero. A single
 * shared cursor is reused by these loops and by toString, so calls must not overlap on one
 * instance.
 */
package math.solver;

import java.util.Arrays;
import java.util.Comparator;

public final class SimplexSolver extends SolverRow {
	
	/**
	 * Live entries are rows[0..size); the array doubles when full and is kept in ascending
	 * priority order.
	 */
	public SolverVariable[] rows = new SolverVariable[128];
    public SolverVariable[] sortBuffer = new SolverVariable[128];
	public int size = 0;
	/**
	 * Shared pointer set before each row is read or written; it carries no meaning between calls.
	 */
	public final RowCursor cursor = new RowCursor();

	@Override
	public final SolverVariable getPivotCandidate(boolean[] usedVars) {
		int minIdx = -1;
		for (int i = 0; i < size; i ++) {
            SolverVariable candidate = rows[i];
            if (!usedVars[candidate.priority]) {
                cursor.row  = candidate;
                boolean accepted = false;
                // A row with slot 8 at 0 and slot 7 at -2 qualifies. One with slot 8 at 0.5 is
                // rejected even if lower slots are negative, and an all-zero row never qualifies.
                if(minIdx == -1){
                    // the first non-zero coefficient, from the highest index down, has to be negative
                    for (int j = 8; j >= 0; j--) {
                        float value = cursor.row.coefficients[j];
                        if (value > 0.0f) {
                            break;
                        }
                        if (value < 0.0f) {
                            accepted = true;
                            break;
                        }
                    }
                } else{
                    // Later rows only need to beat the current minimum, not be negative; against a
                    // minimum with slot 8 = -1, a row with -3 replaces it. Equal slot 8 values
                    // move the test to slot 7, and a full tie keeps the earlier row.
                    SolverVariable minVar = rows[minIdx];
                    // the first differing coefficient, from the highest index down, has to be smaller
                    for (int j = 8; j >= 0; j--) {
                        float minValue = minVar.coefficients[j];
                        float value = cursor.row.coefficients[j];
                        if (value == minValue) {
                            continue;
                        }
                        if (value < minValue) {
                            accepted = true;
                        }
                        break;
                    }
                }
                if(accepted) {
                    minIdx = i;
                }
            }
		}
		if (minIdx == -1) {
			return null;
		}
		return rows[minIdx];
	}

	@Override
	public final void updateFromRow(LinearSystem system, SolverRow row, boolean propagate) {
		SolverVariable pivotVar = row.variable;
		// A row with no basic variable leaves the goal unchanged.
		if (pivotVar == null) {
			return;
		}
		RowVariables pivotVars = row.variables;
		int numVars = pivotVars.getSize();
		for (int i = 0; i < numVars; ++i) {
			SolverVariable other = pivotVars.getVariable(i);
			float coeff = pivotVars.getValue(i);
            cursor.row  = other;
            boolean zeroed;
            if (other.inTableau) {
                zeroed = true;
                for (int j = 0; j < 9; ++j) {
                    float pivotVal = pivotVar.coefficients[j];
                    float beforeUpdate = cursor.row.coefficients[j];
                    // Example: old slot 0.5, pivot slot 2 and c = -0.25 give 0.5 + 2 * -0.25 = 0,
                    // so the slot snaps to 0.
                    cursor.row.coefficients[j] = beforeUpdate + pivotVal * coeff;
                    if(Math.abs(cursor.row.coefficients[j] ) < 0.0001f){
                        cursor.row.coefficients[j] = 0.0f;
                    }else{
                        zeroed = false;
                    }
                }
                if (zeroed) {
                    removeRow(cursor.row);
                }
                // Reset so a row just removed is not added back by the check below.
                zeroed = false;
            } else {
                for (int j = 0; j < 9; j++) {
                    float pivotVal = pivotVar.coefficients[j];
                    if (pivotVal != 0.0f) {
                        float beforeUpdate = pivotVal * coeff;
                        if(Math.abs(beforeUpdate ) < 0.0001f) {
                            beforeUpdate = 0.0f;
                        }
                        cursor.row.coefficients[j] = beforeUpdate;
                    } else {
                        cursor.row.coefficients[j] = 0.0f;
                    }
                }
                // A variable not yet listed is always added, even if every scaled slot came out 0.
                zeroed = true;
            }
            if (zeroed) {
				addRow(other);
			}
			// Runs once per pivot-row entry; a pivot constant of 4 and c = 0.5 add 2 to the goal
			// constant.
			this.constant += row.constant * coeff;
		}
		// removeRow does nothing if the pivot variable was never listed.
		removeRow(pivotVar);
	}

	@Override
	public final String toString() {
		String text = " goal -> (" + this.constant + ") : ";
		for (int i = 0; i < size; ++i) {
			SolverVariable variable = rows[i];
            cursor.row  = variable;
            text = text + cursor + " ";
		}
		return text;
	}

	@Override
	public final boolean isEmpty() {
		return size == 0;
	}

	public SimplexSolver(SolverCache cache) {
		super(cache);
	}

	/**
	 * Appends the variable and re-sorts the whole list through sortBuffer only if the new priority
	 * is lower than the previous last one. For example, priorities [2, 5] plus 3 become [2, 3, 5],
	 * while adding 7 skips the sort. It also flags the variable as in the tableau and registers
	 * this row as an owner, which addOwner ignores if already present.
	 */
	public final void addRow(SolverVariable row) {
        int currentSize = size;
		if (currentSize + 1 > rows.length) {
			rows = Arrays.copyOf(rows, rows.length * 2);
			sortBuffer = Arrays.copyOf(rows, rows.length * 2);
		}
		rows[size] = row;
        int newSize = size + 1;
		size = newSize;
		if (newSize > 1 && rows[newSize - 2].priority > row.priority) {
			for (int i = 0; i < size; ++i) {
                sortBuffer[i] = rows[i];
			}
			Arrays.sort(sortBuffer, 0, size, new RowComparator());
			for (int i = 0; i < size; ++i) {
                rows[i] = sortBuffer[i];
			}
		}
		row.inTableau = true;
		row.addOwner(this);
	}

	/**
	 * Shifts later entries left, which keeps priority order; the old last slot is left as is but
	 * lies beyond size. Owners are not touched, and a variable that is not listed is ignored.
	 */
	public final void removeRow(SolverVariable row) {
		for (int index = 0; index < size; ++index) {
			if (rows[index] == row) {
				for (int i = index; i < size - 1; ++i) {
					rows[i] = rows[i + 1];
				}
				--size;
				row.inTableau = false;
				return;
			}
		}
	}

	/**
	 * Wraps the current variable so toString can print its nine slots followed by the variable
	 * itself.
	 */
	public final class RowCursor {
		public SolverVariable row;

		@Override
		public final String toString() {
			String text = "[ ";
			if (row != null) {
                for (int j = 0; j < 9; ++j) {
                    text = text + row.coefficients[j] + " ";
                }
            }
			text = text + "] " + row;
			return text;
		}

	}

	/**
	 * Orders variables by ascending priority, the order addRow keeps the list in.
	 */
	public static final class RowComparator implements Comparator {

		@Override
		public final int compare(Object o, Object o1) {
		    SolverVariable first = (SolverVariable) o;
            SolverVariable second = (SolverVariable) o1;
			return first.priority - second.priority;
		}
	}
}
