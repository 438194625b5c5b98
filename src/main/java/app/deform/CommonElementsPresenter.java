/*
 * Builds the list of selectable color entries, restores the panel from the stored system settings,
 * and writes the user's color and corner choices back. When a write fails after a user tap, it
 * rewrites the previous choice once. The build starts in onParseXmlEnd, which rebuilds colorItems
 * and then posts initState to the main looper. initState either applies the theme defaults or
 * hands off to initDefaultState. colorItems, selectedPosition, cornerRadius and the initialized
 * flag are shared by the main thread, tasks on ThreadPools2 and the wallpaper listener.
 */
package app.deform;

import app.imagecache.CustomThemeFilesUtil;
import app.imagecache.PelsaLiaLog;
import app.imagecache.ThemeConfig;
import app.imagecache.ThreadPools2;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.imagecache.ViewUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPanel;

import app.valrilor.WallpaperValriLorManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Drives the common-elements panel and writes color mode, colors and corner level through
 * WallpaperValriLorManager. buildColorItems lays out colorItems as 0 wallpaper, 1 system
 * default, then theme models, four presets and custom colors.
 */
public class CommonElementsPresenter implements WelravexContainerView.OnParseXmlEndListener {
    /**
     * Fixed positions in colorItems: defaultIndex is the system default entry and wallpaperIndex
     * the wallpaper entry, matching the order in which buildColorItems adds them.
     */
    public static int defaultIndex = 1;
    /**
     * Static count of onParseXmlEnd calls, shared by every presenter instance.
     */
    public static int parseEndCount = 0;
    public static int wallpaperIndex = 0;

    public CommonElementsPanel panel;
    public Context context;
    /**
     * Copy-on-write, so readers can iterate while extractWallpaperColors replaces slot 0 from a
     * ThreadPools2 task. Every element is cast to ColorItem when read.
     */
    public CopyOnWriteArrayList colorItems;
    /**
     * Radius of the last corner level that was written without failure. It starts at the value_2
     * dimension, which getLevelForCornerRadius maps to level 1, and it is the fallback when a
     * corner write fails.
     */
    public int cornerRadius;
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set in onParseXmlEnd once the list is built and cleared by the wallpaper listener after a
     * state-1 event. While it is true, the listener skips re-applying index 1.
     */
    public boolean initialized = false;
    public boolean followTheme;
    /**
     * Index of the last color applied without failure; onColorSelected re-applies it as the
     * rollback target.
     */
    public int selectedPosition;
    public PelsaLiaWallpaperManager.WallpaperEventListener wallpaperListener;
    /**
     * Set before the system write, so unlike cornerRadius it can hold a level whose write failed.
     */
    public int cornerLevel;

