/*
 * Binds a list of DeformWallpaperStyleItem entries to item views inflated from the
 * deform_wallpaper_style_item layout, and sends touch and click events with their position to a
 * StyleItemListener. createItemView inflates a view, stores a ViewHolder in its tag and binds it.
 * bindItem later rebuilds the look of any view from the item's current button state. It rebinds
 * via bindAllItems or the selective refreshItems. When the current state is 0 and the item is not
 * open, bindStyleState animates away from the previous state, and showLabel and hideLabel fade the
 * label in and out. setItems must fill the list before any bind, and setListener must be called
 * before the first touch, because the listener is called with no null check.
 */
package com.vivo.moodcube.ui.welravex;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import app.wallpaper.deform.CrossFadeDrawable;
import app.wallpaper.deform.DeformWallpaperStyleItem;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import ui.nightmode.NightModeHelper;
import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;

public class WallpaperStyleAdapter implements DeformAdapter {

    private static final String TAG = "WallPaperStyleAdapter";
    private Context mContext;
    private StyleItemListener mListener;
    /**
     * Position-indexed data for the views; indexes used by the bind methods must be below its
     * size.
     */
    private List<DeformWallpaperStyleItem> items = new ArrayList<>();

    public WallpaperStyleAdapter(Context context){
        this.mContext = context;
    }

    public interface StyleItemListener {
        void onItemClick(int pos);

        void onItemTouchDown(View view, int pos);

        void onItemTouchUp(View view, int pos);
    }

