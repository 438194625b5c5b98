/*
 * A rounded-background container that shows one content view chosen by a subclass and consumes
 * every touch that reaches it. attachContentView swaps its children only when getContentView
 * returns a different instance from the one last attached.
 */
package app.wallpaper.deform;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;

public abstract class DeformContentLayout extends BackgroundRoundAngleRelativeLayout {
    private View currentContentView;
    protected Context context;

    public DeformContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        updateBackground();
    }

    public abstract View getContentView();

    public abstract View getDefaultContentView();

    public void attachContentView() {
        if(getContentView() == null) {
            return;
        }
        // This is an identity check, so attaching the same view again does nothing. removeAllViews
        // drops any other child before the new view is added.
        if (currentContentView == null || currentContentView != getContentView()) {
            removeAllViews();
            addView(getContentView());
            currentContentView = getContentView();
        }
    }

    // 消费掉触摸事件，不透传下去
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }
}
