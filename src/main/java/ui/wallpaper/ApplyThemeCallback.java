/*
 * Handles the reply to a theme apply request: a JSON object whose refreshDesktop flag decides
 * whether the local theme is applied and the colors are pushed. Color delivery runs on a pool
 * thread. It sends the current colors together with the colors captured when this callback was
 * built, then exits PelsaLia. The manager's applying state is cleared after every reply.
 */
package ui.wallpaper;

import android.text.TextUtils;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools2;
import resplatform.IResponseCallback;
import pelsalia.ipc.WindowViewHelper;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import org.json.JSONException;
import org.json.JSONObject;

class ApplyThemeCallback extends IResponseCallback.Stub {
    private final OfficialThemeDataManager manager;
    private final ResItem item;
    private final boolean force;
    private final int[] colors;
    private final boolean notifyChange;

    ApplyThemeCallback(OfficialThemeDataManager manager, ResItem item,
                       boolean force, int[] colors,
                       boolean notifyChange) {
        this.manager = manager;
        this.item = item;
        this.force = force;
        this.colors = colors;
        this.notifyChange = notifyChange;
    }

    @Override
    public void onResponse(String str) {
        PelsaLiaLog.debug("OfficialThemeDataManager", "applyTheme response: " + str);
        // An empty or null reply skips parsing and only clears the applying state.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject root = new JSONObject(str);
                // getBoolean throws JSONException when the key is missing or not a boolean, so
                // nothing is applied in that case.
                applyRefresh(root.getBoolean("refreshDesktop"));
            } catch (JSONException e) {
                PelsaLiaLog.error("OfficialThemeDataManager", "applyTheme response to json error");
            }
        }
        OfficialThemeDataManager.setApplyingState(manager, false);
    }

    private void applyRefresh(boolean refresh) {
        if (refresh) {
            OfficialThemeDataManager.applyLocalTheme(manager, item, force);
            ThreadPools2.execute(() -> applyThemeColors(colors, notifyChange));
        }
    }

    private void applyThemeColors(int[] oldColors, boolean notifyChange) {
        PelsaLiaService.PelsaLiaBinder binder = PelsaLiaService.getBinder();
        // Without a binder or callback, no colors are sent and PelsaLia is not exited.
        if (binder != null && binder.getCallback() != null) {
            try {
                int[] newColors = OfficialThemeDataManager.getCurrentThemeColors(manager);
                // Both arrays are read at indexes 0 to 2; any exception here, including one from a
                // short array, is caught and logged.
                binder.getCallback().setThemeColors(newColors[0], newColors[1], newColors[2], oldColors[0], oldColors[1], oldColors[2]);
                binder.getCallback().setRefreshDesktop(notifyChange);
            } catch (Exception e) {
                PelsaLiaLog.error("OfficialThemeDataManager", "applyTheme response fail " + e);
            }
            // This runs even when sending the colors failed, as long as the binder and its
            // callback exist.
            WindowViewHelper.getInstance(MoodCubeApplication.getContext()).exitPelsaLia("OfficialThemeDataManager");
        }
    }
}