    /**
     * Sizes the label's background to the text, then fades it in while moving the text colour to
     * the selected colour. With a gap of 8 and a maximum of 100, text measuring 60 gives a
     * background of 76; text measuring 120 shrinks the TextView to 84 and gives a background of
     * 100.
     */
    private void showLabel(final TextView tv, final ImageView bg) {
        int bgGap = MoodCubeApplication.a().getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_tv_bg_gap);
        int textViewWidth = MoodCubeApplication.a().getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_image_text_width);
        bg.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) bg.getLayoutParams();

        Paint paint = tv.getPaint();
        String text = tv.getText().toString();
        int textWidth = (int) paint.measureText(text);

        if(textWidth >= textViewWidth){
            tv.setWidth(textViewWidth - (bgGap * 2));
            layoutParams.width = textViewWidth;
        }else {
            layoutParams.width = textWidth + (bgGap * 2);
        }
        bg.requestLayout();

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator bgAlphaAnimator = ObjectAnimator.ofFloat(bg, "alpha", 0, 1f);
        int unselectedColor = NightModeHelper.isNightModeEnabled() ?
                mContext.getColor(R.color.night_color_99) :
                mContext.getColor(R.color.welravex_wallpaper_style_unselected_text_color);
        // ArgbEvaluator is set below so that the int colours are blended per channel and not
        // counted through as plain integers.
        ValueAnimator textColorAnimator = ObjectAnimator.ofInt(tv,
                "textColor",
                unselectedColor,
                mContext.getColor(R.color.welravex_wallpaper_style_selected_text_color));
        textColorAnimator.setEvaluator(new ArgbEvaluator());
        set.play(bgAlphaAnimator).with(textColorAnimator);

        set.setInterpolator(SimpleColorAdapter.interpolator);
        set.setDuration(66);
        set.start();
    }

    /**
     * Handles the state-0 bind of an item that is not open, animating according to the previous
     * button state: 0 just shows the icon; 1 and 2 play the cross-fade over 200 ms and reset the
     * frame view; 3 hides the label and pauses the frame animation, or resets it if it was already
     * paused.
     */
    private void bindStyleState(final ViewHolder holder, DeformWallpaperStyleItem item) {
        switch (item.getPreButtonState()) {
            case 0:
                holder.frame.setImageDrawable(item.getIcon());
                holder.title.setTextColor(mContext.getColor(NightModeHelper.isNightModeEnabled() ?
                        R.color.night_color_99 :
                        R.color.welravex_wallpaper_style_unselected_text_color));
                break;
            case 1:
            case 2:
                holder.title.setTextColor(mContext.getColor(NightModeHelper.isNightModeEnabled() ? R.color.night_color_99 : R.color.welravex_wallpaper_style_unselected_text_color));
                final CrossFadeDrawable drawable = item.getCrossFadeDrawable();
                holder.frame.setImageDrawable(drawable);
                drawable.setAnimate(true);
                drawable.setOverlay(true);
                drawable.toggle(200);
                holder.frame.reset();
                break;
            case 3:
                hideLabel(holder.title, holder.background);
                holder.frame.setImageDrawable(item.getIcon());
                if (!holder.frame.isPaused()) {
                    holder.frame.pause();
                } else {
                    holder.frame.reset();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reverses showLabel: it fades the background out and the text colour back to unselected. For
     * overlong text it restores the full width that showLabel had reduced by the two gaps.
     */
    private void hideLabel(final TextView tv, final ImageView bg) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator bgAlphaAnimator = ObjectAnimator.ofFloat(bg, "alpha", 1f, 0);

        int textViewWidth = MoodCubeApplication.a().getResources().getDimensionPixelSize(R.dimen.welravex_wallpaper_image_text_width);
        if((int) tv.getPaint().measureText(tv.getText().toString()) >= textViewWidth){
            tv.setWidth(textViewWidth);
        }

        int unselectedColor = NightModeHelper.isNightModeEnabled() ?
                mContext.getColor(R.color.night_color_99) :
                mContext.getColor(R.color.welravex_wallpaper_style_unselected_text_color);
        ValueAnimator textColorAnimator = ObjectAnimator.ofInt(tv,
                "textColor",
                mContext.getColor(R.color.welravex_wallpaper_style_selected_text_color),
                unselectedColor);
        textColorAnimator.setEvaluator(new ArgbEvaluator());
        set.play(bgAlphaAnimator).with(textColorAnimator);

        set.setInterpolator(SimpleColorAdapter.interpolator);
        set.setDuration(66);
        set.start();
    }

    public int getItemCount() {
        return items.size();
    }

    /**
     * pos is captured in the listeners, so a view always reports the position it was created for,
     * even after setItems changes the list.
     */
    public View createItemView(final int pos, ViewGroup vg) {
        ViewHolder holder = new ViewHolder();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.deform_wallpaper_style_item, vg, false);
        v.setTag(holder);
        bindItem(v, pos);
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_CANCEL is treated like ACTION_UP, so a touch-down is always followed by a
                // touch-up report even when the gesture is taken away.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mListener.onItemTouchDown(v, pos);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mListener.onItemTouchUp(v, pos);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(pos);
            }
        });
        return v;
    }

    /**
     * Rebinds only children whose item is open or has a changed state. It walks the child count
     * and reads items by the same index, so the list must have at least as many entries as there
     * are children.
     */
    public void refreshItems(ViewGroup vg) {
        PelsaLiaLog.debug(TAG, "refresh");
        for (int i = 0; i < vg.getChildCount(); i++) {
            if (items.get(i).isOpen()) {
                bindItem(vg.getChildAt(i), i);
            } else if (items.get(i).isStateChanged()) {
                bindItem(vg.getChildAt(i), i);
            }
        }
    }

    public void bindAllItems(ViewGroup vg) {
        for (int i = 0; i < vg.getChildCount(); i++) {
            bindItem(vg.getChildAt(i), i);
        }
    }

    /**
     * Looks up the child views again on each bind and overwrites the holder's fields, then sets
     * text, colours, drawables and accessibility text according to the current button state.
     */
    private void bindItem(View item, int pos) {
        ViewHolder holder = (ViewHolder) item.getTag();
        DeformWallpaperStyleItem data = items.get(pos);
        holder.frame = (FrameImageView) item
                .findViewById(R.id.deform_wallpaper_style_iv);
        holder.frame.setBackground(mContext.getDrawable(R.drawable.img_cube_shadow));
        holder.title = (TextView) item
                .findViewById(R.id.deform_wallpaper_style_tv);
        holder.background = item
                .findViewById(R.id.deform_wallpaper_style_tv_bg);
        holder.frame.initFrames(data.getDrawables(),
                33, true);

        //for blur
        BlurUtils.clearVibrancy(holder.title);
        if(DynamicBlurSupport.isEnhancedDynamicEnabled){
            BlurUtils.applyVibrancy(holder.title, 1, 2);
        }
        switch (data.getCurrentButtonState()) {
            case 0: {
                holder.title.setText(data.getTitle());
                // An open item in state 0 shows the plain icon and hides the label background
                // without animating; bindStyleState's transition runs only when the item is not
                // open.
                if (data.isOpen()) {
                    holder.background.setVisibility(View.INVISIBLE);
                    holder.title.setTextColor(mContext.getColor(NightModeHelper.isNightModeEnabled() ? R.color.night_color_99 : R.color.welravex_wallpaper_style_unselected_text_color));
                    holder.frame.setImageDrawable(data.getIcon());
                } else {
                    bindStyleState(holder, data);
                }
                item.setContentDescription(data.getTitle());
                AccessibilityUtils.setAccessibilityDescription(item, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_activation), false);
                break;
            }
            case 1:
            case 2: {
                holder.background.setVisibility(View.INVISIBLE);
                holder.title.setText(data.getDisabledTitle());
                holder.title.setTextColor(mContext.getColor(NightModeHelper.isNightModeEnabled() ? R.color.night_color_66 : R.color.welravex_wallpaper_style_disable_text_color));
                holder.frame.reset();
                CrossFadeDrawable drawable = data.getCrossFadeDrawable();
                holder.frame.setImageDrawable(drawable);
                // Removes the shadow background set above, so items in states 1 and 2 are drawn
                // without it.
                holder.frame.setBackground(null);

                // An open item restarts the cross-fade with animation off, so it is shown straight
                // away; otherwise it fades over 200 ms.
                if (data.isOpen()) {
                    drawable.setAnimate(false);
                } else {
                    drawable.setAnimate(true);
                }
                drawable.restart(200);
                drawable.setOverlay(true);
                item.setContentDescription(Utilities.concatToString(data.getTitle(), mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_deactivated)));
                AccessibilityUtils.setAccessibilityDescription(item, null, null, false);
                break;
            }
            case 3: {
                holder.title.setText(data.getTitle());
                showLabel(holder.title, holder.background);
                // The icon is replaced only for an open item; the frame animation is started in
                // both cases.
                if (data.isOpen()) {
                    holder.frame.setImageDrawable(data.getIcon());
                }
                holder.frame.start();
                item.setContentDescription(Utilities.concatToString(mContext.getString(R.string.speech_text_checked_already), data.getTitle()));
                AccessibilityUtils.setAccessibilityDescription(item, mContext.getString(R.string.speech_text_btn), mContext.getString(R.string.speech_text_opera_unselect), false);
                break;
            }
        }
        // Clearing the open flag means only the first bind after an item opens uses the open paths
        // above; later binds animate normally.
        data.setOpen(false);
    }

    public void setListener(StyleItemListener listener) {
        mListener = listener;
    }

    /**
     * Copies the entries into this adapter's own list, so later changes to the passed list do not
     * affect it; the existing views are not rebound here.
     */
    public void setItems(List<DeformWallpaperStyleItem> datas) {
        items.clear();
        items.addAll(datas);
    }

    /**
     * Kept in each item view's tag by createItemView; bindItem reads it back and fills in its
     * fields.
     */
    private static class ViewHolder {
        FrameImageView frame;
        TextView title;
        ImageView background;
    }
}
