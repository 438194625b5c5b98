/*
 * Registers a toolbar's navigation button, logo, menu items and left and right buttons as hover
 * targets on a scene object that is reached only through method names passed to t_2.n. bindToolbar
 * must run before anything that calls isHoverAllowed, because that method reads toolbarView
 * without a null check. requestUpdate schedules message 255 on a main-looper handler. When the
 * message fires, the handler rebuilds three parallel lists of views, widths and heights, and
 * re-registers them only if they differ from the stored ones.
 */
package app.toolbar.icon;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.i_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.u_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.a_2;

import java.util.ArrayList;
import java.util.List;

import toolbar.ToolbarLayout;

public class HoverHelper {

    /**
     * targetViews, targetWidths and targetHeights are parallel lists: index i of each describes
     * the same view, as last registered with the scene.
     */
    public List targetViews;

    public List targetWidths;

    public List targetHeights;

    public ViewGroup targetParent;

    public VToolbar toolbar;

    public ViewGroup rootView;

    public Object hoverScene;

    public ToolbarLayout toolbarView;

    public a_2 toolbarButtons;

    public boolean hoverEnabled = true;

    //hover背景的颜色资源
    public static int shadowColorRes = 0;

    /**
     * Runs on the main thread. The check uses List.equals, so the same views in a different order,
     * or any change in size, counts as a change and triggers re-registration.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (255 == msg.what && hoverScene != null && isHoverAllowed()) {
                List currentViews = new ArrayList<>();
                List currentWidths = new ArrayList<>();
                List currentHeights = new ArrayList<>();
                Object newScene = buildScene(currentViews, currentWidths, currentHeights);
                if (targetViews.equals(currentViews) && targetWidths.equals(currentWidths) && targetHeights.equals(currentHeights)) {
                    return;
                }
                // If the scene class cannot be loaded, nothing is cleared and the old targets stay
                // registered.
                Class sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
                if (sceneClass == null) {
                    return;
                }
                // Clearing first empties the stored lists and drops the scene's targets under
                // targetParent. Only then are the new lists stored and added, followed by a
                // position update and a pointer reset.
                clearHoverTargets();
                i_2.a(targetViews, currentViews);
                i_2.a(targetWidths, currentWidths);
                i_2.a(targetHeights, currentHeights);
                t_2.n(hoverScene, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class},
                        new Object[]{currentViews, targetParent, newScene, currentWidths, currentHeights, 8});
                t_2.n(hoverScene, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                t_2.n(hoverScene, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{false});
            }
        }
    };

    public HoverHelper(VToolbar toolbar) {
        this.toolbarView = null;
        this.toolbarButtons = null;
        this.hoverEnabled = true;
        this.targetViews = new ArrayList();
        this.targetWidths = new ArrayList();
        this.targetHeights = new ArrayList();
        this.toolbar = toolbar;
    }

    public final boolean isHoverAllowed() {
        if (this.toolbarView.responsiveState == null || this.toolbarView.responsiveState.status != 2 || !this.hoverEnabled || !this.toolbar.isAttachedToWindow()) {
            return false;
        }
        return true;
    }

    /**
     * Creates the scene only once; later calls keep the existing one. It returns without a scene
     * when hover is not allowed, or when no Activity or Window is found from the toolbar's
     * context.
     */
    public void initHoverScene() {
        if (this.hoverScene == null) {
            if (!isHoverAllowed()) {
                return;
            }
            Context context = this.toolbar.getContext();
            Activity activity = d0_2.m(context);
            if (activity == null) {
                return;
            }
            Window window = activity.getWindow();
            if (window == null) {
                return;
            }
            View decorView = window.getDecorView();
            // The color id is cached in a static field shared by every helper. A lookup that
            // yields 0 is retried on the next call.
            if (shadowColorRes == 0) {
                shadowColorRes = u_2.p(context, "vigour_shadow_light_background", "color", context.getPackageName());
            }
            this.hoverScene = d0_2.t(decorView, shadowColorRes);
        }
    }

    public final Class loadClass(String str) {
        try {
            return Class.forName(str);
        } catch (Exception e) {
            return null;
        }
    }

    public Object getHoverScene() {
        return this.hoverScene;
    }

    /**
     * Appends views in a fixed order (nav button, logo, each menu child, left button, right
     * button), which keeps comparisons with the stored lists stable. getMenuLayout must not return
     * null once toolbarView is set. A fresh segment scene object is returned on each call.
     */
    public final Object buildScene(List list, List list2, List list3) {
        if (this.toolbarView != null) {
            addTargetView(list, list2, list3, this.toolbarView.getNavButtonView());
            addTargetView(list, list2, list3, this.toolbarView.getLogoView());
            ViewGroup menuLayout = this.toolbarView.getMenuLayout();
            int childCount = menuLayout.getChildCount();
            for (int i = 0; i < childCount; i++) {
                addTargetView(list, list2, list3, menuLayout.getChildAt(i));
            }
        }
        if (this.toolbarButtons != null) {
            addTargetView(list, list2, list3, this.toolbarButtons.getLeftButton());
            addTargetView(list, list2, list3, this.toolbarButtons.getRightButton());
        }
        return t_2.u("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    public void clearHoverTargets() {
        if (null == this.hoverScene) {
            return;
        }
        this.targetViews.clear();
        this.targetHeights.clear();
        this.targetWidths.clear();
        // Removes only the targets under targetParent; the scene object itself is kept.
        t_2.n(this.hoverScene, "clearTargetsByParent", new Class[]{View.class}, new Object[]{this.targetParent});
    }

    /**
     * Posting to the toolbar, then delaying by 100 ms while removing any pending 255 message,
     * merges bursts. For example, three calls within 100 ms lead to one rebuild, about 100 ms
     * after the last call.
     */
    public void requestUpdate() {
        initHoverScene();
        this.toolbar.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(HoverHelper.this.handler.obtainMessage(255), true, 100);
            }
        });
    }

    public void bindToolbar(ToolbarLayout toolbarLayout, a_2 buttons) {
        this.toolbarView = toolbarLayout;
        this.toolbarButtons = buttons;
        this.rootView = (ViewGroup) this.toolbar.getRootView();
        this.targetParent = this.toolbar;
    }

    public final void sendMessage(Message message, boolean removeExist, long delayMillis) {
        if (null == message) {
            return;
        }
        if (removeExist) {
            this.handler.removeMessages(message.what);
        }
        this.handler.sendMessageDelayed(message, delayMillis);
    }

    public void setHoverScene(Object scene) {
        // Targets are cleared from the old scene before it is replaced. If the new scene is null,
        // requestUpdate may create one.
        clearHoverTargets();
        this.hoverScene = scene;
        requestUpdate();
    }

    public void setHoverEnabled(boolean enabled) {
        if (this.hoverEnabled == enabled) {
            return;
        }
        this.hoverEnabled = enabled;
        // Disabling clears the targets but keeps the scene, so re-enabling only needs a refresh.
        if (!this.hoverEnabled) {
            clearHoverTargets();
            return;
        }
        initHoverScene();
        requestUpdate();
    }

    public static void addTargetView(List views, List widths, List heights, View targetView) {
        if (targetView == null) {
            return;
        }
        // Null views are skipped, so each added view gets exactly one width and one height at the
        // same index. Both sizes pass through u_2.y from the measured size.
        targetView.setPointerIcon(PointerIcon.getSystemIcon(targetView.getContext(), 1000));
        views.add(targetView);
        widths.add(Integer.valueOf(u_2.y(targetView.getMeasuredWidth())));
        heights.add(Integer.valueOf(u_2.y(targetView.getMeasuredHeight())));
    }

}
