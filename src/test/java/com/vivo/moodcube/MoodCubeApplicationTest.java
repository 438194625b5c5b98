/*
 * Checks that the application Robolectric creates from the manifest is a MoodCubeApplication, and
 * that each of the four static accessors returns that same object.
 */
package com.vivo.moodcube;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoodCubeApplicationTest {
    @Test
    public void manifestApplicationIsReachableThroughStaticAccessors() {
        Application app = RuntimeEnvironment.getApplication();
        // This holds for the TestMoodCubeApplication that Robolectric starts, because instanceof
        // also accepts subclasses.
        assertTrue(app instanceof MoodCubeApplication);
        assertSame(app, MoodCubeApplication.getInstance());
        assertSame(app, MoodCubeApplication.a());
        assertSame(app, MoodCubeApplication.getAppContext());
        assertSame(app, MoodCubeApplication.getContext());
    }
}