    public CommonElementsPresenter(Context context, CommonElementsPanel panel) {
        this.context = context;
        this.panel = panel;
        this.cornerRadius = context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_2);
        this.colorItems = new CopyOnWriteArrayList();
    }

    /**
     * Writes the system color mode for index and, for indexes 2 and 3, the palette from model,
     * then reports a usage event with a tip string. Index 1 sets mode 1 and re-extracts wallpaper
     * colors into slot 0; its mode result is not checked, so it counts as success. model is read
     * only for 2 and 3, which lets selectColor pass null with index 1. Any other index writes
     * nothing and is reported as "0".
     */
    public final void applySystemColor(int index, MaterialColorModel model) {
        boolean modeSet = true;
        boolean colorSet = true;
        int colorIndex = -1;
        int colorValue = -1;
        String iconTip = "0";

        if (index == 0) {
            modeSet = WallpaperValriLorManager.setSystemColorMode(0);
        } else if (index == 1) {
            WallpaperValriLorManager.setSystemColorMode(1);
            extractWallpaperColors(PelsaLiaWallpaperManager.getInstance().loadWallpaperBitmap());
            iconTip = "1";
        } else if (index == 2 || index == 3) {
            modeSet = WallpaperValriLorManager.setSystemColorMode(index);
            PelsaLiaLog.debug("CommonElementsDeformPresenter", "setSystemColor materialColorModel =" + model.getPrimaryColor());
            colorSet = WallpaperValriLorManager.applySystemColorWheel(model);
            colorValue = model.getSystemPalette();
            colorIndex = model.getColorIndex();
            int startColor = WallpaperValriLorManager.getSystemColors()[0];
            int endColor = WallpaperValriLorManager.getSystemColors()[1];
            // For example, start 0xFF112233, end 0xFF445566 and a vcode index of 2 give
            // "#ff112233#ff445566#2".
            iconTip = "#" + Integer.toHexString(startColor) + "#" + Integer.toHexString(endColor) + "#" + model.getIndexForVcode();
        }

        PelsaLiaLog.debug("CommonElementsDeformPresenter",
                "setSystemColor mode: " + index + ", setModeSuccess =" + modeSet + ", setColorSuccess =" + colorSet
                        + ", colorIndex =" + colorIndex + ", color =" + colorValue + ", colorReport ="
                        + iconTip + "mDeformPanel.getCurrentTipTypeFomatToVcode() =" + panel.getCurrentTipTypeFomatToVcode());

        if (modeSet && colorSet) {
            PelsaLiaLog.debug("CommonElementsDeformPresenter", "setModeSuccess && setColorSuccess");
        } else {
            // applyColorAsync runs this method on ThreadPools2, so the toast is posted to the main
            // looper.
            handler.post(() -> showDeformFailedToast());
        }
        // Reported on every call, whether or not the writes succeeded.
        HashMap dataMap = new HashMap();
        dataMap.put("color", iconTip);
        VCodeReport.reportEventIfValid("A674|10025", dataMap);
    }

    public final void showDeformFailedToast() {
        Toast.makeText(this.context, R.string.deform_failed_to_use_config, 0).show();
    }

    /**
     * Re-reads the blur source bitmap and extracts its colors into slot 0. onColorSelected runs it
     * on ThreadPools2.
     */
    public final void onWallpaperChanged() {
        Bitmap bitmap = PelsaLiaWallpaperManager.getInstance().getBlurSourceBitmap();
        extractWallpaperColors(bitmap);
    }

    public static int getDefaultIndex() {
        return defaultIndex;
    }

    /**
     * An unset setting counts as on, because the default is 1.
     */
    public static boolean isFollowThemeEnabled() {
        return android.provider.Settings.System.getInt(MoodCubeApplication.getInstance().getContentResolver(), "pelsalia_common_elements_follow_theme", 1) == 1;
    }

    public static int getWallpaperIndex() {
        return wallpaperIndex;
    }

    public static void refreshWallpaper() {
        PelsaLiaWallpaperManager.getInstance().getBlurSourceBitmap();
    }

    /**
     * Applies the color at index. When isFirstTime (logged as updateSystemValue) is true, it first
     * writes mode and colors to the system. It then records the index as selected and, when
     * isAdaptationNeeded, refreshes the panel. An index at or past the end falls back to
     * defaultIndex; for example, index 9 in an 8-item list selects 1.
     */
    public void onColorSelected(boolean isAdaptationNeeded, boolean isFirstTime, int index, boolean isUserInteraction) {
        PelsaLiaLog.debug("CommonElementsDeformPresenter",
                "onColorSelected updatePanelView: " + isAdaptationNeeded + " updateSystemValue: " + isFirstTime
                        + " position: " + index);
        if (index >= this.colorItems.size()) {
            index = defaultIndex;
        }

        int startColor = ((ColorItem) this.colorItems.get(index)).getStartColor();
        boolean success = true;

        // The wallpaper entry sets mode 1 and extracts colors on ThreadPools2, leaving success
        // true. The default entry sets mode 0. Any other entry sets mode 2 and then its start and
        // end colors, and only the color write decides success.
        if (isFirstTime) {
            if (index != wallpaperIndex) {
                if (index == defaultIndex) {
                    success = WallpaperValriLorManager.setSystemColorMode(0);
                } else {
                    WallpaperValriLorManager.setSystemColorMode(2);
                    int endColor = ((ColorItem) this.colorItems.get(index)).getEndColor();
                    success = WallpaperValriLorManager.setSystemColor(startColor, endColor);
                }
            } else {
                WallpaperValriLorManager.setSystemColorMode(1);
                ThreadPools2.execute(() -> onWallpaperChanged());
            }
        }

        // Runs even without a system write. With a null bitmap, slot 0 is rebuilt from the current
        // system colors.
        if (index == wallpaperIndex) {
            extractWallpaperColors(null);
        }

        // After a failed user tap, the previous selectedPosition is re-applied with
        // isUserInteraction false, so a second failure gets no toast and no further retry. A
        // failure without a user tap leaves selectedPosition unchanged.
        if (success) {
            this.selectedPosition = index;
        } else if (isUserInteraction) {
            PelsaLiaLog.debug("CommonElementsDeformPresenter", "mSelectColorPosition:" + this.selectedPosition);
            Toast.makeText(MoodCubeApplication.getInstance(),
                    MoodCubeApplication.getInstance().getResources().getString(R.string.deform_failed_to_use_config), 0).show();
            onColorSelected(true, true, this.selectedPosition, false);
        }

        if (isAdaptationNeeded) {
            this.panel.updateColorListContent();
            this.panel.selectColorItem(index);
        }
    }

    /**
     * Sets corner level 0 to 3, optionally writing it to the system with its pixel radius. A level
     * outside 0..3 is replaced by the level of cornerRadius and written; for example, -1 with
     * cornerRadius at value_2 becomes level 1.
     */
    public void onCornerSelected(boolean isAdaptationNeeded, boolean isFirstTime, int level, boolean isUserInteraction) {
        PelsaLiaLog.debug("CommonElementsDeformPresenter",
                "onCornerSelected updatePanelView: " + isAdaptationNeeded + "updateSystemValue: " + isFirstTime
                        + " level: " + level);
        if (level < 0 || level > 3) {
            onCornerSelected(true, true, getLevelForCornerRadius(this.cornerRadius), false);
            return;
        }

        this.cornerLevel = level;
        if (isAdaptationNeeded) {
            this.panel.updateCornerProgress(level);
        }

        boolean success = true;
        if (isFirstTime) {
            success = WallpaperValriLorManager.setSystemCorner(level, getCornerRadiusForLevel(level));
        }

        // On a failed user change, a toast is shown and the old level is rewritten once through a
        // recursive call, whose false isUserInteraction stops further retries. A 400 ms delayed
        // post then sets the progress bar to the old radius's level again.
        if (success) {
            this.cornerRadius = getCornerRadiusForLevel(level);
        } else if (isUserInteraction) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonElementsPresenter.getPanelOf(CommonElementsPresenter.this).updateCornerProgress(CommonElementsPresenter.this.getLevelForCornerRadius(CommonElementsPresenter.this.cornerRadius));
                }
            }, 400L);
            Toast.makeText(MoodCubeApplication.getInstance(),
                    MoodCubeApplication.getInstance().getResources().getString(R.string.deform_failed_to_use_config), 0).show();
            onCornerSelected(true, true, getLevelForCornerRadius(this.cornerRadius), false);
        }
    }

    /**
     * Stores 1 or 0 under the same key that isFollowThemeEnabled reads.
     */
    public final void saveFollowTheme(boolean isFollow) {
        android.provider.Settings.System.putInt(MoodCubeApplication.getInstance().getContentResolver(), "pelsalia_common_elements_follow_theme", isFollow ? 1 : 0);
    }

    public void setCornerLevel(int level) {
        this.cornerLevel = level;
    }

    public void setFollowTheme(boolean isFollow) {
        this.followTheme = isFollow;
        saveFollowTheme(isFollow);
    }

    /**
     * The lock covers only submitting the task; applySystemColor itself runs later on a
     * ThreadPools2 thread.
     */
    public final synchronized void applyColorAsync(MaterialColorModel model, int index) {
        ThreadPools2.execute(() -> applySystemColor(index, model));
    }

    /**
     * Marks model selected, updates the panel's selection, then applies the color on ThreadPools2.
     * With isFirstTime, the apply is first delayed 160 ms through panel.postDelayed.
     */
    public void selectColor(MaterialColorModel model, int index, boolean isFirstTime, boolean isUserInteraction) {
        this.panel.getBasicSelectModel();
        this.panel.getWallpaperSelectModel();
        if (model != null) {
            model.setSelect(true);
        }

        this.panel.refreshSelect(index, model, isUserInteraction);
        if (isFirstTime) {
            this.panel.postDelayed(new Runnable() {
                @Override
                public void run() {
                    CommonElementsPresenter.applyColorOf(CommonElementsPresenter.this, model, index);
                }
            }, 160L);
        } else {
            applyColorAsync(model, index);
        }
    }

    /**
     * Builds only from the second call on. The first call raises parseEndCount to 1 and returns;
     * the second raises it to 2 and rebuilds. Every later call rebuilds again, because the static
     * count is not reset.
     */
    @Override
    public void onParseXmlEnd(boolean isInit) {
        PelsaLiaLog.debug("CommonElementsDeformPresenter", "onParseEnd isInit: " + isInit);
        parseEndCount++;
        if (parseEndCount < 2) {
            return;
        }
        this.initialized = true;
        reloadColors(isInit);
    }

    /**
     * Refreshes slot 0 from the system's current colors. With a bitmap and a light wallpaper, it
     * first asks WallpaperValriLorManager to pick colors from the bitmap, trying twice. If no pick
     * succeeds, including on a dark wallpaper, the slot is left as it was. With a null bitmap no
     * pick is made and the slot is always rebuilt. The new entry is locked, and enabled only when
     * the wallpaper is not dark.
     */
    public final void extractWallpaperColors(Bitmap bitmap) {
        boolean enabled = !Utilities.isWallpaperDark();

        boolean success = false;
        if (!Utilities.isWallpaperDark() && (bitmap != null)) {
            success = WallpaperValriLorManager.pickSystemColor(bitmap);
            if (!success) {
                success = WallpaperValriLorManager.pickSystemColor(bitmap);
            }
        }

        PelsaLiaLog.debug("CommonElementsDeformPresenter", "getBitmapColors success: " + success + " wallpaper: " + bitmap);
        if (success || bitmap == null) {
            int[] colors = WallpaperValriLorManager.getSystemColors();
            ColorItem wallpaperColorItem = new ColorItem(ColorItem.getColorKeys()[0], colors[0], colors[1], enabled, true);
            // set needs an existing slot 0, which is why buildColorItems adds a placeholder
            // before calling this.
            this.colorItems.set(wallpaperIndex, wallpaperColorItem);
        }
    }

    public List getColorItems() {
        return this.colorItems;
    }

    /**
     * Maps levels 0..3 to the four corner dimensions in pixels; any other level gives 0.
     */
    public int getCornerRadiusForLevel(int level) {
        if (level == 0) {
            return this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_1);
        }
        if (level == 1) {
            return this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_2);
        }
        if (level == 2) {
            return this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_3);
        }
        return level == 3 ? this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_4) : 0;
    }

    /**
     * Matches the radius exactly against the first three dimensions. Any other radius, including
     * 0, maps to level 3.
     */
    public int getLevelForCornerRadius(int radius) {
        if (radius == this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_1)) {
            return 0;
        }
        if (radius == this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_2)) {
            return 1;
        }
        return radius == this.context.getResources().getDimensionPixelOffset(R.dimen.common_elements_corner_level_value_3) ? 2 : 3;
    }

    public int getSelectedPosition() {
        return this.selectedPosition;
    }

    public int getCornerLevel() {
        return this.cornerLevel;
    }

    public void reloadColors(boolean isInit) {
        buildColorItems(isInit);
    }

    /**
     * Adds entries in a fixed order so that slots 0 and 1 line up with wallpaperIndex and
     * defaultIndex; preset and custom positions shift with the number of theme models. initState
     * is posted to the main looper, so it runs only after this method returns.
     */
    public void buildColorItems(boolean isInit) {
        this.colorItems.clear();

        // Wallpaper slot, replaced right away by the extracted wallpaper colors
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[0], Color.BLACK, Color.BLACK, true, true));
        extractWallpaperColors(null);

        // System default color
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[1],
                this.context.getResources().getColor(ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.default_system_color)),
                this.context.getResources().getColor(ViewUtils.getSystemColorRes(MoodCubeApplication.getInstance(), R.color.default_system_color)), true, false));

        // Theme defaults
        List defaultModels = ThemeConfig.getSystemColorModels();
        if (defaultModels != null) {
            this.colorItems.addAll(defaultModels);
        }

        // Presets
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[2],
                this.context.getResources().getColor(R.color.common_color_first_default_1),
                this.context.getResources().getColor(R.color.common_color_second_default_1), true, false));
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[3],
                this.context.getResources().getColor(R.color.common_color_first_default_2),
                this.context.getResources().getColor(R.color.common_color_second_default_2), true, false));
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[4],
                this.context.getResources().getColor(R.color.common_color_first_default_3),
                this.context.getResources().getColor(R.color.common_color_second_default_3), true, false));
        this.colorItems.add(new ColorItem(ColorItem.getColorKeys()[5],
                this.context.getResources().getColor(R.color.common_color_first_default_4),
                this.context.getResources().getColor(R.color.common_color_second_default_4), true, false));

        // Custom colors
        List customColors = CustomThemeFilesUtil.getColorModels();
        if (customColors != null) {
            this.colorItems.addAll(customColors);
        }

        // Mark the default color as selected
        for (ColorItem item : (CopyOnWriteArrayList<ColorItem>) this.colorItems) {
            // Only the first entry whose name equals the theme's default color id is marked. The
            // loop casts every element, so the theme and custom lists must hold ColorItem objects.
            if (item.getName().equals(ThemeConfig.getDefaultSystemColorId())) {
                item.setSelected(true);
                break;
            }
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                CommonElementsPresenter.applyInitState(CommonElementsPresenter.this, isInit);
            }
        });
    }

    // Helper to initialize state
    public final void initState(boolean isInit) {
        PelsaLiaLog.debug("CommonElementsDeformPresenter", "initState: " + isInit);
        // The listener is registered only once per presenter; later calls go straight to restoring
        // the panel.
        if (wallpaperListener == null) {
            wallpaperListener = new PelsaLiaWallpaperManager.WallpaperEventListener() {
                @Override
                public void onWallpaperEvent(int state) {
                    // On state 1, the wallpaper slot is enabled only for a light wallpaper, and
                    // its alpha is redrawn. When the panel shows tip type 1 and initialized is
                    // false, index 1 is applied through selectColor, which applySystemColor treats
                    // as wallpaper mode. initialized is cleared after each such event, so the
                    // first event after a build skips that step and later events take it.
                    if (state == 1) {
                        if (Utilities.isWallpaperDark()) {
                            ((ColorItem) CommonElementsPresenter.getColorItemsOf(CommonElementsPresenter.this).get(CommonElementsPresenter.wallpaperIndex)).setEnabled(false);
                        } else {
                            ((ColorItem) CommonElementsPresenter.getColorItemsOf(CommonElementsPresenter.this).get(CommonElementsPresenter.wallpaperIndex)).setEnabled(true);
                        }
                        CommonElementsPresenter.getPanelOf(CommonElementsPresenter.this).refreshColorItemAlpha(CommonElementsPresenter.wallpaperIndex);
                        if (CommonElementsPresenter.getPanelOf(CommonElementsPresenter.this).getCurrentTipType() == 1 && !CommonElementsPresenter.isInitializedOf(CommonElementsPresenter.this)) {
                            CommonElementsPresenter.getPanelOf(CommonElementsPresenter.this).refreshSelectedIcon(1);
                            CommonElementsPresenter.this.selectColor(null, 1, false, false);
                        }
                        CommonElementsPresenter.setInitializedOf(CommonElementsPresenter.this, false);
                        CommonElementsPresenter.getPanelOf(CommonElementsPresenter.this).refreshViewStyles(1);
                    }
                }
            };
            PelsaLiaWallpaperManager.getInstance().addWallpaperListener(wallpaperListener);
            // Runs on ThreadPools2 rather than on the calling thread.
            ThreadPools2.execute(() -> refreshWallpaper());
        }

        boolean follow = isFollowThemeEnabled();
        this.followTheme = follow;

        this.panel.setFollowThemeChecked(follow);
        this.panel.initPanel();

        // With follow-theme on and isInit false, the theme's corner level and the entry marked in
        // buildColorItems are written to the system; if no entry is marked, only the corner
        // changes. Otherwise initDefaultState restores the panel from the stored system state.
        if (this.followTheme && !isInit) {
             onCornerSelected(true, true, ThemeConfig.getDefaultCornerLevel(), false);
             // Apply the item marked as selected
             for(int i=0; i<colorItems.size(); i++) {
                 if(((ColorItem)colorItems.get(i)).isSelected()) {
                     onColorSelected(true, true, i, false);
                     return;
                 }
             }
        } else {
            initDefaultState();
        }
    }

    /**
     * Reads the stored corner and color mode back into the panel. The corner is applied with
     * isFirstTime false, so nothing is written. Colors are restored only when wallpaper blur is
     * not supported. Mode 1 picks the wallpaper slot, mode 0 the default, and mode 2 the first
     * entry from index 1 whose start and end match the system colors. Other modes select nothing.
     */
    public void initDefaultState() {
        boolean follow = isFollowThemeEnabled();
        this.followTheme = follow;
        if (this.panel != null) {
             this.panel.setFollowThemeChecked(follow);
        }

        onCornerSelected(true, false, WallpaperValriLorManager.getSystemCorner(), false);
        int mode = WallpaperValriLorManager.getSystemColorMode();
        PelsaLiaLog.debug("CommonElementsDeformPresenter", "initState colorMode: " + mode);

        this.panel.refreshViewStyles(0);

        if (!Utilities.isSupportWallpaperBlur()) {
            if (mode == 1) { // Wallpaper
                ((ColorItem) this.colorItems.get(wallpaperIndex)).setHighlighted(true);
                onColorSelected(true, false, wallpaperIndex, false);
            } else if (mode == 2) { // Custom
                int[] systemColors = WallpaperValriLorManager.getSystemColors();
                for (int i = 1; i < this.colorItems.size(); i++) {
                    ColorItem item = (ColorItem) this.colorItems.get(i);
                    if (item.getStartColor() == systemColors[0] && item.getEndColor() == systemColors[1]) {
                        onColorSelected(true, false, i, false);
                        item.setHighlighted(true);
                        return;
                    }
                }
                ((ColorItem) this.colorItems.get(defaultIndex)).setHighlighted(true);
                // No entry matches the stored colors, so the default is selected and written,
                // which sets mode 0.
                onColorSelected(true, true, defaultIndex, false);
            } else if (mode == 0) { // Default
                ((ColorItem) this.colorItems.get(defaultIndex)).setHighlighted(true);
                onColorSelected(true, false, defaultIndex, false);
            }
        }
    }

    // Accessors for anonymous classes
    public static boolean isInitializedOf(CommonElementsPresenter p) { return p.initialized; }
    public static boolean setInitializedOf(CommonElementsPresenter p, boolean b) { return p.initialized = b; }
    public static CommonElementsPanel getPanelOf(CommonElementsPresenter p) { return p.panel; }
    public static CopyOnWriteArrayList getColorItemsOf(CommonElementsPresenter p) { return p.colorItems; }
    public static void applyInitState(CommonElementsPresenter p, boolean init) { p.initState(init); }
    public static void applyColorOf(CommonElementsPresenter p, MaterialColorModel m, int i) { p.applyColorAsync(m, i); }
    public static int getCornerRadiusOf(CommonElementsPresenter p) { return p.cornerRadius; }
}
