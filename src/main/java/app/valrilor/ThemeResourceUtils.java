/*
 * Holds static helpers for theme resources. toContentUri rewrites file paths and file URIs into
 * content URIs under one of two provider authorities, depending on which theme package is
 * installed. The two config getters build small JSON objects that map a resource type number to an
 * array and cache each string after its first successful build.
 */
package app.valrilor;

import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.utils.AppInstallUtils;

public abstract class ThemeResourceUtils {
    public static String currentPath;
    public static Bitmap previewBitmap = null;
    public static int currentType = 0;
    public static final CharSequence APK_RES_TYPE = "apk_res";
    public static Boolean cacheEnabled = false;
    public static String wallpaperConfigJson;
    public static String defaultConfigJson;


    public static String toContentUri(String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        if (path.toLowerCase(Locale.US).startsWith("file://")) {
            String realPath = path.substring(7);
            if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
                return "content://com.android.lite.theme.novoland.db.info" + realPath;
            }
            return "content://com.android.theme.novoland.db.info" + realPath;
        } else if (path.startsWith("/")) {
            if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
                return "content://com.android.lite.theme.novoland.db.info" + path;
            }
            return "content://com.android.theme.novoland.db.info" + path;
        } else {
            return path;
        }
    }
    public static String getDefaultConfigJson() {
        // Produces {"13":[1]}. If put throws, the field stays null and the next call tries again.
        if (defaultConfigJson == null) {
            try {
                JSONArray apkRes = new JSONArray();
                apkRes.put(1);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Integer.toString(13), apkRes);
                defaultConfigJson = jsonObject.toString();
            } catch (JSONException ex) {

            }
        }
        return defaultConfigJson;
    }

    public static String getWallpaperConfigJson() {
        // Produces an object mapping both "9" and "2" to [0], sharing a single array instance. The
        // string is built once and then reused.
        if (wallpaperConfigJson == null) {
            try {
                JSONArray personRes = new JSONArray();
                personRes.put(0);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put(Integer.toString(9), personRes);
                jsonObject.put(Integer.toString(2), personRes);
                wallpaperConfigJson = jsonObject.toString();
            } catch (JSONException ex) {

            }
        }
        return wallpaperConfigJson;
    }
}
