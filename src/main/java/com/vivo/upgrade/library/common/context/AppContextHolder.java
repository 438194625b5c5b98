/*
 * A process-wide singleton that holds one Context for library code; getContext returns null until
 * init runs.
 */
package com.vivo.upgrade.library.common.context;

import android.content.Context;

/**
 * Holds the application context the library was initialised with.
 */
public final class AppContextHolder {
    private static final AppContextHolder INSTANCE = new AppContextHolder();

    private Context context;

    private AppContextHolder() {
    }

    public static AppContextHolder getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Keeps the application context instead of the passed one, so a passed Activity is not
        // retained.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
