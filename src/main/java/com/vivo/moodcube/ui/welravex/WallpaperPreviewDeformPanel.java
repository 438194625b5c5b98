/*
 * Runs a wallpaper panel that rests as a narrow preview strip and animates open into a taller view
 * holding an origin list, a behavior list and a bottom bar with restore, gallery and collapse
 * buttons. A WelravexViewCallback presenter loads data and calls back through the
 * WallpaperListCallback methods, and clicks and dialog buttons are forwarded to it. The inner
 * ExpandController is the only writer of status; it resizes the panel, moves the clip outline and
 * fades the parts. List updates that arrive mid-transition or before a list exists are queued as
 * runnables and replayed later. onFinishInflate must run before attachContentView, which uses the
 * views it finds.
 */
package com.vivo.moodcube.ui.welravex;

import accessibility.AccessibilityUtils;
import app.utils.AppInstallUtils;
import tordevio.BlurUtils;
import ui.blur.DynamicBlurSupport;
import app.wallpaper.welravex.WelravexViewCallback;
import app.wallpaper.welravex.WallpaperListCallback;
import app.wallpaper.deform.DeformContentLayout;
import app.wallpaper.deform.MobileDataTipDialog;
import app.theme.ThemeUtils;
import graphics.DrawableTint;
import androidx.core.view.ViewCompat;
import pelsalia.ipc.WindowViewHelper;
import ui.nightmode.NightModeHelper;
import app.wallpaper.preview.OriginListView;
import app.wallpaper.preview.PreviewListView;
import app.wallpaper.preview.WallpaperBehaviorSection;
import app.wallpaper.preview.WallpaperDetailPagerView;
import res.ResPlat;
import app.wallpaper.ui.WallpaperStats;
import app.imagecache.CornerRadiusManager;
import app.imagecache.DeviceInfo;
import app.imagecache.PelsaLiaLog;
import app.imagecache.PrefsHelper;
import app.imagecache.VCodeReport;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.c_2;
import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleFrameLayout;
import com.vivo.moodcube.ui.welravex.commonelements.BackgroundRoundAngleRelativeLayout;
import com.vivo.moodcube.ui.welravex.wallpaper.WallpaperExpandViewContainer;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.BehaviorWallpaperType;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick serves every button registered in onFinishInflate and tells them apart by view
 * id.
 */
public class WallpaperPreviewDeformPanel extends DeformContentLayout implements WallpaperListCallback, View.OnClickListener {
    /**
     * Filled on the first getContentView call; getDefaultContentView returns it as is, so it stays
     * null until that call.
     */
    public View contentView;
    /**
     * At most one permission dialog is tracked; showing a permission dialog first dismisses any
     * confirm dialog, and the reverse also holds. Both permission listeners set this back to null
     * on press or release.
     */
    public PermissionTipsPanel optionDialog;
    /**
     * Set back to null by dialogListener.onDismissed, so a non-null value is a confirm dialog that
     * has not reported a dismissal.
     */
    public WelravexDialog confirmDialog;
    public PreviewListView previewList;
    public WallpaperDetailPagerView originController;
    public OriginListView originList;
    public WallpaperBehaviorSection behaviorList;

    /**
     * Makes attachContentView call initPanelOnce on the first attach only.
     */
    public boolean initialized = false;

    public BackgroundRoundAngleFrameLayout narrowView;
    /**
     * Created in the constructor, so it exists before onFinishInflate; most of its methods still
     * need the views that onFinishInflate finds.
     */
    public ExpandController animHelper;
    public ImageView newFlag;
    public ImageView upArrowIcon;
    public ImageView forbiddenImage;
    public ImageView downArrow;
    public BackgroundRoundAngleRelativeLayout entryLayout;
    public TextView entryText;
    public BackgroundRoundAngleFrameLayout normalLayout;
    public BackgroundRoundAngleRelativeLayout upArrowContainer;
    public WallpaperExpandViewContainer expandView;
    public BackgroundRoundAngleRelativeLayout expandBottomBar;
    public TextView restoreButton;
    /**
     * Written only inside ExpandController. It is read to decide whether list updates are queued,
     * whether expandView intercepts touches, whether the down arrow acts and whether hover events
     * are consumed.
     */
    public PanelState status = PanelState.NARROW;
    /**
     * Updates held back while a transition runs. They are run in insertion order and cleared by
     * runPendingTasks at the end of an expand (finishExpandTransition) and on every return to
     * narrow (resetAllPanels).
     */
    public final List<Runnable> pendingAnimTasks = new ArrayList();
    /**
     * The new flags drive the badge on the narrow strip, pick which page opens on expand, and mark
     * their list for a full refresh on the next collapse.
     */
    public boolean originNew = false;
    public boolean behaviorNew = false;
    /**
     * Stays -1 until the presenter calls setAppliedType. It feeds WallpaperStats.categoryCodeOf in
     * reports and picks the opening page when neither new flag is set.
     */
    public int appliedType = -1;
    /**
     * The restore flags are set by restorePendingWallpaper, consumed and cleared by
     * resetAllPanels, and also cleared by resetPanelData.
     */
    public boolean restoreOriginPending = false;
    public boolean restoreBehaviorPending = false;
    public WelravexViewCallback presenter;
    public MobileDataTipDialog downloadDialog;
    /**
     * Sibling panel that scales to 0.8 while this panel is expanded; when it is null, the scale
     * animator changes nothing.
     */
    public DeformContentLayout expandHidePanel = null;
    /**
     * Updates aimed at originList (pendingOriginTasks) or behaviorList (pendingBehaviorTasks)
     * before initControllers has created that list. They are replayed there once, in order, and
     * dropped by resetPanelData.
     */
    public final ArrayList<Runnable> pendingOriginTasks = new ArrayList();
    public final ArrayList<Runnable> pendingBehaviorTasks = new ArrayList();
    public WelravexContainerView containerView;
    public Context panelContext;
    /**
     * Shared by every confirm dialog. If the dialog is dismissed after a positive click,
     * skipDismissCallback makes that one onDismissed skip presenter.onExit and then resets. Any
     * other dismissal calls onExit.
     */
    public final WelravexDialog.DialogCallbackAdapter dialogListener = new WelravexDialog.DialogCallbackAdapter() {
        public boolean skipDismissCallback;

        @Override
        public void onPositiveClick() {
            skipDismissCallback = true;
            presenter.onUserConfirmApply();
        }

        @Override
        public void onDismissed() {
            if (skipDismissCallback) {
                skipDismissCallback = false;
            } else {
                WallpaperPreviewDeformPanel.this.presenter.onExit();
            }
            // Clearing the field lets the next showApplyConfirmDialog build a new dialog instead
            // of comparing against a closed one.
            confirmDialog = null;
        }
    };

