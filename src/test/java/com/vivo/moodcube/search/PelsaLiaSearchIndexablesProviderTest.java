package com.vivo.moodcube.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;

import com.vivo.moodcube.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The system Settings app's queries, as it makes them through a ContentResolver. */
@RunWith(RobolectricTestRunner.class)
public class PelsaLiaSearchIndexablesProviderTest {
    private static final String AUTHORITY = "com.vivo.moodcube.search";
    private ContentResolver resolver;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(PelsaLiaSearchIndexablesProvider.class);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
    }

    private Cursor query(String path) {
        return resolver.query(Uri.parse("content://" + AUTHORITY + "/settings/" + path), null, null, null, null);
    }

    @Test
    public void xmlResourcesListBothScreensWithTheHierarchyOfTheFirst() {
        Cursor c = query("indexables_xml_res");
        assertEquals(2, c.getCount());
        c.moveToFirst();
        assertEquals(R.xml.settings_preferences, c.getInt(c.getColumnIndexOrThrow("xmlResId")));
        assertEquals("com.vivo.moodcube.settings.PelsaLiaSettingsPreference", c.getString(c.getColumnIndexOrThrow("className")));
        assertEquals("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY", c.getString(c.getColumnIndexOrThrow("intentAction")));
        assertEquals("com.vivo.moodcube", c.getString(c.getColumnIndexOrThrow("intentTargetPackage")));
        assertEquals(-2505, c.getInt(c.getColumnIndexOrThrow("rank")));
        // The first screen's hierarchy text at column 7 names the function-manager class and its
        // action, which places the second screen under the first. The second row has no hierarchy,
        // so its column 7 is null.
        String hierarchy = c.getString(7);
        assertTrue(hierarchy, hierarchy.contains("com.vivo.moodcube.settings.PelsaLiaFunctionManagerPreference"));
        assertTrue(hierarchy, hierarchy.contains("com.vivo.moodcube.PELSALIA_FUNCTION_MANAGER_ACTIVITY"));
        c.moveToNext();
        assertEquals(R.xml.function_manager_preferences, c.getInt(c.getColumnIndexOrThrow("xmlResId")));
        assertEquals("com.vivo.moodcube.PELSALIA_FUNCTION_MANAGER_ACTIVITY", c.getString(c.getColumnIndexOrThrow("intentAction")));
        assertNull(c.getString(7));
    }

    @Test
    public void nonIndexableKeysOnlyInSimpleStyle() {
        // With system_simple_style unset the cursor is empty; once it is set to 1, six keys come
        // back, and the list comparison checks their order too.
        assertEquals(0, query("non_indexables_key").getCount());
        Settings.Secure.putInt(resolver, "system_simple_style", 1);
        Cursor c = query("non_indexables_key");
        List<String> keys = new ArrayList<>();
        while (c.moveToNext()) {
            keys.add(c.getString(0));
        }
        assertEquals(List.of("pref_pelsalia_settings", "pref_hide_icon", "pref_function_manager",
                "pref_key_upgrade", "pref_wallpaper_style", "pref_switch_wallpaper"), keys);
    }

    @Test
    public void siteMapPutsTheSettingsUnderTheLauncherAndRawDataIsEmpty() {
        // There is exactly one pair: the launcher's other-settings page is the parent of the
        // settings screen, with a null parent title and the app's pelsalia_name string as the
        // child title.
        Cursor c = query("site_map_pairs");
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("com.bbk.launcher2.settings.othersettings.LauncherOtherSettingsPreference",
                c.getString(c.getColumnIndexOrThrow("parent_class")));
        assertEquals("com.vivo.moodcube.settings.PelsaLiaSettingsPreference", c.getString(c.getColumnIndexOrThrow("child_class")));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.pelsalia_name),
                c.getString(c.getColumnIndexOrThrow("child_title")));
        assertNull(c.getString(c.getColumnIndexOrThrow("parent_title")));
        // The raw path returns no rows.
        assertEquals(0, query("indexables_raw").getCount());
    }
}
