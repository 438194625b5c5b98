// Stand-in for the vendor UI kit's tab item indicator: a tab view that draws its own selection indicator (used when the tab layout's move type is 1).
package tablayout;

import android.content.res.ColorStateList;
import android.widget.ImageView;
import android.widget.TextView;

import app.effect.EffectDrawable;

import indicator.StartOverEffectCallback;

public interface TabItemIndicator {
    TextView getTextView();

    ImageView getIconView();

    /**
     * Unselected and selected text sizes in pixels.
     */
    void setTextSizes(float normalSize, float selectedSize);

    void setColors(ColorStateList colors);

    void setIndicatorColor(int color);

    void setIndicatorHeight(int height);

    void setIndicatorOffsetY(int offset);

    void setAnimationEnabled(boolean enabled);

    void setAnimationDuration(int duration);

    void setAnimType(int type);

    void setTabLayoutArea(int area);

    void setLightEffectEnable(boolean enable);

    void setStartOverEffectCallback(StartOverEffectCallback callback);

    void setTabLayoutAmbientDrawable(EffectDrawable drawable);

    void setTabLayoutBorderDrawable(EffectDrawable drawable);

    /**
     * An item that takes its colours only from setColors and setIndicatorColor, which the tab
     * layout calls again after this, has nothing more to do.
     */
    default void setFollowSystemColor(boolean follow) {
    }

    /**
     * An item without night colours of its own has nothing to follow.
     */
    default void setFollowNightSystemColor(boolean follow) {
    }
}
