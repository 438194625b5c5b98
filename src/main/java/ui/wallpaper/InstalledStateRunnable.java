/*
 * Runs on the manager's handler and stores whether the live wallpaper is installed, parsed from
 * the reply text.
 */
package ui.wallpaper;

import app.imagecache.PelsaLiaLog;

class InstalledStateRunnable implements Runnable {

    private final LiveWallpaperInstalledCallback parent;
    private final String state;

    InstalledStateRunnable(LiveWallpaperInstalledCallback parent, String state) {
        this.parent = parent;
        this.state = state;
    }

    @Override
    public void run() {
        try {
            // parseBoolean gives true only for "true" in any letter case; any other text, and
            // null, gives false.
            OfficialThemeDataManager.setLiveWallpaperInstalled(parent.manager, Boolean.parseBoolean(state));
        } catch (NumberFormatException e) {
            PelsaLiaLog.error("OfficialThemeDataManager", "onLiveWallpaperApkInstalled e:" + e);
        }
    }
}
