/*
 * Locates a theme configuration XML and its color preview images, then turns the XML into the two
 * shared lists that other code reads through getColorModels and getSimpleColors. Both kinds of
 * file are searched in the same order: the folder from VgcSdkManager, a preload folder named by a
 * system property, the oem folder, then the system folder. parseThemeConfig picks the file and
 * passes it to parseConfigXml, which builds both lists and loads one picture per icon item through
 * loadSimpleColorPicture. parseThemeConfig then replaces the static lists and notifies each
 * listener, so parseThemeConfig must run before the getters return parsed data.
 */
package app.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Xml;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.vgc.VgcSdkManager;
import com.vivo.vgc.utils.VgcUtils;

import app.deform.ColorItem;
import app.wallpaper.deform.DeformWallpaperStyleItem;

import sysprop.SystemPropertyReader;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * theme resource util
 */
public abstract class CustomThemeFilesUtil {
    /**
     * Shared result of the last parseThemeConfig run: ColorItem entries from the systemConfig
     * section, in reverse document order. Each parse replaces the whole list rather than editing
     * it.
     */
    public static List colorModels = new LinkedList();
    /**
     * Shared result of the last parseThemeConfig run: DeformWallpaperStyleItem entries from the
     * iconConfig section, also in reverse document order.
     */
    public static List simpleColors = new ArrayList();
    /**
     * Section markers for parseConfigXml. The parser sets its state when it meets the matching
     * section tag, and only item tags under systemConfig or iconConfig become entries.
     */
    public static int STATE_DEFAULT = 0;
    public static int STATE_SYSTEM = 1;
    public static int STATE_ICON = 2;

    public static List getSimpleColors() {
        return simpleColors;
    }

    /**
     * Builds "<name without underscores>.png" and decodes the first copy that exists, so
     * "deep_blue" gives "deepblue.png". Returns null when no candidate exists or BitmapFactory
     * cannot decode the file.
     */
    public static Drawable loadSimpleColorPicture(String name) {
        name = name.replace("_", "");
        String fileName = name + ".png";
        // When VgcUtils is not activated the folder is empty, so the first candidate becomes a
        // file at the filesystem root, such as "/deepblue.png".
        String mDefaultIconFolder = VgcUtils.isVgcActivated() ? VgcSdkManager.getInstance().getFile("launcher_theme_dir_path", "") : "";
        String vivoThemePath = mDefaultIconFolder + "/" + fileName;
        String defaultThemePath = "/system/etc/launcher/" + fileName;
        String optPreloadPath = "/oem/etc/launcher/" + fileName;
        String prelaodPath = "/data/preload/" + SystemPropertyReader.get("ro.vivo.oem.name", "") + "/" + fileName;
        // lookup order: vgc folder, preload, oem, system
        File file = new File(vivoThemePath);
        if (!file.exists()) {
            file = new File(prelaodPath);
            if (!file.exists()) {
                file = new File(optPreloadPath);
                if (!file.exists()) {
                    // The system path is taken even if that file is missing. The exists check
                    // below then leaves the result null.
                    file = new File(defaultThemePath);
                }
            }
        }
        BitmapDrawable bitmapDrawable = null;
        if (file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            if (bitmap != null) {
                // The application's resources give the drawable the app's display density for
                // scaling.
                bitmapDrawable = new BitmapDrawable(MoodCubeApplication.getInstance().getResources(), bitmap);
            }
        }

        PelsaLiaLog.debug("CustomThemeFilesUtil", "getSimpleColorPicture file.exists() =" + file.exists() + ", drawable =" + bitmapDrawable + ", file.getAbsolutePath() =" + file.getAbsolutePath());

        return bitmapDrawable;
    }

    public static List getColorModels() {
        return colorModels;
    }

