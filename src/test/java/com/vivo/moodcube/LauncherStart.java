package com.vivo.moodcube;

import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import androidx.preference.PreferenceGroupAdapter;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import com.torviria.widget.dialog.d_2;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.settings.PelsaLiaFunctionManagerPreference;
import com.vivo.moodcube.settings.PelsaLiaSettingsFragment;
import com.vivo.moodcube.settings.PelsaLiaSettingsPreference;

import pelsalia.ipc.PelsaLia;
import pelsalia.ipc.WindowViewHelper;

/**
 * The start: does the launcher's part and no more. Robolectric hosts the app; the stand-ins of the
 * other programs are wired in; the launcher binds PelsaLiaService, registers its callback (each
 * callback prints a line "launcher <- ...") and opens the panel with setState. Each window shown is
 * written to target/screens/*.png. Run it with mvn test -Dtest=LauncherStart (see README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws Exception {
        Hosts hosts = new Hosts();
        PelsaLia panel = hosts.bindAsLauncher();
        // First use with the double-desktop entrance shown: the guide dialog comes first, and its
        // confirm button stores the guide flag and opens the panel.
        panel.setState(true, 0);
        Hosts.idle(1000);
        d_2 guide = PelsaLiaService.guideDialog;
        screenshot(guide.getWindow().getDecorView(), "guide_dialog");
        guide.f(DialogInterface.BUTTON_POSITIVE).performClick();
        // The lists load and the wallpaper carousel slides to the applied wallpaper.
        Hosts.idle(3000);
        WindowViewHelper window = WindowViewHelper.getInstance(hosts.app);
        screenshot(window.panelView, "panel_page1");
        window.panelView.panelContainer.setCurrentItem(0, false);
        Hosts.idle(1000);
        screenshot(window.panelView, "panel_page0");
        screenshot(window.previewLayout, "panel_page0_preview");
        panel.show();
        Hosts.idle(1000);
        System.out.println("launcher heard: " + hosts.launcher.received);
    }

    /**
     * The launcher's "other settings" page: it starts the settings screen by its action, opens
     * the function manager from its row, and taps "check for update" against the upgrade server
     * stand-in, whose dialog offers version 2.
     */
    @Test
    public void settings() throws Exception {
        UpgradeHost upgrade = new UpgradeHost();
        Intent intent = new Intent("com.vivo.moodcube.PELSALIA_SETTINGS_ACTIVITY");
        ResolveInfo target = upgrade.app.getPackageManager().resolveActivity(intent, 0);
        System.out.println("launcher -> " + intent.getAction() + " -> " + target.activityInfo.name);
        PelsaLiaSettingsPreference settings = Robolectric.buildActivity(PelsaLiaSettingsPreference.class, intent).setup().get();
        Hosts.idle(500);
        screenshot(settings.getWindow().getDecorView(), "settings");
        PelsaLiaSettingsFragment list = (PelsaLiaSettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        row(list, "pref_function_manager").performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        System.out.println("settings -> " + started.getComponent().getClassName());
        PelsaLiaFunctionManagerPreference functions = Robolectric.buildActivity(PelsaLiaFunctionManagerPreference.class, started).setup().get();
        Hosts.idle(500);
        screenshot(functions.getWindow().getDecorView(), "function_manager");
        row(list, "pref_key_upgrade").performClick();
        UpgradeHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000);
        screenshot(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "upgrade_dialog");
        // "Ignore": the row keeps the new-version mark.
        ((d_2) ShadowDialog.getLatestDialog()).f(DialogInterface.BUTTON_NEGATIVE).performClick();
        Hosts.idle(500);
        screenshot(settings.getWindow().getDecorView(), "settings_new_version");
        System.out.println("upgrade server heard: " + upgrade.server.reports);
        upgrade.stop();
    }

    private static View row(PelsaLiaSettingsFragment fragment, String key) {
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void screenshot(View view, String name) throws Exception {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            int w = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
            int h = View.MeasureSpec.makeMeasureSpec(view.getResources().getDisplayMetrics().heightPixels, View.MeasureSpec.AT_MOST);
            view.measure(w, h);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("window " + name + " -> target/screens/" + name + ".png (" + view.getWidth() + "x" + view.getHeight() + ")");
    }
}
