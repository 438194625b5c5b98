package app.wallpaper.welravex;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

/**
 * Callbacks for the welravex screen. They cover lifecycle, button and control state, list
 * scrolling and tabs, item clicks, loading and empty states, and download and apply results.
 */
public interface WelravexViewCallback {

    void onStart();

    void onExit();

    void onResume();

    void onPause();

    void onDestroyView();

    void onPermissionDenied();

    void loadBehaviorWallpapersIfEmpty();

    void hidePreview();

    void setVisible(boolean show);

    void onBehaviorItemClick(int position);

    void grantStepAndHeightPermissions(boolean needGrantStepPermission, boolean needGrantHeightPermission);

    void grantStepAndSkyLightPermissions(boolean needGrantStepPermission, boolean needGrantSkyLightPermission);

    void scrollToItem(int thisPosition);

    void onTabSelected(int position);

    void onItemClick(ResItem item);

    void onItemLongClick(ResItem item);

    void loadOriginWallpapersIfEmpty();

    void onUserConfirmApply();

    void showLoading();

    void loadMoreBehaviorWallpapers();

    void onRefresh();

    void restoreWallpaper();

    void resetData();

    void goToGallery();

    void loadMoreOriginWallpapers();

    void onApply();

    void addMoreBehaviorWallpaper();
}
