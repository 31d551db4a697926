package app.screens;

import scheduling.TaskScheduler;

/**
 * One scheduled action, run on the scheduler's task queue: it records itself as the scheduler's
 * last action.
 */
public final class ScheduledActionRunnable implements Runnable {
    public final int action;
    public final TaskScheduler scheduler;

    public ScheduledActionRunnable(int action, TaskScheduler scheduler) {
        this.action = action;
        this.scheduler = scheduler;
    }

    @Override
    public final void run() {
        scheduler.lastAction = action;
    }
}
