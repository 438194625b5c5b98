/*
 * Submits background work to one shared cached pool of daemon threads named upgrade-worker; the
 * returned Future lets callers wait or cancel.
 */
package com.vivo.upgrade.library.common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Background threads for checks, downloads and installs.
 */
public final class ThreadUtils {
    /**
     * Idle threads are reused and new ones made when all are busy.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "upgrade-worker");
        thread.setDaemon(true);
        return thread;
    });

    private ThreadUtils() {
    }

    public static Future submit(Runnable task) {
        return EXECUTOR.submit(task);
    }
}
