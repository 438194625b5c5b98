// Stand-in for the vendor UI kit's switch: keeps its on/off state, draws a track and thumb in the colours set, and tells its listener when the user toggles it.
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;

/**
 * The checked flag drives both the drawable state, which gains state_checked so the six colour
 * lists resolve per state, and the colour pair that onDraw picks. A user tap goes through
 * performClick, which toggles first and tells the listener afterwards. setChecked changes the
 * state without telling the listener.
 */
public class VMoveBoolButton extends View implements Checkable {
    private static final int WIDTH_DP = 48;
    private static final int HEIGHT_DP = 28;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private boolean touchIntercept = true;
    /**
     * Whether the switch takes the system colour; callers that colour it themselves turn it off.
     */
    public boolean followSystemColor = true;
    private n_2 listener;
    private ColorStateList trackOff = ColorStateList.valueOf(0xFFD9D9D9);
    private ColorStateList ringOn = ColorStateList.valueOf(0x33456FFF);
    private ColorStateList ringOff = ColorStateList.valueOf(0xFFC4C4C4);
    private ColorStateList trackOn = ColorStateList.valueOf(0xFF456FFF);
    private ColorStateList thumbOff = ColorStateList.valueOf(0xFFFFFFFF);
    private ColorStateList thumbOn = ColorStateList.valueOf(0xFFFFFFFF);

    public VMoveBoolButton(Context context) {
        this(context, null);
    }

    public VMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /**
     * Told when the user toggles the switch; setChecked does not call it.
     */
    public interface n_2 {
        void onCheckedChanged(VMoveBoolButton button, boolean isChecked);
    }

    public void setOnBBKCheckedChangeListener(n_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
            refreshDrawableState();
            invalidate();
        }
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        return checked ? mergeDrawableStates(state, new int[]{android.R.attr.state_checked}) : state;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public boolean performClick() {
        toggle();
        boolean handled = super.performClick();
        if (listener != null) {
            listener.onCheckedChanged(this, checked);
        }
        return handled;
    }

    /**
     * When off, the switch ignores touches and only shows its state.
     */
    public void setTouchIntercept(boolean touchIntercept) {
        this.touchIntercept = touchIntercept;
    }

    /**
     * One tap toggles the switch, also the tap with which it takes focus in touch mode.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchIntercept) {
            return false;
        }
        // This is read before super.onTouchEvent because that call can give the view focus. When
        // the up event is the one that focuses it, the base View does not click, so performClick
        // is called here instead.
        boolean focusTap = event.getActionMasked() == MotionEvent.ACTION_UP && isFocusableInTouchMode() && !isFocused();
        boolean handled = super.onTouchEvent(event);
        if (focusTap && isFocused()) {
            performClick();
        }
        return handled;
    }

    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }

    /**
     * The colours: track off, ring on, ring off, track on, thumb off, thumb on.
     */
    public void t0(ColorStateList trackOff, ColorStateList ringOn, ColorStateList ringOff, ColorStateList trackOn,
            ColorStateList thumbOff, ColorStateList thumbOn) {
        this.trackOff = trackOff;
        this.ringOn = ringOn;
        this.ringOff = ringOff;
        this.trackOn = trackOn;
        this.thumbOff = thumbOff;
        this.thumbOn = thumbOn;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize(Math.round(WIDTH_DP * density), widthMeasureSpec),
                resolveSize(Math.round(HEIGHT_DP * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] state = getDrawableState();
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float r = Math.min(h, w) / 2f;
        float ring = Math.max(1f, getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((checked ? trackOn : trackOff).getColorForState(state, 0));
        canvas.drawRoundRect(left, top, left + w, top + h, r, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        paint.setColor((checked ? ringOn : ringOff).getColorForState(state, 0));
        canvas.drawRoundRect(left + ring / 2, top + ring / 2, left + w - ring / 2, top + h - ring / 2, r, r, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor((checked ? thumbOn : thumbOff).getColorForState(state, 0));
        float cx = checked ? left + w - r : left + r;
        canvas.drawCircle(cx, top + h / 2f, r - 3 * ring, paint);
    }
}
