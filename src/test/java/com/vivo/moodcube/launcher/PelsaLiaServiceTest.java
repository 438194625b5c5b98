/*
 * Drives PelsaLiaService through the PelsaLia proxy that Hosts.bindAsLauncher returns, or that
 * bindAs returns for another uid. It then runs the main looper and checks the panel window held by
 * WindowViewHelper, the guide dialog and its stored flag, and the callbacks the launcher recorded.
 * Each test binds first and follows every panel call with Hosts.idle, so the posted work runs
 * before the asserts. setUp resets the static singletons before it builds Hosts, because every
 * test gets a new application in the same JVM.
 */
package com.vivo.moodcube.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.KeyEvent;

import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.imagecache.PrefsHelper;
import app.wallpaper.preview.PreviewListView;
import pelsalia.ipc.PelsaLia;
import pelsalia.ipc.WindowViewHelper;

/** The launcher's calls on the bound PelsaLiaService, as the launcher makes them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class PelsaLiaServiceTest {
    private Hosts hosts;

    @Before
    public void setUp() throws Exception {
        // These statics outlive a test. Clearing them lets each test start as a new process would,
        // and lets the refused-caller test read instance as null to show that no window was made.
        WindowViewHelper.instance = null;
        PelsaLiaService.binder = null;
        PelsaLiaService.PelsaLiaBinder.callback = null;
        hosts = new Hosts();
    }

    private WindowViewHelper window() {
        return WindowViewHelper.getInstance(hosts.app);
    }

    @Test
    public void launcherOpensThePanelWindowWithAllPanels() throws Exception {
        PelsaLia panel = hosts.bindAsLauncher();
        assertTrue(hosts.launcher.ready);
        panel.setState(false, 0);
        Hosts.idle(1000);
        assertTrue(window().isMainPanelVisible());
        assertNotNull(window().panelView.getWindowToken());
        assertTrue(hosts.launcher.panelShown);
        // The launcher records each callback as text, so this checks that setState reported the
        // panel as shown.
        assertTrue(hosts.launcher.received.contains("onLauncherStateChanged shown=true"));
        for (int id : new int[] {R.id.deform_common_elements_panel, R.id.icon_change_panel, R.id.wallpaper_deform_panel,
                R.id.official_theme_panel, R.id.wallpaper_preview_panel, R.id.double_desktop_panel}) {
            assertNotNull(window().panelView.findViewById(id));
        }
        // setState opens the panel on page 1, while reset opens it on page 0.
        assertEquals(1, window().panelView.panelContainer.getCurrentItem());
    }

    @Test
    public void callerThatIsNotTheLauncherIsRefused() throws Exception {
        // Uid 10077 is mapped to com.example.other and set as the calling uid, so the service sees
        // a caller that is neither LAUNCHER_UID nor the launcher's package.
        PelsaLia panel = hosts.bindAs(10077, "com.example.other");
        panel.setState(false, 0);
        Hosts.idle(1000);
        // ready stays false and no window helper was ever made, so both the callback registration
        // and setState were refused.
        assertFalse(hosts.launcher.ready);
        assertNull(WindowViewHelper.instance);
    }

    @Test
    public void guideShowsOnFirstUseAndItsConfirmStoresTheFlagAndOpensThePanel() throws Exception {
        // Flag 0 means the guide was never confirmed; the confirm button sets it to 1, as asserted
        // below.
        PrefsHelper.setDoubleDialogGuideFlag(0);
        PelsaLia panel = hosts.bindAsLauncher();
        // The true argument marks the double-desktop entrance as shown, which is the case where
        // the guide comes first.
        panel.setState(true, 0);
        Hosts.idle(1000);
        assertTrue(PelsaLiaService.guideDialog.isShowing());
        assertFalse(window().isMainPanelVisible());
        PelsaLiaService.guideDialog.f(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idle(1000);
        assertEquals(1, PrefsHelper.getDoubleDialogGuideFlag(0));
        assertTrue(window().isMainPanelVisible());
        // The flag is kept: the next open skips the guide.
        panel.show();
        Hosts.idle(1000);
        // Cleared so that a null after the next open proves no new guide dialog was made.
        PelsaLiaService.guideDialog = null;
        panel.setState(true, 0);
        Hosts.idle(1000);
        assertNull(PelsaLiaService.guideDialog);
        assertTrue(window().isMainPanelVisible());
    }

    @Test
    public void noGuideWhileTheLauncherLayoutIsDeleted() throws Exception {
        PrefsHelper.setDoubleDialogGuideFlag(0);
        // While this secure setting is 1, the guide is skipped even with flag 0 and setState opens
        // the panel directly.
        Settings.Secure.putInt(hosts.app.getContentResolver(), "operate_delete_launcher_layout", 1);
        PelsaLiaService.guideDialog = null;
        PelsaLia panel = hosts.bindAsLauncher();
        panel.setState(true, 0);
        Hosts.idle(1000);
        assertNull(PelsaLiaService.guideDialog);
        assertTrue(window().isMainPanelVisible());
    }

    @Test
    public void resetOpensOnPageZeroAndShowHidesIt() throws Exception {
        PelsaLia panel = hosts.bindAsLauncher();
        panel.reset();
        Hosts.idle(1000);
        assertTrue(window().isMainPanelVisible());
        assertEquals(0, window().panelView.panelContainer.getCurrentItem());
        // Called while the panel is open, show closes it, and the launcher hears shown=false.
        panel.show();
        Hosts.idle(1000);
        assertFalse(window().isMainPanelVisible());
        assertTrue(hosts.launcher.received.contains("onLauncherStateChanged shown=false"));
    }

    @Test
    public void backKeyScreenOffAndCloseSystemDialogsCloseThePanel() throws Exception {
        PelsaLia panel = hosts.bindAsLauncher();
        panel.setState(false, 0);
        Hosts.idle(1000);
        window().panelView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Hosts.idle(1000);
        assertFalse(window().isMainPanelVisible());

        panel.setState(false, 0);
        Hosts.idle(1000);
        hosts.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Hosts.idle(1000);
        assertFalse(window().isMainPanelVisible());

        panel.setState(false, 0);
        Hosts.idle(1000);
        // A close-system-dialogs broadcast with no reason extra leaves the panel open; the one
        // below with reason homekey closes it.
        hosts.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        Hosts.idle(1000);
        assertTrue("no reason: ignored", window().isMainPanelVisible());
        hosts.app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        Hosts.idle(1000);
        assertFalse(window().isMainPanelVisible());
    }

    @Test
    public void pauseAndResumeReachThePanelAnimations() throws Exception {
        PelsaLia panel = hosts.bindAsLauncher();
        panel.setState(false, 0);
        Hosts.idle(1000);
        PreviewListView previewList = window().panelView.wallpaperPreviewPanel.previewList;
        // snapHelper.enabled reflects the panel's running state: pausePanel turns it off and
        // resumePanel turns it back on, each checked after 100 ms of looper time.
        assertTrue(previewList.snapHelper.enabled);
        panel.pausePanel();
        Hosts.idle(100);
        assertFalse("no exposures are counted while the panel is covered", previewList.snapHelper.enabled);
        panel.resumePanel();
        Hosts.idle(100);
        assertTrue(previewList.snapHelper.enabled);
    }

    @Test
    public void setModeRecordsTheEntrance() throws Exception {
        PrefsHelper.setDoubleDialogGuideFlag(0);
        PelsaLia panel = hosts.bindAsLauncher();
        // setMode stores its argument as the preview position and also sets the guide flag to 1
        // without showing a dialog. Hosts.idle(0) skips the stepping loop and only drains the
        // tasks already due on the main looper.
        panel.setMode(5);
        Hosts.idle(0);
        assertEquals(5, window().getPreviewPosition());
        assertEquals(1, PrefsHelper.getDoubleDialogGuideFlag(0));
        panel.setMode(3);
        Hosts.idle(0);
        assertEquals(3, window().getPreviewPosition());
    }
}
