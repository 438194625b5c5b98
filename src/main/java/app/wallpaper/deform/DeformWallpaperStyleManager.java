/*
 * A lazily created singleton that binds to a separate service through IWelravex, keeps the last
 * known wallpaper state, and pushes changes into the panel views. State arrives three ways: a
 * content observer on DEFORM_TABLE_URI, syncCurrentState right after the service connects, and the
 * ICallBack passed with each deform request. Each path leads to handleStateChange, which applies a
 * state only when it differs from mCurrentState. connectWelravex must run before any service call
 * works, because it sets mIsCallByBinder, which getWelravexState, setWallpaperEffect and
 * syncCurrentState check first. After that, a binder death triggers a rebind on the main thread.
 */
package app.wallpaper.deform;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools;
import app.imagecache.Utilities;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;

import welravex.ipc.ICallBack;
import welravex.ipc.IWelravex;
import pelsalia.ipc.WindowViewHelper;

/**
 * 破格壁纸系统相关
 */
public final class DeformWallpaperStyleManager {

    /**
     * volatile, so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DeformWallpaperStyleManager mInstance = null;
    private static final String TAG_NAME = "DeformWallPaperStyleManager";
    public static final String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private IWelravex mWelravex;
    /**
     * Set true only in onServiceConnected. It is cleared on disconnect, on unbind, on
     * DeadObjectException and after binder death.
     */
    private boolean mIsConnect;
    private boolean mIsCallByBinder = false;
    /**
     * -100 means "unknown". getWelravexState returns the same value when the service can't be
     * reached.
     */
    private int mCurrentState = -100;
    /**
     * Readers copy mWelravex under this lock into a local and call through the local, so a
     * concurrent reset to null can't hit mid-call.
     */
    private final Object mLock = new Object();

    public static final Uri DEFORM_TABLE_URI = Uri.parse("content://com.vivo.welravex.state/DeformTable");

    private Runnable refreshTask = () -> {
        PelsaLiaWallpaperManager.getInstance().refreshWallpaperState();
    };

