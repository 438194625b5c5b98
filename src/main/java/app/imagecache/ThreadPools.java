/*
 * Holds shared execution resources: a thread pool sized from the CPU count and a handler bound to
 * the main looper.
 */
package app.imagecache;

import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;

    public static final int MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1;

    /**
     * With an unbounded LinkedBlockingQueue, tasks beyond the core threads wait in the queue
     * rather than starting extra threads.
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static final MainHandler MAIN_HANDLER = new MainHandler(Looper.getMainLooper());
}
