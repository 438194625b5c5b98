/*
 * Draws a label made of an optional icon and optional text, and paints progress over the label's
 * own pixels rather than as a bar behind it. The label is drawn in the light color. When progress
 * is above zero, the label is drawn into an offscreen bitmap and the left progress percent is
 * recolored with the text color through SRC_IN. onSizeChanged must run before a nonzero progress
 * is drawn, since it creates the bitmap, its canvas, the fill rect and the baseline. setProgress
 * redraws at once; setIcon and setText wait for the next redraw.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.moodcube.R;

import pelsalia.ipc.DeformStyleable;

public class TextProgressBar extends View {

    public int viewWidth = 0;
    public int viewHeight = 0;

    public TextPaint textPaint;
    public int textColor;
    public int lightTextColor;
    public int iconTextPadding;
    public int iconSize;
    public String text;
    public float textBaseline;
    public Bitmap icon;
    /**
     * Covers the whole icon bitmap, so the icon is scaled into iconBounds.
     */
    public Rect iconSrcRect = new Rect();

    public int progress = 0;

    public Bitmap cacheBitmap;
    public Canvas cacheCanvas;
    public RectF progressRect;
    /**
     * Used first as the icon's destination, then overwritten in drawContent with the measured text
     * bounds.
     */
    public Rect iconBounds = new Rect();

    public PorterDuffXfermode xfermode;

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    /**
     * Text alone is centered. An icon alone is centered on both axes. With both, the icon sits
     * iconTextPadding from the left and the text is centered just after it: with padding 10, size
     * 24 and text 60 wide, x = 10 + 24 + 30 = 64.
     */
    public final void drawContent(Canvas canvas) {
        if (icon == null) {
            // The paint is center-aligned, so x is the text's middle. The text is non-empty here
            // because onDraw returns when both icon and text are missing.
            canvas.drawText(text, viewWidth / 2f, textBaseline, textPaint);
            return;
        }

        if (TextUtils.isEmpty(text)) {
            iconBounds.left = (viewWidth - iconSize) / 2;
            iconBounds.right = iconBounds.left + iconSize;
            iconBounds.top = (viewHeight - iconSize) / 2;
            iconBounds.bottom = iconBounds.top + iconSize;
            canvas.drawBitmap(icon, iconSrcRect, iconBounds, textPaint);
        } else {
            iconBounds.left = iconTextPadding;
            iconBounds.right = iconBounds.left + iconSize;
            iconBounds.top = (viewHeight - iconSize) / 2;
            iconBounds.bottom = iconBounds.top + iconSize;
            canvas.drawBitmap(icon, iconSrcRect, iconBounds, textPaint);
            // The icon must be drawn before this call overwrites iconBounds; only the width of the
            // result is used.
            textPaint.getTextBounds(text, 0, text.length(), iconBounds);
            float xCoordinate = iconTextPadding + iconSize + iconBounds.width() / 2f;
            canvas.drawText(text, xCoordinate, textBaseline, textPaint);
        }
    }

    /**
     * Reads five styleable values by index, each falling back to a resource default, and prepares
     * the SRC_IN mode used by onDraw.
     */
    public final void readAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, DeformStyleable.TextProgressBar);
        textColor = array.getColor(3, getResources().getColor(R.color.progressBarTextColor));
        lightTextColor = array.getColor(2, getResources().getColor(R.color.progressBarLightTextColor));
        iconTextPadding = array.getDimensionPixelSize(1, getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_progress_icon_text_padding));
        iconSize = array.getDimensionPixelSize(0, getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_progress_icon_size));
        int textSize = array.getDimensionPixelSize(4, getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_progress_bar_text_size));
        array.recycle();
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (icon == null && TextUtils.isEmpty(text)) return;
        if (progress > 0) {
            // Draw the content offscreen, then recolor it with SRC_IN up to the progress width
            cacheBitmap.eraseColor(Color.TRANSPARENT);
            textPaint.setColor(lightTextColor);
            drawContent(cacheCanvas);
            // SRC_IN keeps the bitmap's existing alpha and takes the paint's color, so the rect
            // recolors only label pixels.
            textPaint.setXfermode(xfermode);
            textPaint.setColor(textColor);
            // Progress 40 on a 300 px wide view gives right = 120.
            progressRect.right = getWidth() * progress / 100f;
            cacheCanvas.drawRect(progressRect, textPaint);
            // Cleared so later draws with this paint, such as the light-color pass, are plain
            // again.
            textPaint.setXfermode(null);
            canvas.drawBitmap(cacheBitmap, 0, 0, null);
        } else {
            textPaint.setColor(lightTextColor);
            drawContent(canvas);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Reallocation and the baseline computation happen only when the size actually differs
        // from the stored one.
        if (viewWidth != w || viewHeight != h) {
            viewWidth = w;
            viewHeight = h;
            cacheBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            // Spans the full height and starts at zero width; onDraw moves only its right edge.
            progressRect = new RectF(0f, 0f, 0f, viewHeight);
            Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
            // Centers text vertically by subtracting the midpoint of ascent and descent from half
            // the height. For height 100, ascent -30 and descent 8: 50 - (4 - 15) = 61.
            textBaseline = (viewHeight / 2f - (fontMetricsInt.descent / 2f + fontMetricsInt.ascent / 2f));
        }
    }

    /**
     * icon must be non-null because its size sets the source rect.
     */
    public void setIcon(Bitmap icon) {
        this.icon = icon;
        iconSrcRect.left = 0;
        iconSrcRect.right = icon.getWidth();
        iconSrcRect.top = 0;
        iconSrcRect.bottom = icon.getHeight();
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
