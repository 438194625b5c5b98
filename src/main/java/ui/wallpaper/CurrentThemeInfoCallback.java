/*
 * Parses the current theme info reply and posts it to the manager's handler for
 * handleCurrentThemeInfo, then clears the loading flag on the calling thread.
 */
package ui.wallpaper;

import app.imagecache.PelsaLiaLog;
import resplatform.IResponseCallback;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.utils.GsonUtil;

class CurrentThemeInfoCallback extends IResponseCallback.Stub {
    private final OfficialThemeDataManager manager;

    CurrentThemeInfoCallback(OfficialThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String str) {
        PelsaLiaLog.debug("OfficialThemeDataManager", "loadCurrentThemeInfo onResponse  response: " + str);
        final CurThemeInfoRes info = GsonUtil.fromJson(str, CurThemeInfoRes.class);
        OfficialThemeDataManager.getHandler(manager).post(() -> onCurrentThemeLoaded(info));
        // The flag is cleared right after posting, so it can read false before the posted handling
        // has run.
        OfficialThemeDataManager.setCurrentThemeLoading(manager, false);
    }

    private void onCurrentThemeLoaded(CurThemeInfoRes info) {
        OfficialThemeDataManager.handleCurrentThemeInfo(manager, info);
    }
}
