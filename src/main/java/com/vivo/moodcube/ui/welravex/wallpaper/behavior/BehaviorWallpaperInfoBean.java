/*
 * Describes one behavior wallpaper: a name (default flower), a weight, a settings activity, a mode
 * list with target options, preview image sequences and desk icons. Each list starts empty rather
 * than null, and the nested image types default to asset paths.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.behavior;

import java.util.ArrayList;

public class BehaviorWallpaperInfoBean {
    public String name = "flower";
    public int weight = 0;
    public String settingsActivity;
    public ArrayList<ModeOptions> mode = new ArrayList<>();
    public ArrayList<Images> previewAnim = new ArrayList<>();
    public ArrayList<Image> deskIcon = new ArrayList<>();

    /**
     * Like BehaviorStateBean.Images but without a format field, with an id, and with image1 as the
     * default path.
     */
    public static class Images {
        public int id;
        public String type = "assets";
        public String filePath = "preview_image/image1";
        public int count = 90;
    }

    public static class Image {
        public int id;
        public String type = "assets";
        public String filePath = "desk_image/desk_icon.png";
    }

    public static class TargetOption {
        public String name;
        public int value;

        public TargetOption(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class ModeOptions {
        public int id;
        public String type;
        /**
         * Null until assigned, unlike the outer lists, which start empty.
         */
        public ArrayList<TargetOption> targetOptions;
    }
}
