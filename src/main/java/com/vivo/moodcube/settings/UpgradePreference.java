/*
 * A settings row that shows the app version, an upgrade-check label, a progress spinner and an
 * arrow, and reacts to UpgradeManager check callbacks. onBindViewHolder looks up the child views
 * and stores them in fields, and the callbacks and the handler then update those fields, mostly
 * behind null checks. A report of a new version is posted to mHandler, which changes the label
 * text and attaches a small round dot drawable that is built on first use and then reused. On each
 * bind the label is also restored from stored self-upgrade info, and box style gives the row a
 * rounded background.
 */
package com.vivo.moodcube.settings;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.w_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.upgradeopen.SelfUpgradeInfo;

import app.imagecache.CornerRadiusManager;
import app.imagecache.Utilities;
import app.pelsalia.util.CommonUtils;
import app.pelsalia.util.SelfUpgradeUtils;
import app.pelsalia.util.UpgradeManager;
import ui.nightmode.NightModeHelper;

import vivo.util.VLog;

public class UpgradePreference extends Preference implements UpgradeManager.UpgradeCallback {

    private static final String TAG = "UpgradePreference";

    /**
     * Side length in pixels of the square bitmap the dot is drawn into.
     */
    private static final int UPGRADE_FLAG_SIZE = 18;

    /**
     * Far above half of the 18-pixel side, so the rounded rectangle is drawn as a full circle.
     */
    private static final int UPGRADE_FLAG_RADIUS = 180;

    /**
     * Gap in pixels between the label text and the dot.
     */
    private static final int UPGRADE_FLAG_PADDING = 12;

    /**
     * Message codes that mHandler switches on.
     */
    private static final int NOTIFY_UPGRADE = 101;
    private static final int CANCEL_NOTIFY_UPGRADE = 102;

    public TextView mCheckUpgradeView;
    public TextView mAppVersionView;
    public ProgressBar mUpgradeCheckProgressBar;
    public ImageView mArrowView;

    /**
     * Null until showUpgradeFlag first needs it, then kept and reused.
     */
    public Drawable mUpgradeFlagDrawable = null;
    /**
     * In the shown code this is only read for a log line in onBindViewHolder.
     */
    public boolean isFromNotify = false;
    public RelativeLayout layout;