    /**
     * The Handler takes the looper of the thread that builds the singleton, so onChange and the
     * sync it starts run on that thread.
     */
    private ContentObserver wallpaperObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            PelsaLiaLog.debug(TAG_NAME, "onchange :" + selfChange);
            syncCurrentState();
        }
    };
    /**
     * Service replies can arrive on a binder thread. Posting to the main handler keeps
     * handleStateChange and the panel updates on the main thread.
     */
    private ICallBack deformCallback = new ICallBack.Stub() {
        @Override
        public void onProgress(int state) {
            Utilities.getMainHandler().post(() ->
                    DeformWallpaperStyleManager.this.handleStateChange(state, "AIDL callback"));
        }
    };

    private IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            PelsaLiaLog.debug(TAG_NAME, "deform binder died");
            // mIsCallByBinder is set only by connectWelravex, so no reconnect happens before the
            // first connect.
            if (!mIsCallByBinder) {
                return;
            }
            // reconnect on the main thread
            Utilities.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Clearing both fields makes isWelravexConnected false, so connectWelravex
                    // goes on to unbind and bind again instead of returning early.
                    mWelravex = null;
                    mIsConnect = false;
                    connectWelravex("binderDied");
                }
            });
        }
    };
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            PelsaLiaLog.debug(TAG_NAME, "deform service connected");
            mWelravex = IWelravex.Stub.asInterface(iBinder);
            mIsConnect = true;
            try {
                // The death link is registered before the first sync. A RemoteException here skips
                // the sync and is only logged.
                iBinder.linkToDeath(deathRecipient, 0);
                syncCurrentState();
            } catch (RemoteException e) {
                PelsaLiaLog.debug(TAG_NAME, e.toString());
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            PelsaLiaLog.debug(TAG_NAME, "deform service disconnected");
            mWelravex = null;
            mIsConnect = false;
        }
    };

    /**
     * The observer is registered before the instance is published, so no caller sees an instance
     * without it.
     */
    public static DeformWallpaperStyleManager getInstance() {
        if (mInstance == null) {
            synchronized (DeformWallpaperStyleManager.class) {
                if (mInstance == null) {
                    DeformWallpaperStyleManager instance = new DeformWallpaperStyleManager();
                    MoodCubeApplication.getInstance().getContentResolver().registerContentObserver(
                            DEFORM_TABLE_URI, true, instance.wallpaperObserver);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns early when already connected. Otherwise it unbinds any earlier binding and binds
     * again with BIND_AUTO_CREATE. The interface arrives later through serviceConnection, so the
     * service is not usable when this returns.
     */
    public void connectWelravex(String source) {
        PelsaLiaLog.debug(TAG_NAME,
                "connectDeformWallPaperStyleInterface caller: " + source
                        + ", (mWelravex==null) = " + (mWelravex == null)
                        + ", isConnect = " + mIsConnect);
        setBinderCalling(true);
        if (isWelravexConnected()) {
            return;
        }
        // Unbinding first releases any earlier binding of the same connection. unbindService
        // failures, such as when nothing was bound, are logged and ignored.
        disconnectWelravex(source);
        Intent intent = new Intent();
        intent.setClassName("com.vivo.welravex",
                "com.vivo.welravex.WelravexService");
        boolean res = MoodCubeApplication.getInstance().bindService(intent, serviceConnection,
                Context.BIND_AUTO_CREATE);
        PelsaLiaLog.debug(TAG_NAME, "connectDeformWallPaperStyleInterface " + res);
    }

    public void disconnectWelravex(String source) {
        PelsaLiaLog.debug(TAG_NAME, "disconnectDeformWallPaperStyleInterface caller: "
                + source);
        if (serviceConnection == null) {
            return;
        }
        try {
            MoodCubeApplication.getInstance().unbindService(serviceConnection);
        } catch (Exception e) {
            PelsaLiaLog.error(TAG_NAME, "disconnectDeformWallPaperStyleInterface e: " + e);
        }
        mIsConnect = false;
        mWelravex = null;
    }

    /**
     * Makes a blocking call to the service on the calling thread. It returns -100 before
     * connectWelravex has run, while no interface is cached, or when the call fails.
     */
    public int getWelravexState() {
        if (mIsCallByBinder) {
            IWelravex welravex;
            synchronized (mLock) {
                welravex = mWelravex;
            }
            if (welravex != null) {
                try {
                    int state = welravex.getState();
                    PelsaLiaLog.debug(TAG_NAME, "getWallpaperSimpleState currentState : "
                            + state);
                    return state;
                } catch (RemoteException e) {
                    PelsaLiaLog.error(TAG_NAME, "getWallpaperSimpleState e:" + e);
                }
            }
            return -100;
        } else {
            PelsaLiaLog.debug(TAG_NAME, "isBinderCalling false");
            return -100;
        }
    }

    /**
     * 监听调用破格，回调
     */
    public void setWallpaperEffect(int simpelState) {
        // The request is sent from a pool thread so the binder call does not block the caller. The
        // resulting state comes back through deformCallback.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                if (mIsCallByBinder) {
                    IWelravex welravex;
                    synchronized (mLock) {
                        welravex = mWelravex;
                    }
                    if (welravex != null) {
                        try {
                            PelsaLiaLog.debug(TAG_NAME, "setWallPaperEffect styleValue:" + simpelState);
                            // The float argument is always 0.0f here.
                            welravex.deform(simpelState, 0.0f, deformCallback);
                        } catch (DeadObjectException e) {
                            PelsaLiaLog.error(TAG_NAME, "setWallPaperEffect", e);
                            mWelravex = null;
                            mIsConnect = false;
                        } catch (RemoteException e) {
                            PelsaLiaLog.error(TAG_NAME, "setWallPaperEffect", e);
                        }
                    } else {
                        PelsaLiaLog.debug(TAG_NAME, "mWelravex == null");
                    }
                } else {
                    PelsaLiaLog.debug(TAG_NAME, "isBinderCalling false");
                }
            }
        });
    }

    public boolean isWelravexConnected() {
        return mIsConnect && mWelravex != null;
    }

    private void applyState(int wallpaperSimpleState, String source) {
        // Compares the bits above the low 8 of the new and previous state. 0x105 against 0x103
        // gives 1 against 1, so no change; 0x205 against 0x103 is a change. From the initial -100,
        // the shifted value is -1, so any non-negative state counts as a change.
        boolean nextWallpaperTypeChange = wallpaperSimpleState >> 8 != mCurrentState >> 8;
        WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).getPanelView().getIconStyleDeformPanel().setSimpleWallpaperSwitch(wallpaperSimpleState);
        WindowViewHelper.getInstance(MoodCubeApplication.getInstance()).getPanelView().getWallPaperDeformPanel().onStateChange(wallpaperSimpleState, source, nextWallpaperTypeChange);
        mCurrentState = wallpaperSimpleState;
    }

    /**
     * Drops repeats, so a state reported by both the observer and the callback is applied once.
     */
    private void handleStateChange(int wallpaperSimpleState, String source) {
        PelsaLiaLog.debug(TAG_NAME, "onStateChange state:" + wallpaperSimpleState + ",mCurrentState:" + mCurrentState + ",caller:" + source);
        if (wallpaperSimpleState != mCurrentState) {
            applyState(wallpaperSimpleState, source);
        }
    }


    /**
     * Broadcasts only while an interface is cached; it does not check mIsConnect.
     */
    public void sendWindowShowedBroadcast() {
        if (mWelravex != null) {
            Intent intent = new Intent("com.vivo.action.pelsalia.window.showed");
            MoodCubeApplication.getInstance().sendBroadcast(intent);
        }
    }

    private void setBinderCalling(boolean status) {
        this.mIsCallByBinder = status;
    }

    /**
     * Reads the state from the service, or uses 0 for a dark non-welravex wallpaper, and passes it
     * to handleStateChange. It runs on the calling thread: the observer's handler thread, or the
     * main thread when called from onServiceConnected.
     */
    public void syncCurrentState() {
        if (mIsCallByBinder) {
            IWelravex welravex;
            synchronized (mLock) {
                welravex = mWelravex;
            }
            if (welravex != null) {
                try {
                    boolean isLiveWallpaper = PelsaLiaWallpaperManager.getInstance().isWelravexWallpaper();
                    boolean isDarkWallpaper = Utilities.isWallpaperDark();
                    boolean isStaticWallpaper = !isDarkWallpaper;
                    int currentState;
                    // A dark wallpaper that is not a welravex wallpaper is forced to state 0
                    // without querying the service. isStaticWallpaper is only logged.
                    if (isLiveWallpaper || !isDarkWallpaper) {
                        currentState = welravex.getState();
                    } else {
                        currentState = 0;
                    }
                    PelsaLiaLog.debug(TAG_NAME, "setCurrentState currentState : "
                            + currentState
                            + ", isLiveWallpaper = " + isLiveWallpaper
                            + " isStaticWallpaper: "
                            + isStaticWallpaper);
                    handleStateChange(currentState, "setCurrentState");
                } catch (RemoteException e) {
                    PelsaLiaLog.error(TAG_NAME, "setCurrentState setCurrentState e:" + e);
                }
            }
        } else {
            PelsaLiaLog.debug(TAG_NAME, "setCurrentState isBinderCalling false");
        }
    }
}
