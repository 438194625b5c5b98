package ui.wallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import app.imagecache.DeviceInfo;
import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools2;
import app.resplatform.IResPlatFormService;
import app.valrilor.ResPlatManager;
import app.valrilor.WallpaperValriLorManager;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ApplyParams;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.OfficalDetailParam;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;
import com.vivo.moodcube.utils.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Shared source of the official themes of the theme store: the local theme list, the current
 * theme, its style, and applying a theme. Requests go to the theme store's resource service on a
 * pool thread; the replies come back through the callbacks of this package, and every listener
 * call runs on the main thread.
 */
public class OfficialThemeDataManager {
    private static final String TAG = "OfficialThemeDataManager";

    /** The theme store's resource type of themes. */
    public static final int RES_TYPE_THEME = 105;
    /** Message of postThemeMessage: apply msg.obj, even when it is the current theme. */
    public static final int MSG_APPLY_THEME = 105;
    /** Sent by the theme store when the theme changed. */
    private static final String ACTION_THEME_CHANGED = "intent.action.theme.changed";
    private static final String METHOD_THEME_DETAIL = "getLocalThemeDetail";
    private static final String METHOD_LIVE_WALLPAPER_INSTALLED = "isLiveWallpaperInstalled";
    private static final int SERVICE_RETRY_COUNT = 50;
    private static final long SERVICE_RETRY_DELAY = 100L;

    private static volatile OfficialThemeDataManager instance;

    private final Handler handler;
    private Handler.Callback styleHandler;
    private final List<ThemeManagerListener> listeners = new CopyOnWriteArrayList<>();
    private List<ResItem> themes = new ArrayList<>();
    private CurThemeInfoRes currentThemeInfo;
    private ResItem currentTheme;
    private volatile boolean loading;
    private volatile boolean applying;
    private volatile boolean currentThemeLoading;
    /** Null until the theme store has answered once. */
    private Boolean liveWallpaperInstalled;
    /** The theme whose apply waits for the live wallpaper check. */
    private ResItem pendingTheme;
    private boolean pendingDataTracing;
    /** Data tracing flag of the apply in progress, handed to onThemeApplied. */
    private boolean applyDataTracing;
    private BroadcastReceiver themeChangedReceiver;

    public interface ThemeManagerListener {
        void onCurrentThemeInfo(CurThemeInfoRes info);

        void onThemeLoaded(ResItem resItem);

        void onThemeApplied(ResItem resItem, boolean isDataTracing);

        void onLoadingChanged(boolean isLoading);

        void onLiveWallpaperState(boolean isSticky, ResItem resItem, boolean isDataTracing);

        void showThemes(List themeList);

        void showThemeDetail(ResItem resItem);
    }

    private interface ServiceCall {
        void run(IResPlatFormService service) throws RemoteException, JSONException;
    }

