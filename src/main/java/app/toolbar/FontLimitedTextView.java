/*
 * Keeps the font size a caller asks for apart from the size passed on for rendering. setTextSize
 * stores the requested size and unit, scales the size through FontSizeLimitUtils.limitSize for the
 * current limit level, and hands the result to an AutoSizeHelper, while getTextSize keeps
 * reporting the requested value. The auto-size setters work the same way: they record the caller's
 * bounds or presets and pass limited copies to the helper. setFontLimitedLevel replays all three
 * setters when the level changes. For marquee ellipsizing, a first line wider than the view makes
 * the view report itself as selected, and the fading edge follows whether TextView's marquee
 * object, read by reflection, is running.
 */
package app.toolbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import com.torviria.core.utils.ArrayUtils;
import com.torviria.core.utils.DebugLogger;
import com.torviria.core.utils.FontSizeLimitUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.ValueUtils;
import com.torviria.core.utils.ViewTagUtils;

import java.lang.reflect.Method;
import java.util.Arrays;

import autosize.AutoSizeHelper;
import autosize.OnTextChangedListener;
import fontlimit.DebugFlags;
import fontlimit.LimitedLayout;
import fontsize.FontLimitable;

public class FontLimitedTextView extends TextView implements FontLimitable {

    /**
     * Bounding box of the last boring metrics seen by makeNewLayout, used to decide whether a
     * rebuild can be skipped; it holds -1 on all sides until the first one is recorded.
     */
    public RectF drawingBounds = new RectF(-1, -1, -1, -1);
    /**
     * Result of createLayoutHelper for the current layout; when non-null it has been written over
     * TextView's mLayout field by applyNewLayout.
     */
    public LimitedLayout layoutHelper;

    /**
     * Width, ellipsis width and include-prepad flag of the last makeNewLayout call; the next call
     * compares against them to decide whether the layout must be rebuilt.
     */
    public int layoutWidth;
    public int layoutSpacing;
    public boolean layoutFlag;

    /**
     * TextView's private marquee object, fetched lazily by getMarqueeObj and kept once non-null.
     */
    public Object marqueeObj;

    /**
     * Specs from the last onMeasure, reused by forceLayoutImmediately; both hold Integer.MIN_VALUE
     * until the first measure.
     */
    public int oldWidthMeasureSpec = Integer.MIN_VALUE;
    public int oldHeightMeasureSpec = Integer.MIN_VALUE;
    /**
     * Size and unit exactly as last requested, before limiting; the level is -1 until
     * setFontLimitedLevel is called, and every limitSize call receives it.
     */
    public float originalFontSize;
    public int fontUnit = 0;
    public int fontLimitedLevel = -1;
    /**
     * Reflected isRunning method of the marquee object, looked up on first use and cached.
     */
    public Method isRunningMethod;

    /**
     * Auto-size bounds as the caller gave them, before limiting, with -1 meaning never set;
     * setFontLimitedLevel passes them back to the setter, which ignores any non-positive value.
     */
    public int autoSizeMinTextSize = -1;
    public int autoSizeMaxTextSize = -1;
    public int autoSizeStepGranularity = -1;
    /**
     * Unit given with the auto-size bounds or presets; getTextSizeUnit reports it while auto size
     * is on.
     */
    public int textSizeUnit;
    public int[] presetSizes;
    public AutoSizeHelper autoSizeHelper;

    public FontLimitedTextView(Context context) {
        this(context, null);
    }

