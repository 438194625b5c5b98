/*
 * A tab item that animates between its deselected and selected looks, driven by one progress value
 * that runs from 0 (deselected) to 1 (selected). setSelected either sets progress directly or
 * starts a ValueAnimator. Each update feeds progress into refreshTextColorAndScale, which blends
 * the text color, scales the text and grows its minimum width. onDraw then draws an indicator
 * whose length and alpha follow the same progress. measureTextSizesAndLayout measures the text at
 * both sizes into normalWidth and selectedWidth, and the other methods interpolate between these
 * two widths. Most methods use textView, which is bound only in onFinishInflate, so that must run
 * first.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.FontWeightUtils;
import com.torviria.core.utils.LightEffectUtils;
import com.torviria.core.utils.LocaleUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomUtils;
import com.torviria.core.utils.ThemeUtils;
import com.torviria.core.utils.ViewUtils;
import com.torviria.resmap.ResMapManager;

import tablayout.ColorRes;
import tablayout.DimenRes;
import tablayout.IdRes;
import tablayout.TabItemIndicator;
import tablayout.TabLayoutBase;
import tablayout.TabSizeProvider;
import tablayout.ValueRes;

import app.effect.EffectDrawable;

import indicator.StartOverEffectCallback;

import compat.ColorStateUtils;

import interpolator.PathInterpolatorUtils;

public class VTabItemStartOverImpl extends FrameLayout implements TabItemIndicator {
    public float cornerRadius;
    public boolean animationEnabled;
    public EffectDrawable ambientDrawable;
    public EffectDrawable borderDrawable;
    public float[] borderBounds;
    public TextView textView;
    public int[] innerBorderColors;
    public float deselect_finish_textSize;
    public float indicatorWidth;
    public float select_finish_textSize;
    public float ambientSize;
    public float ambientX;
    public float ambientY;
    public int deselect_finish_color;
    public int ambientLightId;
    public int select_finish_color;
    public int color;
    public int indicatorColor;
    public int indicatorOffsetY;
    public float selectedWidth;
    public float normalWidth;
    public float animatedWidth;
    public float scaleValue;
    public ValueAnimator selectAnimator;
    public ValueAnimator deselectAnimator;
    public ValueAnimator lightInAnimator;
    public ValueAnimator lightOutAnimator;
    /**
     * Selection progress, from 0 for fully deselected to 1 for fully selected. It is written by
     * setSelected or by the animator update listeners, and read by onDraw,
     * refreshTextColorAndScale and updateIndicatorDrawables.
     */
    public float progress = 0.0f;
    /**
     * 0 draws the indicator from the text's left edge and scales the text. 1 centers a fixed-width
     * line under the text and skips text scaling.
     */
    public int animType = 0;
    /**
     * When positive, this replaces normalWidth as the line length in animType 1.
     */
    public int lineWidth = 0;
    public final Paint indicatorPaint = new Paint(1);
    public int animationDuration = 350;
    public int fadeInDuration = 350;
    public int fadeOutDuration = 400;
    public final Interpolator selectInterpolator = PathInterpolatorUtils.create(0.36f, 0.3f, 0.1f, 1.0f);
    public final Interpolator lightInInterpolator = PathInterpolatorUtils.create(0.25f, 0.35f, 0.25f, 1.0f);
    public final Interpolator lightOutInterpolator = PathInterpolatorUtils.create(0.01f, 0.01f, 0.25f, 1.0f);
    public boolean useThemeColors = false;
    public int indicatorHeight = 0;
    /**
     * onDraw and getBaseY only compare this against 100 and 200 to pick a layout path.
     */
    public int tabLayoutArea = 100;
    public final float baseMinX = 0.0f;
    public float paddingBottomPx = 0.0f;
    public float shadowRadius = 0.0f;
    public final float DEFAULT_OFFSET = 10.0f;
    public boolean collapsingEnabled = true;
    public boolean lightEffectEnabled = LightEffectUtils.isEnabled(getContext());
    public boolean lightEffectSupported = LightEffectUtils.isSupported();
    /**
     * Reused scratch array: updateAmbientDrawable fills both slots with indicatorColor, and
     * onConfigurationChanged passes it again as it stands.
     */
    public final int[] colorBuffer = new int[2];
    /**
     * Holds a reference to darkAlphas or lightAlphas, not a copy, and is swapped by applyUiMode.
     */
    public float[] currentAlphas = {0.3f, 0.2f};
    public final float[] darkAlphas = {0.5f, 0.3f};
    public final float[] lightAlphas = {0.3f, 0.2f};
    public final float[] gradientPositions = {0.0f, 1.0f};
    public float ambientOffsetX = 0.0f;
    public float ambientOffsetY = 0.0f;
    public Context resMapContext;
    /**
     * Fixed at construction. When true, the animType 1 line starts at x = 0 instead of being
     * centered under the text.
     */
    public final boolean centerIndicator;
    public int uiMode;

    public VTabItemStartOverImpl(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
        boolean z2 = true;
        this.resMapContext = ResMapManager.byRomVer(context);
        // The indicator is centered only for the classic style on pad devices.
        if (RomUtils.isRoundStyle(this.resMapContext) || !DeviceUtils.isPad()) {
            z2 = false;
        }
        this.centerIndicator = z2;
        // Keeps only the night-mode bits. applyUiMode compares them against 32, which is
        // Configuration.UI_MODE_NIGHT_YES.
        this.uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        applyUiMode(this.uiMode);
        // loadResources runs after applyUiMode and reads the indicator color and sizes that later
        // drawing depends on.
        loadResources(context);
        // FrameLayout skips onDraw by default, so without this call the indicator would never be
        // painted.
        setWillNotDraw(false);
        if (z2) {
            // The centered layout needs a fixed minimum height, because its indicator sits below
            // the text.
            setMinimumHeight(ResourceUtils.round(ResourceUtils.getDimension(this.resMapContext, ValueRes.tabs_start_none_secondary_icon_view_min_height)));
        }
    }

    private float getBaseY() {
        // Returns the y of the indicator's vertical center. Round style uses text bottom + offset.
        // Otherwise, area 100 adds half the height plus 1, and any other area sits the bar flush
        // with the view bottom. Example: text bottom 40, offset 4, height 6 gives 44 in round
        // style, 48 in area 100, or getBottom() - 3 in any other area.
        return (this.tabLayoutArea == 100 || RomUtils.isRoundStyle(this.resMapContext)) ? RomUtils.isRoundStyle(this.resMapContext) ? this.textView.getBottom() + this.indicatorOffsetY : this.textView.getBottom() + this.indicatorOffsetY + (this.indicatorHeight / 2.0f) + 1.0f : getBottom() - (this.indicatorHeight / 2.0f);
    }

    private void loadResources(Context context) {
        // A global theme turns the light effect off below, whatever LightEffectUtils reported.
        this.useThemeColors = ThemeUtils.isGlobalTheme(context);
        this.resMapContext = ResMapManager.byRomVer(context);
        if (this.useThemeColors) {
            this.lightEffectEnabled = false;
        }
        this.deselect_finish_textSize = getResources().getDimensionPixelOffset(DimenRes.origin1049_text_size);
        this.select_finish_textSize = getResources().getDimensionPixelOffset(DimenRes.origin1051_text_size);
        this.cornerRadius = ResourceUtils.getDimensionPixelSize(this.resMapContext, TabSizeProvider.getCornerRadiusId());
        this.paddingBottomPx = ResourceUtils.getDimensionPixelSize(this.resMapContext, TabSizeProvider.getPaddingBottomId());
        if (RomUtils.isRoundStyle(context)) {
            if (this.collapsingEnabled) {
                // In round style, bottom padding reserves room under the text for the glow. The
                // same value is the shadow radius range in initLightEffectValueAnimator.
                setPadding(0, 0, 0, (int) this.paddingBottomPx);
            }
        } else {
            // The light effect is only kept for round style.
            this.lightEffectEnabled = false;
        }
        int h2 = ResourceUtils.getDimensionPixelSize(this.resMapContext, TabSizeProvider.getIndicatorHeightId());
        this.indicatorHeight = h2;
        // Stroke width equals the bar height, so drawLine in the non-round path gives a line as
        // thick as the round rect.
        this.indicatorPaint.setStrokeWidth(h2);
        int c2 = ColorStateUtils.getColor(this.resMapContext, ColorRes.indicator_color);
        this.indicatorColor = c2;
        this.indicatorPaint.setColor(c2);
        this.indicatorOffsetY = getResources().getDimensionPixelOffset(DimenRes.origin_tablayout_indicator_offset_y);
    }

    private void setTextWeight(boolean z2) {
        // Selected text uses weight 70 and deselected text uses 60.
        FontWeightUtils.setWeight(this.textView, z2 ? 70 : 60);
    }

    @Override // tablayout.TabItemIndicator
    public void setTextSizes(float f2, float f3) {
        // Both sizes are set before remeasuring, since measureTextSizesAndLayout needs the two
        // widths before refreshTextColorAndScale interpolates between them.
        this.deselect_finish_textSize = f2;
        this.select_finish_textSize = f3;
        measureTextSizesAndLayout();
        refreshTextColorAndScale();
    }

    @Override // tablayout.TabItemIndicator
    public void setAnimationEnabled(boolean z2) {
        this.animationEnabled = z2;
    }

    @Override // tablayout.TabItemIndicator
    public ImageView getIconView() {
        return null;
    }

    public EffectDrawable getTabLayoutAmbientDrawable() {
        return this.ambientDrawable;
    }

    public EffectDrawable getTabLayoutBorderDrawable() {
        return this.borderDrawable;
    }

    @Override // tablayout.TabItemIndicator
    public TextView getTextView() {
        return this.textView;
    }

    public final void initLightEffectValueAnimator() {
        // Each animator is built only once. Its range captures paddingBottomPx at creation, so
        // later padding changes do not reach it.
        if (this.lightInAnimator == null) {
            ValueAnimator ofFloat = ValueAnimator.ofFloat(0.0f, this.paddingBottomPx);
            this.lightInAnimator = ofFloat;
            ofFloat.setInterpolator(this.lightInInterpolator);
            this.lightInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // shadowRadius is read by drawRoundIndicator, which uses it as the shadow
                    // layer radius when the light effect is not supported.
                    VTabItemStartOverImpl.this.shadowRadius = (Float) valueAnimator.getAnimatedValue();
                }
            });
        }
        if (this.lightOutAnimator == null) {
            ValueAnimator ofFloat2 = ValueAnimator.ofFloat(this.paddingBottomPx, 0.0f);
            this.lightOutAnimator = ofFloat2;
            ofFloat2.setInterpolator(this.lightOutInterpolator);
            this.lightOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    VTabItemStartOverImpl.this.shadowRadius = (Float) valueAnimator.getAnimatedValue();
                    // The fade-out animator invalidates on each frame so the shrinking shadow is
                    // redrawn.
                    VTabItemStartOverImpl.this.invalidate();
                }
            });
        }
    }

    public final void drawRoundIndicator(Canvas canvas, float f2, float f3, float f4) {
        // f2 and f3 are the left and right x of the bar, and f4 is its center y. Outside round
        // style the full span is drawn as a rounded rect.
        if (!RomUtils.isRoundStyle(this.resMapContext)) {
            canvas.drawRoundRect(f2, f4 - (this.indicatorHeight / 2.0f), f3, f4 + (this.indicatorHeight / 2.0f), this.cornerRadius, this.cornerRadius, this.indicatorPaint);
            return;
        }
        float f5 = f3 - f2;
        // Round style trims 10% of the span from each side, then caps the width at the max-width
        // dimension while keeping it centered. Example: span 0..100 trims to 10..90 (width 80).
        // With a cap of 60 this moves to 20..80.
        float f6 = f5 * 0.1f;
        float f7 = f2 + f6;
        float f8 = f3 - f6;
        this.indicatorWidth = f8 - f7;
        int h2 = ResourceUtils.getDimensionPixelSize(this.resMapContext, DimenRes.origin_tab_item_indicator_max_width);
        float f9 = this.indicatorWidth;
        float f10 = h2;
        if (f9 > f10) {
            f7 += (f9 - f10) / 2.0f;
            f8 = f7 + f10;
            this.indicatorWidth = f10;
        }
        // An empty or inverted span draws nothing, and it skips the ambient and border layers too.
        if (f8 <= f7) {
            return;
        }
        if (this.ambientDrawable != null && isSelected() && this.lightEffectSupported) {
            // The ambient glow is drawn before the bar so it lies beneath it.
            this.ambientDrawable.draw(canvas);
        }
        if (!this.lightEffectSupported) {
            this.indicatorPaint.setShadowLayer(this.shadowRadius, 0.0f, 0.0f, this.indicatorColor);
        }
        canvas.drawRoundRect(f7, f4 - (this.indicatorHeight / 2.0f), f8, f4 + (this.indicatorHeight / 2.0f), this.cornerRadius, this.cornerRadius, this.indicatorPaint);
        if (this.borderDrawable != null && isSelected() && this.lightEffectSupported) {
            int save = canvas.save();
            canvas.translate(f7, f4 - (this.indicatorHeight / 2.0f));
            // The canvas is moved to the bar's top-left, so the border drawable draws in local
            // coordinates sized to the bar. restoreToCount undoes the move.
            this.borderDrawable.size((int) this.indicatorWidth, this.indicatorHeight).draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    public final void applyUiMode(int i2) {
        // 32 is the masked night value, so only night mode picks the stronger dark alphas.
        if (i2 == 32) {
            this.currentAlphas = this.darkAlphas;
        } else {
            this.currentAlphas = this.lightAlphas;
        }
    }

    // Interpolates each ARGB channel between the two colors.
    public final int blendColors(float f2, int i2, int i3) {
        // t is clamped to 0..1, so a stray progress outside that range still gives valid channels.
        if (f2 < 0.0f) {
            f2 = 0.0f;
        }
        if (f2 > 1.0f) {
            f2 = 1.0f;
        }
        // Each channel is taken by shift and mask. Example: t = 0.5 from 0xFF000000 to 0xFFFFFFFF
        // keeps alpha 255, and each color channel becomes round(127.5) = 128, giving 0xFF808080.
        int i4 = (i2 >> 24) & 255;
        int i5 = (i2 >> 16) & 255;
        int i6 = (i2 >> 8) & 255;
        int i7 = i2 & 255;
        return (Math.round(i4 + (((i3 >> 24) & 255) - i4) * f2) << 24) | (Math.round(i5 + (((i3 >> 16) & 255) - i5) * f2) << 16) | (Math.round(i6 + (((i3 >> 8) & 255) - i6) * f2) << 8) | Math.round(i7 + (f2 * ((i3 & 255) - i7)));
    }

    @Override // android.view.View
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only an attached ambient drawable needs redoing, and only when the night bits actually
        // change.
        EffectDrawable effectDrawable = this.ambientDrawable;
        if (effectDrawable != null) {
            int i2 = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (this.uiMode != i2) {
                applyUiMode(i2);
                this.uiMode = i2;
                // Reapplies the gradient with the new alpha set, using colorBuffer as last filled
                // by updateAmbientDrawable.
                effectDrawable.sweepGradient(this.ambientLightId, this.colorBuffer, this.currentAlphas, this.gradientPositions);
            }
        }
    }

    @Override // android.view.View
    public void onDraw(Canvas canvas) {
        float baseY = getBaseY();
        if (this.animType == 0) {
            // animType 0 draws only for area 100, or for area 200 when the secondary area is
            // enabled.
            if (this.tabLayoutArea == 100 || (this.tabLayoutArea == 200 && RomUtils.isSecondaryAreaEnabled(this.resMapContext))) {
                float left = this.textView.getLeft();
                float right;
                if (isSelected()) {
                    // Selected: the right end grows with progress, e.g. progress 0.5 and
                    // selectedWidth 120 give 60. Deselected: the end is capped at the text's
                    // content width, and alpha fades as progress falls, e.g. progress 0.4 gives
                    // alpha 102.
                    right = this.progress * this.selectedWidth;
                    this.indicatorPaint.setAlpha(255);
                } else {
                    right = Math.min(this.textView.getWidth() - this.textView.getPaddingLeft() - this.textView.getPaddingRight(), this.scaleValue * this.selectedWidth);
                    this.indicatorPaint.setAlpha((int) (this.progress * 255.0f));
                }
                if (RomUtils.isRoundStyle(this.resMapContext)) {
                    drawRoundIndicator(canvas, left, right, baseY);
                } else {
                    canvas.drawLine(left, baseY, right, baseY, this.indicatorPaint);
                }
            }
        } else if (this.animType == 1) {
            int i2 = this.lineWidth;
            if (i2 > 0) {
                // A positive lineWidth overrides the measured normal width for this style.
                this.normalWidth = i2;
            }
            // Centers a line of normalWidth under the text, unless centerIndicator pins it to x =
            // 0.
            float width3 = this.centerIndicator ? 0.0f : (this.textView.getWidth() - this.normalWidth) / 2.0f;
            // Selected lines grow from the left with progress. Deselected lines keep full length
            // and only fade through the alpha below.
            float f8 = (isSelected() ? this.progress * this.normalWidth : this.normalWidth) + width3;
            Paint paint = this.indicatorPaint;
            paint.setAlpha(!isSelected() ? (int) (this.progress * 255.0f) : 255);
            if (RomUtils.isRoundStyle(this.resMapContext)) {
                drawRoundIndicator(canvas, width3, f8, baseY);
            } else {
                canvas.drawLine(width3, baseY, f8, baseY, this.indicatorPaint);
            }
        }
        // Children are drawn after onDraw, so the text always paints over the indicator.
        super.onDraw(canvas);
    }

    @Override // android.view.View
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a TextView with this id, because nearly every other method
        // dereferences textView.
        TextView textView = (TextView) findViewById(IdRes.tabs_start_over_text2depth);
        this.textView = textView;
        // Initial colors come from the enabled and enabled-selected states of the text's
        // ColorStateList. They are then partly replaced by resource colors below.
        this.deselect_finish_color = textView.getTextColors().getColorForState(FrameLayout.ENABLED_STATE_SET, this.textView.getCurrentTextColor());
        this.color = this.deselect_finish_color;
        this.select_finish_color = this.textView.getTextColors().getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, this.textView.getCurrentTextColor());
        if (RomUtils.isRoundStyle(this.resMapContext)) {
            this.select_finish_color = ResourceUtils.getColor(this.resMapContext, ColorRes.text_selected_color);
            setClipChildren(false);
        }
        // The deselected color always comes from the resource at this point, whatever the XML text
        // color was.
        this.deselect_finish_color = ResourceUtils.getColor(this.resMapContext, ColorRes.text_normal_color);
        if (this.useThemeColors) {
            // Under a global theme, colors are looked up by resource name through ThemeUtils,
            // replacing both text colors and the indicator color.
            this.select_finish_color = ResourceUtils.getColor(this.resMapContext, ThemeUtils.getResourceId(this.resMapContext, "text_menu_color", "color", "vivo"));
            this.deselect_finish_color = ResourceUtils.getColor(this.resMapContext, ThemeUtils.getResourceId(this.resMapContext, "vigour_tmbsel_text_color_light", "color", "vivo"));
            this.color = this.deselect_finish_color;
            this.indicatorColor = ResourceUtils.getColor(this.resMapContext, ThemeUtils.getResourceId(this.resMapContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
        }
        FontWeightUtils.initWeight(this.textView);
        this.textView.addTextChangedListener(new TextWatcher() {
            @Override // android.text.TextWatcher
            public void afterTextChanged(Editable editable) {
            }

            @Override // android.text.TextWatcher
            public void beforeTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
            }

            @Override // android.text.TextWatcher
            public void onTextChanged(CharSequence charSequence, int i2, int i3, int i4) {
                // Any text change remeasures both widths, so the min width and indicator length
                // follow the new text.
                VTabItemStartOverImpl.this.measureTextSizesAndLayout();
            }
        });
        this.textView.setEllipsize(TextUtils.TruncateAt.END);
        // Posting defers the clipping change until the view has been attached, when getParent()
        // can return the real parent.
        post(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                VTabItemStartOverImpl.this.applyParentClipping();
            }
        });
    }

    @Override // android.widget.FrameLayout, android.view.View
    public void onMeasure(int i2, int i3) {
        super.onMeasure(i2, i3);
        if (this.textView != null) {
            // Height grows with the text's current scaleY, then adds room for the indicator
            // offset, its height and the bottom padding. Example: 40 × 1.2 + 4 + 6 + 8 = 66.
            int h2 = (int) (getMeasuredHeight() * this.textView.getScaleY()) + this.indicatorOffsetY + this.indicatorHeight + ((int) this.paddingBottomPx);
            if (!this.collapsingEnabled) {
                // Non-collapsing layouts replace the computed height with a fixed dimension, and
                // animType 1 overrides both with its own fixed height.
                h2 = ResourceUtils.getDimensionPixelSize(getContext(), DimenRes.common_vivo_manager_text_margin);
            }
            if (this.animType == 1) {
                h2 = ResourceUtils.round(ResourceUtils.getDimension(this.resMapContext, ValueRes.tabs_start_over_secondary_icon_view_min_height));
            }
            setMeasuredDimension(getMeasuredWidth(), h2);
        }
        if (this.centerIndicator) {
            // The centered layout remeasures text widths on every measure pass.
            measureTextSizesAndLayout();
        }
    }

    @Override // android.view.View
    public void onSizeChanged(int i2, int i3, int i4, int i5) {
        super.onSizeChanged(i2, i3, i4, i5);
        // A new size triggers a fresh color, scale and min-width pass from the current progress.
        refreshTextColorAndScale();
    }

    public final void refreshTextColorAndScale() {
        // Text color is blended from the deselected to the selected color by progress.
        int a2 = blendColors(this.progress, this.deselect_finish_color, this.select_finish_color);
        this.color = a2;
        this.textView.setTextColor(a2);
        if (this.animType == 0) {
            float f2 = this.progress;
            float f3 = this.select_finish_textSize;
            float f4 = this.deselect_finish_textSize;
            // The scale makes the deselected-size text look like the selected size when progress
            // is 1. Example: sizes 14 and 18 give 1 + 4/14 ≈ 1.286 at progress 1 and ≈ 1.143 at
            // 0.5.
            this.scaleValue = f2 * ((f3 - f4) / f4) + 1.0f;
            int baseline = this.textView.getBaseline();
            // Pivoting on the baseline keeps the baseline fixed while scaling. A baseline that is
            // not positive leaves the pivot untouched.
            if (baseline > 0) {
                this.textView.setPivotY(baseline);
            }
            this.textView.setScaleX(this.scaleValue);
            this.textView.setScaleY(this.scaleValue);
            float f5 = this.normalWidth;
            float f6 = f5 + (this.progress * (this.selectedWidth - f5));
            this.animatedWidth = f6;
            TextView textView = this.textView;
            // Pivot x is the leading edge, 0 for LTR and the animated width for RTL, so the text
            // grows away from where it starts.
            textView.setPivotX(isRtlText(textView) ? this.animatedWidth : 0.0f);
            // The min width runs linearly from normalWidth to selectedWidth, keeping room for the
            // scaled text.
            this.textView.setMinWidth((int) this.animatedWidth);
        }
        requestLayout();
    }

    public final void cancelAnimators(Animator... animatorArr) {
        // Null is accepted both for the whole array and for each entry. Only started or running
        // animators are cancelled.
        if (animatorArr == null) {
            return;
        }
        for (Animator animator : animatorArr) {
            if (animator != null && (animator.isStarted() || animator.isRunning())) {
                animator.cancel();
            }
        }
    }

    public final float[] calculateBounds(float f2, float f3) {
        // Returns {start, end} for the bar. Round style applies the same 10% trim as
        // drawRoundIndicator, but caps the width only for animType 0.
        float[] fArr = {f2, f3};
        if (RomUtils.isRoundStyle(this.resMapContext)) {
            float f4 = (fArr[1] - fArr[0]) * 0.1f;
            fArr[0] = f2 + f4;
            fArr[1] = f3 - f4;
            if (this.animType == 0) {
                int h2 = ResourceUtils.getDimensionPixelSize(this.resMapContext, DimenRes.origin_tab_item_indicator_max_width);
                float f5 = fArr[1] - fArr[0];
                float f6 = h2;
                if (f5 > f6) {
                    fArr[0] = fArr[0] + ((f5 - f6) / 2.0f);
                    fArr[1] = fArr[0] + f6;
                }
            }
        }
        // An inverted span becomes a 0.5px span at its start. Example: (10, 5) outside round style
        // gives {10, 10.5}.
        if (fArr[1] < fArr[0]) {
            fArr[1] = fArr[0] + 0.5f;
        }
        return fArr;
    }

    @Override // tablayout.TabItemIndicator
    public void setAnimType(int i2) {
        this.animType = i2;
        // Ambient size and offsets are scaled to 75% for any animType other than 0.
        float f2 = i2 != 0 ? 0.75f : 1.0f;
        this.ambientSize = ResourceUtils.getDimensionPixelSize(this.resMapContext, DimenRes.origin_tab_start_none_indicator_ambient_extend_size) * f2;
        this.ambientOffsetX = ResourceUtils.getDimension(this.resMapContext, ValueRes.tabs_vivo_tab_ambient_offset_x) * f2;
        this.ambientOffsetY = ResourceUtils.getDimension(this.resMapContext, ValueRes.tabs_vivo_tab_ambient_offset_y) * f2;
    }

    @Override // tablayout.TabItemIndicator
    public void setAnimationDuration(int i2) {
        // The fade-in duration follows the tab duration, while fadeOutDuration keeps its own
        // value.
        this.fadeInDuration = i2;
        this.animationDuration = i2;
        ValueAnimator valueAnimator = this.selectAnimator;
        if (valueAnimator != null) {
            valueAnimator.setDuration(i2);
        }
        ValueAnimator valueAnimator2 = this.deselectAnimator;
        if (valueAnimator2 != null) {
            valueAnimator2.setDuration(i2);
        }
    }

    public void setCollapsingTabLayout(boolean z2) {
        // Only false does work here. Setting true just stores the flag, which onMeasure and
        // loadResources read.
        this.collapsingEnabled = z2;
        if (!z2) {
            int h2 = ResourceUtils.getDimensionPixelSize(this.resMapContext, DimenRes.tabs_start_over_indicator_height);
            this.indicatorHeight = h2;
            // Bottom padding is kept only on pad devices in round style, and set to 0 otherwise.
            setPadding(0, 0, 0, (DeviceUtils.isPad() && RomUtils.isRoundStyle(this.resMapContext)) ? ResourceUtils.round(ResourceUtils.getDimension(this.resMapContext, ValueRes.tabs_vivo_bottom_min_height_start_over_style)) : 0);
            int h3 = ResourceUtils.getDimensionPixelSize(this.resMapContext, DimenRes.tabs_start_over_indicator_height);
            this.indicatorHeight = h3;
            setIndicatorHeight(h3);
            refreshTextColorAndScale();
        }
    }

    @Override // tablayout.TabItemIndicator
    public void setColors(ColorStateList colorStateList) {
        // Falls back to the text's current color when a state is missing. textView must already be
        // bound.
        this.color = colorStateList.getColorForState(FrameLayout.ENABLED_STATE_SET, this.textView.getCurrentTextColor());
        this.deselect_finish_color = this.color;
        this.select_finish_color = colorStateList.getColorForState(FrameLayout.ENABLED_SELECTED_STATE_SET, this.textView.getCurrentTextColor());
        refreshTextColorAndScale();
    }

    public void setIcon(Drawable drawable) {
    }

    @Override // tablayout.TabItemIndicator
    public void setIndicatorColor(int i2) {
        this.indicatorColor = i2;
        // The ambient gradient is rebuilt from the new color before the paint changes and the view
        // is redrawn.
        updateAmbientDrawable();
        this.indicatorPaint.setColor(this.indicatorColor);
        invalidate();
    }

    @Override // tablayout.TabItemIndicator
    public void setIndicatorHeight(int i2) {
        this.indicatorHeight = i2;
        // Stroke width tracks the height so drawLine thickness stays in step with the round rect.
        this.indicatorPaint.setStrokeWidth(i2);
        invalidate();
    }

    @Override // tablayout.TabItemIndicator
    public void setIndicatorOffsetY(int i2) {
        this.indicatorOffsetY = i2;
        invalidate();
    }

    public void setInnerBorderEffectColors(int... iArr) {
        this.innerBorderColors = iArr;
    }

    @Override // tablayout.TabItemIndicator
    public void setLightEffectEnable(boolean z2) {
        this.lightEffectEnabled = z2;
    }

    public void setLineWidth(int i2) {
        this.lineWidth = i2;
        invalidate();
    }

    public final void applyParentClipping() {
        // Clipping is turned off here and on the direct parent only, so a glow or shadow can spill
        // past the view bounds.
        super.setClipToPadding(false);
        super.setClipChildren(false);
        ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) parent;
            viewGroup.setClipToPadding(false);
            viewGroup.setClipChildren(false);
        }
    }

    public final boolean isIndicatorVisible() {
        // The glow animators run only when all three hold: a bar height, bottom padding for the
        // shadow range, and the light effect turned on.
        return this.indicatorHeight > 0 && this.paddingBottomPx > 0.0f && this.lightEffectEnabled;
    }

    @Override // android.view.View
    public void setSelected(boolean z2) {
        // A repeat of the current state returns at once, so no animation restarts.
        if (z2 == isSelected()) {
            return;
        }
        // On ROM versions above 15 with animType 0, the font weight changes before widths are
        // remeasured. isSelected() still reports the old state until super.setSelected at the end.
        if (RomUtils.getRomVersion(this.resMapContext) > 15.0f && this.animType == 0 && !RomUtils.isFontWeightDisabled()) {
            setTextWeight(z2);
            measureTextSizesAndLayout();
        }
        this.textView.setSelected(z2);
        if (!this.animationEnabled) {
            cancelAnimators(this.selectAnimator, this.deselectAnimator);
            // Without animation the view jumps straight to progress 0 or 1, after any running
            // transitions are cancelled.
            this.progress = z2 ? 1.0f : 0.0f;
            refreshTextColorAndScale();
        } else if (z2) {
            if (isIndicatorVisible()) {
                initLightEffectValueAnimator();
            }
            if (this.selectAnimator == null) {
                this.selectAnimator = new ValueAnimator();
                this.selectAnimator.setInterpolator(this.selectInterpolator);
                this.selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        // The "progress" key must match the PropertyValuesHolder name set before
                        // start, or getAnimatedValue returns null.
                        VTabItemStartOverImpl.this.progress = (Float) valueAnimator.getAnimatedValue("progress");
                        VTabItemStartOverImpl.this.refreshTextColorAndScale();
                        VTabItemStartOverImpl.this.updateIndicatorDrawables();
                    }
                });
                this.selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationCancel(Animator animator) {
                        super.onAnimationCancel(animator);
                        // Cancel and end both restore the drawables using the same calls, so an
                        // interrupted selection leaves them as a finished one would.
                        if (VTabItemStartOverImpl.this.ambientDrawable != null) {
                            VTabItemStartOverImpl.this.ambientDrawable.radius(VTabItemStartOverImpl.this.ambientLightId);
                        }
                        if (VTabItemStartOverImpl.this.borderDrawable != null) {
                            VTabItemStartOverImpl.this.borderDrawable.reset();
                        }
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (VTabItemStartOverImpl.this.ambientDrawable != null) {
                            VTabItemStartOverImpl.this.ambientDrawable.radius(VTabItemStartOverImpl.this.ambientLightId);
                        }
                        if (VTabItemStartOverImpl.this.borderDrawable != null) {
                            VTabItemStartOverImpl.this.borderDrawable.reset();
                        }
                    }

                    @Override // android.animation.AnimatorListenerAdapter, android.animation.Animator.AnimatorListener
                    public void onAnimationStart(Animator animator) {
                        super.onAnimationStart(animator);
                        if (VTabItemStartOverImpl.this.ambientDrawable != null) {
                            VTabItemStartOverImpl.this.ambientDrawable.withColor(VTabItemStartOverImpl.this.ambientLightId);
                        }
                        if (VTabItemStartOverImpl.this.borderDrawable != null) {
                            VTabItemStartOverImpl.this.borderDrawable.copy();
                        }
                    }
                });
            }
            if (this.deselectAnimator != null && this.deselectAnimator.isRunning()) {
                this.deselectAnimator.cancel();
            }
            // Selection always runs from 0 to 1, even when a deselect was cut off partway.
            this.selectAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 0.0f, 1.0f));
            this.selectAnimator.setDuration(this.animationDuration);
            this.selectAnimator.start();
            if (isIndicatorVisible()) {
                if (this.lightInAnimator != null) {
                    this.lightInAnimator.setDuration(this.fadeInDuration);
                    this.lightInAnimator.start();
                }
                if (this.lightOutAnimator != null) {
                    // The fade-out starts after the fade-in's duration, so the shadow rises to
                    // paddingBottomPx and then decays to 0.
                    this.lightOutAnimator.setStartDelay(this.fadeInDuration);
                    this.lightOutAnimator.setDuration(this.fadeOutDuration);
                    this.lightOutAnimator.start();
                }
            }
        } else {
            if (this.deselectAnimator == null) {
                this.deselectAnimator = new ValueAnimator();
                this.deselectAnimator.setInterpolator(this.selectInterpolator);
                this.deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
                    public void onAnimationUpdate(ValueAnimator valueAnimator) {
                        VTabItemStartOverImpl.this.progress = (Float) valueAnimator.getAnimatedValue("progress");
                        VTabItemStartOverImpl.this.refreshTextColorAndScale();
                    }
                });
            }
            if (this.selectAnimator != null && this.selectAnimator.isRunning()) {
                this.selectAnimator.cancel();
            }
            // Deselecting stops both glow animators and drops the shadow radius to 0, so no shadow
            // lingers on a deselected tab.
            if (this.lightInAnimator != null && this.lightInAnimator.isRunning()) {
                this.lightInAnimator.cancel();
                this.shadowRadius = 0.0f;
            }
            if (this.lightOutAnimator != null) {
                this.lightOutAnimator.cancel();
                this.shadowRadius = 0.0f;
            }
            // Deselection always runs from 1 to 0 and updates only color and scale, not the
            // indicator drawables.
            this.deselectAnimator.setValues(PropertyValuesHolder.ofFloat("progress", 1.0f, 0.0f));
            this.deselectAnimator.setDuration(this.animationDuration);
            this.deselectAnimator.start();
        }
        // The framework selected state changes only after the animators are set up.
        super.setSelected(z2);
    }

    @Override // tablayout.TabItemIndicator
    public void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {
    }

    @Override // tablayout.TabItemIndicator
    public void setTabLayoutAmbientDrawable(EffectDrawable effectDrawable) {
        this.ambientDrawable = effectDrawable;
    }

    public void setTabLayoutAmbientLightId(int i2) {
        this.ambientLightId = i2;
    }

    @Override // tablayout.TabItemIndicator
    public void setTabLayoutArea(int i2) {
        this.tabLayoutArea = i2;
    }

    @Override // tablayout.TabItemIndicator
    public void setTabLayoutBorderDrawable(EffectDrawable effectDrawable) {
        this.borderDrawable = effectDrawable;
    }

    public void setText(CharSequence charSequence) {
        TextView textView = this.textView;
        if (textView != null) {
            textView.setText(charSequence);
        }
    }

    public boolean isRtlText(TextView textView) {
        return ViewUtils.isRtl(textView) || LocaleUtils.isRtl();
    }

    public final void updateAmbientDrawable() {
        EffectDrawable effectDrawable = this.ambientDrawable;
        if (effectDrawable == null) {
            return;
        }
        int[] iArr2 = this.colorBuffer;
        // Both gradient stops use the indicator color, so the sweep varies only by the
        // currentAlphas values.
        iArr2[0] = this.indicatorColor;
        iArr2[1] = this.indicatorColor;
        effectDrawable.sweepGradient(this.ambientLightId, iArr2, this.currentAlphas, this.gradientPositions);
    }

    public final void updateIndicatorDrawables() {
        updateAmbientDrawable();
        if (this.textView == null) {
            return;
        }
        // The bar spans from the text's left edge to progress × selectedWidth, passed through the
        // same trim and cap as drawing.
        float[] calculateBounds = calculateBounds(this.textView.getLeft(), this.progress * this.selectedWidth);
        float f2 = calculateBounds[1] - calculateBounds[0];
        if (this.ambientDrawable != null) {
            float baseY = getBaseY();
            // The glow is centered on the bar's midpoint plus the x offset, and sits half a bar
            // height plus the y offset below the bar center.
            this.ambientX = calculateBounds[0] + (f2 / 2.0f) + this.ambientOffsetX;
            this.ambientY = baseY + (this.indicatorHeight / 2.0f) + this.ambientOffsetY;
            // indicatorWidth here is the value drawRoundIndicator stored during the last draw.
            this.ambientDrawable.sweepGradient(this.ambientLightId, this.colorBuffer, this.currentAlphas, this.gradientPositions).roundRect(this.ambientLightId, this.indicatorWidth, this.ambientSize, this.ambientX, this.ambientY);
        }
        if (this.borderDrawable != null) {
            float[] b2 = LightEffectUtils.getBorderPositions(this.indicatorWidth, this.indicatorHeight);
            this.borderBounds = b2;
            // Border stops come from the bar size, and the result is shifted by the corner radius
            // on both axes.
            this.borderDrawable.colorStops(this.innerBorderColors, b2).translate(this.cornerRadius, this.cornerRadius);
        }
    }

    public final void measureTextSizesAndLayout() {
        TabLayoutBase.disableFLayout2(this.resMapContext, this.textView);
        if (this.animType == 0) {
            // On ROM versions above 15, the normal weight is applied before measuring, unless font
            // weight is disabled.
            if (RomUtils.getRomVersion(this.resMapContext) > 15.0f && !RomUtils.isFontWeightDisabled()) {
                setTextWeight(false);
            }
            // The paint is set to the selected size only long enough to measure, then reset to the
            // deselected size. The view keeps showing deselected-size text and reaches the larger
            // look through scaling.
            this.textView.getPaint().setTextSize(this.select_finish_textSize);
            int maxWidth = this.textView.getMaxWidth();
            float measureText = this.textView.getPaint().measureText(this.textView.getText().toString());
            float f2 = maxWidth;
            // Both widths are capped by the max width. Example: 130 and 101 with a max of 120 give
            // selectedWidth 120 and normalWidth 101.
            this.selectedWidth = Math.min(measureText, f2);
            this.textView.getPaint().setTextSize(this.deselect_finish_textSize);
            this.normalWidth = Math.min(this.textView.getPaint().measureText(this.textView.getText().toString()), f2);
            // The min width matches the current state until refreshTextColorAndScale interpolates
            // it.
            this.textView.setMinWidth((int) (isSelected() ? this.selectedWidth : this.normalWidth));
        }
        requestLayout();
    }
}
