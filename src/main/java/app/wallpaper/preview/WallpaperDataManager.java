/*
 * Keeps the wallpaper picker's data in one process-wide instance, fetched from a remote resource
 * platform service: local static, live and behavior lists, paged online lists, the applied
 * wallpaper and download state. Most entry points check that they run on the main thread. They
 * queue work until the platform interface is obtained, then make the remote calls on ThreadPools2
 * workers. Replies come back through the callback classes, which post to mainHandler, and every
 * listener notification happens there. Once the online pages run out, local items are merged in,
 * and waiter lists hold that merge until the needed local lists arrive. A dead service clears the
 * interface and re-queues the failed call.
 */
package app.wallpaper.preview;

import app.valrilor.ResPlatManager;
import app.valrilor.ThemeResourceUtils;
import app.imagecache.DeviceInfo;
import app.imagecache.LogChunker;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.ThreadPools2;

import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.BehaviorWallpaperExtra;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.BehaviorWallpaperType;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.CachePreLocalWallpapers;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResourceListVo;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.SwitchSelector;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.SwitchThemExtra;
import com.vivo.moodcube.utils.GsonUtil;

import app.resplatform.IResCallback;
import app.resplatform.IResPlatFormService;
import resplatform.IResponseCallback;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONObject;

public final class WallpaperDataManager implements ResPlatManager.ServiceDeathListener {

    static final String LOG_TAG = "WallpaperDataManager";

    /**
     * getInstance sets it with double-checked locking, and volatile keeps other threads from
     * seeing a half-built manager. destroyInstance clears it.
     */
    public static volatile WallpaperDataManager instance;

    /**
     * Null until fetchPlatformInterface obtains the proxy. It goes back to null when the service
     * dies or a call throws DeadObjectException, and volatile lets worker threads see either
     * change.
     */
    public volatile IResPlatFormService platformInterface;
    public final ResPlatManager resManager = ResPlatManager.getInstance();

    /**
     * Notified in registration order; addListener ignores null and duplicates.
     */
    public final List<WallpaperDataListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so every post here moves work to the main thread in the order it
     * was posted.
     */
    public final Handler mainHandler;
    /**
     * The wallpaper last reported as current. setCurrentWallpaper, notifyWallpaperChanged and
     * onAppliedPlatformReady set it, and clearCurrentItems clears it.
     */
    public ResItem currentItem;
    /**
     * Zero while no fetch round is running. A round sets it to 50 and spends one per attempt,
     * which gives 50 attempts with 100 ms between them (about 4.9 s) before the pending tasks run
     * anyway.
     */
    public int platformRetryCount = 0;
    /**
     * Tasks waiting for the platform interface. fetchPlatformInterface runs them once, whether the
     * fetch succeeded or gave up, and then clears the list.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();

    // Local wallpaper state
    public final List<ResItem> localWallpapers = new ArrayList<>();
    /**
     * True from loadLocalWallpapers until onLocalWallpapersLoaded delivers the combined list. While
     * it is set, addToLocalList and checkAppliedItemInLocal defer or ignore their items.
     */
    public boolean localLoading = false;
    /**
     * Null means this type has not arrived in the current local load. setLoadedList fills these
     * three lists from worker threads under the manager's lock, and clearLocalLists sets them back
     * to null.
     */
    public List<ResItem> staticWallpapers = null;
    public List<ResItem> liveWallpapers = null;
    public List<ResItem> behaviorWallpapers = null;
    /**
     * Set when the first four loaded items are written as the preview cache. It is never reset, so
     * the cache is written at most once per manager.
     */
    public boolean cachePreSaved = false;
    /**
     * Set once a cached preview has reached the listeners; together with cachePreSaved it stops
     * loadCachePreLocalWallpapers from running again.
     */
    public boolean cachePreLoaded = false;

    // Downloaded resource tracking
    public DownloadResIdManager downloadStore;

    // Waiters triggered when local data becomes available
    public final List<Runnable> originWaiters = new ArrayList<>();
    /**
     * Holds behavior merges that wait for behaviorWallpapers, just as originWaiters holds merges
     * that wait for the static and live lists. setLoadedList wakes each list through
     * runOriginWaiters or runBehaviorWaiters.
     */
    public final List<Runnable> behaviorWaiters = new ArrayList<>();

    // Applied wallpaper state
    public ResItem appliedItem = null;

    // Online origin (static+live combined) state
    public final List<ResItem> originOnlineWallpapers = new ArrayList<>();
    /**
     * Set while an origin page is being produced. loadOnlineOriginWallpapers drops calls while it
     * is set, and it is cleared when a result reaches the listeners.
     */
    public boolean originLoading = false;
    /**
     * 1-based page for the next online origin fetch. It advances only when a page reports that
     * more follow.
     */
    public int originPageIndex = 1;
    /**
     * Turns false after the last online origin page. From then on, local static and live items are
     * merged in instead of fetching.
     */
    public boolean originHasMore = true;
    /**
     * Next position in staticWallpapers, and on the next line in liveWallpapers, that has not yet
     * been merged into the origin list.
     */
    public int staticMergeIndex = 0;
    public int liveMergeIndex = 0;

    // Online behavior state
    public final List<ResItem> behaviorOnlineWallpapers = new ArrayList<>();
    /**
     * The behavior counterparts of the origin loading flag, page index and has-more flag.
     */
    public boolean behaviorLoading = false;
    public int behaviorPageIndex = 1;
    public boolean behaviorHasMore = true;
    /**
     * Next position in behaviorWallpapers not yet merged into the behavior online list.
     */
    public int behaviorMergeIndex = 0;

    /**
     * Work waiting until behavior types are known. onBehaviorTypesReady runs it and then clears
     * the list on the main thread.
     */
    public final List<Runnable> behaviorTypeWaiters = new ArrayList<>();

    // Network
    public int networkType = -1;

    /**
     * Runs the task at once if an interface is held. Otherwise it queues the task and starts a
     * fetch round only when none is counting down, so callers that arrive during a round all wait
     * for that same round.
     */
    private void runWhenPlatformReady(Runnable task) {
        if (platformInterface == null) {
            PelsaLiaLog.info(LOG_TAG, "mResPlatformInterface is null, " + platformRetryCount);
            pendingTasks.add(task);
            if (platformRetryCount == 0) {
                platformRetryCount = 50;
                PelsaLiaLog.info(LOG_TAG, "getPlatformInterface start");
                fetchPlatformInterface();
            }
        } else {
            PelsaLiaLog.info(LOG_TAG, "mResPlatformInterface not null");
            task.run();
        }
    }

    /**
     * Sorts newer items first: the result is positive when second was downloaded later. Only the
     * sign of the long difference is returned, so a large difference is never truncated to an int.
     * Example: first at 5 and second at 9 give diff 4 and a return of 1, so second sorts ahead.
     */
    public static int compareByDownloadTime(ResItem first, ResItem second) {
        long diff = second.downloadTime - first.downloadTime;
        if (diff == 0L) {
            return 0;
        } else {
            return diff > 0L ? 1 : -1;
        }
    }

    /**
     * Logs on every call, not only when the instance is created.
     */
    public static WallpaperDataManager getInstance() {
        if (instance == null) {
            synchronized (WallpaperDataManager.class) {
                if (instance == null) {
                    instance = new WallpaperDataManager();
                    PelsaLiaLog.info(LOG_TAG, "WallpaperDataManager new WallpaperDataManager");
                }
            }
        }
        PelsaLiaLog.info(LOG_TAG, "WallpaperDataManager getInstance");
        return instance;
    }


