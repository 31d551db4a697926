package math.solver;

/**
 * The system the rows belong to; rows and variables receive it when they update each other.
 */
public final class LinearSystem {
    public final SolverCache cache = new SolverCache();
}
