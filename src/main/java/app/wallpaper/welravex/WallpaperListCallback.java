package app.wallpaper.welravex;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.List;

/**
 * Pushes list contents, focus, loading state and toasts to the wallpaper screen. Lists come as
 * whole lists, with one flag saying whether to scroll the centre item into view.
 */
public interface WallpaperListCallback {
    //更新壁纸列表
    void updateWallpaperList(List<ResItem> list, boolean needLocateCenterItem);
    //更新行为列表
    void updateBehaviorList(List<ResItem> list, boolean needLocateCenterItem);

    void updateOriginList(List<ResItem> list);

    void setEnabledState(boolean restore, boolean confirm);

    void setPreviewListItemFocus(int selectedPosition);

    void setOriginListItemFocus(int selectedPosition);

    /**
     * Pre-focus methods take the position that was selected before, so its highlight can be
     * cleared separately from the new focus.
     */
    void setOriginListItemPreFocus(int previousSelectedPosition);

    void setBehaviorListItemFocus(int position);

    void setBehaviorListItemPreFocus(int previousSelectedPosition);

    void removeItem(String id);

    void applyItem(ResItem item);

    void resetPreview();

    void scrollList(final int centerIndex);

    void setLoadingState(boolean isLoading, boolean isError);

    void setRestoreWallpaperEnable(boolean isUncancellable);

    void updateListAt(List<ResItem> originList, int downloadingPosition);

    void showToast(String s);

    void highlightItem(int position);

    void setSelectedTab(int position);
}
