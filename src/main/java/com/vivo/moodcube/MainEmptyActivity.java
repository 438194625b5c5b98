package com.vivo.moodcube;

import android.app.Activity;

/**
 * The app's entry activity, with no content: the launcher shows or hides its icon
 * (launcher.action.CHANGE_INTERACT_SWITCH names it), and after an upgrade the prompt can make it
 * the default home.
 */
public class MainEmptyActivity extends Activity {
}