    /**
     * Registers for service-death notices before any other setup. The handler is bound to the main
     * looper explicitly, so the constructor works when called from any thread.
     */
    public WallpaperDataManager() {
        resManager.addListener(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        downloadStore = DownloadResIdManager.getInstance();
    }

    // Polls the platform interface every 100 ms until it is available or the retry count runs out
    private void fetchPlatformInterface() {
        // Each attempt asks resManager for the current proxy, and the count is spent before the
        // result is checked.
        platformInterface = resManager.getServiceProxy();
        platformRetryCount--;
        if (platformInterface == null) {
            int retryCount = platformRetryCount;
            // After a round starts at 50, the last delayed retry is posted when the count is 1,
            // which makes 50 attempts in all.
            if (retryCount > 0) {
                if (retryCount % 5 == 0) {
                    PelsaLiaLog.debug(LOG_TAG, "post get platform interface, rest count:" + platformRetryCount);
                }
                PelsaLiaLog.info(LOG_TAG, "postDelayed getPlatformInterface");
                // Retries run on the main thread, the thread that runs the pending tasks below.
                mainHandler.postDelayed(() -> fetchPlatformInterface(), 100L);
                return;
            }
        }
        // Reached on success or once the attempts run out. Behavior types and the network type are
        // fetched only on success.
        if (platformInterface != null) {
            PelsaLiaLog.debug(LOG_TAG, "get platform interface success");
            loadBehaviorTypesIfNeeded();
            fetchNetworkTypeIfNeeded();
        }
        // Pending tasks run either way. Those queued by the public loaders check platformInterface
        // again and report a fallback result when it is still null.
        for (Runnable task : pendingTasks) {
            task.run();
        }
        pendingTasks.clear();
        // Back to zero so that the next queue call can start a fresh round.
        platformRetryCount = 0;
    }

    /**
     * Validates on the main thread, then makes the remote call on a worker; the reply arrives in
     * RestoreWallpaperCallback.
     */
    public void restoreWallpaper(ResItem item, int resType) {
        if (!checkWallpaperValid(item, "restoreWallpaper")) {
            return;
        }
        ThreadPools2.execute(() -> {
            doRestoreWallpaper(item, resType);
        });
    }

    /**
     * The item is sent as JSON together with its category. A DeadObjectException re-runs
     * restoreWallpaper on the main thread once a new fetch round ends; any other exception is only
     * logged.
     */
    public final void doRestoreWallpaper(ResItem item, int resType) {
        try {
            String itemJson = GsonUtil.toJson(item);
            PelsaLiaLog.debug(LOG_TAG, "restoreWallpaper(" + item.category + ") start for " + itemJson);
            platformInterface.restoreResource(item.category, itemJson, null, new RestoreWallpaperCallback(this, item, resType));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "restoreWallpaper exception:" + e);
            retryIfServiceDead(e, () -> restoreWallpaperRetry(item, resType));
        }
    }

    /**
     * One load at a time: a call while behaviorLoading is set is dropped, not queued. The flag is
     * cleared when a result reaches the listeners.
     */
    public void loadOnlineBehaviorWallpapers() {
        checkMainThread("loadOnlineBehaviorWallpapers");
        if (behaviorLoading) {
            return;
        }
        behaviorLoading = true;
        runWhenPlatformReady(WallpaperDataManager.this::mergeOnlineBehaviorWallpapers);
    }

    /**
     * Returns kept non-inner items sorted newest first, followed by inner items in their original
     * order. Category 13 items are always kept. Other non-inner items are kept only when
     * downloadStore records them. Example:
     * [inner A, item t=5, item t=9] gives [t=9, t=5, inner A].
     */
    public final ArrayList<ResItem> filterOfficialWallpapers(ArrayList<ResItem> resList) {
        ArrayList<ResItem> innerList = new ArrayList<>();
        ArrayList<ResItem> downloadedList = new ArrayList<>();

        for (ResItem item : resList) {
            if (item.mIsInnerRes) {
                PelsaLiaLog.debug(LOG_TAG, "filterOfficialWallpapers add inner res to local list: " + item);
                innerList.add(item);
            } else if (item.category == 13) {
                PelsaLiaLog.debug(LOG_TAG, "filterOfficialWallpapers add download behavior wallpaper to the last: " + item);
                downloadedList.add(item);
            } else {
                // Read into a local once. With no store, only inner and category 13 items are
                // kept.
                DownloadResIdManager store = downloadStore;
                if (store == null || !store.isDownloaded(item)) {
                    PelsaLiaLog.debug(LOG_TAG, "filterOfficialWallpapers not add to local list: " + item);
                    continue;
                }

                PelsaLiaLog.debug(LOG_TAG, "filterOfficialWallpapers add download res to the last: " + item);
                downloadedList.add(item);
            }
        }

        if (!downloadedList.isEmpty()) {
            // List.sort is stable, so items with equal download times keep their input order.
            downloadedList.sort((first, second) -> {
                return WallpaperDataManager.compareByDownloadTime(first, second);
            });
        }

        if (!innerList.isEmpty()) {
            downloadedList.addAll(innerList);
        }

        return downloadedList;
    }

    /**
     * Decides how the next behavior page is produced. With no interface it reports the items
     * already held, with hasMore true. Otherwise it waits for the behavior types, stops when no
     * type is supported, merges local items once the online pages are exhausted, or fetches the
     * next online page on a worker.
     */
    public final void mergeOnlineBehaviorWallpapers() {
        if (platformInterface == null) {
            for (WallpaperDataListener listener : listeners) {
                listener.onBehaviorListLoaded(behaviorOnlineWallpapers, true);
            }

            behaviorLoading = false;
        } else {
            // Types not known yet: this whole method runs again from onBehaviorTypesReady.
            if (BehaviorWallpaperType.getBehaviorTypeArray() == null) {
                PelsaLiaLog.debug(LOG_TAG, "loadOnlineBehaviorWallpapers, wait behavior type get");
                behaviorTypeWaiters.add(() -> {
                    mergeOnlineBehaviorWallpapers();
                });
                return;
            }

            if (!BehaviorWallpaperType.supportBehaviorType()) {
                PelsaLiaLog.debug(LOG_TAG, "loadOnlineBehaviorWallpapers, no behavior type support, do not load online list");
                return;
            }

            // While behaviorHasMore is false, local behavior wallpapers are appended from
            // behaviorMergeIndex instead of fetching a page. It turns false after the last online
            // page.
            if (!behaviorHasMore) {
                // Starts empty; the merge fills it with local behavior items not already in
                // behaviorOnlineWallpapers.
                ArrayList<ResItem> localList = new ArrayList<>();
                // The readiness check and the adding of a waiter share the lock with
                // setLoadedList. The behavior list therefore cannot arrive between them and leave
                // the waiter unrun.
                synchronized (this) {
                    if (!isBehaviorMergeReady(behaviorHasMore, localList)) {
                        PelsaLiaLog.debug(LOG_TAG, "loadOnlineBehaviorWallpapers, online not has more, wait local list to merge");
                        behaviorWaiters.add(() -> {
                            mergeOnlineBehaviorWallpapers();
                        });
                        return;
                    }
                }

                PelsaLiaLog.debug(LOG_TAG, "loadOnlineBehaviorWallpapers, online not has more, merge local list");
                // With false and an empty list, every remaining local item from behaviorMergeIndex
                // is copied, and the result is false once all have been merged.
                boolean hasMore = mergeBehaviorWallpaperList(behaviorHasMore, localList);
                behaviorOnlineWallpapers.addAll(localList);
                for (WallpaperDataListener listener : listeners) {
                    listener.onBehaviorListLoaded(behaviorOnlineWallpapers, hasMore);
                }

                behaviorLoading = false;
            } else {
                // The remote call runs on a worker, and the reply arrives in
                // OnlineBehaviorCallback.
                ThreadPools2.execute(() -> {
                    fetchOnlineBehaviorPage();
                });
            }

        }
    }

    /**
     * Ready when the page says more follow, since nothing local is merged yet, or when the page is
     * already at the Integer.MAX_VALUE page size, or when behaviorWallpapers has arrived.
     */
    public final boolean isBehaviorMergeReady(boolean hasMore, ArrayList<ResItem> list) {
        return hasMore ? true : (list.size() >= Integer.MAX_VALUE ? true : behaviorWallpapers != null);
    }

    /**
     * Static bridge used by the reply callback inside reloadResourceList.
     */
    public static ArrayList<ResItem> filterWallpapersFor(WallpaperDataManager manager, ArrayList<ResItem> list) {
        return manager.filterOfficialWallpapers(list);
    }

