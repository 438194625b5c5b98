/*
 * Draws one page of up to four color swatches, finding each slot's child views through the three
 * id arrays. The adapter calls updateColor on bind, and it fills each slot from the model slice:
 * swatch image, selection overlay, accessibility text and click handler, with unused slots hidden.
 * animateView can fade the overlay in or out. isCurrentModelEquals decides whether an unselected
 * swatch was the last selected one and so should fade out. Clicks pass the tip type and the model
 * to the listener.
 */
package com.vivo.moodcube.ui.welravex.colorstyle;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.wallpaper.deform.WallpaperStateUtil;

import com.vivo.moodcube.R;

import java.util.ArrayList;
import java.util.List;

import accessibility.AccessibilityUtils;

import ui.nightmode.NightModeHelper;

public class MaterialColorView extends LinearLayout {
    /**
     * Slots per page; the adapter splits the list by the same count.
     */
    public static final int CHILD_SIZE = 4;
    private static final String TAG = MaterialColorView.class.getSimpleName();
    private MaterialColorListener mListener;
    /**
     * Slot containers, selection overlays and swatch images, indexed by slot 0 to 3; each array
     * needs CHILD_SIZE entries.
     */
    private int[] mRlList = {R.id.rl_default_color_0, R.id.rl_default_color_1, R.id.rl_default_color_2, R.id.rl_default_color_3};
    private int[] mIvList = {R.id.iv_color_selected_0, R.id.iv_color_selected_1, R.id.iv_color_selected_2, R.id.iv_color_selected_3};
    private int[] mCIvList = {R.id.iv_color_0, R.id.iv_color_1, R.id.iv_color_2, R.id.iv_color_3};
    private List<MaterialColorModel> mColorModels = new ArrayList();
    private int mTipType = 0;

    public interface MaterialColorListener {
        /**
         * Gets the tip type given to updateColor and the model that was tapped.
         */
        void onClick(int i, MaterialColorModel colorModel);
    }

    public MaterialColorView(Context context) { this(context, (AttributeSet) null);
    }

    public MaterialColorView(Context context, AttributeSet attrs) { this(context, attrs, 0);
    }

