/*
 * Drives the app's self-upgrade end to end under Robolectric against the local upgrade server that
 * UpgradeHost runs. It covers a check tapped on the settings screen, a download that resumes after
 * the server cuts the stream, the "newest version" answer, and background checks reached through
 * the random-check and retry broadcasts. setUp runs before each test and clears the stored offer
 * and the last check time, so a check is always due. tearDown stops the host and restores the
 * default time zone that middayHere changes. Assertions poll with UpgradeHost.waitFor because
 * checks and downloads finish off the test thread.
 */
package app.pelsalia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.BatteryManager;
import android.widget.TextView;

import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;
import com.vivo.moodcube.UpgradeHost;
import com.vivo.moodcube.settings.PelsaLiaSettingsFragment;
import com.vivo.moodcube.settings.PelsaLiaSettingsPreference;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;
import com.vivo.upgrade.server.UpgradeServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.TimeZone;

import app.imagecache.PrefsHelper;

/** The self-upgrade against the upgrade server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class SelfUpgradeTest {
    /**
     * Replaced inside newestVersionSaysSoAndDropsTheStoredOffer; tearDown stops whichever host is
     * current at the end.
     */
    private UpgradeHost host;

    /**
     * Read when JUnit creates the instance for each test, so tearDown can put back the zone the
     * test began with.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        host = new UpgradeHost();
        PrefsHelper.clearSelfUpgradeApkInfo();
        PrefsHelper.setSelfUpgradeLastCheckTime(0L);
    }

    @After
    public void tearDown() {
        host.stop();
        TimeZone.setDefault(zone);
    }

    /** Background checks skip the first minutes of some night hours: make it midday here. */
    private static void middayHere() {
        // Picks the zone whose local hour is 12 now, so the hour stays clear of the skipped night
        // windows. For example, at 20:00 UTC the offset is -8, giving "GMT-8", and at 03:00 UTC it
        // is +9, giving "GMT+9".
        int offset = 12 - ZonedDateTime.now(ZoneOffset.UTC).getHour();
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
    }

    /** The user taps "check for update" on the settings screen. */
    private PelsaLiaSettingsPreference tapCheckForUpdate() throws Exception {
        // Opens the settings activity through its action intent, and setup() takes it to the
        // resumed state before the fragment is looked up.
        PelsaLiaSettingsPreference settings = Robolectric.buildActivity(PelsaLiaSettingsPreference.class,
                new Intent("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY")).setup().get();
        Hosts.idle(300);
        PelsaLiaSettingsFragment list = (PelsaLiaSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        // Calls the click handler on the upgrade preference directly, which starts the same check
        // a tap would.
        list.onPreferenceClick(list.upgradePreference);
        return settings;
    }

    private static boolean dialogShowing() {
        // The latest dialog is null until any dialog has been created, so this check comes before
        // isShowing.
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void newerVersionShowsTheDialogOnTheSettingsScreen() throws Exception {
        PelsaLiaSettingsPreference settings = tapCheckForUpdate();
        assertTrue(UpgradeHost.waitFor(SelfUpgradeTest::dialogShowing, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog belongs to the settings screen, whose window it shows on.
        Context owner = dialog.getContext();
        // Dialog contexts are usually wrappers, such as a ContextThemeWrapper, so the chain is
        // unwrapped down to the Activity.
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) {
            owner = ((ContextWrapper) owner).getBaseContext();
        }
        assertEquals(settings, owner);
        TextView version = dialog.findViewById(R.id.tv_newest_version);
        assertEquals("Version: 2.0", version.getText().toString());
        assertEquals(2, SelfUpgradeUtils.getSelfUpgradeInfo(host.app).getNewVerCode());
        assertTrue(UpgradeHost.waitFor(() -> host.server.reports.contains("10"), 5000));
    }

    @Test
    public void downloadResumesAfterACutAndStartsTheInstaller() throws Exception {
        // The server drops the first response after 200 bytes, so the file holds exactly 200 bytes
        // when the client asks again.
        host.server.cutAfterBytes = 200;
        tapCheckForUpdate();
        assertTrue(UpgradeHost.waitFor(SelfUpgradeTest::dialogShowing, 10000));
        ((com.torviria.widget.dialog.d_2) ShadowDialog.getLatestDialog()).f(DialogInterface.BUTTON_POSITIVE).performClick();
        // The deadline leaves room for both download requests and for the installer to start.
        assertTrue(UpgradeHost.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null, 30000));
        Intent install = shadowOf(host.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets a content URI from the app's provider along with
        // FLAG_GRANT_READ_URI_PERMISSION, not a file path.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.vivo.moodcube.upgrade", install.getData().getAuthority());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The second request took up from where the cut left the file.
        assertTrue(host.server.ranges.toString(), host.server.ranges.contains("bytes=200-"));
        File apk = new File(host.app.getFilesDir(), "Download/upgrade/com.vivo.moodcube.apk");
        // A length equal to the served APK shows that the two pieces joined without a gap or an
        // overlap.
        assertEquals(UpgradeHost.APK.length(), apk.length());
        assertTrue(UpgradeHost.waitFor(() -> SelfUpgradeUtils.getSelfUpgradeInfo(host.app).getApkStatus() == 300, 2000));
    }

    @Test
    public void newestVersionSaysSoAndDropsTheStoredOffer() throws Exception {
        host.stop();
        // This server offers version code 1, so the check ends with no newer version. The stored
        // offer for version 2, planted on the next line, must then be removed.
        host = new UpgradeHost(new UpgradeServerStandIn("com.vivo.moodcube", 1, "1.0", UpgradeHost.APK));
        PrefsHelper.setSelfUpgradeApkInfo("{\"newVerCode\":2,\"newVername\":\"2.0\",\"apkStatus\":100}");
        tapCheckForUpdate();
        assertTrue(UpgradeHost.waitFor(() -> "You have the newest version".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertFalse(dialogShowing());
        assertTrue(UpgradeHost.waitFor(() -> SelfUpgradeUtils.getSelfUpgradeInfo(host.app) == null, 2000));
    }

    @Test
    public void randomAlarmAtADownloadLevelDownloadsThenNotifies() throws Exception {
        // The test expects a server answer at level 2 to lead to a background download with no
        // dialog.
        host.server.level = 2;
        middayHere();
        // The app's start armed the checks: the random alarm reaches them.
        host.app.sendBroadcast(new Intent("com.bbk.launcher2.random.check"));
        assertTrue(UpgradeHost.waitFor(() -> shadowOf(host.app).peekNextStartedActivity() != null, 20000));
        assertEquals("application/vnd.android.package-archive", shadowOf(host.app).getNextStartedActivity().getType());
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        // The next random check is armed again.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        // An RTC alarm is in the schedule again after the check has run.
        assertTrue(alarms.getScheduledAlarms().stream().anyMatch(alarm -> alarm.getType() == AlarmManager.RTC));
    }

    @Test
    public void lowBatteryPutsTheDownloadOffAndTheRetryAlarmCountsItsTries() throws Exception {
        host.server.level = 2;
        // A sticky battery broadcast reports 10 of 100, so the battery reads as 10 percent, and
        // the test expects the download to be put off.
        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 10).putExtra(BatteryManager.EXTRA_SCALE, 100));
        middayHere();
        host.app.sendBroadcast(new Intent("com.bbk.launcher2.random.check"));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
        assertTrue(UpgradeHost.waitFor(() -> retryAlarm(alarms) != null, 10000));
        // The first retry alarm carries try count 1, and the stored status stays at 100 because
        // nothing was downloaded.
        assertEquals(1, retryAlarm(alarms).getIntExtra(SelfUpgradeUtils.SelfUpgradeConstants.RETRY_COUNT, 0));
        assertEquals(100, SelfUpgradeUtils.getSelfUpgradeInfo(host.app).getApkStatus());
        // The alarm fires: the next one carries the second try.
        host.app.sendBroadcast(retryAlarm(alarms));
        Hosts.idle(500);
        assertEquals(2, retryAlarm(alarms).getIntExtra(SelfUpgradeUtils.SelfUpgradeConstants.RETRY_COUNT, 0));
        // No installer started, so the download stayed off on the second try too.
        assertNull(shadowOf(host.app).peekNextStartedActivity());
    }

    private static Intent retryAlarm(ShadowAlarmManager alarms) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Reads the intent saved in the alarm's PendingIntent so it can be matched by action.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if ("com.bbk.updater.selfupgrade_download_check".equals(intent.getAction())) {
                return intent;
            }
        }
        return null;
    }
}
