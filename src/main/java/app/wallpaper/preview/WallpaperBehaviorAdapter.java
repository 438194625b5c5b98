/*
 * Turns a list of ResItem entries into behavior-wallpaper rows and adds one extra trailing row
 * that serves as an add-more entry. Item rows reuse the base adapter's thumbnail, focus,
 * accessibility and download binding, then position the name and apply a day or night focus
 * background. The trailing row gets view type 1000, is inflated with its own layout and theme, and
 * sends taps to the listener held in clickListener. That listener is read only when the trailing
 * row is created.
 */
package app.wallpaper.preview;

import accessibility.AccessibilityUtils;
import app.imagecache.Utilities;
import ui.nightmode.NightModeHelper;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.BehaviorWallpaperType;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

public class WallpaperBehaviorAdapter extends WallpaperItemAdapter {
    /**
     * Captured by the add-more holder when it is created, so changing it afterwards does not reach
     * a row that already exists.
     */
    public View.OnClickListener clickListener;

    /**
     * The whole inflated item view takes the click listener, so a tap anywhere on the row triggers
     * it.
     */
    public static class AddMoreViewHolder extends BaseWallpaperViewHolder {
        public AddMoreViewHolder(View view, View.OnClickListener onClickListener) {
            super(view);
            view.setOnClickListener(onClickListener);
        }
    }

    /**
     * Built with the adapter itself as its click listener (see onCreateViewHolder), which routes
     * item taps to the base adapter's onClick.
     */
    public static class BehaviorViewHolder extends BaseWallpaperViewHolder {
        public TextView nameView;

        public BehaviorViewHolder(View view, View.OnClickListener onClickListener) {
            super(view, onClickListener);
            this.nameView = (TextView) view.findViewById(R.id.wallpaper_name);
        }
    }

    public WallpaperBehaviorAdapter(Context context) {
        super(context);
    }

    @Override
    public String getTypeName(ResItem resItem) {
        // Returns a label only for category 13 items whose wallpaper name differs from their type
        // name according to BehaviorWallpaperType. Otherwise it returns null, which keeps the name
        // centered and hides the download label for local items.
        if (resItem.category != 13 || BehaviorWallpaperType.isWallpaperNameSameWithTypeName(resItem.behaviortype)) {
            return null;
        }
        return resItem.getBehaviorTypeName();
    }

    @Override
    public String getThumbnailPath(ResItem resItem) {
        // An empty or null extraThumbnail falls back to thumbPath.
        return !TextUtils.isEmpty(resItem.extraThumbnail) ? resItem.extraThumbnail : resItem.thumbPath;
    }

    @Override
    public int getPlaceholderResId() {
        return R.drawable.welravex_wallpaper_expand_behavior_placeholder;
    }

    @Override
    public int getErrorResId() {
        return R.drawable.welravex_wallpaper_expand_behavior_placeholder;
    }

    @Override
    public boolean showFileSize() {
        return true;
    }

    @Override
    public void bindViewHolder(BaseWallpaperViewHolder baseWallpaperViewHolder, int position) {
        // Only item rows are bound. The add-more holder at position items.size() falls through,
        // which also keeps items.get from going past the end of the list.
        if (baseWallpaperViewHolder instanceof BehaviorViewHolder) {
            BehaviorViewHolder behaviorViewHolder = (BehaviorViewHolder) baseWallpaperViewHolder;
            // The base bind runs first and sets the thumbnail, focus, spoken description and
            // download badge.
            super.bindViewHolder(baseWallpaperViewHolder, position);
            ResItem resItem = (ResItem) this.items.get(position);
            behaviorViewHolder.nameView.setText(resItem.name);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) behaviorViewHolder.nameView.getLayoutParams();
            // Rule 15 with -1 is RelativeLayout.CENTER_VERTICAL set to TRUE, so the name defaults
            // to vertical centering.
            layoutParams.addRule(15, -1);
            // Without a type label the name stays centered. With a label, the rule is removed only
            // when Utilities.isSdkAtLeast(17) holds; otherwise the name stays centered.
            if (getTypeName(resItem) == null)
                layoutParams.addRule(15, -1);
            else if (Utilities.isSdkAtLeast(17))
                layoutParams.removeRule(15);

            // The params are set again so the rule change takes effect on the recycled view.
            behaviorViewHolder.nameView.setLayoutParams(layoutParams);
            // The early return keeps the day background below from overwriting the night one.
            if (NightModeHelper.isNightModeEnabled()) {
                behaviorViewHolder.focusBackground.setBackground(context.getDrawable(R.drawable.welravex_wallpaper_expand_behavior_focus_bg_night));
                return;
            }
            behaviorViewHolder.focusBackground.setBackground(context.getDrawable(R.drawable.welravex_wallpaper_expand_behavior_focus_bg));
        }
    }

    // One extra trailing item opens more behavior wallpapers
    @Override
    public int getItemCount() {
        // With 4 items the count is 5 and position 4 is the add-more row. A null list still gives
        // 1.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position equal to the base count, one past the last item, gets type 1000, which
        // onCreateViewHolder maps to the add-more layout.
        return position == super.getItemCount() ? 1000 : super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only returns BaseWallpaperViewHolder
        // subclasses.
        bindViewHolder((BaseWallpaperViewHolder) viewHolder, position);
    }

    @Override
    public BaseWallpaperViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == 1000) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.item_wallpaper_behavior_add_more, viewGroup, false);
            View findViewById = inflate.findViewById(R.id.behavior_more_layout);
            TextView textView = (TextView) inflate.findViewById(R.id.more_behavior_wallpaper);
            ImageView imageView = (ImageView) inflate.findViewById(R.id.wallpaper_image);
            // In night mode the text color always changes, but the two backgrounds change only
            // when Utilities.isSdkAtLeast(16) holds.
            if (NightModeHelper.queryNightMode()) {
                if (Utilities.isSdkAtLeast(16)) {
                    findViewById.setBackground(this.context.getDrawable(R.drawable.item_wallpaper_behavior_add_more_bg_night));
                    imageView.setBackground(this.context.getDrawable(R.drawable.ic_enter_night));
                }
                textView.setTextColor(this.context.getColor(R.color.welravex_wallpaper_expand_behavior_add_more_color_night));
            }
            findViewById.setContentDescription(this.context.getString(R.string.more_behavior_wallpaper));
            AccessibilityUtils.setAccessibilityAction(inflate, this.context.getString(R.string.speech_text_btn), this.context.getString(R.string.speech_text_opera_activation), false);
            // The current clickListener is fixed into this holder here.
            return new AddMoreViewHolder(inflate, this.clickListener);
        }
        View inflate2 = LayoutInflater.from(context).inflate(R.layout.item_wallpaper_behavior_list, viewGroup, false);
        // The adapter passes itself, so item taps reach WallpaperItemAdapter.onClick through the
        // position tag.
        return new BehaviorViewHolder(inflate2, this);
    }

    public void setClickListener(View.OnClickListener onClickListener) {
        // This affects only add-more rows created after the call.
        this.clickListener = onClickListener;
    }
}
