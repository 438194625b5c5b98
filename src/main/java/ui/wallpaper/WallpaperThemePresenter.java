/*
 * Sits between a WallpaperThemeView and the shared OfficialThemeDataManager instance. User actions
 * go straight to manager calls. The inner ThemeViewCallback, registered with the manager in the
 * constructor, passes manager events back to the view. Only applyResource touches the view
 * directly, calling onThemeChanged right after the manager call returns.
 */
package ui.wallpaper;

import android.content.Context;

import app.valrilor.ResPlatManager;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WallpaperThemePresenter {
    public final WallpaperThemeView view;
    public final Context context;
    public final OfficialThemeDataManager manager;
    public final ThemeViewCallback callback;

    public List themeList = null;
    public final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public boolean hasInit = true;

    public WallpaperThemePresenter(WallpaperThemeView view, Context context) {
        this.view = view;
        this.context = context;
        this.manager = OfficialThemeDataManager.getInstance();
        this.callback = new ThemeViewCallback();
        // Each presenter that is built adds its own callback to the same manager instance.
        manager.addListener(callback);
    }

    public void applyTheme(ResItem resItem, boolean isDataTracing) {
        manager.applyTheme(resItem, isDataTracing);
    }

    public void applyItem(ResItem resItem) {
        // Passes the item to the manager as message code 105 instead of through a direct method
        // call.
        manager.postThemeMessage(105, resItem);
    }

    public void refresh() {
        manager.loadThemes();
    }

    public void release() {
        manager.releaseResources();
    }

    public void applyWallpaperSetting(String str, int status) {
        manager.applyWallpaperSetting(str, status);
    }

    public void unregister() {
        manager.unregisterReceivers();
    }

    public void applyResource(ResItem remoteRes, boolean isMood,
                              boolean isNightMode, boolean isSystemEnabled,
                              boolean isDialEnabled, boolean isWallpaperEnabled) {
        // The manager receives isWallpaperEnabled third, ahead of isNightMode and isSystemEnabled,
        // and isDialEnabled is not passed on.
        manager.applyResource(remoteRes, isMood, isWallpaperEnabled, isNightMode, isSystemEnabled);
        view.onThemeChanged();
    }

    /**
     * An inner class, so each callback reaches the view of the presenter that created it.
     */
    public class ThemeViewCallback implements OfficialThemeDataManager.ThemeManagerListener {

        @Override
        public void onCurrentThemeInfo(CurThemeInfoRes info) {
            view.onCurrentThemeInfo(info);
        }

        @Override
        public void onThemeLoaded(ResItem resItem) {
            view.onThemeLoaded(resItem);
        }

        @Override
        public void onThemeApplied(ResItem resItem, boolean isDataTracing) {
            // The resource service is unbound before the view hears of the applied theme.
            ResPlatManager.getInstance().unbindResService();
            view.onThemeApplied(resItem, isDataTracing);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            view.setLoading(isLoading);
        }

        @Override
        public void onLiveWallpaperState(boolean isSticky, ResItem resItem, boolean isDataTracing) {
            view.onLiveWallpaperState(isSticky, resItem, isDataTracing);
        }

        @Override
        public void showThemes(List themeList) {
            view.showThemes(themeList);
        }

        @Override
        public void showThemeDetail(ResItem resItem) {
            view.showThemeDetail(resItem);
        }
    }
}
