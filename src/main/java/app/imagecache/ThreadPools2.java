/*
 * Shared executors: a general pool sized from the CPU count, and a three-thread scheduler for
 * delayed tasks.
 */
package app.imagecache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools2 {
    /**
     * The queue is unbounded, so once the core threads are busy (one per processor, e.g. 8) tasks
     * wait in the queue instead of starting extra threads. Caller-runs covers tasks the executor
     * rejects, such as after shutdown.
     */
    public static final ExecutorService executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), Runtime.getRuntime().availableProcessors() * 2, 5, TimeUnit.SECONDS, new LinkedBlockingQueue(), Executors.defaultThreadFactory(), new ThreadPoolExecutor.CallerRunsPolicy());
    public static final ScheduledExecutorService scheduledExecutor = Executors.newScheduledThreadPool(3);

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    public static void executeDelayed(Runnable runnable, int delayMillis) {
        scheduledExecutor.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }
}
