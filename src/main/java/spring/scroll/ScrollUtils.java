/*
 * Static view helpers that report whether a view can scroll in each direction and convert dp
 * values to pixels. ListView goes through ListViewCompat; other views use their own canScroll
 * checks. The screen size getters substitute a fixed dp size when no metrics are available.
 */
package spring.scroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import androidx.core.widget.ListViewCompat;

public abstract class ScrollUtils {

    public static boolean canScrollDown(View view) {
        if (view instanceof ListView) {
            // ListView is tested only on its vertical list scroll, so canScrollRight and
            // canScrollLeft give the same answers as canScrollDown and canScrollUp for a ListView.
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollVertically(1);
    }

    public static boolean canScrollLeft(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollHorizontally(-1);
    }

    public static boolean canScrollRight(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, 1);
        }
        return view.canScrollHorizontally(1);
    }

    public static boolean canScrollUp(View view) {
        if (view instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) view, -1);
        }
        return view.canScrollVertically(-1);
    }

    public static int dpToPx(Context context, int value) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel. For example,
        // density 2.75 with value 10 gives 27.5 + 0.5, which is 28. Negative values are truncated
        // toward zero instead.
        return (int) ((context.getApplicationContext().getResources().getDisplayMetrics().density * ((float) value)) + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Without a WindowManager the metrics stay at 0, which triggers the fallback below.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.heightPixels == 0) {
            // The fallback is 2400 dp, scaled by density; at density 3 it gives 7200 px.
            displayMetrics.heightPixels = dpToPx(context, 2400);
        }
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        if (displayMetrics.widthPixels == 0) {
            // The fallback is 1080 dp, scaled by density in the same way as the height.
            displayMetrics.widthPixels = dpToPx(context, 1080);
        }
        return displayMetrics.widthPixels;
    }
}
