/*
 * Hosts the main settings fragment inside the shared toolbar and scroll frame from
 * BasePreferenceActivity, then sets up a tappable footer row below the list. The footer gets two
 * tinted arrow icons, one per layout direction, text formatted from two string resources, and a
 * bottom margin chosen by k_2.m. After layout, a posted task raises the list's bottom margin by
 * the footer's measured height so the last rows are not covered. Tapping the footer opens a web
 * page with ACTION_VIEW.
 */
package com.vivo.moodcube.settings;

import app.imagecache.PelsaLiaLog;
import app.imagecache.TouchAlphaAnimator;
import app.imagecache.Utilities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.k_2;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.moodcube.R;
import com.vivo.springkit.nestedScroll.NestedScrollLayout;

import app.utils.AppInstallUtils;
import listitem.ListItemType;
import settings.fragment.SettingsFragment;
import icontint.IconTintHelper;

public class PelsaLiaSettingsPreference extends BasePreferenceActivity {
    /**
     * Kept so that the posted Runnable can pass the activity to k_2.m, since inside the anonymous
     * class this refers to the Runnable.
     */
    public Activity activity;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.pelsalia_settings);
        activity = this;
        RelativeLayout view = findViewById(R.id.pelsalia_setting_rl);
        applyCardBackground(view);
        VToolbar toolbar = findViewById(R.id.settings_title);
        // The layout must hold a PelsaLiaSettingsFragment under this id, or the cast throws.
        SettingsFragment settingsFragment = (PelsaLiaSettingsFragment) getSupportFragmentManager().findFragmentById(R.id.settings_fragment);
        NestedScrollLayout nestedScrollLayout = findViewById(R.id.settings_nested);
        setToolbar(toolbar);
        setNestedScrollLayout(nestedScrollLayout);
        setRecyclerView(settingsFragment.recyclerView);
        setupScrollListeners();
        setupNavigationBack();

        setTitle(getTitle());
        // Runs last, after the list has been passed to setRecyclerView, because the posted task
        // resizes recyclerView.
        setupIpcEntry();
    }
    public final void setupIpcEntry(){
        ImageView arrowImageViewRtl = findViewById(R.id.setting_preference_arrow_rtl);
        // Both arrows are styled, but the direction check below shows only one of them. The second
        // arrow also gets a border colour.
        IconTintHelper.getInstance().apply(arrowImageViewRtl,
                new IconTintHelper.StyleBuilder()
                        .setAutoTint(true)
                        .setStyle(ListItemType.VLISTITEM_ARROW)
                        .setTintColor(0x103528)
                        .setIconRes(R.drawable.ic_moodcude_setting_arrow));
        ImageView arrowImageView = findViewById(R.id.setting_preference_arrow);
        IconTintHelper.getInstance().apply(arrowImageView,
                new IconTintHelper.StyleBuilder()
                        .setAutoTint(true)
                        .setStyle(ListItemType.VLISTITEM_ARROW)
                        .setTintColor(0x103528)
                        .setBorder(0,getColor(R.color.pelsaLia_setting_ipc_color))
                        .setIconRes(R.drawable.ic_moodcude_setting_arrow));
        TextView ipcTextView = findViewById(R.id.settings_ipc_lint);
        boolean isRtl = Utilities.isRtl(getResources());
        // For a right-to-left locale, the RTL arrow is shown and the normal one is hidden; any
        // other direction does the reverse.
        if (isRtl) {
            arrowImageView.setVisibility(View.GONE);
            arrowImageViewRtl.setVisibility(View.VISIBLE);
        } else {
            arrowImageView.setVisibility(View.VISIBLE);
            arrowImageViewRtl.setVisibility(View.GONE);
        }
        // The URL string resource is substituted into the format string to form the footer text.
        ipcTextView.setText(String.format(getString(R.string.ipc_format_info), getString(R.string.setting_ipc_url)));
        View ipcGroup = findViewById(R.id.settings_ipc_line);
        // The footer's bottom margin is 0 when k_2.m(this) is true; otherwise it uses
        // welravex_setting_bottom_margin.
        if (k_2.m(this)){
            d0_2.d0(ipcGroup, 0);
        } else {
            d0_2.d0(ipcGroup, getResources().getDimensionPixelSize(R.dimen.welravex_setting_bottom_margin));
        }
        PelsaLiaLog.debug("PelsaLiaSettingsPreference", "is MultiWindow \uff1a" + k_2.m(this));
        // Posting defers the work until after layout, when getMeasuredHeight is known; run
        // earlier, the height would still be 0. For example, a footer 120 px tall with k_2.m false
        // and a 24 px dimension gives a bottomMargin of 144.
        ipcGroup.post(new Runnable() {
            @Override
            public void run() {
                // The cast assumes the list's parent supplies MarginLayoutParams.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();
                layoutParams.bottomMargin = ipcGroup.getMeasuredHeight()+ (k_2.m(activity) ? 0 : getResources().getDimensionPixelSize(R.dimen.welravex_setting_bottom_margin));
                recyclerView.setLayoutParams(layoutParams);
            }
        });
        ipcGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent_3c = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://beian.miit.gov.cn/"));
                    // NEW_TASK opens the page in a task separate from settings.
                    intent_3c.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The intent is pinned to one browser package only when that package is
                    // installed; otherwise the system chooses the handler.
                    if(AppInstallUtils.isAppInstalled("com.vivo.browser")){
                        intent_3c.setPackage("com.vivo.browser");
                    }
                    startActivity(intent_3c);
                } catch (Exception e) {
                    PelsaLiaLog.debug("PelsaLiaSettingsPreference", "startSystemBrowser is fail" + e.getMessage());
                }
            }
        });
        // Adds a press animation so the whole footer row gives touch feedback.
        TouchAlphaAnimator.attachPressAnimation(ipcGroup);
    }

}
