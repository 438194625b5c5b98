// Stand-in for the SmartRefresh library's classic load-more footer: a centred tip text that shows the load state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class ClassicsFooter extends FrameLayout {
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_NO_MORE = 2;
    private static final String[] TIPS = {"Pull up to load more", "Loading…", "No more"};

    private final TextView tip;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        // The tip's id is the library's resource "refresh_footer_tip" in the app's merged ids.
        int id = getResources().getIdentifier("refresh_footer_tip", "id", context.getPackageName());
        tip.setId(id != 0 ? id : View.generateViewId());
        tip.setGravity(Gravity.CENTER);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        c(STATE_IDLE);
    }

    /**
     * Shows a load state: STATE_IDLE, STATE_LOADING or STATE_NO_MORE.
     */
    public void c(int state) {
        tip.setText(TIPS[Math.max(0, Math.min(TIPS.length - 1, state))]);
    }
}
