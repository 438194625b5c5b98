/*
 * Callbacks a wallpaper theme screen implements; WallpaperThemePresenter calls them when the
 * manager reports loading, lists, details and applied themes.
 */
package ui.wallpaper;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.List;

/**
 * 个性化壁纸主题UI接口类
 */
public interface WallpaperThemeView {
    void onCurrentThemeInfo(CurThemeInfoRes currentThemeInfo);

    void onThemeLoaded(ResItem resItem);

    void onLiveWallpaperState(boolean isSticky, ResItem resItem, boolean isDataTracing);

    void showThemes(List themeList);

    void setLoading(boolean isLoading);

    void showThemeDetail(ResItem resItem);

    void onThemeApplied(ResItem resItem, boolean isDataTracing);

    /**
     * The presenter calls this right after it forwards applyResource.
     */
    void onThemeChanged();
}
