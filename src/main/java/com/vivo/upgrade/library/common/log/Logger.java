package com.vivo.upgrade.library.common.log;

import android.util.Log;

/**
 * The upgrade library's log. Each call joins its parts with spaces; a Throwable among them is
 * written with its stack trace. The first part is the tag when more than one is given.
 */
public final class Logger {
    private static final String TAG = "VivoUpgrade";

    /** Debug and info lines are written only in debug mode. */
    public static boolean debugMode = false;

    private Logger() {
    }

    public static void d(Object... parts) {
        if (debugMode) {
            write(Log.DEBUG, parts);
        }
    }

    public static void i(Object... parts) {
        if (debugMode) {
            write(Log.INFO, parts);
        }
    }

    public static void w(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void e(Object... parts) {
        write(Log.ERROR, parts);
    }

    public static void debug(Object... parts) {
        if (debugMode) {
            write(Log.DEBUG, parts);
        }
    }

    public static void info(Object... parts) {
        if (debugMode) {
            write(Log.INFO, parts);
        }
    }

    public static void warn(Object... parts) {
        write(Log.WARN, parts);
    }

    public static void error(Object... parts) {
        write(Log.ERROR, parts);
    }

    private static void write(int priority, Object[] parts) {
        boolean tagged = parts.length > 1 && parts[0] instanceof String;
        String tag = tagged ? (String) parts[0] : TAG;
        StringBuilder msg = new StringBuilder();
        Throwable thrown = null;
        for (int i = tagged ? 1 : 0; i < parts.length; i++) {
            if (parts[i] instanceof Throwable) {
                thrown = (Throwable) parts[i];
                continue;
            }
            if (msg.length() > 0) {
                msg.append(' ');
            }
            msg.append(parts[i]);
        }
        if (thrown != null) {
            msg.append('\n').append(Log.getStackTraceString(thrown));
        }
        Log.println(priority, tag, msg.toString());
    }
}
