/*
 * Checks on a pool thread whether the weather app is installed and has weather data, and when
 * either is lacking posts an overlay dialog through ThreadPools.MAIN_HANDLER that offers to
 * install the app or to open it to add a city. checkWeather stores the callback and hands off to
 * evaluateWeather, which fills the dialog text fields before posting so the posted runnable reads
 * them. The awaitingResult flag ties the city dialog to onResume: it is set when that dialog is
 * queued and cleared by cancelling, and otherwise makes the next onResume recheck and call
 * onAvailable.
 */
package app.weather;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools;
import app.pelsalia.util.CommonUtils;
import app.utils.AppInstallUtils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;

import pelsalia.ipc.WindowViewHelper;

import java.io.File;

import ui.themed.DialogUtils;

public final class WeatherTransitModel {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    public volatile static WeatherTransitModel instance;

    public Context context;
    public Callback callback;
    /**
     * Written on the pool thread and in dialog listeners without locking.
     */
    public boolean awaitingResult;

    public String title;
    public String message;
    public String positiveText;
    public String cancelText;

    public WeatherApiAdapter weatherAdapter;

    public WeatherTransitModel() {
        context = MoodCubeApplication.getContext();
        weatherAdapter = new WeatherApiAdapter(context);
    }

    public static WeatherTransitModel getInstance() {
        if (instance == null) {
            synchronized (WeatherTransitModel.class) {
                if (instance == null) {
                    instance = new WeatherTransitModel();
                }
            }
        }
        return instance;
    }

    public void checkWeather(Callback callback) {
        this.callback = callback;
        // The runnable reads the callback field when it runs, not the argument, so a second
        // checkWeather call before it starts replaces the callback for both runs.
        ThreadPools.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                evaluateWeather(WeatherTransitModel.this.callback);
            }
        });
    }

    public final void evaluateWeather(Callback callback) {
        // onChecked runs on this pool thread with false unless the app is installed and
        // hasWeatherInfo is true; any dialog is only posted, not yet shown, when onChecked is
        // called.
        boolean weatherAvailable = false;

        if (!AppInstallUtils.isAppInstalled("com.vivo.weather")) {
            setDialogTexts(false);
            ThreadPools.MAIN_HANDLER.execute(new Runnable() {
                @Override
                public void run() {
                    showOverlayDialog();
                }
            });
        } else if (weatherAdapter.hasWeatherInfo()) {
            weatherAvailable = true;
        } else {
            // Set before posting so that an onResume after the user opens the weather app will
            // recheck.
            awaitingResult = true;
            setDialogTexts(true);
            ThreadPools.MAIN_HANDLER.execute(new Runnable() {
                @Override
                public void run() {
                    showInstallDialog();
                }
            });
        }
        callback.onChecked(weatherAvailable);
    }

    /**
     * false selects the install texts and true the city texts; cancelText is shared by both. If
     * context is null, all four fields keep their previous values, which are null before the first
     * call.
     */
    public final void setDialogTexts(boolean needCity) {
        if (context != null) {
            Resources res = context.getResources();
            if (!needCity) {
                title = res.getString(R.string.tips_weather_install);
                message = res.getString(R.string.install_message_weather);
                positiveText = res.getString(R.string.install);
            } else {
                title = res.getString(R.string.tips_weather_city_locate);
                message = res.getString(R.string.city_locate_weather);
                positiveText = res.getString(R.string.add_city);
            }
            cancelText = res.getString(R.string.cancel);
        }
    }

    public final void installWeatherApp() {
        // Builds a VIEW intent for the APK at this fixed path, typed with the MIME type
        // MimeTypeMap maps to "apk"; the flags start it in a new, cleared task.
        File apkFile = new File("/system/custom/app/BBKWeather/BBKWeather.apk");
        Intent intent = new Intent("android.intent.action.VIEW");
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk");
        intent.setDataAndType(Uri.fromFile(apkFile), type);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        CommonUtils.startActivitySafely(context, intent);
    }

    public void onResume() {
        if (awaitingResult) {
            // Rechecks once per pending dialog: the flag is cleared even when data is still
            // missing, so later resumes do not call onAvailable.
            boolean available = weatherAdapter.hasWeatherInfo();
            if (available && callback != null) {
                callback.onAvailable();
            }
            awaitingResult = false;
        }
    }

    public void onPause() {
        // Called on every pause while a callback is set, whether or not a dialog is pending.
        if (callback != null) {
            callback.onDismiss();
        }
    }

    public final void showInstallDialog() {
        // Without overlay permission the overlay window cannot be added; open the permission page.
        if (!Settings.canDrawOverlays(context)) {
            String uri = "package:" + context.getPackageName();
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
            // awaitingResult stays true on this path, so the next onResume still rechecks even
            // though no dialog was shown.
            return;
        }
        d_2 dialog = new e_2(context, -1)
                .s(title)
                .m(message)
                .q(positiveText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // awaitingResult is left true here so that coming back (onResume) rechecks
                        // after the user adds a city.
                        WindowViewHelper.getInstance(MoodCubeApplication.getContext()).hideMainPanel();
                        launchWeatherApp();
                    }
                })
                .p(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        awaitingResult = false;
                    }
                })
                .I(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        // Cancelling the dialog clears the flag just as the listener given with
                        // cancelText does.
                        awaitingResult = false;
                    }
                })
                .K(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                        // Returning false leaves key events to the dialog's default handling.
                        return false;
                    }
                })
                .c();
        // The overlay window is not tied to an activity, so it can show over other apps.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        DialogUtils.setDialogTintEnabled(true);
        dialog.show();
    }

    /**
     * Same flow as showInstallDialog, but the listener given with positiveText installs the app,
     * and no path here touches awaitingResult, so onResume does nothing afterwards.
     */
    public final void showOverlayDialog() {
        if (!Settings.canDrawOverlays(context)) {
            String uri = "package:" + context.getPackageName();
            Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            CommonUtils.startActivitySafely(context, intent);
        } else {
            d_2 dialog = new e_2(context, -1)
                    .s(title)
                    .m(message)
                    .q(positiveText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            WindowViewHelper.getInstance(MoodCubeApplication.getContext()).hideMainPanel();
                            installWeatherApp();
                        }
                    })
                    .p(cancelText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                        }
                    })
                    .I(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                        }
                    })
                    .K(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                            return false;
                        }
                    })
                    .c();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            DialogUtils.setDialogTintEnabled(true);
            dialog.show();
        }
    }

    public void launchWeatherApp() {
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.setClassName("com.vivo.weather", "com.vivo.weather.LauncherSkipActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        intent.putExtra("launcher_from", 1);
        try {
            // Any exception escaping startActivitySafely is logged and swallowed, so the dialog
            // click handler that calls this does not throw.
            CommonUtils.startActivitySafely(context, intent);
        } catch (Exception e) {
            PelsaLiaLog.debug("WeatherTransitModel", "startWeatherApp by startActivity failed,exception=" + e.getMessage());
        }
    }

    /**
     * Implemented by the caller of checkWeather: onChecked runs on the pool thread, onAvailable
     * from onResume, and onDismiss from onPause.
     */
    public interface Callback {
        void onChecked(boolean hasWeather);

        void onAvailable();

        void onDismiss();
    }
}
