/*
 * Keeps one shared record of the current wallpaper and builds things from it: a blurred, tinted
 * backdrop, the first frame or a full frame animation of a behavior live wallpaper, and
 * colour-hint checks. As a broadcast receiver, wallpaper-change broadcasts post behaviorChangeTask
 * to the LauncherHandler, which re-reads behaviorState and calls refreshWallpaperState. That
 * method rebuilds the blur drawables on the calling thread, hands the first-frame load to
 * ThreadPools2.execute, and sends message 1 to a main-looper handler, which notifies the
 * RefreshListener and each WallpaperEventListener. registerBehaviorCallbacks takes a lighter path
 * that only re-reads behaviorState and sends message 2. getInstance's constructor already starts
 * one refresh through ThreadPools2, so blurDrawable and currentFrame stay null until that refresh
 * completes.
 */
package com.vivo.moodcube.changed.wallpaperchanged;

import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.WallpaperReflect;
import app.imagecache.ThreadPools2;

import android.app.WallpaperColors;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.util.SparseArray;

import com.vivo.common.widget.BlurRenderView;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorStateBean;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorWallpaperUtilsV20;

import pelsalia.ipc.WindowViewHelper;

import launcher.LauncherHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

import ui.nightmode.NightModeHelper;
import app.wallpaper.deform.WallpaperStateUtil;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import app.wallpaper.ui.ReflectionUnit;

public final class PelsaLiaWallpaperManager extends BroadcastReceiver {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * partly built object.
     */
    public static volatile PelsaLiaWallpaperManager instance;
    /**
     * The behavior-wallpaper state from BehaviorWallpaperUtilsV20. It is replaced by the
     * constructor, refreshTask and behaviorChangeTask, and read by every isXxxWallpaper check and
     * by the frame loaders. A null value makes those checks return false and the loaders return
     * early.
     */
    public BehaviorStateBean behaviorState = null;
    /**
     * Raw list fed by addWallpaperListener and addListener, which behave the same. Adding a
     * listener twice makes it receive each event twice.
     */
    private List listeners = new ArrayList();
    /**
     * The day-tinted blur drawable from the last updateBlurDrawable call. It is null until the
     * first refresh and after any refresh that finds no wallpaper bitmap.
     */
    public Drawable blurDrawable = null;
    /**
     * The frame shown for a behavior wallpaper. loadDeformBehaviorFrame sets it to the first
     * decodable frame, and createDeformAnimation sets it to the animation's frame 0.
     */
    public Drawable currentFrame;
    private RefreshListener refreshListener;
    private Context context;

    public WallpaperManager wallpaperManager;
    public Drawable wallpaperDrawable = null;

    public long getLastChangeTime() {
        return lastChangeTime;
    }

    /**
     * Value of System.currentTimeMillis() recorded when onReceive handles a wallpaper-change
     * action. It is 0 until the first such broadcast.
     */
    public long lastChangeTime = 0;

    public Drawable getCurrentFrame() {
        return currentFrame;
    }

    /**
     * Frame index to drawable. createDeformAnimation clears and refills it on each call, so it
     * only holds the frames of the latest animation.
     */
    public SparseArray frameCache = new SparseArray<>();

    /**
     * Bound to the main looper, so listener callbacks always run on the UI thread, whichever
     * thread sent the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 1 comes from refreshWallpaperState and message 2 from refreshTask. Any other
            // value is passed to super without notifying anyone.
            switch (msg.what) {
                // wallpaper data and blur drawable refreshed
                case 1: {
                    PelsaLiaLog.debug("PelsaLiaWallpaperManager", "handleMessage REFRESH_WALLPAPER_DONE");
                    Context cxt = context;
                    WindowViewHelper windowViewHelper = WindowViewHelper.getInstance((cxt));
                    boolean mainPanelShow = windowViewHelper.isMainPanelVisible();
                    // The deform style is only resynced while the main panel is visible. Listeners
                    // are notified either way.
                    if (mainPanelShow) {
                        DeformWallpaperStyleManager.getInstance().syncCurrentState();
                    }
                    // Copied to a local so a listener replaced during dispatch is not read twice.
                    RefreshListener weakRefreshListener = refreshListener;
                    if (weakRefreshListener != null) {
                        weakRefreshListener.onRefresh();
                    }
                    // Each listener receives the message code (1 here), so one callback can tell a
                    // full wallpaper refresh from a behavior-state refresh.
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        PelsaLiaWallpaperManager.WallpaperEventListener listener = (PelsaLiaWallpaperManager.WallpaperEventListener) iterator
                                .next();
                        listener.onWallpaperEvent(msg.what);
                    }
                    break;
                }
                // behavior state refreshed
                case 2:
                    // Only WallpaperEventListeners hear about a behavior-state change. The
                    // RefreshListener and the deform sync are skipped.
                    Iterator iterator = listeners.iterator();
                    while (iterator.hasNext()) {
                        PelsaLiaWallpaperManager.WallpaperEventListener listener = (PelsaLiaWallpaperManager.WallpaperEventListener) iterator
                                .next();
                        listener.onWallpaperEvent(msg.what);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Order matters here. BehaviorWallpaperUtilsV20 must be initialised before getCurrentState is
     * read, and behaviorState is set before initWallpaper starts a refresh that reads it.
     */
    private PelsaLiaWallpaperManager() {
        this.context = MoodCubeApplication.a();
        BehaviorWallpaperUtilsV20.getInstance().init(MoodCubeApplication.a());
        this.behaviorState = BehaviorWallpaperUtilsV20.getInstance().getCurrentState(null);
        initWallpaper();
    }

