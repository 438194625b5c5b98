/*
 * Holder for a cached list of ResItem, with no logic of its own.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

import java.util.List;

public class CachePreLocalWallpapers {
    public List<ResItem> list;
}
