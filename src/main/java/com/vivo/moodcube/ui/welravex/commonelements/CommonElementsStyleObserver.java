/*
 * Keeps one shared record of the system icon color and corner fillet and passes changes on to
 * registered StyleListener objects. The singleton's constructor creates the listener list and
 * hands its two system listeners to WallpaperValriLorManager. register then adds a listener once
 * and immediately sends it the current fillet, mode and color through onStyleChanged. Later fillet
 * and color-wheel events are forwarded on the main looper through handler, and color events are
 * dropped when they repeat the stored mode and color. The primary color is either a theme default
 * (mode 0) or an entry picked from the system color wheel.
 */
package com.vivo.moodcube.ui.welravex.commonelements;

import app.valrilor.WallpaperValriLorManager;
import app.imagecache.PelsaLiaLog;
import app.imagecache.ViewUtils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorAdapter;
import com.vivo.moodcube.ui.welravex.colorstyle.SVGSystemDrawable;

import compat.ColorStateUtils;

import ui.nightmode.NightModeHelper;

import java.util.ArrayList;
import java.util.List;

import vivo.app.themeicon.SystemColorWheelListener;
import vivo.app.themeicon.SystemFilletListener;

public final class CommonElementsStyleObserver {
    /**
     * Stays null until initListeners runs in the constructor; null entries are skipped when
     * notifying.
     */
    public List<StyleListener> listeners = null;

    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whatever thread the
     * system events arrive on.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    public static volatile CommonElementsStyleObserver instance = null;

    public int primaryColor;
    /**
     * mode and primaryColor hold the last state seen; lastMode and lastColor drive the extra
     * suppression rule in colorWheelListener.
     */
    public int mode;
    public int lastMode;
    public int lastColor;

    public interface StyleListener {

        /**
         * 全部改下
         *
         * @param fillet
         * @param mode
         * @param color  new color
         */
        void onStyleChanged(int fillet, int mode, int color);

        /**
         * 改颜色
         *
         * @param mode
         * @param color new color
         */
        void onColorChanged(int mode, int color);

        /**
         * 改圆角
         *
         * @param fillet
         */
        void onFilletChanged(int fillet);
    }

    public void register(StyleListener listener) {
        if (listener == null) {
            return;
        }
        // A listener added twice is kept only once, but it still receives the onStyleChanged call
        // below each time.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        int mode = WallpaperValriLorManager.getSystemColorMode();
        Context context = MoodCubeApplication.getAppContext();
        int attrColor = ViewUtils.getSystemColorRes(context, R.color.default_system_color);
        Context themeContext = context;
        int defaultColor = ColorStateUtils.getColor(themeContext, attrColor);
        int color;
        // Mode 0 uses the theme default. Otherwise entry 2 of the wheel is used, or entry 1 when
        // entry 2 is near black and night mode is on. A wheel with fewer than three entries falls
        // back to the default.
        if (mode == 0) {
            color = defaultColor;
        } else {
            int[] colors = WallpaperValriLorManager.getSystemColorWheel();
            if (colors == null || colors.length <= 2) {
                color = defaultColor;
            } else {
                // 判断颜色是否是基本黑色，有些颜色接近黑色
                boolean isBlackColor = SVGSystemDrawable.isBlackColor(colors[2]);
                // Shared static flag, written so other code can read whether the chosen color was
                // near black.
                WallpaperValriLorManager.isBlackColor = isBlackColor;
                if (isBlackColor && NightModeHelper.queryNightMode()) {
                    color = colors[1];
                } else {
                    color = colors[2];
                }
            }
        }
        // Seeds both the current and the last state, so the first color-wheel event is compared
        // against what this listener was just given.
        this.mode = mode;
        lastMode = mode;
        primaryColor = color;
        lastColor = color;
        listener.onStyleChanged(WallpaperValriLorManager.getSystemFillet(),
                WallpaperValriLorManager.getSystemColorMode(), color);
    }

