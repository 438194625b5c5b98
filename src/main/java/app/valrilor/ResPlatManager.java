/*
 * Keeps one shared manager that binds to a resource-platform service exported by one of two theme
 * packages and holds the service proxy it gets back. It also supplies a download callback that
 * records each finished package id and creates an empty .xml file for it in a directory chosen by
 * StorageHelper. Callers get the instance from getInstance() and then call bindResService(). The
 * proxy stays null until onServiceConnected runs, and unbindResService() clears it again. The
 * death recipient and resetInstance() both tear a binding down and bind again, using the
 * serviceConnection field to tell whether a binding is still wanted.
 */
package app.valrilor;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vivo.moodcube.MoodCubeApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.imagecache.PelsaLiaLog;
import app.resplatform.IResCallback;
import app.resplatform.IResPlatFormService;
import app.utils.AppInstallUtils;
import res.ResPlat;

public final class ResPlatManager {
    public static final String TAG = "b";
    /**
     * The download callback appends a package id here after each successful download. Duplicates
     * are kept, since add is called without a contains check.
     */
    public static ArrayList resIds = new ArrayList();
    public static ArrayList pendingFiles = new ArrayList();
    /**
     * Accepts names ending exactly in ".xml" (case-sensitive), the same suffix the download
     * callback gives the files it creates.
     */
    public static FilenameFilter xmlFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            return name.endsWith(".xml");
        }
    };

    public SoftReference resCache = null;
    public List listeners = new ArrayList();

    public static volatile ResPlatManager instance = null;

    /**
     * Static, but assigned in the constructor, so every new manager built after resetInstance()
     * sets it again.
     */
    public static Context appContext;
    public IResPlatFormService service;
    public ServiceConnection serviceConnection;
    /**
     * Holds the result of bindService; unbindService is called only while this is true.
     */
    public boolean bound;

    public ResPlatManager() {
        appContext = MoodCubeApplication.a();
    }

    public static ArrayList getResIds() {
        return resIds;
    }

    public static String getTag() {
        return TAG;
    }

    public static IResPlatFormService getService(ResPlatManager manager) {
        return manager.service;
    }

    /**
     * Returns the value it stored; the anonymous connection and death recipient use it to write
     * the outer manager's proxy.
     */
    public static IResPlatFormService setService(ResPlatManager manager, IResPlatFormService iResPlatFormService) {
        manager.service = iResPlatFormService;
        return iResPlatFormService;
    }

    /**
     * The next getInstance() builds a fresh manager. The old one lets its connection go; if it was
     * bound, the fresh one binds the service again.
     */
    public static void resetInstance() {
        // Clearing instance before rebinding is what makes the getInstance() call below construct
        // a new manager instead of returning the old one.
        ResPlatManager old = instance;
        instance = null;
        if (old != null && old.serviceConnection != null) {
            old.unbindResService();
            getInstance().bindResService();
        }
    }

    /**
     * Double-checked locking on a volatile field: the constructor runs at most once until
     * resetInstance() clears the field.
     */
    public static ResPlatManager getInstance() {
        if (instance == null) {
            synchronized (ResPlatManager.class) {
                if (instance == null) {
                    instance = new ResPlatManager();
                    PelsaLiaLog.info(TAG, "ResPlatManager new ResPlatManager");
                }
            }
        }
        return instance;
    }

    public void bindResService() {
        // The death recipient is linked before the proxy is published, so a death after
        // publication reaches binderDied. A failed link is only logged, and the proxy is still
        // set.
        this.serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                PelsaLiaLog.debug(TAG, " ResPlat service onServiceConnected: ");
                try {
                    service.linkToDeath(deathRecipient, 0);
                } catch (RemoteException e) {
                    PelsaLiaLog.error(TAG, "onServiceConnected e:" + e);
                }
                ResPlatManager.setService(ResPlatManager.this, IResPlatFormService.IResPlatFormServiceStub.asInterface(service));
                ResPlat.INIT_FLAG = true;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the proxy is cleared here; the binding itself is kept, so Android may call
                // onServiceConnected again when the service restarts.
                ResPlatManager.setService(ResPlatManager.this, null);
            }
        };
        Intent serviceIntent = new Intent();
        // If the first package is not installed, the component in the other package is targeted;
        // both use the same service class name.
        if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
            serviceIntent.setComponent(new ComponentName("com.bbk.lite.theme",
                    "com.bbk.theme.resplatform.controller.ResPlatFormService"));
        } else {
            serviceIntent.setComponent(new ComponentName("com.bbk.theme",
                    "com.bbk.theme.resplatform.controller.ResPlatFormService"));
        }
        // BIND_AUTO_CREATE starts the service if it is not running. If bindService returns false,
        // no connection callback follows and bound stays false.
        this.bound = appContext.bindService(serviceIntent, this.serviceConnection, Context.BIND_WAIVE_PRIORITY | Context.BIND_AUTO_CREATE);
        PelsaLiaLog.debug(TAG, " bindResService flag = " + this.bound);
    }

    public IResCallback resCallback = new IResCallback.IResCallbackStub() {
        @Override
        public void onResDownloadStart(String packageName, int resType) {}

        @Override
        public void onResDownloadSucceed(String packageName, int resType) {
            // The packageName argument carries a JSON string, and resType is read from it rather
            // than from the parameter. Example: {"packageId":"p1","resType":9} records "p1" and
            // uses the storage directory for type 9 plus "p1.xml".
            String packageId = null;
            int type = -1;
            try {
                JSONObject jo = new JSONObject(packageName);
                packageId = jo.getString("packageId");
                // The id is recorded before resType is read, so if resType is missing, type stays
                // -1 and the base relative directory is used.
                ResPlatManager.getResIds().add(packageId);
                type = jo.getInt("resType");
            } catch (JSONException e) {
                PelsaLiaLog.error(TAG,"onResDownloadSucceed e:"+e);
            }
            String storageDir = StorageHelper.getInstance().getStorageDirForType(type);
            File f = new File(storageDir + packageId + ".xml");
            // An existing file is left as it is; otherwise an empty file is created, and a failure
            // is only logged.
            if (!f.exists()) {
                try {
                    f.createNewFile();
                } catch (IOException e) {
                    PelsaLiaLog.error(TAG,"onResDownloadSucceed createNewFile e:"+e);
                }
            }
            PelsaLiaLog.debug(TAG, " res config file: " + f.getPath());
        }

        @Override
        public void onResDownloadFailed(String packageName, int resType) {}

        @Override
        public void onResDownloadProgress(int progress) {}

        @Override
        public void onResDownloadCancel(String packageName, int resType) {}
    };

    /**
     * On service death, drops the proxy, tells listeners, then, unless unbound, replaces the
     * binding with a new one.
     */
    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        @Override
        public void binderDied() {
            // Listeners are notified only when a proxy was still held, so a second death report
            // after it was cleared does not notify them again.
            if (ResPlatManager.getService(ResPlatManager.this) != null) {
                ResPlatManager.getService(ResPlatManager.this).asBinder().unlinkToDeath(deathRecipient, 0);
                ResPlatManager.setService(ResPlatManager.this, null);
                Iterator it = listeners.iterator();
                while (it.hasNext()) {
                    ((ServiceDeathListener) it.next()).onServiceDied();
                }
            }
            // unbindResService() sets serviceConnection to null, so after a deliberate unbind no
            // rebinding happens here.
            if (ResPlatManager.this.serviceConnection != null) {
                ResPlatManager.this.unbindResService();
                ResPlatManager.this.bindResService();
            }
        }
    };

    public IResPlatFormService getServiceProxy() {
        return this.service;
    }

    public void addListener(ServiceDeathListener serviceDeathListener) {
        // Null and already-present listeners (by equals) are ignored, so each listener gets at
        // most one onServiceDied per death.
        if (serviceDeathListener != null && !this.listeners.contains(serviceDeathListener)) {
            this.listeners.add(serviceDeathListener);
        }
    }

    public void unbindResService() {
        // Any exception, such as unbindService rejecting a connection it does not know, is caught
        // and logged, so callers never see it.
        try {
            if (this.serviceConnection != null) {
                if (this.service != null) {
                    this.service = null;
                }
                if (this.bound) {
                    appContext.unbindService(this.serviceConnection);
                    this.bound = false;
                }
                this.serviceConnection = null;
                PelsaLiaLog.debug(TAG, " unBindResService finish");
            }
        } catch (Exception e2) {
            PelsaLiaLog.info(TAG, "Exception: e == " + e2.getMessage());
        }
    }

    public interface ServiceDeathListener {
        void onServiceDied();
    }
}
