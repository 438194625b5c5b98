/*
 * Shows the function manager settings screen and forwards its two wallpaper checkbox switches to
 * PrefsHelper. onCreate points the preference manager at the shared preferences file and inflates
 * the XML. onResume then finds the wallpaper group and both checkboxes and registers this fragment
 * as their change listener. onPreferenceChange writes each new value through the matching
 * PrefsHelper setter.
 */
package com.vivo.moodcube.settings;

import app.imagecache.DensityUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import settings.fragment.SettingsFragment;

import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.VPreference;

import com.vivo.moodcube.R;

public class PelsaLiaFunctionManagerFragment extends SettingsFragment implements Preference.OnPreferenceChangeListener {

    public CheckBoxPreference wallpaperStylePref;
    public CheckBoxPreference switchWallpaperPref;

    public final void bindWallpaperPreferences() {
        // The casts and the setter calls throw if a key is missing from
        // function_manager_preferences or maps to another preference type.
        VPreference category = (VPreference) getPreferenceManager().findPreference(
                "pref_wallpaper_group");
        // 14 dp is converted to pixels and applied as both the start and end margin of the group.
        int marginHorizontal = DensityUtils.dpToPx(14.0F);
        category.setMarginStartAndEnd(marginHorizontal);
        wallpaperStylePref = (CheckBoxPreference) getPreferenceManager().findPreference("pref_wallpaper_style");
        wallpaperStylePref.setOnPreferenceChangeListener(this);
        switchWallpaperPref = (CheckBoxPreference) getPreferenceManager().findPreference("pref_switch_wallpaper");
        switchWallpaperPref.setOnPreferenceChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        PelsaLiaLog.debug("PelsaLiaFunctionManagerFragment", "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelsaLiaLog.debug("PelsaLiaFunctionManagerFragment", "onCreate");
        // The switches are stored where PrefsHelper reads them, under the same keys.
        getPreferenceManager().setSharedPreferencesName("com.vivo.moodcube.prefs");
        // Must follow setSharedPreferencesName so the inflated checkboxes read and write that
        // file.
        addPreferencesFromResource(R.xml.function_manager_preferences);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        String key = preference.getKey();
        // The cast holds because the listener is registered only on the two CheckBoxPreferences,
        // which deliver Boolean values.
        boolean value = (boolean) newValue;
        PelsaLiaLog.debug("PelsaLiaFunctionManagerFragment", "onPreferenceChange, key = " + key + " value =" + value);
        if (key == null) {
            return false;
        }
        // Other keys match no case and still fall through to return true.
        switch (key) {
            case "pref_wallpaper_style":
                PrefsHelper.setPrefWallpaperStyle(value);
                break;
            case "pref_switch_wallpaper":
                PrefsHelper.setPrefSwitchWallpaper(value);
                break;
        }
        // Returning true lets the checkbox store and show the new value; false would reject the
        // change.
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume; registering the listener again replaces the previous one, so
        // callbacks are not doubled.
        bindWallpaperPreferences();
    }
}
