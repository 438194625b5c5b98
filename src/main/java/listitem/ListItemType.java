package listitem;

import com.vivo.moodcube.R;

/**
 * The icon kinds of a settings row, each with the colour it is tinted with when tinted
 * automatically.
 */
public enum ListItemType {
    VLISTITEM_ARROW(R.color.pelsaLia_setting_arrow);

    public final int tintColorRes;

    ListItemType(int tintColorRes) {
        this.tintColorRes = tintColorRes;
    }
}
