// Stand-in for the light-effect platform's view flags: records which effect layer and flags a view carries and redraws the view when they change.
package app.platform;

import android.view.View;

import java.util.Map;
import java.util.WeakHashMap;

public final class ViewEffectFlags {
    private static final Map<View, int[]> FLAGS = new WeakHashMap<>();

    private ViewEffectFlags() {
    }

    /**
     * Marks the view as drawing the given effect layer and sets both flag bits.
     */
    public static synchronized void apply(View view, int layerId, int flag, int otherFlag) {
        int[] state = FLAGS.get(view);
        int flags = (state == null ? 0 : state[1]) | flag | otherFlag;
        FLAGS.put(view, new int[]{layerId, flags});
        view.invalidate();
    }

    /**
     * Clears both flag bits; the view loses its layer once no flag is left.
     */
    public static synchronized void clear(View view, int flag, int otherFlag) {
        int[] state = FLAGS.get(view);
        if (state == null) {
            return;
        }
        state[1] &= ~(flag | otherFlag);
        if (state[1] == 0) {
            FLAGS.remove(view);
        }
        view.invalidate();
    }
}
