/*
 * Constructs its MainHandler parent with the main looper, which LazyContextValue relies on.
 */
package app.imagecache;

import android.os.Looper;

public class MainThreadHandler extends MainHandler {
    public MainThreadHandler() {
        super(Looper.getMainLooper());
    }
}
