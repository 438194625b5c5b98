// Stand-in for the launcher (com.bbk.launcher2): binds the panel as the launcher does, records each callback, keeps the launcher's state and persists its icon settings and the app-icon switch.
package com.bbk.launcher2;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.os.RemoteException;
import android.provider.Settings;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import pelsalia.ipc.PelsaLia;
import pelsalia.ipc.PelsaLiaCallback;

/**
 * The panel's callbacks arrive here. Each one becomes a readable line in {@link #received} (also
 * printed); the icon style, shape, size, exquisite style and title visibility go to the settings
 * the panel reads on its next open, everything else is kept in the fields below. It also hears
 * the settings screen's launcher.action.CHANGE_INTERACT_SWITCH and keeps its switch_value (1 shows
 * the app icon, 0 hides it) in Settings.System pref_show_deform, where the screen reads it back.
 */
public class LauncherStandIn extends PelsaLiaCallback.Stub {
    public static final String PACKAGE_NAME = "com.bbk.launcher2";
    /** The service the launcher binds, by component. */
    public static final ComponentName PANEL_SERVICE =
            new ComponentName("com.vivo.moodcube", "com.vivo.moodcube.launcher.PelsaLiaService");

    public final List<String> received = new CopyOnWriteArrayList<>();
    public volatile boolean ready;
    public volatile boolean panelShown;
    public volatile int[] themeColors;
    public volatile boolean refreshDesktop;
    public volatile boolean themeApplied;
    /** The simple-colour slot; -1 until the panel reports one. */
    public volatile int colorPosition = -1;
    /** The theme's icon style, shape and size as last synced. */
    public volatile int[] themeIconStyle;

    private final ContentResolver resolver;

    public LauncherStandIn(Context context) {
        this.resolver = context.getContentResolver();
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int value = intent.getIntExtra("switch_value", 1);
                Settings.System.putInt(resolver, "pref_show_deform", value);
                record("CHANGE_INTERACT_SWITCH " + intent.getStringExtra("packageName") + "/"
                        + intent.getStringExtra("className") + " switch_value=" + value);
            }
        }, new IntentFilter("launcher.action.CHANGE_INTERACT_SWITCH"), Context.RECEIVER_EXPORTED);
    }

    /**
     * Registers this callback on the bound panel service and returns the panel for the launcher's
     * calls (setState, show, reset, setMode, ...). The calls go through the binder's transact, so
     * the service's caller check sees them as it would a call from another process.
     */
    public PelsaLia connect(IBinder service) throws RemoteException {
        PelsaLia panel = new PelsaLia.PelsaLiaStub.Proxy(service);
        panel.registerCallback(this);
        return panel;
    }

    private void record(String line) {
        received.add(line);
        System.out.println("launcher <- " + line);
    }

    @Override
    public void onReady() {
        ready = true;
        record("onReady");
    }

    @Override
    public void onLauncherStateChanged(boolean shown) {
        panelShown = shown;
        record("onLauncherStateChanged shown=" + shown);
    }

    @Override
    public void syncThemeIconStyle(int style, int shape, int size, int oldStyle, int oldShape, int oldSize) {
        themeIconStyle = new int[]{style, shape, size};
        record("syncThemeIconStyle style=" + style + " shape=" + shape + " size=" + size
                + " (panel: " + oldStyle + "," + oldShape + "," + oldSize + ")");
    }

    @Override
    public void onBoundsChanged(int style, int shape, int size, int exquisiteStyle,
            int oldStyle, int oldShape, int oldSize, int oldExquisiteStyle) {
        Settings.System.putInt(resolver, "theme_icons_style_explore", style);
        Settings.System.putInt(resolver, "explore_theme_icons_radius_style", shape);
        Settings.Secure.putInt(resolver, "deform_icons_size", size);
        Settings.System.putInt(resolver, "deform_icons_size_explore", size);
        Settings.System.putInt(resolver, "theme_exquisite_style_explore", exquisiteStyle);
        record("onBoundsChanged style=" + style + " shape=" + shape + " size=" + size
                + " exquisite=" + exquisiteStyle + " (was " + oldStyle + "," + oldShape + ","
                + oldSize + "," + oldExquisiteStyle + ")");
    }

    @Override
    public void onSizeChanged(int showTitle, int lastShowTitle) {
        Settings.System.putInt(resolver, "item_icon_title_show", showTitle);
        record("onSizeChanged showTitle=" + showTitle + " (was " + lastShowTitle + ")");
    }

    @Override
    public void onPositionChanged(int position, int lastPosition) {
        colorPosition = position;
        record("onPositionChanged position=" + position + " (was " + lastPosition + ")");
    }

    @Override
    public void setThemeColors(int color1, int color2, int color3, int oldColor1, int oldColor2, int oldColor3) {
        themeColors = new int[]{color1, color2, color3};
        record(String.format("setThemeColors #%08x #%08x #%08x (was #%08x #%08x #%08x)",
                color1, color2, color3, oldColor1, oldColor2, oldColor3));
    }

    @Override
    public void setRefreshDesktop(boolean refresh) {
        refreshDesktop = refresh;
        record("setRefreshDesktop refresh=" + refresh);
    }

    @Override
    public void onApplyThemeResponse(boolean applied) {
        themeApplied = applied;
        record("onApplyThemeResponse applied=" + applied);
    }
}
