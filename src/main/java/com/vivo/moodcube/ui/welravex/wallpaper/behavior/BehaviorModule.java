/*
 * Builds descriptors for installed behavior live-wallpaper packages from their manifest metadata,
 * and serves their properties, loading heavier data on first use. createModule first fills a
 * static weight table and then, for matching package names, hands off to createModuleInfo, which
 * reads the metadata keys into a new instance. The table holds five built-in package weights plus
 * entries from a JSON asset, which can replace them. It is shared by every call, and its values
 * take precedence over a package's own weight metadata. Preset inner IDs and wallpaper info are
 * fetched from the BehaviorWallpaperUtilsV20 singleton on the first getter call and then cached.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.behavior;

import app.imagecache.PelsaLiaLog;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorModule {
    private static final String TAG = "BehaviorModule";
    private static final boolean DEBUG = true;

    private int behaviorType;
    private String authorities;
    private String settingAction;
    private int weight;
    private String preInstallInnersPrefix;
    private ArrayList<Integer> preInstallInners;
    private ArrayList<Integer> unDownloadedInners;
    private ArrayList<Integer> downloadedInners;
    private String wallpaperName;
    /**
     * Stays 0 unless the behavior_wallpaper_support metadata key sets it.
     */
    private int supportOnline = 0;
    /**
     * Keeps the default of 1000 when the metadata lacks behavior_support_online_res_version.
     */
    private int supportOnlineResVersion = 1000;
    private String pkgName;
    /**
     * First taken from the inner-prefix metadata, then replaced by behavior_wallpaper_code_name
     * when that key exists.
     */
    private String wallpaperCodeName;
    /**
     * Null until getWallpaperInfo loads it.
     */
    private BehaviorWallpaperInfoBean info;

    /**
     * Maps package name to weight for all instances; initWeightMap fills it during the first
     * createModule call.
     */
    private static HashMap<String, Integer> mResWeightMap =
            new HashMap<>();

    /**
     * Matches by substring, so com.vivo.livewallpaper.behaviorcity passes and an unrelated name
     * returns null. The weight table is filled even when the name does not match.
     */
    public static BehaviorModule createModule(Context context,
                                              String packageName) {

        // Runs before the package check so the weight table is ready when createModuleInfo reads
        // it.
        initWeightMap();

        PelsaLiaLog.debug(TAG, "[createModule] START:" + packageName);
        BehaviorModule info = null;
        if (packageName.contains("com.vivo.livewallpaper.behavior")) {
            info = createModuleInfo(context, packageName);
        }
        PelsaLiaLog.debug(TAG, "[createModule] END:" + packageName);
        return info;
    }

    /**
     * Returns null for an empty name, a non-system app, or a package lacking behavior_wallpaper or
     * behavior_type metadata; the other keys are optional and keep their defaults. Any exception,
     * for example an uninstalled package, returns the partly filled instance with only pkgName and
     * supportOnline set, not null.
     */
    public static BehaviorModule createModuleInfo(Context context,
                                                  String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        BehaviorModule info = new BehaviorModule();
        info.pkgName = packageName;
        info.supportOnline = 0;
        try {
            ApplicationInfo pi = context.getPackageManager().getApplicationInfo(
                    packageName, PackageManager.GET_META_DATA);
            // A clear FLAG_SYSTEM bit marks an ordinary installed app, which is rejected.
            if ((pi.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return null;
            }

            if (!pi.metaData.containsKey("behavior_wallpaper")) {
                return null;
            }
            info.authorities = pi.metaData.getString("behavior_wallpaper");

            if (!pi.metaData.containsKey("behavior_type")) {
                return null;
            }
            info.behaviorType = pi.metaData.getInt("behavior_type");

            // Example: com.vivo.livewallpaper.behaviorcity gets 3 from the built-in table (unless
            // the JSON asset changed it), even if its metadata declares another weight; a package
            // absent from both gets 0.
            if (mResWeightMap.containsKey(packageName)) {//优先获取配置文件值
                info.weight = mResWeightMap.get(packageName);
            } else if (pi.metaData.containsKey("behavior_wallpaper_weight")) {
                info.weight = pi.metaData.getInt("behavior_wallpaper_weight");
            } else {
                info.weight = 0;
            }
            if (pi.metaData.containsKey("behavior_wallpaper_support")) {
                info.supportOnline = pi.metaData.getInt("behavior_wallpaper_support");
            }
            // The prefix also serves as the default code name, which behavior_wallpaper_code_name
            // overrides further down when present.
            if (pi.metaData.containsKey("behavior_pre_install_inners_prefix")) {
                info.preInstallInnersPrefix = pi.metaData.getString(
                        "behavior_pre_install_inners_prefix");
                info.wallpaperCodeName = pi.metaData.getString(
                        "behavior_pre_install_inners_prefix");
            }
            if (pi.metaData.containsKey("behavior_support_online_res_version")) {
                info.supportOnlineResVersion = pi.metaData.getInt(
                        "behavior_support_online_res_version");
            }
            if (pi.metaData.containsKey("behavior_setting_action")) {
                info.settingAction = pi.metaData.getString("behavior_setting_action");
            }
            if (pi.metaData.containsKey("behavior_wallpaper_code_name")) {
                info.wallpaperCodeName = pi.metaData.getString(
                        "behavior_wallpaper_code_name");
            }
            return info;
        } catch (Exception e) {
            return info;
        }
    }

    /**
     * Fills the table only while it is empty, so later calls do nothing. JSON entries are read
     * after the built-ins and replace any with the same key.
     */
    private static void initWeightMap() {
        if (mResWeightMap.isEmpty()) {
            mResWeightMap.put("com.vivo.livewallpaper.behavior", 1);
            mResWeightMap.put("com.vivo.livewallpaper.behavioriqoo", 2);
            mResWeightMap.put("com.vivo.livewallpaper.behaviorcity", 3);
            mResWeightMap.put("com.vivo.livewallpaper.behaviormountain", 4);
            mResWeightMap.put("com.vivo.livewallpaper.behaviorlight", 5);
            byte[] readBuffer = new byte[4096];
            String jsonText = BehaviorWallpaperUtilsV20.getInstance()
                    .readAssetsJsonStr("com.vivo.livewallpaper.behavior.resources",
                            "weight_config.json", readBuffer);
            // A null result skips parsing and leaves only the five built-in entries.
            if (null != jsonText) {
                try {
                    // Expects an array of objects with a string key and an int value. A malformed
                    // entry ends the loop, but entries added before it are kept.
                    JSONArray array = new JSONArray(jsonText);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        mResWeightMap.put(item.getString("key")
                                , item.getInt("value"));
                    }
                } catch (Exception e) {
                    PelsaLiaLog.info(TAG, "[initWeightMap] fail to parse json");
                }
            }

            for (String key : mResWeightMap.keySet()) {
                PelsaLiaLog.info(TAG, "[initWeightMap] key: " + key + ", value=" + mResWeightMap.get(key));
            }
        }
    }

    /**
     * Always returns true; the module argument is dereferenced, so it must be non-null.
     */
    public static boolean updateWallpaperName(BehaviorModule module,
                                              String name) {
        module.wallpaperName = name;
        return true;
    }

    public String getAuthorities() {
        return authorities;
    }

    public int getBehaviorType() {
        return behaviorType;
    }

    public String getWallpaperCodeName() {
        return wallpaperCodeName;
    }

    public String getPackageName() {
        return pkgName;
    }

    /**
     * Looked up on the first call through the utility singleton, from behaviorType and the
     * metadata prefix, then cached in the field.
     */
    public ArrayList<Integer> getPreInstallInners() {
        if (preInstallInners == null) {
            preInstallInners = BehaviorWallpaperUtilsV20.getInstance()
                    .getPreInstallInners(behaviorType, preInstallInnersPrefix);
            PelsaLiaLog.debug(TAG, "[getPreInstallInners]"
                    + preInstallInnersPrefix
                    + ", [" + TextUtils.join(",", preInstallInners) + "]");
        }
        return preInstallInners;
    }

    public String getSettingAction() {
        return settingAction;
    }

    /**
     * Loaded on the first call from the authorities and package name, then reused; a null result
     * is requested again on the next call.
     */
    public BehaviorWallpaperInfoBean getWallpaperInfo() {
        if (info == null) {
            info = BehaviorWallpaperUtilsV20.getInstance().
                    getWallpaperInfo(authorities, pkgName);
            PelsaLiaLog.debug(TAG, "[getWallpaperInfo]" + pkgName);
        }
        return info;
    }

    /**
     * Holds the table value, the metadata value, or 0, in the order chosen in createModuleInfo.
     */
    public int getWeight() {
        return weight;
    }

    public int getSupportOnline() {
        return supportOnline;
    }

    public int getSupportOnlineResVersion() {
        return supportOnlineResVersion;
    }
}
