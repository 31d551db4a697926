package scheduling;

import java.util.concurrent.ExecutorService;

/**
 * Runs scheduled actions on its task queue and remembers the last one run.
 */
public class TaskScheduler {
    public final ExecutorService taskQueue;
    /** The action most recently run, -1 before any. */
    public volatile int lastAction = -1;

    public TaskScheduler(ExecutorService taskQueue) {
        this.taskQueue = taskQueue;
    }
}
