package com.vivo.moodcube.settings;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.moodcube.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import settings.fragment.SettingsFragment;

/**
 * Settings screen for the function manager. It hosts a PelsaLiaFunctionManagerFragment and passes
 * that fragment's list to the shared toolbar and scroll handling.
 */
public class PelsaLiaFunctionManagerPreference extends BasePreferenceActivity {

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pelsalia_function_manager);
        VToolbar toolbar = findViewById(R.id.settings_title);
        // The layout must hold a PelsaLiaFunctionManagerFragment under this id. Any other fragment
        // type makes the cast throw, and a missing one fails on recyclerView below.
        SettingsFragment settingsFragment = (PelsaLiaFunctionManagerFragment) getSupportFragmentManager().findFragmentById(R.id.funciton_manager_fragment);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.settings_nested);
        RelativeLayout rl_function_manager = findViewById(R.id.mood_cube_funciton_rl);
        applyCardBackground(rl_function_manager);
        setToolbar(toolbar);
        setNestedScrollLayout(nestedScrollLayout);
        setRecyclerView(settingsFragment.recyclerView);
        setupScrollListeners();
        setupNavigationBack();

        setTitle(getTitle());
    }

}