    /**
     * Double-checked locking: the outer null test skips the lock once the instance exists, and the
     * inner test stops two racing threads from both constructing it.
     */
    public static PelsaLiaWallpaperManager getInstance() {
        if (instance == null) {
            synchronized (PelsaLiaWallpaperManager.class) {
                if (instance == null) {
                    instance = new PelsaLiaWallpaperManager();
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any earlier listener, because only one is kept. The drawable returned is whatever
     * the last refresh produced and may be null if the first refresh is still running.
     */
    public Drawable attachRefreshListener(RefreshListener listener) {
        this.refreshListener = listener;
        return getBlurDrawable(true);
    }

    public Drawable dayBlurDrawable;
    public Drawable nightBlurDrawable;

    /**
     * The argument does not change the result. The day-tinted drawable stored by
     * updateBlurDrawable is returned.
     */
    public Drawable getBlurDrawable(boolean day) {
        Drawable blurDrawable = this.blurDrawable;
        return blurDrawable;
    }

    /**
     * Scales the screen-sized wallpaper copy down to 11.5% and applies a stack blur of radius 24.
     * It then wraps the same blurred bitmap in two drawables with day and night tints. For a
     * 1080x2400 screen, the blurred bitmap is 124x276 (1080*0.115=124.2, truncated). When no
     * source bitmap exists it returns null before touching dayBlurDrawable or nightBlurDrawable,
     * so those keep their earlier values.
     */
    public Drawable createBlurDrawable() {

        Bitmap bitmap = createBlurSourceBitmap();
        // Stored so getBlurSourceBitmap can reuse it without reloading the wallpaper.
        blurSourceBitmap = bitmap;
        Drawable drawableBlur = null;
        Bitmap newBitmap;
        int screenWidth = Utilities.getScreenWidth();
        int screenHeight = Utilities.getScreenHeight();

        if (blurSourceBitmap == null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "get Blur wallpaper return null width :"
                    + screenWidth + ", height:" + screenHeight);
            return null;
        }
        newBitmap = Bitmap.createScaledBitmap(blurSourceBitmap,
                (int) (screenWidth * 0.115f), (int) (screenHeight * 0.115f), false);
        BlurRenderView.doStackBlur(newBitmap, screenWidth, screenHeight, 24, 1.0f);
        if (newBitmap != null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getBlurWallpaper: b.getWidth(): " + newBitmap.getWidth() + ", b.getHeight(): "
                    + newBitmap.getHeight());
        }

        drawableBlur = new BitmapDrawable(context.getResources(), newBitmap);
        int dayColor = context.getResources()
                .getColor(R.color.preview_view_bg_blur_style_color);
        // SRC_ATOP keeps the blurred pixels' alpha and tints them fully with the style colour.
        drawableBlur.setColorFilter(new PorterDuffColorFilter(dayColor, PorterDuff.Mode.SRC_ATOP));
        dayBlurDrawable = drawableBlur;

        int nightColor = context.getResources().getColor(R.color.preview_view_bg_blur_style_night_color);
        nightBlurDrawable = new BitmapDrawable(context.getResources(), newBitmap);
        nightBlurDrawable.setColorFilter(new PorterDuffColorFilter(nightColor, PorterDuff.Mode.SRC_ATOP));

        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "blur bounds = " + drawableBlur.getBounds());

        return drawableBlur;
    }


    /**
     * Picks between the two drawables built by createBlurDrawable. It is null for both themes
     * until a refresh has found a wallpaper bitmap.
     */
    public Drawable getBlurDrawableForTheme() {
        boolean isNightModeEnabled = NightModeHelper.isNightModeEnabled();
        return isNightModeEnabled ? nightBlurDrawable : dayBlurDrawable; // 动态改变背景颜色
    }

    public Bitmap blurSourceBitmap = null;

    /**
     * Lazily builds the source the first time. After that it returns the cached bitmap until
     * createBlurDrawable replaces it.
     */
    public Bitmap getBlurSourceBitmap() {
        if (blurSourceBitmap == null) {
            blurSourceBitmap = createBlurSourceBitmap();
        }
        return blurSourceBitmap;
    }

    /**
     * Searches every installed wallpaper service that exposes meta-data and returns a mutable copy
     * of the first matching BitmapDrawable thumbnail. A match needs the same package, and the same
     * service name unless service is empty. An empty packageName never matches, so the result is
     * null. Services whose metadata fails to parse are logged and skipped.
     */
    public Bitmap loadDefaultThumbBitmap(Context context, String packageName, String service) {
        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> livePapers = pm.queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE),
                PackageManager.GET_META_DATA);
        Bitmap bitmap = null;
        for (ResolveInfo resolveInfo : livePapers) {
            final WallpaperInfo info;
            try {
                info = new WallpaperInfo(context, resolveInfo);
                if (!TextUtils.isEmpty(packageName) && packageName.equals(info.getPackageName()) &&
                        (TextUtils.isEmpty(service) || service.equals(info.getServiceName()))) {
                    Drawable dr = info.loadThumbnail(pm);
                    if (dr != null && dr instanceof BitmapDrawable) {
                        Bitmap tempBitmap = ((BitmapDrawable) dr).getBitmap();
                        if (tempBitmap != null) {
                            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "loadDefaultThumbBitmap done");
                            // A copy is made so the caller owns a mutable bitmap that is
                            // independent of the drawable loaded from the other package.
                            bitmap = tempBitmap.copy(tempBitmap.getConfig(), true);
                            break;
                        }
                    }
                }
            } catch (XmlPullParserException | IOException e) {
                PelsaLiaLog.debug("PelsaLiaWallpaperManager", "Skipping wallpaper " + resolveInfo.serviceInfo);
            }
        }
        return bitmap;
    }

    /**
     * Opens the given package's assets and tries background.jpg, then background.png. It decodes
     * the first one found and scales it down when it is larger than the cover preview size in both
     * dimensions. It returns null when the package or both assets are missing.
     */
    public Bitmap loadBackgroundThumb(Context context, String packageName) {

        Bitmap myLiveBitmap = null;
        AssetManager myAssetManager = null;
        InputStream is = null;
        Context myContext = null;

        try {
            // CONTEXT_IGNORE_SECURITY lets the assets of another package be read even though its
            // code is never loaded.
            myContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
        } catch (PackageManager.NameNotFoundException e) {
            PelsaLiaLog.error("PelsaLiaWallpaperManager", "loadBackgroundThumb e:" + e);
        }

        if (myContext == null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "Fail to get wallpaper context");
            return null;
        }

        myAssetManager = myContext.getAssets();
        if (myAssetManager == null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "Failed to open asset manager");
            return null;
        }

        try {
            try {
                is = myAssetManager.open("background.jpg");
            } catch (IOException e) {
                PelsaLiaLog.debug("PelsaLiaWallpaperManager", "loadBackgroundThumb, no  assets/background.jpg");
                is = null;
            }

            if (is == null) {
                try {
                    is = myAssetManager.open("background.png");
                } catch (IOException e) {
                    PelsaLiaLog.debug("PelsaLiaWallpaperManager", "loadBackgroundThumb, no  assets/background.png");
                }
            }

            if (is != null) {
                // If the stream does not decode, getWidth below throws. The outer catch logs it,
                // and null is returned after the stream is closed.
                myLiveBitmap = BitmapFactory.decodeStream(is, null, null);
                int defaultWidth = this.context.getResources().getDimensionPixelSize(R.dimen.cover_preview_width);
                int defaultHeight = this.context.getResources().getDimensionPixelSize(R.dimen.cover_preview_height);
                // Scale-to-fit based on image's width and height
                if (myLiveBitmap.getWidth() > defaultWidth && myLiveBitmap.getHeight() > defaultHeight) {
                    // The smaller ratio is used, so both sides stay at or above the preview size.
                    // With a 300x600 preview and a 1200x1800 image, the ratios are 4 and 3, so 3
                    // is used and the result is 400x600.
                    float ratio = Math.min(
                            (float) myLiveBitmap.getWidth() / defaultWidth,
                            (float) myLiveBitmap.getHeight() / defaultHeight);
                    myLiveBitmap = Bitmap.createScaledBitmap(myLiveBitmap,
                            (int) (myLiveBitmap.getWidth() / ratio),
                            (int) (myLiveBitmap.getHeight() / ratio), false);
                }
            }
            return myLiveBitmap;
        } catch (Exception e) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", e.toString());
        } finally {
            // Runs on every exit path, including the early return above, so the asset stream is
            // always closed once opened.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    PelsaLiaLog.error("PelsaLiaWallpaperManager", "loadBackgroundThumb io e:" + e);
                }
            }
        }

        return myLiveBitmap;
    }


    /**
     * Only the first frame is loaded here. The caller carries on without waiting, so message 1 can
     * reach listeners before currentFrame changes.
     */
    public void loadWallpaperInBackground() {
        ThreadPools2.execute(() -> loadDeformBehaviorFrame());
    }

    public BehaviorStateBean getBehaviorState() {
        return behaviorState;
    }

    /**
     * Builds a one-shot animation from the behavior wallpaper's numbered frames. They come from
     * another package's assets for "assets" and "res_assets", or from the file system for
     * "download" and "other". Frames share 3000 ms in total: 90 frames give 33 ms each, and 7
     * frames give 428 ms (integer division). A count of 0 keeps the 33 ms default but adds no
     * frames. Any exception, such as a missing asset, aborts the whole build and returns null.
     */
    public AnimationDrawable createDeformAnimation(Context context) {
        if (context == null || behaviorState == null) {
            return null;
        }
        String packageName = behaviorState.common.pkgName;
        String filePath = behaviorState.welravex.images.filePath;
        int count = behaviorState.welravex.images.count;
        String type = behaviorState.welravex.images.type;
        int freamDuration = 33;
        if (count > 0) {
            freamDuration = (int) (3000 / count);
        }

        PelsaLiaLog.info("PelsaLiaWallpaperManager", "getDeformBehaviorAnima");
        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getDeformBehaviorAnim: filePath： " + filePath
                + ", packageName：" + packageName
                + ", count：" + count
                + ", type：" + type
                + ", frameDuration: " + freamDuration
        );

        AnimationDrawable anim = new AnimationDrawable();
        frameCache.clear();
        try {
            // "res_assets" reads from resPkgName instead of the wallpaper's own package. Both
            // asset types then share the same loading loop.
            if ("assets".equals(type) || "res_assets".equals(type)) {
                if ("res_assets".equals(type)) {
                    packageName = behaviorState.resPkgName;
                }
                AssetManager asset = null;
                Context wallpaperContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                asset = wallpaperContext.getAssets();

                InputStream is = null;
                for (int i = 0; i < count; i++) {
                    String fileName = String.valueOf(i);
                    is = asset.open(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.welravex.images.format);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    // A frame whose asset exists but does not decode is skipped. A frame whose
                    // asset does not exist makes open throw and ends the method.
                    is.close();
                    if (bitmap != null) {
                        Drawable drawable = new BitmapDrawable(bitmap);
                        frameCache.put(i, drawable);
                    }
                }
            } else if ("download".equals(type) || "other".equals(type)) {
                for (int i = 0; i < count; i++) {
                    String fileName = String.valueOf(i);
                    // decodeFile returns null for a missing file instead of throwing, so missing
                    // frames are skipped here rather than aborting the build.
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.welravex.images.format);
                    if (bitmap != null) {
                        Drawable frame = new BitmapDrawable(bitmap);
                        frameCache.put(i, frame);
                    }
                }
            }

            // Walks every index, not just the cached ones, so an index that failed to decode has
            // no cache entry at its position.
            for (int i = 0; i < count; i++) {
                anim.addFrame((Drawable) frameCache.get(i), freamDuration);
            }
            // Also updates the shared currentFrame, so a single-frame view matches the animation's
            // start.
            currentFrame = anim.getFrame(0);
            anim.setOneShot(true);
            PelsaLiaLog.info("PelsaLiaWallpaperManager", "anim = " + anim.toString());
            return anim;
        } catch (Exception e) {
            PelsaLiaLog.error("PelsaLiaWallpaperManager", "getDeformBehaviorAnima e:" + e);
            return null;
        }
    }


    /**
     * Same path rules and type branches as createDeformAnimation, but it stops at the first frame
     * that decodes and stores only that frame in currentFrame. On failure, or when no frame
     * decodes, currentFrame keeps its previous value. It runs on a ThreadPools2 thread through
     * loadWallpaperInBackground.
     */
    public final void loadDeformBehaviorFrame() {
        if (MoodCubeApplication.a() == null || behaviorState == null) {
            return;
        }
        String packageName = behaviorState.common.pkgName;
        String filePath = behaviorState.welravex.images.filePath;
        int count = behaviorState.welravex.images.count;
        String type = behaviorState.welravex.images.type;
        int freamDuration = 33;
        if (count > 0) {
            freamDuration = (int) (3000 / count);
        }
        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getDeformBehaviorAnim: filePath： " + filePath
                + ", packageName：" + packageName
                + ", count：" + count
                + ", type：" + type
                + ", frameDuration: " + freamDuration
        );

        try {
            if ("assets".equals(type) || "res_assets".equals(type)) {
                if ("res_assets".equals(type)) {
                    packageName = behaviorState.resPkgName;
                }
                AssetManager asset = null;
                Context wallpaperContext = MoodCubeApplication.a().createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                asset = wallpaperContext.getAssets();

                InputStream is = null;
                for (int i = 0; i < count; i++) {
                    String fileName = String.valueOf(i);
                    is = asset.open(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.welravex.images.format);
                    Bitmap bitmap = BitmapFactory.decodeStream(is);
                    is.close();
                    if (bitmap != null) {
                        currentFrame = new BitmapDrawable(bitmap);
                        break;
                    }
                }
            } else if ("download".equals(type) || "other".equals(type)) {
                for (int i = 0; i < count; i++) {
                    String fileName = String.valueOf(i);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.welravex.images.format);
                    if (bitmap != null) {
                        currentFrame = new BitmapDrawable(bitmap);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            PelsaLiaLog.error("PelsaLiaWallpaperManager", "getDeformBehaviorAnima e:" + e);
        }
    }


    /**
     * The four mode checks below differ only in the modeId they compare (1 to 4) for the same
     * package. All return false when behaviorState is null.
     */
    public boolean isBehaviorIqooModeTwo() {
        return (behaviorState != null)
                && "com.vivo.livewallpaper.behavioriqoo".equals(behaviorState.common.pkgName)
                && 2 == behaviorState.common.modeId;
    }

    public boolean isBehaviorIqooModeFour() {
        return (behaviorState != null)
                && "com.vivo.livewallpaper.behavioriqoo".equals(behaviorState.common.pkgName)
                && 4 == behaviorState.common.modeId;
    }

    public boolean isBehaviorIqooModeThree() {
        return (behaviorState != null)
                && "com.vivo.livewallpaper.behavioriqoo".equals(behaviorState.common.pkgName)
                && 3 == behaviorState.common.modeId;
    }

    public boolean isBehaviorIqooModeOne() {
        return (behaviorState != null)
                && "com.vivo.livewallpaper.behavioriqoo".equals(behaviorState.common.pkgName)
                && 1 == behaviorState.common.modeId;
    }

    public boolean isSkylightWallpaper() {
        if (behaviorState != null) {
            return "com.vivo.livewallpaper.behaviorskylight".equals(behaviorState.common.pkgName);
        }
        return false;
    }

    /**
     * Loads a square image whose file name is the month number, for example
     * "<filePath>/5.<format>" for 5. The image is scaled to width x width whenever its width
     * differs, and its bounds are set to that square. It returns null when there is no behavior
     * state, the image is not found, or loading throws.
     */
    public Drawable createSkyLightDrawable(Context context, int month, int width) {
        if (context == null || behaviorState == null) {
            return null;
        }
        String packageName = behaviorState.common.pkgName;
        String filePath = behaviorState.skyLight.images.filePath;
        String type = behaviorState.skyLight.images.type;
        Drawable drawable = null;

        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getDeformSkyLightTableBitmap: filePath： " + filePath
                + ", packageName：" + packageName
                + ", type：" + type
        );

        try {
            String fileName = String.valueOf(month);
            Bitmap bitmap = null;
            if ("assets".equals(type) || "res_assets".equals(type)) {
                if ("res_assets".equals(type)) {
                    packageName = behaviorState.resPkgName;
                }
                Context wallpaperContext = context.createPackageContext(packageName, Context.CONTEXT_IGNORE_SECURITY);
                AssetManager asset = wallpaperContext.getAssets();

                InputStream is = asset.open(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.skyLight.images.format);
                bitmap = BitmapFactory.decodeStream(is);
                is.close();

            } else if ("download".equals(type) || "other".equals(type)) {
                // The "download" and "other" types read straight from the file system with the
                // same path rule as the asset branch.
                bitmap = BitmapFactory.decodeFile(filePath + (filePath.endsWith("/") ? "" : "/") + fileName + "." + behaviorState.skyLight.images.format);
            }
            if (bitmap != null) {
                // Only the width is compared, so a non-square image of the right width is kept at
                // its own height while its bounds are still set square.
                if (bitmap.getWidth() != width) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, width, width, false);
                }
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                drawable.setBounds(0, 0, width, width);
            }
        } catch (Exception e) {
            PelsaLiaLog.error("PelsaLiaWallpaperManager", "getDeformSkyLightTableBitmap e:" + e);
        }
        return drawable;
    }

    /**
     * Reads the colours of the home-screen (FLAG_SYSTEM) wallpaper. The result can be null, which
     * getColorHints turns into 0.
     */
    public WallpaperColors getWallpaperColors() {
        ensureWallpaperManager();
        final WallpaperColors wallpaperColors = wallpaperManager.getWallpaperColors(WallpaperManager.FLAG_SYSTEM);
        return wallpaperColors;
    }

    // The three checks below read the system wallpaper's colour hints. Without colours they are false.
    public boolean isDarkColorWallpaper() {
        return (getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_THEME) != 0;
    }

    // A wallpaper light enough to carry dark text.
    public boolean isLightTextWallpaper() {
        return (getColorHints() & WallpaperColors.HINT_SUPPORTS_DARK_TEXT) != 0;
    }

    // Dark by the wallpaper's own declaration, not computed from its bitmap colours.
    public boolean isForceDarkWallpaper() {
        int hints = getColorHints();
        // Both hints are needed: supports-dark-theme must be set and from-bitmap must be clear.
        return (hints & WallpaperColors.HINT_SUPPORTS_DARK_THEME) != 0 && (hints & WallpaperColors.HINT_FROM_BITMAP) == 0;
    }

    private int getColorHints() {
        WallpaperColors colors = getWallpaperColors();
        return colors != null ? colors.getColorHints() : 0;
    }

    /**
     * Loads the current wallpaper bitmap and keeps an unscaled drawable of it in
     * wallpaperDrawable. It returns a copy stretched to the exact screen size, ignoring aspect
     * ratio, or null when no bitmap is found. releaseWallpaperCache runs only after scaling, so
     * WallpaperManager drops its loaded copy once it is no longer needed.
     */
    public final Bitmap createBlurSourceBitmap() {
        Bitmap wallpaperBitmap = this.loadWallpaperBitmap();
        if (wallpaperBitmap != null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getToBlurBitmapAfterScale width: " + wallpaperBitmap.getWidth() + ", height: "
                    + wallpaperBitmap.getHeight());
        } else {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager",
                    "getToBlurBitmapAfterScale wallpaperBitmap is null ");
        }
        // Assigned even when the bitmap is null, so wallpaperDrawable then wraps no bitmap.
        this.wallpaperDrawable =
                new BitmapDrawable(context.getResources(), wallpaperBitmap);
        ensureWallpaperManager();
        int screenWidth = Utilities.getScreenWidth();
        int screenHeight = Utilities.getScreenHeight();
        Bitmap resultBitmap = null;
        if (wallpaperBitmap != null) {
            resultBitmap = Bitmap.createScaledBitmap(wallpaperBitmap, screenWidth, screenHeight, false);
        }
        if (resultBitmap != null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getToBlurBitmapAfterScale resultBitmap width: " + resultBitmap.getWidth() + ", height: "
                    + resultBitmap.getHeight());
        }
        releaseWallpaperCache();
        return resultBitmap;
    }

    /**
     * Called from refreshWallpaperState on that method's thread, so the whole load, scale and blur
     * path runs there rather than on the main thread.
     */
    public final void updateBlurDrawable() {
        blurDrawable = createBlurDrawable();
    }

    public final void releaseWallpaperCache() {
        if (wallpaperManager != null) {
            wallpaperManager.forgetLoadedWallpaper();
        }
    }

    /**
     * Chooses a source by wallpaper kind. A static wallpaper is read through WallpaperReflect. A
     * live wallpaper uses either the fixed snapshot file or the service's package thumbnail, with
     * the other as fallback. Behavior, monster and box wallpapers try the file first, and other
     * live wallpapers try the thumbnail first. If all of these give null, WallpaperReflect is
     * tried once more.
     */
    public Bitmap loadWallpaperBitmap() {
        ensureWallpaperManager();
        Bitmap wallpaperBitmap = null;
        // Always null, so the loaders below return null when they find nothing, and the final
        // fallback can take over.
        final Bitmap previewBitmap = null;
        PelsaLiaLog.verbose("PelsaLiaWallpaperManager", "getWallpaperBitmap thread:" + Thread.currentThread().getName());
        final WallpaperInfo info = wallpaperManager
                .getWallpaperInfo();
        PelsaLiaLog.verbose("PelsaLiaWallpaperManager",
                "getWallpaperGreyValue getWallpaperInfo() = " + info);

        boolean isLivePaper = isLivePaper();
        if (!isLivePaper) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "isWallpaperWhiteStyle==static wallpaper");
            wallpaperBitmap = WallpaperReflect.getWallpaperBitmap(wallpaperManager);
        } else {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "isWallpaperWhiteStyle==live wallpaper");

            if (isSettingBehaviorWallpaper() || isMonsterLiveWallpaper(info)
                    || isBoxLiveWallpaper(info)) {
                PelsaLiaLog.debug("PelsaLiaWallpaperManager",
                        "getWallpaperBitmap: isSettingBehaviorWallpaper");
                wallpaperBitmap = loadLiveWallpaperFromPath(previewBitmap);
                if (wallpaperBitmap == null) {
                    PelsaLiaLog.info("PelsaLiaWallpaperManager", "loadLiveWallpaperBitmapFromPath wallpaperBitmap is null");
                    wallpaperBitmap = loadLiveWallpaperBitmap(info, previewBitmap);
                }
            } else {
                wallpaperBitmap = loadLiveWallpaperBitmap(info, previewBitmap);
                if (wallpaperBitmap == null) {
                    PelsaLiaLog.info("PelsaLiaWallpaperManager", "loadLiveWallpaperBitmapFromResource wallpaperBitmap is null");
                    wallpaperBitmap = loadLiveWallpaperFromPath(previewBitmap);
                }
            }
        }

        if (wallpaperBitmap == null) {
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "getWallpaperBitmap: wallpaperBitmap == null");
            wallpaperBitmap = WallpaperReflect.getWallpaperBitmap(wallpaperManager);
        }

        return wallpaperBitmap;
    }

    /**
     * Decodes a fixed snapshot file if it exists. It returns the given bitmap unchanged when the
     * file is absent or decoding runs out of memory.
     */
    public final Bitmap loadLiveWallpaperFromPath(Bitmap wallpaperBitmap) {
        File backgroundFile = new File("/data/bbkcore/background/livewallpaper.png");
        if (backgroundFile.exists()) {
            try {
                wallpaperBitmap = BitmapFactory.decodeFile("/data/bbkcore/background/livewallpaper.png");
            } catch (OutOfMemoryError e) {
                PelsaLiaLog.warn("PelsaLiaWallpaperManager",
                        "Can't decode file", e);
            }
        }
        return wallpaperBitmap;
    }


    /**
     * Tries the service's packaged thumbnail, then the package's background asset. With null info
     * it returns the given bitmap unchanged.
     */
    public final Bitmap loadLiveWallpaperBitmap(WallpaperInfo info, Bitmap wallpaperBitmap) {
        if (info != null) {
            String packageName = info.getPackageName();
            String service = info.getServiceName();
            wallpaperBitmap = loadDefaultThumbBitmap(context, packageName, service);
            if (wallpaperBitmap == null) {
                wallpaperBitmap = loadBackgroundThumb(context, packageName);
            }
        }
        return wallpaperBitmap;
    }

    /**
     * The refresh runs through ThreadPools2.execute, so the constructor returns without waiting
     * for the blur to be built.
     */
    public final void initWallpaper() {
        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "init wallpaper start");
        ThreadPools2.execute(() -> refreshOnInit());
    }

    public final void refreshOnInit() {
        refreshWallpaperState();
    }

    /**
     * Reports whether a live wallpaper is set. When getWallpaperInfo(int) is found by reflection
     * and WallpaperStateUtil reports separate lock-screen live wallpapers as supported, the
     * lock-screen info is checked first. The home-screen info is only consulted when there is no
     * lock-screen live wallpaper and no lock-screen static wallpaper exists. Otherwise the plain
     * getWallpaperInfo() is used.
     */
    public boolean hasWallpaperInfo() {
        ensureWallpaperManager();
        if (wallpaperManager == null) {
            return false;
        }
        WallpaperInfo wallpaperInfo = null;
        Method getWallpaperInfo = ReflectionUnit.findMethod(wallpaperManager.getClass(),
                "getWallpaperInfo", int.class);
        // with a separate lock screen live wallpaper, check the lock screen first, then the home screen
        if (getWallpaperInfo != null && WallpaperStateUtil.isAloneLivewallpaperSupported()) {
            Object wallpaper2 =
                    ReflectionUnit.invokeMethod(getWallpaperInfo, wallpaperManager,
                            WallpaperManager.FLAG_LOCK);
            wallpaperInfo = wallpaper2 instanceof WallpaperInfo
                    ? (WallpaperInfo) wallpaper2
                    : null;
            // Tests the raw reflection result, so a non-WallpaperInfo return value does not lead
            // to the home-screen fallback.
            if (wallpaper2 == null) {
                if (!wallpaperManager.lockScreenWallpaperExists()) {
                    Object wallpaper1 =
                            ReflectionUnit.invokeMethod(getWallpaperInfo, wallpaperManager,
                                    WallpaperManager.FLAG_SYSTEM);
                    wallpaperInfo = wallpaper1 instanceof WallpaperInfo
                            ? (WallpaperInfo) wallpaper1
                            : null;
                }
            }
        } else {
            wallpaperInfo = wallpaperManager.getWallpaperInfo();
        }
        return wallpaperInfo != null;
    }

    /**
     * Lazily fetches the platform WallpaperManager. Every method that uses wallpaperManager calls
     * this first.
     */
    public final void ensureWallpaperManager() {
        if (wallpaperManager == null) {
            wallpaperManager = WallpaperManager.getInstance(MoodCubeApplication.a());
        }
    }

    /**
     * A wallpaper counts as live when the home-screen wallpaper has service info. A static image
     * returns null info.
     */
    public boolean isLivePaper() {
        ensureWallpaperManager();
        boolean isLivePaper = wallpaperManager.getWallpaperInfo() != null;
        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "isLivePaper = " + isLivePaper);
        return isLivePaper;
    }

    /**
     * Fetches its own WallpaperManager rather than the cached field. It matches by substring on
     * the live wallpaper's service name, so it is false for static wallpapers.
     */
    public boolean isWelravexWallpaper() {
        Context ctx = context;
        WallpaperManager wpManager = WallpaperManager.getInstance(ctx);
        WallpaperInfo wallpaperInfo = null;
        if (wpManager != null) {
            wallpaperInfo = wpManager.getWallpaperInfo();
        }
        String name = null;
        if (wallpaperInfo != null) {
            name = wallpaperInfo.getServiceName();
        }
        if (name != null && name.contains("com.vivo.welravex")) {
            return true;
        }
        return false;
    }

    /**
     * True when the behavior state's package matches any of the known behavior wallpaper families,
     * including the four mode checks. The result depends only on behaviorState, not on what
     * WallpaperManager reports.
     */
    public boolean isSettingBehaviorWallpaper() {
        return isBehaviorWallpaper() || isBehaviorIqooModeTwo() || isBehaviorIqooModeFour()
                || isBehaviorIqooModeOne() || isBehaviorIqooModeThree() || isNexWallpaper()
                || isCityWallpaper() || isMountainWallpaper() || isSkylightWallpaper();
    }

    public boolean isBehaviorWallpaper() {
        if (behaviorState != null) {
            return "com.vivo.livewallpaper.behavior".equals(behaviorState.common.pkgName);
        }
        return false;
    }

    public boolean isNexWallpaper() {
        if (behaviorState != null) {
            return "com.vivo.livewallpaper.behaviornex".equals(behaviorState.common.pkgName);
        }
        return false;
    }

    public boolean isCityWallpaper() {
        if (behaviorState != null) {
            return "com.vivo.livewallpaper.behaviorcity".equals(behaviorState.common.pkgName);
        }
        return false;
    }

    public boolean isMountainWallpaper() {
        if (behaviorState != null) {
            return "com.vivo.livewallpaper.behaviormountain".equals(behaviorState.common.pkgName);
        }
        return false;
    }

    /**
     * Matches on package alone, and it is false when info or its component is null.
     */
    public boolean isBoxLiveWallpaper(WallpaperInfo info) {
        if (info != null) {
            ComponentName componentName = info.getComponent();
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "isBoxLiveWallpaper componentName:" + componentName);
            if (componentName != null && "com.vivo.livewallpaper.box".equals(componentName.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Requires both the package and the service class to match.
     */
    public boolean isMonsterLiveWallpaper(WallpaperInfo info) {
        if (info != null) {
            ComponentName componentName = info.getComponent();
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "isMonsterLiveWallpaper componentName:" + componentName);
            if ("com.vivo.livewallpaper.monster".equals(componentName.getPackageName())
                    && "com.vivo.livewallpaper.monster.MonsterWallpaperService".equals(componentName.getClassName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Removing before posting collapses repeated calls into one pending refreshTask. Nothing is
     * posted when behaviorState is still null or no LauncherHandler exists.
     */
    public void registerBehaviorCallbacks() {
        final LauncherHandler handler = LauncherHandler.getInstance();
        if (behaviorState != null && handler != null) {
            handler.removeCallbacks(refreshTask);
            handler.post(refreshTask);
        }
    }

    /**
     * Runs on the LauncherHandler thread. It re-reads the behavior state and sends message 2.
     * removeMessages first means at most one message 2 is queued at a time.
     */
    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            PelsaLiaLog.info("PelsaLiaWallpaperManager", "mRefreshWallpaperData");
            behaviorState = BehaviorWallpaperUtilsV20.getInstance().getCurrentState(null);
            // 发送到 handler 进行处理
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    };

    /**
     * Six actions are registered, but onReceive acts on only four of them and just logs the
     * others. The exported flag is passed only when Utilities.isSupportWallpaperBlur is true.
     */
    public void registerWallpaperReceiver(Context context) {
        // 注册广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.vivo.action.livewallpaper.changed");
        intentFilter.addAction("com.vivo.action.welravex.livewallpaper.changed");
        intentFilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        intentFilter.addAction("livewallpaper.time.action.PICTURE_CHANGE");
        intentFilter.addAction("com.mediatek.lockscreen.action.WALLPAPER_SET.DONE");
        intentFilter.addAction("intent.action.theme.changed");
        if (Utilities.isSupportWallpaperBlur()) {
            context.registerReceiver(this, intentFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(this, intentFilter);
        }
    }

    /**
     * Unregistering a receiver that was never registered throws. That case is logged instead of
     * being passed on.
     */
    public void unregisterWallpaperReceiver(Context context) {
        try {
            context.unregisterReceiver(this);
        } catch (Exception e) {
            PelsaLiaLog.error("PelsaLiaWallpaperManager", "error", e);
        }
    }

    /**
     * Runs on the LauncherHandler thread. It takes a fresh behavior state before the full refresh,
     * so the blur and frame loading see the new wallpaper.
     */
    public Runnable behaviorChangeTask = new Runnable() {
        @Override
        public void run() {
            behaviorState = BehaviorWallpaperUtilsV20.getInstance().getCurrentState(null);
            PelsaLiaLog.debug("PelsaLiaWallpaperManager", "mCurrentBehaviorStateBean change :"
                    + ((behaviorState == null) ? "NULL" : behaviorState.common.innerName));
            refreshWallpaperState();
        }
    };


    /**
     * Runs on the main thread. It only records the change time and posts behaviorChangeTask, so
     * bitmap work stays off the broadcast. Removing before posting merges a burst of broadcasts
     * into one refresh.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PelsaLiaLog.debug("PelsaLiaWallpaperManager", "action: " + action);
        if (Intent.ACTION_WALLPAPER_CHANGED.equals(action) // 普通壁纸切换
                || "com.vivo.action.livewallpaper.changed".equals(action) // 自定义的action
                || "livewallpaper.time.action.PICTURE_CHANGE".equals(action)
                || "com.vivo.action.welravex.livewallpaper.changed".equals(action)
        ) {
            lastChangeTime = System.currentTimeMillis();

            final LauncherHandler handler = LauncherHandler.getInstance();
            if (handler != null) {
                handler.removeCallbacks(behaviorChangeTask);
                handler.post(behaviorChangeTask);
            } else {
                PelsaLiaLog.debug("PelsaLiaWallpaperManager", "onReceive Launcher.getLauncher() == null "
                        + "or Launcher.getLauncher().getHandler() == null");
            }
        }
    }

    /**
     * Called from a ThreadPools2 thread at startup and from the LauncherHandler thread after
     * broadcasts. Message 1 is sent after the blur rebuild finishes, but it does not wait for the
     * frame load queued just before it.
     */
    public void refreshWallpaperState() {
        ensureWallpaperManager();
        updateBlurDrawable();
        loadWallpaperInBackground();
        handler.sendEmptyMessage(1);
    }

    /**
     * Listeners are kept until the instance goes away, because no removal method exists.
     */
    public void addWallpaperListener(PelsaLiaWallpaperManager.WallpaperEventListener listener) {
        listeners.add(listener);
    }

    public void addListener(PelsaLiaWallpaperManager.WallpaperEventListener listener) {
        listeners.add(listener);
    }

    /**
     * Receives the handler's message code: 1 after a full wallpaper refresh, 2 after a
     * behavior-state refresh.
     */
    public interface WallpaperEventListener {
        void onWallpaperEvent(int message);
    }

    /**
     * Single-slot callback, set by attachRefreshListener and called only for message 1.
     */
    public interface RefreshListener {
        void onRefresh();
    }
}