    private OfficialThemeDataManager() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_APPLY_THEME && msg.obj instanceof ResItem) {
                    startApply((ResItem) msg.obj, false, true);
                }
            }
        };
        registerReceivers();
    }

    public static OfficialThemeDataManager getInstance() {
        if (instance == null) {
            synchronized (OfficialThemeDataManager.class) {
                if (instance == null) {
                    instance = new OfficialThemeDataManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces the shared manager, for example after the theme store was reinstalled. Its
     * listeners are dropped; the style callback moves to the new manager.
     */
    public static void reset() {
        Handler.Callback styleCallback = null;
        synchronized (OfficialThemeDataManager.class) {
            if (instance != null) {
                styleCallback = instance.styleHandler;
                instance.unregisterReceivers();
                instance.releaseResources();
                instance.listeners.clear();
                instance = null;
            }
        }
        if (styleCallback != null) {
            getInstance().registerCallback(styleCallback);
        }
    }

    public void addListener(ThemeManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The callback gets the current theme style as msg.what now and after every theme change.
     */
    public void registerCallback(Handler.Callback callback) {
        styleHandler = callback;
        loadThemeStyle();
    }

    public void loadThemes() {
        if (loading) {
            return;
        }
        setLoadingState(this, true);
        callService("loadThemes", service -> {
            JSONObject params = new JSONObject();
            params.put("packageName", DeviceInfo.getPackageName());
            service.getLocalResourceList(RES_TYPE_THEME, params.toString(), new ResourceListCallback(this));
        }, () -> setLoadingState(this, false));
        loadCurrentThemeInfo();
        loadThemeStyle();
    }

    public void applyTheme(ResItem item, boolean isDataTracing) {
        startApply(item, isDataTracing, false);
    }

    public void postThemeMessage(int what, ResItem item) {
        handler.obtainMessage(what, item).sendToTarget();
    }

    /**
     * Cancels what is queued and forgets the loaded data. Listeners stay registered.
     */
    public void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        themes = new ArrayList<>();
        currentThemeInfo = null;
        currentTheme = null;
        pendingTheme = null;
        loading = false;
        applying = false;
        currentThemeLoading = false;
    }

    /**
     * Calls a theme store method that takes a status, for example
     * "showOnlineWallpaperDialogAndPluginInstall" with 1 to offer the live wallpaper plugin.
     */
    public void applyWallpaperSetting(String method, int status) {
        callService(method, service -> service.invokeMethod(method, String.valueOf(status), null), null);
    }

    public void unregisterReceivers() {
        if (themeChangedReceiver != null) {
            try {
                MoodCubeApplication.getAppContext().unregisterReceiver(themeChangedReceiver);
            } catch (Exception e) {
                PelsaLiaLog.error(TAG, "unregisterReceivers error", e);
            }
            themeChangedReceiver = null;
        }
    }

    /**
     * Applies the theme with the chosen parts: the wallpaper on the home and lock screen, the
     * system switch, night mode and the mood (desktop) part.
     */
    public void applyResource(ResItem item, boolean isMood, boolean isWallpaper, boolean isNightMode, boolean isSystem) {
        if (item == null) {
            return;
        }
        applyDataTracing = false;
        callService("applyResource", service -> {
            ApplyParams params = new ApplyParams();
            params.from = 1;
            params.setHomeScreen = isWallpaper;
            params.setLockScreen = isWallpaper;
            params.isSelectAndroidView = isSystem;
            JSONObject extra = new JSONObject(GsonUtil.toJson(params));
            extra.put("isMood", isMood);
            extra.put("isNightMode", isNightMode);
            service.applyResource(GsonUtil.toJson(item), extra.toString(), new ApplyResultCallback(this, item));
        }, null);
    }

    public static Handler getHandler(OfficialThemeDataManager manager) {
        return manager.handler;
    }

    public static Handler.Callback getStyleHandler(OfficialThemeDataManager manager) {
        return manager.styleHandler;
    }

    public static void setApplyingState(OfficialThemeDataManager manager, boolean applying) {
        manager.applying = applying;
        manager.postLoadingChanged();
    }

    public static void setLoadingState(OfficialThemeDataManager manager, boolean loading) {
        manager.loading = loading;
        manager.postLoadingChanged();
    }

    public static void setCurrentThemeLoading(OfficialThemeDataManager manager, boolean loading) {
        manager.currentThemeLoading = loading;
    }

    /**
     * Runs on the main thread with the theme store's answer. A theme waiting for the check is
     * applied when the live wallpaper is there; listeners hear the answer either way.
     */
    public static void setLiveWallpaperInstalled(OfficialThemeDataManager manager, boolean installed) {
        manager.liveWallpaperInstalled = installed;
        ResItem item = manager.pendingTheme;
        boolean dataTracing = manager.pendingDataTracing;
        manager.pendingTheme = null;
        for (ThemeManagerListener listener : manager.listeners) {
            listener.onLiveWallpaperState(installed, item, dataTracing);
        }
        if (installed && item != null) {
            manager.startApply(item, dataTracing, false);
        }
    }

    /**
     * The theme store has applied the theme and the desktop is to be refreshed: the theme becomes
     * the current one here. Unless forced, applying the current theme again changes nothing.
     */
    public static void applyLocalTheme(OfficialThemeDataManager manager, ResItem item, boolean force) {
        if (!force && manager.isCurrentTheme(item)) {
            return;
        }
        manager.handler.post(() -> {
            manager.currentTheme = item;
            for (ThemeManagerListener listener : manager.listeners) {
                listener.onThemeLoaded(item);
            }
            handleAppliedTheme(manager, item);
        });
        manager.loadThemeStyle();
    }

    /**
     * The icon back, fore and main colours of the current theme.
     */
    public static int[] getCurrentThemeColors(OfficialThemeDataManager manager) {
        return new int[]{
                WallpaperValriLorManager.getIconBackColor(),
                WallpaperValriLorManager.getIconForeColor(),
                WallpaperValriLorManager.getIconMainColor()
        };
    }

    public static void handleAppliedTheme(OfficialThemeDataManager manager, ResItem item) {
        manager.currentTheme = item;
        for (ThemeManagerListener listener : manager.listeners) {
            listener.onThemeApplied(item, manager.applyDataTracing);
        }
    }

    /**
     * A null info (an unreadable reply) is passed on as it is. The detail of a known current
     * theme is asked for next.
     */
    public static void handleCurrentThemeInfo(OfficialThemeDataManager manager, CurThemeInfoRes info) {
        manager.currentThemeInfo = info;
        for (ThemeManagerListener listener : manager.listeners) {
            listener.onCurrentThemeInfo(info);
        }
        if (info != null && !TextUtils.isEmpty(info.getResId())) {
            manager.loadThemeDetail(info.getResId());
        }
    }

    public static void handleThemeDetail(OfficialThemeDataManager manager, ResItem item) {
        if (item == null) {
            return;
        }
        manager.currentTheme = item;
        for (ThemeManagerListener listener : manager.listeners) {
            listener.showThemeDetail(item);
        }
    }

    public static void setThemes(OfficialThemeDataManager manager, List themes) {
        manager.themes = new ArrayList<>(themes);
        for (ThemeManagerListener listener : manager.listeners) {
            listener.showThemes(manager.themes);
        }
    }

    /**
     * Keeps the themes that can be applied from here, the built-in and downloaded ones, in the
     * theme store's order.
     */
    public static List filterOfficialThemes(OfficialThemeDataManager manager, ArrayList<ResItem> themes) {
        List<ResItem> result = new ArrayList<>();
        for (ResItem item : themes) {
            if (item != null && item.isLocal()) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * A request with a theme already being applied is dropped. A theme that brings a live
     * wallpaper first waits for the theme store to say that the live wallpaper is installed.
     */
    private void startApply(ResItem item, boolean isDataTracing, boolean force) {
        if (item == null || applying) {
            PelsaLiaLog.debug(TAG, "startApply skipped, applying: " + applying);
            return;
        }
        if (needsLiveWallpaper(item) && !Boolean.TRUE.equals(liveWallpaperInstalled)) {
            pendingTheme = item;
            pendingDataTracing = isDataTracing;
            callService("checkLiveWallpaper", service -> service.invokeMethod(METHOD_LIVE_WALLPAPER_INSTALLED,
                    GsonUtil.toJson(item), new LiveWallpaperInstalledCallback(this)), null);
            return;
        }
        applyDataTracing = isDataTracing;
        boolean notifyChange = force || !isCurrentTheme(item);
        setApplyingState(this, true);
        int[] oldColors = getCurrentThemeColors(this);
        callService("applyTheme", service -> {
            ApplyParams params = new ApplyParams();
            params.from = 1;
            service.applyResource(GsonUtil.toJson(item), GsonUtil.toJson(params),
                    new ApplyThemeCallback(this, item, force, oldColors, notifyChange));
        }, () -> setApplyingState(this, false));
    }

    private static boolean needsLiveWallpaper(ResItem item) {
        for (ResItem related : item.getRelatedResItems()) {
            if (related != null && related.isLiveWallpaper()) {
                return true;
            }
        }
        return false;
    }

    private boolean isCurrentTheme(ResItem item) {
        if (currentTheme != null) {
            return currentTheme.equals(item);
        }
        return currentThemeInfo != null && item.resId != null && item.resId.equals(currentThemeInfo.getResId());
    }

    private void loadCurrentThemeInfo() {
        if (currentThemeLoading) {
            return;
        }
        currentThemeLoading = true;
        callService("loadCurrentThemeInfo", service -> service.getCurrentResource(RES_TYPE_THEME,
                new JSONObject().put("enabled", true).toString(), new CurrentThemeInfoCallback(this)),
                () -> currentThemeLoading = false);
    }

    private void loadThemeStyle() {
        if (styleHandler == null) {
            return;
        }
        callService("loadThemeStyle", service -> service.getCurrentResource(RES_TYPE_THEME,
                new JSONObject().put("enabled", true).toString(), new ThemeStyleCallback(this)), null);
    }

    private void loadThemeDetail(String resId) {
        callService("loadThemeDetail", service -> {
            OfficalDetailParam param = new OfficalDetailParam();
            param.resId = resId;
            param.pkgName = DeviceInfo.getPackageName();
            param.versionCode = DeviceInfo.getVersionCode();
            param.versionName = DeviceInfo.getVersionName();
            param.resType = RES_TYPE_THEME;
            param.isOnline = false;
            service.invokeMethod(METHOD_THEME_DETAIL, GsonUtil.toJson(param), new LocalThemeDetailCallback(this));
        }, null);
    }

    private void postLoadingChanged() {
        handler.post(() -> {
            boolean busy = loading || applying;
            for (ThemeManagerListener listener : listeners) {
                listener.onLoadingChanged(busy);
            }
        });
    }

    /**
     * The theme store changes the theme outside the panel too: the current theme and its style
     * are read again.
     */
    private void registerReceivers() {
        if (themeChangedReceiver != null) {
            return;
        }
        themeChangedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PelsaLiaLog.debug(TAG, "theme changed");
                loadCurrentThemeInfo();
                loadThemeStyle();
            }
        };
        try {
            MoodCubeApplication.getAppContext().registerReceiver(themeChangedReceiver,
                    new IntentFilter(ACTION_THEME_CHANGED), Context.RECEIVER_EXPORTED);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG, "registerReceivers error", e);
            themeChangedReceiver = null;
        }
    }

    /**
     * Runs the call on a pool thread once the resource service is bound, polling for the binding
     * every SERVICE_RETRY_DELAY ms. When the service does not come, or the call fails, onFailure
     * runs on the main thread.
     */
    private void callService(String name, ServiceCall call, Runnable onFailure) {
        callService(name, call, onFailure, SERVICE_RETRY_COUNT);
    }

    private void callService(String name, ServiceCall call, Runnable onFailure, int retries) {
        IResPlatFormService service = ResPlatManager.getInstance().getServiceProxy();
        if (service == null) {
            if (retries > 0) {
                handler.postDelayed(() -> callService(name, call, onFailure, retries - 1), SERVICE_RETRY_DELAY);
            } else {
                PelsaLiaLog.error(TAG, name + ": resource service not available");
                if (onFailure != null) {
                    handler.post(onFailure);
                }
            }
            return;
        }
        ThreadPools2.execute(() -> {
            try {
                call.run(service);
            } catch (RemoteException | JSONException | RuntimeException e) {
                PelsaLiaLog.error(TAG, name + " exception: " + e);
                if (onFailure != null) {
                    handler.post(onFailure);
                }
            }
        });
    }
}
