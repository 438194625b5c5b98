package com.vivo.moodcube.ui.welravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.security.Permission;

import app.imagecache.PrefsHelper;
import app.valrilor.WallpaperValriLorManager;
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
