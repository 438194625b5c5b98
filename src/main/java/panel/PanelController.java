package panel;

import android.view.View;
import android.view.ViewGroup;

import app.imagecache.PelsaLiaLog;
import app.imagecache.ThreadPools;

import com.vivo.moodcube.ui.welravex.FrameImageView;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.moodcube.ui.welravex.WallpaperPreviewDeformPanel;

import java.util.ArrayList;
import java.util.List;

import pelsalia.ipc.WindowViewHelper;

/**
 * Pauses and resumes the panel's running animations while the launcher covers or uncovers the
 * panel: the frame animations of the wallpaper styles and the wallpaper preview list's exposure
 * count. The launcher calls it on a binder thread; the work runs on the main thread. A panel that
 * was never built is left alone.
 */
public final class PanelController {
    private static final String TAG = "PanelController";

    private static final PanelController INSTANCE = new PanelController();

    /** The frame animations that were running when the panel was paused. */
    private final List<FrameImageView> pausedFrames = new ArrayList<>();

    /** Whether the preview list was counting exposures when the panel was paused. */
    private boolean previewPaused;

    private PanelController() {
    }

    public static PanelController getInstance() {
        return INSTANCE;
    }

    public void pause() {
        ThreadPools.MAIN_HANDLER.execute(this::pauseOnMain);
    }

    public void resume() {
        ThreadPools.MAIN_HANDLER.execute(this::resumeOnMain);
    }

    private static WelravexContainerView panelView() {
        WindowViewHelper helper = WindowViewHelper.instance;
        return helper != null ? helper.getPanelView() : null;
    }

    private void pauseOnMain() {
        WelravexContainerView panel = panelView();
        if (panel == null) {
            return;
        }
        collectRunningFrames(panel, pausedFrames);
        for (FrameImageView frame : pausedFrames) {
            frame.pause();
        }
        WallpaperPreviewDeformPanel preview = panel.wallpaperPreviewPanel;
        // The list's own pause turns its exposure count on (the panel calls it when the list comes
        // back into view), so the count is stopped here directly.
        if (preview != null && preview.previewList != null && preview.previewList.snapHelper.enabled) {
            preview.previewList.snapHelper.disable();
            previewPaused = true;
        }
        PelsaLiaLog.debug(TAG, "pause frames:" + pausedFrames.size());
    }

    private void resumeOnMain() {
        for (FrameImageView frame : pausedFrames) {
            frame.start();
        }
        PelsaLiaLog.debug(TAG, "resume frames:" + pausedFrames.size());
        pausedFrames.clear();
        WelravexContainerView panel = panelView();
        if (panel == null || !previewPaused) {
            return;
        }
        previewPaused = false;
        WallpaperPreviewDeformPanel preview = panel.wallpaperPreviewPanel;
        if (preview != null && preview.previewList != null) {
            preview.previewList.snapHelper.enable();
        }
    }

    private static void collectRunningFrames(View view, List<FrameImageView> out) {
        if (view instanceof FrameImageView) {
            FrameImageView frame = (FrameImageView) view;
            if (!frame.isPaused() && !out.contains(frame)) {
                out.add(frame);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectRunningFrames(group.getChildAt(i), out);
            }
        }
    }
}