    public MaterialColorView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr);
    }

    /**
     * Without animation, alpha goes back to 1 and visibility is set at once (0 is VISIBLE, 4 is
     * INVISIBLE). With animation, alpha runs for 200 ms from 0 to 1 or from 1 to 0. The view is
     * made visible at the start in both cases so the fade-out can be seen, and hidden only at the
     * end.
     */
    private void animateView(final View view, boolean isNeedAnim, final boolean toShow) {
        if (!isNeedAnim) {
            view.setAlpha(1.0f);
            view.setVisibility(toShow ? 0 : 4);
            return;
        }
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(toShow ? 0.0f : 1.0f, toShow ? 1.0f : 0.0f);
        valueAnimator.setDuration(200);
        valueAnimator.setInterpolator(WallpaperStateUtil.emphasizedInterpolator);
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (toShow) {
                    view.setAlpha(1.0f);
                    return;
                }
                view.setAlpha(0.0f);
                view.setVisibility(View.INVISIBLE);
            }

            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (toShow) {
                    view.setAlpha(0.0f);
                    view.setVisibility(View.VISIBLE);
                    return;
                }
                view.setAlpha(1.0f);
                view.setVisibility(View.VISIBLE);
            }
        });
        valueAnimator.addUpdateListener(animation -> view.setAlpha((float) animation.getAnimatedValue()));
        valueAnimator.start();
    }

    /**
     * Null on either side is no match. If both models have the preset source, they match on system
     * palette and color index; otherwise they match on theme style and color index.
     */
    private boolean isCurrentModelEquals(MaterialColorModel model, MaterialColorModel otherModel) {
        if (model == null || otherModel == null) {
            return false;
        }
        if (!model.getColorSource().equals(otherModel.getColorSource()) || !model.getColorSource().equals(ResourceConstants.COLOR_SOURCE_PRESET) ? !model.getThemeStyle().equals(otherModel.getThemeStyle()) || model.getColorIndex() != otherModel.getColorIndex() : model.getSystemPalette() != otherModel.getSystemPalette() || model.getColorIndex() != otherModel.getColorIndex()) {
            return false;
        }
        return true;
    }

    public void setListener(MaterialColorListener listener) {
        this.mListener = listener;
    }

    public void updateColor(int tipType, List<MaterialColorModel> colorModels, int currentPageIndex, boolean isNeedAnimation, MaterialColorModel lastSelectedColorModel) {
        // Copies the slice, since the adapter passes a subList view of its own list.
        this.mColorModels.clear();
        this.mColorModels.addAll(colorModels);
        this.mTipType = tipType;
        int size = this.mColorModels.size();
        for (int i = 0; i < CHILD_SIZE; i++) {
            View findViewById = findViewById(this.mRlList[i]);
            if (i < size) {
                // One-based number read out to accessibility services: page 2, slot 1 gives
                // 2*4+1+1 = 10.
                final int materialIndex = (currentPageIndex * 4) + i + 1;
                findViewById.setVisibility(View.VISIBLE);
                MaterialColorModel materialColorModel = (MaterialColorModel) this.mColorModels.get(i);
                ImageView ivSelected = (ImageView) findViewById(this.mIvList[i]);
                // The overlay uses the preview color chosen for the current night mode; the swatch
                // is filled from all three preview colors.
                VectorDrawable bg = SVGSystemDrawable.selectedSVGColor(getContext(), materialColorModel.getThreeColorModel().getSelectedColor(NightModeHelper.isNightModeEnabled()));
                PelsaLiaLog.debug(TAG, "Bottom: " + String.format("#%s", new Object[]{Integer.toHexString(materialColorModel.getThreeColorModel().getColorBottom())}) + " Middle: " + String.format("#%s", new Object[]{Integer.toHexString(materialColorModel.getThreeColorModel().getColorMiddle())}) + " Top: " + String.format("#%s", new Object[]{Integer.toHexString(materialColorModel.getThreeColorModel().getColorTop())}));
                VectorDrawable bgRealColor = SVGSystemDrawable.fillSVGColor(getContext(), materialColorModel.getThreeColorModel().getColorBottom(), materialColorModel.getThreeColorModel().getColorMiddle(), materialColorModel.getThreeColorModel().getColorTop());
                ivSelected.setImageDrawable(bg);
                ivSelected.clearAnimation();
                // A selected swatch fades in, the former selection (matched by
                // isCurrentModelEquals) fades out, and any other swatch is hidden at once.
                if (materialColorModel.isSelect()) {
                    animateView(ivSelected, isNeedAnimation, true);
                } else if (lastSelectedColorModel == null || !isCurrentModelEquals(materialColorModel, lastSelectedColorModel)) {
                    ivSelected.setVisibility(View.INVISIBLE);
                } else {
                    animateView(ivSelected, isNeedAnimation, false);
                }
                ((ImageView) findViewById(this.mCIvList[i])).setImageDrawable(bgRealColor);
                findViewById.setFocusable(true);
                // Selected slots announce "selected" plus the number; other slots are described as
                // buttons with an activation hint.
                if (materialColorModel.isSelect()) {
                    findViewById.setContentDescription(Utilities.concatToString(getResources().getString(R.string.speech_text_selected), ",", getResources().getString(R.string.speech_text_icon_color, new Object[]{Integer.valueOf(materialIndex)})));
                    AccessibilityUtils.setSelectedDescription(findViewById, getResources().getString(R.string.speech_text_btn));
                } else {
                    findViewById.setContentDescription(getResources().getString(R.string.speech_text_icon_color, new Object[]{Integer.valueOf(materialIndex)}));
                    AccessibilityUtils.setButtonDescription(findViewById, getResources().getString(R.string.speech_text_btn), getResources().getString(R.string.speech_text_opera_activation));
                }
                findViewById.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The shared flag is cleared before the listener runs, so another tap on
                        // any swatch is dropped until it is set true again. With no listener the
                        // tap is still used up and nothing is announced.
                        if (MaterialColorAdapter.sysColorClickAble) {
                            MaterialColorAdapter.sysColorClickAble = false;
                            PelsaLiaLog.debug(MaterialColorView.TAG, "onClick MaterialColor clicked colorIndex:" + materialIndex);
                            if (MaterialColorView.this.mListener != null) {
                                MaterialColorView.this.mListener.onClick(MaterialColorView.this.mTipType, materialColorModel);
                                AccessibilityUtils.getInstance().announce(Utilities.concatToString(MaterialColorView.this.getResources().getString(R.string.speech_text_switched), ",", MaterialColorView.this.getResources().getString(R.string.speech_text_icon_color, new Object[]{Integer.valueOf(materialIndex)})));
                            }
                        }
                    }
                });
            } else {
                // Unused slots on the last page are removed from the layout rather than left
                // blank.
                findViewById.setVisibility(View.GONE);
            }
        }
    }
}
