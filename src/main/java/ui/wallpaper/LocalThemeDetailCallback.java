/*
 * Parses a local theme detail reply into a ResItem and posts it to the manager's handler, where
 * handleThemeDetail receives it.
 */
package ui.wallpaper;

import app.imagecache.PelsaLiaLog;
import resplatform.IResponseCallback;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;
import com.vivo.moodcube.utils.GsonUtil;

class LocalThemeDetailCallback extends IResponseCallback.Stub {

    private final OfficialThemeDataManager manager;

    LocalThemeDetailCallback(OfficialThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String str) {
        PelsaLiaLog.debug("OfficialThemeDataManager", "loadLocalThemeDetail onResponse  response: " + str);
        final ResItem resItem = GsonUtil.fromJson(str, ResItem.class);
        // Unlike the list and current-info callbacks, this one clears no loading flag, and the
        // parsed item is posted without a null check.
        OfficialThemeDataManager.getHandler(manager).post(() -> onDetailLoaded(resItem));
    }

    private void onDetailLoaded(ResItem resItem) {
        OfficialThemeDataManager.handleThemeDetail(manager, resItem);
    }
}
