/*
 * Manages two overlay windows added through the WindowManager: a bottom-anchored main panel and a
 * full-screen preview layout shown above it. A process-wide singleton built from the application
 * context inflates both views once, registers a broadcast receiver that closes the panel or
 * dismisses the guide dialog on system broadcasts, and refreshes views on night-mode changes. Show
 * and hide requests may arrive on any thread; each checks the current looper and runs the window
 * work on the main thread through one Handler, which also delivers the delayed messages that add
 * the preview after the panel. The flags mainPanelShown, previewShown and panelTransitioning keep
 * repeated calls from adding or removing the panel twice and from adding the preview twice.
 */
package pelsalia.ipc;

import app.imagecache.DeviceInfo;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.valrilor.ResPlatManager;
import app.pelsalia.environment.EnvironmentManager;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import ui.blur.DynamicBlurSupport;
import ui.nightmode.NightModeHelper;
import ui.nightmode.NightModeObserver;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteException;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;

import anim.SimpleAnimatorListener;
import vibrator.VibratorManager;

import com.torviria.core.utils.h_2;
import com.torviria.core.utils.v_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.changed.wallpaperchanged.PelsaLiaWallpaperManager;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPreviewLayout;
import com.vivo.moodcube.upgradeopen.FlowWarningManager;

public final class WindowViewHelper {
    public Context appContext;
    public WindowManager windowManager;
    public WelravexContainerView panelView;
    public WindowManager.LayoutParams panelParams;
    public CommonElementsPreviewLayout previewLayout;
    public WindowManager.LayoutParams previewParams;
    /**
     * Only stored and returned through the accessors below; nothing else in this class reads it.
     */
    public int previewPosition;
    /**
     * Volatile so the double-checked read in getInstance sees a fully constructed helper.
     */
    public static volatile WindowViewHelper instance = null;
    /**
     * Set when a GESTURE_END broadcast ends at home; the next CLOSE_SYSTEM_DIALOGS that carries a
     * reason consumes it instead of closing the panel a second time.
     */
    public boolean gestureEnding = false;
    public IntentFilter receiverFilter = new IntentFilter();
    /**
     * True from the start of a preview add until hidePreviewWindow; guards against adding the
     * preview view twice.
     */
    public boolean previewShown = false;
    /**
     * Set only after the panel view was added without an exception, and cleared only after it was
     * removed without one.
     */
    public boolean mainPanelShown = false;
    /**
     * True for 300 ms after a panel show starts; while set, the home receiver does nothing.
     */
    public boolean panelTransitioning = false;

