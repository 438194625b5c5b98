/*
 * Caches an object that a Creator builds from the application context, and creates it only on the
 * main thread. A call from another thread submits resolveValue to the main looper and blocks until
 * it returns.
 */
package app.imagecache;

import android.content.Context;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

public class LazyContextValue {
    public Object value;
    public final Creator creator;

    public interface Creator {
        Object create(Context context);
    }

    public LazyContextValue(Creator creator2) {
        this.creator = creator2;
    }

    public Object getValue(final Context context) {
        if (this.value == null) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                try {
                    // Off the main thread, resolve the value on the main looper and wait for it
                    return new MainThreadHandler().submit(new Callable() {
                        public Object call() {
                            return LazyContextValue.this.resolveValue(context);
                        }
                    }).get();
                } catch (InterruptedException | ExecutionException e) {
                    // An interruption, or a failure inside the creator, is rethrown unchecked with
                    // the cause attached.
                    throw new RuntimeException(e);
                }
            } else {
                // The creator gets the application context, not the caller's. A null result is not
                // cached, so the creator runs again on the next call.
                Object created = this.creator.create(context.getApplicationContext());
                this.value = created;
                return created;
            }
        } else {
            return this.value;
        }
    }
    public final Object resolveValue(Context context) {
        return getValue(context);
    }
}
