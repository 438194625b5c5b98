/*
 * Builds one checkable color swatch view per ColorItem and tracks which one is selected. getView
 * inflates each swatch, appends it to itemViews and wires up click and touch handling. Because
 * itemViews is indexed by position, describeItem and selectItem expect getView to have been called
 * for positions 0, 1, 2 and so on in order. A click unchecks the previous swatch, checks the new
 * one, calls ColorSelectListener.onColorSelected and announces the change for accessibility.
 * touchEnabled and each item's enabled flag decide whether a touch can reach the click handler at
 * all.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.deform.ColorItem;
import app.deform.CommonElementsPresenter;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import java.util.ArrayList;
import java.util.List;

import accessibility.AccessibilityUtils;

public class ColorListAdapter {
    /**
     * Holds ColorItem objects, cast on each access; the raw List type gives no compile-time check
     * of that.
     */
    public List items;
    /**
     * Index of the checked swatch; it starts at 0 and is changed by a click or by selectItem.
     */
    public int selectedIndex;
    public ColorSelectListener selectListener;
    public List<ColorListItemLayout> itemViews;
    public Context context;
    /**
     * Starts false, so every touch is consumed and no click fires until setTouchEnabled(true) is
     * called.
     */
    public boolean touchEnabled;

    public ColorListAdapter(List items, ColorSelectListener listener) {
        this.items = items;
        this.selectListener = listener;
        itemViews = new ArrayList<>();
        context = MoodCubeApplication.getAppContext();
    }

    public int getCount() {
        return items.size();
    }

    public View getView(int position, ViewGroup container) {
        PelsaLiaLog.debug("SystemColorAdapter", "getView position " + position);
        ColorItem colorItem = (ColorItem) items.get(position);
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        final ColorListItemLayout itemLayout = (ColorListItemLayout) inflater.inflate(R.layout.common_elements_color_item, container, false);
        // Appends rather than setting at position, so the list index matches the position only
        // when views are created in order; the describeItem call just below already relies on
        // that.
        itemViews.add(itemLayout);
        itemLayout.setContentDescription(describeItem(position));
        AccessibilityUtils.setRoleWithAction(itemLayout, context.getString(R.string.speech_text_btn), context.getString(R.string.speech_text_opera_activation));
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the swatch that is already selected does nothing: no callback and no
                // announcement.
                if (selectedIndex == position) {
                    return;
                }
                // Restores the old swatch's plain description and actionable role, undoing what
                // the selected state set on it.
                if (itemViews.get(selectedIndex) != null) {
                    itemViews.get(selectedIndex).setChecked(false);
                    itemViews.get(selectedIndex).setContentDescription(describeItem(selectedIndex));
                    AccessibilityUtils.setRoleWithAction(itemViews.get(selectedIndex), context.getString(R.string.speech_text_btn), context.getString(R.string.speech_text_opera_activation));
                }
                selectedIndex = itemLayout.getPostion();

                itemLayout.setChecked(true);
                selectListener.onColorSelected(position);
                AccessibilityUtils.getInstance()
                        .announce(Utilities.concatToString(v.getContext().getString(R.string.speech_text_switched), ",", context.getString(R.string.speech_text_icon_color, position + 1)));
                itemLayout.setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), describeItem(position)));
                AccessibilityUtils.setRole(itemLayout, context.getString(R.string.speech_text_btn));
            }
        });
        itemLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ColorItem colorItem = (ColorItem) items.get(position);
                // A disabled item still shows the not-supported toast on press, once per gesture
                // because only ACTION_DOWN is checked.
                if (!colorItem.isEnabled() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    Toast.makeText(itemLayout.getContext(), itemLayout.getContext().getString(R.string.not_support_pick_wallpaper_color), Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the view's normal handling run, which is what fires the
                // click listener; returning true consumes the event, so a click happens only when
                // touch is enabled and this item is enabled.
                if (touchEnabled && colorItem.isEnabled()) {
                    return false;
                }

                return true;
            }
        });
        // Only the wallpaper-derived swatch can be greyed out here: when it is disabled it is
        // shown unchecked without animation at 30% opacity. Every other swatch gets full opacity.
        if (position == CommonElementsPresenter.getWallpaperIndex()
                && !((ColorItem) items.get(CommonElementsPresenter.getWallpaperIndex())).isEnabled()) {
            itemLayout.setCheckedAnimated(false, false);
            itemLayout.setAlpha(0.3f);
        } else {
            itemLayout.setAlpha(1f);
        }
        itemLayout.setColors(position, colorItem.getStartColor(), colorItem.getEndColor());
        return itemLayout;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    /**
     * Programmatic selection: unlike a click, it neither unchecks the previous swatch nor calls
     * the listener or announces anything.
     */
    public void selectItem(int position) {
        ColorListItemLayout itemLayout = itemViews.get(position);
        selectedIndex = position;
        itemLayout.setChecked(true);
        itemLayout.setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), describeItem(position)));
        AccessibilityUtils.setRole(itemLayout, context.getString(R.string.speech_text_btn));
    }

    /**
     * Reads the context from itemViews, so position must already have a created view. Position 0
     * is described as the wallpaper color and 1 as the default color; other positions are
     * described by number, so position 4 formats as color 5.
     */
    public final String describeItem(int position) {
        ColorListItemLayout itemLayout = itemViews.get(position);
        String description;
        if (position == 0) {
            description = itemLayout.getContext().getString(R.string.speech_text_icon_color_from_wallpaper);
        } else if (position == 1) {
            description = itemLayout.getContext().getString(R.string.speech_text_default_color);
        } else {
            description = String.format(itemLayout.getContext().getString(R.string.speech_text_icon_color), position + 1);
        }
        return description;
    }

    /**
     * Sets one swatch to 0.3 opacity or back to 1.0 from its item's enabled flag; does nothing
     * before any views or items exist.
     */
    public void refreshItemAlpha(int position) {
        if (itemViews == null || itemViews.isEmpty()) {
            return;
        }
        if (items == null || items.isEmpty()) {
            return;
        }
        float alpha = ((ColorItem) items.get(position)).isEnabled() ? 1.0f : 0.3f;
        itemViews.get(position).setAlpha(alpha);
    }

    /**
     * Receives the adapter position of a swatch the user clicked; it is not called by selectItem
     * or when the selected swatch is tapped again.
     */
    public interface ColorSelectListener {
        void onColorSelected(int pos);
    }
}
