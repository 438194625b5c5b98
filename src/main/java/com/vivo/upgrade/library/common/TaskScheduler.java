package com.vivo.upgrade.library.common;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs report tasks one after another on a background thread, at once or after a delay.
 */
public final class TaskScheduler {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "upgrade-report");
        thread.setDaemon(true);
        return thread;
    });

    private TaskScheduler() {
    }

    public static void schedule(Runnable task) {
        EXECUTOR.execute(task);
    }

    public static void schedule(Runnable task, long delaySeconds) {
        EXECUTOR.schedule(task, delaySeconds, TimeUnit.SECONDS);
    }
}
