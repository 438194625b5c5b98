package com.vivo.moodcube.ui.welravex.wallpaper.behavior;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;

import android.annotation.SuppressLint;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Final with a private constructor, so getInstance is the only way to obtain the single shared
 * object.
 */
public final class BehaviorWallpaperUtilsV20 {
    private static final String ARRAY_TYPE = "array";
    private static final String CALL = "call";
    private static final String COLUMN_NAME = "SPCOLUMNNAME";
    private static final String KEY_ADD_WALLPAPER_ITEM = "add_wallpaper_item";
    private static final String KEY_DELETE_WALLPAPER_ITEM = "delete_wallpaper_item";
    private static final String KEY_GET_CURRENT_STATE = "get_current_state";
    private static final String KEY_PREPARE_APPLY_PARAM = "prepare_apply_param";
    private static final String KEY_SET = "set";
    private static final String KEY_SET_TARGET = "set_target";
    private static final String KEY_SUB_DEFORM_CLICK = "sub_deform_click";
    private static final String KEY_UPDATE_WALLPAPER_ITEM = "update_wallpaper_item";
    private static final String KEY_WALLPAPER_INFO = "wallpaper_info";
    private static final String KEY_WALLPAPER_METADATA = "wallpaper_metadata";
    public static final String RES_PACKAGE_NAME = "com.vivo.livewallpaper.behavior.resources";
    private static final String TAG = "BehaviorWallpaperUtilsV2";
    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference to an
     * object that is not fully built.
     */
    private static volatile BehaviorWallpaperUtilsV20 mInstance = null;
    private static final Object S_LOCK = new Object();
    /**
     * Set by init but read only in the setTarget error log.
     */
    private String mCallPkgName;
    /**
     * Only one listener is held; setListener replaces it, and destroy clears it.
     */
    private Callback mCallback;
    /**
     * Guards against registering the observer twice and against unregistering an observer that was
     * never registered.
     */
    private boolean mIsListening = false;
    /**
     * Null both before init and after destroy; nearly every public method checks it first and
     * bails out when it is null.
     */
    private Context mAppContext = null;
    /**
     * Built with a no-argument Handler, so the Handler binds to the Looper of the thread that
     * creates the singleton, and onChange runs on that thread.
     */
    private ContentObserver mGlobeObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean arg0) {
            super.onChange(arg0);
            // The callback is read at change time, so a listener set after startListener still
            // receives later changes.
            if (mCallback != null) {
                mCallback.onBehaviorWallpaperStateChanged();
            }
        }
    };
    /**
     * Caches the package contexts by package name so that repeated asset and resource reads do not
     * create them again; it is cleared by both init and destroy.
     */
    private HashMap<String, Context> mPkgContextMap = new HashMap<>();
    /**
     * Shared by every readWallpaperInfo call, so concurrent reads would overwrite each other's
     * bytes; it also caps wallpaper_info.json at 4095 bytes.
     */
    private byte[] readWallpaperInfoBuffer = new byte[4096];

    public interface Callback {
        void onBehaviorWallpaperStateChanged();
    }

    /**
     * Private constructor; getInstance creates the single instance.
     */
    private BehaviorWallpaperUtilsV20() {
    }

    /**
     * Queries the wallpaper's content provider; the key is passed as selection and the
     * optional argument as the only selection argument. Returns the first row's result column.
     */
    @SuppressLint({"Range"})
    private String call(String authorities, String call, String arg) {
        // The content is returned only from the first row's SPCOLUMNNAME column; an empty cursor,
        // a null cursor or any exception yields null.
        Cursor cursor = null;
        String result = null;
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[call] context is null");
            return null;
        }
        try {
            try {
                Uri uri = Uri.parse("content://" + authorities + "/call");
                // A null arg sends no selection arguments at all rather than an array holding
                // null.
                if (arg != null) {
                    cursor = this.mAppContext.getContentResolver().query(uri, null, call, new String[]{arg}, null);
                } else {
                    cursor = this.mAppContext.getContentResolver().query(uri, null, call, null, null);
                }
                if (cursor != null && cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(COLUMN_NAME));
                    PelsaLiaLog.info(TAG, "[call]" + result);
                }
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "Call fail:" + e.getMessage());
            }
            return result;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Reads an asset from another package's context in a single read() into the caller's buffer
     * and decodes it as UTF-8, returning null on any failure.
     */
    private String doReadAssetsJsonStr(String packageName, String assetsFileName, byte[] buffer) {
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[doReadAssetsJsonStr] context is null");
            return null;
        }
        Context context = getContextFromPackageName(this.mAppContext, packageName);
        if (context == null) {
            PelsaLiaLog.info(TAG, "[doReadAssetsJsonStr] fail to get package context");
            return null;
        }
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(assetsFileName);
            // Only one read is made, so len is at most buffer.length. For example, a 4096-byte
            // file in the 4096-byte buffer gives len 4096, which the next check rejects, while a
            // 300-byte file normally gives len 300.
            int len = inputStream.read(buffer);
            // a full buffer means the file may not have been read completely
            if (len >= buffer.length) {
                PelsaLiaLog.info(TAG, "[doReadAssetsJsonStr] fail to get package context");
                return null;
            }
            // For an empty asset, read returns -1, the String constructor then throws, and the
            // catch turns that into null.
            return new String(buffer, 0, len, "utf-8");
        } catch (Exception e) {
            PelsaLiaLog.info(TAG, "[doReadAssetsJsonStr]" + e.getMessage());
            return null;
        } catch (Throwable th) {
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Returns the cached context, or creates and caches one; it returns null when the package name
     * is null or the package context cannot be created.
     */
    private Context getContextFromPackageName(Context context, String requestPackageName) {
        Context requestContext = null;
        if (requestPackageName != null) {
            try {
                requestContext = this.mPkgContextMap.get(requestPackageName);
                // The put runs only for a newly created non-null context, so a failed lookup is
                // not cached and is tried again on the next call.
                if (requestContext == null && (requestContext = context.createPackageContext(requestPackageName, 3)) != null) {
                    this.mPkgContextMap.put(requestPackageName, requestContext);
                }
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, " getContextFromPackageName fail: " + e);
                return requestContext;
            }
        }
        return requestContext;
    }

    /**
     * Returns the package name of the live wallpaper's service component, or "" when there is no
     * manager, no live wallpaper, no component, or when either SDK check fails.
     */
    private String getCurrentLiveWallpaperName(Context context) {
        if (Utilities.isSdkAtLeast(5)) {
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
            if (wallpaperManager == null) {
                return "";
            }
            if (!Utilities.isSdkAtLeast(7)) {
                return "";
            }
            WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
            if (wallpaperInfo == null) {
                return "";
            }
            ComponentName componentName = wallpaperInfo.getComponent();
            return componentName != null ? componentName.getPackageName() : "";
        }
        return "";
    }

    /**
     * Looks up a string-array resource by name inside the requesting package; it returns null when
     * the context is null or the package name is null, or when the lookup throws.
     */
    private static String[] getInnersArrayFromRes(Context context, String requestPackageName, String itemName) {
        String[] res = null;
        if (context == null || requestPackageName == null) {
            return null;
        }
        try {
            // The array name is itemName followed by "config". For example, getPreInstallInners
            // with fileName "abc" passes "abc_", so the resource looked up is "abc_config".
            String arrayName = itemName + "config";
            PelsaLiaLog.debug(TAG, "key is " + arrayName);
            // getIdentifier returns 0 when no array with that name exists, and getStringArray(0)
            // then throws, so a missing resource ends in the catch with res still null.
            res = context.getResources().getStringArray(context.getResources().getIdentifier(arrayName, ARRAY_TYPE, requestPackageName));
            PelsaLiaLog.debug(TAG, "getInnersArrayFromRes: items size: " + res.length);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, " getInnersArrayFromRes fail: " + e);
        }
        return res;
    }

    /**
     * Double-checked locking: the unsynchronized read skips the lock once the instance exists, and
     * the second check under S_LOCK stops two threads from both creating one.
     */
    public static BehaviorWallpaperUtilsV20 getInstance() {
        if (mInstance == null) {
            synchronized (S_LOCK) {
                if (mInstance == null) {
                    mInstance = new BehaviorWallpaperUtilsV20();
                }
            }
        }
        return mInstance;
    }

    /**
     * Parses the state JSON with a new Gson; malformed JSON is logged and returns null. A null or
     * empty string yields null from Gson without an exception.
     */
    private BehaviorStateBean getStateBeanFromJsonString(String jsonStr) {
        BehaviorStateBean stringBean = null;
        Gson gson = new Gson();
        try {
            Object obj = gson.fromJson(jsonStr, BehaviorStateBean.class);
            stringBean = (BehaviorStateBean) obj;
        } catch (Exception e) {
            PelsaLiaLog.warn("BehaviorState", "get behavior state bean fail");
        }
        return stringBean;
    }

    /**
     * Same parsing pattern as getStateBeanFromJsonString, applied to the wallpaper info JSON
     * returned by the provider.
     */
    private BehaviorWallpaperInfoBean getWallpaperInfoBeanFromJsonString(String jsonStr) {
        BehaviorWallpaperInfoBean wallpaperInfoBean = null;
        Gson gson = new Gson();
        try {
            Object obj = gson.fromJson(jsonStr, BehaviorWallpaperInfoBean.class);
            wallpaperInfoBean = (BehaviorWallpaperInfoBean) obj;
        } catch (Exception e) {
            PelsaLiaLog.warn(TAG, "fail to get behavior wallpaper info");
        }
        return wallpaperInfoBean;
    }

    /**
     * Shared by the add, delete and update notifications. The JSON sent is the same for all three,
     * and each goes to the provider under the metadata key.
     */
    private boolean notifyWallpaperInfo(Context appContext, String authorities, int behaviorType, int innerId, String subKey) {
        try {
            JSONObject object = new JSONObject();
            object.put("callPkgName", appContext.getPackageName());
            object.put("behaviorType", behaviorType);
            object.put("innerId", innerId);
            String result = call(authorities, KEY_WALLPAPER_METADATA, object.toString());
            // Only the exact string "true" counts as success; null, "false" or any other reply
            // returns false.
            return "true".equals(result);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "" + e.getMessage());
            return false;
        }
    }

    /**
     * Reads wallpaper_info.json from the package's assets using the shared buffer; it returns null
     * when the read fails, when the file fills the buffer, or when the JSON cannot be parsed.
     */
    private BehaviorWallpaperInfoBean readWallpaperInfo(String requestPackageName) {
        String jsonResultStr = doReadAssetsJsonStr(requestPackageName, "wallpaper_info.json", this.readWallpaperInfoBuffer);
        if (jsonResultStr != null) {
            try {
                return (BehaviorWallpaperInfoBean) new Gson().fromJson(jsonResultStr, BehaviorWallpaperInfoBean.class);
            } catch (Exception e) {
                PelsaLiaLog.info(TAG, "[readWallpaperInfo] fail to parse json bean");
                return null;
            }
        }
        PelsaLiaLog.info(TAG, "[readWallpaperInfo] fail to read json str");
        return null;
    }

    /**
     * Does nothing before init. Otherwise it unregisters the observer if needed and resets every
     * field that init and startListener set, so that a later init starts again from scratch.
     */
    public void destroy() {
        PelsaLiaLog.debug(TAG, "[destroy]:");
        if (this.mAppContext == null) {
            return;
        }
        if (this.mIsListening) {
            this.mAppContext.getContentResolver().unregisterContentObserver(this.mGlobeObserver);
        }
        this.mAppContext = null;
        this.mIsListening = false;
        this.mCallback = null;
        // The cached package contexts belong to the released app context, so they are dropped with
        // it.
        this.mPkgContextMap.clear();
    }

    /**
     * Returns the state from the behavior_livewallpaper_state setting when it matches the current
     * wallpaper; otherwise it asks that wallpaper's provider, and it returns null when no live
     * wallpaper is set.
     */
    public BehaviorStateBean getCurrentState(HashMap<String, Object> exParams) {
        PelsaLiaLog.debug(TAG, "[getCurrentState]START");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[getCurrentState] context is null");
            return null;
        }
        // An empty name means no live wallpaper (or an SDK check failed), and in that case the
        // provider is not consulted.
        String pkgName = getCurrentLiveWallpaperName(this.mAppContext);
        if (!TextUtils.isEmpty(pkgName)) {
            String stateBeanString = Settings.System.getString(this.mAppContext.getContentResolver(), "behavior_livewallpaper_state");
            if (!TextUtils.isEmpty(stateBeanString)) {
                PelsaLiaLog.info(TAG, "behavior_livewallpaper_state is :" + stateBeanString);
                BehaviorStateBean behaviorStateBean = getStateBeanFromJsonString(stateBeanString);
                if (behaviorStateBean != null) {
                    // The state is trusted only if it was written for the wallpaper that is now
                    // set. For example, a state for package A while package B is set falls through
                    // and asks B's provider.
                    if (pkgName.equals(behaviorStateBean.common.pkgName)) {
                        // onlyCommon marks a state that carries just the common part, so the full
                        // state is fetched from the provider even when the package matches.
                        if (!behaviorStateBean.onlyCommon) {
                            return behaviorStateBean;
                        }
                        return getCurrentStateFromProvider(pkgName, exParams);
                    }
                    PelsaLiaLog.info(TAG, "[getCurrentState]fail to check current behavior live wallpaper state: current wallpaper is " + pkgName + ", state is " + behaviorStateBean.common.pkgName);
                    return getCurrentStateFromProvider(pkgName, exParams);
                }
                PelsaLiaLog.info(TAG, "[getCurrentState]fail to get behavior live wallpaper state bean");
                return getCurrentStateFromProvider(pkgName, exParams);
            }
            PelsaLiaLog.info(TAG, "[getCurrentState]fail to get behavior live wallpaper state string");
            return getCurrentStateFromProvider(pkgName, exParams);
        }
        PelsaLiaLog.info(TAG, "[getCurrentState]fail to get live wallpaper name");
        return null;
    }

    /**
     * Checks the package name, reads the provider authority from the package's behavior_wallpaper
     * meta-data, then asks the provider for the current state with the caller package and the
     * extra parameters.
     */
    public BehaviorStateBean getCurrentStateFromProvider(String pkgName, HashMap<String, Object> exParams) {
        String authorities = null;
        try {
            // Packages whose names lack the behavior wallpaper prefix are rejected before any
            // package manager lookup.
            if (!pkgName.contains("com.vivo.livewallpaper.behavior")) {
                PelsaLiaLog.info(TAG, "[getCurrentStateFromProvider] " + pkgName + " is not behavior wallpaper");
                return null;
            }
            ApplicationInfo appInfo = this.mAppContext.getPackageManager().getApplicationInfo(pkgName, 128);
            if (!appInfo.metaData.containsKey("behavior_wallpaper")) {
                PelsaLiaLog.info(TAG, "[getCurrentStateFromProvider]fail to get behavior live wallpaper authorities");
                return null;
            }
            // Any exception above, such as a package that is not found or a null metaData, is only
            // logged, leaving authorities null so that the next check returns null.
            authorities = appInfo.metaData.getString("behavior_wallpaper");
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "e\uff1a", e);
        }
        PelsaLiaLog.info(TAG, "[getCurrentStateFromProvider] pkgName is " + pkgName + ", authorities is " + authorities);
        if (authorities == null) {
            return null;
        }
        String stateBeanString2 = null;
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("callPkgName", this.mAppContext.getPackageName());
            // Each extra parameter becomes a top-level JSON field next to callPkgName; a key named
            // callPkgName would overwrite it.
            if (exParams != null) {
                for (String key : exParams.keySet()) {
                    jsonObj.put(key, exParams.get(key));
                }
            }
            stateBeanString2 = call(authorities, KEY_GET_CURRENT_STATE, jsonObj.toString());
        } catch (Exception e2) {
            PelsaLiaLog.error(TAG, "" + e2.getMessage());
        }
        if (TextUtils.isEmpty(stateBeanString2)) {
            PelsaLiaLog.info(TAG, "[getCurrentStateFromProvider]fail to get behavior live wallpaper state string -2");
            return null;
        }
        BehaviorStateBean behaviorStateBean2 = getStateBeanFromJsonString(stateBeanString2);
        if (behaviorStateBean2 == null) {
            PelsaLiaLog.info(TAG, "[getCurrentStateFromProvider]fail to get behavior live wallpaper state bean -2");
            return null;
        }
        PelsaLiaLog.debug(TAG, "[getCurrentStateFromProvider]END");
        return behaviorStateBean2;
    }

    /**
     * Lists the preinstalled inner IDs for a file name by reading the resource package's
     * "<fileName>_config" string array and parsing the number after the prefix in each entry.
     */
    public ArrayList<Integer> getPreInstallInners(int behaviorType, String fileName) {
        PelsaLiaLog.debug(TAG, "[getPreInstallInners]");
        long st1 = SystemClock.elapsedRealtime();
        // The prefix is both the array name stem and the part stripped from each entry. For
        // example, fileName "abc" gives prefix "abc_", and the entry "abc_12" yields 12.
        String prefix = fileName + "_";
        ArrayList<Integer> preInstallItems = new ArrayList<>(32);
        // If init has not run, mAppContext is null and the context lookup throws; the exception is
        // caught and logged, and the method returns an empty list.
        Context resContext = getContextFromPackageName(this.mAppContext, RES_PACKAGE_NAME);
        String[] itemNames = getInnersArrayFromRes(resContext, RES_PACKAGE_NAME, prefix);
        if (itemNames != null) {
            try {
                for (int i = 0; i < itemNames.length; i++) {
                    // Assumes that each entry starts with the prefix; substring only skips
                    // prefix.length() characters and does not check what they are.
                    preInstallItems.add(Integer.valueOf(Integer.parseInt(itemNames[i].substring(prefix.length()))));
                }
            } catch (Exception e) {
                PelsaLiaLog.warn(TAG, "[getPreInstallInners] get pre-install inner items, but get id failed");
            }
        } else {
            PelsaLiaLog.error(TAG, "[getPreInstallInners] itemNames is null");
        }
        PelsaLiaLog.debug(TAG, "[getPreInstallItems] T=" + (SystemClock.elapsedRealtime() - st1));
        return preInstallItems;
    }

    /**
     * Prefers the package's bundled wallpaper_info.json and asks the provider only when that asset
     * cannot be read or parsed.
     */
    public BehaviorWallpaperInfoBean getWallpaperInfo(String authorities, String requestPackageName) {
        PelsaLiaLog.debug(TAG, "[getWallpaperInfo]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[getWallpaperInfo] context is null");
            return null;
        }
        BehaviorWallpaperInfoBean wallpaperInfoBean = readWallpaperInfo(requestPackageName);
        if (wallpaperInfoBean != null) {
            return wallpaperInfoBean;
        }
        // No argument is sent for this key, so the provider receives a null selection-args array.
        String wallpaperInfoStr = call(authorities, KEY_WALLPAPER_INFO, null);
        if (TextUtils.isEmpty(wallpaperInfoStr)) {
            return null;
        }
        return getWallpaperInfoBeanFromJsonString(wallpaperInfoStr);
    }

    /**
     * Only the first non-null context takes effect; a later init is ignored until destroy resets
     * mAppContext.
     */
    public void init(Context appContext) {
        PelsaLiaLog.debug(TAG, "[init]:");
        if (this.mAppContext != null) {
            PelsaLiaLog.info(TAG, "[init]: app context is not null, don't need to init");
            return;
        }
        if (appContext == null) {
            return;
        }
        // The application context is stored rather than the given one, so that a short-lived
        // component such as an Activity is not kept alive by the singleton.
        this.mAppContext = appContext.getApplicationContext();
        this.mCallPkgName = this.mAppContext.getPackageName();
        this.mPkgContextMap.clear();
    }

    /**
     * Returns true only when the provider replies "true"; it returns false before init.
     */
    public boolean notifyWallpaperAdd(String authorities, int behaviorType, int innerId) {
        PelsaLiaLog.debug(TAG, "[notifyWallpaperAdd]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[notifyWallpaperAdd] context is null");
            return false;
        }
        return notifyWallpaperInfo(this.mAppContext, authorities, behaviorType, innerId, KEY_ADD_WALLPAPER_ITEM);
    }

    public boolean notifyWallpaperDelete(String authorities, int behaviorType, int innerId) {
        PelsaLiaLog.debug(TAG, "[notifyWallpaperDelete]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[notifyWallpaperDelete] context is null");
            return false;
        }
        return notifyWallpaperInfo(this.mAppContext, authorities, behaviorType, innerId, KEY_DELETE_WALLPAPER_ITEM);
    }

    public boolean notifyWallpaperUpdate(String authorities, int behaviorType, int innerId) {
        PelsaLiaLog.debug(TAG, "[notifyWallpaperUpdate]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[notifyWallpaperUpdate] context is null");
            return false;
        }
        return notifyWallpaperInfo(this.mAppContext, authorities, behaviorType, innerId, KEY_UPDATE_WALLPAPER_ITEM);
    }

    /**
     * Sends the caller package, behavior type and inner ID under the prepare key, and returns the
     * provider's raw reply, or null when there is no reply or an error occurs.
     */
    public String prepareApplyParam(String authorities, int behaviorType, int innerId) {
        PelsaLiaLog.debug(TAG, "[prepareApplyParam]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[prepareApplyParam] context is null");
            return null;
        }
        String result = null;
        try {
            JSONObject object = new JSONObject();
            object.put("callPkgName", this.mAppContext.getPackageName());
            object.put("behaviorType", behaviorType);
            object.put("innerId", innerId);
            result = call(authorities, KEY_PREPARE_APPLY_PARAM, object.toString());
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "" + e.getMessage());
        }
        return result;
    }

    /**
     * Public entry to the asset reader. The caller supplies the buffer, and its length sets the
     * size limit: a file of buffer.length bytes or more returns null.
     */
    public String readAssetsJsonStr(String packageName, String assetFileName, byte[] readBuffer) {
        PelsaLiaLog.debug(TAG, "[readAssetsJsonStr]:");
        return doReadAssetsJsonStr(packageName, assetFileName, readBuffer);
    }

    /**
     * Works without init for the caller package, because that comes from the context argument; but
     * the request still goes through call, which returns null before init, so the result is then
     * false.
     */
    public boolean sendCallClick(Context context, String authorities, int param) {
        PelsaLiaLog.debug(TAG, "sendCallClick");
        if (context == null) {
            PelsaLiaLog.error(TAG, "sendCallClick context is null");
            return false;
        }
        try {
            JSONObject object = new JSONObject();
            // Uses the same set key as set, with subKey marking this request as a deform click.
            object.put("callPkgName", context.getPackageName());
            object.put("subKey", KEY_SUB_DEFORM_CLICK);
            object.put("param", param);
            String result = call(authorities, KEY_SET, object.toString());
            if ("true".equals(result)) {
                return true;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "sendCallClick e =" + e.getMessage());
        }
        return false;
    }

    /**
     * JSONObject.put stores param as given, so the provider receives whatever form JSONObject
     * gives that object when the JSON is built.
     */
    public boolean set(String authorities, Object param) {
        PelsaLiaLog.debug(TAG, "[set]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[set] context is null");
            return false;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("callPkgName", this.mAppContext.getPackageName());
            object.put("param", param);
            String result = call(authorities, KEY_SET, object.toString());
            if ("true".equals(result)) {
                return true;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * Replaces any earlier callback; passing null stops the forwarding of changes without
     * unregistering the observer.
     */
    public void setListener(Callback callback) {
        PelsaLiaLog.debug(TAG, "[addListener]:");
        this.mCallback = callback;
    }

    /**
     * The target is taken from the state cached by PelsaLiaWallpaperManager, not re-queried.
     * Without a cached state or its common part, nothing is sent.
     */
    public boolean setTarget(int modeValue, String pkgName) {
        PelsaLiaLog.debug(TAG, "[setTarget]: call =" + pkgName);
        BehaviorStateBean behaviorStateBean = PelsaLiaWallpaperManager.getInstance().getBehaviorState();
        // Checked before the context check, so a missing cached state returns false without
        // logging an error.
        if (behaviorStateBean == null || behaviorStateBean.common == null) {
            return false;
        }
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[setTarget] context is null!" + this.mCallPkgName);
            return false;
        }
        try {
            JSONObject object = new JSONObject();
            object.put("callPkgName", this.mAppContext.getPackageName());
            object.put("authorities", behaviorStateBean.common.authorities);
            object.put("behaviorType", behaviorStateBean.common.behaviorType);
            object.put("innerId", behaviorStateBean.common.innerId);
            object.put("modeId", behaviorStateBean.common.modeId);
            object.put("modeValue", modeValue);
            String paramArg = object.toString();
            // The request goes to the authority named in the cached state, not to one supplied by
            // the caller; the pkgName argument is only logged.
            String result = call(behaviorStateBean.common.authorities, KEY_SET_TARGET, paramArg);
            PelsaLiaLog.debug(TAG, "[setTarget]: behaviorStateBean.common.authorities =" + behaviorStateBean.common.authorities);
            if ("true".equals(result)) {
                return true;
            }
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "" + e.getMessage());
        }
        return false;
    }

    /**
     * Returns true both on a new registration and when already listening; it returns false only
     * before init.
     */
    public boolean startListener() {
        PelsaLiaLog.debug(TAG, "[startListener]");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[startListener] context is null");
            return false;
        } else if (this.mIsListening) {
            PelsaLiaLog.info(TAG, "[startListener] context is null");
            return true;
        } else {
            // The true flag also delivers changes to URIs under the setting's URI. The observer
            // then fires for each change to this setting, not for the main state setting that
            // getCurrentState reads.
            this.mAppContext.getContentResolver().registerContentObserver(Settings.System.getUriFor("behavior_livewallpaper_state_notify"), true, this.mGlobeObserver);
            this.mIsListening = true;
            return true;
        }
    }

    /**
     * Unlike destroy, this keeps the context, callback and context cache, so startListener can
     * register again later.
     */
    public void stopListener() {
        PelsaLiaLog.debug(TAG, "[stopListener]:");
        if (this.mAppContext == null) {
            PelsaLiaLog.error(TAG, "[stopListener] context is null");
            return;
        }
        // Unregistering only when registered avoids an error from the content resolver about an
        // unknown observer.
        if (this.mIsListening) {
            this.mAppContext.getContentResolver().unregisterContentObserver(this.mGlobeObserver);
        }
        this.mIsListening = false;
    }
}