    /**
     * Runs on the main thread after setBehaviorTypes. Waiters run first, so a waiting
     * mergeOnlineBehaviorWallpapers sees the types; listeners hear of them only when some type is
     * supported.
     */
    public final void onBehaviorTypesReady() {
        for (Runnable waiter : behaviorTypeWaiters) {
            waiter.run();
        }

        behaviorTypeWaiters.clear();
        if (BehaviorWallpaperType.supportBehaviorType()) {
            for (WallpaperDataListener listener : listeners) {
                listener.onBehaviorTypesReady();
            }
        }

    }

    /**
     * The wait for the interface happens on the main thread, and openGallery then moves the remote
     * call to a worker.
     */
    public void goToGallery() {
        checkMainThread("goToGallery");
        runWhenPlatformReady(() -> openGallery());
    }

    /**
     * Clears currentItem and appliedItem before asking, so no earlier applied item is merged into
     * the local list while the new answer is pending.
     */
    public void loadAppliedWallpaper() {
        checkMainThread("loadAppliedWallpaper");
        clearCurrentItems();
        runWhenPlatformReady(() -> onAppliedPlatformReady());
    }

    /**
     * One load at a time: a call while originLoading is set is dropped. The flag is cleared when a
     * result reaches the listeners.
     */
    public void loadOnlineOriginWallpapers() {
        checkMainThread("loadOnlineOriginWallpapers");
        if (originLoading) {
            return;
        }
        originLoading = true;
        runWhenPlatformReady(WallpaperDataManager.this::mergeOnlineOriginWallpapers);
    }

    /**
     * Same flow as mergeOnlineBehaviorWallpapers, without the wait for behavior types. With no
     * interface it reports the items already held. Once the online pages are exhausted it merges
     * the local static and live items, and otherwise it fetches the next page on a worker.
     */
    public final void mergeOnlineOriginWallpapers() {
        if (platformInterface == null) {
            for (WallpaperDataListener listener : listeners) {
                listener.onOriginListLoaded(originOnlineWallpapers, true);
            }

            originLoading = false;
        } else if (!originHasMore) {
            ArrayList<ResItem> localList = new ArrayList<>();
            // Locked together with setLoadedList, so the static and live lists cannot arrive
            // between the check and the adding of the waiter.
            synchronized (this) {
                if (!isOriginMergeReady(originHasMore, localList)) {
                    PelsaLiaLog.debug(LOG_TAG, "loadOnlineOriginWallpapers, online not has more, wait local list to merge");
                    originWaiters.add(() -> {
                        mergeOnlineOriginWallpapers();
                    });
                    return;
                }
            }

            PelsaLiaLog.debug(LOG_TAG, "loadOnlineOriginWallpapers, online not has more, merge local list");
            boolean hasMore = mergeOriginWallpaperList(originHasMore, localList);
            originOnlineWallpapers.addAll(localList);
            for (WallpaperDataListener listener : listeners) {
                listener.onOriginListLoaded(originOnlineWallpapers, hasMore);
            }

            originLoading = false;
        } else {
            // The remote call runs on a worker, and the reply arrives in OnlineOriginCallback.
            ThreadPools2.execute(() -> {
                fetchOnlineOriginPage();
            });
        }

    }

    /**
     * Adds a downloaded or newly found online item to the list for its type, then rebuilds
     * localWallpapers and notifies listeners. It does nothing while a local load runs or while
     * localWallpapers is empty.
     */
    public final void addToLocalList(ResItem item, int resType) {
        if (!localLoading && !localWallpapers.isEmpty()) {
            int pos = indexOfWallpaper(item, localWallpapers);
            // Duplicates are found by isSame, through indexOfWallpaper.
            if (pos >= 0) {
                PelsaLiaLog.debug(LOG_TAG, "addWallpaperToLocalList() item is already in the list, pos:" + pos);
                return;
            }

            List<ResItem> typeList;
            switch (resType) {
                case 2:
                    typeList = liveWallpapers;
                    if (typeList == null) {
                        PelsaLiaLog.error(LOG_TAG, "addOnlineWallpaperToLocalListForResType mLocalLiveWallpapers is null");
                        return;
                    }

                    // An index already at the end moves past the new item, so later merges skip
                    // it. Example: with size 3 and index 3 every item has been merged, so the
                    // index becomes 4 and the item at position 3 is never merged. With index 1 the
                    // index stays, and the item is merged in its turn.
                    if (liveMergeIndex == typeList.size()) {
                        ++liveMergeIndex;
                    }

                    liveWallpapers.add(item);
                    break;
                case 9:
                    typeList = staticWallpapers;
                    if (typeList == null) {
                        PelsaLiaLog.error(LOG_TAG, "addOnlineWallpaperToLocalListForResType mLocalStaticWallpapers is null");
                        return;
                    }

                    if (staticMergeIndex == typeList.size()) {
                        ++staticMergeIndex;
                    }

                    staticWallpapers.add(item);
                    break;
                case 13:
                    typeList = behaviorWallpapers;
                    if (typeList == null) {
                        PelsaLiaLog.error(LOG_TAG, "addOnlineWallpaperToLocalListForResType mLocalBehaviorWallpapers is null");
                        return;
                    }

                    if (behaviorMergeIndex == typeList.size()) {
                        ++behaviorMergeIndex;
                    }

                    behaviorWallpapers.add(item);
                    break;
                default:
                    PelsaLiaLog.error(LOG_TAG, "addOnlineWallpaperToLocalListForResType unknown resType: " + resType);
                    return;
            }

            // Rebuilds the flat list in static, live, behavior order with the applied item last,
            // the same order onLocalWallpapersLoaded uses.
            localWallpapers.clear();
            localWallpapers.addAll(staticWallpapers);
            localWallpapers.addAll(liveWallpapers);
            localWallpapers.addAll(behaviorWallpapers);
            if (appliedItem != null) {
                localWallpapers.add(appliedItem);
            }

            for (WallpaperDataListener listener : listeners) {
                listener.onLocalWallpapersLoaded(localWallpapers);
            }

        } else {
            PelsaLiaLog.debug(LOG_TAG, "addWallpaperToLocalList() ignore, size:" + localWallpapers.size() + ", mLocalWallpapersLoading:" + localLoading);
        }
    }

    /**
     * Static bridge used by the reply callback inside reloadResourceList.
     */
    public static void setLoadedWallpapersFor(WallpaperDataManager manager, int resType, ArrayList<ResItem> list) {
        manager.setLoadedList(resType, list);
    }

    /**
     * Called on worker threads from reply callbacks and from a failed reloadResourceList. It
     * stores one type's list under the lock and wakes the waiters whose lists are now complete.
     * Then it either finishes the local load on the main thread or, while lists are still missing,
     * saves a preview. An unknown resType sets no list.
     */
    public final void setLoadedList(int resType, ArrayList<ResItem> list) {
        synchronized (this) {
            switch (resType) {
                case 2:
                    liveWallpapers = list;
                    break;
                case 9:
                    staticWallpapers = list;
                    break;
                case 13:
                    behaviorWallpapers = list;
            }

            // Origin waiters need both the static and live lists, and behavior waiters need only
            // the behavior list.
            if (!originWaiters.isEmpty() && staticWallpapers != null && liveWallpapers != null) {
                mainHandler.post(() -> {
                    runOriginWaiters();
                });
            }

            if (!behaviorWaiters.isEmpty() && behaviorWallpapers != null) {
                mainHandler.post(() -> {
                    runBehaviorWaiters();
                });
            }
        }

        // With all three present, the combined list is built on the main thread.
        // onLocalWallpapersLoaded drops the post if no local load is running.
        if (staticWallpapers != null && liveWallpapers != null && behaviorWallpapers != null) {
            mainHandler.post(() -> {
                onLocalWallpapersLoaded();
            });
        } else if (!cachePreSaved) {
            List<ResItem> loaded = new ArrayList<>();
            if (staticWallpapers != null) {
                loaded.addAll(staticWallpapers);
            }

            if (liveWallpapers != null) {
                loaded.addAll(liveWallpapers);
            }

            if (behaviorWallpapers != null) {
                loaded.addAll(behaviorWallpapers);
            }

            if (loaded.size() >= 4) {
                cachePreSaved = true;
                List<ResItem> preview = new ArrayList<>();

                for (int index = 0; index < 4; ++index) {
                    preview.add(loaded.get(index));
                }

                saveCachePreLocalWallpapers(preview);
            }
        }

    }

