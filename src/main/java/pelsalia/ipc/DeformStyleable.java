package pelsalia.ipc;

import com.vivo.moodcube.R;

/**
 * The styleable attribute arrays read by the panel's custom views. The views read the values by
 * index, so each declare-styleable lists its attributes in that index order.
 */
public final class DeformStyleable {
    /** markCount, labelsSpread, bigTextBaseline, labelOffset, four colours, textBaseline,
     *  labelStart, labelEnd, textSize, labelPadding, then the four labels. */
    public static final int[] DEFORM_BUTTON = R.styleable.DeformButton;

    /** track, mark, markLevel, markPaddingTop, signPaddingTop, textColor, textSize. */
    public static final int[] SIGN_SEEK_BAR = R.styleable.SignSeekBar;

    /** track, mark, hotPosCount, markTop, textY, textColor, textSize. */
    public static final int[] SignSeekBarVirtual = R.styleable.SignSeekBarVirtual;

    /** style: 0 classic desktop, any other value the drawer desktop. */
    public static final int[] desktopStyleAttrs = R.styleable.DesktopStyleView;

    /** iconSize, iconTextPadding, lightTextColor, textColor, textSize. */
    public static final int[] TextProgressBar = R.styleable.TextProgressBar;

    /** firstColor, secondColor. */
    public static final int[] COLOR_LIST_ITEM_ATTRS = R.styleable.ColorListItemView;

    /** gap, slant, thickness. */
    public static final int[] PARALLELOGRAM_VIEW = R.styleable.ParallelogramView;

    /** radius. */
    public static final int[] RADIUS_IMAGE_VIEW = R.styleable.RadiusImageView;

    private DeformStyleable() {
    }
}
