/*
 * Parses the current theme info reply, turns its style string into a Message code and passes that
 * Message to the manager's style handler through the manager's handler.
 */
package ui.wallpaper;

import android.os.Message;

import app.imagecache.PelsaLiaLog;
import resplatform.IResponseCallback;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.utils.GsonUtil;

class ThemeStyleCallback extends IResponseCallback.Stub {
    private final OfficialThemeDataManager manager;

    ThemeStyleCallback(OfficialThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String str) {
        CurThemeInfoRes info = GsonUtil.fromJson(str, CurThemeInfoRes.class);
        if (info == null) {
            // A null parse result ends here, without logging and without notifying the style
            // handler.
            return;
        }
        Message msg = new Message();
        PelsaLiaLog.debug("OfficialThemeDataManager", str.toString());
        try {
            // A non-numeric style leaves what at its default of 0, and the message is still
            // delivered.
            msg.what = Integer.parseInt(info.getStyle());
        } catch (NumberFormatException e) {
            PelsaLiaLog.error("OfficialThemeDataManager", "getThemeStyleInner NumberFormatException:" + e);
        }
        if (OfficialThemeDataManager.getStyleHandler(manager) != null) {
            // Posted to the manager's handler so it runs on the main looper.
            OfficialThemeDataManager.getHandler(manager).post(() -> OfficialThemeDataManager.getStyleHandler(manager).handleMessage(msg));
        }
    }
}
