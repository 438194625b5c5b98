/*
 * Holds indicator insets for three cases: fixed mode, the end position in fixed mode, and
 * scrollable mode. Lookups return a caller default when an inset is missing or not positive. init
 * reads TabLayout attributes: the XML insets go to the declared mode, and the other two sets take
 * start and end values from single dimension resources. Before init all three sets are null, so
 * every getter returns its default and resetInset does nothing.
 */
package tabs.indicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.torviria.resmap.ResMapManager;

import tablayout.DimenRes;
import tablayout.StyleableRes;

public class TabIndicatorConfig {
    public final TabLayoutInternal tabLayout;
    public IndicatorInsets fixedInsets;
    public IndicatorInsets endInsets;
    public IndicatorInsets scrollableInsets;

    public TabIndicatorConfig(TabLayoutInternal tabLayout) {
        this.tabLayout = tabLayout;
    }

    public void resetInset(int edge) {
        // The mode comes from the live getTabMode(), not from the mode read in init.
        IndicatorInsets insets = getCurrentInsets();
        if (insets != null) {
            insets.set(edge, 0);
        }
    }

    public final IndicatorInsets getCurrentInsets() {
        // Any mode other than 0 counts as scrollable.
        return tabLayout.getTabMode() == 0
                ? fixedInsets
                : scrollableInsets;
    }

    public final IndicatorInsets getInsetsForMode(int mode) {
        return mode == 0
                ? fixedInsets
                : scrollableInsets;
    }

    public final IndicatorInsets getInsetsFor(int mode, int position) {
        // endInsets is used only for mode 0 with position 2. In other modes the position is
        // ignored.
        return mode == 0
                ? position == 2
                ? endInsets
                : fixedInsets
                : scrollableInsets;
    }

    public int getInset(int edge, int def) {
        IndicatorInsets insets = getCurrentInsets();
        // For example, a stored 0, a negative value, or edge 5 (which get maps to 0) all return
        // def.
        return insets == null ? def : valueOrDefault(insets.get(edge), def);
    }

    public int getInsetForMode(int edge, int mode, int def) {
        IndicatorInsets insets = getInsetsForMode(mode);
        return insets == null ? def : valueOrDefault(insets.get(edge), def);
    }

    public int getInsetFor(int edge, int mode, int position, int def) {
        IndicatorInsets insets = getInsetsFor(mode, position);
        return insets == null ? def : valueOrDefault(insets.get(edge), def);
    }

    public final int valueOrDefault(int value, int def) {
        // An explicit inset of 0 cannot be requested, because it always falls back to def.
        return value > 0 ? value : def;
    }

    public void init(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        TypedArray ta = ResMapManager.obtainTypedArray(context, attrs, StyleableRes.TabLayout, defStyle, defStyleRes);
        // tabMode defaults to 1 when the attribute is absent, so the XML insets go to
        // scrollableInsets.
        int tabMode = ta.getInt(StyleableRes.TabLayout_tabMode, 1);
        IndicatorInsets insets = readInsets(ta);
        if (tabMode == 0) {
            fixedInsets = insets;
            endInsets = new IndicatorInsets();
            // endInsets uses the same resource in both branches.
            endInsets.setStartEnd(context.getResources().getDimensionPixelSize(DimenRes.tab_end_indicator_inset));
            scrollableInsets = new IndicatorInsets();
            scrollableInsets.setStartEnd(context.getResources().getDimensionPixelSize(DimenRes.tab_scrollable_indicator_inset));
        } else {
            scrollableInsets = insets;
            fixedInsets = new IndicatorInsets();
            fixedInsets.setStartEnd(context.getResources().getDimensionPixelSize(DimenRes.tab_fixed_indicator_inset));
            endInsets = new IndicatorInsets();
            endInsets.setStartEnd(context.getResources().getDimensionPixelSize(DimenRes.tab_end_indicator_inset));
        }
        // After recycle the TypedArray must not be read, so readInsets has to run first.
        ta.recycle();
    }

    public final IndicatorInsets readInsets(TypedArray ta) {
        IndicatorInsets insets = new IndicatorInsets();
        int tabIndicatorInset = ta.getDimensionPixelSize(StyleableRes.TabLayout_tabIndicatorInset, 0);
        // Each edge falls back to the shared tabIndicatorInset. For example, a shared 8 px, start
        // unset and end 4 px give [8, 0, 4, 0].
        insets.set(0, ta.getDimensionPixelSize(StyleableRes.TabLayout_tabIndicatorInsetStart, tabIndicatorInset));
        insets.set(2, ta.getDimensionPixelSize(StyleableRes.TabLayout_tabIndicatorInsetEnd, tabIndicatorInset));
        return insets;
    }

    public static final class IndicatorInsets {
        /**
         * Edges are indexed 0 to 3. get returns 0 and set does nothing for any other index.
         */
        public int[] values = new int[4];

        public IndicatorInsets() {
        }

        public int get(int edge) {
            return edge >= 0 && edge <= 3 ? values[edge] : 0;
        }

        /**
         * Sets only edges 0 and 2; edges 1 and 3 keep their values.
         */
        public void setStartEnd(int inset) {
            values[0] = inset;
            values[2] = inset;
        }

        public void set(int edge, int inset) {
            if (edge >= 0 && edge <= 3) {
                values[edge] = inset;
            }
        }
    }
}
