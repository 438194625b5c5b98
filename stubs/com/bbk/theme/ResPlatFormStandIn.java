// Stand-in for the theme store's resource service (com.bbk.theme ResPlatFormService): keeps the catalogue of wallpapers and themes from catalogue.json and answers lists, the current resource, apply, restore, downloads and named calls.
package com.bbk.theme;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.vivo.framework.themeicon.ThemeIconManager;

import app.resplatform.IResCallback;
import app.resplatform.IResPlatFormService;
import resplatform.IResponseCallback;

/**
 * Items are kept as the JSON the app parses into its ResItem (resId, category, downloadState,
 * mIsInnerRes, behaviortype, innerId, ...; themes also carry their "style"). An item is on the
 * device when it is built in or downloaded; the online lists hold the store's other items. One
 * wallpaper (static, live or behaviour) and one theme are current at a time, and the phone shows
 * them: a static wallpaper's image is the phone's wallpaper, a live or behaviour wallpaper's service
 * (packageName, serviceName) the phone's live wallpaper, a theme's iconColors (back, fore, main) the
 * theme-icon manager's icon colours.
 */
public class ResPlatFormStandIn extends IResPlatFormService.IResPlatFormServiceStub {
    public static final ComponentName SERVICE =
            new ComponentName("com.bbk.theme", "com.bbk.theme.resplatform.controller.ResPlatFormService");
    /** The catalogue, relative to the project directory; thumbnail paths in it are relative to it. */
    public static final String CATALOGUE = "stubs/com/bbk/theme/catalogue.json";
    /** Sent after a theme was applied. */
    public static final String ACTION_THEME_CHANGED = "intent.action.theme.changed";

    private static final int LIVE = 2;
    private static final int STATIC = 9;
    private static final int BEHAVIOR = 13;
    private static final int ORIGIN = 100;
    private static final int THEME = 105;
    private static final int NOT_DOWNLOADED = 1;
    private static final int DOWNLOADING = 2;
    private static final int DOWNLOADED = 3;

    public final List<String> received = new CopyOnWriteArrayList<>();
    /** Milliseconds between two download progress steps. */
    public volatile long downloadStepMillis = 100;