    public static CommonElementsStyleObserver getInstance() {
        if (instance == null) {
            synchronized (CommonElementsStyleObserver.class) {
                // The second null check inside the lock stops two racing threads from each
                // creating an instance.
                if (instance == null) {
                    instance = new CommonElementsStyleObserver();
                }
            }
        }
        return instance;
    }

    public CommonElementsStyleObserver() {
        initListeners();
        // The field initialisers have run by now, so both ROM listeners exist.
        registerSystemListeners();
    }

    public final void initListeners() {
        listeners = new ArrayList<>();
    }


    // 监听器
    public SystemFilletListener filletListener = new SystemFilletListener() {
        // The type argument is not used; only px is passed on.
        @Override
        public void onSystemFilletChanged(int type, int px) {
            PelsaLiaLog.debug("CommonElementsStyleObserver", "onSystemFilletChanged px: " + px);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onFilletChanged(px);
                        }
                    }
                }
            });
        }
    };

    public SystemColorWheelListener colorWheelListener = new SystemColorWheelListener() {
        @Override
        public void onSystemColorWheelChanged(int mode, int[] colorWheel) {
            PelsaLiaLog.debug("CommonElementsStyleObserver", "onSystemColorWheelChanged  --> mode: " + mode);
            // Any color-wheel event re-enables system color clicks in MaterialColorAdapter, even
            // one rejected just below.
            if (!MaterialColorAdapter.sysColorClickAble) {
                MaterialColorAdapter.sysColorClickAble = true;
            }
            // The wheel is checked before the mode, so a short or null wheel is rejected even in
            // mode 0, where its entries are not read.
            if (colorWheel == null || colorWheel.length <= 2) {
                PelsaLiaLog.warn("CommonElementsStyleObserver", "mSystemColorWheelListener colorWheel error");
                return;
            }

            int primaryColor;
            if (mode == 0) {
                Context context = MoodCubeApplication.getAppContext();
                int attrColor = ViewUtils.getSystemColorRes(context, R.color.default_system_color);
                Context themeContext = context;
                primaryColor = ColorStateUtils.getColor(themeContext, attrColor);
            } else {
                // 判断颜色是否是基本黑色，有些颜色接近黑色
                boolean isBlackColor = SVGSystemDrawable.isBlackColor(colorWheel[2]);
                WallpaperValriLorManager.isBlackColor = isBlackColor;
                if (isBlackColor && NightModeHelper.queryNightMode()) {
                    primaryColor = colorWheel[1];
                } else {
                    primaryColor = colorWheel[2];
                }
            }
            PelsaLiaLog.debug("CommonElementsStyleObserver", "onSystemColorWheelChanged primaryColor:" + primaryColor);
            // Nothing changes and no one is notified when both the mode and the chosen color match
            // the stored state.
            if (CommonElementsStyleObserver.this.mode == mode
                    && CommonElementsStyleObserver.this.primaryColor == primaryColor) {
                PelsaLiaLog.warn("CommonElementsStyleObserver", "mSystemColorWheelListener same changed return");
                return;
            }
            CommonElementsStyleObserver.this.mode = mode;
            CommonElementsStyleObserver.this.primaryColor = primaryColor;

            // Switching into mode 1 from a non-zero mode with the same color updates mode and
            // primaryColor but notifies nobody and leaves lastMode unchanged. For example, with
            // lastMode 2 and lastColor red, an event of mode 1 and red is suppressed; the same
            // event after lastMode 0 is delivered.
            if (mode == 1
                    && lastMode != 0
                    && lastColor == primaryColor) {
                return;
            }

            // lastColor only records wheel colors from non-zero modes, so a trip through mode 0
            // keeps the earlier wheel color for the rule above.
            if (mode != 0) {
                lastColor = primaryColor;
            }
            lastMode = mode;

            // Listeners receive the values captured from this event, not the fields as they stand
            // when the runnable runs.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < listeners.size(); i++) {
                        if (listeners.get(i) != null) {
                            listeners.get(i).onColorChanged(mode, primaryColor);
                        }
                    }
                }
            });
        }
    };

    public void registerSystemListeners() {
        WallpaperValriLorManager.registerSystemListeners(filletListener, colorWheelListener);
    }
}
