package com.vivo.moodcube;

import app.pelsalia.util.AutoUpgradeManager;
import app.pelsalia.util.UpgradeManager;

/**
 * Robolectric starts this in place of MoodCubeApplication (its name is "Test" before the app's).
 * Each test gets a new application in the same JVM, so the upgrade singletons of the last test's
 * application are dropped first, as a new process starts without them; then the app's own start
 * runs.
 */
public class TestMoodCubeApplication extends MoodCubeApplication {
    @Override
    public void onCreate() {
        AutoUpgradeManager.instance = null;
        UpgradeManager.sInstance = null;
        super.onCreate();
    }
}
