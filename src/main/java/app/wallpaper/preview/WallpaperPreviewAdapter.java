/*
 * Adapter for a looping strip of wallpaper previews. It reports Integer.MAX_VALUE items whenever
 * the list is non-empty and maps each adapter position onto the real list by modulo, so the items
 * repeat endlessly. Binding loads each thumbnail with Glide; for the item whose thumbPath equals
 * the current wallpaper path, it shows the cached preview bitmap or loads that path instead, and
 * it sets matching accessibility text. Each view stores its real index as a tag, and clicks report
 * that index to the listener. Holders show focus by scaling between 1 and 1.1818181, fading the
 * focus icon and background in step.
 */
package app.wallpaper.preview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import accessibility.AccessibilityUtils;
import app.valrilor.ThemeResourceUtils;
import app.imagecache.PelsaLiaLog;
import app.theme.ThemeUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.ObjectKey;
import ui.nightmode.NightModeHelper;

import java.util.List;

public class WallpaperPreviewAdapter extends RecyclerView.Adapter<WallpaperPreviewAdapter.PreviewViewHolder>
        implements View.OnClickListener {

    public static final String TAG = "h1";
    public final Context context;
    public List items;
    public OnItemClickListener listener;

    public WallpaperPreviewAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List items) {
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public final int getRealCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Example: with 5 items, position 12 maps to 2, and -3 gives -3 % 5 = -3, plus 5 = 2. Returns
     * -1 when the list is empty.
     */
    public final int getPositionIndex(int pos) {
        int realCount = getRealCount();
        if (realCount == 0) {
            return -1;
        }
        int index = pos % realCount;
        return index < 0 ? index + realCount : index;
    }

    @Override
    public int getItemCount() {
        // An empty list reports 0, so bindItem never runs with index -1.
        return getRealCount() > 0 ? Integer.MAX_VALUE : 0;
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_preview, parent,
                false);
        return new PreviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PreviewViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(PreviewViewHolder holder, int position) {
        int pos = getPositionIndex(position);
        // The tag holds the real index, not the adapter position. onClick reads it back.
        holder.itemView.setTag(pos);
        // Every element of items must be a ResItem.
        ResItem item = (ResItem) items.get(pos);
        // Show flag only for behavior and live wallpapers.
        int visibility =
                item.isLiveWallpaper() || item.isBehaviorWallpaper() ? View.VISIBLE : View.GONE;
        holder.liveFlag.setVisibility(visibility);
        // TextUtils.equals counts two nulls as equal, so an item with no thumbPath matches when
        // currentPath is also null.
        boolean isCurrentWallpaper = TextUtils.equals(item.thumbPath, ThemeResourceUtils.currentPath);
        PelsaLiaLog.debug(TAG,
                "onBindViewHolder" + "  item.thumbPath:" + item.thumbPath + " isCurrentWallpaper: "
                        + (isCurrentWallpaper ? "true" : "false"));
        String extraText = ThemeUtils.getWallpaperTypeName(context, item);
        if (isCurrentWallpaper) {
            // The in-memory bitmap is preferred. Clearing Glide first stops a pending request from
            // overwriting it.
            if (ThemeResourceUtils.previewBitmap != null) {
                Glide.with(context).clear(holder.previewImage);
                holder.previewImage.setImageBitmap(ThemeResourceUtils.previewBitmap);
            } else {
                // Set preview path of current wallpaper.
                Glide.with(context).asBitmap()
                        .load(Uri.parse(ThemeResourceUtils.toContentUri(ThemeResourceUtils.currentPath)))
                        .signature(new ObjectKey(ThemeResourceUtils.currentType)).skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(
                        R.drawable.wallpaper_preview_default_item_image).into(holder.previewImage);
            }
            String announce =
                    String.format(context.getString(R.string.speech_text_wallpaper_current_checked),
                            extraText);
            holder.itemView.setContentDescription(announce);
            ThemeUtils.disableAccessibilityClick(holder.itemView);
        } else {
            // Set thumbnail path of wallpapers to apply.
            Glide.with(context).asBitmap().load(Uri.parse(ThemeResourceUtils.toContentUri(item.thumbPath)))
                    .skipMemoryCache(false).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(
                            R.drawable.wallpaper_preview_default_item_image).into(holder.previewImage);

            holder.itemView.setContentDescription(extraText);
            String announce2 = context.getString(R.string.speech_text_btn);
            String push = context.getString(R.string.speech_text_opera_activation);
            AccessibilityUtils.setAccessibilityText(holder.itemView, announce2, push, false);
        }

        // Recycled items may be changed scales.
        holder.cancelAnimation();
        holder.setScale(1);
        if (NightModeHelper.isNightModeEnabled()) {
            holder.focusBg.setBackground(
                    context.getDrawable(R.drawable.welravex_wallpaper_preview_origin_focus_bg_night)
            );
        } else {
            holder.focusBg.setBackground(
                    context.getDrawable(R.drawable.welravex_wallpaper_preview_origin_focus_bg)
            );
        }
    }

    @Override
    public void onClick(View view) {
        // Views without an Integer tag, or clicks with no listener, are ignored.
        if (view.getTag() instanceof Integer && listener != null) {
            int position = ((Integer) view.getTag()).intValue();
            listener.onItemClick(position);
        }
    }

    public class PreviewViewHolder extends RecyclerView.ViewHolder
            implements ValueAnimator.AnimatorUpdateListener {
        public ImageView previewImage;
        public ImageView liveFlag;
        public ImageView focusIcon;
        public ImageView focusBg;

        public final Interpolator interpolator = new LinearInterpolator();
        public ValueAnimator animator;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            // One listener, the adapter itself, serves every holder.
            itemView.setOnClickListener(WallpaperPreviewAdapter.this);
            previewImage = itemView.findViewById(R.id.preview_image);
            previewImage.setClipToOutline(true);
            focusIcon = itemView.findViewById(R.id.focus_icon);
            focusBg = itemView.findViewById(R.id.focus_bg);
            liveFlag = itemView.findViewById(R.id.live_wallpaper_flag_preview);
        }

        public void cancelAnimation() {
            if (animator != null && animator.isRunning()) {
                animator.cancel();
            }
        }

        public void setFocused(boolean focused, boolean animated) {
            cancelAnimation();

            // A focused item is scaled to 1.1818181, an unfocused one to 1.
            float scale = itemView.getScaleX();
            // The exact float comparison works because settled scales are set from these same
            // constants. A value mid-animation falls through and animates on from where it is.
            if ((focused && scale == 1.1818181F) || (
                    !focused && scale == 1)) {
                return;
            }
            if (!animated) {
                setScale(focused ? 1.1818181F : 1);
                return;
            }

            if (focused) {
                animator = ValueAnimator.ofFloat(scale, 1.1818181F);
                // The duration is proportional to the distance left, and 0.18181813 is the full
                // range, so a full move takes 250 ms. Example: from scale 1.0909090, (1.1818181 -
                // 1.0909090) * 250 / 0.18181813 gives about 125 ms.
                animator.setDuration(
                        (long) ((1.1818181F - scale) * 250.0F / 0.18181813F));
            } else {
                animator = ValueAnimator.ofFloat(scale, 1);
                animator.setDuration((long) ((scale - 1) * 250.0F / 0.18181813F));
            }
            animator.setInterpolator(interpolator);
            animator.addUpdateListener(this);
            // The field is cleared on end and on cancel, so cancelAnimation only sees an animator
            // that is still live.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    PreviewViewHolder.this.animator = null;
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    PreviewViewHolder.this.animator = null;
                }
            });
            animator.start();
        }

        public void setScale(float scale) {
            itemView.setScaleX(scale);
            itemView.setScaleY(scale);
            // Alpha follows the scale: 1 gives 0, and 1.1818181 gives 1.
            focusIcon.setAlpha((scale - 1) / 0.18181813F);
            focusBg.setAlpha((scale - 1) / 0.18181813F);
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animator) {
            // ofFloat animates Float values, so this cast holds.
            float factor = (float) animator.getAnimatedValue();
            setScale(factor);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
