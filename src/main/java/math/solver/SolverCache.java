package math.solver;

/**
 * Shared state of one solver that its rows are built with.
 */
public final class SolverCache {
}
