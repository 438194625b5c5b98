// Stand-in for the vendor UI kit's responsive-layout helper: works out a context's window mode, orientation and size class from its configuration, and the layout mode they give.
package responsive;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;

import responsive.layout.ResponsiveState;

public final class ResponsiveHelper {
    private ResponsiveHelper() {
    }

    public static ResponsiveState getResponsiveState(Context context) {
        Configuration config = context.getResources().getConfiguration();
        Activity activity = findActivity(context);
        int windowState = activity != null && activity.isInMultiWindowMode()
                ? ResponsiveState.WINDOW_MULTI_WINDOW : ResponsiveState.WINDOW_FULL_SCREEN;
        int screenState = config.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ResponsiveState.SCREEN_LANDSCAPE : ResponsiveState.SCREEN_PORTRAIT;
        int sizeType = config.smallestScreenWidthDp < 600 ? ResponsiveState.WindowInfo.SIZE_COMPACT
                : config.smallestScreenWidthDp < 840 ? ResponsiveState.WindowInfo.SIZE_MEDIUM
                : ResponsiveState.WindowInfo.SIZE_EXPANDED;
        return new ResponsiveState(windowState, screenState, sizeType);
    }

    /**
     * The layout mode of a state's mode bits: 2 for a window in split screen or a free window,
     * 1 for a full-screen one.
     */
    public static int getLayoutMode(int mode) {
        return (mode & ResponsiveState.WINDOW_MULTI_WINDOW) != 0 ? 2 : 1;
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
