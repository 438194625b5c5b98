/*
 * Base activity for settings screens: it handles status-bar colour and icon contrast, tablet
 * immersive layout, toolbar title and accessibility, and scroll-linked blur plus a title divider.
 * Subclasses hand in their views through setToolbar, setRecyclerView and setNestedScrollLayout
 * before calling setupScrollListeners. That method returns early unless the scroll layout and
 * recycler view are set, and it dereferences the toolbar through updateTitleDivider. onCreate and
 * onConfigurationChanged refresh displayConfig and pass the night-mode bits to onUiModeChanged,
 * which reapplies the status-bar style only when those bits change.
 */
package com.vivo.moodcube.settings;

import app.blur.BlurListener;
import app.blur.RecyclerScrollBlur;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.ViewUtils;
import responsive.layout.ResponsiveState;
import responsive.ResponsiveHelper;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.FtBuild;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.h_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.u_2;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.moodcube.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import toolbar.v0_2;

import spring.scroll.SpringScrollListener;


public class BasePreferenceActivity extends FragmentActivity implements BlurListener {
    /// ui mode，确保status bar样式
    public int uiMode;
    public VToolbar toolbar;
    public ResponsiveState displayConfig;
    public NestedScrollLayout nestedScrollLayout;
    public VRecyclerView recyclerView;
    /**
     * Set once in onCreate, before super.onCreate. It chooses the status-bar colour path, the ROM
     * 15 card background and the toolbar's blur handling.
     */
    public boolean useCardStyle;

    /**
     * Computes darkness as 1 minus luma/255 and returns true when darkness is at least 0.6, that
     * is, for dark colours. Black gives 1.0 → true; mid-grey 128 gives about 0.50 → false; any
     * colour with luma up to 102 gives true.
     */
    public static boolean isLightColor(int color) {
        final double darknessThreshold = 0.6;
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return 1.0 - (0.299 * red + 0.587 * green + 0.114 * blue) / 255 >= darknessThreshold;
    }

    public static void refreshTitleDivider(BasePreferenceActivity activity) {
        activity.updateTitleDivider();
    }

    /**
     * Tablet mode takes priority with a transparent bar. Outside card style the bar is white. In
     * card style the colour for statusBarColorResId is used when u_2.v accepts that id, otherwise
     * white.
     */
    public int getStatusBarColor() {
        if (isTabletMode()) {
            return Color.TRANSPARENT;
        }
        if (!useCardStyle) {
            return Color.WHITE;
        }
        int statusBarColorResId = n_2.d(this, "vivo_window_statusbar_bg_color", "color", "vivo");
        if (u_2.v(statusBarColorResId)) {
            return u_2.d(this, statusBarColorResId);
        }
        return Color.WHITE;
    }

