/*
 * Tests the upgrade receiver under Robolectric by calling its onReceive directly with a
 * package-replaced broadcast, then reading the result from ShadowDialog. Before each test, setUp
 * puts shared state into a known shape: the receiver's static dialog flag, the overlay permission
 * and the default home activity. Each test then sets the self-upgrade preference and fires
 * broadcasts through replaced.
 */
package com.vivo.moodcube.upgradeopen;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import app.imagecache.PrefsHelper;

/** The prompt to use the upgraded launcher, on the package broadcast the system sends. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The flag is static, so it outlives a single test; resetting it keeps an earlier test's
        // prompt from changing what this one sees.
        UpgradeReceiver.isLauncherDialogShown = false;
        ShadowSettings.setCanDrawOverlays(true);
        // The phone's default home is the launcher.
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = "com.bbk.launcher2";
        home.activityInfo.name = "com.bbk.launcher2.Launcher";
        // Makes the shadow package manager resolve the MAIN/DEFAULT/HOME intent to the launcher.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT).addCategory(Intent.CATEGORY_HOME), home);
    }

    private void replaced(String packageName) {
        // The intent data has the form "package:<name>", e.g. package:com.vivo.moodcube, as the
        // system sends it for a replaced package.
        new UpgradeReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + packageName)));
    }

    @Test
    public void upgradeByTheUserPromptsOnceForOwnPackage() {
        PrefsHelper.setSelfUpgradeLastIsByUser(true);
        replaced("com.example.other");
        assertNull(ShadowDialog.getLatestDialog());
        replaced("com.vivo.moodcube");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        replaced("com.vivo.moodcube");
        // The latest dialog is still the one dismissed above, so "not showing" proves the second
        // broadcast opened no new dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void automaticUpgradeDoesNotPrompt() {
        PrefsHelper.setSelfUpgradeLastIsByUser(false);
        replaced("com.vivo.moodcube");
        assertNull(ShadowDialog.getLatestDialog());
    }
}
