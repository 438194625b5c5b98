/*
 * Receives a theme apply result and, only for the replies "success" or "100", posts
 * handleAppliedTheme with the stored item to the manager's handler; other replies are only logged.
 */
package ui.wallpaper;

import app.imagecache.PelsaLiaLog;
import resplatform.IResponseCallback;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

class ApplyResultCallback extends IResponseCallback.Stub {
    private final OfficialThemeDataManager manager;
    private final ResItem item;

    ApplyResultCallback(OfficialThemeDataManager manager, ResItem item) {
        this.manager = manager;
        this.item = item;
    }

    private void onApplied(ResItem resItem) {
        OfficialThemeDataManager.handleAppliedTheme(manager, resItem);
    }

    @Override
    public void onResponse(String str) {
        PelsaLiaLog.debug("OfficialThemeDataManager", "onResponse  response: " + str);
        if ("success".equals(str) || "100".equals(str)) {
            // The item is fixed at construction, so the reply text itself never reaches the
            // handler.
            OfficialThemeDataManager.getHandler(manager).post(() -> onApplied(item));
        }
    }
}
