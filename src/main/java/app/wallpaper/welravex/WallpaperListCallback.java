/*
 * Lets the wallpaper screen's logic push list contents, focus positions, dialogs, toasts and
 * per-item refreshes to the view that implements it. List updates carry ResItem lists, while focus
 * and refresh calls carry positions.
 */
package app.wallpaper.welravex;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.List;

public interface WallpaperListCallback {
    //更新壁纸列表
    void updateWallpaperList(List<ResItem> list, boolean needLocateCenterItem);
    //更新行为列表
    void updateBehaviorList(List<ResItem> list, boolean needLocateCenterItem);

    void updateOriginList(List<ResItem> list);

    void showSkyLightPermissionDialog(boolean stepPermission, boolean skyLightPermission);

    void setPreviewListItemFocus(int selectedPosition);

    void setOriginListItemFocus(int selectedPosition);

    /**
     * Receives the position that was focused before, separate from setOriginListItemFocus, which
     * receives the new one.
     */
    void setOriginListItemPreFocus(int previousSelectedPosition);

    void setBehaviorListItemFocus(int position);

    void setBehaviorListItemPreFocus(int previousSelectedPosition);

    void showApplyConfirmDialog(String message);

    void showMobileDataTip(ResItem item);

    void showBehaviorPager();

    void setAppliedType(final int category);

    void showHeightPermissionDialog(boolean stepPermission, boolean heightPermission);

    void setRestoreWallpaperEnable(boolean isUncancellable);

    /**
     * Passes the items together with the position to focus, so the index refers to the list given
     * in the same call.
     */
    void setPreviewList(List<ResItem> items, int focusPosition);

    void showToast(String s);

    void refreshOriginItem(int position);

    void refreshBehaviorItem(int position);
}
