/*
 * Shows a horizontal list of themes supplied by a WallpaperThemePresenter and marks the one whose
 * resId equals currentResId. The presenter reports back through the WallpaperThemeView callbacks:
 * showThemes fills the adapter, setLoading toggles the spinner, and the current-theme callbacks
 * lead to setCurrentTheme, which updates the label, the container title and the marks. Views are
 * inflated lazily in getContentView, so methods that touch them check for null first. A tap goes
 * through onThemeClick to presenter.applyTheme.
 */
package com.vivo.moodcube.ui.welravex;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.imagecache.CornerRadiusManager;
import app.imagecache.PelsaLiaLog;
import app.valrilor.ThemeResourceUtils;
import app.wallpaper.deform.DeformContentLayout;

import com.bumptech.glide.Glide;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import ui.nightmode.NightModeHelper;
import ui.wallpaper.WallpaperThemePresenter;
import ui.wallpaper.WallpaperThemeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The official-themes panel on the second page: a row of the theme store's official themes with
 * the current one marked. Tapping a theme applies it through the presenter.
 */
public class OfficialThemePanel extends DeformContentLayout implements WallpaperThemeView {
    private static final String TAG = "OfficialThemePanel";
    /** Theme store method that offers to install the live wallpaper plugin. */
    private static final String METHOD_LIVE_WALLPAPER_PLUGIN = "showOnlineWallpaperDialogAndPluginInstall";

    /**
     * Set through setContainerView; while it is null the theme title is not passed on.
     */
    public WelravexContainerView containerView;
    public WallpaperThemePresenter presenter;
    public View panelView;
    public TextView titleView;
    public TextView currentThemeView;
    public RecyclerView themeList;
    public View loadingView;
    public TextView emptyView;
    /**
     * Exists from construction, before any view, so presenter callbacks can fill it early;
     * getContentView attaches it to the list on inflation.
     */
    public final ThemeAdapter adapter = new ThemeAdapter();
    /** resId of the current theme, null while unknown. */
    public String currentResId;

