/*
 * Builds and rebinds the item views of a paged color picker backed by DeformWallpaperStyleItem
 * entries, six per page. createItemView inflates one view per position, stores a ColorViewHolder
 * as its tag, binds it and wires touch and click handling. Touches forward press and release to
 * the ColorSelectListener and report a usage event. Clicks forward the selection, then
 * refreshAllState rebinds every page so the check marks follow each item's enabled flag.
 * setListener and setPageViews must be called before those handlers run. On a dark wallpaper,
 * position 0 is dimmed with a toast instead of being selected.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.graphics.drawable.VectorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.vivo.moodcube.R;

import app.valrilor.WallpaperValriLorManager;
import app.deform.CommonElementsPresenter;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.wallpaper.deform.DeformWallpaperStyleItem;

import accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SimpleColorAdapter {
    public static final String TAG = "b";
    public Context context;
    /**
     * Holds DeformWallpaperStyleItem objects. The constructor replaces it with the caller's list
     * itself, so later changes the caller makes to that list are seen here.
     */
    public List items = new ArrayList<>();
    public ColorSelectListener listener;
    /**
     * Updated for each enabled item as views are created, so the last enabled one wins. It is
     * updated again on every accepted click.
     */
    public int selectedPosition;
    /**
     * Each entry is cast to SimpleColorGridView by refreshAllState, so indexes 0 to pageCount - 1
     * must exist.
     */
    public List pageViews;
    public int pageCount;
    public static Interpolator interpolator = new PathInterpolator(0.33f, 0f, 0.66f, 1f);

    public SimpleColorAdapter(Context context, List data, int pageCount) {
        this.context = context;
        this.pageCount = pageCount;
        items.clear();
        items = data;
    }

    public int getItemCount() {
        return items.size();
    }

    public List getPageViews() {
        return this.pageViews;
    }

    public List getItems() {
        return this.items;
    }

    public final class ColorViewHolder {
        public ImageView colorView;
        public ImageView selectedView;
    }

    /**
     * Inflates without attaching to parent, because of the false flag, so the caller places the
     * view. Enabled items are described to accessibility as selected; other items get an
     * activation hint.
     */
    public View createItemView(int position, ViewGroup parent) {
        ColorViewHolder viewHolder = new ColorViewHolder();
        View colorView = LayoutInflater.from(context).inflate(R.layout.deform_simple_color_item, parent, false);
        // The holder must be the tag before bindItem runs, because bindItem reads it back with
        // getTag.
        colorView.setTag(viewHolder);
        bindItem(colorView, position);

        if (((DeformWallpaperStyleItem) items.get(position)).isEnabled()) {
            selectedPosition = position;
            // For position 1 this reads the selected prefix, a comma, then the default color name
            // from resolveColorName.
            colorView.setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), ",", resolveColorName(position)));
            AccessibilityUtils.setAccessibilityRole(colorView, context.getString(R.string.speech_text_btn));
        } else {
            colorView.setContentDescription(resolveColorName(position));
            AccessibilityUtils.setAccessibilityRoleAndAction(colorView, context.getString(R.string.speech_text_btn), context.getString(R.string.speech_text_opera_activation), false);
        }

        // Returns false for every event so the view keeps its normal click handling and the
        // OnClickListener below still fires after a tap.
        colorView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // On a dark wallpaper position 0 gets no press callback. Every other case
                        // does.
                        if (Utilities.isWallpaperDark()) {
                            if (position != 0) {
                                listener.onItemPressed(v, position);
                            }
                        } else {
                            listener.onItemPressed(v, position);
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        String color;
                        if (Utilities.isWallpaperDark()) {
                            if (position != 0) {
                                listener.onItemReleased(v, position);
                                // The check mark follows the item's enabled flag as read after
                                // onItemReleased has run.
                                bindSelectedIcon(v, position);
                            }
                        } else {
                            listener.onItemReleased(v, position);
                            bindSelectedIcon(v, position);
                        }
                        // A cancelled gesture, or a release on position 0 under a dark wallpaper,
                        // reports nothing.
                        if (action == MotionEvent.ACTION_CANCEL || (Utilities.isWallpaperDark() && position == 0)) {
                            break;
                        }
                        // The reported value is "0" for the default index and "1" for the
                        // wallpaper index. Otherwise it is the three icon colors in hex, each
                        // preceded by '#'. The position is always appended, so a default index of
                        // 3 gives "0#3" and a custom color at position 4 gives
                        // "#back#fore#main#4".
                        if (position == CommonElementsPresenter.defaultIndex) {
                            color = "0";
                        } else if (position == CommonElementsPresenter.wallpaperIndex) {
                            color = "1";
                        } else {
                            color = "#" + Integer.toHexString(WallpaperValriLorManager.getIconBackColor()) +
                                    "#" + Integer.toHexString(WallpaperValriLorManager.getIconForeColor()) +
                                    "#" + Integer.toHexString(WallpaperValriLorManager.getIconMainColor());
                        }
                        color += "#" + position;

                        HashMap<String, String> reportMap = new HashMap<>();
                        reportMap.put("color", color);
                        // Sent once for each completed release that passed the checks above.
                        VCodeReport.reportEventIfValid("A674|10026", reportMap);
                        break;
                }
                return false;
            }
        });

        // On a dark wallpaper, a click on position 0 dims that item to 0.3 alpha, hides its check
        // mark and shows a not-supported toast instead of selecting it.
        colorView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utilities.isWallpaperDark()) {
                    if (position == 0) {
                        if (Utilities.isWallpaperDark()) {
                            applyItemStyle(v, false, false);
                            Toast.makeText(context, context.getString(R.string.not_support_pick_wallpaper_color), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The listener is notified before all pages are rebound, so the check
                        // marks drawn by refreshAllState reflect any enabled flags the listener
                        // changed. The spoken announcement and the selected description follow.
                        listener.onItemSelected(v, position);

                        refreshAllState();
                        AccessibilityUtils.getInstance().announce(Utilities.concatToString(context.getString(R.string.speech_text_switched), ",", resolveColorName(position)));
                        v.setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), ",", resolveColorName(position)));
                        AccessibilityUtils.setAccessibilityRole(v, context.getString(R.string.speech_text_btn));
                        selectedPosition = position;
                    }
                } else {
                    // On a light wallpaper every position, including 0, is selected with the same
                    // steps.
                    listener.onItemSelected(v, position);

                    refreshAllState();
                    AccessibilityUtils.getInstance().announce(Utilities.concatToString(context.getString(R.string.speech_text_switched), ",", resolveColorName(position)));
                    v.setContentDescription(Utilities.concatToString(context.getString(R.string.speech_text_selected), ",", resolveColorName(position)));
                    AccessibilityUtils.setAccessibilityRole(v, context.getString(R.string.speech_text_btn));
                    selectedPosition = position;
                }
            }
        });
        return colorView;
    }

    /**
     * Assumes six items per page, in order, on children 0 to 5. With 14 items, page 1 binds items
     * 6 to 11 and page 2 binds items 12 and 13 to children 0 and 1, leaving further children
     * untouched.
     */
    public void refreshPage(ViewGroup layout, int page) {
        int start = page * 6;
        int end = Math.min((page + 1) * 6, items.size());
        for (int i = start; i < end; i++) {
            bindItem(layout.getChildAt(i - start), i);
        }
    }

    /**
     * Runs after each accepted click and rebinds pages 0 to pageCount - 1, requesting a new layout
     * for each.
     */
    public void refreshAllState() {
        PelsaLiaLog.debug(TAG, "refreshAllState mPageCount =" + pageCount);
        for (int i = 0; i < this.pageCount; i++) {
            SimpleColorGridView pageView = (SimpleColorGridView) pageViews.get(i);
            refreshPage(pageView, i);
            pageView.requestLayout();
        }
    }

    /**
     * Targets child 0 of page 0, which is position 0 under the six-per-page layout.
     */
    public void applyFirstItemStyle(List pageViewList, boolean isEnable, boolean isSelected) {
        SimpleColorGridView firstPage = (SimpleColorGridView) pageViewList.get(0);
        View firstItem = firstPage.getChildAt(0);
        applyItemStyle(firstItem, isEnable, isSelected);
    }

    public void setListener(ColorSelectListener listener) {
        this.listener = listener;
    }

    public void setPageViews(List pageViewList) {
        this.pageViews = pageViewList;
    }

    /**
     * The view must carry a ColorViewHolder tag, as set by createItemView. The holder's views are
     * looked up again on every bind.
     */
    public final void bindItem(View view, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) view.getTag();
        DeformWallpaperStyleItem item = (DeformWallpaperStyleItem) items.get(position);
        boolean isActive = item.isEnabled();

        viewHolder.colorView = view.findViewById(R.id.deform_simple_color_iv);
        viewHolder.selectedView = view.findViewById(R.id.deform_simple_color_selected);

        viewHolder.colorView.setImageDrawable(item.getIcon());

        int systemColor = WallpaperValriLorManager.getSystemColor();
        // The check mark drawable must be a VectorDrawable. It is re-tinted with the current
        // system color on every bind, so a refresh picks up color changes.
        VectorDrawable curSelectedDrawable = (VectorDrawable) viewHolder.selectedView.getDrawable();
        curSelectedDrawable.setTint(systemColor);
        viewHolder.selectedView.setImageDrawable(curSelectedDrawable);

        if (isActive) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
            AccessibilityUtils.setAccessibilityRoleAndAction(view, context.getString(R.string.speech_text_btn), null, false);
        } else {
            // INVISIBLE keeps the check mark's space, so the item does not shift between states.
            viewHolder.selectedView.setVisibility(View.INVISIBLE);
            AccessibilityUtils.setAccessibilityRoleAndAction(view, context.getString(R.string.speech_text_btn), context.getString(R.string.speech_text_opera_activation), false);
        }
    }

    /**
     * Only toggles the check mark from the enabled flag, leaving the image and tint as they were.
     */
    public final void bindSelectedIcon(View view, int position) {
        ColorViewHolder viewHolder = (ColorViewHolder) view.getTag();
        if (((DeformWallpaperStyleItem) items.get(position)).isEnabled()) {
            viewHolder.selectedView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * isFirstAlpha chooses full opacity or a 0.3 alpha dim. isFirstSelected matters only at full
     * opacity, because the dimmed branch always hides the check mark.
     */
    public final void applyItemStyle(View view, boolean isFirstAlpha, boolean isFirstSelected) {
        ImageView colorView = (ImageView) view.findViewById(R.id.deform_simple_color_iv);
        ImageView selectedView = view.findViewById(R.id.deform_simple_color_selected);
        if (isFirstAlpha) {
            colorView.setAlpha(1f);
            if (isFirstSelected) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        } else {
            colorView.setAlpha(0.3f);
            selectedView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Index 0 and index 1 get dedicated strings. Other indexes append index + 1 to the basic color
     * label, so index 4 yields the label followed by 5.
     */
    public final String resolveColorName(int index) {
        String result = Utilities.concatToString(context.getString(R.string.basic_color), String.valueOf(index + 1));
        if (index == 0) {
            result = context.getString(R.string.speech_text_absorb_color);
        } else if (index == 1) {
            result = context.getString(R.string.speech_text_default_color);
        }
        return result;
    }

    /**
     * onItemPressed fires on touch down, onItemReleased on up or cancel, and onItemSelected on
     * click. On a dark wallpaper none of them fire for position 0.
     */
    public interface ColorSelectListener {

        void onItemPressed(View view, int position);

        void onItemReleased(View view, int position);

        void onItemSelected(View view, int position);
    }
}