    // 处理预览和主面板相关的消息
    public Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            // Runs on the main looper: message 1 adds the preview after a normal panel show,
            // message 2 after a tips show; any other code is ignored.
            switch(message.what) {
                case 1:
                    WindowViewHelper.this.showPreviewWindowInMainThread();
                    break;
                case 2:
                    WindowViewHelper.this.showPreviewWindowInMainThreadForTips();
            }

        }
    };
    /**
     * Reacts to the four actions in receiverFilter by closing the main panel if it is shown, or
     * otherwise dismissing the guide dialog.
     */
    public BroadcastReceiver homeListenerReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String reason = null;
            String action = null;
            String gestureReason = null;
            // If reading the intent throws, the values not yet read stay null, and a null action
            // ends handling below.
            try {
                reason = intent.getStringExtra("reason");
                action = intent.getAction();
                gestureReason = intent.getStringExtra("end_target");
            } catch (Exception e) {
                PelsaLiaLog.error("WindowViewHelper", "intent data error", e);
            }

            if (action == null) {
                return;
            }

            // Only a gesture whose end target is home arms the flag; the GESTURE_END itself still
            // falls through and closes the panel.
            if ("home".equals(gestureReason) && "com.vivo.upslide.intent.action.GESTURE_END".equals(action)) {
                gestureEnding = true;
            }
            PelsaLiaLog.debug("WindowViewHelper", "mHomeListenerReceiver onReceive reason:" + reason + ", action:" + action + ", mMainPanelShown:" + WindowViewHelper.this.mainPanelShown + " gestureReason: " + gestureReason);
            // A CLOSE_SYSTEM_DIALOGS with no reason is ignored; every other listed action, and
            // CLOSE_SYSTEM_DIALOGS with a reason, goes on.
            if (reason != null || !"android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action)) {
                // Swallows the close that follows a home gesture once, so the panel is not closed
                // twice for one gesture.
                if ("android.intent.action.CLOSE_SYSTEM_DIALOGS".equals(action) && gestureEnding) {
                    gestureEnding = false;
                } else if (!panelTransitioning) {	// 面板过渡中不触发关闭逻辑
                    if (!WindowViewHelper.this.mainPanelShown) {
                        WindowViewHelper.this.stopLauncherService();
                    } else {
                        WindowViewHelper.this.hideMainPanel();
                    }
                }
            }
        }
    };

    /**
     * Double-checked locking: the unlocked check avoids synchronizing once the instance exists,
     * and the locked check stops two threads from each building one.
     */
    public static WindowViewHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (WindowViewHelper.class) {
                if (instance == null) {
                    // The application context is kept, so the singleton does not hold on to the
                    // caller's context.
                    instance = new WindowViewHelper(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Window parameters must exist before views and receivers are set up, because a broadcast may
     * arrive as soon as the receiver is registered.
     */
    public WindowViewHelper(Context context) {
        appContext = context;
        initWindowParams();
        initViewsAndReceivers();
    }

    /**
     * Both parameter sets are built once and reused for every add; only the preview height is
     * recomputed later.
     */
    public final void initWindowParams() {
        windowManager = (WindowManager) appContext.getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        panelParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        panelParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        panelParams.flags = 0x8020021;
        panelParams.gravity = Gravity.CENTER | Gravity.BOTTOM;
        int type;
        if (v_2.b() > 15.0F) {
            type = WindowManager.LayoutParams.TYPE_SYSTEM_DIALOG;
        } else {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        panelParams.type = type;
        panelParams.windowAnimations = R.style.myActivityAnimation;
        panelParams.format = -2;
        panelParams.setTitle("PelsaLiaPanel");
        // The MATCH_PARENT height here is replaced by updatePreviewHeight before each preview add.
        previewParams = new WindowManager.LayoutParams();
        previewParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        previewParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        previewParams.flags = 0x8020739;
        previewParams.type = 2001;
        previewParams.format = -2;
        previewParams.setTitle("PelsaLiaPreview");
    }

    public final void updatePreviewHeight() {
        // Only gesture navigation without welravex support extends the preview under the
        // navigation bar, e.g. screen 2400 + nav 120 = 2500.
        if (Utilities.isSupportWelravex() || !Utilities.isGestureNavigation()) {
            previewParams.height =Utilities.getScreenHeight();
        } else {
            previewParams.height =Utilities.getScreenHeight() +Utilities.getNavKeyHeight();
        }
    }

    /**
     * Views are inflated only when still null, so the same two view objects are reused across
     * every show and hide.
     */
    public final void initViewsAndReceivers() {
        if (panelView == null) {
            panelView = (WelravexContainerView) View.inflate(appContext, R.layout.deform_container, null);
        }
        if (previewLayout == null) {
            previewLayout = (CommonElementsPreviewLayout) View.inflate(appContext, R.layout.common_elements_preview_layout, null);
        }
        // SCREEN_OFF and GESTURE_START are also handled by the receiver's close branch, since
        // neither is CLOSE_SYSTEM_DIALOGS.
        receiverFilter.addAction("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        receiverFilter.addAction("android.intent.action.SCREEN_OFF");
        receiverFilter.addAction("com.vivo.upslide.intent.action.GESTURE_START");
        receiverFilter.addAction("com.vivo.upslide.intent.action.GESTURE_END");
        PelsaLiaWallpaperManager.getInstance().registerWallpaperReceiver(appContext);
        // The registration call with the exported flag is used only when wallpaper blur is
        // supported; otherwise the two-argument form is used.
        if (Utilities.isSupportWallpaperBlur()) {
            appContext.registerReceiver(homeListenerReceiver, receiverFilter, Context.RECEIVER_EXPORTED);
        } else {
            appContext.registerReceiver(homeListenerReceiver, receiverFilter);
        }
        FlowWarningManager.getInstance().register();
        // The listener stays registered until unregisterNightModeObserver is called.
        NightModeObserver.getInstance(appContext).addListener(this::onNightModeChanged);
    }

	// ==== 主面板可见与过渡状态 ====
    public boolean isMainPanelVisible() {
        return mainPanelShown;
    }
    public boolean isPanelTransitioning() {
        return panelTransitioning;
    }
    
    /**
     * These small wrappers exist so the off-main-thread paths can post them to the handler as
     * method references.
     */
    public final void hideMainPanelOnMain(boolean animation) {
        hideMainPanelWindowInMainThread(animation);
    }
    public final void animatePreviewOutOnMain() {
        animatePreviewOut();
    }
    public final void onNightModeChanged(boolean isNightMode) {
        PelsaLiaLog.debug("WindowViewHelper", "NightModeObserver isNightMode = " + isNightMode);
        // Views are refreshed only while the preview is shown; a hidden panel refreshes on its
        // next show, which calls refreshNightMode itself.
        if (previewShown) {
            NightModeHelper.refreshNightMode();
            panelView.refreshAllPanels();
            previewLayout.refreshPreview();
        }
    }
    public final void showMainPanelOnMain() {
        showMainPanelWindowInMainThread(true);
    }
    public final void showMainPanelForTipsOnMain() {
        showMainPanelWindowInMainThread(false);
    }
    /**
     * Posted by the panel show 300 ms after the transition starts, whether or not the add
     * succeeded.
     */
    public final void clearPanelTransitioning() {
        panelTransitioning = false;
    }
	
    // 通知 launcher 主面板开关变化
    public void notifyLauncherStateChange(boolean isShown) {
        try {
            PelsaLiaService.PelsaLiaBinder binder = PelsaLiaService.getBinder();
            // If the service has no binder or no callback yet, the launcher is simply not told.
            if (binder != null && binder.getCallback() != null) {
                binder.getCallback().onLauncherStateChanged(isShown);
            }
        } catch (RemoteException e) {
            PelsaLiaLog.error("WindowViewHelper", "notifyLauncherStateChange e:" + e);
        }
    }

    /**
     * Empty hook called by hideMainPanelWindow after the guide dialog is dismissed and before the
     * panel is removed.
     */
    public void onBeforeHideMainPanel() {
    }

    /**
     * Prepares app state, blur support and night mode before the add, so the panel inflates with
     * current settings.
     */
    public void showMainPanelWindow() {
        PelsaLiaLog.debug("WindowViewHelper", "showMainPanelWindow: ");
        MoodCubeApplication.getInstance().initialize();
        DynamicBlurSupport.updateDynamicBlurSupport();
        NightModeHelper.refreshNightMode();
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(this::showMainPanelOnMain);
            } else {
                showMainPanelWindowInMainThread(true);
            }
        } catch (Exception e) {
            PelsaLiaLog.error("WindowViewHelper", "showMainPanelWindow e:" + e);
        }
        // The preview is queued 250 ms after the show request; a hide before then removes the
        // message so the preview never appears.
        handler.sendEmptyMessageDelayed(1, 250L);
    }

    /**
     * Same preparation as showMainPanelWindow, but opens the default page and queues the preview
     * with no delay.
     */
    public void showMainPanelWindowForTips() {
        PelsaLiaLog.debug("WindowViewHelper", "showMainPanelWindowForTips");
        MoodCubeApplication.getInstance().initialize();
        DynamicBlurSupport.updateDynamicBlurSupport();
        NightModeHelper.refreshNightMode();
        // Queued before the panel show is posted, so off the main thread the preview is added
        // first; on the main thread the panel is added synchronously before this message runs.
        handler.sendEmptyMessageDelayed(2, 0);
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(this::showMainPanelForTipsOnMain);
            } else {
                showMainPanelWindowInMainThread(false);
            }
        } catch (Exception e) {
            PelsaLiaLog.error("WindowViewHelper", "showMainPanelWindowForTips e:" + e);
        }
    }

    /**
     * Does nothing when the panel is already shown. isEnterWindow picks openContainer for a normal
     * entry or openDefaultPage for tips.
     */
    public final void showMainPanelWindowInMainThread(boolean isEnterWindow) {
        if (!mainPanelShown) {
            panelTransitioning = true; // 进入过渡窗口期（300ms）
            // Starts the 300 ms window in which the receiver ignores broadcasts, for example a
            // close fired by the same gesture that opened the panel.
            handler.postDelayed(this::clearPanelTransitioning, 300);
			ResPlatManager.getInstance().bindResService();
			VibratorManager.getInstance().vibrate(300);
            try {
                if (isEnterWindow) {
                    panelView.openContainer();
                } else {
                    panelView.openDefaultPage();
                }
                panelView.reloadCommonElements();
                // If the add throws, the remaining steps are skipped and mainPanelShown stays
                // false, so a later call can try again.
                windowManager.addView(panelView, panelParams);
                PelsaLiaLog.debug("WindowViewHelper", "isEnter MainPanelWindow = true  mPanelWindowParams.type =" +panelParams.type);
                notifyLauncherStateChange(true);
                DeformWallpaperStyleManager.getInstance().sendWindowShowedBroadcast();
                mainPanelShown = true;
            } catch (Exception e) {
                PelsaLiaLog.error("WindowViewHelper", "showMainPanelWindow error ", e);
            }
        }
    }

    /**
     * Adds the preview once per show; the flag is set before the try, so a failed add still blocks
     * further adds until hidePreviewWindow clears it.
     */
    public final void showPreviewWindowInMainThread() {
        if (!previewShown) {
            previewShown = true;
            PelsaLiaLog.debug("WindowViewHelper", "showPreviewWindow mPreviewWindowParams.type = " + previewParams.type);
            try {
                updatePreviewHeight();
                // Added invisible; updatePreviewLayout later sets its visibility along with touch
                // and focus.
                previewLayout.setVisibility(View.INVISIBLE);
                previewLayout.refreshPreview();
                windowManager.addView(previewLayout, previewParams);
            } catch (Exception e) {
                PelsaLiaLog.error("WindowViewHelper", "showPreviewWindowInMainThread mPreviewLayout:", e);
            }
        }
    }

    /**
     * Same steps as showPreviewWindowInMainThread, reached through message 2 for the tips flow,
     * with a different log text.
     */
    public final void showPreviewWindowInMainThreadForTips() {
        if (!previewShown) {
            previewShown = true;
            PelsaLiaLog.debug("WindowViewHelper", "showPreviewWindowInMainThreadForTips ");
            try {
                updatePreviewHeight();
                previewLayout.setVisibility(View.INVISIBLE);
                previewLayout.refreshPreview();
                windowManager.addView(previewLayout, previewParams);
            } catch (Exception e) {
                PelsaLiaLog.error("WindowViewHelper", "showPreviewWindowInMainThread mPreviewLayout for tips:", e);
            }
        }
    }

    /**
     * Any exception from unregistering, such as for a receiver that is not registered, is logged
     * and ignored.
     */
    public void unregisterHomeReceiver(Context context) {
        try {
            context.unregisterReceiver(homeListenerReceiver);
        } catch (Exception e) {
            PelsaLiaLog.error("WindowViewHelper", "error", e);
        }
    }

    public void unregisterNightModeObserver(Context context) {
        NightModeObserver.getInstance(context).unregisterObserver();
    }

    /**
     * Changes the preview window in place: touchable and focusable clear flag bits, their
     * opposites set them, and visibility is applied last.
     */
    public void updatePreviewLayout(boolean touchable, boolean focusable, int visibility) {
        PelsaLiaLog.debug("WindowViewHelper", "updatePreViewLayout " + touchable + " " + focusable + " " + visibility);
        View view1 = previewLayout;
        if (view1 != null) {
            WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams)view1.getLayoutParams();
            // When the view has no layout parameters yet, a fresh MATCH_PARENT pair is used so the
            // flag arithmetic still has a target.
            if (layoutParams == null) {
                    layoutParams = new WindowManager.LayoutParams(-1, -1);
            }

            // -17 is the complement of 16, so the AND clears only bit 16; the OR sets it. For
            // example flags 24 become 8 when touchable.
            if (touchable) {
                    layoutParams.flags = layoutParams.flags & -17;
            } else {
                    layoutParams.flags = layoutParams.flags | 16;
            }

            // Same pattern with bit 8: -9 clears it, OR 8 sets it, so 24 becomes 16 when
            // focusable.
            if (focusable) {
                    layoutParams.flags = layoutParams.flags & -9;
            } else {
                    layoutParams.flags = layoutParams.flags | 8;
            }

            try {
                    // A failed update is logged only; the visibility below is still applied.
                    MoodCubeApplication.getInstance().getSystemService(WindowManager.class).updateViewLayout(previewLayout, layoutParams);
                    PelsaLiaLog.debug("WindowViewHelper", "updatePreViewLayout mPanelWindowParams.type=" + panelParams.type + " mPreviewWindowParams.type=" + previewParams.type);
            } catch (Exception e) {
                    PelsaLiaLog.error("WindowViewHelper", "updatePreViewLayout e:" + e);
            }

            previewLayout.setVisibility(visibility);
        }

    }

    /**
     * Only dismisses the guide dialog; the service itself is not stopped here.
     */
    public final void stopLauncherService() {
        PelsaLiaService.dismissGuideDialog();
    }

    /**
     * Unregisters the panel's theme receiver before hiding, then queues the process exit.
     */
    public void exitPelsaLia(String exitFlag) {
        PelsaLiaLog.debug("WindowViewHelper", "exitPelsaLia caller:" + exitFlag);
        if (panelView != null) {
            panelView.unregisterThemeReceiver();
        }
        hideMainPanel();
        // Ends the process after the hide, which off the main thread is only posted to it.
        handler.post(() -> System.exit(0));
    }

    public WelravexContainerView getPanelView() {
        return panelView;
    }

    public int getPreviewPosition() {
        return previewPosition;
    }

    public void setPreviewPosition(int value) {
        previewPosition = value;
    }

    public CommonElementsPreviewLayout getPreviewLayout() {
        return previewLayout;
    }

    public void hideMainPanel() {
        hideMainPanelWindow(true);
    }

    /**
     * Dismisses the guide dialog, may disconnect the welravex, then removes the windows on the
     * main thread; isExit also unbinds the resource service.
     */
    public void hideMainPanelWindow(boolean isExit) {
        PelsaLiaLog.debug("WindowViewHelper", "hideMainPanelWindow mMainPanelShown: " + mainPanelShown);
        stopLauncherService();
        onBeforeHideMainPanel();
        int deformState = DeformWallpaperStyleManager.getInstance().getWelravexState();
        // The welravex is disconnected only in states -100 and 0.
        if (deformState == -100 || deformState == 0) {
            DeformWallpaperStyleManager.getInstance().disconnectWelravex("closePelsaLia");
        }
        // Off the main thread the removal is only posted, so the report below can run before the
        // panel is gone.
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(() -> hideMainPanelOnMain(isExit));
            } else {
                hideMainPanelWindowInMainThread(isExit);
            }
        } catch (Exception e) {
            PelsaLiaLog.error("WindowViewHelper", "hidePanelWindow e:" + e);
        }
        VCodeReport.reportIconSettings();
    }

    /**
     * Removes pending messages 1 and 2 first, so a preview scheduled by a recent show is not added
     * after the panel closes.
     */
    public final void hideMainPanelWindowInMainThread(boolean isExit) {
        handler.removeMessages(1);
        handler.removeMessages(2);
        if (DeviceInfo.isFlipDevice() && EnvironmentManager.getInstance().isDynamicReady() && panelView != null && panelView.getWallPaperDeformPanel() != null) {
            panelView.getWallPaperDeformPanel().hideFlipPanelTip(false);
        }
        // The preview is faded out even when the panel is already closed.
        hidePreviewWindow();
        // A second hide of a closed panel only logs, so the view is never removed twice.
        if (!mainPanelShown) {
            PelsaLiaLog.error("WindowViewHelper", "hideMainPanelWindowInMainThread MainPane closed");
        } else {
            PelsaLiaWallpaperManager.getInstance().registerBehaviorCallbacks();
            if (panelView != null) {
                PelsaLiaLog.debug("WindowViewHelper", "isEnterWindow = false");
                try {
                    // Removed immediately, then reset to the second page and closed, so the next
                    // show starts from a known state.
                    windowManager.removeViewImmediate(panelView);
                    panelView.resetScrollState();
                    panelView.selectSecondPage();
                    panelView.closeContainer();
                    panelView.refreshOfficialTheme();
                    notifyLauncherStateChange(false);
                    // Stays true if any step above throws, so the panel is still treated as shown.
                    mainPanelShown = false;
                } catch (Exception e) {
                    PelsaLiaLog.error("WindowViewHelper", "hideMainPanelWindow error ", e);
                }
            }
            // The resource service bound on show is released only when isExit is true, even if the
            // removal above failed.
            if (isExit) {
                ResPlatManager.getInstance().unbindResService();
            }
        }
    }

    /**
     * previewShown is cleared at once, but the view leaves the window manager only when the 250 ms
     * fade ends.
     */
    public final void hidePreviewWindow() {
        previewShown = false;
        PelsaLiaLog.debug("WindowViewHelper", "hidePreviewWindow: ");
        try {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                handler.post(this::animatePreviewOutOnMain);
            } else {
                animatePreviewOut();
            }
        } catch (Exception e) {
            PelsaLiaLog.error("WindowViewHelper", "hidePreviewWindow e:" + e);
        }
    }

    /**
     * Fades the preview from its current alpha to zero over 250 ms, then removes it; does nothing
     * when no preview view exists.
     */
    public final void animatePreviewOut() {
        View view1 = previewLayout;
        if (view1 != null) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(view1, "alpha", new float[]{view1.getAlpha(), 0F});
            animator.setInterpolator(new PathInterpolator(0.25F, 0.1F, 0.25F, 0.1F));
            animator.setDuration(250L);
            // With enhanced dynamic blur, each frame's alpha is also passed to h_2.L for the
            // right, left and bottom previews and for the layout, and set on the layout.
            if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float alpha = (Float) animation.getAnimatedValue();
                        h_2.L(peekPreviewLayout(WindowViewHelper.this).getmPreviewRight(), alpha);
                        h_2.L(peekPreviewLayout(WindowViewHelper.this).getmPreviewLeft(), alpha);
                        h_2.L(peekPreviewLayout(WindowViewHelper.this).getPreviewBottom(), alpha);
                        h_2.L(peekPreviewLayout(WindowViewHelper.this), alpha);
                        peekPreviewLayout(WindowViewHelper.this).setAlpha(alpha);
                    }
                });
            }
            animator.start();
            // Added after start, which still works because onEnd is delivered on a later frame of
            // the same thread; a failed removal is logged and ignored.
            animator.addListener(new SimpleAnimatorListener() {
                @Override
                public void onEnd(Animator animation) {
                    try {
						peekWindowManager(WindowViewHelper.this).removeViewImmediate(peekPreviewLayout(WindowViewHelper.this));
                    } catch (Exception e) {
                        PelsaLiaLog.error("WindowViewHelper", "removeViewImmediate mPreviewLayout e:" + e);
                    }
                }
            });
        }

    }

    /**
     * Static accessors give nested listeners and outside callers access to the helper's state and
     * actions.
     */
    public static CommonElementsPreviewLayout peekPreviewLayout(WindowViewHelper helper) {
        return helper.previewLayout;
    }

    public static WindowManager peekWindowManager(WindowViewHelper helper) {
        return helper.windowManager;
    }

    public static boolean peekGestureEnding(WindowViewHelper helper) {
        return helper.gestureEnding;
    }

    /**
     * Returns the value just assigned, so the caller can use it in an expression.
     */
    public static boolean setGestureEnding(WindowViewHelper helper, boolean value) {
        return helper.gestureEnding = value;
    }

    public static boolean peekMainPanelShown(WindowViewHelper helper) {
        return helper.mainPanelShown;
    }

    public static boolean peekPanelTransitioning(WindowViewHelper helper) {
        return helper.panelTransitioning;
    }

    public static void stopLauncherServiceOf(WindowViewHelper helper) {
        helper.stopLauncherService();
    }

    public static void showPreviewFromMessage(WindowViewHelper helper) {
        helper.showPreviewWindowInMainThread();
    }

    public static void showPreviewForTipsFromMessage(WindowViewHelper helper) {
        helper.showPreviewWindowInMainThreadForTips();
    }
}