    /**
     * ExpandController's constructor reads the panel dimensions and installs this panel's outline
     * provider and clip-to-outline, so clipping applies from construction on.
     */
    public WallpaperPreviewDeformPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        panelContext = getContext();
        animHelper = new ExpandController();
    }

    @Override
    public void attachContentView() {
        // On every attach, forbiddenImage shows only while the wallpaper-switch preference is off.
        // In theme entry mode only entryLayout's visibility changes. Otherwise the data is
        // reloaded and normalLayout is toggled. refreshTheme runs last so colors match the current
        // night mode.
        super.attachContentView();
        if (!initialized) {
            initPanelOnce();
            initialized = true;
        }
        forbiddenImage.setVisibility(PrefsHelper.isPrefSwitchWallpaper() ? View.GONE : View.VISIBLE);
        if (!MoodCubeApplication.getInstance().isThemeEntryMode()) {
            applyWallpaperState();
            normalLayout.setVisibility(PrefsHelper.isPrefSwitchWallpaper() ? View.VISIBLE : View.GONE);
        } else {
            entryLayout.setVisibility(PrefsHelper.isPrefSwitchWallpaper() ? View.VISIBLE : View.GONE);
        }
        refreshTheme();
    }

    public final void initPanelOnce() {
    }

    /**
     * Rebuilds the panel state on attach. It makes sure the preview list exists, clears
     * per-session data, snapshots the visible preview items, and asks the presenter to reset,
     * resume and apply. An expanded panel snaps back to narrow without animation, and that path
     * reaches presenter.onRefresh through restorePendingWallpaper. A narrow panel calls onRefresh
     * directly.
     */
    private void applyWallpaperState() {
        initPreviewList();
        resetPanelData();

        List<ResItem> previewItems = null;
        // The snapshot is taken before the presenter calls so the items shown before the reset can
        // be put back at the end. It is skipped when the list does not yet have enough items.
        if (previewList.hasEnoughItems()) {
            previewItems = previewList.getVisibleItems();
        }

        WelravexViewCallback presenter = this.presenter;
        if (presenter != null) {
            presenter.resetData();
            presenter.onResume();
            presenter.onApply();
        }

        if (status == PanelState.EXPAND) {
            animHelper.resetLayoutToNarrow();
        } else if (status == PanelState.NARROW && this.presenter != null) {
            presenter.onRefresh();
        }

        // Put the snapshot back with -1 as the position. When there was no snapshot and the list
        // still lacks enough items, only its loading indicator is hidden.
        if (previewItems != null && !previewItems.isEmpty()) {
            previewList.updateItems(previewItems, -1);
        } else if (!previewList.hasEnoughItems()) {
            previewList.hideLoading();
        }
    }

    /**
     * Runs from the expand animation's end, after status has become EXPAND. Queued list updates
     * land first, then the pager runs its deferred layout, the stats status is turned on and the
     * presenter hides the preview.
     */
    public final void finishExpandTransition() {
        runPendingTasks();
        originController.runPendingLayout();
        WallpaperStats.markStatusOn();
        if (presenter != null) {
            presenter.hidePreview();
        }
    }

    /**
     * The queued lambdas call the update helpers directly, not the status-checking entry points,
     * so running them cannot add to this list while it is being iterated.
     */
    public final void runPendingTasks() {
        if (!pendingAnimTasks.isEmpty()) {
            for (Runnable pendingAnimTask : pendingAnimTasks) {
                pendingAnimTask.run();
            }
            pendingAnimTasks.clear();
        }
    }

    /**
     * Brings every list back to its resting state whenever the panel returns to narrow. Queued
     * updates run first so marked lists are refreshed with the latest data. Each list is then
     * scrolled to the top, the preview is paused (syncPreviewList resumes it on expand), the pager
     * finishes its layout and the stats status is turned off. originList and behaviorList must
     * already exist, which holds once an expand has built them.
     */
    public final void resetAllPanels() {
        runPendingTasks();
        if (restoreOriginPending) {
            originList.notifyDataChanged();
            restoreOriginPending = false;
        }
        originList.scrollToTop();
        if (restoreBehaviorPending) {
            behaviorList.notifyDataChanged();
            restoreBehaviorPending = false;
        }
        behaviorList.scrollToTop();
        previewList.pause();
        originController.finishPageLayout();
        WallpaperStats.markStatusOff();
    }

    /**
     * Reports the preview tag with true and the pager description with false, both with the
     * category derived from appliedType. Each report is skipped when its view or string is null.
     * presenter.onDestroyView is called last.
     */
    public void reportCurrentWallpapers() {
        if (previewList != null) {
            String tag = previewList.getPreviewTag();
            if (tag != null) {
                VCodeReport.reportWallpaperApply(tag, true, WallpaperStats.categoryCodeOf(appliedType));
            }
        }
        if (originController != null) {
            String description = originController.getDescription();
            if (description != null) {
                VCodeReport.reportWallpaperApply(description, false, WallpaperStats.categoryCodeOf(appliedType));
            }
        }
        if (presenter != null) {
            presenter.onDestroyView();
        }
    }

    /**
     * Called at the start of an expand animation, balancing the pause in resetAllPanels.
     */
    public final void syncPreviewList() {
        previewList.resume();
    }

    @Override
    public void onFinishInflate() {
        // Calling getContentView here inflates the layout on first use, and every view lookup goes
        // through it. Each button gets this panel as its click listener plus an accessibility
        // action description built from the shared button and activation strings.
        super.onFinishInflate();

        narrowView = (BackgroundRoundAngleFrameLayout) getContentView().findViewById(R.id.narrow_view);
        upArrowContainer = (BackgroundRoundAngleRelativeLayout) narrowView.findViewById(R.id.up_arrow_container);
        upArrowContainer.setContentDescription(panelContext.getString(R.string.speech_text_expand));
        AccessibilityUtils.setActionDescription(upArrowContainer, panelContext.getString(R.string.speech_text_btn), panelContext.getString(R.string.speech_text_opera_activation), false);
        upArrowContainer.setOnClickListener(this);
        newFlag = (ImageView) narrowView.findViewById(R.id.preview_new_flag);
        upArrowIcon = (ImageView) narrowView.findViewById(R.id.iv_wallpaper_up_arrow);

        expandView = (WallpaperExpandViewContainer) getContentView().findViewById(R.id.expand_view);
        // Touches are intercepted only in PRE_EXPAND or ANIMATING, keeping the lists from
        // scrolling during a transition. A touch-up in EXPAND notifies presenter.onStart.
        expandView.setInteraction(new WallpaperExpandViewContainer.Interaction() {
            @Override
            public boolean shouldIntercept() {
                return WallpaperPreviewDeformPanel.this.status != PanelState.NARROW && WallpaperPreviewDeformPanel.this.status != PanelState.EXPAND;
            }

            @Override
            public void onTouchUp() {
                if (WallpaperPreviewDeformPanel.this.status == PanelState.EXPAND && WallpaperPreviewDeformPanel.this.presenter != null) {
                    WallpaperPreviewDeformPanel.this.presenter.onStart();
                }
            }
        });

        expandView.findViewById(R.id.gallery_icon).setOnClickListener(this);
        expandView.findViewById(R.id.gallery_icon).setContentDescription(panelContext.getString(R.string.speech_text_wallpaper_from_gallery));
        AccessibilityUtils.setActionDescription(expandView.findViewById(R.id.gallery_icon), panelContext.getString(R.string.speech_text_btn), panelContext.getString(R.string.speech_text_opera_activation), false);

        expandBottomBar = (BackgroundRoundAngleRelativeLayout) getContentView().findViewById(R.id.expand_bottom_bar);
        downArrow = (ImageView) expandBottomBar.findViewById(R.id.down_arrow);
        downArrow.setOnClickListener(this);
        downArrow.setContentDescription(panelContext.getString(R.string.speech_text_fold));
        AccessibilityUtils.setActionDescription(downArrow, panelContext.getString(R.string.speech_text_btn), panelContext.getString(R.string.speech_text_opera_activation), false);

        restoreButton = (TextView) expandBottomBar.findViewById(R.id.restore_btn);
        restoreButton.setOnClickListener(this);
        AccessibilityUtils.setActionDescription(restoreButton, panelContext.getString(R.string.speech_text_btn), panelContext.getString(R.string.speech_text_opera_activation), false);

        forbiddenImage = (ImageView) getContentView().findViewById(R.id.image_forbidden);

        normalLayout = (BackgroundRoundAngleFrameLayout) getContentView().findViewById(R.id.layout_normal);

        entryLayout = (BackgroundRoundAngleRelativeLayout) getContentView().findViewById(R.id.wallpaper_preview_entry);
        entryText = (TextView) getContentView().findViewById(R.id.wallpaper_preview_entry_image_text);
        // In theme entry mode the entry layout is visible and clickable but excluded from
        // accessibility. Elsewhere it is GONE from the start.
        if (MoodCubeApplication.getInstance().isThemeEntryMode()) {
            entryLayout.setVisibility(VISIBLE);
            entryLayout.setOnClickListener(this);
            entryLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        } else {
            entryLayout.setVisibility(GONE);
        }

        // The panel, the narrow and expanded views, the arrow container and the bottom bar are
        // registered under fixed keys; the outline provider later reads the current radius from
        // the same manager.
        CornerRadiusManager.getInstance().registerView(WallpaperPreviewDeformPanel.class.getSimpleName(), this);
        CornerRadiusManager.getInstance().registerView("WallpaperNarrowView", narrowView);
        CornerRadiusManager.getInstance().registerView("WallpaperExpandView", expandView);
        CornerRadiusManager.getInstance().registerView("UpArrowContainer", upArrowContainer);
        CornerRadiusManager.getInstance().registerView("ExpandBottomBar", expandBottomBar);
    }

    /**
     * Does nothing without a presenter. It marks each list whose new flag is on for a full
     * notifyDataChanged in the next resetAllPanels, then asks the presenter to refresh. It runs at
     * the start of each collapse animation and in resetLayoutToNarrow.
     */
    public final void restorePendingWallpaper() {
        if (presenter != null) {
            if (originNew) {
                restoreOriginPending = true;
            }
            if (behaviorNew) {
                restoreBehaviorPending = true;
            }
            presenter.onRefresh();
        }
    }

    /**
     * Clears per-session state: the pager is reset when it exists, both restore flags are cleared,
     * the badge is hidden, queued origin and behavior tasks are dropped and the restore button is
     * disabled. pendingAnimTasks is left alone. newFlag and restoreButton must already have been
     * found by onFinishInflate.
     */
    public final void resetPanelData() {
        if (originController != null) {
            originController.reset();
        }
        restoreBehaviorPending = false;
        restoreOriginPending = false;
        if (newFlag.getVisibility() != GONE) {
            newFlag.setVisibility(GONE);
        }
        pendingOriginTasks.clear();
        pendingBehaviorTasks.clear();
        setRestoreWallpaperEnable(false);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(panelContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View getContentView() {
        if (contentView == null) {
            contentView = View.inflate(panelContext, R.layout.deform_wallpaper_preview_layout, null);
        }
        return contentView;
    }

    @Override
    public View getDefaultContentView() {
        return contentView;
    }

    /**
     * Returns null when the controller is missing, or when the panel is not EXPAND because
     * createNarrowAnimator refuses. A returned set is not started; the caller starts it.
     */
    public AnimatorSet getNarrowAnim() {
        if (animHelper != null) {
            return animHelper.createNarrowAnimator();
        }
        return null;
    }

    @Override
    public void setAppliedType(int type) {
        appliedType = type;
    }

    @Override
    public void showApplyConfirmDialog(String message) {
        // A permission dialog is closed before a confirm dialog appears, so the two kinds never
        // show together.
        if (optionDialog != null) {
            optionDialog.dismissDialog();
            optionDialog = null;
        }
        // For example, asking twice with message A shows one dialog. Asking with A and then B
        // dismisses the A dialog and shows a new one for B.
        if (confirmDialog != null) {
            // The same message is already on screen
            if (TextUtils.equals(message, confirmDialog.getMessage())) {
                return;
            }
            confirmDialog.dismissDialog();
        }
        confirmDialog = new WelravexDialog(panelContext);
        confirmDialog.setTitle(panelContext.getString(R.string.dialog_title_tips));
        confirmDialog.setMessage(message);
        confirmDialog.setPositiveButtonText(panelContext.getString(R.string.dialog_btn_confirm));
        confirmDialog.setNegativeButtonText(panelContext.getString(R.string.cancel));
        confirmDialog.setCallback(dialogListener);
        confirmDialog.showDialog();
    }

    @Override
    public void showMobileDataTip(ResItem item) {
        // One dialog is reused across calls, but its click listener is replaced each time, so the
        // buttons act on the most recent item. The tip text is the item's fileSize formatted by
        // ThemeUtils.
        if (downloadDialog == null) {
            downloadDialog = new MobileDataTipDialog(panelContext);
        }
        downloadDialog.setClickListener((dialog, which) -> onRestoreDialogClick(item, dialog, which));
        downloadDialog.showTip(ThemeUtils.formatSizeText(item.fileSize));
    }

    /**
     * Built once over narrowView; a changed selection is forwarded to presenter.scrollToItem.
     */
    public final void initPreviewList() {
        if (previewList == null) {
            previewList = new PreviewListView(narrowView);
            previewList.setupViews();
            previewList.setOnItemSelectListener(this::onPreviewItemChanged);
        }
    }

    /**
     * Builds the pager inside expandView with the panel width and takes its origin and behavior
     * lists. Queued tasks for each list run only after that list's listeners are attached and
     * before initPager. The outer null check makes later calls do nothing. onClick calls this on
     * an expand while either list is still missing.
     */
    public final void initControllers() {
        if (originController == null) {
            originController = new WallpaperDetailPagerView(expandView, animHelper.panelWidth);
            originList = originController.getOriginPageInstance();
            originList.setOnItemClickListener(this::onOriginItemSelected);
            originList.setLoadMoreListener(this::onOriginListLoadMore);
            if (!pendingOriginTasks.isEmpty()) {
                for (Runnable task : pendingOriginTasks) {
                    task.run();
                }
                pendingOriginTasks.clear();
            }
            behaviorList = originController.getBehavior();
            behaviorList.setOnItemClickListener(this::onBehaviorItemSelected);
            behaviorList.setLoadMoreListener(this::onBehaviorListLoadMore);
            behaviorList.setMoreClickListener(this::onAddMoreBehaviorClick);
            if (!pendingBehaviorTasks.isEmpty()) {
                for (Runnable task : pendingBehaviorTasks) {
                    task.run();
                }
                pendingBehaviorTasks.clear();
            }
            // The behavior pager is shown only when BehaviorWallpaperType reports support; the
            // presenter can also show it later through showBehaviorPager.
            if (BehaviorWallpaperType.supportBehaviorType()) {
                originController.showBehaviorPager();
            }
            originController.initPager();
        }
    }

    public final void onPreviewItemChanged(int position) {
        presenter.scrollToItem(position);
    }

    /**
     * Once the preview has enough items, the new items replace the old ones but the current
     * selection is kept. Before that, the items are replaced outright at the given position.
     */
    public final void updatePreviewList(List<ResItem> items, int position) {
        if (previewList.hasEnoughItems()) {
            previewList.updateItemsKeepSelection(items, position);
        } else {
            previewList.updateItems(items, position);
        }
    }

    /**
     * The selection, load-more and add-more callbacks forward straight to the presenter and
     * dereference it without a null check.
     */
    public final void onBehaviorItemSelected(int position) {
        presenter.onBehaviorItemClick(position);
    }

    /**
     * The badge shows when either flag is set and hides only when both are false.
     */
    public final void updateNewFlag() {
        newFlag.setVisibility(!originNew && !behaviorNew ? GONE : VISIBLE);
    }

    public final void onBehaviorListLoadMore() {
        presenter.loadMoreBehaviorWallpapers();
    }

    public final void onAddMoreBehaviorClick(View view) {
        // Sends a click report with a fixed code before asking the presenter to add more behavior
        // wallpapers.
        VCodeReport.reportClick("1");
        presenter.addMoreBehaviorWallpaper();
    }

    public final void onOriginItemSelected(int position) {
        presenter.onTabSelected(position);
    }

    public final void onOriginListLoadMore() {
        presenter.loadMoreOriginWallpapers();
    }

    /**
     * Negative makes the presenter visible and passes the item to onItemClick. Neutral hides it
     * and passes the item to onItemLongClick. Any other button, such as positive, does nothing
     * here.
     */
    public final void onRestoreDialogClick(ResItem item, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_NEGATIVE) {
            if (which == DialogInterface.BUTTON_NEUTRAL) {
                presenter.setVisible(false);
                presenter.onItemLongClick(item);
            }
        } else {
            presenter.setVisible(true);
            presenter.onItemClick(item);
        }
    }

    /**
     * Ignored while the preview list is unbuilt or items is null. For example, items that arrive
     * during the pre-expand wait are queued and land in finishExpandTransition. In NARROW or
     * EXPAND they are applied at once.
     */
    @Override
    public void setPreviewList(List<ResItem> items, int position) {
        if (previewList != null && items != null) {
            if (status == PanelState.ANIMATING || status == PanelState.PRE_EXPAND) {
                pendingAnimTasks.add(() -> applyPreviewWallpapersDeferred(items, position));
            } else {
                updatePreviewList(items, position);
            }
        }
    }

    public final void applyPreviewWallpapersDeferred(List<ResItem> items, int position) {
        updatePreviewList(items, position);
    }

    /**
     * Replaces the preview list's items with no selection (-1); ignored while that list is unbuilt
     * or items is null.
     */
    @Override
    public void updateOriginList(List<ResItem> items) {
        if (previewList != null && items != null) {
            previewList.updateItems(items, -1);
        }
    }

    /**
     * Feeds originList in three cases: while that list exists and status is ANIMATING, the update
     * waits in pendingAnimTasks; while it exists otherwise, including PRE_EXPAND, it applies now;
     * while it does not exist, the update waits in pendingOriginTasks for initControllers. Null
     * items are dropped in every case.
     */
    @Override
    public void updateBehaviorList(List<ResItem> items, boolean apply) {
        if (originList != null && items != null) {
            if (status == PanelState.ANIMATING) {
                pendingAnimTasks.add(() -> applyOriginWallpapersDeferred(items, apply));
            } else {
                originList.updateItemList(items, apply);
            }
        } else if (items != null) {
            pendingOriginTasks.add(() -> applyOriginWallpapersLater(items, apply));
        }
    }

    /**
     * The two helpers do the same work; one is queued until originList exists, the other until the
     * animation ends.
     */
    public final void applyOriginWallpapersLater(List<ResItem> items, boolean apply) {
        originList.updateItemList(items, apply);
    }

    public final void applyOriginWallpapersDeferred(List<ResItem> items, boolean apply) {
        originList.updateItemList(items, apply);
    }

    /**
     * Same three-way rule as updateBehaviorList, but for behaviorList and pendingBehaviorTasks.
     */
    @Override
    public void updateWallpaperList(List<ResItem> items, boolean apply) {
        if (behaviorList != null && items != null) {
            if (status == PanelState.ANIMATING) {
                pendingAnimTasks.add(() -> applyBehaviorWallpapersWhenAnimated(items, apply));
            } else {
                behaviorList.updateItemList(items, apply);
            }
        } else if (items != null) {
            pendingBehaviorTasks.add(() -> applyBehaviorWallpapersLater(items, apply));
        }
    }

    /**
     * Queued from pendingAnimTasks while a transition runs; the next helper is queued from
     * pendingBehaviorTasks until behaviorList exists.
     */
    public final void applyBehaviorWallpapersWhenAnimated(List<ResItem> items, boolean apply) {
        behaviorList.updateItemList(items, apply);
    }

    public final void applyBehaviorWallpapersLater(List<ResItem> items, boolean apply) {
        behaviorList.updateItemList(items, apply);
    }

    @Override
    public void showBehaviorPager() {
        if (originController != null) {
            originController.showBehaviorPager();
        }
    }

    /**
     * Sets the enabled state together with a text color chosen by night mode and enabled state,
     * and a spoken description. The description joins the restore label, the button word and
     * either the execution or the deactivated suffix. refreshTheme later chooses the same colors
     * from isEnabled.
     */
    @Override
    public void setRestoreWallpaperEnable(boolean enable) {
        restoreButton.setEnabled(enable);
        if (enable) {
            if (!NightModeHelper.isNightModeEnabled()) {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_enable));
            } else {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_enable_night));
            }
            restoreButton.setContentDescription(panelContext.getString(R.string.btn_restore) + panelContext.getString(R.string.speech_text_btn)
                    + panelContext.getString(R.string.speech_text_wallpaper_execution_suffix));
        } else {
            if (!NightModeHelper.isNightModeEnabled()) {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text));
            } else {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_night));
            }
            restoreButton.setContentDescription(panelContext.getString(R.string.btn_restore) + panelContext.getString(R.string.speech_text_btn)
                    + panelContext.getString(R.string.speech_text_deactivated));
        }
    }

    /**
     * animatorSet is set to null when an expand or collapse ends, so this is false between
     * transitions as well as when no set was ever started.
     */
    public boolean isExpandAnimating() {
        boolean isRunnning = false;
        ExpandController animHelper = this.animHelper;
        if (animHelper != null && animHelper.animatorSet != null) {
            isRunnning = animHelper.animatorSet.isRunning();
        }
        return isRunnning;
    }

    /**
     * Focus requests wait in pendingBehaviorTasks until behaviorList is built. Pre-focus offsets
     * are not queued: without the list they are dropped.
     */
    @Override
    public void setBehaviorListItemFocus(int position) {
        if (behaviorList != null) {
            behaviorList.setInitialPosition(position);
        } else {
            pendingBehaviorTasks.add(() -> focusBehaviorItem(position));
        }
    }

    @Override
    public void setBehaviorListItemPreFocus(int position) {
        if (behaviorList != null) {
            behaviorList.setInitialOffset(position);
        }
    }

    /**
     * Same queueing rule as the behavior focus: positions wait in pendingOriginTasks, offsets are
     * dropped while originList is missing.
     */
    @Override
    public void setOriginListItemFocus(int position) {
        if (originList != null) {
            originList.setInitialPosition(position);
        } else {
            pendingOriginTasks.add(() -> focusOriginItem(position));
        }
    }

    @Override
    public void setOriginListItemPreFocus(int position) {
        if (originList != null) {
            originList.setInitialOffset(position);
        }
    }

    public final void focusOriginItem(int position) {
        originList.setInitialPosition(position);
    }

    public final void focusBehaviorItem(int position) {
        behaviorList.setInitialPosition(position);
    }

    /**
     * Item refreshes are no-ops until the matching list exists.
     */
    @Override
    public void refreshOriginItem(int position) {
        if (originList != null) {
            originList.notifyItemChanged(position);
        }
    }

    @Override
    public void refreshBehaviorItem(int position) {
        if (behaviorList != null) {
            behaviorList.notifyItemChanged(position);
        }
    }

    @Override
    public void setPreviewListItemFocus(int position) {
        if (previewList != null) {
            previewList.selectItemSmoothly(position);
        }
    }

    /**
     * Any confirm dialog is dismissed first. An open permission dialog with the same two flags is
     * kept as is; otherwise it is replaced. Release reports a denial and press grants both flags
     * captured here. Either way, optionDialog is set back to null.
     */
    @Override
    public void showHeightPermissionDialog(boolean stepPermission, boolean heightPermission) {
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
            confirmDialog = null;
        }
        if (optionDialog != null) {
            if (stepPermission == optionDialog.isStepPermission() && heightPermission == optionDialog.isHeightPermission()) {
                return;
            }
            optionDialog.dismissDialog();
        }
        optionDialog = new PermissionTipsPanel(panelContext);
        optionDialog.setStepPermission(stepPermission);
        optionDialog.setHeightPermission(heightPermission);
        optionDialog.setListener(new PermissionTipsPanel.PanelActionListener() {
            @Override
            public void onRelease() {
                presenter.onPermissionDenied();
                optionDialog = null;
            }

            @Override
            public void onPress() {
                presenter.grantStepAndHeightPermissions(stepPermission, heightPermission);
                optionDialog = null;
            }
        });
        optionDialog.showDialog();
    }

    /**
     * Same flow as showHeightPermissionDialog, except that the extra-permission flag is compared and the
     * extra dialog is shown when that flag is set.
     */
    @Override
    public void showSkyLightPermissionDialog(boolean stepPermission, boolean extraPermission) {
        if (confirmDialog != null) {
            confirmDialog.dismissDialog();
            confirmDialog = null;
        }
        if (optionDialog != null) {
            if (stepPermission == optionDialog.isStepPermission() && extraPermission == optionDialog.isSkyLightMode()) {
                return;
            }
            optionDialog.dismissDialog();
        }
        optionDialog = new PermissionTipsPanel(panelContext);
        optionDialog.setStepPermission(stepPermission);
        optionDialog.setSkyLightMode(extraPermission);
        optionDialog.setListener(new PermissionTipsPanel.PanelActionListener() {
            @Override
            public void onRelease() {
                presenter.onPermissionDenied();
                optionDialog = null;
            }

            @Override
            public void onPress() {
                presenter.grantStepAndSkyLightPermissions(stepPermission, extraPermission);
                optionDialog = null;
            }
        });
        // showComplyDialog receives both flags, whereas showDialog relies on the setters called
        // above.
        if (extraPermission) {
            optionDialog.showComplyDialog(stepPermission, extraPermission);
        } else {
            optionDialog.showDialog();
        }
    }

    /**
     * Many paths check the presenter for null, but the forwarding callbacks and dialog listeners
     * do not, so it must be set before the user can interact.
     */
    public void setPresenter(WelravexViewCallback presenter) {
        this.presenter = presenter;
    }

    public void setContainerView(WelravexContainerView containerView) {
        this.containerView = containerView;
    }

    /**
     * Both setters refresh the badge at once, and the stored flag also affects the next expand's
     * page choice and collapse refresh.
     */
    public void setOriginWallpaperNew(boolean newFlag) {
        this.originNew = newFlag;
        updateNewFlag();
    }

    public void setBehaviorWallpaperNew(boolean newFlag) {
        this.behaviorNew = newFlag;
        updateNewFlag();
    }

    public void setExpandHidePanel(DeformContentLayout panel) {
        expandHidePanel = panel;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Every click logs the view id, the expand target id, the current status and the ResPlat
        // init flag before dispatching.
        PelsaLiaLog.info("PelsaLia_WallpaperPreviewDeformPanel", " id: " + v.getId()
                + " targetid: " + R.id.up_arrow_container + " mStatus: " + status + (status == PanelState.NARROW ? " true " : " false")
                + " ResPlat.INIT_FLAG: " + ResPlat.INIT_FLAG);

        int id = v.getId();
        if (id == R.id.wallpaper_preview_entry) {
            // The entry button hides the main panel and starts the theme app's wallpaper settings
            // action. The target is the full theme package when installed and the lite package
            // otherwise. The activity starts in a cleared new task with a fixed caller extra.
            if (this.panelContext == null) {
                PelsaLiaLog.error("PelsaLia_WallpaperPreviewDeformPanel", "start Entrance--context is null");
                return;
            }
            WindowViewHelper.getInstance(this.getContext()).hideMainPanel();
            Intent intent = new Intent("com.vivo.action.theme.setting.wallpaper");
            if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
                intent.setPackage("com.bbk.lite.theme");
            } else {
                intent.setPackage("com.bbk.theme");
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("edit_list_from", 5);
            this.panelContext.startActivity(intent);
        } else if (id == R.id.up_arrow_container) {
            // The expand button acts only while ResPlat.INIT_FLAG is true. The first expand builds
            // the controllers. Later ones reattach the pager adapter, show loading on empty lists
            // and reapply the focus colors.
            if (ResPlat.INIT_FLAG) {
                if (originList == null || behaviorList == null) {
                    initControllers();
                } else {
                    originController.reattachAdapter();
                    originList.showLoadingIfEmpty();
                    behaviorList.showLoadingIfEmpty();
                    originController.applyOriginFocusColors();
                }
                // Page choice: a new origin wallpaper opens the origin page (true), a new behavior
                // wallpaper opens the other page (false). Otherwise true is passed unless
                // appliedType equals 13.
                if (originNew) {
                    PelsaLiaLog.debug("PelsaLia_WallpaperPreviewDeformPanel", "onclick expand, find origin wallpaper new");
                    originController.selectPage(true);
                } else if (behaviorNew) {
                    PelsaLiaLog.debug("PelsaLia_WallpaperPreviewDeformPanel", "onclick expand, find behavior wallpaper new");
                    originController.selectPage(false);
                } else {
                    PelsaLiaLog.debug("PelsaLia_WallpaperPreviewDeformPanel", "onclick expand, applied wallpaper type:"
                            + appliedType);
                    originController.selectPage(appliedType != 13);
                }
                if (presenter != null) {
                    presenter.loadOriginWallpapersIfEmpty();
                    presenter.loadBehaviorWallpapersIfEmpty();
                }
                // The first expandPanel call only pre-expands; the real animation follows from the
                // idle handler. The report records the expand action and whether the badge was
                // visible.
                animHelper.expandPanel();
                VCodeReport.reportNewStatus(false, newFlag.getVisibility() == View.VISIBLE);
            }
        } else if (id == R.id.down_arrow) {
            // Collapsing acts only from EXPAND, so taps during a transition are ignored. The
            // presenter is told to show loading as the collapse starts.
            if (status == PanelState.EXPAND) {
                animHelper.startCollapse();
                if (presenter != null) {
                    presenter.showLoading();
                }
                VCodeReport.reportNewStatus(true, newFlag.getVisibility() == View.VISIBLE);
            }
        } else if (id == R.id.gallery_icon) {
            // Gallery and restore both forward to the presenter and then pause it; the report's
            // flag is false for gallery and true for restore.
            if (presenter != null) {
                presenter.goToGallery();
                presenter.onPause();
            }
            VCodeReport.reportWallpaperButton(false);
        } else if (id == R.id.restore_btn) {
            if (presenter != null) {
                presenter.restoreWallpaper();
                presenter.onPause();
            }
            VCodeReport.reportWallpaperButton(true);
        }
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (status != PanelState.NARROW) {
            if (restoreButton != null) {
                Rect rect = new Rect();
                Rect hitRect = new Rect();
                restoreButton.getGlobalVisibleRect(rect);
                restoreButton.getHitRect(hitRect);
                if (hitRect.left < event.getX() && hitRect.right > event.getX()
                        && rect.top < event.getY() && rect.bottom > event.getY()) {
                    restoreButton.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                }
            }
            return true;
        }
        return super.onHoverEvent(event);
    }

    public void refreshTheme() {
        // Returns early before onFinishInflate has found the views, since upArrowContainer is
        // still null then. The colors use one night-mode read, while the arrow tints and the
        // forbidden image query queryNightMode separately.
        boolean isNightMode = NightModeHelper.isNightModeEnabled();
        if (upArrowContainer == null) {
            return;
        }
        updateBackground();
        upArrowContainer.setBackgroundColor(panelContext.getColor(isNightMode
                ? R.color.wallpaper_preview_up_arrow_container_night
                : R.color.wallpaper_preview_up_arrow_container));
        expandBottomBar.setBackgroundColor(panelContext.getColor(isNightMode
                ? R.color.wallpaper_preview_expand_bottom_bar_night
                : R.color.wallpaper_preview_expand_bottom_bar));

        if (isNightMode) {
            entryText.setTextColor(panelContext.getColor(R.color.official_theme_curr_theme_title_night));
        } else {
            entryText.setTextColor(panelContext.getColor(R.color.official_theme_shrank_text_color));
        }

        // The restore text color follows the button's enabled state, matching the colors picked in
        // setRestoreWallpaperEnable.
        if (isNightMode) {
            if (restoreButton.isEnabled()) {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_enable_night));
            } else {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_night));
            }
        } else {
            if (restoreButton.isEnabled()) {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text_enable));
            } else {
                restoreButton.setTextColor(panelContext.getColor(R.color.welravex_wallpaper_expand_restore_text));
            }
        }

        // Vibrancy is always cleared and reapplied only when enhanced dynamic blur is on, so
        // turning blur off also removes the old effect.
        BlurUtils.clearVibrancy(entryText);
        if (DynamicBlurSupport.isEnhancedDynamicEnabled) {
            BlurUtils.applyVibrancy(entryText, 0, 2);
        }
        DrawableTint.setTint(upArrowIcon.getDrawable(), NightModeHelper.queryNightMode() ? Color.WHITE : panelContext.getColor(R.color.official_theme_common_elements_dark));
        DrawableTint.setTint(downArrow.getDrawable(), NightModeHelper.queryNightMode() ? Color.WHITE : panelContext.getColor(R.color.official_theme_common_elements_dark));

        // The pager titles and preview items are recolored only after their views have been built.
        if (originController != null) {
            originController.updateTitleColors(isNightMode);
        }
        if (previewList != null) {
            previewList.notifyDataChanged();
        }
        if (forbiddenImage != null) {
            forbiddenImage.setImageResource(NightModeHelper.queryNightMode() ? R.drawable.deform_forbidden_image_night :
                    R.drawable.deform_forbidden_image);
        }
    }

    // Runs once the message queue is idle after the pre-expand layout pass
    public final boolean onPreExpandIdle() {
        PelsaLiaLog.debug("PelsaLia_WallpaperPreviewDeformPanel", "queueIdle() finish pre expand, run expand");
        animHelper.expandPanel();
        // Returning false removes this idle handler after one run, so each pre-expand leads to
        // exactly one expandPanel call.
        return false;
    }

    /**
     * First expand: NARROW, PRE_EXPAND, ANIMATING, EXPAND. Later expands skip PRE_EXPAND.
     * Collapse: EXPAND, ANIMATING, NARROW. resetLayoutToNarrow sets NARROW directly.
     */
    public enum PanelState {
        NARROW,
        EXPAND,
        ANIMATING,
        PRE_EXPAND
    }

    /**
     * Holds the panel geometry and the current AnimatorSet. Each animated transition plays five
     * animators together: the clip top, the narrow view fade and slide, the expanded view fade and
     * slide, the bottom bar fade, and the sibling panel scale.
     */
    public final class ExpandController {
        public final int narrowTopMargin;
        /**
         * expandHeight is narrowTopMargin plus panelHeight. When expanded, the panel drops its top
         * margin and grows upward by that amount while its bottom edge stays put.
         */
        public final int expandHeight;
        public final int panelHeight;
        public AnimatorSet animatorSet;
        /**
         * The four curves are identical but kept as separate instances per animator role.
         */
        public final Interpolator rectInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        public final Interpolator bgInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        public final Interpolator listInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        public final Interpolator scaleInterpolator = new PathInterpolator(0.25F, 0.1F, 0.25F, 1.0F);
        public final int expandBottomMargin;
        public final int slideOffset;
        public final int panelWidth;
        public final Rect clipRect = new Rect();
        /**
         * Integer division: if expandHeight were 340, hiddenOffsetY would be 113 pixels, the
         * distance expandView sits below its place while hidden.
         */
        public final int hiddenOffsetY;
        /**
         * True until the first expandPanel call, which only pre-expands; every later call animates
         * directly.
         */
        public boolean firstLayout = true;

        public ExpandController() {
            Resources res = getResources();
            panelWidth = res.getDimensionPixelSize(R.dimen.wallpaper_preview_panel_width);
            panelHeight = res.getDimensionPixelSize(R.dimen.wallpaper_preview_panel_height);
            narrowTopMargin = res.getDimensionPixelSize(R.dimen.official_theme_panel_margin_top);
            expandHeight = narrowTopMargin + panelHeight;
            // The dimension is negated, so the narrow view slides upward (negative Y) as it fades
            // out.
            slideOffset = -res.getDimensionPixelSize(R.dimen.welravex_wallpaper_preview_narrow_view_translation_y);
            hiddenOffsetY = expandHeight / 3;
            expandBottomMargin = 0;
            animatorSet = new AnimatorSet();
            // The clip starts as the narrow panel's full area.
            clipRect.set(0, 0, panelWidth, panelHeight);

            // The outline follows clipRect with the radius read from CornerRadiusManager at each
            // outline request. When the rounded path comes back empty, a round rect over clipRect
            // is used instead; a path outline is given alpha 0.99. With clipToOutline on, clipRect
            // is the visible region, and onRectAnimUpdate invalidates the outline on every frame.
            WallpaperPreviewDeformPanel.this.setOutlineProvider(new ViewOutlineProvider() {
                public final c_2 roundPathHelper = new c_2();

                @Override
                public void getOutline(View view, Outline outline) {
                    float radius = CornerRadiusManager.getInstance().getCurrentCornerRadius();
                    Path path = roundPathHelper.a(radius,
                            clipRect.left, clipRect.top, clipRect.right, clipRect.bottom,
                            true, true, true, true);

                    if (path.isEmpty()) {
                        outline.setRoundRect(clipRect.left, clipRect.top, clipRect.right,
                                clipRect.bottom, radius);
                    } else {
                        outline.setPath(path);
                        outline.setAlpha(0.99f);
                    }
                }
            });
            WallpaperPreviewDeformPanel.this.setClipToOutline(true);
        }

        /**
         * Snaps to narrow without animation, setting the same end values a collapse leaves.
         * restorePendingWallpaper runs first so its restore marks are consumed by resetAllPanels
         * at the end.
         */
        public final void resetLayoutToNarrow() {
            restorePendingWallpaper();
            status = PanelState.NARROW;
            clipRect.set(0, 0, panelWidth, panelHeight);
            expandView.setAlpha(0.0f);
            expandView.setVisibility(INVISIBLE);
            expandView.setTranslationY(hiddenOffsetY);
            ViewGroup.MarginLayoutParams expandParams = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
            expandParams.bottomMargin = 0;
            expandView.setLayoutParams(expandParams);

            updateLayoutParams(false);

            expandBottomBar.setAlpha(0.0f);
            expandBottomBar.setVisibility(GONE);
            narrowView.setVisibility(VISIBLE);
            narrowView.setAlpha(1.0f);
            narrowView.setTranslationY(0.0f);
            if (expandHidePanel != null) {
                expandHidePanel.setVisibility(VISIBLE);
                expandHidePanel.setScaleX(1.0f);
                expandHidePanel.setScaleY(1.0f);
            }
            resetAllPanels();
        }

        public final void startCollapse() {
            // A running set is cancelled first; its cancel handler runs the end logic, then status
            // is set back to ANIMATING for the new set.
            AnimatorSet oldAnim = animatorSet;
            if (oldAnim != null && oldAnim.isRunning()) {
                oldAnim.cancel();
            }
            status = PanelState.ANIMATING;
            animatorSet = new AnimatorSet();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    status = PanelState.ANIMATING;

                    narrowView.setVisibility(VISIBLE);
                    expandView.setAlpha(1.0f);

                    // While the pager has no content, the expanded view's bottom margin is zeroed
                    // before it fades.
                    if (!originController.hasContent()) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
                        params.bottomMargin = 0;
                        expandView.setLayoutParams(params);
                    }
                    restorePendingWallpaper();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorSet = null;
                    status = PanelState.NARROW;

                    updateLayoutParams(false);

                    expandView.setAlpha(0.0f);
                    // The hidden expanded view takes no taps from the narrow bar under it.
                    expandView.setVisibility(INVISIBLE);
                    expandBottomBar.setVisibility(GONE);
                    resetAllPanels();

                    // The icon-style panel's accessibility importance is set back to 1 only when
                    // it is still 4, the value the expand end sets.
                    WelravexContainerView containerView = WindowViewHelper.getInstance(panelContext)
                            .getPanelView();
                    if (containerView != null && containerView.getIconStyleDeformPanel() != null
                            && ViewCompat.getImportantForAccessibility(containerView.getIconStyleDeformPanel()) == 4) {
                        ViewCompat.setImportantForAccessibility(containerView.getIconStyleDeformPanel(), 1);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Each cancel handler runs the end handler, so a cancelled transition leaves
                    // the same state as a finished one.
                    onAnimationEnd(animation);
                }
            });

            animatorSet.playTogether(createRectAnimator(false), createBackgroundAnimator(false),
                    createLayoutAlphaAnimator(false), createListAlphaAnimator(false), createScaleAnimator(false));
            animatorSet.start();
        }

        public final void expandPanel() {
            // The first call stops here; startPreExpand later brings control back through the idle
            // handler with firstLayout false.
            if (firstLayout) {
                startPreExpand();
                firstLayout = false;
                return;
            }

            // The expand is skipped while the double desktop panel is animating, leaving status
            // unchanged, so a later click can try again.
            if (containerView != null && containerView.getDoubleDesktopPanel() != null
                    && containerView.getDoubleDesktopPanel().getPanelStatus() == DoubleDesktopDeformPanel.PanelStatus.ANIMATION) {
                return;
            }

            AnimatorSet oldAnim = animatorSet;
            if (oldAnim != null && oldAnim.isRunning()) {
                oldAnim.cancel();
            }
            status = PanelState.ANIMATING;
            animatorSet = new AnimatorSet();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    status = PanelState.ANIMATING;

                    // Growing the layout at the start is invisible because the rect animator's
                    // start clips to the narrow area in its new position.
                    updateLayoutParams(true);

                    expandView.setVisibility(VISIBLE);
                    expandView.setAlpha(0.0f);

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
                    if (params.bottomMargin != 0) {
                        params.bottomMargin = 0;
                        expandView.setLayoutParams(params);
                    }

                    expandBottomBar.setVisibility(VISIBLE);
                    syncPreviewList();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    animatorSet = null;
                    status = PanelState.EXPAND;
                    narrowView.setVisibility(GONE);

                    // The bubble tip is shown only on flip devices with a built pager.
                    if (DeviceInfo.isFlipDevice() && originController != null) {
                        originController.showBubbleTip(containerView);
                    }

                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
                    params.bottomMargin = expandBottomMargin;
                    expandView.setLayoutParams(params);
                    expandView.setAlpha(1.0f);

                    finishExpandTransition();

                    WelravexContainerView containerView = WindowViewHelper.getInstance(panelContext)
                            .getPanelView();
                    // Notifies the icon-style panel that the wallpaper panel expanded and sets its
                    // accessibility importance to 4, which the collapse end checks for.
                    if (containerView != null && containerView.getIconStyleDeformPanel() != null) {
                        containerView.getIconStyleDeformPanel().onWallpaperExpanded();
                        ViewCompat.setImportantForAccessibility(containerView.getIconStyleDeformPanel(), 4);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });

            animatorSet.playTogether(createRectAnimator(true), createBackgroundAnimator(true),
                    createLayoutAlphaAnimator(true), createListAlphaAnimator(true), createScaleAnimator(true));
            animatorSet.start();
        }

        /**
         * Makes expandView take part in layout at alpha 0, grows the panel, and asks the nearest
         * WelravexContainerView ancestor to lay out again. The clip is set to the narrow area, so
         * nothing visible changes yet.
         */
        public final void startPreExpand() {
            expandView.setVisibility(VISIBLE);
            expandView.setAlpha(0.0f);
            updateLayoutParams(true);

            // Only the nearest WelravexContainerView ancestor is asked to lay out; when none
            // exists, the loop climbs to the root and requests nothing.
            ViewParent parent = getParent();
            while (parent != null) {
                if (parent instanceof WelravexContainerView) {
                    parent.requestLayout();
                    break;
                }
                parent = parent.getParent();
            }

            // With the top margin gone, the narrow area now spans y from narrowTopMargin to
            // expandHeight. For example, with a margin of 40 and a panel height of 300, the clip
            // covers 40 to 340.
            clipRect.set(0, narrowTopMargin, panelWidth, expandHeight);
            status = PanelState.PRE_EXPAND;
            // The expand waits 300 ms and then for the first idle moment of the queue. Meanwhile
            // status is PRE_EXPAND, so preview updates are queued and expandView intercepts
            // touches.
            expandView.postDelayed(this::postPreExpandIdle, 300L);
        }

        public final void postPreExpandIdle() {
            Looper.myQueue().addIdleHandler(WallpaperPreviewDeformPanel.this::onPreExpandIdle);
        }

        /**
         * Changes both this panel's and the content view's size, and both must already have
         * margin-aware layout params. Expanded: top margin 0 and height expandHeight. Narrow: top
         * margin narrowTopMargin and height panelHeight. The bottom edge is the same either way,
         * for example 0 + 340 equals 40 + 300.
         */
        public final void updateLayoutParams(boolean isExpand) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) WallpaperPreviewDeformPanel.this.getLayoutParams();
            if (isExpand) {
                params.topMargin = 0;
                params.height = expandHeight;
            } else {
                params.topMargin = narrowTopMargin;
                params.height = panelHeight;
            }
            WallpaperPreviewDeformPanel.this.setLayoutParams(params);

            ViewGroup.LayoutParams panelParams = contentView.getLayoutParams();
            if (isExpand) {
                panelParams.height = expandHeight;
            } else {
                panelParams.height = panelHeight;
            }
            contentView.setLayoutParams(panelParams);
        }

        public AnimatorSet createNarrowAnimator() {
            // Like startCollapse, but the set is returned unstarted. Status becomes ANIMATING as
            // soon as this returns, before the caller starts it. Its end handler leaves the
            // icon-style panel's accessibility untouched.
            if (status != PanelState.EXPAND) {
                return null;
            }

            AnimatorSet oldAnim = animatorSet;
            if (oldAnim != null && oldAnim.isRunning()) {
                oldAnim.cancel();
            }
            status = PanelState.ANIMATING;
            animatorSet = new AnimatorSet();

            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    status = PanelState.ANIMATING;
                    narrowView.setVisibility(VISIBLE);
                    expandView.setAlpha(1.0f);
                    if (!originController.hasContent()) {
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) expandView.getLayoutParams();
                        params.bottomMargin = 0;
                        expandView.setLayoutParams(params);
                    }
                    restorePendingWallpaper();
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    status = PanelState.NARROW;
                    updateLayoutParams(false);
                    expandView.setAlpha(0.0f);
                    expandView.setVisibility(INVISIBLE);
                    expandBottomBar.setVisibility(GONE);
                    resetAllPanels();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });

            animatorSet.playTogether(createRectAnimator(false), createBackgroundAnimator(false),
                    createLayoutAlphaAnimator(false), createListAlphaAnimator(false), createScaleAnimator(false));
            return animatorSet;
        }

        public final ValueAnimator createRectAnimator(boolean isExpand) {
            // The clip top runs from narrowTopMargin to 0 on expand and the reverse on collapse
            // over 350 ms, with the bottom fixed at expandHeight. For example, an animated value
            // of 20 with the numbers above clips 20 to 340.
            ValueAnimator rectAnim = ValueAnimator.ofInt(isExpand ? narrowTopMargin : 0, isExpand ? 0 : narrowTopMargin);
            rectAnim.setInterpolator(rectInterpolator);
            rectAnim.setDuration(350);
            rectAnim.addUpdateListener(this::onRectAnimUpdate);
            rectAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    clipRect.set(0, isExpand ? narrowTopMargin : 0, panelWidth, expandHeight);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The final clip matches the final layout: the full expanded height after
                    // expand, and only panelHeight after collapse, because the panel shrinks
                    // again.
                    clipRect.set(0, 0, panelWidth, isExpand ? expandHeight : panelHeight);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });
            return rectAnim;
        }

        public final void onRectAnimUpdate(ValueAnimator animator) {
            int top = (Integer) animator.getAnimatedValue();
            clipRect.set(0, top, panelWidth, expandHeight);
            // Without invalidating, the outline provider would not be asked again, and the visible
            // area would not follow the new clipRect.
            invalidateOutline();
        }

        public final ValueAnimator createBackgroundAnimator(boolean isExpand) {
            // Runs 1 to 0 on expand and 0 to 1 on collapse; the start and end listeners pin the
            // exact alpha and offset, so a cancel still lands on clean values.
            ValueAnimator bgAnim = ValueAnimator.ofFloat(isExpand ? 1.0f : 0.0f, isExpand ? 0.0f : 1.0f);
            bgAnim.setInterpolator(bgInterpolator);
            bgAnim.setDuration(350);
            bgAnim.addUpdateListener(this::onBgAlphaUpdate);
            bgAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (isExpand) {
                        narrowView.setAlpha(1.0f);
                        narrowView.setTranslationY(0.0f);
                    } else {
                        narrowView.setAlpha(0.0f);
                        narrowView.setTranslationY(slideOffset);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isExpand) {
                        narrowView.setAlpha(0.0f);
                        narrowView.setTranslationY(slideOffset);
                    } else {
                        narrowView.setAlpha(1.0f);
                        narrowView.setTranslationY(0.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    onAnimationEnd(animation);
                }
            });
            return bgAnim;
        }

        public final void onBgAlphaUpdate(ValueAnimator animator) {
            float alpha = (Float) animator.getAnimatedValue();
            narrowView.setAlpha(alpha);
            // Offset is (1 - alpha) times slideOffset. For example, with a slideOffset of -20 and
            // alpha 0.25, the narrow view sits 15 pixels up.
            narrowView.setTranslationY((1.0f - alpha) * slideOffset);
        }

        public final ValueAnimator createLayoutAlphaAnimator(boolean isExpand) {
            // Runs 0 to 1 on expand over 350 ms with the background curve. On collapse it fades
            // the expanded view out as the narrow view fades in.
            ValueAnimator layoutAnim = ValueAnimator.ofFloat(isExpand ? 0.0f : 1.0f, isExpand ? 1.0f : 0.0f);
            layoutAnim.setInterpolator(bgInterpolator);
            layoutAnim.setDuration(350);
            layoutAnim.addUpdateListener(this::onLayoutAlphaUpdate);
            layoutAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (isExpand) {
                        expandView.setAlpha(0.0f);
                        expandView.setTranslationY(hiddenOffsetY);
                    } else {
                        expandView.setAlpha(1.0f);
                        expandView.setTranslationY(0.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isExpand) {
                        expandView.setAlpha(1.0f);
                        expandView.setTranslationY(0.0f);
                    } else {
                        expandView.setAlpha(0.0f);
                        expandView.setTranslationY(hiddenOffsetY);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }
            });
            return layoutAnim;
        }

        public final void onLayoutAlphaUpdate(ValueAnimator animator) {
            float alpha = (Float) animator.getAnimatedValue();
            expandView.setAlpha(alpha);
            // Offset is (1 - alpha) times hiddenOffsetY. For example, with hiddenOffsetY 113 and
            // alpha 0.25, the expanded view sits 84.75 pixels below its place.
            expandView.setTranslationY((1.0f - alpha) * hiddenOffsetY);
        }

        public final ValueAnimator createListAlphaAnimator(boolean isExpand) {
            ValueAnimator listAlphaAnim = ValueAnimator.ofFloat(isExpand ? 0.0f : 1.0f, isExpand ? 1.0f : 0.0f);
            listAlphaAnim.setInterpolator(listInterpolator);
            // 250 ms, so the bottom bar's fade ends 100 ms before the other animators, which all
            // start together.
            listAlphaAnim.setDuration(250);
            listAlphaAnim.addUpdateListener(this::onListAlphaUpdate);
            listAlphaAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (isExpand) {
                        expandBottomBar.setAlpha(0.0f);
                    } else {
                        expandBottomBar.setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (isExpand) {
                        expandBottomBar.setAlpha(1.0f);
                    } else {
                        expandBottomBar.setAlpha(0.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }
            });
            return listAlphaAnim;
        }

        public final void onListAlphaUpdate(ValueAnimator animator) {
            float alpha = (Float) animator.getAnimatedValue();
            expandBottomBar.setAlpha(alpha);
        }

        public final ValueAnimator createScaleAnimator(boolean isExpand) {
            // Runs 1 to 0 on expand and 0 to 1 on collapse; onScaleUpdate turns the value into a
            // scale between 0.8 and 1.
            ValueAnimator scaleAnim = ValueAnimator.ofFloat(isExpand ? 1.0f : 0.0f, isExpand ? 0.0f : 1.0f);
            scaleAnim.setInterpolator(scaleInterpolator);
            scaleAnim.setDuration(350);
            scaleAnim.addUpdateListener(this::onScaleUpdate);
            scaleAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (expandHidePanel != null) {
                        if (isExpand) {
                            expandHidePanel.setScaleX(1.0f);
                            expandHidePanel.setScaleY(1.0f);
                        } else {
                            expandHidePanel.setScaleX(0.8f);
                            expandHidePanel.setScaleY(0.8f);
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (expandHidePanel != null) {
                        if (isExpand) {
                            expandHidePanel.setScaleX(0.8f);
                            expandHidePanel.setScaleY(0.8f);
                        } else {
                            expandHidePanel.setScaleX(1.0f);
                            expandHidePanel.setScaleY(1.0f);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    onAnimationEnd(animator);
                }
            });
            return scaleAnim;
        }

        public final void onScaleUpdate(ValueAnimator animator) {
            if (expandHidePanel != null) {
                // A value v gives about 0.8 + 0.2·v. For example, v = 0.5 gives 0.9, and v = 0
                // gives the expanded state's 0.8.
                float scale = 0.8f + 0.19999999f * (Float) animator.getAnimatedValue();
                expandHidePanel.setScaleX(scale);
                expandHidePanel.setScaleY(scale);
            }
        }
    }
}