    public UpgradePreference(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UpgradePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.preference_upgrade);

    }

    @Override
    public void onCheckStarted() {
        updateViewVisibility(true);
    }

    @Override
    public void onCheckFinished() {
        updateViewVisibility(false);
    }

    @Override
    public void onUpdateAvailable(boolean hasNewVersion) {
        // Only a positive result posts a message; false leaves the label as it is. The literal 101
        // equals NOTIFY_UPGRADE, so the handler shows the new-version text and dot on its own
        // thread.
        if (hasNewVersion) {
            mHandler.sendEmptyMessage(101);
        }
    }

    public final void updateArrowIcon() {
        Drawable drawable;
        // Three icon and tint choices come from v_2.b(): below 14.0 the old arrow and its tint;
        // from 14.0 up to but not including 15.0 the rom14 arrow with the rom13 tint; 15.0 and
        // above the rom14 arrow with the rom15 tint. For example, 14.5 gets the rom13 tint.
        if (v_2.b() < 14.0) {
            drawable = u_2.i(getContext(), R.drawable.ic_moodcude_setting_arrow);
            d0_2.H0(drawable, ColorStateList.valueOf(u_2.d(getContext(), R.color.pelsaLia_setting_arrow)));
        } else {
            drawable = u_2.i(getContext(), R.drawable.icon_setting_arrow_right_rom14_0);
            if (v_2.b() < 15.0) {
                d0_2.H0(drawable, ColorStateList.valueOf(u_2.d(getContext(), R.color.torviria_vlistitem_arrow_color_rom13_0)));
            } else {
                d0_2.H0(drawable, ColorStateList.valueOf(u_2.d(getContext(), R.color.pelsaLia_setting_arrow_rom15)));
            }
        }
        // Called from onBindViewHolder right after the lookup, so the layout must contain
        // setting_arrow.
        mArrowView.setImageDrawable(drawable);
    }

    public final CharSequence getVersionText() {
        // For example, a version string "2.1.0" shows as "V2.1.0".
        return "V" + CommonUtils.getVersionString(false);
    }

    public void createUpgradeFlag() {
        final Resources res = getContext().getResources();

        final Bitmap bitmap = Bitmap.createBitmap(UPGRADE_FLAG_SIZE, UPGRADE_FLAG_SIZE, Bitmap.Config.ARGB_8888);
        final int color = res.getColor(R.color.upgrade_flag_color, null);
        final Canvas c = new Canvas();
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(color);
        c.setBitmap(bitmap);
        c.drawRoundRect(0, 0, UPGRADE_FLAG_SIZE, UPGRADE_FLAG_SIZE, UPGRADE_FLAG_RADIUS,
                UPGRADE_FLAG_RADIUS, paint);
        Drawable d = new BitmapDrawable(res, bitmap);
        // Bounds of 24 by 24 make the 18-pixel bitmap draw scaled to 24 pixels, because
        // setCompoundDrawables uses the bounds as given.
        d.setBounds(0, 0, UPGRADE_FLAG_SIZE + 6, UPGRADE_FLAG_SIZE + 6);
        mUpgradeFlagDrawable = d;
    }

    /**
     * NOTIFY_UPGRADE switches the label to the new-version text and adds the dot;
     * CANCEL_NOTIFY_UPGRADE restores the default title and removes all compound drawables.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_UPGRADE) {
                if (mCheckUpgradeView != null) {
                    mCheckUpgradeView.setText(R.string.discover_new_version_single);
                }
                showUpgradeFlag();
            } else if (msg.what == CANCEL_NOTIFY_UPGRADE) {
                if (mCheckUpgradeView != null) {
                    mCheckUpgradeView.setText(R.string.title_check_upgrade);
                }
                clearLabelDrawables();
            }
        }
    };

    public final void clearLabelDrawables() {
        if (mCheckUpgradeView != null) {
            mCheckUpgradeView.setCompoundDrawablesRelative(null, null, null, null);
            // This also clears any padding the layout gave the label, not just the drawable gap.
            mCheckUpgradeView.setPadding(0, 0, 0, 0);
        }
    }

    public final void updateViewVisibility(boolean isChecking) {
        if (mUpgradeCheckProgressBar != null) {
            // While checking, the spinner replaces the version text and arrow; when the check
            // ends, the two swap back.
            mUpgradeCheckProgressBar.setVisibility(isChecking ? View.VISIBLE : View.GONE);
        }
        if (mAppVersionView != null) {
            mAppVersionView.setVisibility(isChecking ? View.GONE : View.VISIBLE);
        }
        if (mArrowView != null) {
            mArrowView.setVisibility(isChecking ? View.GONE : View.VISIBLE);
        }
    }

    public final void showUpgradeFlag() {
        if (mCheckUpgradeView == null) {
            VLog.d(TAG, "error: mCheckUpgradeView is null");
            return;
        }
        if (mUpgradeFlagDrawable == null) {
            createUpgradeFlag();
        }
        // The dot goes on the end side of the text: the left in right-to-left layouts, the right
        // otherwise.
        if (Utilities.isRtl(getContext().getResources())) {
            mCheckUpgradeView.setCompoundDrawables(mUpgradeFlagDrawable, null, null, null);
        } else {
            mCheckUpgradeView.setCompoundDrawables(null, null, mUpgradeFlagDrawable ,null);
        }
        mCheckUpgradeView.setCompoundDrawablePadding(UPGRADE_FLAG_PADDING);
    }

    /**
     * Callers must have a bound label view, since mCheckUpgradeView is used here without a null
     * check.
     */
    public final void updateFromLastCheck() {
        Context context = (Context) MoodCubeApplication.getInstance();
        SelfUpgradeInfo selfUpgradeInfo = SelfUpgradeUtils.getSelfUpgradeInfo(context);
        VLog.d(TAG, "updateFromLastCheckUpgrade...selfUpgradeInfo=" + selfUpgradeInfo);
        // A stored new version name with an apk status other than 300 shows the new-version text
        // and dot; null info or a null name keeps the current text.
        if (selfUpgradeInfo != null && selfUpgradeInfo.getNewVername() != null) {
            if (selfUpgradeInfo.getApkStatus() != 300) {
                mCheckUpgradeView.setText(R.string.discover_new_version_single);
                showUpgradeFlag();
            }
        }

        // The text size is set on every call, whether or not an update was found.
        if (Utilities.isJoviOs()) {
            mCheckUpgradeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.app_check_upgrade_text_size_jovi_os));
        } else {
            mCheckUpgradeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimension(R.dimen.app_check_upgrade_text_size));
        }
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        // Views are looked up again on every bind because the holder may supply a different view
        // each time.
        final View lv = holder.itemView;
        mCheckUpgradeView = (TextView) lv.findViewById(R.id.upgrade_label);
        mAppVersionView = (TextView) lv.findViewById(R.id.app_version);
        mUpgradeCheckProgressBar = (ProgressBar) lv.findViewById(R.id.upgrade_check_progress_bar);
        mArrowView = (ImageView) lv.findViewById(R.id.setting_arrow);
        updateArrowIcon();
        layout = (RelativeLayout) lv.findViewById(R.id.upgrade_preference_layout);

        if (mAppVersionView != null) {
            mAppVersionView.setText(getVersionText());
        }
        VLog.d(TAG, "UpgradePreference onCreateView, isFromNotify: " + isFromNotify);
        if (mCheckUpgradeView != null) {
            updateFromLastCheck();
        }

        // Box style caps the version text at 105 dp, sets a horizontal padding of s_2.a(14f) on
        // both sides, and sets a w_2 background with the corner radius CornerRadiusManager gives
        // for 100, filled with box_pre_dark_color in night mode and white otherwise.
        if (((MoodCubeApplication) MoodCubeApplication.getInstance()).isBoxStyle()) {
            int fix15PxDp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 105.0f,
                    getContext().getResources().getDisplayMetrics());
            mAppVersionView.setMaxWidth(fix15PxDp);
            layout.setPadding(s_2.a(14f), layout.getPaddingTop(), s_2.a(14f), layout.getPaddingBottom());
            w_2 drawable = new w_2();
            drawable.r(CornerRadiusManager.getInstance().getCornerRadius(100));
            drawable.p(false);
            drawable.t(false);
            drawable.o(true);
            drawable.s(true);
            int currentColor = NightModeHelper.queryNightMode() ? getContext().getColor(R.color.box_pre_dark_color) : Color.WHITE;
            drawable.j(currentColor);
            lv.setBackground(drawable);
        }
    }
}
