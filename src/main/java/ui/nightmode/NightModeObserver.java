/*
 * Watches the night-mode system setting and pushes its new on/off value to registered listeners.
 * getInstance lazily builds one observer on the main looper, and the constructor registers it with
 * the content resolver. On each change, onChange re-reads the setting into nightMode and calls
 * notifyListeners. The static lock guards both singleton creation and the listener list, and
 * listeners are called while it is held. nightMode stays null until the first onChange.
 */
package ui.nightmode;

import app.imagecache.PelsaLiaLog;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.ArrayList;

public final class NightModeObserver extends ContentObserver {

    public interface NightModeListener {
        void onNightModeChanged(boolean isNightMode);
    }

    public Context context;
    public Boolean nightMode;

    public static volatile NightModeObserver instance;
    public static final Object lock = new Object();
    public ArrayList<NightModeObserver.NightModeListener> listeners;

    /**
     * Double-checked locking on the volatile instance. Only the first caller's context is kept;
     * contexts passed on later calls are ignored.
     */
    public static NightModeObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NightModeObserver(new Handler(Looper.getMainLooper()), context);
                }
            }
        }
        return instance;
    }

    public NightModeObserver(Handler handler, Context context) {
        super(handler);
        // The singleton holds the application context, not the caller's context. Registering with
        // notifyForDescendants true here means building the object is enough to start observing.
        this.context = context.getApplicationContext();
        this.context.getContentResolver()
                .registerContentObserver(Settings.System.getUriFor("vivo_nightmode_used"), true, this);
    }

    public void notifyListeners() {
        synchronized (lock) {
            // No listeners means nothing to do. Otherwise each listener gets the Boolean unboxed,
            // so this needs onChange to have set nightMode first.
            if (listeners == null || listeners.size() <= 0) {
                return;
            }
            for (NightModeListener listener : listeners) {
                listener.onNightModeChanged(nightMode);
            }
        }
    }

    public void addListener(NightModeListener listener) {
        synchronized (lock) {
            if (listener == null) {
                return;
            }
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            // Null listeners are ignored, and a listener already present by equals is not added
            // twice.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unregisterObserver() {
        // Does not clear the static instance or the listeners, so getInstance keeps returning this
        // observer after it stops hearing changes.
        if (context == null) {
            return;
        }
        try {
            context.getContentResolver().unregisterContentObserver(this);
            PelsaLiaLog.debug("NightModeObserver", "unRegisterReceiver success!");
        } catch (Exception e) {
            PelsaLiaLog.error("NightModeObserver", "unRegisterReceiver fail !" + e);
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true lets changes flagged as self-originated reach onChange as well.
        return true;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        // The default -2 stands in for a missing setting. Only 1 gives true; for example, 0 or -2
        // gives false.
        nightMode = 1 == Settings.System
                .getInt(context.getContentResolver(),
                        "vivo_nightmode_used", -2);
        notifyListeners();
    }
}
