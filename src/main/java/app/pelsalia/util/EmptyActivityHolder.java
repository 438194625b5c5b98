/*
 * Holds the one fixed component that setDefaultHome compares against before it retries.
 */
package app.pelsalia.util;

import android.content.ComponentName;

public abstract class EmptyActivityHolder {
    public static final ComponentName EMPTY_ACTIVITY =
            new ComponentName("com.vivo.moodcube",
                    "com.vivo.moodcube.MainEmptyActivity");
}