    public FontLimitedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * autoSizeHelper is only assigned after super returns, so overridden setters reached during
     * TextView's own construction find it null. originalFontSize is taken from TextView only if it
     * is still 0 at this point.
     */
    public FontLimitedTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (originalFontSize == 0) {
            originalFontSize = super.getTextSize();
        }
        autoSizeHelper = new AutoSizeHelper(this);
        autoSizeHelper.loadFromAttributes(attrs, defStyleAttr);
        this.setTextDirection(5);
    }

    @Override
    public void setAutoSizeTextTypeWithDefaults(int autoSizeTextType) {
        // Dropped while the helper is null, as it is during the super constructor.
        if (null != autoSizeHelper) {
            autoSizeHelper.setTypeWithDefaults(autoSizeTextType);
        }
    }

    @Override
    public void setAutoSizeTextTypeUniformWithConfiguration(
            int autoSizeMinTextSize, int autoSizeMaxTextSize, int autoSizeStepGranularity, int unit) {
        if (autoSizeMinTextSize > 0 && autoSizeMaxTextSize > 0
                && autoSizeStepGranularity > 0) {

            // The raw values are stored before limiting, so a later level change can limit them
            // again from the caller's originals rather than from already limited numbers.
            this.autoSizeMinTextSize = autoSizeMinTextSize;
            this.autoSizeMaxTextSize = autoSizeMaxTextSize;
            this.autoSizeStepGranularity = autoSizeStepGranularity;
            this.textSizeUnit = unit;
            if (null == autoSizeHelper) {
                return;
            }
            // Each bound and the step are limited at the current level and rounded to whole
            // numbers; only these limited values reach the helper.
            int limitMinTextSize = Math.round(FontSizeLimitUtils.limitSize(mContext, autoSizeMinTextSize, fontLimitedLevel));
            int limitMaxTextSize = Math.round(FontSizeLimitUtils.limitSize(mContext, autoSizeMaxTextSize, fontLimitedLevel));
            int limitAutoSizeStepGranularity = Math.round(FontSizeLimitUtils.limitSize(mContext, autoSizeStepGranularity, fontLimitedLevel));
            int convertedMinTextSize = autoSizeHelper.getMinTextSize();
            int convertedMaxTextSize = autoSizeHelper.getMaxTextSize();
            int convertedStepGranularity = autoSizeHelper.getStepGranularity();
            boolean sizeUnchanged = this.autoSizeMaxTextSize == autoSizeMinTextSize
                    && this.autoSizeMinTextSize == autoSizeMaxTextSize
                    && this.autoSizeStepGranularity == autoSizeStepGranularity;
            boolean convertedUnchanged = convertedMinTextSize == limitMinTextSize
                    && convertedMaxTextSize == limitMaxTextSize
                    && convertedStepGranularity == limitAutoSizeStepGranularity;
            // When both checks hold, the helper is left as it is.
            if (sizeUnchanged && convertedUnchanged) {
                return;
            }

            autoSizeHelper.setUniformWithConfiguration(limitMinTextSize, limitMaxTextSize, limitAutoSizeStepGranularity, unit);
        }
    }

    @Override
    public void setAutoSizeTextTypeUniformWithPresetSizes(int[] presetSizes, int unit) {
        // Returns early when ArrayUtils.length reports no entries, so neither the field nor the
        // helper changes.
        if (ArrayUtils.length(presetSizes) <= 0) {
            return;
        }
        this.presetSizes = presetSizes;
        this.textSizeUnit = unit;
        if (null == autoSizeHelper) {
            return;
        }
        // Each preset is limited and rounded on its own into a new array, while the field keeps
        // the caller's array.
        int[] limitPresetSizes = new int[presetSizes.length];
        for (int i = 0; i < ArrayUtils.length(presetSizes); i++) {
            limitPresetSizes[i] = Math.round(FontSizeLimitUtils.limitSize(mContext, presetSizes[i], fontLimitedLevel));
        }

        int[] convertedPresetSizes = autoSizeHelper.getPresetSizes();
        boolean sizeUnchanged = Arrays.equals(this.presetSizes, presetSizes);
        boolean convertedUnchanged = Arrays.equals(convertedPresetSizes, limitPresetSizes);
        if (sizeUnchanged && convertedUnchanged) {
            return;
        }

        autoSizeHelper.setUniformWithPresetSizes(limitPresetSizes, unit);
    }

    /**
     * Returns the requested size as stored by setTextSize, before any limiting.
     */
    public float getOriginalFontSizeLimited() {
        return originalFontSize;
    }

    /**
     * Reads TextView's own size directly, bypassing the getTextSize override below.
     */
    @Deprecated
    public float getFontLimitedSize() {
        return super.getTextSize();
    }

    /**
     * Callers that read the size and set it again get the requested value, so setTextSize limits
     * it only once.
     */
    @Override
    public float getTextSize() {
        // 返回未经字号限制的原始字号
        return getOriginalFontSizeLimited();
    }

    public int getFontUnit() {
        return fontUnit;
    }

    /**
     * Reports the unit that matches the sizes in use: the auto-size unit while the helper has auto
     * size on, otherwise the unit of the last setTextSize call, which is 0 before any call.
     */
    @Override
    public int getTextSizeUnit() {
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) {
            return this.textSizeUnit;
        } else {
            return fontUnit;
        }
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        if (null != onTextChangedListener) {
            getText();
            throw null;
        }
    }

    /**
     * An equal level returns at once. Otherwise the stored size, auto-size bounds and presets are
     * replayed so each is limited again at the new level.
     */
    public void setFontLimitedLevel(int level) {
        if (fontLimitedLevel == level) {
            return;
        }
        fontLimitedLevel = level;
        setTextSize(fontUnit, originalFontSize);
        setAutoSizeTextTypeUniformWithConfiguration(this.autoSizeMinTextSize, this.autoSizeMaxTextSize, this.autoSizeStepGranularity, this.textSizeUnit);
        setAutoSizeTextTypeUniformWithPresetSizes(this.presetSizes, this.textSizeUnit);
    }

    public int getFontLimitedLevel() {
        return fontLimitedLevel;
    }

    public int getOldWidthMeasureSpec() {
        return oldWidthMeasureSpec;
    }

    public int getOldHeightMeasureSpec() {
        return oldHeightMeasureSpec;
    }

    /**
     * 是否启用AUTO SIZE
     */
    public boolean isAutoSizeEnabled() {
        return autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled();
    }

    /**
     * Return the autosize granularity.
     *
     * @return the autosize granularity or -1 if not set.
     * @see FontLimitedTextView#setAutoSizeTextTypeUniformWithConfiguration(int, int, int, int)
     */
    @Override
    public int getAutoSizeStepGranularity() {
        return this.autoSizeStepGranularity;
    }

    /**
     * Return the minimum size the text can take.
     *
     * @return the minimum size of the text or -1 if not set.
     * @see FontLimitedTextView#setAutoSizeTextTypeUniformWithConfiguration(int, int, int, int)
     */
    @Override
    public int getAutoSizeMinTextSize() {
        return this.autoSizeMinTextSize;
    }

    /**
     * Return the maximum size the text can take.
     *
     * @return the maximum size of the text or -1 if not set.
     * @see FontLimitedTextView#setAutoSizeTextTypeUniformWithConfiguration(int, int, int, int)
     */
    @Override
    public int getAutoSizeMaxTextSize() {
        return this.autoSizeMaxTextSize;
    }

    /**
     * Return the list of available text sizes.
     *
     * @return an array containing the text sizes or empty if there is no helper.
     * @see FontLimitedTextView#setAutoSizeTextTypeUniformWithPresetSizes(int[], int)
     */
    @Override
    public int[] getAutoSizeTextAvailableSizes() {
        return autoSizeHelper != null ? autoSizeHelper.getAvailableSizes() : new int[0];
    }

    @SuppressLint("WrongConstant")
    @Override
    public int getAutoSizeTextType() {
        return autoSizeHelper != null ? autoSizeHelper.getAutoSizeTextType() : AUTO_SIZE_TEXT_TYPE_NONE;
    }

    /**
     * Gives 0 when there is no helper or auto size is off. getAutoBestSizeIndex below gives -1
     * only without a helper and otherwise asks the helper even with auto size off.
     */
    public int getAutoSizeBestSizeIndex() {
        if (!isAutoSizeEnabled()) {
            return 0;
        }
        return autoSizeHelper.getBestSizeIndex();
    }

    public int getAutoBestSizeIndex() {
        return null != autoSizeHelper ? autoSizeHelper.getBestSizeIndex() : -1;
    }

    /**
     * Reads the view's private last measure specs by reflection, with Integer.MIN_VALUE as the
     * fallback passed to ValueUtils.toInt, and returns without change if either is missing.
     * Otherwise it forces a measure with those specs and lays the view out again at its current
     * bounds.
     */
    public static void relayoutWithOldSpecs(View view) {
        Object mOldWidthMeasureSpec = RomVersionUtils.getField(view, "mOldWidthMeasureSpec");
        Object mOldHeightMeasureSpec = RomVersionUtils.getField(view, "mOldHeightMeasureSpec");
        int mOldWidthMeasureSpecInt = ValueUtils.toInt(mOldWidthMeasureSpec, Integer.MIN_VALUE);
        int mOldHeightMeasureSpecInt = ValueUtils.toInt(mOldHeightMeasureSpec, Integer.MIN_VALUE);
        if (mOldHeightMeasureSpecInt == Integer.MIN_VALUE || mOldWidthMeasureSpecInt == Integer.MIN_VALUE) {
            return;
        }
        view.forceLayout();
        view.measure(mOldWidthMeasureSpecInt, mOldHeightMeasureSpecInt);
        int l = view.getLeft(), t = view.getTop(), r = view.getRight(), b = view.getBottom();
        // Shifting the left edge by one pixel and then back gives each layout call a bounds
        // change, and the view ends at its original bounds after a real layout pass.
        view.layout(l + 1, t, r, b);
        view.layout(l, t, r, b);
        view.postInvalidate();
    }

    /**
     * Does nothing unless the view is attached and a layout pass is in progress. Inside a pass it
     * measures itself at once with the last specs, re-lays out its parent and grandparent the same
     * way, requests layout, and checks again on the next animation frame.
     */
    public void forceLayoutImmediately() {
        if (!isAttachedToWindow()) return;

        boolean isLayoutRequested = isLayoutRequested();
        boolean isInLayout = isInLayout();

        DebugLogger.debug("VFontLimitedTextView", "forceLayoutImmeditily: "
                + new StringBuffer()
                .append("isLayoutRequested  = " + isLayoutRequested + ";")
                .append("isInLayout  = " + isInLayout + ";")
        );

        if (isInLayout) {// 正处于layout之中时，用上次的测量规格立即重新测量
            forceLayout();
            measure(oldWidthMeasureSpec, oldHeightMeasureSpec);
            postInvalidate();
            if (getParent() instanceof View) {
                relayoutWithOldSpecs(((View) getParent()));
            }
            // The view is attached here, so getParent() is non-null and may be dereferenced.
            if (getParent().getParent() instanceof View) {
                relayoutWithOldSpecs(((View) getParent().getParent()));
            }
            requestLayout();
        } else {
            return;
        }

        // On the next frame it requests layout again if a pass is still running or a request is
        // still pending, so the request made during this pass is followed up.
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                boolean isLayoutRequested = isLayoutRequested();
                boolean isInLayout = isInLayout();
                if(DebugFlags.logEnabled) {
                    DebugLogger.debug("VFontLimitedTextView", "forceLayoutImmeditily$run: "
                            + new StringBuffer()
                            .append("isLayoutRequested  = " + isLayoutRequested + ";")
                            .append("isInLayout  = " + isInLayout + ";")
                    );
                }
                if (isInLayout || isLayoutRequested) {
                    requestLayout();
                }
            }
        });
    }

    /**
     * Hook for subclasses: a non-null LimitedLayout returned here is installed by applyNewLayout
     * in place of TextView's layout. This class returns null, so TextView's own layout stays in
     * use.
     */
    public LimitedLayout createLayoutHelper(Layout layout) {
        return null;
    }

    @Override
    public void makeNewLayout(final int wantWidth, final int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, final int ellipsisWidth, final boolean includePrepad) {
        // The rebuild is skipped only when a helper exists, TextView has a layout, the boring box
        // (when given) equals the recorded one, and width, ellipsis width and prepad flag all
        // match. With a null helper the first test fails, so every call rebuilds.
        if (layoutHelper != null && getLayout() != null && (boring == null || drawingBounds.equals(boring.getDrawingBoundingBox())) && layoutWidth == wantWidth && layoutSpacing == ellipsisWidth && layoutFlag == includePrepad) {
            return;
        }
        // 先记录本次参数，再重建布局
        if (boring != null) {
            // RectF.set copies the values, so later changes to the metrics object do not affect
            // the next comparison.
            drawingBounds.set(boring.getDrawingBoundingBox());
        }
        layoutWidth = wantWidth;
        layoutSpacing = ellipsisWidth;
        layoutFlag = includePrepad;
        applyNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, includePrepad);
    }

    /**
     * Builds TextView's layout first, then offers it to createLayoutHelper. A non-null result is
     * written into TextView's private mLayout field by reflection, so later drawing and measuring
     * go through it.
     */
    public final void applyNewLayout(int wantWidth, int hintWidth, BoringLayout.Metrics boring, BoringLayout.Metrics hintBoring, final int ellipsisWidth, final boolean includePrepad) {
        super.makeNewLayout(wantWidth, hintWidth, boring, hintBoring, ellipsisWidth, includePrepad);
        layoutHelper = createLayoutHelper(getLayout());
        if (layoutHelper != null) {
            RomVersionUtils.setField(this, "mLayout", layoutHelper);
        }
    }

    /**
     * On top of TextView's own handling, queues a requestLayout on an animation frame about 150 ms
     * after the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        }, 150);
    }

    /**
     * After each draw the horizontal fading edge is switched on only while the marquee runs, so
     * text without a running marquee shows no faded ends.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        updateFadingEdge();
        if(DebugFlags.logEnabled) {
            DebugLogger.debug("VFontLimitedTextView", "draw:  ");
        }
    }

    // MARQUEE START
    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // isChanged has to be read before super.setEllipsize, which would otherwise make the
        // current mode equal to where. Only a switch to MARQUEE re-applies the current colours
        // through setTextColorInternal.
        boolean isMarquee = where == TextUtils.TruncateAt.MARQUEE;
        boolean isChanged = getEllipsize() != where;

        boolean isNeedReDrawColor = isMarquee && isChanged;

        super.setEllipsize(where);

        if (!isNeedReDrawColor) return;

        setTextColorInternal(getTextColors());
    }

    @Override
    public void setTextColor(ColorStateList color) {
        if (isTextOverflowing()) {
            setTextColorInternal(color);
        } else {
            super.setTextColor(color);
        }
    }

    private void setTextColorInternal(ColorStateList color) {
        ViewTagUtils.colorForState(color, android.R.attr.state_selected);
        super.setTextColor(color);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
    }

    /**
     * Reports selected while marquee text overflows, since TextView only runs its marquee for
     * selected or focused views; otherwise it defers to TextView.
     */
    @Override
    public boolean isSelected() {
        if (isTextOverflowing()) {
            return true;
        } else {
            return super.isSelected();
        }
    }

    /**
     * While auto size is on, each text change makes the helper fit the text again.
     */
    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (autoSizeHelper != null && autoSizeHelper.isAutoSizeEnabled()) {
            autoSizeHelper.autoSizeText();
        }
    }

    /**
     * Re-runs autoSizeText after every layout pass once the helper exists.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (null != autoSizeHelper) {
            autoSizeHelper.autoSizeText();
        }
    }

    /**
     * Specs are saved after TextView measures, so forceLayoutImmediately can measure again under
     * the same constraints.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        oldWidthMeasureSpec = widthMeasureSpec;
        oldHeightMeasureSpec = heightMeasureSpec;
    }

    /**
     * True only for MARQUEE text that is non-empty, already laid out, and whose first line is
     * wider than the space available. That space is maxWidth when it is set below
     * Integer.MAX_VALUE, otherwise the width, or the measured width before layout, minus compound
     * paddings. For example, width 40 minus paddings of 24 and 24 gives -8, which counts as
     * overflowing.
     */
    public final boolean isTextOverflowing() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) return false;
        if (ValueUtils.isEmpty("" + getText())) return false;
        if (getLayout() == null) return false;
        boolean isTextOverflow;

        // view width
        int width;
        if (getMaxWidth() > 0 && getMaxWidth() < Integer.MAX_VALUE) width = getMaxWidth();
        else {
            int vWidth = getWidth();
            int mWidth = getMeasuredWidth();
            width = vWidth > 0 ? vWidth : mWidth;
        }

        // view width without padding
        width -= getCompoundPaddingLeft() + getCompoundPaddingRight();

        // use text width compare with view width
        if (width <= 0)
            isTextOverflow = true;
        else
            isTextOverflow = !(getLayout().getLineWidth(0) <= width);

        return isTextOverflow;
    }

    /**
     * Without MARQUEE, or while TextView has no marquee object, the result is false. Otherwise it
     * invokes isRunning by reflection, and a result that ValueUtils.toBoolean cannot read falls
     * back to false.
     */
    public final boolean isMarqueeRunning() {
        if (getEllipsize() != TextUtils.TruncateAt.MARQUEE) return false;
        if (getMarqueeObj() == null) return false;

        if (isRunningMethod == null) {
            isRunningMethod = RomVersionUtils.getMethod(marqueeObj, "isRunning", new Class[]{});
        }
        Object marqueeRunning = RomVersionUtils.invoke(marqueeObj, isRunningMethod, new Object[]{});

        return ValueUtils.toBoolean(marqueeRunning, false);
    }

    /**
     * Reads mMarquee reflectively on each call until a non-null object is found, then keeps that
     * instance.
     */
    private Object getMarqueeObj() {
        if(marqueeObj ==null){
            marqueeObj = RomVersionUtils.getField(this, "mMarquee");
        }
        return marqueeObj;
    }

    public final void updateFadingEdge() {
        if (isMarqueeRunning()) {
            setHorizontalFadingEdgeEnabled(true);
        } else {
            setHorizontalFadingEdgeEnabled(false);
        }
    }

    /**
     * Overflowing marquee text reports selected through isSelected only to keep the marquee
     * running, so accessibility is told the node is not selected.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        if (isTextOverflowing()) {
            info.setSelected(false);
        }
    }
    // MARQUEE END

    @Override
    public void setTextSize(int unit, float size) {
        // Stores the caller's size and unit, then limits the size at the current level and rounds
        // it to a whole number, so a limited 15.6 becomes 16. The limited size is passed on only
        // while auto size is off, and TextView.setTextSize is not called here, so with auto size
        // on only the stored originals change.
        originalFontSize = size;
        fontUnit = unit;
        float scaledTextSize = Math.round(FontSizeLimitUtils.limitSize(mContext, size, fontLimitedLevel));
        if (autoSizeHelper != null && !autoSizeHelper.isAutoSizeEnabled()) {
            autoSizeHelper.setTextSize(unit, scaledTextSize);
        }
    }

}