    private final Context context;
    private final List<JSONObject> items = new ArrayList<>();
    private JSONObject currentWallpaper;
    private JSONObject currentTheme;
    private final ExecutorService downloads = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "theme-store-download");
        thread.setDaemon(true);
        return thread;
    });

    public ResPlatFormStandIn(Context context) throws IOException, JSONException {
        this(context, new File(CATALOGUE));
    }

    /**
     * Reads the catalogue file, or the resource catalogue.json beside this class when the file is
     * not there (thumbnail paths then stay relative).
     */
    public ResPlatFormStandIn(Context context, File catalogue) throws IOException, JSONException {
        this.context = context;
        InputStream in = catalogue.exists() ? new FileInputStream(catalogue)
                : ResPlatFormStandIn.class.getResourceAsStream("catalogue.json");
        if (in == null) {
            throw new FileNotFoundException(catalogue.getAbsolutePath());
        }
        JSONObject root;
        try (InputStream stream = in) {
            root = new JSONObject(new String(stream.readAllBytes(), StandardCharsets.UTF_8));
        }
        File base = catalogue.getAbsoluteFile().getParentFile();
        JSONArray list = root.getJSONArray("items");
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.getJSONObject(i);
            String thumb = item.optString("thumbPath");
            if (catalogue.exists() && !thumb.isEmpty() && !thumb.startsWith("/")) {
                item.put("thumbPath", new File(base, thumb).getPath());
            }
            items.add(item);
        }
        JSONObject current = root.optJSONObject("current");
        if (current != null) {
            currentWallpaper = findById(current.optString("wallpaper"));
            currentTheme = findById(current.optString("theme"));
            showOnPhone(currentWallpaper);
            showOnPhone(currentTheme);
        }
    }

    /** Sets what the phone shows for a current item, as the store does when it applies one. */
    private void showOnPhone(JSONObject item) {
        if (item == null) {
            return;
        }
        int category = item.optInt("category");
        if (category == THEME) {
            JSONArray colors = item.optJSONArray("iconColors");
            if (colors != null && colors.length() == 3) {
                ThemeIconManager.getInstance().setColorForIcon(Color.parseColor(colors.optString(0)),
                        Color.parseColor(colors.optString(1)), Color.parseColor(colors.optString(2)), false, false);
            }
        } else if (!item.optString("serviceName").isEmpty()) {
            WallpaperManager.getInstance(context).setWallpaperComponent(
                    new ComponentName(item.optString("packageName"), item.optString("serviceName")));
        } else if (category == STATIC && new File(item.optString("thumbPath")).exists()) {
            try {
                WallpaperManager.getInstance(context).setBitmap(BitmapFactory.decodeFile(item.optString("thumbPath")));
            } catch (IOException e) {
                System.out.println("theme store: wallpaper not set: " + e);
            }
        }
    }

    /** The services of the catalogue's live and behaviour wallpapers. */
    public synchronized List<ComponentName> wallpaperServices() {
        List<ComponentName> services = new ArrayList<>();
        for (JSONObject item : items) {
            if (!item.optString("serviceName").isEmpty()) {
                services.add(new ComponentName(item.optString("packageName"), item.optString("serviceName")));
            }
        }
        return services;
    }

    private void record(String line) {
        received.add(line);
        System.out.println("theme store <- " + line);
    }

    private static void reply(IResponseCallback callback, String response) {
        if (callback == null) {
            return;
        }
        try {
            callback.onResponse(response);
        } catch (RemoteException e) {
            System.out.println("theme store: reply failed: " + e);
        }
    }

    private static JSONObject parse(String json) {
        if (TextUtils.isEmpty(json)) {
            return new JSONObject();
        }
        try {
            return new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static boolean isLocal(JSONObject item) {
        return item.optBoolean("mIsInnerRes") || item.optInt("downloadState", NOT_DOWNLOADED) == DOWNLOADED;
    }

    private JSONObject findById(String resId) {
        for (JSONObject item : items) {
            if (!resId.isEmpty() && resId.equals(item.optString("resId"))) {
                return item;
            }
        }
        return null;
    }

    /** The catalogue's item that the app's copy stands for, matched as the app's ResItem does. */
    private JSONObject find(JSONObject probe) {
        int category = probe.optInt("category", -1);
        for (JSONObject item : items) {
            if (item.optInt("category", -1) != category) {
                continue;
            }
            if (category == BEHAVIOR) {
                if (item.optInt("behaviortype") == probe.optInt("behaviortype")
                        && item.optInt("innerId", -1) == probe.optInt("innerId", -1)) {
                    return item;
                }
            } else if (!probe.optString("resId").isEmpty() && probe.optString("resId").equals(item.optString("resId"))) {
                return item;
            }
        }
        return null;
    }

    private static String listReply(List<JSONObject> list, boolean hasNext, boolean includePreview) {
        try {
            JSONArray array = new JSONArray();
            for (JSONObject item : list) {
                JSONObject copy = new JSONObject(item.toString());
                if (!includePreview) {
                    copy.remove("previewList");
                }
                array.put(copy);
            }
            return new JSONObject().put("stat", 0).put("hasNext", hasNext ? 1 : 0)
                    .put("resourceCenterList", array).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void getLocalResourceList(int resType, String params, IResponseCallback callback) {
        record("getLocalResourceList " + resType + " " + params);
        boolean withDownloading = parse(params).optBoolean("needDownloadingBehavior");
        String response;
        synchronized (this) {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject item : items) {
                if (item.optInt("category", -1) == resType && (isLocal(item) || withDownloading
                        && resType == BEHAVIOR && item.optInt("downloadState") == DOWNLOADING)) {
                    list.add(item);
                }
            }
            response = listReply(list, false, true);
        }
        reply(callback, response);
    }

    /**
     * Origin (100) lists the store's static and live wallpapers, or the categories named by the
     * config's keys; behaviour (13) lists the behaviour wallpapers of the types in
     * extra.springExtra.behaviorTypes. Pages count from 1.
     */
    @Override
    public void getOnlineResourceList(int resType, int pageIndex, int pageSize, String packageName,
            String versionName, int versionCode, String switchSelector, String extra, int scene, String config,
            IResponseCallback callback) {
        record("getOnlineResourceList " + resType + " page " + pageIndex + " size " + pageSize + " extra " + extra
                + " config " + config);
        Set<Integer> categories = new HashSet<>();
        if (resType == ORIGIN) {
            JSONObject configJson = parse(config);
            for (Iterator<String> keys = configJson.keys(); keys.hasNext(); ) {
                try {
                    categories.add(Integer.parseInt(keys.next()));
                } catch (NumberFormatException ignored) {
                    // not a resource type
                }
            }
            if (categories.isEmpty()) {
                categories.add(STATIC);
                categories.add(LIVE);
            }
        } else {
            categories.add(resType);
        }
        Set<String> behaviorTypes = null;
        JSONObject spring = parse(extra).optJSONObject("springExtra");
        if (spring != null && !TextUtils.isEmpty(spring.optString("behaviorTypes"))) {
            behaviorTypes = new HashSet<>(Arrays.asList(spring.optString("behaviorTypes").split(",")));
        }
        boolean includePreview = parse(switchSelector).optBoolean("includePreview", true);
        String response;
        synchronized (this) {
            List<JSONObject> online = new ArrayList<>();
            for (JSONObject item : items) {
                int category = item.optInt("category", -1);
                if (!item.optBoolean("mIsInnerRes") && categories.contains(category) && (behaviorTypes == null
                        || category != BEHAVIOR || behaviorTypes.contains(String.valueOf(item.optInt("behaviortype"))))) {
                    online.add(item);
                }
            }
            long from = Math.min((long) (Math.max(pageIndex, 1) - 1) * Math.max(pageSize, 1), online.size());
            long to = Math.min(from + Math.max(pageSize, 1), online.size());
            response = listReply(online.subList((int) from, (int) to), to < online.size(), includePreview);
        }
        reply(callback, response);
    }

    /** Themes answer {style, resId, name, thumb}; other types the current wallpaper's item. */
    @Override
    public void getCurrentResource(int resType, String params, IResponseCallback callback) {
        record("getCurrentResource " + resType + " " + params);
        String response = "";
        synchronized (this) {
            if (resType == THEME && currentTheme != null) {
                try {
                    response = new JSONObject().put("style", currentTheme.optString("style"))
                            .put("resId", currentTheme.optString("resId")).put("name", currentTheme.optString("name"))
                            .put("thumb", currentTheme.optString("thumbPath")).toString();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            } else if (resType != THEME && currentWallpaper != null) {
                response = currentWallpaper.toString();
            }
        }
        reply(callback, response);
    }

    /** Makes an item on the device the current one; false when it is unknown or not downloaded. */
    private synchronized boolean makeCurrent(String itemJson) {
        JSONObject item = find(parse(itemJson));
        if (item == null || !isLocal(item)) {
            return false;
        }
        if (item.optInt("category") == THEME) {
            currentTheme = item;
        } else {
            currentWallpaper = item;
        }
        showOnPhone(item);
        return true;
    }

    @Override
    public void applyResource(String item, String extra, IResponseCallback callback) {
        boolean applied = makeCurrent(item);
        record("applyResource " + item + " " + extra + " -> " + (applied ? "applied" : "refused"));
        if (parse(item).optInt("category") == THEME) {
            if (applied) {
                context.sendBroadcast(new Intent(ACTION_THEME_CHANGED));
            }
            reply(callback, "{\"refreshDesktop\":" + applied + "}");
        } else {
            reply(callback, applied ? "success" : "fail");
        }
    }

    /** Puts the given wallpaper back as the current one. */
    @Override
    public void restoreResource(int category, String item, String extra, IResponseCallback callback) {
        boolean restored = parse(item).optInt("category", -1) == category && makeCurrent(item);
        record("restoreResource " + category + " " + item + " -> " + (restored ? "restored" : "refused"));
        reply(callback, restored ? "success" : "fail");
    }

    /**
     * Marks the item downloading and finishes it on a worker thread in five progress steps,
     * reporting through the callback when one is given; cancelDownload stops it.
     */
    @Override
    public void downloadResource(String item, String packageName, String versionName, int versionCode,
            IResCallback callback) {
        JSONObject found;
        synchronized (this) {
            found = find(parse(item));
            if (found != null && !isLocal(found) && found.optInt("downloadState") != DOWNLOADING) {
                put(found, "downloadState", DOWNLOADING);
                put(found, "progress", 0);
            } else {
                found = null;
            }
        }
        record("downloadResource " + item + (found == null ? " -> ignored" : " -> started"));
        if (found != null) {
            JSONObject target = found;
            downloads.execute(() -> download(target, callback));
        }
    }

    private void download(JSONObject item, IResCallback callback) {
        String packageId = item.optString("packageId");
        int resType = item.optInt("category");
        try {
            if (callback != null) {
                callback.onResDownloadStart(packageId, resType);
            }
            // Unlike the real theme store, which fetches the resource package, this stub transfers
            // nothing: each of the five steps only sleeps downloadStepMillis and raises progress
            // by 20. At 100 the item is marked DOWNLOADED, so with the default 100 ms a download
            // finishes after about half a second. A cancelDownload between steps, which resets
            // downloadState, ends it with onResDownloadCancel.
            for (int progress = 20; progress <= 100; progress += 20) {
                Thread.sleep(downloadStepMillis);
                synchronized (this) {
                    if (item.optInt("downloadState") != DOWNLOADING) {
                        record("download cancelled " + packageId);
                        if (callback != null) {
                            callback.onResDownloadCancel(packageId, resType);
                        }
                        return;
                    }
                    put(item, "progress", progress);
                    if (progress == 100) {
                        put(item, "downloadState", DOWNLOADED);
                        put(item, "downloadTime", System.currentTimeMillis());
                    }
                }
                if (callback != null) {
                    callback.onResDownloadProgress(progress);
                }
            }
            record("download finished " + packageId);
            if (callback != null) {
                callback.onResDownloadSucceed(new JSONObject().put("packageId", packageId)
                        .put("resType", resType).toString(), resType);
            }
        } catch (RemoteException | JSONException | InterruptedException e) {
            System.out.println("theme store: download of " + packageId + " failed: " + e);
        }
    }

    private static void put(JSONObject item, String key, Object value) {
        try {
            item.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void cancelDownload(String item) {
        synchronized (this) {
            JSONObject found = find(parse(item));
            if (found != null && found.optInt("downloadState") == DOWNLOADING) {
                put(found, "downloadState", NOT_DOWNLOADED);
                put(found, "progress", 0);
            }
        }
        record("cancelDownload " + item);
    }

    /**
     * 0 without a connected network; 1 on a mobile network (the types 1 to 5 are the metered
     * ones, over which the app asks before it downloads); 6 on Wi-Fi or another network.
     */
    @Override
    public int getNetworkType() {
        ConnectivityManager manager = context.getSystemService(ConnectivityManager.class);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        int type;
        if (info == null || !info.isConnected()) {
            type = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            type = 1;
        } else {
            type = 6;
        }
        record("getNetworkType -> " + type);
        return type;
    }

    @Override
    public void invokeMethod(String method, String arg, IResponseCallback callback) {
        record("invokeMethod " + method + " " + arg);
        switch (String.valueOf(method)) {
            case "getCurrentBehaviorTypes":
                reply(callback, behaviorTypes());
                break;
            case "getLocalThemeDetail": {
                JSONObject param = parse(arg);
                JSONObject item;
                synchronized (this) {
                    item = findById(param.optString("resId"));
                    if (item != null && item.optInt("category") != param.optInt("resType", THEME)) {
                        item = null;
                    }
                }
                reply(callback, item != null ? item.toString() : "");
                break;
            }
            case "isLiveWallpaperInstalled":
                reply(callback, String.valueOf(liveWallpapersInstalled(parse(arg))));
                break;
            case "goToGalleryFromPelsaLia": {
                Intent gallery = context.getPackageManager().getLaunchIntentForPackage("com.vivo.gallery");
                if (gallery == null) {
                    reply(callback, "404");
                } else {
                    context.startActivity(gallery.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    reply(callback, "success");
                }
                break;
            }
            default:
                // showOnlineWallpaperDialogAndPluginInstall and others: the store's own dialogs,
                // recorded only.
                break;
        }
    }

    /** The behaviour types of the catalogue's behaviour wallpapers, e.g. "1,3,5". */
    private synchronized String behaviorTypes() {
        Set<Integer> types = new TreeSet<>();
        for (JSONObject item : items) {
            if (item.optInt("category") == BEHAVIOR) {
                types.add(item.optInt("behaviortype"));
            }
        }
        return TextUtils.join(",", types);
    }

    /** True when every live wallpaper that comes with the theme is on the device. */
    private synchronized boolean liveWallpapersInstalled(JSONObject theme) {
        JSONArray related = theme.optJSONArray("relatedResItems");
        for (int i = 0; related != null && i < related.length(); i++) {
            JSONObject probe = related.optJSONObject(i);
            if (probe != null && probe.optInt("category") == LIVE) {
                JSONObject item = find(probe);
                if (item == null || !isLocal(item)) {
                    return false;
                }
            }
        }
        return true;
    }
}
