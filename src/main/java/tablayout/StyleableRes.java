// Stand-in for the vendor UI kit's tab-layout styleable ids: the VTabLayout attribute array and the index of each attribute.
package tablayout;

import com.vivo.moodcube.R;

public final class StyleableRes {
    /**
     * The VTabLayout attribute array for obtainStyledAttributes. Every int below is an index into
     * it and is only valid on a TypedArray obtained with this same array.
     */
    public static final int[] tabLayout = R.styleable.VTabLayout;
    public static final int tabLayoutType = R.styleable.VTabLayout_vtabLayoutType;
    public static final int tabTextMode = R.styleable.VTabLayout_vtabTextMode;
    public static final int moveType = R.styleable.VTabLayout_vtabMoveType;
    public static final int indicatorOffsetY = R.styleable.VTabLayout_vtabIndicatorOffsetY;
    public static final int normalTextSize = R.styleable.VTabLayout_vtabNormalTextSize;
    public static final int selectedTextSize = R.styleable.VTabLayout_vtabSelectedTextSize;
    /**
     * The blur and background switches are boolean attributes of the same layout.
     */
    public static final int blurEnable = R.styleable.VTabLayout_vtabBlurEnable;
    public static final int backgroundEnable = R.styleable.VTabLayout_vtabBackgroundEnable;
    public static final int tabTextWeight = R.styleable.VTabLayout_vtabTextWeight;
    public static final int tabContentFullWidth = R.styleable.VTabLayout_vtabContentFullWidth;
    public static final int tabItemNeedWidth = R.styleable.VTabLayout_vtabItemNeedWidth;
    public static final int cardStyle = R.styleable.VTabLayout_vtabCardStyle;
    /**
     * The layout has two default heights: a normal one and a small one.
     */
    public static final int defaultHeight = R.styleable.VTabLayout_vtabDefaultHeight;
    public static final int smallDefaultHeight = R.styleable.VTabLayout_vtabSmallDefaultHeight;
    /**
     * Names the same array as tabLayout a second time, so both groups of indices read from one
     * TypedArray.
     */
    public static final int[] TabLayout = R.styleable.VTabLayout;
    /**
     * Despite the TabLayout_ prefix, these indices point at VTabLayout attributes for the mode and
     * the indicator insets.
     */
    public static final int TabLayout_tabMode = R.styleable.VTabLayout_vtabMode;
    public static final int TabLayout_tabIndicatorInset = R.styleable.VTabLayout_vtabIndicatorInset;
    public static final int TabLayout_tabIndicatorInsetStart = R.styleable.VTabLayout_vtabIndicatorInsetStart;
    public static final int TabLayout_tabIndicatorInsetEnd = R.styleable.VTabLayout_vtabIndicatorInsetEnd;

    private StyleableRes() {
    }
}