    public void setupScrollListeners() {
        // Requires the toolbar as well, since updateTitleDivider below uses it without a null
        // check.
        if (nestedScrollLayout == null || recyclerView == null) return;
        if (toolbar != null) {
            toolbar.setFitSystemHeightByWindowInsets(true);
            toolbar.k0(new v0_2() {
                @Override
                public void k(int verticalOffset, int bottomOffset) {
                    d0_2.r0(recyclerView, bottomOffset);
                }
            } , true);
        }

        // Sets the divider's initial state before any scroll event arrives.
        updateTitleDivider();
        nestedScrollLayout.setAllowedListenOutOfChild(true);
        final RecyclerScrollBlur blur = new RecyclerScrollBlur();

        // On every scroll the top blur is recomputed with this activity passed as the
        // BlurListener, and then the divider is refreshed.
        recyclerView.p(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView r, int newState) {
            }

            @Override
            public void onScrolled(@NonNull RecyclerView r, int dx, int dy) {
                blur.onScrolled(recyclerView, u_2.a(12), 0, toolbar, null,
                    BasePreferenceActivity.this);
                refreshTitleDivider(BasePreferenceActivity.this);
            }
        });

        SpringScrollListener listener = new SpringScrollListener() {
            @Override
            public void onSpringCancel() {

            }

            @Override
            public void onSpringEnd() {
            }

            @Override
            public void onSpringStart() {
            }

            @Override
            public void onSpringProgress(float dy) {
                // Spring overscroll progress also drives the blur and divider, so pulling past the
                // top updates them even when the list itself does not scroll.
                blur.applyNestedBlur(recyclerView, u_2.a(12), 0, toolbar, null,
                    dy, BasePreferenceActivity.this);
                refreshTitleDivider(BasePreferenceActivity.this);
            }

            @Override
            public void onSpringScroll(View v, int dx, int dy, int w, int h) {
            }
        };
        nestedScrollLayout.setNestedListener(listener);
    }

    public boolean isTabletMode() {
        return h_2.d(this);
    }

    public final void finishWithTransition(int enterAnim, int exitAnim, View v) {
        finish();
        // Called after finish so the given close animations apply to this exit. A resource id of 0
        // means no animation.
        overridePendingTransition(enterAnim, exitAnim);
    }

    public final void setCutoutMode(Window window) {
        if (displayConfig == null) {
            displayConfig = ResponsiveHelper.getResponsiveState(this);
        }
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Only layout mode 2 keeps the default cutout mode; every other mode lets the window
        // extend into short-edge cutouts.
        boolean isFold = ResponsiveHelper.getLayoutMode(displayConfig.mode) == 2;
        if (isFold) {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
        } else {
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);
    }

    public final void updateTitleDivider() {
        // 根据是否过度滚动控制分割线显示（如果在顶部则隐藏分割线否则显示）
        boolean dividerVisible = recyclerView.getTranslationY() < 0 || recyclerView.getScrolledDy() > -recyclerView.getPaddingTop();
        toolbar.setTitleDividerVisibility(dividerVisible);
    }

    public void applyStatusBarStyle() {
        // Stays transparent only in the transparent branch; every other branch assigns it
        // explicitly.
        int systemColor = Color.TRANSPARENT;
        Window window = getWindow();
        // 清除透明状态栏
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int visibility = window.getDecorView().getSystemUiVisibility();

        int statusBarColor = getStatusBarColor();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR requests dark icons. In night mode a white request is
        // painted black with light icons. In day mode the bar is white with dark icons.
        if (statusBarColor == Color.WHITE) {
            // 白色时非暗色模式使用暗色文本
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                systemColor = Color.BLACK;
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemColor = Color.WHITE;
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (statusBarColor == Color.BLACK) {
            // 黑色时白色文本
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                systemColor = Color.WHITE;
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                systemColor = Color.BLACK;
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        } else if (statusBarColor == Color.TRANSPARENT) {
            // 透明时使用黑色文本
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // 其他颜色根据背景色计算亮度
            systemColor = statusBarColor;
            // isLightColor returns true for dark colours, so dark bars clear the flag. For
            // example, 0xFF202020 (luma 32, darkness about 0.87) clears it for light icons, while
            // 0xFFC0C0C0 (luma 192, darkness about 0.25) sets it for dark icons.
            boolean lightStatusBar = !isLightColor(statusBarColor);
            if (lightStatusBar) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        getWindow().setStatusBarColor(systemColor);
        getWindow().getDecorView().setSystemUiVisibility(visibility);
    }

    public final void applyImmersiveWindow(Window window) {
        // setSystemUiVisibility replaces all earlier flags. applyStatusBarStyle then reads these
        // flags, adjusts the light-bar bit and overrides the colour set here.
        int flagsToAdd = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        window.getDecorView().setSystemUiVisibility(flagsToAdd);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getStatusBarColor());
        applyStatusBarStyle();
    }

    public final void onUiModeChanged(int newUiMode) {
        // uiMode starts at 0, which equals UI_MODE_NIGHT_UNDEFINED, so the first call always
        // applies the style.
        if (uiMode != Configuration.UI_MODE_NIGHT_UNDEFINED && uiMode == newUiMode) {
            return;
        }
        uiMode = newUiMode;
        applyStatusBarStyle();
    }

    public void setNestedScrollLayout(NestedScrollLayout layout) {
        nestedScrollLayout = layout;
    }

    public void applyCardBackground(RelativeLayout layout) {
        // Only non-card screens on ROM 15 or later get the ROM 15 card background.
        if (FtBuild.getRomVersion() >= 15.0 && !useCardStyle) {
            layout.setBackgroundResource(R.color.preference_card_background_rom15_0);
        }
        // With button navigation, the layout is padded by the bottom system inset so content
        // clears the navigation bar. The insets are returned unconsumed so child views still
        // receive them.
        if (!ViewUtils.isGestureNavEnabled(this)) {
            ViewCompat.setOnApplyWindowInsetsListener(layout, new OnApplyWindowInsetsListener() {
                @Override
                public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
                    Insets systemInsets = insets.getSystemWindowInsets();
                    layout.setPaddingRelative(0, 0, 0, systemInsets.bottom);
                    return insets;
                }
            });
        }
    }

    public void setupImmersiveStatusBar() {
        // Immersive layout and cutout mode are applied only in tablet mode; other screens keep the
        // window defaults.
        if (isTabletMode()) {
            Window window = getWindow();
            applyImmersiveWindow(window);
            setCutoutMode(window);
        }
    }

    public void setRecyclerView(VRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setToolbar(VToolbar toolbar) {
        this.toolbar = toolbar;
    }

    public void setupNavigationBack() {
        if (toolbar != null) {
            toolbar.setNavigationIcon(3859);
            // getIdentifier returns 0 when the resource is missing, and overridePendingTransition
            // then runs without that animation.
            int closeEnterArg = getResources().getIdentifier("activity_close_enter", "anim",
                "android");
            int closeExitArg = getResources().getIdentifier("activity_close_exit", "anim",
                "android");
            toolbar.setNavigationOnClickListener(v -> finishWithTransition(closeEnterArg,
                closeExitArg, v));
        }
    }

    @Override // blur
    public void onTopBlur(float topPercent) {
        PelsaLiaLog.debug("Launcher.BasePreferenceActivity", "onScrollTopCalculated - topPercent: " + topPercent);
        if (toolbar == null) return;
        toolbar.setVToolbarBlureAlpha(topPercent);
        if (toolbar.w()) {    //卡片设置toolbarbg，需要设置toolbar模糊
            toolbar.setVToolbarBlureAlpha(topPercent);
        } else {
            toolbar.setTitleDividerAlpha(topPercent);
        }
    }

    @Override // blur
    public void onBottomBlur(float bottomPercent) {
    }

    @Override
    public void setTitle(CharSequence title) {
        if (toolbar != null) {
            toolbar.setTitle(title);
            toolbar.l0(false);
            toolbar.bringToFront();
            toolbar.setVToolbarBlureAlpha(0);
            toolbar.setCardStyle(FtBuild.getRomVersion() >= 15.0);
            toolbar.setTitleContentDescription(Utilities.concatToString(title, ",",
                getString(R.string.speech_text_role_title)));
            toolbar.setNavigationContentDescription(Utilities.concatToString(title, ",",
                getString(R.string.speech_text_back)));
            // The navigation view loses its plain click action and clickable state, gains a role
            // description, and gets a click action with a custom label.
            toolbar.setNavigationAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(@NonNull View host,
                                                              @NonNull AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                    info.setClickable(false);
                    if (getString(R.string.speech_text_btn) != null) {
                        info.getExtras().putCharSequence(
                            "AccessibilityNodeInfo.roleDescription",
                            BasePreferenceActivity.this.getString(R.string.speech_text_btn));
                    }

                    if (getString(R.string.speech_text_company_click) != null) {
                        ViewCompat.replaceAccessibilityAction(host,
                            AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK,
                            BasePreferenceActivity.this
                                .getString(R.string.speech_text_company_click), null);
                    }
                }
            });
        } else {
            super.setTitle(title);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshed so a later setCutoutMode call sees the current layout mode.
        displayConfig = ResponsiveHelper.getResponsiveState(this);
        onUiModeChanged(newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both are assigned before super.onCreate, so anything that runs during it reads current
        // values.
        displayConfig = ResponsiveHelper.getResponsiveState(this);
        useCardStyle = n_2.f(this);
        super.onCreate(savedInstanceState);
        h_2.G(true);
        setupImmersiveStatusBar();
        // The mask keeps only the night-mode bits, which is what onUiModeChanged compares.
        onUiModeChanged(getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
    }
}
