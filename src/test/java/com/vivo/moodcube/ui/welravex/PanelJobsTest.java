/*
 * Tests drive the panel window as a user would, then check what the other parties recorded: the
 * launcher, the welravex side, the theme store, behaviour wallpapers, or started intents. setUp
 * clears the shared singletons, binds a fresh Hosts as the launcher and opens the panel; the tests
 * then act on the container it yields. Each step is followed by Hosts.idle or Hosts.idleUntil, so
 * posted and delayed work runs before the checks. exits() surrounds steps that end the process,
 * and reopen() shows and opens the panel again to test what it restores. heard() matches launcher
 * lines by prefix.
 */
package com.vivo.moodcube.ui.welravex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.moodcube.Hosts;
import com.vivo.moodcube.R;
import com.torviria.widget.dialog.d_2;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.livewallpaper.behavior.BehaviorWallpaperStandIn;
import com.vivo.moodcube.launcher.PelsaLiaService;
import com.vivo.moodcube.ui.welravex.colorstyle.MaterialColorModel;
import com.vivo.moodcube.ui.welravex.commonelements.CommonElementsPanel;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.security.Permission;

import app.deform.ColorItem;
import app.imagecache.PrefsHelper;
import app.theme.ThemeUtils;
import app.valrilor.ResPlatManager;
import app.valrilor.WallpaperValriLorManager;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import app.wallpaper.preview.WallpaperDataManager;
import pelsalia.ipc.WindowViewHelper;
import util.WeatherContract;