    public OfficialThemePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The panel passes itself as the presenter's view, so presenter results come back through
        // this class's callbacks.
        presenter = new WallpaperThemePresenter(this, context);
        CornerRadiusManager.getInstance().registerView(TAG, this);
    }

    @Override
    public View getContentView() {
        // Inflates once and caches the result, so later calls return the same view. It is inflated
        // with attachToRoot false and is not attached here.
        if (panelView == null) {
            panelView = LayoutInflater.from(context).inflate(R.layout.official_theme_panel_layout, this, false);
            panelView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            titleView = panelView.findViewById(R.id.official_theme_title);
            currentThemeView = panelView.findViewById(R.id.official_theme_current);
            loadingView = panelView.findViewById(R.id.official_theme_loading);
            emptyView = panelView.findViewById(R.id.official_theme_empty);
            themeList = panelView.findViewById(R.id.official_theme_list);
            themeList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            themeList.setAdapter(adapter);
            // The adapter may already hold items from an earlier showThemes, so the empty message
            // is set at once from its current count.
            updateEmptyState();
        }
        return panelView;
    }

    @Override
    public View getDefaultContentView() {
        return null;
    }

    /**
     * Runs on every show of the container: the content is attached, coloured and the themes are
     * loaded again.
     */
    public void onShow() {
        // Attaches, recolours, then asks the presenter for fresh data. refreshThemes tolerates a
        // panelView that does not exist yet through its null check.
        attachContentView();
        refreshThemes();
        presenter.refresh();
    }

    public void setContainerView(WelravexContainerView containerView) {
        this.containerView = containerView;
    }

    /**
     * Runs when the panel window is hidden: the list goes back to its start for the next show.
     */
    public void updateThemeList() {
        if (themeList != null) {
            themeList.scrollToPosition(0);
        }
        // Rebinds every row even when themeList is null, so bindings pick up the current colours
        // and mark.
        adapter.notifyDataSetChanged();
    }

    /**
     * The shared theme data was dropped: a new presenter follows the new manager, and the list is
     * emptied and loaded again through it.
     */
    public void resetThemeData() {
        // Replacing the presenter before the refresh at the end means the reload comes through the
        // new one.
        presenter = new WallpaperThemePresenter(this, context);
        // A null id matches no row, so every mark disappears until a current theme is reported
        // again.
        currentResId = null;
        // setItems notifies the adapter itself, so the list empties at once.
        adapter.setItems(new ArrayList<>());
        if (currentThemeView != null) {
            // Cleared directly because setCurrentTheme skips empty names.
            currentThemeView.setText(null);
        }
        updateEmptyState();
        presenter.refresh();
    }

    /**
     * Applies the day or night colours.
     */
    public void refreshThemes() {
        updateBackground();
        if (panelView != null) {
            // These are the same two colour resources onBindViewHolder uses for each row name;
            // keep both places in step.
            int textColor = context.getColor(NightModeHelper.isNightModeEnabled()
                    ? R.color.official_theme_curr_theme_title_night : R.color.official_theme_shrank_text_color);
            // The text views are found together with panelView, so the guard above also covers
            // them.
            titleView.setTextColor(textColor);
            currentThemeView.setTextColor(textColor);
            emptyView.setTextColor(textColor);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCurrentThemeInfo(CurThemeInfoRes currentThemeInfo) {
        // A null result is ignored, leaving the current mark and label as they are.
        if (currentThemeInfo == null) {
            return;
        }
        setCurrentTheme(currentThemeInfo.getResId(), currentThemeInfo.getName());
    }

    @Override
    public void onThemeLoaded(ResItem resItem) {
        // Expects a non-null item, since resId and name are read from it directly.
        setCurrentTheme(resItem.resId, resItem.name);
    }

    /**
     * A theme with a live wallpaper waits for the theme store's check. When the live wallpaper is
     * missing, the theme store is asked to offer it.
     */
    @Override
    public void onLiveWallpaperState(boolean isSticky, ResItem resItem, boolean isDataTracing) {
        PelsaLiaLog.debug(TAG, "onLiveWallpaperState installed: " + isSticky + ", item: " + resItem);
        // Only a false isSticky triggers the request; resItem and isDataTracing are used only in
        // the log.
        if (!isSticky) {
            presenter.applyWallpaperSetting(METHOD_LIVE_WALLPAPER_PLUGIN, 1);
        }
    }

    @Override
    public void showThemes(List themeList) {
        // setItems casts each element to ResItem, so a list holding another type fails there with
        // ClassCastException.
        adapter.setItems(themeList);
        updateEmptyState();
    }

    @Override
    public void setLoading(boolean isLoading) {
        if (loadingView != null) {
            // Before inflation loadingView is null and the flag has no effect; updateEmptyState
            // then counts the panel as not loading.
            loadingView.setVisibility(isLoading ? VISIBLE : GONE);
        }
        // Must follow the visibility change, because updateEmptyState decides from loadingView's
        // visibility.
        updateEmptyState();
    }

    @Override
    public void showThemeDetail(ResItem resItem) {
        setCurrentTheme(resItem.resId, resItem.name);
    }

    @Override
    public void onThemeApplied(ResItem resItem, boolean isDataTracing) {
        PelsaLiaLog.debug(TAG, "onThemeApplied " + resItem.name + ", tracing: " + isDataTracing);
        setCurrentTheme(resItem.resId, resItem.name);
    }

    @Override
    public void onThemeChanged() {
        adapter.notifyDataSetChanged();
    }

    public final void setCurrentTheme(String resId, String name) {
        currentResId = resId;
        // An empty or null name leaves the old label and container title in place while the id
        // still changes, so the mark can move without the label.
        if (currentThemeView != null && !TextUtils.isEmpty(name)) {
            currentThemeView.setText(name);
        }
        if (containerView != null && !TextUtils.isEmpty(name)) {
            containerView.setThemeTitle(name);
        }
        // Rebinds every row because both the old and the new current row change; onBindViewHolder
        // computes the mark from currentResId.
        adapter.notifyDataSetChanged();
    }

    public final void updateEmptyState() {
        if (emptyView != null) {
            // Loading counts only when the spinner exists and is visible. With zero items and the
            // spinner GONE the empty message shows; with zero items while loading it stays hidden.
            boolean loading = loadingView != null && loadingView.getVisibility() == VISIBLE;
            emptyView.setVisibility(adapter.getItemCount() == 0 && !loading ? VISIBLE : GONE);
        }
    }

    public final void onThemeClick(ResItem item) {
        PelsaLiaLog.debug(TAG, "apply theme " + item.name);
        // Always passes true as the second argument. The mark is not moved here; it moves when the
        // presenter reports back through a current-theme callback.
        presenter.applyTheme(item, true);
    }

    /**
     * An inner class, so it can read the panel's currentResId and context and call onThemeClick.
     */
    public class ThemeAdapter extends RecyclerView.Adapter<ThemeHolder> {
        public final List<ResItem> items = new ArrayList<>();

        /**
         * Copies the elements into its own list, so later changes to the caller's list are not
         * seen; null leaves the list empty.
         */
        public void setItems(List themes) {
            items.clear();
            if (themes != null) {
                for (Object theme : themes) {
                    items.add((ResItem) theme);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.official_theme_item, parent, false);
            return new ThemeHolder(view);
        }

        @Override
        public void onBindViewHolder(ThemeHolder holder, int position) {
            ResItem item = items.get(position);
            // A null resId never matches, so items without an id are never marked, and a null
            // currentResId marks none.
            boolean current = item.resId != null && item.resId.equals(currentResId);
            holder.name.setText(item.name);
            holder.name.setTextColor(context.getColor(NightModeHelper.isNightModeEnabled()
                    ? R.color.official_theme_curr_theme_title_night : R.color.official_theme_shrank_text_color));
            holder.currentMark.setVisibility(current ? VISIBLE : GONE);
            holder.itemView.setSelected(current);
            holder.itemView.setContentDescription(item.name);
            // When the converted path is empty the image is cleared, so a recycled holder does not
            // keep the previous row's thumbnail.
            String thumb = ThemeResourceUtils.toContentUri(item.thumbPath);
            if (TextUtils.isEmpty(thumb)) {
                Glide.with(holder.image).clear(holder.image);
            } else {
                Glide.with(holder.image).load(Uri.parse(thumb)).into(holder.image);
            }
            // Each bind sets a new listener capturing this row's item, so a recycled holder
            // applies the item it now shows.
            holder.itemView.setOnClickListener(v -> onThemeClick(item));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Static, so it holds no panel reference; it looks up the three child views once per inflated
     * row.
     */
    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final TextView name;
        public final ImageView currentMark;

        public ThemeHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.official_theme_item_image);
            name = itemView.findViewById(R.id.official_theme_item_name);
            currentMark = itemView.findViewById(R.id.official_theme_item_current);
        }
    }
}
