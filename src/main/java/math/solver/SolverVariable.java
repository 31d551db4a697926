/*
 * A solver variable with nine coefficient slots, a priority used for ordering, and a list of the
 * SolverRows that refer to it. resolve and notifyOwners push a change to each registered owner and
 * then empty the list. An owner is therefore told once and must register again through addOwner to
 * hear of later changes. reset clears priority, value, owners, flags and coefficients, and sets
 * kind to 5.
 */
package math.solver;

import java.util.Arrays;

public final class SolverVariable implements Comparable {

	public boolean inTableau;
	public int priority = -1;
	public int kind;
	public float value;
	public int pivotRow = -1;
	public int depth = 0;
	public boolean resolved = false;
	public final float[] scratch = new float[9];
	public final float[] coefficients = new float[9];
	/**
	 * Grows by doubling when full; slots from ownerCount on are unused.
	 */
	public SolverRow[] owners = new SolverRow[16];
	public int ownerCount = 0;
	public int usedCount = 0;

	@Override
	public final int compareTo(Object other) {
        SolverVariable variable = (SolverVariable) other;
		return priority - variable.priority;
	}

	public SolverVariable(int kind) {
		this.kind = kind;
	}

	/**
	 * Adding a row that is already present has no effect, and the linear scan makes each add cost
	 * O(ownerCount).
	 */
	public final void addOwner(SolverRow row) {
		for (int i = 0; i < ownerCount; ++i) {
			if (owners[i] == row) {
				return;
			}
		}

		if (ownerCount >= owners.length) {
			owners = Arrays.copyOf(owners, owners.length * 2);
		}
		owners[ownerCount] = row;
		ownerCount++;
	}

	public final void removeOwner(SolverRow row) {
		for (int i = 0; i < ownerCount; ++i) {
			if (owners[i] == row) {
				for (int j = i; j < ownerCount - 1; ++j) {
					owners[j] = owners[j + 1];
				}
				ownerCount--;
				return;
			}
		}
	}

	public final void reset() {
		kind = 5;
		depth = 0;
		priority = -1;
		pivotRow = -1;
        value = 0.0f;
		resolved = false;
		for (int i = 0; i < ownerCount; ++i) {
			owners[i] = null;
		}
		ownerCount = 0;
        usedCount = 0;
        inTableau = false;
        Arrays.fill(coefficients, 0.0f);
	}

	/**
	 * ownerCount is copied into a local first, so the loop covers exactly the owners present at
	 * entry before the list is cleared.
	 */
	public final void resolve(LinearSystem parentSystem, float value) {
        this.value = value;
		resolved = true;
		int ownerCount = this.ownerCount;
        pivotRow = -1;
		for (int i = 0; i < ownerCount; i++) {
            owners[i].substitute(parentSystem, this, false);
		}

		this.ownerCount = 0;
	}

	public final void notifyOwners(LinearSystem parentSystem, SolverRow row) {
		int ownerCount = this.ownerCount;
		for (int i = 0; i < ownerCount; i++) {
            owners[i].updateFromRow(parentSystem, row, false);
		}

		this.ownerCount = 0;
	}

	@Override
	public final String toString() {
		// Prints just the priority, which is also what SimplexSolver's row printout shows after
		// the nine slots.
		return "" + priority;
	}

}
