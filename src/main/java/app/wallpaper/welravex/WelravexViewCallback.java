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

    void onReset();

    void onConfirm();

    void hidePreview();

    void setVisible(boolean show);

    void setProgress(int download);

    void setButtonsState(boolean isTry,boolean isReset);

    void setControlsEnabled(boolean isTry,boolean visible);

    void scrollToItem(int thisPosition);

    void onTabSelected(int position);

    void onItemClick(ResItem item);

    void onItemLongClick(ResItem item);

    void onScrollEnd();

    void onPageChanged();

    void showLoading();

    void hideLoading();

    void onRefresh();

    void showEmpty();

    void onRetry();

    void onDownloadStart();

    void onDownloadFinish();

    void onApply();

    void onCancel();
}
