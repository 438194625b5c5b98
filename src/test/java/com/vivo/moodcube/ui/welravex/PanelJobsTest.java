package com.vivo.moodcube.ui.welravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import app.imagecache.PrefsHelper;
import app.valrilor.WallpaperValriLorManager;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import pelsalia.ipc.WindowViewHelper;

/** What the panels do for the user, in the panel window the launcher opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class PanelJobsTest {
    private Hosts hosts;
    private WelravexContainerView container;

    @Before
    public void setUp() throws Exception {
        WindowViewHelper.instance = null;
        PelsaLiaService.binder = null;
        // The wallpaper-style manager stays bound to an earlier test's service otherwise.
        ReflectionHelpers.setStaticField(DeformWallpaperStyleManager.class, "mInstance", null);
        hosts = new Hosts();
        PrefsHelper.setDoubleDialogGuideFlag(1);
        hosts.bindAsLauncher().setState(true, 0);
        Hosts.idle(1500);
        container = WindowViewHelper.getInstance(hosts.app).getPanelView();
    }

    private boolean heard(String start) {
        return hosts.launcher.received.stream().anyMatch(line -> line.startsWith(start));
    }

    /** Runs a step that ends the process (the launcher restarts the app); the exit is kept back. */
    private boolean exits(Runnable step) {
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            step.run();
            Hosts.idle(1500);
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void iconSizeSliderTellsTheLauncher() {
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        icon.onLevelChanged(2, R.id.double_desktop_icon_size);
        Hosts.idle(500);
        assertTrue(hosts.launcher.received.toString(), heard("onBoundsChanged style=1 shape=1 size=2"));
    }

    @Test
    public void wallpaperStyleTapDeformsTheWallpaper() {
        WallPaperDeformPanel wallpaper = container.findViewById(R.id.wallpaper_deform_panel);
        wallpaper.onItemClick(0);
        Hosts.idle(1500);
        assertTrue(hosts.welravex.received.toString(), hosts.welravex.received.contains("deform 0 -> state 3"));
        assertTrue(WindowViewHelper.getInstance(hosts.app).isMainPanelVisible());
    }

    private void reopen() throws Exception {
        hosts.panel.show();
        Hosts.idle(1000);
        hosts.panel.setState(true, 0);
        Hosts.idle(1500);
    }

    private static long marked(java.util.List<MaterialColorModel> models) {
        return models.stream().filter(MaterialColorModel::isSelect).count();
    }

    @Test
    public void wallpaperTabOffersTheWallpaperColoursAndItsCircleTakesTheWallpaperColour() {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.tabLayout.selectTab(common.tabLayout.getTabAt(1));
        Hosts.idle(500);
        assertEquals(4, common.wallpaperColorModels.size());
        common.colorCircleView.performClick();
        Hosts.idle(1000);
        assertEquals(1, ThemeIconManager.getInstance().getSystemColorMode());
        assertEquals(0xFF8FB8E8, ThemeIconManager.getInstance().getSystemPrimaryColor());
    }

    @Test
    public void chosenColourKeepsItsOnlyMarkAndItsTabWhenThePanelOpensAgain() throws Exception {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.onMaterialColorSelected(0, common.basicColorModels.get(0));
        Hosts.idle(1000);
        reopen();
        assertTrue(common.basicColorModels.get(0).isSelect());
        assertEquals(0, marked(common.wallpaperColorModels));
        assertEquals(0, common.tabLayout.getSelectedTabPosition());

        common.onMaterialColorSelected(1, common.wallpaperColorModels.get(0));
        Hosts.idle(1000);
        assertEquals(0, marked(common.basicColorModels));
        reopen();
        assertTrue(common.wallpaperColorModels.get(0).isSelect());
        assertEquals(0, marked(common.basicColorModels));
        assertEquals(1, common.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void systemCornerLevelReachesTheRom() {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.cornerListener.onLevelChanged(2, 5);
        Hosts.idle(500);
        assertEquals(2, WallpaperValriLorManager.getSystemCorner());
    }

    @Test
    public void officialThemeTapAppliesItThroughTheThemeStore() {
        OfficialThemePanel themes = container.findViewById(R.id.official_theme_panel);
        assertEquals(2, themes.adapter.getItemCount());
        assertTrue(exits(() -> themes.onThemeClick(themes.adapter.items.get(1))));
        assertTrue(hosts.themeStore.received.stream().anyMatch(line -> line.startsWith("applyResource") && line.contains("theme-2")));
        assertTrue(hosts.launcher.received.toString(), heard("setRefreshDesktop refresh=true"));
        assertTrue(hosts.launcher.received.toString(),
                heard("setThemeColors #fff3e8f2 #ffad7fa8 #ff563f54 (was #ffe8d9ec #ff5c3566 #ff2e1a33)"));
    }

    @Test
    public void themeStoreInstalledAgainWhileThePanelIsOpenListsThemesAndWallpapersAgain() {
        hosts.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.bbk.theme")));
        Hosts.idle(3000);
        OfficialThemePanel themes = container.findViewById(R.id.official_theme_panel);
        assertEquals(2, themes.adapter.getItemCount());
        assertTrue(container.wallpaperPreviewPanel.previewList.getItemCount() > 0);
    }

    @Test
    public void simpleWallpaperSwitchTurnsOnWithOneTap() throws Exception {
        Settings.System.putInt(hosts.app.getContentResolver(), "theme_icons_style_explore", 2);
        reopen();
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        icon.threeCircleToSimpleBoardView.performClick();
        Hosts.idle(1000);
        View toggle = icon.simpleWallpaperSwitch;
        long now = SystemClock.uptimeMillis();
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(icon.simpleWallpaperSwitch.isChecked());
        assertTrue(hosts.welravex.received.toString(), Hosts.idleUntil(
                () -> hosts.welravex.received.stream().anyMatch(line -> line.startsWith("deform 8")), 3000));
    }

    /** What the panels hide leaves the rest in place: the dark-wallpaper tip, the icon panel's rows. */
    @Test
    public void hiddenViewsLeaveTheOthersInPlace() throws Exception {
        WallpaperManager.getInstance(hosts.app).setBitmap(Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888));
        Hosts.idle(1000);
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.tabLayout.selectTab(common.tabLayout.getTabAt(1));
        Hosts.idle(500);
        assertFalse(common.nestedScroll.isShown());
        assertTrue(common.wallpaperNoSupportLayout.isShown());
        assertTrue(common.tabLayout.isShown());
        assertTrue(common.lockSwitch.isShown());

        Settings.Secure.putInt(hosts.app.getContentResolver(), "isThirdThemeIcon", 1);
        reopen();
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        assertTrue(icon.iconShapeUnsupportedDesc.isShown());
        assertTrue(icon.titleShowSwitchCheckBox.getTop() >= icon.iconShapeUnsupportedDesc.getBottom());
        assertEquals(View.GONE, icon.threeCircleToSimpleBoardView.getVisibility());
        assertEquals(0, icon.circleOneWhole.getWidth());
    }

    @Test
    public void otherDesktopStyleSwitchesTheLauncherDesktop() {
        DoubleDesktopDeformPanel doubleDesktop = container.findViewById(R.id.double_desktop_panel);
        DesktopStyleView classic = container.findViewById(R.id.classicDesktopStyleView);
        DesktopStyleView drawer = container.findViewById(R.id.drawerDesktopStyleView);
        DesktopStyleView other = classic.isCurrentlySelected() ? drawer : classic;
        doubleDesktop.onClick(doubleDesktop);
        Hosts.idle(1000);
        assertTrue(exits(() -> doubleDesktop.onClick(other)));
        assertTrue(hosts.launcher.received.toString(), heard("onApplyThemeResponse"));
    }

    @Test
    public void fontChangeClosesThePanelAndEndsTheProcess() {
        assertTrue(exits(() -> new FontChangeBroadcastReceiver().onReceive(hosts.app,
                new Intent("android.intent.action.FONT_CONFIG_CHANGED"))));
        assertFalse(WindowViewHelper.getInstance(hosts.app).isMainPanelVisible());
        assertTrue(heard("onLauncherStateChanged shown=false"));
    }
}
