/*
 * Builds the main settings list from R.xml.settings_preferences and re-wires its rows on every
 * resume: a checkbox that sends a launcher icon-switch broadcast, a row that opens the function
 * manager screen, and an upgrade row. bindPreferences finds each row by key, attaches this
 * fragment as a click or change listener, syncs the checkbox from a system setting and refreshes
 * the upgrade row's summary and badge. updateUpgradeStatus is also where upgradeCallback is
 * created, and checkUpgrade hands that callback to UpgradeManager, so an upgrade check depends on
 * a bind having run first.
 */
package com.vivo.moodcube.settings;

import app.imagecache.DensityUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.VCodeReport;
import app.pelsalia.util.AutoUpgradeManager;
import app.pelsalia.util.CommonUtils;
import app.pelsalia.util.SelfUpgradeUtils;
import app.pelsalia.util.UpgradeManager;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.VPreference;

import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;

import settings.fragment.SettingsFragment;

public class PelsaLiaSettingsFragment extends SettingsFragment
        implements Preference.OnPreferenceChangeListener, Preference.OnPreferenceClickListener {
    /**
     * These row fields are reassigned by bindPreferences on each resume and stay null when the XML
     * has no row with the matching key.
     */
    public UpgradePreference upgradePreference;
    /**
     * Created lazily on the first check start and then kept for the life of the fragment.
     */
    public VProgressBar progressBar;
    public PreferenceScreen functionManagerScreen;
    public CheckBoxPreference hideIconPreference;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onActivityCreated");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onCreate");
        // Rows are inflated once per creation, but their listeners are attached later, in
        // onResume.
        addPreferencesFromResource(R.xml.settings_preferences);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onDestroy...");
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String key = preference.getKey();
        final boolean value = (Boolean) newValue;
        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onPreferenceChange, key = " + key + " value =" + value);
        if (key == null) {
            return false;
        }
        switch (key) {
            case "pref_hide_icon":
                // For example, checking the box (value true) sends switch_value 0 and reports "1",
                // while unchecking sends 1 and reports "0".
                Intent intent = new Intent("launcher.action.CHANGE_INTERACT_SWITCH");
                intent.putExtra("packageName", "com.vivo.moodcube");
                intent.putExtra("className", "com.vivo.moodcube.MainEmptyActivity");
                intent.putExtra("switch_value", value ? 0 : 1); // 显示 1, 不显示 0
                MoodCubeApplication.getAppContext().sendBroadcast(intent);
                VCodeReport.reportButtonCheck("1", value ? "1" : "0");
        }
        return true;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final String key = preference.getKey();
        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "key = " + key);
        // A null key would throw here, because unlike onPreferenceChange there is no null check;
        // only the two keyed rows in bindPreferences register this listener.
        switch (key){
            case "pref_key_upgrade":
                if (upgradePreference != null) {
                    // Passes checkFromSettings as false, and progress events go to the callback
                    // built in updateUpgradeStatus.
                    checkUpgrade(false);
                }
                break;
            case "pref_function_manager":
                if (getActivity() != null) {
                    // A failed launch is only logged, and the user stays on this screen.
                    try {
                        Intent intent =new Intent(getActivity(), PelsaLiaFunctionManagerPreference.class);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onPreferenceClick startActivity e: ", e);
                    }
                }
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Binding again on every resume re-reads the checkbox state and the upgrade badge, so
        // changes made elsewhere show when the user returns.
        bindPreferences();
    }

    private void bindPreferences() {
        VPreference categoryPreference = (VPreference) getPreferenceManager().findPreference("pref_pelsalia_settings_group");
        if (categoryPreference != null) {
            categoryPreference.setMarginStartAndEnd(DensityUtils.dpToPx(14.0F));
        }

        functionManagerScreen = (PreferenceScreen) getPreferenceManager().findPreference("pref_function_manager");
        // Attaching only when no click listener is set keeps the first listener across resumes,
        // including one set somewhere else.
        if (functionManagerScreen != null && functionManagerScreen.getOnPreferenceClickListener() == null) {
            functionManagerScreen.setOnPreferenceClickListener(this);
        }
        hideIconPreference = (CheckBoxPreference) getPreferenceManager().findPreference("pref_hide_icon");
        if (hideIconPreference != null) {
            // Unlike the click listeners, the change listener is set again on every bind.
            hideIconPreference.setOnPreferenceChangeListener(this);
        }
        // Position 0 is ignored for this key; it is read only for the widget key.
        updateCheckedState(hideIconPreference, "pref_hide_icon", 0);

        upgradePreference = (UpgradePreference) getPreferenceManager().findPreference("pref_key_upgrade");
        if (upgradePreference != null && upgradePreference.getOnPreferenceClickListener() == null) {
            upgradePreference.setOnPreferenceClickListener(this);
        }

        updateUpgradeStatus();
    }

    public final CharSequence getVersionText() {
        return "V" + CommonUtils.getVersionString(false);
    }

    /**
     * position picks which widget's auto-download flag is read for the wlan key; a null key or row
     * leaves the state unchanged.
     */
    public final void updateCheckedState(CheckBoxPreference preference, String key, int position) {
        if (key == null || preference == null) {
            return;
        }
        switch (key) {
            // for widget wlan upgrade
            case "pref_wlan_widget_upgrade":
                preference.setChecked(PrefsHelper.getWidgetAutoDownload(position) == 1);
                break;
            case "pref_hide_icon":
                // A missing system setting defaults to 1, and only 0 checks the box, so a device
                // that has never written pref_show_deform shows the box unchecked.
                int value = Settings.System.getInt(MoodCubeApplication.getAppContext().getContentResolver(), "pref_show_deform", 1);
                PelsaLiaLog.debug("LauncherOtherSettingsFragment", "onPreferenceChange, key = pref_hide_icon value =" + value);
                preference.setChecked(value == 0);
                break;
        }
    }

    public final void updateUpgradeStatus() {
        if (upgradePreference != null) {
            upgradePreference.setSummary(getVersionText());
            final SelfUpgradeInfo selfUpgradeInfo = SelfUpgradeUtils.getSelfUpgradeInfo(MoodCubeApplication.getAppContext());
            PelsaLiaLog.debug("LauncherOtherSettingsFragment", "updateFromLastCheckUpgrade...selfUpgradeInfo=" + selfUpgradeInfo);
            // The badge is only ever turned on here: it needs a recorded new version name and an
            // apk status other than 300. The row keeps it until it is bound anew.
            if (selfUpgradeInfo != null && selfUpgradeInfo.getNewVername() != null &&
                    selfUpgradeInfo.getApkStatus() != 300) {
                upgradePreference.onUpdateAvailable(true);
            }
        }
        // The callback is built once per fragment and reused by later checks. Its methods use
        // upgradePreference directly, so they rely on the upgrade row being present.
        if (upgradeCallback == null) {
            upgradeCallback =  new UpgradeManager.UpgradeCallback(){
                @Override
                public void onCheckStarted() {
                    // The row shows its spinner in place of the version while checking. The
                    // summary is cleared meanwhile and restored when the check finishes.
                    if (progressBar == null) {
                        progressBar = new VProgressBar(MoodCubeApplication.getAppContext().getApplicationContext());
                    }
                    upgradePreference.onCheckStarted();
                    upgradePreference.setSummary(null);
                }

                @Override
                public void onCheckFinished() {
                    upgradePreference.onCheckFinished();
                    upgradePreference.setSummary(getVersionText());
                }

                @Override
                public void onUpdateAvailable(boolean hasUpdate) {
                    // The checker's result goes straight to the row, so a false result can clear a
                    // badge that was set during bind.
                    upgradePreference.onUpdateAvailable(hasUpdate);
                }
            };
        }
    }

    /**
     * Stays null until updateUpgradeStatus runs from bindPreferences.
     */
    public UpgradeManager.UpgradeCallback upgradeCallback;

    /**
     * AutoUpgradeManager registration runs before every check, not just the first one.
     */
    public void checkUpgrade(boolean checkFromSettings) {
        AutoUpgradeManager.getInstance().register();
        // The upgrade dialog shows on this screen, so it is built on the activity.
        UpgradeManager.getInstance().checkSelfUpgrade(getActivity(), 0, upgradeCallback, checkFromSettings);
    }

}