    /**
     * Same steps as queueWhenPlatformNull. It runs on the main thread through the post in
     * retryIfServiceDead.
     */
    public final void queueWhenServiceRestored(Runnable task) {
        pendingTasks.add(task);
        if (platformRetryCount == 0) {
            platformRetryCount = 50;
            fetchPlatformInterface();
        }
    }

    public final void applyWallpaperDirect(ResItem item, int resType) { applyWallpaper(item, resType); }

    public void applyWallpaper(ResItem item, int resType) {
        if (!checkWallpaperValid(item, "applyWallpaper")) {
            return;
        }
        // The reply arrives in ApplyWallpaperCallback.
        ThreadPools2.execute(() -> doApplyWallpaper(item, resType));
    }

    /**
     * Runs on the main thread with a fetched page, or with null after a failure, and drops a
     * result that arrives when no origin load is running. A null list leaves paging unchanged and
     * reports the held items with hasMore true. Otherwise the page index advances only when more
     * pages follow, and the last page is topped up with local items before it is appended.
     */
    public final void applyOriginOnlineList(ArrayList<ResItem> list, boolean hasMore) {
        if (!originLoading) return;
        boolean realHasMore = true;
        if (list != null) {
            originHasMore = hasMore;
            if (hasMore) ++originPageIndex;
            realHasMore = mergeOriginWallpaperList(hasMore, list);
            originOnlineWallpapers.addAll(list);
        }
        for (WallpaperDataListener listener : listeners) {
            listener.onOriginListLoaded(originOnlineWallpapers, realHasMore);
        }
        originLoading = false;
    }

    public static void checkValidLocalWallpapers(WallpaperDataManager manager, boolean fromOrigin, ArrayList<ResItem> list) {
        manager.checkValidLocalWallpaperToAdd(fromOrigin, list);
    }

    /**
     * The next getInstance builds a new manager, which registers with whatever
     * ResPlatManager.getInstance returns at that point.
     */
    public static void destroyInstance() {
        instance = null;
        ResPlatManager.resetInstance();
    }

    public void downloadWallpaper(ResItem item) {
        if (checkWallpaperValid(item, "downloadWallpaper")) {
            ThreadPools2.execute(() -> {
                doDownloadWallpaper(item);
            });
        }
    }

