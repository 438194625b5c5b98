package vibrator;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;

import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.MoodCubeApplication;

import java.lang.reflect.Method;

/**
 * Haptic feedback for the panel (opening it, starting a page drag). It follows the system's
 * haptic-feedback setting. The effect id selects one of the ROM's vibration effects; without them
 * a predefined tick plays.
 */
public final class VibratorManager {
    private static final String TAG = "VibratorManager";

    private static final VibratorManager INSTANCE = new VibratorManager();

    private VibratorManager() {
    }

    public static VibratorManager getInstance() {
        return INSTANCE;
    }

    public void vibrate(int effectId) {
        Context context = MoodCubeApplication.getAppContext();
        if (context == null
                || Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 0) <= 0) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null || !vibrator.hasVibrator()) {
            return;
        }
        try {
            Method vibratorPro = vibrator.getClass().getDeclaredMethod("vibratorPro", int.class);
            vibratorPro.invoke(vibrator, effectId);
        } catch (Exception e) {
            PelsaLiaLog.debug(TAG, "no ROM effect " + effectId + ", plays a tick");
            vibrator.vibrate(VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK));
        }
    }
}
