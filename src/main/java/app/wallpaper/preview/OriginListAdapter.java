/*
 * Supplies the origin-list variant of the wallpaper item adapter. The base class binds the shared
 * parts of each item, and these overrides supply the thumbnail path and the placeholder and error
 * images, with no type name and no file size. Binding then adds a live-wallpaper flag and a focus
 * background chosen by night mode. Each holder is inflated from the origin item layout, with the
 * adapter as its click listener.
 */
package app.wallpaper.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import ui.nightmode.NightModeHelper;

public class OriginListAdapter extends WallpaperItemAdapter {
    public OriginListAdapter(Context context) {
        super(context);
    }

    @Override
    public String getTypeName(ResItem item) {
        return null;
    }

    @Override
    public String getThumbnailPath(ResItem item) {
        return item.thumbPath;
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.wallpaper_origin_default_item_image;
    }

    @Override
    public int getErrorResId() {
        return R.drawable.welravex_wallpaper_expand_origin_placeholder;
    }

    @Override
    public boolean showFileSize() {
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((OriginViewHolder)holder, position);
    }

    public void bindItemView(OriginViewHolder holder, int position) {
        // Base binding runs first. The lines after it read the same position from items and set
        // only the views this subclass adds or restyles.
        super.bindViewHolder(holder, position);
        Object item = items.get(position);
        // GONE rather than INVISIBLE, so a static wallpaper's item leaves no empty space where the
        // flag would be.
        holder.liveFlag.setVisibility(
            ((ResItem)item).isLiveWallpaper() ? View.VISIBLE : View.GONE
        );
        // Night mode is read on every bind, so a rebind after a mode change picks the matching
        // focus background.
        if (NightModeHelper.isNightModeEnabled()) {
            holder.focusBackground.setBackground(
                context.getDrawable(R.drawable.welravex_wallpaper_expand_origin_focus_bg_night)
            );
        } else {
            holder.focusBackground.setBackground(
                context.getDrawable(R.drawable.welravex_wallpaper_expand_origin_focus_bg)
            );
        }
    }

    @Override
    public OriginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(
            R.layout.item_wallpaper_origin_list,
            parent,
            false
        );
        // The adapter itself is handed to each holder as its click listener.
        return new OriginViewHolder(v, this);
    }

    public static class OriginViewHolder extends BaseWallpaperViewHolder {
        public final ImageView liveFlag;
        public OriginViewHolder(View view, View.OnClickListener listener) {
            super(view, listener);
            liveFlag = (ImageView) view.findViewById(R.id.live_wallpaper_flag);
        }
    }
}
