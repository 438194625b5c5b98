/*
 * Keeps a registry of named views that accept a corner radius and pushes one radius to all of
 * them. The radius is set either at once from the system corner level or through a 250 ms
 * animation between two of four preset pixel radii. The presets come from dimension resources when
 * the instance is built, with a separate set on OS5. refreshCornerRadius and animateToLevel both
 * clamp levels of 3 and above to 2 and record the level in currentLevel, which animateToLevel uses
 * as its next starting point.
 */
package app.imagecache;

import android.animation.ValueAnimator;
import android.content.Context;

import com.torviria.core.utils.VThemeIconUtils;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.IconStyleDeformPanel;
import com.vivo.moodcube.ui.welravex.WallPaperDeformPanel;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;

import java.util.HashMap;
import java.util.Map;

import app.wallpaper.deform.WallpaperStateUtil;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import app.deform.CornerRadiusSetter;
import app.valrilor.WallpaperValriLorManager;

public final class CornerRadiusManager {
    public static volatile CornerRadiusManager instance;
    public final Map<String, CornerRadiusSetter> views = new HashMap();
    public int[] cornerLevels = null;
    /**
     * Index into cornerLevels of the level last applied or animated to. It starts at 1 before any
     * refresh.
     */
    public int currentLevel = 1;
    /**
     * Field initialisers run before the constructor body, so context is already set when
     * initCornerLevels reads resources.
     */
    public Context context = MoodCubeApplication.getInstance();
    private ValueAnimator cornerAnimator;

    public static CornerRadiusManager getInstance() {
        if (instance == null) {
            synchronized (CornerRadiusManager.class) {
                // The volatile field plus this second check inside the lock mean threads racing on
                // the first getInstance call share one instance.
                if (instance == null) {
                    instance = new CornerRadiusManager();
                }
            }
        }
        return instance;
    }

    public CornerRadiusManager() {
        initCornerLevels();
    }

    public static void applyCornerRadius(BackgroundRoundAngleRelativeLayout view, int radius) {
        BlurUtils.setupOs5Shadow(view, radius);
    }

    public void registerView(String name, CornerRadiusSetter cornerRadiusSetter) {
        this.views.put(name, cornerRadiusSetter);
    }

    public int getDefaultCornerRadius() {
        // Passes level 100, scaling on and type 3 to VThemeIconUtils.l. The result does not depend
        // on cornerLevels.
        return getCornerRadius(100);
    }

    public int getCornerRadius(int themeLevel) {
        return getScaledCornerRadius(themeLevel, true, 3);
    }

    public int getScaledCornerRadius(int themeLevel, boolean scale, int type) {
        return VThemeIconUtils.l(this.context, themeLevel, scale, type);
    }

    public int getCurrentCornerRadius() {
        // Reads the preset for the stored level. During an animateToLevel run it already reports
        // the target radius, not the one on screen.
        return this.cornerLevels[this.currentLevel];
    }

