/*
 * Loads theme settings from XML files on the device into the static fields of this class.
 * reloadTheme picks one directory for the default settings and one for the color lists, opens the
 * config.xml in each, and passes both streams to parseXml. parseXml clears the old lists, runs
 * parseDefaultConfig and parseColorConfig, and copies their string-keyed HashMap results into the
 * fields. The getters only return those fields, so they show the built-in defaults or the last
 * load until reloadTheme or parseXml runs again. Listeners given to reloadTheme are told when a
 * load has finished.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import app.deform.ColorItem;
import app.wallpaper.deform.DeformWallpaperStyleItem;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public abstract class ThemeConfig {
    /**
     * Starts empty, but parseXml replaces it with the parsed list. That list is null when no color
     * config was read or it failed to parse. The old list is cleared before parsing, so callers
     * still holding it see it emptied.
     */
    public static List<ColorItem> systemColorModels = new LinkedList<>();
    public static List<DeformWallpaperStyleItem> simpleColors = new ArrayList<>();
    /**
     * parseXml only accepts a level from 0 to 3. An out-of-range, missing or empty value leaves
     * the current level.
     */
    public static int defaultCornerLevel = 1;
    /**
     * Overwritten on each parseXml run. It becomes null when the default config map is empty or
     * the item has no colorId attribute.
     */
    public static String defaultSystemColorId = "";
    /**
     * The three icon defaults keep their value when the config has no matching item, because
     * parseXml only parses non-empty strings.
     */
    public static int defaultIconSize = 0;
    public static int defaultIconStyle = 1;
    public static int defaultIconRadius = 1;
    public static String defaultIconColorId = "";

    /** 解析配置文件各字段对应的枚举常量：
    * 0：default configuration（默认配置）
    * 1：system configuration（系统配置）
    * 2：icon configuration（图标配置）
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_SYSTEM = 1;
    public static int STATE_ICON = 2;

    public static int getDefaultCornerLevel() {
        return defaultCornerLevel;
    }

    public static String getDefaultIconColorId() {
        return defaultIconColorId;
    }

    public static int getDefaultIconRadius() {
        return defaultIconRadius;
    }

    public static int getDefaultIconSize() {
        return defaultIconSize;
    }

    public static int getDefaultIconStyle() {
        return defaultIconStyle;
    }

    public static String getDefaultSystemColorId() {
        return defaultSystemColorId;
    }

    /**
     * Looks in the directory for a file whose name ends in "config.xml" (slot 0) and one whose
     * name ends in "color" (slot 1). A missing match leaves its slot null. listFiles gives no
     * order, so when several names match, whichever is listed first is taken. If the path is not a
     * readable directory, listFiles returns null and both slots stay null.
     */
    public static File[] getThemeResFiles(File buttonWallpaperPath) {
        File[] resFiles = new File[2];
        File[] filesColor = buttonWallpaperPath.listFiles(new SuffixFilter("color"));
        if (filesColor != null && filesColor.length != 0) {
            resFiles[1] = filesColor[0];
        } else {
            PelsaLiaLog.debug("ThemeFilesUtil", " getPelsaLiaThemeFile() " + buttonWallpaperPath.getPath() + " no color recourse file");
        }
        File[] f = buttonWallpaperPath.listFiles(new SuffixFilter("config.xml"));
        if (f != null && f.length != 0) {
            resFiles[0] = f[0];
        } else {
            PelsaLiaLog.debug("ThemeFilesUtil", " getPelsaLiaThemeFile() " + buttonWallpaperPath.getPath() + " no config.xml file");
        }
        PelsaLiaLog.debug("ThemeFilesUtil", "getPelsaLiaThemeFile() resFiles: " +
                (resFiles[0] == null ? "null" : resFiles[0].getName()) + " " +
                (resFiles[1] == null ? "null" : resFiles[1].getName()));
        return resFiles;
    }

    public static List<DeformWallpaperStyleItem> getSimpleColors() {
        return simpleColors;
    }

    /**
     * Builds the expected file name by dropping underscores from the id, so "blue_1" becomes
     * "blue1.png". That name must appear in the given directory. The bitmap is still decoded first
     * from the theme content color directory, and the listed file is used only if that decode
     * fails. Returns null when the directory is null, the file is absent or neither decode works.
     * iconColorId must not be null.
     */
    public static Drawable findColorDrawable(File buttonWallpaperPath, String iconColorId) {
        String name = iconColorId.replace("_", "");
        String iconName = name + ".png";
        if (buttonWallpaperPath != null) {
            File[] parentFile = buttonWallpaperPath.listFiles();
            if (parentFile != null) {
                for (File iconFile : parentFile) {
                    if (iconName.equals(iconFile.getName())) {
                        Bitmap bitmap = BitmapFactory.decodeFile("/data/bbkcore/theme/content/color/" + iconName);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeFile(iconFile.getAbsolutePath());
                        }

                        if (bitmap != null) {
                            return new BitmapDrawable(MoodCubeApplication.getInstance().getResources(), bitmap);
                        }
                        // The search stops at the first name match even when both decodes failed,
                        // since a directory cannot hold the name twice.
                        break;
                    }
                }
            }
        }
        return null;
    }

    public static List<ColorItem> getSystemColorModels() {
        return systemColorModels;
    }

    /**
     * Walks the XML once, tracking which section tag (defaultConfig, systemConfig or iconConfig)
     * opened last. Only item tags under systemConfig or iconConfig are read here. The result holds
     * "colorModelList" and "simpleColorList", both in reverse document order. Any exception, such
     * as a color string that Color.parseColor rejects, discards everything read so far and returns
     * an empty map, which parseXml turns into null lists.
     */
    public static HashMap parseColorConfig(InputStream fs, File buttonWallpaperPath) {
        List<ColorItem> colorItemList = new LinkedList<>();
        List<DeformWallpaperStyleItem> simpleColorList = new ArrayList<>();
        // End tags are not handled, so the state set by a section's start tag stays in force until
        // the next section tag.
        int state = -1;
        try {

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fs, "UTF-8");

            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName()) {
                            case "defaultConfig":
                                state = STATE_DEFAULT;
                                break;
                            case "systemConfig":
                                state = STATE_SYSTEM;
                                break;
                            case "iconConfig":
                                state = STATE_ICON;
                                break;
                            case "item":
                                if (state == STATE_SYSTEM) {
                                    String colorId = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "id");
                                    String colorDef = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "color");
                                    // A system color needs exactly two comma-separated colors,
                                    // start then end, such as "#FF0000,#0000FF". Items with one or
                                    // three parts are skipped without error. Parts are not
                                    // trimmed, so a space after the comma makes parseColor throw
                                    // and empties the whole result.
                                    if (colorDef != null) {
                                        String[] colorGroup = colorDef.split(",");
                                        if (colorGroup.length == 2) {
                                            int startColor = Color.parseColor(colorGroup[0]);
                                            int endColor = Color.parseColor(colorGroup[1]);
                                            ColorItem colorItem = new ColorItem(
                                                    colorId == null ? "" : colorId,
                                                    startColor,
                                                    endColor);
                                            // Inserting at the front reverses the order, so items
                                            // A, B, C in the file come out as C, B, A.
                                            colorItemList.add(0, colorItem);
                                        }
                                    }
                                } else if (state == STATE_ICON) {
                                    DeformWallpaperStyleItem wallpaperStyleItem = new DeformWallpaperStyleItem();
                                    String colorId = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "id");
                                    String colorDef = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "color");
                                    String attr = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "attr");
                                    // Items missing either an id or a color are dropped. The id is
                                    // used both as the icon file key and as the detail path. The
                                    // color string becomes the preview path, and attr, which may
                                    // be null, becomes the thumbnail path.
                                    if (!TextUtils.isEmpty(colorId) && !TextUtils.isEmpty(colorDef)) {
                                        Drawable icon = findColorDrawable(buttonWallpaperPath, colorId);
                                        wallpaperStyleItem.setIcon(icon);
                                        wallpaperStyleItem.setPreviewPath(colorDef);
                                        wallpaperStyleItem.setThumbnailPath(attr);
                                        wallpaperStyleItem.setDetailPath(colorId);
                                        simpleColorList.add(wallpaperStyleItem);
                                    }
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "XML parse error ", e);
            return new HashMap();
        }
        HashMap result = new HashMap();
        result.put("colorModelList", colorItemList);
        // The icon items were appended in file order, so reversing them gives the same reverse
        // order as the front-inserted system colors.
        result.put("simpleColorList", copyReversed(simpleColorList));
        return result;
    }

    /**
     * Reads only item tags under defaultConfig and picks the field by the item's id, ignoring
     * unknown ids. Each value starts as "", so a missing item reports "", while an item lacking
     * the attribute reports null. A later item with the same id overwrites an earlier one.
     */
    public static HashMap parseDefaultConfig(InputStream fs) {
        String defaultSystemColorId ="";
        String defaultCornerLevel = "";
        String defaultIconColorId = "";
        String defaultIconSize ="";
        String defaultIconStyle = "";
        String defaultIconRadius = "";
        int state = -1;
        try {

            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(fs, "UTF-8");

            int event = parser.getEventType();

            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName()) {
                            case "defaultConfig":
                                state = STATE_DEFAULT;
                                break;
                            case "systemConfig":
                                state = STATE_SYSTEM;
                                break;
                            case "iconConfig":
                                state = STATE_ICON;
                                break;
                            case "item":
                                if (state == STATE_DEFAULT) {
                                    String id = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "id");
                                    // Switching on a null id throws, and the catch below turns
                                    // that into an empty map. So a single item without an id loses
                                    // every default.
                                    switch (id) {
                                        case "systemStyle":
                                            defaultSystemColorId = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "colorId");
                                            defaultCornerLevel = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "cornerLevel");
                                            break;
                                        case "iconColor":
                                            defaultIconColorId = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "colorId");
                                            break;
                                        case "iconSize":
                                            defaultIconSize = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "size");
                                            break;
                                        case "iconStyle":
                                            defaultIconStyle = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "style");
                                            break;
                                        case "iconRadius":
                                            defaultIconRadius = parser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "style");
                                            break;
                                    }
                                }
                                break;
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "XML parse error ", e);
            return new HashMap();
        }
        HashMap result = new HashMap();
        result.put("defaultSystemColorId", defaultSystemColorId);
        result.put("defaultCornerLevel", defaultCornerLevel);
        result.put("defaultIconColorId", defaultIconColorId);
        result.put("defaultIconSize", defaultIconSize);
        result.put("defaultIconStyle", defaultIconStyle);
        result.put("defaultIconRadius", defaultIconRadius);
        return result;
    }

    /**
     * Matches by plain suffix with no separator check. "config.xml" also accepts a name like
     * "themeconfig.xml", and "color" accepts any name ending in those letters.
     */
    public static class SuffixFilter implements FilenameFilter {
        public String suffix;

        public SuffixFilter(String str) {
            suffix = str;
        }

        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(suffix);
        }
    }

    /**
     * Runs a full load on the calling thread: choose directories, open streams, parse, close, then
     * notify. Each listener receives isRole after the parse, whether or not opening or parsing
     * succeeded, so listeners must cope with null or unchanged values. listenerList must not be
     * null.
     */
    public static void reloadTheme(List<WelravexContainerView.OnParseXmlEndListener> listenerList, boolean isRole) {
        PelsaLiaLog.debug("ThemeFilesUtil", "parseThemeConfig "+isRole);
        File pelsaliaThemes = new File("/data/bbkcore/theme/style_big");
        File themes = new File("/data/bbkcore/theme/content");
        File[] resFiles = null;
        File[] colorResFiles = null;
        File systemcolor = null;
        //检查是否安装主题包
        if (!pelsaliaThemes.exists() && themes.exists()) {
            // 遍历主题包资源
            resFiles = getThemeResFiles(themes);
        } else {
            // Reached when style_big exists or the data content directory is missing. The system
            // theme directory is tried first, then the custom local theme directory. If neither
            // exists, resFiles stays null and no default config is read.
            themes = new File("/system/etc/theme/content");
            if (themes.exists()) {
                // 遍历主题包资源
                resFiles = getThemeResFiles(themes);
            } else {
                themes = new File("/system/etc/custom/localtheme/content");
                if (themes.exists()) {
                    // 遍历主题包资源
                    resFiles = getThemeResFiles(themes);
                }
            }
        }

        // Color lists come from the systemcolor directory when it exists, otherwise from the
        // system theme directory. The color-suffixed entry found there is later listed by
        // findColorDrawable as the directory that holds the icon images.
        systemcolor = new File("/data/bbkcore/systemcolor/");
        if (systemcolor.exists()) {
            // 遍历主题包资源
            colorResFiles = getThemeResFiles(systemcolor);
        } else {
            themes = new File("/system/etc/theme/content");
            if (themes.exists()) {
                // 遍历主题包资源
                colorResFiles = getThemeResFiles(themes);
            }
        }
        DataInputStream themePathFis = null;
        DataInputStream allConfigPathFis = null;
        try {
            // Each stream is opened in its own try, so failing to open one still lets the other be
            // parsed.
            if (resFiles != null && resFiles[0] != null) {
                themePathFis = new DataInputStream(new FileInputStream(resFiles[0]));
            }
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "themePathFis new DataInputStream error ", e);
        }
        try {
            if (colorResFiles != null && colorResFiles[0] != null) {
                allConfigPathFis = new DataInputStream(new FileInputStream(colorResFiles[0]));
            }
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "allConfigPathFis new DataInputStream error ", e);
        }

        try {
            // colorResFiles[1] is null when no color entry was found, and findColorDrawable then
            // returns null icons.
            parseXml(themePathFis, allConfigPathFis, colorResFiles != null ? colorResFiles[1] : null);
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "parseXml error ", e);
        }finally {
            // The streams are closed here because the parse methods read them to the end but never
            // close them.
            if (themePathFis != null) {
                try {
                    themePathFis.close();
                } catch (IOException e) {
                    PelsaLiaLog.error("ThemeFilesUtil", "themePathFis close error ", e);
                }
            }
            if (allConfigPathFis != null) {
                try {
                    allConfigPathFis.close();
                } catch (IOException e) {
                    PelsaLiaLog.error("ThemeFilesUtil", "allConfigPathFis close error ", e);
                }
            }
        }

        for (WelravexContainerView.OnParseXmlEndListener listener : listenerList) {
            listener.onParseXmlEnd(isRole);
        }
    }

    /**
     * Replaces the static configuration from the two streams. Either stream may be null, which
     * leaves an empty map for that part. Both lists are cleared before parsing, so lists handed
     * out earlier are emptied even if this run fails.
     */
    public static void parseXml(InputStream themePathFis, DataInputStream allConfigPathFis, File buttonWallpaperPath) {
        if (systemColorModels != null) {
            systemColorModels.clear();
        }
        if (simpleColors != null) {
            simpleColors.clear();
        }
        HashMap defaultConfig = new HashMap();
        HashMap colorConfig = new HashMap();
        if (themePathFis != null) {
            defaultConfig = parseDefaultConfig(themePathFis);
        }

        if (allConfigPathFis !=  null ) {
            colorConfig = parseColorConfig(allConfigPathFis, buttonWallpaperPath);
        }

        // The assignments run in order inside one try, so a bad number stops the rest. With
        // cornerLevel "x", the lists stay cleared but are not replaced, and the ids keep their old
        // values. A bad icon size only skips size and radius.
        try {
            String cornerLevel = (String) defaultConfig.get("defaultCornerLevel");
            if (!TextUtils.isEmpty(cornerLevel)) {
                int cornerLevelInt = Integer.parseInt(cornerLevel);
                // Only levels 0 to 3 are accepted. For example, "5" parses but is ignored, keeping
                // the previous level.
                if (cornerLevelInt <= 3 && cornerLevelInt >= 0) {
                    defaultCornerLevel = Integer.parseInt(cornerLevel);
                }
            }
            // A missing key yields null, so both lists are null whenever no color config was
            // parsed.
            systemColorModels = (List<ColorItem>) colorConfig.get("colorModelList");
            simpleColors = (List<DeformWallpaperStyleItem>) colorConfig.get("simpleColorList");
            defaultSystemColorId = (String) defaultConfig.get("defaultSystemColorId");
            defaultIconColorId = (String) defaultConfig.get("defaultIconColorId");
            String iconStyle = (String) defaultConfig.get("defaultIconStyle");
            // Null and the "" that parseDefaultConfig stores when no item was found are both
            // skipped.
            if(!TextUtils.isEmpty(iconStyle)){
                defaultIconStyle = Integer.parseInt(iconStyle);
            }
            String iconSize = (String) defaultConfig.get("defaultIconSize");
            if(!TextUtils.isEmpty(iconSize)){
                defaultIconSize = Integer.parseInt(iconSize);
            }
            String iconRadius = (String) defaultConfig.get("defaultIconRadius");
            if(!TextUtils.isEmpty(iconRadius)){
                defaultIconRadius = Integer.parseInt(iconRadius);
            }
        } catch (Exception e) {
            PelsaLiaLog.error("ThemeFilesUtil", "parseXml error ", e);
        }
        PelsaLiaLog.debug("ThemeFilesUtil", "sDefaultCornerLevel: "+defaultCornerLevel+" sDefaultSystemColorId: "+defaultSystemColorId+" sDefaultIconColorId: "+defaultIconColorId);
        PelsaLiaLog.debug("ThemeFilesUtil", "system color count from theme: " + (systemColorModels == null ? null : systemColorModels.size()) +
                " simple color count from theme: " + (simpleColors == null ? null : simpleColors.size()));
    }

    /**
     * Reverses the argument in place and then copies it, so the returned list and itemList both
     * end up reversed: [a, b, c] gives [c, b, a] for each. A null list throws.
     */
    public static List<DeformWallpaperStyleItem> copyReversed(List<DeformWallpaperStyleItem> itemList) {
        List<DeformWallpaperStyleItem> reverseList = new ArrayList<>();
        int len = itemList.size();
        Collections.reverse(itemList);
        for (int i = 0; i < len; i++) {
            reverseList.add(itemList.get(i));
        }

        return reverseList;
    }
}
