/*
 * Parses one page of online behavior wallpapers from the platform's JSON reply and hands it to the
 * manager. A reply that does not parse is reported as a null list, which the manager delivers
 * without changing its paging state. On success, downloaded items in the page are first offered to
 * the local behavior list, and then the page goes on to the merge step.
 */
package app.wallpaper.preview;

import app.imagecache.LogChunker;
import app.imagecache.PelsaLiaLog;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResourceListVo;
import com.vivo.moodcube.utils.GsonUtil;

import resplatform.IResponseCallback;

import java.util.ArrayList;

public class OnlineBehaviorCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;

    public OnlineBehaviorCallback(WallpaperDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result) {
        LogChunker.logLong(WallpaperDataManager.LOG_TAG, "loadOnlineBehaviorWallpapers response: " + result);
        ResourceListVo vo = (ResourceListVo) GsonUtil.fromJson(result, ResourceListVo.class);
        if (vo == null) {
            PelsaLiaLog.error(WallpaperDataManager.LOG_TAG, "loadOnlineBehaviorWallpapers failed, resourceListVo == null");
            WallpaperDataManager.notifyOnlineBehaviorLoaded(manager, null, false);
        } else {
            boolean hasMore = vo.hasNextPage();
            // A missing list becomes an empty one, so that after the last page the merge can still
            // append local behavior items.
            ArrayList list = vo.resourceCenterList != null ? vo.resourceCenterList : new ArrayList();
            PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "loadOnlineBehaviorWallpapers success, has more: " + hasMore + ", list size " + list.size());
            WallpaperDataManager.checkValidLocalWallpapers(manager, false, list);
            WallpaperDataManager.notifyOnlineBehaviorLoaded(manager, list, hasMore);
        }
    }
}
