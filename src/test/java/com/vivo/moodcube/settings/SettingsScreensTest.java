/*
 * Tests start the settings screens from their intent actions, tap rows of the preference list by
 * key, and check what leaves the screen: launcher messages, started activities and stored
 * preferences. The start helper resolves an action through the package manager and builds
 * whichever activity the manifest declares for it. The row helper maps a preference key to the
 * view the list has bound for it. After each setup or tap the tests wait with Hosts.idle, so that
 * posted work has run before they assert. The last test then opens the panel window through Hosts,
 * to see the stored switch take effect there.
 */
package com.vivo.moodcube.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bbk.launcher2.LauncherStandIn;
import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.WallPaperDeformPanel;
import com.vivo.moodcube.ui.welravex.WelravexContainerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

import app.imagecache.PrefsHelper;
import pelsalia.ipc.WindowViewHelper;
import settings.fragment.SettingsFragment;

/** The settings screens, started by their actions as the launcher and the Settings app do. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class SettingsScreensTest {
    /**
     * The Robolectric application; each test reads and writes settings and preferences through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @SuppressWarnings("unchecked")
    private <T extends Activity> T start(String action) throws Exception {
        Intent intent = new Intent(action);
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        T activity = Robolectric.buildActivity((Class<T>) Class.forName(target.activityInfo.name), intent).setup().get();
        Hosts.idle(300);
        return activity;
    }

    /**
     * The key becomes an adapter position, then the bound holder's itemView;
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so only rows
     * on the 800dp-tall screen can be reached this way.
     */
    static View row(SettingsFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static PelsaLiaSettingsFragment fragmentOf(PelsaLiaSettingsPreference settings) {
        // The fragment is looked up by its container id, not by tag.
        return (PelsaLiaSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
    }

    @Test
    public void uncheckingHideIconTellsTheLauncherToShowTheIconAndTheScreenKeepsIt() throws Exception {
        // The launcher keeps the icon hidden (0), so the box reads checked.
        Settings.System.putInt(app.getContentResolver(), "pref_show_deform", 0);
        // Built before the screen, so its received list already exists when the click sends the
        // change.
        LauncherStandIn launcher = new LauncherStandIn(app);
        ActivityController<PelsaLiaSettingsPreference> screen = Robolectric.buildActivity(PelsaLiaSettingsPreference.class,
                new Intent("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY")).setup();
        Hosts.idle(300);
        PelsaLiaSettingsFragment list = fragmentOf(screen.get());
        assertTrue(list.hideIconPreference.isChecked());
        // The tap turns the checked box to unchecked, which should flip the stored 0 (hidden) to
        // show.
        row(list, "pref_hide_icon").performClick();
        Hosts.idle(300);
        // switch_value=1 is the opposite of the 0 stored above; the received list doubles as the
        // failure message.
        assertTrue(launcher.received.toString(), launcher.received.contains(
                "CHANGE_INTERACT_SWITCH com.vivo.moodcube/com.vivo.moodcube.MainEmptyActivity switch_value=1"));
        // The activity it names is the app's own.
        assertNotNull(app.getPackageManager().getActivityInfo(
                new ComponentName("com.vivo.moodcube", "com.vivo.moodcube.MainEmptyActivity"), 0));
        // A pause and resume cycle runs through the activity; the box must still read unchecked
        // afterwards, not fall back to the earlier setting.
        screen.pause().resume();
        assertFalse(list.hideIconPreference.isChecked());
    }

    @Test
    public void functionManagerRowOpensTheSecondScreenAndBackCloses() throws Exception {
        PelsaLiaSettingsPreference settings = start("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        // The tap only records an intent in the shadow; getNextStartedActivity takes the first one
        // recorded.
        row(fragmentOf(settings), "pref_function_manager").performClick();
        assertEquals(PelsaLiaFunctionManagerPreference.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        ArrayList<View> back = new ArrayList<>();
        // The back control is found by its content description, the screen title joined to the
        // back string with a comma; if nothing matches, back.get(0) throws
        // IndexOutOfBoundsException.
        settings.toolbar.findViewsWithText(back, settings.getTitle() + "," + settings.getString(R.string.speech_text_back),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        back.get(0).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void listPulledUpShowsTheTitleDivider() throws Exception {
        PelsaLiaSettingsPreference settings = start("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        // The divider is a private field of the toolbar, so it is read by reflection under that
        // exact name.
        View divider = ReflectionHelpers.getField(settings.toolbar, "divider");
        assertEquals(View.INVISIBLE, divider.getVisibility());
        View list = settings.recyclerView;
        long now = SystemClock.uptimeMillis();
        // A finger goes down at y=600, then ten moves run from y=560 to y=200 in 40 px steps, a
        // 400 px upward drag; the event time now+600-y grows from now+40 to now+400 as y falls.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        for (int y = 560; y >= 200; y -= 40) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now + 600 - y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // A negative translation means the list itself was pulled up, not just scrolled.
        assertTrue(list.getTranslationY() < 0);
        assertEquals(View.VISIBLE, divider.getVisibility());
    }

    @Test
    public void filingFooterOpensItsAddress() throws Exception {
        PelsaLiaSettingsPreference settings = start("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        settings.findViewById(R.id.settings_ipc_line).performClick();
        // The footer tap must start a plain view intent on the filing address, not an activity of
        // the app.
        Intent view = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://beian.miit.gov.cn/", view.getDataString());
    }

    @Test
    public void wallpaperStyleSwitchTurnsThePanelsStylesOff() throws Exception {
        // Stored off before the screen opens, in the file PrefsHelper names (its context may be an
        // earlier test's application): the screen opens off, and two taps turn it on and off.
        app.getSharedPreferences("com.vivo.moodcube.prefs", 0).edit().putBoolean("pref_wallpaper_style", false).commit();
        PelsaLiaFunctionManagerPreference functions = start("com.vivo.moodcube.PELSALIA_FUNCTION_MANAGER_ACTIVITY");
        PelsaLiaFunctionManagerFragment list = (PelsaLiaFunctionManagerFragment)
                functions.getSupportFragmentManager().findFragmentById(R.id.funciton_manager_fragment);
        assertFalse(list.wallpaperStylePref.isChecked());
        row(list, "pref_wallpaper_style").performClick();
        // PrefsHelper reads the same preference file, so each tap must be visible through it
        // straight away.
        assertTrue(PrefsHelper.isPrefWallpaperStyle());
        row(list, "pref_wallpaper_style").performClick();
        assertFalse(PrefsHelper.isPrefWallpaperStyle());
        // The switch itself is kept where PrefsHelper keeps it, so the screen opens on that value.
        assertFalse(app.getSharedPreferences("com.vivo.moodcube.prefs", 0).getBoolean("pref_wallpaper_style", true));
        // The launcher opens the panel: the wallpaper styles give way to the forbidden view.
        WindowViewHelper.instance = null;
        PelsaLiaService.binder = null;
        Hosts hosts = new Hosts();
        PrefsHelper.setDoubleDialogGuideFlag(1);
        // setState(true, 0) opens the panel as the launcher would; 1500 ms gives its window time
        // to build.
        hosts.bindAsLauncher().setState(true, 0);
        Hosts.idle(1500);
        WelravexContainerView panel = WindowViewHelper.getInstance(app).getPanelView();
        WallPaperDeformPanel wallpaper = panel.findViewById(R.id.wallpaper_deform_panel);
        // GONE, not INVISIBLE, so the wallpaper styles also take no room in the panel.
        assertEquals(View.GONE, wallpaper.rootLayout.getVisibility());
    }
}
