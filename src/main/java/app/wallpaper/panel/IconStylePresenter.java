/*
 * Builds the list of icon-style color items for an icon style panel and hands it to that panel on
 * the main thread once XML parsing has reported in at least twice. Each build starts a fresh list
 * in this order: a wallpaper-color entry, a colorful entry, theme simple colors, sixteen built-in
 * presets, then custom theme colors, skipping any null source. selectItem toggles that same list,
 * and a pair of style ints records the current and target style so callers can test for a change.
 */
package app.wallpaper.panel;

import app.imagecache.CustomThemeFilesUtil;
import app.imagecache.PelsaLiaLog;
import app.imagecache.ThemeConfig;
import app.wallpaper.deform.DeformWallpaperStyleItem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.moodcube.ui.welravex.IconStyleDeformPanel;

import java.util.ArrayList;
import java.util.List;

public class IconStylePresenter implements WelravexContainerView.OnParseXmlEndListener {
    public IconStyleDeformPanel panel;
    public ArrayList<DeformWallpaperStyleItem> items = new ArrayList();
    public int currentStyle = 1;
    public int targetStyle = 1;
    /**
     * Static, so the callback count is shared by every presenter instance rather than kept per
     * panel.
     */
    public static int updateCount = 0;
    public Context context;
    /**
     * Each preset holds three comma-separated hex colors. The preset at index i becomes an item
     * with detail path local_color(i+1) and icon simple_color_(i+1), so index 0 maps to
     * local_color1.
     */
    public String[] colorPresets = new String[]{"#ffffff,#f34d7e,#ffd062", "#ffffff,#3c79c3,#f4d15d", "#ffffff,#443e3e,#fb475f", "#ffffff,#443e3e,#f7d052", "#fff4ed,#d96044,#ffa437", "#f1fff0,#368e5f,#95e45a", "#eef5ff,#435fa3,#65b4ec", "#ffffff,#ff5959,#b2e488", "#ffffff,#5257cd,#b2e488", "#ffffff,#9956db,#fcc17e", "#ffffff,#4d707d,#b0ce99", "#ffffff,#ca7e55,#fcdc6b", "#ffffff,#6364a9,#fcb2a1", "#ffffff,#5f6066,#ddb595", "#ffffff,#5f6066,#aec998", "#ffffff,#444444,#a4a4a4"};
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public int getCurrentStyle() {
        return this.currentStyle;
    }

    public int getTargetStyle() {
        return this.targetStyle;
    }

    public IconStylePresenter(Context context, IconStyleDeformPanel panel) {
        this.context = context;
        this.panel = panel;
    }

    public List buildItems() {
        // The list is replaced rather than cleared, so a list already handed to the panel keeps
        // its old contents when this runs again.
        this.items = new ArrayList();
        DeformWallpaperStyleItem wallpaperColorItem = new DeformWallpaperStyleItem();
        wallpaperColorItem.setIcon(this.context.getDrawable(R.drawable.simple_color_wallpaper_absorb));
        wallpaperColorItem.setDetailPath("wallpaper_color");
        this.items.add(wallpaperColorItem);
        DeformWallpaperStyleItem colorfulItem = new DeformWallpaperStyleItem();
        colorfulItem.setIcon(this.context.getDrawable(R.drawable.icon_style_colorful));
        colorfulItem.setDetailPath("colorful_color");
        this.items.add(colorfulItem);
        List colors = ThemeConfig.getSimpleColors();
        if (colors != null) {
            this.items.addAll(colors);
        }

        int i;
        for(i = 0; i < this.colorPresets.length; ++i) {
            DeformWallpaperStyleItem item = new DeformWallpaperStyleItem();
            item.setPreviewPath(this.colorPresets[i]);
            item.setThumbnailPath("true,true");
            StringBuilder builder = new StringBuilder();
            builder.append("local_color");
            builder.append(i + 1);
            item.setDetailPath(builder.toString());
            builder = new StringBuilder();
            builder.append("simple_color_");
            builder.append(i + 1);
            // The icon is resolved by name at runtime, so every preset needs a drawable named
            // simple_color_N in the app package, with N counting from 1.
            item.setIcon(MoodCubeApplication.getInstance().getDrawable(MoodCubeApplication.getInstance().getResources().getIdentifier(builder.toString(), "drawable", MoodCubeApplication.getInstance().getPackageName())));
            this.items.add(item);
        }

        colors = CustomThemeFilesUtil.getSimpleColors();
        if (colors != null) {
            this.items.addAll(colors);
        }

        return this.items;
    }

    @Override
    public void onParseXmlEnd(final boolean result) {
        // 至少回调两次后才刷新数据
        ++updateCount;
        // The first call only counts. Every call from the second onward rebuilds the list and
        // delivers it.
        if (updateCount < 2) {
            return;
        }

        final ArrayList colorItems = (ArrayList) this.buildItems();
        PelsaLiaLog.debug("IconStyleDeformPresenter", "IconStyleDeformPanel size " + colorItems.size());
        // The list built on the calling thread is captured and passed to the panel on the main
        // looper, together with the parse result.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((IconStyleDeformPanel)IconStylePresenter.this.panel).setSimpleColorData(result, colorItems);
            }
        });
    }

    /**
     * Enables only the item at index and disables the rest. An index outside the list, including a
     * negative one, disables every item.
     */
    public void selectItem(int index) {
        if (!this.items.isEmpty()) {
            for(int i = 0; i < this.items.size(); ++i) {
                DeformWallpaperStyleItem item = (DeformWallpaperStyleItem)this.items.get(i);
                if (i == index) {
                    item.setEnabled(true);
                } else {
                    item.setEnabled(false);
                }
            }
        }

    }

    public boolean hasStyleChanged() {
        return this.currentStyle != this.targetStyle;
    }

    public void setCurrentStyle(int currentStyle) {
        this.currentStyle = currentStyle;
    }

    public void setTargetStyle(int targetStyle) {
        this.targetStyle = targetStyle;
    }
}
