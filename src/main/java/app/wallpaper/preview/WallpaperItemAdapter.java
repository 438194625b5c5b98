/*
 * An abstract RecyclerView adapter for wallpaper thumbnails that tracks a selected and a focused
 * position over a list of ResItem entries. Subclasses supply the thumbnail path, the placeholder
 * and error drawables, an optional type label and whether file sizes are shown. bindViewHolder
 * loads the thumbnail with Glide, sets focus, builds the spoken description and shows a download
 * badge for the item's state. onClick finds the tapped position through the tag set during binding
 * and passes it to SelectionListener. updateSelection records positions in changedPositions so
 * their next bind animates the focus change.
 */
package app.wallpaper.preview;

import accessibility.AccessibilityUtils;
import app.valrilor.ThemeResourceUtils;
import app.download.DownloadStatus;
import app.imagecache.Utilities;
import app.theme.ThemeUtils;
import app.wallpaper.panel.WallpaperPreviewPresenter;
import app.wallpaper.ui.WallpaperStats;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.HashSet;
import java.util.List;

public abstract class WallpaperItemAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    public final Context context;
    /**
     * Positions whose next bind animates focus. Each entry is removed when that bind consumes it.
     */
    public HashSet changedPositions = new HashSet();
    /**
     * -1 means no focused row.
     */
    public int focusPosition = -1;
    /**
     * A null list counts as empty.
     */
    public List items;
    public SelectionListener listener;
    /**
     * -1 means nothing is selected.
     */
    public int selectedPosition = -1;

    public interface SelectionListener {
        void onItemSelected(int position);
    }

    public abstract int getErrorResId();

    public abstract int getPlaceholderResId();

    public abstract String getThumbnailPath(ResItem resItem);

    public abstract String getTypeName(ResItem resItem);

    public abstract boolean showFileSize();

    public WallpaperItemAdapter(Context context) {
        this.context = context;
    }

    public boolean isSelected(int position) {
        return position == this.selectedPosition;
    }

    public void bindViewHolder(BaseWallpaperViewHolder viewHolder, int position) {
        ResItem resItem = (ResItem) this.items.get(position);
        String thumbnail = getThumbnailPath(resItem);
        String contentUri = ThemeResourceUtils.toContentUri(thumbnail);
        Uri uri = Uri.parse(contentUri);
        // For the thumbnail at the current path, the request is keyed with currentType, so a
        // changed type gives a new cache key instead of an old bitmap. Other thumbnails use the
        // default key, and disk caching is off in both cases.
        if (TextUtils.equals(thumbnail, ThemeResourceUtils.currentPath)) {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context)
                    .asBitmap().load(uri).signature(new ObjectKey(ThemeResourceUtils.currentType))).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.NONE)).error(getErrorResId())).placeholder(getPlaceholderResId())).into(viewHolder.image);
        } else {
            ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(this.context)
                    .asBitmap().load(uri).skipMemoryCache(false)).diskCacheStrategy(DiskCacheStrategy.NONE)).error(getErrorResId())).placeholder(getPlaceholderResId())).into(viewHolder.image);
        }
        // onClick reads this tag back to learn which position was tapped.
        viewHolder.image.setTag(R.id.wallpaper_image, Integer.valueOf(position));
        // A pending animated change is used once; every other bind sets focus without animation.
        if (this.changedPositions.contains(position)) {
            this.changedPositions.remove(position);
            viewHolder.setFocusAnimated(isSelected(position));
        } else {
            viewHolder.setFocused(isSelected(position));
        }
        View view = viewHolder.image;
        String wallpaperTypeName = ThemeUtils.getWallpaperTypeName(this.context, resItem);
        // Selected rows read the checked-already string, the type name and the button string.
        // Other rows read the type name, the button string and the execution suffix, separated by
        // commas.
        String[] strArr = new String[5];
        if (isSelected(position)) {
            strArr[0] = this.context.getString(R.string.speech_text_checked_already);
        } else {
            strArr[0] = wallpaperTypeName;
        }
        strArr[1] = ",";
        if (isSelected(position)) {
            strArr[2] = wallpaperTypeName;
        } else {
            strArr[2] = this.context.getString(R.string.speech_text_btn);
        }
        strArr[3] = ",";
        if (isSelected(position)) {
            strArr[4] = this.context.getString(R.string.speech_text_btn);
        } else {
            strArr[4] = this.context.getString(R.string.speech_text_wallpaper_execution_suffix);
        }
        view.setContentDescription(Utilities.concatToString(strArr));
        ThemeUtils.disableAccessibilityClick(viewHolder.image);
        // 0 is View.VISIBLE and 8 is View.GONE, so the new flag shows only for coming-soon items.
        viewHolder.newFlag.setVisibility(isComingSoon(resItem) ? 0 : 8);
        String str2;
        // A local item shows the badge only when getTypeName returns a label, and then as
        // COMPLETE. Non-local items show INIT (with the size when showFileSize is true),
        // WAIT_CANCEL, PAUSE or DOWNLOADING, the last two with progress.
        if (resItem.isLocal()) {
            str2 = getTypeName(resItem);
            if (str2 != null) {
                viewHolder.downloadView.setVisibility(View.VISIBLE);
                viewHolder.downloadHolder.setLabel(str2);
                viewHolder.downloadHolder.setStatus(DownloadStatus.COMPLETE);
                return;
            }
            viewHolder.downloadView.setVisibility(View.GONE);
        } else if (resItem.isNotDownloaded()) {
            viewHolder.downloadView.setVisibility(View.VISIBLE);
            if (showFileSize())
                viewHolder.downloadHolder.setSizeText(ThemeUtils.formatSizeText(resItem.fileSize));

            viewHolder.downloadHolder.setStatus(DownloadStatus.INIT);
        } else if (resItem.isWaitCancelDownload()) {
            viewHolder.downloadView.setVisibility(View.VISIBLE);
            viewHolder.downloadHolder.setStatus(DownloadStatus.WAIT_CANCEL);
        } else if (resItem.isDownloadPaused()) {
            viewHolder.downloadView.setVisibility(View.VISIBLE);
            viewHolder.downloadHolder.setProgress(resItem.progress);
            viewHolder.downloadHolder.setStatus(DownloadStatus.PAUSE);
        } else if (resItem.isDownloading()) {
            viewHolder.downloadView.setVisibility(View.VISIBLE);
            viewHolder.downloadHolder.setProgress(resItem.progress);
            viewHolder.downloadHolder.setStatus(DownloadStatus.DOWNLOADING);
        }
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    public void onRecycleItem(BaseWallpaperViewHolder viewHolder) {
        // Only the holder at the focus position has its task released.
        if (viewHolder.getAdapterPosition() == this.focusPosition)
            viewHolder.releaseTask();
    }

    public void clear() {
        // A notification is sent only if there was a list, so clearing an already empty adapter
        // does not redraw.
        boolean notify = this.items != null;
        this.items = null;
        this.selectedPosition = -1;
        this.focusPosition = -1;
        if (notify)
            notifyDataSetChanged();
    }

    public void selectPosition(int position) {
        // The range -1 to -1 can never hold a position of 0 or more, so both rows are rebound
        // without animation.
        updateSelection(position, -1, -1);
    }

    // Positions inside [firstPosition, lastPosition] are rebound with an animated focus change
    public void updateSelection(int position, int firstPosition, int lastPosition) {
        // For example, moving from 2 to 5 with range 0 to 10 rebinds both with animation; with
        // range 4 to 10, only row 5 animates, though both are rebound.
        if (this.selectedPosition != position) {
            int adapterPosition = this.selectedPosition;
            this.selectedPosition = position;
            if (adapterPosition >= 0) {
                if (adapterPosition >= firstPosition && adapterPosition <= lastPosition)
                    this.changedPositions.add(adapterPosition);

                notifyItemChanged(adapterPosition);
            }
            if (this.selectedPosition >= 0) {
                if (this.selectedPosition >= firstPosition && this.selectedPosition <= lastPosition)
                    this.changedPositions.add(this.selectedPosition);

                notifyItemChanged(this.selectedPosition);
            }
        }
    }

    public void setItemListener(SelectionListener listener) {
        this.listener = listener;
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setFocusPosition(int focusPosition) {
        // This works like updateSelection but without animation tracking; -1 clears focus.
        if (focusPosition != this.focusPosition) {
            int adapterPosition = this.focusPosition;
            this.focusPosition = focusPosition;
            if (adapterPosition >= 0)
                this.notifyItemChanged(adapterPosition);

            if (this.focusPosition >= 0)
                this.notifyItemChanged(this.focusPosition);
        }
    }

    public boolean isComingSoon(ResItem resItem) {
        long lastTimeMillis = WallpaperPreviewPresenter.getLastTimeMillis();
        // The item is coming soon only when both times are positive and the last time is earlier
        // than shelfTime; a zero or negative value on either side gives false.
        return lastTimeMillis > 0 && resItem.shelfTime > 0 && lastTimeMillis < resItem.shelfTime;
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag are ignored.
        if (view.getTag(R.id.wallpaper_image) instanceof Integer) {
            if (this.listener != null) {
                WallpaperStats.enableClickStats();
                this.listener.onItemSelected((Integer) view.getTag(R.id.wallpaper_image));
            }
            // The comparison runs after the listener returns, so if the listener has already
            // selected the tapped position, the tip is not spoken.
            if (((Integer) view.getTag(R.id.wallpaper_image)).intValue() != this.selectedPosition)
                AccessibilityUtils.getInstance().speak(this.context.getString(R.string.speech_tip_change_wallpaper_already));

        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        // Every recycled holder passes through onRecycleItem, which acts only at the focus
        // position.
        onRecycleItem((BaseWallpaperViewHolder) viewHolder);
    }
}
