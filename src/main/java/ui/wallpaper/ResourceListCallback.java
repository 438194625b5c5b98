/*
 * Turns the resource list reply into the manager's theme list. The reply is parsed into a
 * ResourceListVo, and one of three outcomes is posted to the manager's handler. A null parse
 * result or a missing resourceCenterList both set an empty list, so old themes are replaced.
 * Otherwise the list goes through filterOfficialThemes first.
 */
package ui.wallpaper;

import app.imagecache.PelsaLiaLog;
import resplatform.IResponseCallback;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResourceListVo;
import com.vivo.moodcube.utils.GsonUtil;

import java.util.ArrayList;

class ResourceListCallback extends IResponseCallback.Stub {
    private final OfficialThemeDataManager manager;
    ResourceListCallback(OfficialThemeDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String str) {
        PelsaLiaLog.debug("OfficialThemeDataManager", "startRequestLocal onResponse  response: " + str);
        ResourceListVo resourceListVo = GsonUtil.fromJson(str, ResourceListVo.class);
        if (resourceListVo == null) {
            PelsaLiaLog.error("OfficialThemeDataManager", " failed, resourceListVo == null");
            OfficialThemeDataManager.getHandler(manager).post(() -> onEmptyResponse());
        } else if (resourceListVo.resourceCenterList == null) {
            PelsaLiaLog.error("OfficialThemeDataManager", " failed, resourceCenterList == null");
            OfficialThemeDataManager.getHandler(manager).post(() -> onEmptyResourceCenter());
        } else {
            PelsaLiaLog.debug("OfficialThemeDataManager", " success, size: " + resourceListVo.resourceCenterList.size());
            PelsaLiaLog.debug("OfficialThemeDataManager", " filterOfficialThemes:" + resourceListVo.toString());
            OfficialThemeDataManager.getHandler(manager).post(() -> onThemesLoaded(resourceListVo));
        }
        // This runs for all three outcomes, right after posting and on the calling thread, so
        // loading can end before the posted list is set.
        OfficialThemeDataManager.setLoadingState(manager, false);
    }

    private void onEmptyResponse() {
        OfficialThemeDataManager.setThemes(manager, new ArrayList<>());
    }

    private void onEmptyResourceCenter() {
        OfficialThemeDataManager.setThemes(manager, new ArrayList<>());
    }

    private void onThemesLoaded(ResourceListVo resourceListVo) {
        // Filtering runs on the handler's thread when the posted task runs, not on the thread that
        // delivered the reply.
        OfficialThemeDataManager.setThemes(manager, OfficialThemeDataManager.filterOfficialThemes(manager, resourceListVo.resourceCenterList));
    }
}
