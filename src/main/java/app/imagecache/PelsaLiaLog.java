/*
 * Static logging helpers that pass each call to VLog at verbose, debug, info, warn or error level,
 * using the prefixed tag. Every method here forwards its message, and any throwable, without
 * changing it.
 */
package app.imagecache;

import vivo.util.VLog;

/**
 * Every tag gets a "PelsaLia" prefix, so "ThemeFilesUtil" logs as "PelsaLiaThemeFilesUtil".
 */
public abstract class PelsaLiaLog {
    public static void verbose(String tag, String msg) {
        VLog.v("PelsaLia" + tag, msg);
    }

    public static void debug(String tag, String msg) {
        VLog.d("PelsaLia" + tag, msg);
    }

    public static void debug(String tag, String msg, Throwable e) {
        VLog.d("PelsaLia" + tag, msg, e);
    }

    public static void info(String tag, String msg) {
        VLog.i("PelsaLia" + tag, msg);
    }

    public static void warn(String tag, String msg) {
        VLog.w("PelsaLia" + tag, msg);
    }

    public static void warn(String tag, String msg, Exception e) {
        VLog.w("PelsaLia" + tag, msg, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        VLog.w("PelsaLia" + tag, msg, e);
    }

    public static void error(String tag, String msg) {
        VLog.e("PelsaLia" + tag, msg);
    }

    public static void error(String tag, String msg, Throwable e) {
        VLog.e("PelsaLia" + tag, msg, e);
    }

    /**
     * errorWithThrowable and logException are aliases of error with a throwable, and log is an
     * alias of debug. All three use the same prefix and level as the method they call.
     */
    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void logException(String tag, String msg, Throwable e) {
        error(tag, msg, e);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }
}
