package app.imagecache;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Runs work on one looper's thread: at once when the caller is already on that thread, otherwise
 * posted to it. The static members give the handler of the main thread.
 */
public class MainHandler implements Executor {
    private static volatile Handler sMainHandler;

    private final Handler handler;

    public MainHandler(Looper looper) {
        this.handler = new Handler(looper);
    }

    /** The handler of the main thread. */
    public static Handler getHandler() {
        if (sMainHandler == null) {
            synchronized (MainHandler.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    /** Posts the runnable to the main thread. */
    public static boolean post(Runnable runnable) {
        return getHandler().post(runnable);
    }

    public Handler get() {
        return handler;
    }

    @Override
    public void execute(Runnable runnable) {
        if (Looper.myLooper() == handler.getLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    /** Runs the task on this looper's thread; the future gives its result. */
    public <T> Future<T> submit(Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        execute(future);
        return future;
    }
}