    /**
     * Returns a map with the keys "colorModelList" and "simpleColorList". On any exception,
     * including a color string Color.parseColor rejects or a missing file, it returns an empty map
     * instead, so lookups on that map give null.
     */
    public static HashMap parseConfigXml(File file) {
        List colorModelList = new LinkedList();
        List simpleColorList = new ArrayList();
        InputStream inputStream = null;

        try {
            XmlPullParser xmlParser = Xml.newPullParser();
            if (file != null) {
                inputStream = new DataInputStream(new FileInputStream(file));
            } else {
                PelsaLiaLog.error("CustomThemeFilesUtil", "parseConfigXml: file is not exit");
            }

            xmlParser.setInput(inputStream, "UTF-8");
            int eventType = xmlParser.getEventType();
            // -1 matches no section, so item tags before the first section tag are skipped.
            int state = -1;
            ColorItem colorModel = null;

            // The outer loop runs only once: the inner loop reads to the end of the document, and
            // the break follows.
            while (true) {
                // 1 and 2 are XmlPullParser.END_DOCUMENT and START_TAG. Every other event, such as
                // text or an end tag, only advances the parser.
                while (eventType != 1) {
                    if (eventType == 2) {
                        String nodeName = xmlParser.getName();
                        String iconDescription;
                        String color;
                        String[] colors;
                        int backgroundColor1;
                        int ringColor1;
                        DeformWallpaperStyleItem deformSimpleColorItem;
                        switch (nodeName) {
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
                                    // Attributes are read in the app's own resource namespace.
                                    iconDescription = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "id");
                                    color = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "color");
                                    if (color != null) {
                                        colors = color.split(",");
                                        // The color attribute must hold exactly two
                                        // comma-separated values, background then ring, for
                                        // example "#FF202020,#FF00C0FF". Any other count skips the
                                        // item, while a value that Color.parseColor rejects throws
                                        // and ends the whole parse.
                                        if (colors.length == 2) {
                                            backgroundColor1 = Color.parseColor(colors[0]);
                                            ringColor1 = Color.parseColor(colors[1]);
                                            iconDescription = iconDescription == null ? "" : iconDescription;
                                            colorModel = new ColorItem(iconDescription, backgroundColor1, ringColor1);
                                            // Inserting at index 0 leaves colorModelList in
                                            // reverse document order.
                                            colorModelList.add(0, colorModel);
                                        }
                                    }
                                } else if (state == STATE_ICON) {
                                    deformSimpleColorItem = new DeformWallpaperStyleItem();
                                    String id = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "id");
                                    String iconId = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "color");
                                    String description = xmlParser.getAttributeValue("http://schemas.android.com/apk/res/com.vivo.moodcube", "attr");
                                    // Both id and color must be non-empty. attr may be null and is
                                    // stored as-is as the thumbnail path.
                                    if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(iconId)) {
                                        // Loads the picture synchronously during parsing, with one
                                        // file search per item. A missing picture leaves the icon
                                        // null, but the item is still added.
                                        deformSimpleColorItem.setIcon(CustomThemeFilesUtil.loadSimpleColorPicture(id));
                                        deformSimpleColorItem.setPreviewPath(iconId);
                                        deformSimpleColorItem.setThumbnailPath(description);
                                        deformSimpleColorItem.setDetailPath(id);

                                        simpleColorList.add(deformSimpleColorItem);
                                    }
                                }
                                break;
                        }
                        // Advances past the start tag whether or not its name was recognised.
                        eventType = xmlParser.next();
                    } else {
                        eventType = xmlParser.next();
                    }
                }
                break;
            }
        } catch (FileNotFoundException e) {
            PelsaLiaLog.error("CustomThemeFilesUtil", "XML FileNotFoundException");
            return new HashMap();
        } catch (Exception e) {
            PelsaLiaLog.error("CustomThemeFilesUtil", "XML parse error ", e);
            return new HashMap();
        } finally {
            // Runs on success and on failure. A close error is only logged.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    PelsaLiaLog.error("CustomThemeFilesUtil", "inputStream close error ", e);
                }
            }
        }

        HashMap<String, List> map = new HashMap();
        map.put("colorModelList", colorModelList);
        // reverseList flips simpleColorList, so icon items also end in reverse document order,
        // like colorModelList.
        map.put("simpleColorList", reverseList(simpleColorList));
        return map;
    }

    /**
     * Replaces both shared lists, then calls each listener synchronously on the calling thread.
     * This order lets a listener read the new lists at once through the getters.
     */
    public static void parseThemeConfig(List surfaceChangedListeners, boolean isNewTheme) {
        PelsaLiaLog.debug("CustomThemeFilesUtil", "parseThemeConfig " + isNewTheme);
        String mDefaultIconFolder = VgcUtils.isVgcActivated() ? VgcSdkManager.getInstance().getFile("launcher_theme_dir_path", "") : "";
        String vivoThemeTypePath = mDefaultIconFolder + "/pelsalia_custom_config.xml";
        String defaultThemeTypePath = "/system/etc/launcher/pelsalia_custom_config.xml";
        String optThemeTypePath = "/oem/etc/launcher/pelsalia_custom_config.xml";
        // The preload folder name comes from a system property. An unset property gives
        // "/data/preload//pelsalia_custom_config.xml".
        String prelaodPath = "/data/preload/" + SystemPropertyReader.get("ro.vivo.oem.name", "") + "/pelsalia_custom_config.xml";
        // lookup order: vgc folder, preload, oem, system
        File file = new File(vivoThemeTypePath);
        if (!file.exists()) {
            file = new File(prelaodPath);
            if (!file.exists()) {
                file = new File(optThemeTypePath);
                if (!file.exists()) {
                    file = new File(defaultThemeTypePath);
                }
            }
        }
        PelsaLiaLog.debug("CustomThemeFilesUtil", "parseThemeConfig file.getAbsolutePath() =" + file.getAbsolutePath() + ", prelaodTypePaht =" + prelaodPath);

        HashMap<String, List> map = parseConfigXml(file);
        // After a failed parse the map is empty, so both shared lists become null.
        colorModels = map.get("colorModelList");
        simpleColors = map.get("simpleColorList");
        // Every element must be an OnParseXmlEndListener. Any other object throws
        // ClassCastException inside the loop.
        for (WelravexContainerView.OnParseXmlEndListener listener : (List<WelravexContainerView.OnParseXmlEndListener>) surfaceChangedListeners) {
            listener.onParseXmlEnd(isNewTheme);
        }
    }

    /**
     * Reverses datas in place, which changes the caller's list, then copies it into a new
     * ArrayList: [a, b, c] becomes [c, b, a] in both. Each element is cast to
     * DeformWallpaperStyleItem, so any other element type throws ClassCastException.
     */
    public static List reverseList(List datas) {
        List targetList = new ArrayList();
        int size = datas.size();
        Collections.reverse(datas);
        for (int i = 0; i < size; i++) {
            targetList.add((DeformWallpaperStyleItem) datas.get(i));
        }
        return targetList;
    }
}