    /**
     * The item is marked as downloading only after the remote call returns without throwing;
     * progress and the outcome then arrive through DownloadCallback.
     */
    public final void doDownloadWallpaper(ResItem item) {
        try {
            String itemJson = GsonUtil.toJson(item);
            PelsaLiaLog.debug(LOG_TAG, "downloadWallpaper start for " + itemJson);
            platformInterface.downloadResource(itemJson, DeviceInfo.getPackageName(), DeviceInfo.getVersionName(), DeviceInfo.getVersionCode(), new DownloadCallback(item));
            item.setResDownloading();
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "downloadWallpaper exception:" + e);
            retryIfServiceDead(e, () -> {
                downloadWallpaperDirect(item);
            });
        }
    }

    public static void notifyOnlineBehaviorLoaded(WallpaperDataManager manager, ArrayList<ResItem> list, boolean hasMore) {
        manager.onOnlineBehaviorListLoaded(list, hasMore);
    }

    public final void downloadWallpaperDirect(ResItem item) { downloadWallpaper(item); }

    /**
     * Used by worker-thread calls. When the interface is null, the task is queued on the main
     * thread to run after a fetch round, and the true result tells the caller to stop.
     */
    private boolean retryIfPlatformNull(Runnable task) {
        if (platformInterface == null) {
            PelsaLiaLog.debug(LOG_TAG, "checkResPlatNull() find mResPlatformInterface null");
            mainHandler.post(() -> {
                queueWhenPlatformNull(task);
            });
            return true;
        }
        return false;
    }

    /**
     * Only DeadObjectException counts as a dead service. The interface is cleared so other calls
     * wait for a new one, and the task is queued on the main thread to run after the next round.
     * It returns false for other exceptions, so callers can report failure.
     */
    private boolean retryIfServiceDead(Exception e, Runnable task) {
        if (e instanceof DeadObjectException) {
            PelsaLiaLog.debug(LOG_TAG, "checkRemoteServiceDead() find service dead");
            platformInterface = null;
            mainHandler.post(() -> queueWhenServiceRestored(task));
            return true;
        }
        return false;
    }

    public void cancelDownloadWallpaper(ResItem item) {
        if (checkWallpaperValid(item, "cancelDownloadWallpaper")) {
            ThreadPools2.execute(() -> {
                doCancelDownload(item);
            });
        }
    }

    /**
     * On a dead service the retry goes through cancelDownload, which validates again on the main
     * thread.
     */
    public final void doCancelDownload(ResItem item) {
        try {
            String itemJson = GsonUtil.toJson(item);
            PelsaLiaLog.debug(LOG_TAG, "cancelDownloadWallpaper for " + itemJson);
            platformInterface.cancelDownload(itemJson);
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "cancelDownloadWallpaper exception:" + e);
            retryIfServiceDead(e, () -> {
                cancelDownload(item);
            });
        }

    }

    /**
     * Throws instead of logging, so a call from a worker thread fails at once.
     */
    private void checkMainThread(String caller) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException(caller + " should be called on Main Thread");
        }
    }

    /**
     * Resets only the online lists and paging; the merge indexes are reset with the local lists in
     * clearLocalLists.
     */
    public final void clearOriginAndBehaviorState() {
        originOnlineWallpapers.clear();
        originPageIndex = 1;
        originHasMore = true;
        behaviorOnlineWallpapers.clear();
        behaviorPageIndex = 1;
        behaviorHasMore = true;
    }

    public final void copyServiceName(ResItem target, ResItem source) { target.serviceName = source.serviceName; }

    /**
     * Runs on a worker. A null interface or a dead service leads to loadBehaviorTypesIfNeeded
     * running again later, and that call is skipped once the types are known.
     */
    public final void fetchCurrentBehaviorTypes() {
        try {
            if (retryIfPlatformNull(() -> loadBehaviorTypesIfNeeded())) {
                return;
            }
            PelsaLiaLog.debug(LOG_TAG, "getCurrentBehaviorTypes start");
            platformInterface.invokeMethod("getCurrentBehaviorTypes", (String) null, new BehaviorTypesCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "getCurrentBehaviorTypes exception: " + e);
            retryIfServiceDead(e, () -> {
                loadBehaviorTypesIfNeeded();
            });
        }

    }

    /**
     * Blocking remote call. It runs on a worker from fetchNetworkTypeIfNeeded, but on the caller's
     * own thread from getNetworkType.
     */
    public final void fetchNetworkType() {
        try {
            if (platformInterface == null) {
                PelsaLiaLog.error(LOG_TAG, "getNetworkType mResPlatformInterface == null");
                return;
            }

            // A RemoteException leaves the value negative, so the next check tries again.
            networkType = platformInterface.getNetworkType();
        } catch (RemoteException e) {
            PelsaLiaLog.error(LOG_TAG, "getNetworkType exception: " + e);
        }

    }

    /**
     * A negative value means not fetched yet, and only then is a worker started.
     */
    public final void fetchNetworkTypeIfNeeded() {
        if (networkType < 0) {
            ThreadPools2.execute(() -> {
                fetchNetworkType();
            });
        }

    }

    /**
     * Requests page behaviorPageIndex of type 13 at page size Integer.MAX_VALUE. On a dead service
     * the whole merge step runs again after the interface returns, with behaviorLoading still set.
     * Any other failure is reported as a null list, which ends this load without moving the
     * paging.
     */
    public final void fetchOnlineBehaviorPage() {
        try {
            PelsaLiaLog.debug(LOG_TAG, "loadOnlineBehaviorWallpapers start, page Index:" + behaviorPageIndex);
            platformInterface.getOnlineResourceList(13, behaviorPageIndex, Integer.MAX_VALUE, DeviceInfo.getPackageName(), DeviceInfo.getVersionName(), DeviceInfo.getVersionCode(), GsonUtil.toJson(SwitchSelector.DEFAULT), GsonUtil.toJson(BehaviorWallpaperExtra.getDefault()), 1, ThemeResourceUtils.getDefaultConfigJson(), new OnlineBehaviorCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "loadOnlineBehaviorWallpapers exception:" + e.toString());
            if (!retryIfServiceDead(e, () -> {
                mergeOnlineBehaviorWallpapers();
            })) {
                onOnlineBehaviorListLoaded((ArrayList<ResItem>) null, false);
            }
        }

    }

    /**
     * Requests page originPageIndex of type 100 at page size Integer.MAX_VALUE. Failures are
     * handled as in fetchOnlineBehaviorPage.
     */
    public final void fetchOnlineOriginPage() {
        try {
            PelsaLiaLog.debug(LOG_TAG, "loadOnlineOriginWallpapers start, page Index:" + originPageIndex);
            platformInterface.getOnlineResourceList(100, originPageIndex, Integer.MAX_VALUE, DeviceInfo.getPackageName(), DeviceInfo.getVersionName(), DeviceInfo.getVersionCode(), GsonUtil.toJson(SwitchSelector.DEFAULT), (String) null, 2, ThemeResourceUtils.getWallpaperConfigJson(), new OnlineOriginCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "loadOnlineOriginWallpapers exception:" + e.toString());
            if (!retryIfServiceDead(e, () -> {
                mergeOnlineOriginWallpapers();
            })) {
                onOnlineOriginListLoaded((ArrayList<ResItem>) null, false);
            }
        }

    }

    public ResItem getCurrentWallpaper() { return currentItem; }

    /**
     * Returns null when nothing is stored, when the stored text does not parse, or when its list
     * is empty.
     */
    public final List<ResItem> getCachePreLocalWallpapers() {
        PelsaLiaLog.debug(LOG_TAG, "getCachePreLocalWallpapers start");
        String cacheJson = PrefsHelper.getWallpaperCacheList();
        if (TextUtils.isEmpty(cacheJson)) {
            return null;
        }
        PelsaLiaLog.debug(LOG_TAG, "getCachePreLocalWallpapers response:" + cacheJson);
        CachePreLocalWallpapers cache = (CachePreLocalWallpapers) GsonUtil.fromJson(cacheJson, CachePreLocalWallpapers.class);
        if (cache != null) {
            List<ResItem> list = cache.list;
            if (list != null && !list.isEmpty()) {
                return cache.list;
            }
        }
        return null;
    }

    /**
     * Asks for the current resource of type 9, with an enabled ToggleState as the extra, and the
     * reply goes to AppliedWallpaperCallback. A failure that is not a dead service posts
     * EMPTY_ITEM, so listeners still receive an answer.
     */
    public final void loadAppliedWallpaperInternal() {
        try {
            PelsaLiaLog.debug(LOG_TAG, "loadAppliedWallpaper start");
            if (retryIfPlatformNull(() -> onAppliedPlatformReady())) return;
            ToggleState entity = new ToggleState();
            entity.setEnabled(true);
            platformInterface.getCurrentResource(9, GsonUtil.toJson(entity), new AppliedWallpaperCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "loadAppliedWallpaper exception:" + e.toString());
            ThemeResourceUtils.cacheEnabled = true;
            if (!retryIfServiceDead(e, () -> onAppliedPlatformReady())) {
                postCurrentWallpaper(ResItem.EMPTY_ITEM);
            }
        }
    }

    /**
     * If the local list is not ready, the item is only remembered, and onLocalWallpapersLoaded
     * places it later. If an equal item is present, its serviceName is copied onto the local entry
     * instead of adding a duplicate.
     */
    public final void checkAppliedItemInLocal(ResItem applied) {
        if (localLoading || localWallpapers.isEmpty()) {
            PelsaLiaLog.debug(LOG_TAG, "checkAppliedItemInLocalWallpaper(), wait local wallpaper loading");
            appliedItem = applied;
            return;
        }
        int idx = indexOfWallpaper(applied, localWallpapers);
        if (idx < 0) {
            PelsaLiaLog.debug(LOG_TAG, "checkAppliedItemInLocalWallpaper(), add single wallpaper to local list");
            appliedItem = applied;
            // Also kept in appliedItem, so the rebuild in addToLocalList appends it again after
            // the typed lists.
            localWallpapers.add(applied);
            for (WallpaperDataListener l : listeners) {
                l.onLocalWallpapersLoaded(localWallpapers);
            }
        } else {
            PelsaLiaLog.debug(LOG_TAG, "checkAppliedItemInLocalWallpaper(), find applied wallpaper int local list, pos: " + idx);
            copyServiceName(localWallpapers.get(idx), applied);
        }
    }

    /**
     * Posted from the reply thread, so the check runs on the main thread.
     */
    public final void checkAppliedItemAsync(ResItem item) {
        mainHandler.post(() -> checkAppliedItemInLocal(item));
    }

    /**
     * A missing interface is only logged; nothing is queued to run later.
     */
    public void checkLiveWallpaperPlugin() {
        checkMainThread("checkLiveWallpaperPlugin");
        if (platformInterface == null) {
            PelsaLiaLog.error(LOG_TAG, "checkLiveWallpaperPlugin when mResPlatformInterface is null");
        } else {
            ThreadPools2.execute(() -> {
                doCheckLiveWallpaperPlugin();
            });
        }
    }

    public final void doCheckLiveWallpaperPlugin() {
        try {
            PelsaLiaLog.debug(LOG_TAG, " checkLiveWallpaperPlugin");
            // The reply goes to PluginInstallCallback. A dead service runs
            // checkLiveWallpaperPlugin again after the next fetch round.
            platformInterface.invokeMethod("showOnlineWallpaperDialogAndPluginInstall", String.valueOf(1), new PluginInstallCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "checkLiveWallpaperPlugin exception:" + e.toString());
            retryIfServiceDead(e, () -> checkLiveWallpaperPlugin());
        }
    }

    /**
     * Writes nothing for null or empty input, or when serialization gives empty text, so any
     * earlier cache stays.
     */
    public final void saveCachePreLocalWallpapers(List<ResItem> items) {
        if (items != null && !items.isEmpty()) {
            CachePreLocalWallpapers cache = new CachePreLocalWallpapers();
            cache.list = items;
            String json = GsonUtil.toJson(cache);
            if (!TextUtils.isEmpty(json)) {
                PrefsHelper.setWallpaperCacheList(json);
            }
        }
    }

    /**
     * Forgets both the reported current wallpaper and the applied item waiting for the local list.
     */
    public final void clearCurrentItems() {
        this.currentItem = null;
        this.appliedItem = null;
    }

    /**
     * Clears loading flags, local and online lists, paging and current items, and drops every
     * pending main-thread post, which includes any fetch retry. platformRetryCount is zeroed
     * first, so the next queued task starts a new round. Listeners, pendingTasks and the cache
     * flags are kept. Known behavior types are cleared and fetched again.
     */
    public void resetData() {
        platformRetryCount = 0;
        PelsaLiaLog.info(LOG_TAG, "resetData");
        localLoading = false;
        clearLocalLists();
        clearCurrentItems();
        behaviorLoading = false;
        originLoading = false;
        clearOriginAndBehaviorState();
        mainHandler.removeCallbacksAndMessages(null);
        if (BehaviorWallpaperType.getBehaviorTypeArray() != null) {
            BehaviorWallpaperType.clearBehaviorTypeArray();
            loadBehaviorTypesIfNeeded();
        }
    }

    public final void cancelDownload(ResItem item) { cancelDownloadWallpaper(item); }

    /**
     * Does nothing when the types are already known or no interface is held; otherwise the remote
     * call runs on a worker.
     */
    public final void loadBehaviorTypesIfNeeded() {
        if (BehaviorWallpaperType.getBehaviorTypeArray() == null && platformInterface != null) {
            ThreadPools2.execute(() -> {
                fetchCurrentBehaviorTypes();
            });
        }

    }

    /**
     * Called on the reply thread. A null list, or a page that says more follow, is posted at once.
     * A last page waits in originWaiters until the static and live lists exist, because the merge
     * needs them. The lock pairs with setLoadedList, so the waiter is seen either there or here.
     */
    public final void onOnlineOriginListLoaded(ArrayList<ResItem> list, boolean hasMore) {
        Runnable runnable = () -> applyOriginOnlineList(list, hasMore);
        synchronized (this) {
            if (list == null || isOriginMergeReady(hasMore, list)) {
                mainHandler.post(runnable);
            } else {
                PelsaLiaLog.debug(LOG_TAG, "onOnlineOriginWallpapersListLoad, wait local list to merge");
                originWaiters.add(runnable);
            }
        }

    }

    /**
     * Waiters run on the main thread and are taken out of the list before running, so each waiter
     * runs once.
     */
    public final void runOriginWaiters() {
        List<Runnable> waiters;
        synchronized (this) {
            // Copied under the lock and run outside it, so a waiter that adds another waiter
            // changes the field and not the copy being looped.
            waiters = new ArrayList<>(originWaiters);
            originWaiters.clear();
        }
        for (Runnable waiter : waiters) {
            waiter.run();
        }
    }

    /**
     * Same copy-then-run steps as runOriginWaiters, for behavior merges.
     */
    public final void runBehaviorWaiters() {
        List<Runnable> waiters;
        synchronized (this) {
            waiters = new ArrayList<>(behaviorWaiters);
            behaviorWaiters.clear();
        }
        for (Runnable waiter : waiters) {
            waiter.run();
        }
    }

    /**
     * Clears the interface at once so that new calls queue, then starts a fetch round on the main
     * thread unless one is already running.
     */
    @Override
    public void onServiceDied() {
        PelsaLiaLog.debug(LOG_TAG, "onServiceDead() get interface again");
        platformInterface = null;
        mainHandler.post(() -> {
            retryFetchPlatform();
        });
    }

    /**
     * Lets reply-thread code reach addToLocalList on the main thread; note that resType comes
     * first here.
     */
    public void postAddToLocalList(int resType, ResItem item) {
        mainHandler.post(() -> addToLocalList(item, resType));
    }

    public final void postWallpaperChangedAsync(ResItem item, int resType) {
        mainHandler.post(() -> { notifyWallpaperChanged(item, resType); });
    }

    /**
     * Main-thread step after a successful apply or restore. It records the item as current before
     * the listeners hear of it.
     */
    public final void notifyWallpaperChanged(ResItem item, int resType) {
        this.currentItem = item;
        for (WallpaperDataListener listener : listeners) {
            listener.onWallpaperApplied(this.currentItem, resType);
        }
    }

    /**
     * Sends the item JSON with a SwitchThemExtra whose from is 1. A dead service runs
     * applyWallpaper again after the next fetch round.
     */
    public final void doApplyWallpaper(ResItem item, int resType) {
        try {
            String resItemString = GsonUtil.toJson(item);
            PelsaLiaLog.debug(LOG_TAG, "applyWallpaper start for " + resItemString);
            SwitchThemExtra entity = new SwitchThemExtra();
            entity.from = 1;
            String extraStr = GsonUtil.toJson(entity);
            platformInterface.applyResource(resItemString, extraStr, new ApplyWallpaperCallback(this, item, resType));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "applyWallpaper exception:" + e);
            retryIfServiceDead(e, () -> applyWallpaperDirect(item, resType));
        }
    }

    /**
     * This and the following static methods let the callback classes reach the manager's members.
     */
    public static void onOnlineOriginWallpapersLoaded(WallpaperDataManager manager, ArrayList<ResItem> list, boolean hasMore) {
        manager.onOnlineOriginListLoaded(list, hasMore);
    }

    /**
     * Called on the reply thread; the post moves the update to the main thread.
     */
    public static void postAppliedWallpaper(WallpaperDataManager manager, ResItem item) {
        manager.postCurrentWallpaper(item);
    }

    public static void postCheckAppliedItem(WallpaperDataManager manager, ResItem item) {
        manager.checkAppliedItemAsync(item);
    }

    public static void postWallpaperChanged(WallpaperDataManager manager, ResItem item, int resType) {
        manager.postWallpaperChangedAsync(item, resType);
    }

    public static Handler getMainHandler(WallpaperDataManager manager) {
        return manager.mainHandler;
    }

    public static List<WallpaperDataListener> getListeners(WallpaperDataManager manager) {
        return manager.listeners;
    }

    /**
     * True when the page says more follow, when the page is at the Integer.MAX_VALUE page size, or
     * when both the static and live lists are loaded. The behavior list plays no part here.
     */
    public final boolean isOriginMergeReady(boolean hasMore, ArrayList<ResItem> list) {
        return hasMore ? true : (list.size() >= Integer.MAX_VALUE ? true : (staticWallpapers == null || liveWallpapers == null ? false : true));
    }

    public final void postCurrentWallpaper(ResItem item) {
        mainHandler.post(() -> setCurrentWallpaper(item));
    }

    /**
     * Main-thread end of an applied-wallpaper load; EMPTY_ITEM arrives here when there is no
     * result.
     */
    public final void setCurrentWallpaper(ResItem item) {
        this.currentItem = item;
        for (WallpaperDataListener listener : listeners) {
            listener.onCurrentWallpaperChanged(this.currentItem);
        }

    }

    /**
     * Behavior counterpart of applyOriginOnlineList. Example: page 1 returns 10 items with hasMore
     * true, so the index becomes 2 and listeners get 10 items and true. Page 2 returns 3 items
     * with hasMore false, so local behavior items not already present are appended and listeners
     * get false once all of them are merged.
     */
    public final void applyBehaviorOnlineList(ArrayList<ResItem> list, boolean hasMore) {
        if (!behaviorLoading) return;
        boolean realHasMore = true;
        if (list != null) {
            behaviorHasMore = hasMore;
            if (hasMore) ++behaviorPageIndex;
            realHasMore = mergeBehaviorWallpaperList(hasMore, list);
            behaviorOnlineWallpapers.addAll(list);
        }
        for (WallpaperDataListener listener : listeners) {
            listener.onBehaviorListLoaded(behaviorOnlineWallpapers, realHasMore);
        }
        behaviorLoading = false;
    }

    /**
     * Throws off the main thread. A missing interface is checked before the item and returns false
     * after logging, and nothing is queued for a later retry.
     */
    public final boolean checkWallpaperValid(ResItem item, String caller) {
        checkMainThread(caller);
        if (platformInterface == null) {
            PelsaLiaLog.error(LOG_TAG, caller + " when mResPlatformInterface is null");
            return false;
        } else if (item == null) {
            PelsaLiaLog.error(LOG_TAG, caller + " args resItem is null");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs on the reply thread for each online page and needs the matching local lists to be
     * loaded already. Each non-inner item the platform reports as downloaded is recorded in
     * downloadStore. If it is not in the local lists, it is posted to addToLocalList under its
     * category. Membership here uses ResItem equality, and addToLocalList then also checks isSame.
     */
    public final void checkValidLocalWallpaperToAdd(boolean fromOrigin, ArrayList<ResItem> list) {
        if (list.isEmpty()) { return; }
        final HashSet<ResItem> existingSet = new HashSet<>();
        if (fromOrigin) {
            if (staticWallpapers == null || liveWallpapers == null) {
                PelsaLiaLog.error(LOG_TAG, "checkValidLocalWallpaperToAdd(), static or live list is null");
                return;
            }

            existingSet.addAll(staticWallpapers);
            existingSet.addAll(liveWallpapers);
        } else {
            if (behaviorWallpapers == null) {
                PelsaLiaLog.error(LOG_TAG, "checkValidLocalWallpaperToAdd(), behavior list is null");
                return;
            }

            existingSet.addAll(behaviorWallpapers);
        }

        for (ResItem item : list) {
            if (!item.mIsInnerRes && item.isDownloaded()) {
                if (downloadStore != null && !downloadStore.isDownloaded(item)) {
                    downloadStore.addOfficialResId(item);
                }

                if (!existingSet.contains(item)) {
                    PelsaLiaLog.debug(LOG_TAG, "checkValidLocalWallpaperToAdd(), add online item to local: " + item);
                    postAddToLocalList(item.category, item);
                }
            }
        }
    }

    /**
     * Tops up the last online page with local behavior items and returns whether more remain. It
     * returns true without merging while more pages follow, while the page is full, or before the
     * local list arrives. Example: local [A,B,C] at index 0, held [B] and page [] give page [A,C],
     * index 3 and false.
     */
    public final boolean mergeBehaviorWallpaperList(boolean hasMore, ArrayList<ResItem> list) {
        boolean realHasMore = true;
        if (hasMore) {
            PelsaLiaLog.debug(LOG_TAG, "mergeBehaviorWallpaperList() online has more");
            return true;
        } else if (list.size() >= Integer.MAX_VALUE) {
            PelsaLiaLog.debug(LOG_TAG, "mergeBehaviorWallpaperList() online list size full");
            return true;
        } else if (behaviorWallpapers == null) {
            PelsaLiaLog.debug(LOG_TAG, "mergeBehaviorWallpaperList() find local list null, try again next time");
            return true;
        } else {
            HashSet<ResItem> existingSet = new HashSet<>(behaviorOnlineWallpapers);
            if (!list.isEmpty()) {
                existingSet.addAll(list);
            }

            // The index moves past every item it looks at, skipped duplicates included, so no item
            // is examined twice.
            while (list.size() < Integer.MAX_VALUE && behaviorMergeIndex < behaviorWallpapers.size()) {
                ResItem item = behaviorWallpapers.get(behaviorMergeIndex);
                if (!existingSet.contains(item)) {
                    list.add(item);
                }

                ++behaviorMergeIndex;
            }

            if (behaviorMergeIndex >= behaviorWallpapers.size()) {
                realHasMore = false;
            }

            PelsaLiaLog.debug(LOG_TAG, "mergeBehaviorWallpaperList real has more: " + realHasMore + ", behavior index:" + behaviorMergeIndex);
            return realHasMore;
        }
    }

    /**
     * Runs after the wait for the interface. With no interface, listeners get EMPTY_ITEM at once
     * on the main thread; otherwise the query runs on a worker.
     */
    public final void onAppliedPlatformReady() {
        if (platformInterface == null) {
            currentItem = ResItem.EMPTY_ITEM;
            for (WallpaperDataListener l : listeners) {
                l.onCurrentWallpaperChanged(currentItem);
            }
            return;
        }
        ThreadPools2.execute(() -> {
            loadAppliedWallpaperInternal();
        });
    }

    /**
     * Behavior counterpart of onOnlineOriginListLoaded; a last page waits in behaviorWaiters until
     * behaviorWallpapers exists.
     */
    public final void onOnlineBehaviorListLoaded(ArrayList<ResItem> list, boolean hasMore) {
        Runnable runnable = () -> applyBehaviorOnlineList(list, hasMore);
        synchronized (this) {
            if (list == null || isBehaviorMergeReady(hasMore, list)) {
                mainHandler.post(runnable);
            } else {
                PelsaLiaLog.debug(LOG_TAG, "onOnlineBehaviorWallpapersListLoad, wait local list to merge");
                behaviorWaiters.add(runnable);
            }
        }

    }

    /**
     * Starts one local load, and calls made during a load are dropped. It clears the typed lists
     * and waiters, then fetches the three types once the interface is ready.
     */
    public void loadLocalWallpapers() {
        checkMainThread("loadLocalWallpapers");
        if (localLoading) {
            return;
        }
        localLoading = true;
        clearLocalLists();
        runWhenPlatformReady(() -> loadAllResourceTypes());
    }

    /**
     * Ignores null and listeners already registered, so each listener is notified once per event.
     */
    public void addListener(WallpaperDataListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Type 9 fills staticWallpapers in setLoadedList.
     */
    public final void loadStaticWallpapers() { reloadResourceList(9, "getStaticWallpaper"); }

    /**
     * Hands the four-item preview saved by setLoadedList to listeners. It returns before the
     * thread check once a preview was saved or shown by this manager.
     */
    public void loadCachePreLocalWallpapers() {
        if (cachePreSaved || cachePreLoaded) {
            return;
        }
        checkMainThread("loadCachePreLocalWallpapers");
        List<ResItem> cached = getCachePreLocalWallpapers();
        if (cached != null && !cached.isEmpty()) {
            cachePreLoaded = true;
            for (WallpaperDataListener listener : listeners) {
                listener.onCachePreLoaded(cached);
            }
        }
    }

    /**
     * One worker task per type, each ending in setLoadedList, which posts onLocalWallpapersLoaded
     * once all three lists are set. With no interface, the load ends at once with the current
     * local list.
     */
    public final void loadAllResourceTypes() {
        if (platformInterface != null) {
            ThreadPools2.execute(() -> loadStaticWallpapers());
            ThreadPools2.execute(() -> loadLiveWallpapers());
            ThreadPools2.execute(() -> loadBehaviorWallpapers());
        } else {
            for (WallpaperDataListener listener : listeners) {
                listener.onLocalWallpapersLoaded(localWallpapers);
            }
            localLoading = false;
        }
    }

    /**
     * Null lists mark each type as not loaded, and the merge indexes restart at 0. The waiters are
     * cleared under the lock shared with setLoadedList.
     */
    public final void clearLocalLists() {
        staticWallpapers = null;
        staticMergeIndex = 0;
        liveWallpapers = null;
        liveMergeIndex = 0;
        behaviorWallpapers = null;
        behaviorMergeIndex = 0;
        localWallpapers.clear();
        synchronized (this) {
            originWaiters.clear();
            behaviorWaiters.clear();
        }
    }

    public final void loadLiveWallpapers() { reloadResourceList(2, "getLiveWallpaper"); }

    public final void loadBehaviorWallpapers() { reloadResourceList(13, "getBehaviorWallpaper"); }

    /**
     * Same rules as mergeBehaviorWallpaperList, with every unmerged static item appended before
     * the live ones; the result turns false only when both indexes reach their ends. Example:
     * static [S1,S2] at index 1, live [L1] at index 0 and page [] give [S2,L1] and false.
     */
    public final boolean mergeOriginWallpaperList(boolean hasMore, ArrayList<ResItem> list) {
        boolean realHasMore = true;
        if (hasMore) {
            PelsaLiaLog.debug(LOG_TAG, "mergeOriginWallpaperList() online has more");
            return true;
        } else if (list.size() >= Integer.MAX_VALUE) {
            PelsaLiaLog.debug(LOG_TAG, "mergeOriginWallpaperList() online list size full");
            return true;
        } else if (staticWallpapers != null && liveWallpapers != null) {
            HashSet<ResItem> existingSet = new HashSet<>(originOnlineWallpapers);
            if (!list.isEmpty()) {
                existingSet.addAll(list);
            }

            while (list.size() < Integer.MAX_VALUE && staticMergeIndex < staticWallpapers.size()) {
                ResItem staticItem = staticWallpapers.get(staticMergeIndex);
                if (!existingSet.contains(staticItem)) {
                    list.add(staticItem);
                }

                ++staticMergeIndex;
            }

            while (list.size() < Integer.MAX_VALUE && liveMergeIndex < liveWallpapers.size()) {
                ResItem liveItem = liveWallpapers.get(liveMergeIndex);
                if (!existingSet.contains(liveItem)) {
                    list.add(liveItem);
                }

                ++liveMergeIndex;
            }

            if (staticMergeIndex >= staticWallpapers.size() && liveMergeIndex >= liveWallpapers.size()) {
                realHasMore = false;
            }

            PelsaLiaLog.debug(LOG_TAG, "mergeOriginWallpaperList real has more: " + realHasMore + ", static index:" + staticMergeIndex + ", live index:" + liveMergeIndex);
            return realHasMore;
        } else {
            PelsaLiaLog.debug(LOG_TAG, "mergeOriginWallpaperList() find local list null, try again next time");
            return true;
        }
    }

    /**
     * Retry target used after a null interface; retryLoadResourceList is the one used after a dead
     * service.
     */
    public final void retryLoadResourceListWhenReady(int resType, String name) {
        reloadResourceList(resType, name);
    }

    public final void retryLoadResourceList(int resType, String name) {
        reloadResourceList(resType, name);
    }

    /**
     * Loads one local type, sending the package name with needDownloadingBehavior false. A null
     * interface queues the load again. Any reply that arrives ends in setLoadedList, with an empty
     * list when the reply does not parse or has no resourceCenterList, so a bad reply still counts
     * the type as loaded.
     */
    public final void reloadResourceList(int resType, String name) {
        try {
            PelsaLiaLog.debug(LOG_TAG, name + " start");
            JSONObject params = new JSONObject();
            params.put("packageName", DeviceInfo.getPackageName());
            params.put("needDownloadingBehavior", false);
            String paramsJson = params.toString();
            if (retryIfPlatformNull(() -> retryLoadResourceListWhenReady(resType, name))) {
                return;
            }
            platformInterface.getLocalResourceList(resType, paramsJson, new IResponseCallback.Stub() {
                @Override
                public void onResponse(String response) {
                    LogChunker.logLong(WallpaperDataManager.LOG_TAG, name + " response: " + response);
                    ResourceListVo vo = (ResourceListVo) GsonUtil.fromJson(response, ResourceListVo.class);
                    if (vo == null) {
                        PelsaLiaLog.error(WallpaperDataManager.LOG_TAG, name + " failed, resourceListVo == null");
                        setLoadedWallpapersFor(WallpaperDataManager.this, resType, new ArrayList<>());
                    } else if (vo.resourceCenterList == null) {
                        PelsaLiaLog.error(WallpaperDataManager.LOG_TAG, name + " failed, resourceCenterList == null");
                        setLoadedWallpapersFor(WallpaperDataManager.this, resType, new ArrayList<>());
                    } else {
                        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, name + " success, size: " + vo.resourceCenterList.size());
                        WallpaperDataManager manager = WallpaperDataManager.this;
                        // Parsed items are filtered and ordered by filterOfficialWallpapers before
                        // they are stored.
                        setLoadedWallpapersFor(manager, resType, filterWallpapersFor(manager, vo.resourceCenterList));
                    }

                }
            });
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, name + " exception:" + e.toString());
            if (!retryIfServiceDead(e, () -> retryLoadResourceList(resType, name))) {
                setLoadedList(resType, new ArrayList<>());
            }
        }

    }

    /**
     * Main-thread side of retryIfPlatformNull. The task runs at the end of this round, or at the
     * end of the round already running.
     */
    public final void queueWhenPlatformNull(Runnable task) {
        pendingTasks.add(task);
        if (platformRetryCount == 0) {
            platformRetryCount = 50;
            fetchPlatformInterface();
        }
    }

    /**
     * Main-thread end of a local load. It is dropped when no load is running, which also makes a
     * second post harmless. A remembered applied item that is missing from the lists is appended
     * and stays in appliedItem, so later rebuilds keep it. One that is found only passes on its
     * serviceName and is then forgotten.
     */
    public final void onLocalWallpapersLoaded() {
        if (!localLoading) return;
        localWallpapers.clear();
        localWallpapers.addAll(staticWallpapers);
        localWallpapers.addAll(liveWallpapers);
        localWallpapers.addAll(behaviorWallpapers);
        if (appliedItem != null) {
            int idx = indexOfWallpaper(appliedItem, localWallpapers);
            if (idx < 0) {
                PelsaLiaLog.debug(LOG_TAG, "onLocalWallpapersLoad(), add single wallpaper to local list");
                localWallpapers.add(appliedItem);
            } else {
                PelsaLiaLog.debug(LOG_TAG, "onLocalWallpapersLoad(), find applied wallpaper int local list, pos: " + idx);
                copyServiceName(localWallpapers.get(idx), appliedItem);
                appliedItem = null;
            }
        }
        for (WallpaperDataListener l : listeners) {
            l.onLocalWallpapersLoaded(localWallpapers);
        }
        localLoading = false;
    }

    /**
     * Runs on the main thread from onServiceDied, with the same guard against starting a second
     * round.
     */
    public final void retryFetchPlatform() {
        if (this.platformRetryCount == 0) {
            this.platformRetryCount = 50;
            this.fetchPlatformInterface();
        }
    }

    public final void restoreWallpaperRetry(ResItem item, int resType) { restoreWallpaper(item, resType); }

    /**
     * Called on the main thread by goToGallery after the wait; a missing interface is only logged.
     */
    public void openGallery() {
        if (platformInterface == null) {
            PelsaLiaLog.error(LOG_TAG, "goToGallery when mResPlatformInterface is null");
        } else {
            ThreadPools2.execute(() -> {
                goToGalleryInternal();
            });
        }
    }

    public final void goToGalleryInternal() {
        try {
            PelsaLiaLog.debug(LOG_TAG, "goToGallery start ");
            // The reply goes to GoToGalleryCallback. A dead service runs openGallery again after
            // the next fetch round.
            platformInterface.invokeMethod("goToGalleryFromPelsaLia", (String) null, new GoToGalleryCallback(this));
        } catch (Exception e) {
            PelsaLiaLog.error(LOG_TAG, "goToGallery exception:" + e.toString());
            retryIfServiceDead(e, () -> openGallery());
        }
    }

    public static void setBehaviorTypesFor(WallpaperDataManager manager, String types) {
        manager.setBehaviorTypes(types);
    }

    /**
     * Stores the types on the reply thread, then moves to the main thread, where
     * onBehaviorTypesReady runs the waiters and notifies listeners.
     */
    public final void setBehaviorTypes(String types) {
        BehaviorWallpaperType.initBehaviorTypeArray(types);
        mainHandler.post(() -> onBehaviorTypesReady());
    }

    /**
     * Linear search using isSame, returning the first match; a null item gives -1.
     */
    public final int indexOfWallpaper(ResItem item, List<ResItem> list) {
        if (item == null) return -1;
        for (int idx = 0; idx < list.size(); idx++) {
            if (item.isSame(list.get(idx))) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Returns -1 until a fetch succeeds. While the value is unknown, each call makes the blocking
     * remote call on the caller's thread.
     */
    public int getNetworkType() {
        if (networkType < 0) { fetchNetworkType(); }
        return networkType;
    }

    /**
     * Every notification in this manager reaches these methods on the main thread.
     */
    public interface WallpaperDataListener {
        void onBehaviorListLoaded(List list, boolean hasMore);

        void onBehaviorTypesReady();

        void onGalleryNotFound();

        void onLocalWallpapersLoaded(List list);

        void onCachePreLoaded(List list);

        void onOriginListLoaded(List list, boolean hasMore);

        void onWallpaperApplied(ResItem item, int resType);

        void onCurrentWallpaperChanged(ResItem item);

        void onDownloadChanged(ResItem item);
    }

    /**
     * Hands each event of one download on to the resource manager's callback, and applies it to
     * the item on the main thread before the listeners redraw it: progress; success, after which
     * the item is local and joins the local list; a cancel or failure, after which the item is back
     * in its state from before the download.
     */
    private final class DownloadCallback extends IResCallback.IResCallbackStub {
        private final ResItem item;

        DownloadCallback(ResItem item) {
            this.item = item;
        }

        @Override
        public void onResDownloadStart(String packageName, int resType) throws RemoteException {
            resManager.resCallback.onResDownloadStart(packageName, resType);
            update(item::setResDownloadRunning);
        }

        @Override
        public void onResDownloadProgress(int progress) throws RemoteException {
            resManager.resCallback.onResDownloadProgress(progress);
            update(() -> {
                item.setResDownloadRunning();
                item.progress = progress;
            });
        }

        @Override
        public void onResDownloadSucceed(String packageName, int resType) throws RemoteException {
            resManager.resCallback.onResDownloadSucceed(packageName, resType);
            update(() -> {
                item.setResDownloaded();
                // The category is used as the resType, so only categories 2, 9 and 13 reach a
                // typed list.
                addToLocalList(item, item.category);
            });
        }

        @Override
        public void onResDownloadFailed(String packageName, int resType) throws RemoteException {
            resManager.resCallback.onResDownloadFailed(packageName, resType);
            update(item::resetDownloadStateWhenFailed);
        }

        @Override
        public void onResDownloadCancel(String packageName, int resType) throws RemoteException {
            resManager.resCallback.onResDownloadCancel(packageName, resType);
            update(item::resetDownloadStateWhenFailed);
        }

        /**
         * Posting keeps each item change and its onDownloadChanged together on the main thread, in
         * the order the events were posted.
         */
        private void update(Runnable change) {
            mainHandler.post(() -> {
                change.run();
                for (WallpaperDataListener listener : listeners) {
                    listener.onDownloadChanged(item);
                }
            });
        }
    }
}
