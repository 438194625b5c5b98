/*
 * Describes a behavior wallpaper's full state as groups of public fields: common target and mode
 * data, preview image sets, screen-off and lock-screen support, sky-light options, and an empty
 * theme group. The constructor creates every group, so none of them starts null, and onlyCommon
 * starts true. Defaults such as the 4000 target, the 3405 progress and the step unit come from
 * field initialisers. The unit display name is read from app resources each time a Common is
 * built.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.behavior;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import java.util.List;

public class BehaviorStateBean {
    // 是否为通用配置
    public boolean onlyCommon;
    // 变形器来源
    public String resPkgName;

    // 主题信息
    public Theme theme;
    // 变形器信息
    public Welravex welravex;
    // 熄屏变形
    public Aod aod;
    // 锁屏
    public LockScreen lockScreen;
    // 星幕配置
    public SkyLight skyLight;
    // 通用信息
    public Common common;

    public BehaviorStateBean() {
        onlyCommon = true;
        common = new Common();
        lockScreen = new LockScreen();
        welravex = new Welravex();
        aod = new Aod();
        theme = new Theme();
        skyLight = new SkyLight();
    }

    /**
     * Points at an image set; the defaults describe 90 webp images under preview_image/image in
     * assets.
     */
    public static class Images {
        public String type = "assets";
        public String filePath = "preview_image/image";
        public int count = 90;
        public String format = "webp";
    }

    public static class TargetOption {
        public String name;
        public int value;

        public TargetOption(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class TableOptions {
        public int id;
        public String name;
        public int value;

        public TableOptions(int id, String name, int value) {
            this.id = id;
            this.name = name;
            this.value = value;
        }
    }

    public static class Common {
        public int innerId = -1;
        public String innerName;
        public boolean dailyChanged = false;

        // 情绪魔方外部配置：
        // 是否支持获取目标进度接口
        public boolean supportGetProcess = false;

        // 当前目标值
        public int target = 4000;
        /**
         * The display strings 4.0 and 3.4 are these values divided by 1000 and cut to one decimal
         * (3405 becomes 3.4); nothing here recomputes them, so they must be changed together.
         */
        public int targetProgress = 3405;
        // 当前目标，格式化好的字符串展示值
        public String targetName = "4.0";
        public String targetProgressName = "3.4";
        // 计量单位 默认为步数
        public String targetUnit = "step";
        // 计量单位，格式化好的字符串展示值
        public String targetUnitName =
                MoodCubeApplication.a().getString(R.string.behavior_wallpaper_unit_name);
        public String modeType = "pstep";
        // 模式 id
        public int modeId = 2;

        public int behaviorType;
        public String authorities;
        public String pkgName;
        public String wallpaperName;
    }

    public static class Welravex {
        public String title;
        public String preview;
        public String description;
        public Images images;

        // 默认情况下可开启与设置目标值
        public boolean supportTargetOption;
        /**
         * Null until assigned; the constructor creates only images.
         */
        public List<TargetOption> targetOptions;

        public Welravex() {
            supportTargetOption = true;
            images = new Images();
        }
    }

    public static class LockScreen {
        public boolean support;

        public LockScreen() {
            support = false;
        }
    }

    public static class Aod {
        public boolean support;
        public Images images;
        /**
         * Reuses the Images type, so it also starts with the preview_image defaults.
         */
        public Images style;

        public String description;

        public Aod() {
            // Screen-off support defaults to true, while lock-screen support defaults to false.
            support = true;
            images = new Images();
            style = new Images();
        }
    }

    public static class SkyLight {
        // 是否伴随主题切换，默认不跟随
        public boolean accompany;
        /**
         * Starts null; only images is created by the constructor.
         */
        public List<TableOptions> tableOptions;
        public Images images;

        public SkyLight() {
            accompany = false;
            images = new Images();
        }
    }

    public static class Theme {
        // 主题配置项
    }
}
