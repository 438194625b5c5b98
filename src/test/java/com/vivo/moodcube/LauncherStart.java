package com.vivo.moodcube;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: Robolectric is the app's Android host; it creates the app from its manifest. Run it
 * with mvn test -Dtest=LauncherStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {
    @Test
    public void start() {
        System.out.println("Application up: " + RuntimeEnvironment.getApplication().getClass().getName());
    }
}