    public final void initCornerLevels() {
        this.cornerLevels = new int[4];
        if (MoodCubeApplication.getInstance().isOs5()) {
            this.cornerLevels[0] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_1_os5);
            this.cornerLevels[1] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_2_os5);
            this.cornerLevels[2] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_3_os5);
            this.cornerLevels[3] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_4_os5);
            return;
        }
        this.cornerLevels[0] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_1);
        this.cornerLevels[1] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_2);
        this.cornerLevels[2] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_3);
        this.cornerLevels[3] = this.context.getResources().getDimensionPixelSize(R.dimen.panel_corner_level_value_4);
    }

    public void refreshCornerRadius() {
        int systemCorner = WallpaperValriLorManager.getSystemCorner();
        if (systemCorner >= 3) {
            // Levels of 3 and above map to 2, so the fourth preset is never chosen here. For
            // example, a system corner of 3 applies cornerLevels[2]. A negative level would throw
            // ArrayIndexOutOfBoundsException.
            systemCorner = 2;
        }
        int i = this.cornerLevels[systemCorner];
        for (CornerRadiusSetter cornerRadiusSetter : this.views.values()) {
            if (cornerRadiusSetter != null) {
                cornerRadiusSetter.setCornerRadius(i);
            }
        }
        // This cast throws ClassCastException if anything other than a WallPaperDeformPanel is
        // registered under this key. That panel gets the radius a second time through
        // setBehaviorViewCorner.
        WallPaperDeformPanel wallPaperDeformPanel = (WallPaperDeformPanel) this.views.get("Launcher.WallPaperDeformPanel");
        if (wallPaperDeformPanel != null) {
            wallPaperDeformPanel.setBehaviorViewCorner(i);
        }
        this.currentLevel = systemCorner;
    }

    public final void onCornerAnimationUpdate(ValueAnimator valueAnimator) {
        // Runs on each animation frame with the current radius. With enhanced dynamic blur on,
        // layouts whose blur succeeded get the radius through applyCornerRadius, posted to the
        // view's queue. Every other setter gets setCornerRadius directly.
        final int intValue = ((Integer) valueAnimator.getAnimatedValue()).intValue();
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            for (CornerRadiusSetter cornerRadiusSetter : this.views.values()) {
                if (!(cornerRadiusSetter instanceof BackgroundRoundAngleRelativeLayout)) {
                    cornerRadiusSetter.setCornerRadius(intValue);
                } else if (((BackgroundRoundAngleRelativeLayout) cornerRadiusSetter).isBlurSuccess()) {
                    final BackgroundRoundAngleRelativeLayout backgroundRoundAngleRelativeLayout = (BackgroundRoundAngleRelativeLayout) cornerRadiusSetter;
                    backgroundRoundAngleRelativeLayout.post(() -> applyCornerRadius(backgroundRoundAngleRelativeLayout, intValue));
                } else {
                    cornerRadiusSetter.setCornerRadius(intValue);
                }
            }
        } else {
            for (CornerRadiusSetter cornerRadiusSetter2 : this.views.values()) {
                cornerRadiusSetter2.setCornerRadius(intValue);
            }
        }
        WallPaperDeformPanel wallPaperDeformPanel = (WallPaperDeformPanel) this.views.get("Launcher.WallPaperDeformPanel");
        if (wallPaperDeformPanel != null) {
            wallPaperDeformPanel.setBehaviorViewCorner(intValue);
        }
    }

    public void updateIconStyleRadius(int radius) {
        IconStyleDeformPanel iconStyleDeformPanel = (IconStyleDeformPanel) this.views.get("IconStyleDeformPanel");
        // Applies only when the icon panel is registered and loadIconFollowSystemCorner returns 1.
        if (iconStyleDeformPanel != null && iconStyleDeformPanel.loadIconFollowSystemCorner() == 1) {
            iconStyleDeformPanel.performIconShapeChange(radius);
        }
    }

    public void animateToLevel(int themeLevel) {
        int i;
        if (themeLevel >= 3) {
            i = 2;
        } else {
            i = themeLevel;
        }
        // Starts from the radius currently shown if an animation is running, else the stored level.
        int from = this.cornerLevels[this.currentLevel];
        if (this.cornerAnimator != null) {
            if (this.cornerAnimator.isRunning()) {
                from = ((Integer) this.cornerAnimator.getAnimatedValue()).intValue();
            }
            // Cancelling the old animator stops its updates, so it no longer writes radii
            // alongside the new one.
            this.cornerAnimator.cancel();
        }
        // Example: with currentLevel 1, themeLevel 4 and no running animator, the clamp gives 2
        // and the animation runs from cornerLevels[1] to cornerLevels[2] over 250 ms.
        ValueAnimator ofInt = ValueAnimator.ofInt(from, this.cornerLevels[i]);
        ofInt.setInterpolator(WallpaperStateUtil.standardInterpolator);
        ofInt.setDuration(250L);
        ofInt.addUpdateListener(animation -> onCornerAnimationUpdate(animation));
        ofInt.start();
        this.cornerAnimator = ofInt;
        // Set when the animation starts, not when it ends. A second call mid-animation starts
        // from the radius currently shown.
        this.currentLevel = i;
    }
}
