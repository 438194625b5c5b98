/*
 * Logs a message at debug level in pieces of at most 3000 characters, and drops null messages.
 */
package app.imagecache;

public abstract class LogChunker {
    public static void logLong(String tag, String msg) {
        if (msg == null) {
            return;
        }
        int length = msg.length();
        if (length <= 3000) {
            PelsaLiaLog.debug(tag, msg);
            return;
        }
        for (int i = 0; i < length; i += 3000) {
            try {
                int i2 = i + 3000;
                // Example: a 7000-character message logs 0–3000, then 3000–6000, then 6000–7000,
                // with the last end capped at the length.
                PelsaLiaLog.debug(tag, msg.substring(i, i2 > length ? length : i2));
            } catch (StringIndexOutOfBoundsException e) {
                PelsaLiaLog.debug(tag, "StringIndexOutOfBoundsException:" + e);
                return;
            }
        }
    }
}
