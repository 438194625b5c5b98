/*
 * Handles the platform's reply to the applied-wallpaper request made by
 * loadAppliedWallpaperInternal. The JSON reply is parsed into a ResItem, and a failed parse posts
 * EMPTY_ITEM as the current wallpaper. On success the item's path and a preview bitmap are
 * published in ThemeResourceUtils fields. Two posts to the manager's main handler then run in
 * order: first the local-list check, then the current-wallpaper update.
 */
package app.wallpaper.preview;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import app.valrilor.ThemeResourceUtils;
import app.imagecache.PelsaLiaLog;
import app.wallpaper.ui.ReflectionUnit;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;
import com.vivo.moodcube.utils.GsonUtil;

import resplatform.IResponseCallback;

import java.io.InputStream;

public class AppliedWallpaperCallback extends IResponseCallback.Stub {
    public final WallpaperDataManager manager;

    public AppliedWallpaperCallback(WallpaperDataManager manager) {
        this.manager = manager;
    }

    @Override
    public void onResponse(String result) {
        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "timeline loadAppliedWallpaper has init");
        // Set before parsing, so it holds on both outcomes, as it does in the exception path of
        // loadAppliedWallpaperInternal.
        ThemeResourceUtils.cacheEnabled = true;
        PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "loadAppliedWallpaper response: " + result);
        ResItem res = (ResItem) GsonUtil.fromJson(result, ResItem.class);
        if (res == null) {
            PelsaLiaLog.error(WallpaperDataManager.LOG_TAG, "loadAppliedWallpaper return null res item");
            WallpaperDataManager.postAppliedWallpaper(manager, ResItem.EMPTY_ITEM);
        } else {
            PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "loadAppliedWallpaper success:" + res);
            ThemeResourceUtils.currentPath = res.thumbPath;
            ThemeResourceUtils.currentType++;
            // Cleared first, so a failed or skipped load leaves no bitmap from an earlier
            // wallpaper behind.
            ThemeResourceUtils.previewBitmap = null;
            // Category 9 takes the bitmap from WallpaperManager through its getBitmap method,
            // looked up by name; other categories decode the thumbnail path through the content
            // resolver.
            if (res.category == 9) {
                ThemeResourceUtils.previewBitmap = (Bitmap) ReflectionUnit.invokeMethod(
                        ReflectionUnit.findMethod(WallpaperManager.class, "getBitmap"),
                        WallpaperManager.getInstance(MoodCubeApplication.getContext()));
                PelsaLiaLog.debug(WallpaperDataManager.LOG_TAG, "sCurrentWallpaperBitmap :" + (ThemeResourceUtils.previewBitmap != null));
            } else if (!TextUtils.isEmpty(ThemeResourceUtils.currentPath)) {
                Uri bitmapUri = Uri.parse(ThemeResourceUtils.toContentUri(ThemeResourceUtils.currentPath));
                // Try-with-resources closes the stream, and any open or decode exception is only
                // logged, leaving the bitmap null.
                try (InputStream inputStream = MoodCubeApplication.getContext().getContentResolver().openInputStream(bitmapUri)) {
                    ThemeResourceUtils.previewBitmap = BitmapFactory.decodeStream(inputStream);
                } catch (Exception e) {
                    PelsaLiaLog.error(WallpaperDataManager.LOG_TAG, "load current wallpaper bitmap exception:" + e.toString());
                }
            }
            // Posted before the current-wallpaper update, so checkAppliedItemInLocal runs first on
            // the main thread.
            WallpaperDataManager.postCheckAppliedItem(manager, res);
            WallpaperDataManager.postAppliedWallpaper(manager, res);
        }
    }
}