/** What the panels do for the user, in the panel window the launcher opened. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
public class PanelJobsTest {
    /**
     * A fresh set of hosts for each test, built in setUp; its recorders collect what the panel
     * sends out.
     */
    private Hosts hosts;
    /**
     * The panel's root view, taken only after the panel has opened.
     */
    private WelravexContainerView container;

    @Before
    public void setUp() throws Exception {
        // Each of these singletons would otherwise keep a service or data from an earlier test;
        // nulling them lets this test's Hosts build new ones.
        WindowViewHelper.instance = null;
        PelsaLiaService.binder = null;
        // The wallpaper-style manager stays bound to an earlier test's service otherwise.
        ReflectionHelpers.setStaticField(DeformWallpaperStyleManager.class, "mInstance", null);
        WallpaperDataManager.instance = null;
        ResPlatManager.instance = null;
        hosts = new Hosts();
        // Stored before the launcher binds, so the panel sees it when it opens.
        PrefsHelper.setDoubleDialogGuideFlag(1);
        hosts.bindAsLauncher().setState(true, 0);
        Hosts.idle(1500);
        // Read after the 1500 ms idle; earlier, the panel view may not have been built yet.
        container = WindowViewHelper.getInstance(hosts.app).getPanelView();
    }

    private boolean heard(String start) {
        // Prefix match over every line the launcher received; an empty list gives false.
        return hosts.launcher.received.stream().anyMatch(line -> line.startsWith(start));
    }

    /** Runs a step that ends the process (the launcher restarts the app); the exit is kept back. */
    private boolean exits(Runnable step) {
        // Kept so that finally can put it back; otherwise every later System.exit in the JVM would
        // keep throwing.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            // Allowing every other permission check means only the exit is intercepted.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // The exception unwinds out of System.exit, so the process keeps running and the
                // test can go on.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // The idle is inside the try, so an exit from posted work also counts; any
            // SecurityException from the step or the idle returns true, and finishing both without
            // one returns false.
            step.run();
            Hosts.idle(1500);
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void iconSizeSliderTellsTheLauncher() {
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        // Level 2 with the icon-size slider's id should reach the launcher as size=2 in its bounds
        // message.
        icon.onLevelChanged(2, R.id.double_desktop_icon_size);
        Hosts.idle(500);
        assertTrue(hosts.launcher.received.toString(), heard("onBoundsChanged style=1 shape=1 size=2"));
    }

    @Test
    public void accessibilityScrollsStopAtTheSlidersEnds() {
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        // The icon slider is put at level 2 and the corner at level 0; a forward and a backward
        // scroll past them must send no size=3 and must leave the corner at 0.
        icon.iconSizeValue = 2;
        icon.iconSizeButton.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.presenter.setCornerLevel(0);
        common.cornerGroup.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD, null);
        Hosts.idle(500);
        assertTrue(hosts.launcher.received.toString(), heard("onBoundsChanged style=1 shape=1 size=2"));
        assertFalse(hosts.launcher.received.toString(), hosts.launcher.received.stream().anyMatch(line -> line.contains("size=3")));
        assertEquals(0, common.presenter.getCornerLevel());
    }

    @Test
    public void wallpaperStyleTapDeformsTheWallpaper() {
        WallPaperDeformPanel wallpaper = container.findViewById(R.id.wallpaper_deform_panel);
        // Item 0 should ask the welravex side to deform, while the main panel stays visible.
        wallpaper.onItemClick(0);
        Hosts.idle(1500);
        assertTrue(hosts.welravex.received.toString(), hosts.welravex.received.contains("deform 0 -> state 3"));
        assertTrue(WindowViewHelper.getInstance(hosts.app).isMainPanelVisible());
    }

    private void reopen() throws Exception {
        // show() then setState(true, 0) repeats the launcher's open sequence; the idles let each
        // stage settle.
        hosts.panel.show();
        Hosts.idle(1000);
        hosts.panel.setState(true, 0);
        Hosts.idle(1500);
    }

    private static long marked(java.util.List<MaterialColorModel> models) {
        // Counts selected models; the tests use it to check that only one colour across both tabs
        // carries the mark.
        return models.stream().filter(MaterialColorModel::isSelect).count();
    }

    @Test
    public void wallpaperTabOffersTheWallpaperColoursAndItsCircleTakesTheWallpaperColour() {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        // Tab 1 holds the wallpaper colours.
        common.tabLayout.selectTab(common.tabLayout.getTabAt(1));
        Hosts.idle(500);
        assertEquals(4, common.wallpaperColorModels.size());
        common.colorCircleView.performClick();
        Hosts.idle(1000);
        assertEquals(1, ThemeIconManager.getInstance().getSystemColorMode());
        // The circle's tap switches the system colour mode to 1 and takes this primary colour.
        assertEquals(0xFF8FB8E8, ThemeIconManager.getInstance().getSystemPrimaryColor());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void colourPagesTurnAfterTheListIsBuiltAgainWithFewerPages() {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        java.util.List<Object> items = common.presenter.getColorItems();
        // The list grows by 12 items and is rebuilt, then loses 6 and is rebuilt again, so the
        // second build has fewer pages than the first.
        for (int i = 0; i < 12; i++) {
            items.add(new ColorItem("custom" + i, Color.RED, Color.BLUE));
        }
        common.updateColorListContent();
        for (int i = 0; i < 6; i++) {
            items.remove(items.size() - 1);
        }
        common.updateColorListContent();
        common.systemColorPager.setCurrentItem(1);
        // The delta of 0 requires exactly full alpha on page 1's indicator dot once that page is
        // shown.
        assertEquals(1f, common.gridIndicator.getChildAt(1).getAlpha(), 0f);
    }

    @Test
    public void chosenColourKeepsItsOnlyMarkAndItsTabWhenThePanelOpensAgain() throws Exception {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        // In these calls the first argument is the tab's position, 0 for basic and 1 for wallpaper
        // colours, matching the tab checked after reopening.
        common.onMaterialColorSelected(0, common.basicColorModels.get(0));
        Hosts.idle(1000);
        reopen();
        assertTrue(common.basicColorModels.get(0).isSelect());
        assertEquals(0, marked(common.wallpaperColorModels));
        assertEquals(0, common.tabLayout.getSelectedTabPosition());

        common.onMaterialColorSelected(1, common.wallpaperColorModels.get(0));
        Hosts.idle(1000);
        // Choosing a wallpaper colour must clear the basic tab's mark at once, before any reopen.
        assertEquals(0, marked(common.basicColorModels));
        reopen();
        assertTrue(common.wallpaperColorModels.get(0).isSelect());
        assertEquals(0, marked(common.basicColorModels));
        assertEquals(1, common.tabLayout.getSelectedTabPosition());
    }

    /** Applies a wallpaper on the device from the preview carousel, as a tap on it does. */
    private void applyFromCarousel(String resId) {
        java.util.List<?> items = container.wallpaperPreviewPanel.previewList.itemList;
        for (int i = 0; i < items.size(); i++) {
            if (resId.equals(((ResItem) items.get(i)).resId)) {
                container.wallpaperPreviewPanel.presenter.scrollToItem(i);
            }
        }
        Hosts.idle(2000);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // text takes its real width
    public void appliedBehaviourWallpaperBringsItsCardWhoseControlsReachTheWallpaper() throws Exception {
        // Accessibility is turned on before the wallpaper is applied, so its card is built with it
        // on.
        shadowOf(hosts.app.getSystemService(android.view.accessibility.AccessibilityManager.class)).setEnabled(true);
        ThemeUtils.grantBehaviorStepPermission();
        ThemeUtils.grantBehaviorSkylightPermission();
        WallPaperDeformPanel wallpaper = container.findViewById(R.id.wallpaper_deform_panel);
        applyFromCarousel("behavior-1");
        assertSame(wallpaper.behaviorContentView, wallpaper.currentBehaviorView);
        // With native graphics the texts take their real widths, so this checks that the
        // description ends before the target text begins.
        assertTrue(wallpaper.targetDescriptionText.getRight() <= wallpaper.targetText.getLeft());
        // One forward step should send set_target with modeValue 8000 to the behaviour wallpaper,
        // ending in true.
        wallpaper.behaviorSeekBar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        Hosts.idle(1500);
        BehaviorWallpaperStandIn garden = hosts.behaviorWallpapers.get("com.vivo.livewallpaper.behavior");
        assertTrue(garden.received.toString(), garden.received.stream().anyMatch(
                line -> line.startsWith("set_target") && line.contains("\"modeValue\":8000") && line.endsWith("true")));
        for (int i = 0; i < 10; i++) {
            wallpaper.behaviorSeekBar.performAccessibilityAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD, null);
        }
        // The tap on the card's top should start the wallpaper's own settings activity.
        wallpaper.behaviorTopLayout.performClick();
        Hosts.idle(500);
        assertEquals("com.vivo.livewallpaper.behavior.settings.BehaviorSettingsActivity",
                shadowOf(hosts.app).getNextStartedActivity().getComponent().getClassName());

        // The panel is opened again before the second wallpaper is applied.
        hosts.panel.setState(true, 0);
        Hosts.idle(1500);
        applyFromCarousel("behavior-5");
        assertSame(wallpaper.lightContentView, wallpaper.currentBehaviorView);
        wallpaper.lightBottomLinear.performClick();
        Hosts.idle(500);
        BehaviorWallpaperStandIn skyLight = hosts.behaviorWallpapers.get("com.vivo.livewallpaper.behaviorskylight");
        assertTrue(skyLight.received.toString(), skyLight.received.stream().anyMatch(line -> line.startsWith("set ") && line.endsWith("true")));
    }

    /** The online item of the expanded view, as the presenter holds it. */
    private ResItem onlineItem(String resId) {
        // Reads the presenter's private originWallpapers; findFirst().get() throws
        // NoSuchElementException if no item has the id.
        java.util.List<?> items = ReflectionHelpers.getField(container.wallpaperPreviewPanel.presenter, "originWallpapers");
        return (ResItem) items.stream().filter(item -> resId.equals(((ResItem) item).resId)).findFirst().get();
    }

    private void tapOnlineItem(ResItem item) {
        java.util.List<?> items = ReflectionHelpers.getField(container.wallpaperPreviewPanel.presenter, "originWallpapers");
        // The index in originWallpapers is passed as the selected tab; an item not in that list
        // gives indexOf -1.
        container.wallpaperPreviewPanel.presenter.onTabSelected(items.indexOf(item));
    }

    @Test
    public void onlineWallpaperDownloadsOverWifiShowingProgressThenApplies() {
        // 300 ms per download step slows the download enough for a progress value between 20 and
        // 99 to be caught.
        hosts.themeStore.downloadStepMillis = 300;
        ResItem glacier = onlineItem("static-3");
        tapOnlineItem(glacier);
        assertTrue(Hosts.idleUntil(() -> glacier.progress >= 20 && glacier.progress < 100, 3000));
        assertTrue(glacier.isDownloading());
        assertTrue(Hosts.idleUntil(glacier::isLocal, 5000));
        // Once local, the item also appears in the carousel's list.
        assertTrue(container.wallpaperPreviewPanel.previewList.itemList.stream().anyMatch(item -> "static-3".equals(((ResItem) item).resId)));
        // A tap on the downloaded item applies it; the theme store must log applyResource for
        // static-3 ending in applied.
        tapOnlineItem(glacier);
        Hosts.idle(1000);
        assertTrue(hosts.themeStore.received.stream().anyMatch(line -> line.startsWith("applyResource") && line.contains("static-3") && line.endsWith("applied")));

        // A second tap while it downloads marks it to cancel, a third cancels it.
        ResItem leaves = onlineItem("live-2");
        tapOnlineItem(leaves);
        Hosts.idleUntil(leaves::isDownloading, 3000);
        tapOnlineItem(leaves);
        assertTrue(leaves.isWaitCancelDownload());
        tapOnlineItem(leaves);
        // After the third tap the item must go back to not downloaded, with the cancel mark
        // cleared.
        assertTrue(Hosts.idleUntil(() -> leaves.isNotDownloaded() && !leaves.isWaitCancelDownload(), 3000));
    }

    /** A tap on the target's middle, or nearer its end for the given share of its width. */
    private static void tap(View root, View target, float across) {
        int[] rootAt = new int[2];
        int[] targetAt = new int[2];
        root.getLocationInWindow(rootAt);
        target.getLocationInWindow(targetAt);
        float x = targetAt[0] - rootAt[0] + target.getWidth() * across;
        float y = targetAt[1] - rootAt[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void wallpaperPreviewExpandsAgainAfterACollapseAndReopensOnTheAppliedWallpaper() throws Exception {
        WallpaperPreviewDeformPanel preview = container.wallpaperPreviewPanel;
        View expandBar = preview.findViewById(R.id.up_arrow_container);
        // A tap in the middle of the expand bar must bring the panel to EXPAND within 3000 ms.
        tap(preview, expandBar, 0.5f);
        assertTrue(Hosts.idleUntil(() -> preview.status == WallpaperPreviewDeformPanel.PanelState.EXPAND, 3000));
        android.widget.TextView original = preview.findViewById(R.id.title_view_original);
        android.widget.TextView behavior = preview.findViewById(R.id.title_view_behavior);
        android.graphics.Rect gallery = new android.graphics.Rect();
        preview.findViewById(R.id.gallery_icon).getHitRect(gallery);
        // Each title's parent box must keep clear of the gallery icon, and each title may wrap to
        // no more than two lines.
        for (android.widget.TextView title : new android.widget.TextView[] {original, behavior}) {
            android.graphics.Rect bounds = new android.graphics.Rect();
            ((View) title.getParent()).getHitRect(bounds);
            assertFalse(title.getText().toString(), android.graphics.Rect.intersects(bounds, gallery));
            assertTrue(title.getText().toString(), title.getLayout().getLineCount() <= 2);
        }
        tap(preview, preview.findViewById(R.id.down_arrow), 0.5f);
        assertTrue(Hosts.idleUntil(() -> preview.status == WallpaperPreviewDeformPanel.PanelState.NARROW, 3000));
        // A tap at 85% of the bar's width must expand the panel too, not only the middle.
        tap(preview, expandBar, 0.85f);
        assertTrue(Hosts.idleUntil(() -> preview.status == WallpaperPreviewDeformPanel.PanelState.EXPAND, 3000));

        // Closed while expanded, the panel opens again narrow, on the wallpaper that is applied.
        reopen();
        // Closed while expanded, it must open narrow again, centred on static-1.
        assertEquals(WallpaperPreviewDeformPanel.PanelState.NARROW, preview.status);
        assertEquals("static-1", centred(preview));
        applyFromCarousel("static-2");
        // The 40 px scroll leaves the carousel off centre; reopening must centre it on static-2
        // again.
        preview.previewList.previewList.scrollBy(40, 0); // a drag the closing cut short
        reopen();
        assertEquals("static-2", centred(preview));
    }

    /** The item whose middle stands nearest the carousel's middle. */
    private static String centred(WallpaperPreviewDeformPanel preview) {
        androidx.recyclerview.widget.RecyclerView list = preview.previewList.previewList;
        View best = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (best == null || Math.abs(child.getLeft() + child.getRight() - list.getWidth())
                    < Math.abs(best.getLeft() + best.getRight() - list.getWidth())) {
                best = child;
            }
        }
        java.util.List<?> items = preview.previewList.itemList;
        return ((ResItem) items.get(list.getChildLayoutPosition(best) % items.size())).resId;
    }

    @Test
    public void weatherTileWithoutACityAsksForOneAndOpensTheWeatherApp() {
        // Deleting every city row leaves the weather tile without a city.
        hosts.app.getContentResolver().delete(WeatherContract.cityUri, null, null);
        ShadowSettings.setCanDrawOverlays(true);
        WallPaperDeformPanel wallpaper = container.findViewById(R.id.wallpaper_deform_panel);
        wallpaper.onItemClick(2);
        Hosts.idle(1500);
        d_2 dialog = (d_2) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button of the dialog should open the weather app with launcher_from 1, and
        // no deform 6 is sent.
        dialog.f(DialogInterface.BUTTON_POSITIVE).performClick();
        Hosts.idle(500);
        Intent started = shadowOf(hosts.app).getNextStartedActivity();
        assertEquals("com.vivo.weather.LauncherSkipActivity", started.getComponent().getClassName());
        assertEquals(1, started.getIntExtra("launcher_from", 0));
        assertFalse(hosts.welravex.received.toString(), hosts.welravex.received.stream().anyMatch(line -> line.startsWith("deform 6")));

        // Without the weather app and without overlay permission: the permission page opens.
        shadowOf(hosts.app.getPackageManager()).removePackage("com.vivo.weather");
        ShadowSettings.setCanDrawOverlays(false);
        wallpaper.onItemClick(2);
        Hosts.idle(1500);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(hosts.app).getNextStartedActivity().getAction());
    }

    @Test
    public void systemCornerLevelReachesTheRom() {
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        // Level 2 must reach the system corner setting; the second argument plays no part in what
        // is checked.
        common.cornerListener.onLevelChanged(2, 5);
        Hosts.idle(500);
        assertEquals(2, WallpaperValriLorManager.getSystemCorner());
    }

    @Test
    public void officialThemeTapAppliesItThroughTheThemeStore() {
        OfficialThemePanel themes = container.findViewById(R.id.official_theme_panel);
        assertEquals(2, themes.adapter.getItemCount());
        // Applying the second theme ends the process; exits() holds back the exit so the logs can
        // be read afterwards.
        assertTrue(exits(() -> themes.onThemeClick(themes.adapter.items.get(1))));
        assertTrue(hosts.themeStore.received.stream().anyMatch(line -> line.startsWith("applyResource") && line.contains("theme-2")));
        assertTrue(hosts.launcher.received.toString(), heard("setRefreshDesktop refresh=true"));
        // The launcher must receive the new theme colours together with the old ones.
        assertTrue(hosts.launcher.received.toString(),
                heard("setThemeColors #fff3e8f2 #ffad7fa8 #ff563f54 (was #ffe8d9ec #ff5c3566 #ff2e1a33)"));
    }

    @Test
    public void themeStoreInstalledAgainWhileThePanelIsOpenListsThemesAndWallpapersAgain() {
        // The broadcast tells the panel that the theme package was installed again; 3000 ms lets
        // both lists reload.
        hosts.app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.bbk.theme")));
        Hosts.idle(3000);
        OfficialThemePanel themes = container.findViewById(R.id.official_theme_panel);
        assertEquals(2, themes.adapter.getItemCount());
        assertTrue(container.wallpaperPreviewPanel.previewList.getItemCount() > 0);
    }

    @Test
    public void simpleWallpaperSwitchTurnsOnWithOneTap() throws Exception {
        // Written before reopen, so the icon panel reads the value when it opens.
        Settings.System.putInt(hosts.app.getContentResolver(), "theme_icons_style_explore", 2);
        reopen();
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        icon.threeCircleToSimpleBoardView.performClick();
        Hosts.idle(1000);
        View toggle = icon.simpleWallpaperSwitch;
        long now = SystemClock.uptimeMillis();
        // The touch lands at (5, 5) inside the switch, as a real tap would, rather than through
        // performClick.
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        toggle.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(icon.simpleWallpaperSwitch.isChecked());
        // The deform 8 message may come later, so the check polls for up to 3000 ms.
        assertTrue(hosts.welravex.received.toString(), Hosts.idleUntil(
                () -> hosts.welravex.received.stream().anyMatch(line -> line.startsWith("deform 8")), 3000));
    }

    /** What the panels hide leaves the rest in place: the dark-wallpaper tip, the icon panel's rows. */
    @Test
    public void hiddenViewsLeaveTheOthersInPlace() throws Exception {
        // A 1x1 black wallpaper; after it, the wallpaper tab shows its no-support layout in place
        // of the colours.
        WallpaperManager.getInstance(hosts.app).setBitmap(Bitmap.createBitmap(new int[]{Color.BLACK}, 1, 1, Bitmap.Config.ARGB_8888));
        Hosts.idle(1000);
        CommonElementsPanel common = container.findViewById(R.id.deform_common_elements_panel);
        common.tabLayout.selectTab(common.tabLayout.getTabAt(1));
        Hosts.idle(500);
        assertFalse(common.nestedScroll.isShown());
        assertTrue(common.wallpaperNoSupportLayout.isShown());
        // The tip must start at or below the tab row, not overlap it.
        assertTrue(common.wallpaperNoSupportLayout.getTop() >= common.tabLayout.getBottom());
        assertTrue(common.tabLayout.isShown());
        assertTrue(common.lockSwitch.isShown());

        // Set before reopen so the icon panel opens with the unsupported state.
        Settings.Secure.putInt(hosts.app.getContentResolver(), "isThirdThemeIcon", 1);
        reopen();
        IconStyleDeformPanel icon = container.findViewById(R.id.icon_change_panel);
        assertTrue(icon.iconShapeUnsupportedDesc.isShown());
        assertTrue(icon.titleShowSwitchCheckBox.getTop() >= icon.iconShapeUnsupportedDesc.getBottom());
        assertEquals(View.GONE, icon.threeCircleToSimpleBoardView.getVisibility());
        // Width 0 shows that the circle was never laid out, not just hidden.
        assertEquals(0, icon.circleOneWhole.getWidth());
    }

    @Test
    public void otherDesktopStyleSwitchesTheLauncherDesktop() {
        DoubleDesktopDeformPanel doubleDesktop = container.findViewById(R.id.double_desktop_panel);
        DesktopStyleView classic = container.findViewById(R.id.classicDesktopStyleView);
        DesktopStyleView drawer = container.findViewById(R.id.drawerDesktopStyleView);
        // Whichever of the two styles is not selected now, so the click below always changes the
        // desktop.
        DesktopStyleView other = classic.isCurrentlySelected() ? drawer : classic;
        // The panel's own click comes first, before a style is chosen.
        doubleDesktop.onClick(doubleDesktop);
        Hosts.idle(1000);
        // Choosing the other style ends the process; the launcher must then have heard
        // onApplyThemeResponse.
        assertTrue(exits(() -> doubleDesktop.onClick(other)));
        assertTrue(hosts.launcher.received.toString(), heard("onApplyThemeResponse"));
    }

    @Test
    public void fontChangeClosesThePanelAndEndsTheProcess() {
        // These checks run after exits() has restored the security manager; the panel must be
        // hidden and the launcher told it is no longer shown.
        assertTrue(exits(() -> new FontChangeBroadcastReceiver().onReceive(hosts.app,
                new Intent("android.intent.action.FONT_CONFIG_CHANGED"))));
        assertFalse(WindowViewHelper.getInstance(hosts.app).isMainPanelVisible());
        assertTrue(heard("onLauncherStateChanged shown=false"));
    }
}
