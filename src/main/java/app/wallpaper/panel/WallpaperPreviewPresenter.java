/*
 * Connects a wallpaper panel view to the shared WallpaperDataManager. View events such as resume,
 * item taps, downloads, apply and restore are passed on to the manager, and the results come back
 * through the inner WallpaperLoadCallback. That callback stores the lists and the applied item,
 * then pushes lists and focus positions back to the view. An apply request may first be parked
 * behind a confirm or permission dialog, and it runs only on onUserConfirmApply. Repeated taps
 * move an online item from download to wait-cancel to cancel. handleActionUp clears stale
 * wait-cancel marks when the view starts or pauses.
 */
package app.wallpaper.panel;

import accessibility.AccessibilityUtils;
import app.imagecache.PelsaLiaLog;
import app.imagecache.Utilities;
import app.imagecache.VCodeReport;
import app.theme.ThemeUtils;
import app.pelsalia.constants.LiveWallpaperConstants;
import app.utils.AppInstallUtils;
import app.wallpaper.welravex.WelravexViewCallback;
import app.wallpaper.welravex.WallpaperListCallback;
import app.wallpaper.preview.WallpaperDataManager;
import app.wallpaper.ui.WallpaperStats;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.BehaviorWallpaperType;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import pelsalia.ipc.WindowViewHelper;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class WallpaperPreviewPresenter
		implements WelravexViewCallback {
	private static final String TAG = "WallpaperPreviewPresenter";
	/**
	 * Panel that receives lists, focus positions, dialogs and toasts.
	 */
	private final WallpaperListCallback view;
	/**
	 * Shared singleton; this presenter registers loadCallback on it in the constructor.
	 */
	private final WallpaperDataManager dataManager;
	private final Context context;
	/**
	 * Device wallpapers for the preview list; null until onLocalWallpapersLoaded, and reset to
	 * null by resetData.
	 */
	private List localWallpapers = null;
	/**
	 * Online origin and behavior lists; null until their first load, which loadMoreData triggers
	 * once local wallpapers arrive.
	 */
	private List originWallpapers = null;
	private List behaviorWallpapers = null;
	/**
	 * Cached list shown only while localWallpapers is still null; cleared once the real local list
	 * arrives.
	 */
	private List preLocalWallpapers = null;

	/**
	 * Wallpaper currently applied, as last reported by the data manager; every focus lookup
	 * searches the lists for it.
	 */
	private ResItem appliedItem = null;
	/**
	 * Wallpaper that restoreWallpaper goes back to; chosen once by initRestoreItem and compared
	 * with appliedItem to enable the restore button.
	 */
	private ResItem restoreItem = null;
	private ResItem downloadingItem = null;

	/**
	 * Items a download was started for (downloadingSet), items whose download was cancelled
	 * (cancelledSet), and items marked for cancel and waiting for a second tap (waitCancelSet).
	 */
	private final HashSet downloadingSet = new HashSet<>();
	private final HashSet cancelledSet = new HashSet<>();
	private final HashSet waitCancelSet = new HashSet<>();

	private boolean autoLoadEnabled = true;
	/**
	 * Both flags pick what checkNetworkStatus does on a metered network. setVisible sets them to
	 * opposite values, and hidePreview and resetData clear both.
	 */
	private boolean downloadAllowed = false;
	private boolean bookingAllowed = false;
	/**
	 * Item most recently marked for cancel; handleActionUp spares it once when the view starts.
	 */
	private ResItem waitCancelItem = null;

	/**
	 * Deferred apply and whether it came from a preview scroll; they are set together by
	 * ensureWallpaperAppliedCondition and cleared together by onUserConfirmApply and onExit.
	 */
	private Runnable pendingApply = null;
	private boolean applyFromUser = false;
	/**
	 * Set after a user-confirmed preview apply so that the next source-1 onWallpaperApplied moves
	 * the preview focus, then cleared there.
	 */
	private boolean wallpaperApplied = false;
	private static long lastTimeMillis;
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
	/**
	 * Runs delayed launches and follow-up loads on the main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final WallpaperLoadCallback loadCallback;

	/**
	 * The callback is registered here, so list and apply results can reach this presenter before
	 * any view event arrives.
	 */
	public WallpaperPreviewPresenter(WallpaperListCallback view, Context context) {
		this.view = view;
		this.context = context;
		dataManager = WallpaperDataManager.getInstance();
		loadCallback = new WallpaperLoadCallback();
		dataManager.addListener(loadCallback);
		PelsaLiaLog.info(TAG, "new WallpaperPreviewPresenter");
	}

	@Override
	public void grantStepAndSkyLightPermissions(boolean needGrantStepPermission, boolean needGrantSkyLightPermission) {
		PelsaLiaLog.debug(TAG,
				"onGrantBehaviorWallpaperPermission, needGrantStepPermission:" + needGrantStepPermission +
						", needGrantSkyLightPermission:" + needGrantSkyLightPermission);
		if (needGrantStepPermission) {
			ThemeUtils.grantBehaviorStepPermission();
		}
		if (needGrantSkyLightPermission) {
			ThemeUtils.grantBehaviorSkylightPermission();
		}
		onUserConfirmApply();
	}

	@Override
	public void hidePreview() {
		downloadAllowed = false;
		bookingAllowed = false;
	}

	@Override
	public void addMoreBehaviorWallpaper() {
		PelsaLiaLog.debug(TAG, "addMoreBehaviorWallpaper()");
		// The panel is hidden first, and the activity is started 210 ms later from the main
		// handler.
		WindowViewHelper.getInstance(context).hideMainPanel();
		mainHandler.postDelayed(() -> startThemeActivity(), 210);
	}

	@Override
	public void loadBehaviorWallpapersIfEmpty() {
		// Loads the behavior list (through loadMoreBehaviorWallpapers) only while none has been loaded.
		if (behaviorWallpapers == null || behaviorWallpapers.isEmpty()) {
			loadMoreBehaviorWallpapers();
		}
	}

	@Override
	public void onResume() {
		// The three loads report back through loadCallback: onCachePreLoaded,
		// onLocalWallpapersLoaded and onCurrentWallpaperChanged.
		PelsaLiaLog.debug(TAG, "getWallpaperPreviewList");
		dataManager.loadCachePreLocalWallpapers();
		dataManager.loadLocalWallpapers();
		dataManager.loadAppliedWallpaper();
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onApply() {
	}

	@Override
	public void onPermissionDenied() {
		PelsaLiaLog.debug(TAG, "onDenyBehaviorWallpaperPermission");
		onExit();
	}

	@Override
	public void grantStepAndHeightPermissions(boolean needGrantStepPermission, boolean needGrantHeightPermission) {
		PelsaLiaLog.debug(TAG,
				"onGrantBehaviorWallpaperPermission, needGrantStepPermission:" + needGrantStepPermission +
						", needGrantHeightPermission:" + needGrantHeightPermission);
		if (needGrantStepPermission) {
			ThemeUtils.grantBehaviorStepPermission();
		}
		if (needGrantHeightPermission) {
			ThemeUtils.grantBehaviorHeightPermission();
		}
		onUserConfirmApply();
	}

	@Override
	public void onUserConfirmApply() {
		// Runs only the apply parked by ensureWallpaperAppliedCondition, and clears it afterwards,
		// so a repeated confirm does nothing.
		if (pendingApply != null) {
			PelsaLiaLog.debug(TAG, "userConfirmApplyWallpaper, start apply runnable");
			pendingApply.run();
			// wallpaperApplied is set after the runnable, and only for a preview-scroll apply,
			// which is the only caller passing isFromUser true.
			if (applyFromUser) {
				wallpaperApplied = true;
			}
		} else {
			PelsaLiaLog.debug(TAG, "userConfirmApplyWallpaper, no need to run apply");
		}
		pendingApply = null;
		applyFromUser = false;
	}

	@Override
	public void onItemClick(ResItem item) {
		PelsaLiaLog.debug(TAG, "startDownload, item:" + item);
		downloadingItem = item;
		downloadingSet.add(item);
		dataManager.downloadWallpaper(item);
		autoLoadEnabled = true;
	}

	@Override
	public void onItemLongClick(ResItem item) {
		PelsaLiaLog.debug(TAG, "startBookingDownload, item:" + item);
		// Flags the item for a booked download and then takes the normal download path.
		item.bookingDownload = true;
		onItemClick(item);
	}

	@Override
	public void loadOriginWallpapersIfEmpty() {
		if (originWallpapers == null || originWallpapers.isEmpty()) {
			loadMoreOriginWallpapers();
		}
	}

	@Override
	public void goToGallery() {
		PelsaLiaLog.debug(TAG, "goToGallery()");
		dataManager.goToGallery();
		WindowViewHelper.getInstance(context).hideMainPanel();
	}

	@Override
	public void loadMoreOriginWallpapers() {
		PelsaLiaLog.debug(TAG, "loadMoreOriginalWallpaperList");
		dataManager.loadOnlineOriginWallpapers();
	}

	@Override
	public void onExit() {
		// A cancelled preview apply leaves the preview focus on the rejected item, so focus is
		// moved back to the applied wallpaper in the local list.
		if (applyFromUser) {
			int lastApplyPos = findItemPosition(appliedItem, localWallpapers);
			if (lastApplyPos >= 0) {
				PelsaLiaLog.debug(TAG, "userCancelApplyWallpaper, rollback to last focus item: " + lastApplyPos);
				view.setPreviewListItemFocus(lastApplyPos);
			} else {
				PelsaLiaLog.debug(TAG, "userCancelApplyWallpaper, can not find last apply item " + appliedItem);
			}
		} else {
			PelsaLiaLog.debug(TAG, "userCancelApplyWallpaper");
		}
		// Any parked apply is dropped, so a later confirm does nothing.
		applyFromUser = false;
		pendingApply = null;
	}

	@Override
	public void resetData() {
		PelsaLiaLog.info(TAG, "WallpaperPreviewPresenter resetData");
		// Clears the list and applied state so the next loads choose a new restore item. Download
		// tracking sets, downloadingItem and any parked apply are left as they are.
		dataManager.resetData();
		localWallpapers = null;
		appliedItem = null;
		restoreItem = null;
		originWallpapers = null;
		behaviorWallpapers = null;
		preLocalWallpapers = null;
		autoLoadEnabled = true;
		downloadAllowed = false;
		bookingAllowed = false;
		waitCancelItem = null;
	}

	@Override
	public void onPause() {
		// Pause clears every wait-cancel mark, including the newest one.
		handleActionUp(false);
	}

	@Override
	public void onDestroyView() {
		autoLoadEnabled = false;
	}

	@Override
	public void onStart() {
		// Start keeps the newest wait-cancel mark and clears the others.
		handleActionUp(true);
	}

	@Override
	public void onTabSelected(int position) {
		// A tab tap is treated as a tap on that position of the origin list.
		handleOnlineListItemClick(true, position);
	}

	@Override
	public void setVisible(boolean visible) {
		// Visible means a download starts at once; hidden means the download is booked instead.
		if (visible) {
			downloadAllowed = true;
			bookingAllowed = false;
		} else {
			downloadAllowed = false;
			bookingAllowed = true;
		}
	}

	@Override
	public void onBehaviorItemClick(int position) {
		// Routed to the behavior list.
		handleOnlineListItemClick(false, position);
	}

	@Override
	public void scrollToItem(int position) {
		// Out-of-range positions and a missing local list are ignored.
		if (localWallpapers != null && position >= 0 && position < localWallpapers.size()) {
			PelsaLiaLog.debug(TAG, "preview item click, start apply wallpaper, pos:" + position);
			ResItem item = (ResItem) localWallpapers.get(position);
			// Announces the selected label followed by the wallpaper type name for accessibility
			// services.
			AccessibilityUtils.getInstance().announce(Utilities.concatToString(context.getString(R.string.speech_text_selected), ",",
							ThemeUtils.getWallpaperTypeName(context, item)));
			// isFromUser true lets onExit move focus back if the user rejects the dialog.
			ensureWallpaperAppliedCondition(item, true, () -> applyClickedItem(item));
		}
	}

	@Override
	public void loadMoreBehaviorWallpapers() {
		PelsaLiaLog.debug(TAG, "loadMoreBehaviorWallpaperList");
		dataManager.loadOnlineBehaviorWallpapers();
	}

	@Override
	public void restoreWallpaper() {
		// Does nothing until initRestoreItem has chosen an item.
		if (restoreItem != null) {
			PelsaLiaLog.debug(TAG, "restore wallpaper for item:" + restoreItem);
			ensureWallpaperAppliedCondition(restoreItem, false, () -> applyRestoreItem());
		}
	}

	@Override
	public void showLoading() {
	}

	private void applyWallpaper(ResItem item, int applySource, boolean fromPreview) {
		// The apply source tells onWallpaperApplied which list's focus to update: 1 preview, 2
		// origin, 3 behavior, 4 restore.
		dataManager.applyWallpaper(item, applySource);
		// Reports an apply event; the last argument false separates it from the restore event in
		// updateAppliedState.
		VCodeReport.reportCustomEvent(WallpaperStats.buildStats(item, fromPreview, false));
	}

	private void applyWithCondition(boolean isOrigin, ResItem item, int pos, boolean fromPreview) {
		// Origin and behavior taps pass isFromUser false, so cancelling their dialog moves no
		// focus.
		ensureWallpaperAppliedCondition(item, false, () -> applyAfterCheck(isOrigin, item, fromPreview, pos));
	}

	private void applyAfterCheck(boolean isOrigin,
														ResItem item, boolean fromPreview, int pos) {
		if (isOrigin) {
			applyWallpaper(item, 2, fromPreview);
			// The tapped position gets a pre-focus mark until onWallpaperApplied clears it with
			// -1.
			view.setOriginListItemPreFocus(pos);
		} else {
			applyWallpaper(item, 3, fromPreview);
			view.setBehaviorListItemPreFocus(pos);
		}
	}

	private void updateAppliedState(ResItem item, int applySource, boolean fromPreview) {
		// Acts only when the item equals restoreItem; any other item is ignored without reporting.
		if (restoreItem != null && restoreItem.equals(item)) {
			dataManager.restoreWallpaper(item, applySource);
			VCodeReport.reportCustomEvent(WallpaperStats.buildStats(item, fromPreview, true));
			ResItem currentApplied = dataManager.getCurrentWallpaper();
			// Reports the restored item's id together with the id the manager returns as current
			// after the restore call.
			VCodeReport.reportWallpaperStyle(WallpaperStats.wallpaperId(item), WallpaperStats.wallpaperId(currentApplied));
		}
	}

	// Returns true only for network types not handled here; the caller then starts the download itself.
	private boolean checkNetworkStatus(ResItem item) {
		int networkType = dataManager.getNetworkType();
		switch (networkType) {
			// No network: a toast is shown and no download starts.
			case 0:
				PelsaLiaLog.debug(TAG, "checkNetworkStatus find no network");
				view.showToast(context.getString(R.string.net_failed_try_later));
				return false;
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				// bookingAllowed is checked first. Before any setVisible call both flags are
				// false, so the tip dialog is shown.
				if (bookingAllowed) {
					onItemLongClick(item);
				} else if (downloadAllowed) {
					onItemClick(item);
				} else {
					PelsaLiaLog.debug(TAG, "checkNetworkStatus show network change dialog");
					view.showMobileDataTip(item);
				}
				return false;
		}
		return true;
	}

	/**
	 * Runs the apply now, or parks it in pendingApply while a confirm or permission dialog is
	 * shown. Only one deferred apply exists at a time; a second call before the dialog is answered
	 * replaces the first. onUserConfirmApply runs the parked apply and onExit drops it.
	 */
	private void ensureWallpaperAppliedCondition(ResItem item, boolean isFromUser, Runnable runnable) {
		// A name is returned only for a category-2 item with a package name. Such an item asks for
		// confirmation unless the special lock theme is active.
		String oceanWallpaperName = getOceanWallpaperName(item);
		if (oceanWallpaperName != null && !ThemeUtils.isSpecialLockTheme()) {
			PelsaLiaLog.debug(TAG,
					"ensureWallpaperAppliedCondition() is os2.0 new lock wallpaper(" + oceanWallpaperName + "), show dialog");
			view.showApplyConfirmDialog(String.format(context.getString(R.string.confirm_apply_ocean_wallpaper), oceanWallpaperName,
					context.getString(R.string.new_lock_style_name)));
			pendingApply = runnable;
			applyFromUser = isFromUser;
			return;
		}
		// Category 13 may need two dialogs in turn: the height dialog first, then the step and
		// sky-light dialog.
		if (item.category == 13) {
			boolean needGrantHeightPermission = !ThemeUtils.isBehaviorHeightPermissionGranted();
			PelsaLiaLog.info(TAG, "needGrantHeightPermission : " + needGrantHeightPermission);
			boolean isBehaviorSupportHeightSensor = ThemeUtils.isWallpaperSupportHeight(context, item.packageName);
			PelsaLiaLog.info(TAG, "isBehaviorSupportHeightSensor: " + isBehaviorSupportHeightSensor);
			boolean isJovISupportHeight = ThemeUtils.isJoviHeightSupported(context);
			PelsaLiaLog.info(TAG, "isJovISupportHeight : " + isJovISupportHeight);
			boolean isSupportHeightSensor = ThemeUtils.isSupportHeightSensor(context);
			PelsaLiaLog.info(TAG, "isSupportHeightSensor : " + isSupportHeightSensor);
			// The height dialog is shown only when the wallpaper, the helper feature and the
			// device all support height and the height permission is missing; it also asks for
			// step if that is missing.
			if (isBehaviorSupportHeightSensor && isJovISupportHeight && isSupportHeightSensor && needGrantHeightPermission) {
				boolean needGrantStepPermission = !ThemeUtils.isBehaviorStepPermissionGranted();
				PelsaLiaLog.debug(TAG,
						"ensureWallpaperAppliedCondition() need show permission grant dialog, needGrantStepPermission:" +
								needGrantStepPermission + ", needGrantHeightPermission:true");
				view.showHeightPermissionDialog(needGrantStepPermission, true);
				pendingApply = runnable;
				applyFromUser = isFromUser;
				return;
			}
			// Reached when height is not needed or already granted. Sky-light is needed only for
			// sky-light behavior types that lack that permission.
			boolean needGrantStepPermission2 = !ThemeUtils.isBehaviorStepPermissionGranted();
			boolean needGrantSkyLightPermission = BehaviorWallpaperType.isSkyLightWallpaper(item.behaviortype) && !ThemeUtils.isBehaviorSkylightPermissionGranted();
			if (needGrantStepPermission2 || needGrantSkyLightPermission) {
				PelsaLiaLog.debug(TAG, "ensureWallpaperAppliedCondition() need show permission grant dialog, " +
						"needGrantStepPermission:" + needGrantStepPermission2 + ", needGrantSkyLightPermission:" +
						needGrantSkyLightPermission);
				view.showSkyLightPermissionDialog(needGrantStepPermission2, needGrantSkyLightPermission);
				pendingApply = runnable;
				applyFromUser = isFromUser;
				return;
			}
		}
		// No dialog needed, so the apply runs at once.
		runnable.run();
	}

	private int findItemPosition(ResItem resItem, List list) {
		// A null item gives -1, so callers treat it as not found.
		if (resItem == null) {
			return -1;
		}
		// Compares with isSame and returns the first match; for example, a match at index 3 gives
		// 3.
		for (int i = 0; i < list.size(); i++) {
			if (resItem.isSame((ResItem) list.get(i))) {
				return i;
			}
		}
		return -1;
	}

	private void applyClickedItem(ResItem item) {
		// Source 1 marks this as a preview-list apply; the haptic feedback follows the apply
		// request.
		applyWallpaper(item, 1, false);
		performHapticFeedback();
	}

	private void applyRestoreItem() {
		// Source 4 marks a restore; updateAppliedState does nothing unless restoreItem still
		// equals itself, which holds here.
		updateAppliedState(restoreItem, 4, false);
	}

	private void startThemeActivity() {
		Intent intent;
		// The full theme package is used when installed; otherwise a lite package with a different
		// action is used.
		if (!AppInstallUtils.isAppInstalled("com.bbk.theme")) {
			intent = new Intent("com.vivo.action.behavior.wallpaper");
			intent.setPackage("com.bbk.lite.theme");
		} else {
			intent = new Intent("com.vivo.action.theme.onlinebehavior");
			intent.setPackage("com.bbk.theme");
		}
		// NEW_TASK is needed because the context may not be an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (Exception e) {
			PelsaLiaLog.error(TAG, "addMoreBehaviorWallpaper() start activity exception:" + e);
		}
	}

	/**
	 * restoreItem is set once and kept until resetData. The applied item is preferred unless it is
	 * EMPTY_ITEM. Otherwise the list item at pos is used, and pos -1 leaves it null.
	 */
	private void initRestoreItem(int pos, List list) {
		if (restoreItem == null) {
			// EMPTY_ITEM is not a usable wallpaper, so the list position is used instead.
			if (appliedItem != null && appliedItem != ResItem.EMPTY_ITEM) {
				restoreItem = appliedItem;
			} else if (pos >= 0) {
				restoreItem = (ResItem) list.get(pos);
			}
		}
	}

	private void initPreviewList() {
		// Needs both the local list and the applied item, so it runs from both
		// onLocalWallpapersLoaded and onCurrentWallpaperChanged, whichever arrives second.
		if (localWallpapers != null && appliedItem != null) {
			int i = findItemPosition(appliedItem, localWallpapers);
			PelsaLiaLog.debug(TAG, "preview list init load, focusPos:" + i);
			// An applied item missing from the list focuses index 0, but restore gets -1 and so
			// does not take position 0.
			view.setPreviewList(localWallpapers, Math.max(i, 0));
			initRestoreItem(i, localWallpapers);
		}
	}

	private void updateListFocus(boolean updateRestore) {
		// Each online list is updated only after it has loaded. updateRestore is true only when
		// the applied wallpaper is first loaded, not after an apply.
		if (originWallpapers != null) {
			int pos = findItemPosition(appliedItem, originWallpapers);
			view.setOriginListItemFocus(pos >= 0 ? pos : -1);
			if (updateRestore) {
				initRestoreItem(pos, originWallpapers);
			}
		}
		if (behaviorWallpapers != null) {
			int pos2 = findItemPosition(appliedItem, behaviorWallpapers);
			view.setBehaviorListItemFocus(pos2 >= 0 ? pos2 : -1);
			if (updateRestore) {
				initRestoreItem(pos2, behaviorWallpapers);
			}
		}
	}

	private String getOceanWallpaperName(ResItem item) {
		if (item.category == 2 && !TextUtils.isEmpty(item.packageName)) {
			return ThemeUtils.getNewLockWallpaperName(item.packageName);
		}
		return null;
	}

	private void handleOnlineListItemClick(boolean isOrigin, int position) {
		String listName = isOrigin ? "origin" : "behavior";
		List listToUse = isOrigin ? originWallpapers : behaviorWallpapers;
		// Tapping a list that is not loaded yet, or a position outside it, is logged and ignored.
		if (listToUse == null) {
			PelsaLiaLog.error(TAG, "handleOnlineListItemClick but " + listName + " items is null");
			return;
		}
		if (position < 0 || position >= listToUse.size()) {
			PelsaLiaLog.error(TAG, "handleOnlineListItemClick for " + listName + " list, pos(" + position +
					") out of range<0 - " + listToUse.size() + ">");
			return;
		}
		ResItem resItem = (ResItem) listToUse.get(position);
		// A downloadable category-2 item needs the live wallpaper plugin, so the manager is asked
		// to check for it; handling of the tap then goes on.
		if (resItem.category == 2 && !resItem.mIsInnerRes &&
				!AppInstallUtils.isAppInstalled(LiveWallpaperConstants.livewallpaperPackage)) {
			dataManager.checkLiveWallpaperPlugin();
		}
		// A local item applies directly, unless it is already the applied wallpaper.
		if (resItem.isLocal()) {
			ResItem test = appliedItem;
			if (test != null && test.isSame(resItem)) {
				PelsaLiaLog.debug(TAG, listName + " local item click, wallpaper is already applied ignore: " + position);
				return;
			}
			PelsaLiaLog.debug(TAG, listName + " local item click, apply wallpaper, pos:" + position);
			applyWithCondition(isOrigin, resItem, position, false);
			return;
		}
		// Online items change state with each tap: not downloaded starts a download, downloading
		// becomes wait-cancel, and wait-cancel cancels.
		if (resItem.isNotDownloaded()) {
			PelsaLiaLog.debug(TAG, listName + " online item click, not download, start check network status, pos:" + position);
			if (checkNetworkStatus(resItem)) {
				onItemClick(resItem);
			}
		} else if (resItem.isWaitCancelDownload()) {
			PelsaLiaLog.debug(TAG, listName + " online item click, wait cancel, cancel download, pos:" + position);
			waitCancelSet.remove(resItem);
			cancelledSet.add(resItem);
			dataManager.cancelDownloadWallpaper(resItem);
		} else if (resItem.isDownloading()) {
			PelsaLiaLog.debug(TAG, listName + " online item click, downloading, wait user click cancel, pos:" + position);
			// Only marks the item; the next tap on it cancels, and handleActionUp clears the mark
			// when the view pauses or starts.
			resItem.setWaitCancelDownloadFlag();
			waitCancelSet.add(resItem);
			waitCancelItem = resItem;
			if (isOrigin) {
				view.refreshOriginItem(position);
			} else {
				view.refreshBehaviorItem(position);
			}
		}
	}

	public void handleActionUp(boolean isActionDown) {
		// Nothing to clear, which also keeps waitCancelItem as it is.
		if (waitCancelSet.isEmpty()) {
			return;
		}
		// The explicit iterator lets it.remove drop entries during the loop without a
		// ConcurrentModificationException.
		Iterator it = waitCancelSet.iterator();
		while (it.hasNext()) {
			ResItem resItem = (ResItem) it.next();
			// waitCancelItem is cleared either way, so a later start clears that item too.
			if (waitCancelItem != null && waitCancelItem.isSame(resItem)) {
				waitCancelItem = null;
				// The item just marked for cancel keeps its flag and stays in the set.
				if (isActionDown) {
					continue;
				}
			}
			PelsaLiaLog.debug(TAG, "action up, find wait cancel download item, reset it: " + resItem);
			resItem.clearWaitCancelDownloadFlag();
			redrawOnlineItem(resItem);
			it.remove();
		}
	}

	/**
	 * Redraws the item in the online list that holds it.
	 */
	private void redrawOnlineItem(ResItem resItem) {
		int pos;
		// The origin list is searched first; an item found there is not searched for in the
		// behavior list.
		if (originWallpapers != null && (pos = findItemPosition(resItem, originWallpapers)) >= 0) {
			view.refreshOriginItem(pos);
		} else if (behaviorWallpapers != null) {
			int pos2 = findItemPosition(resItem, behaviorWallpapers);
			if (pos2 >= 0) {
				view.refreshBehaviorItem(pos2);
			}
		}
	}

	private void performHapticFeedback() {
		// Vibrates only when the system haptic setting is above 0. The reflective call is used
		// only on welravex-capable devices, and any failure there is logged and ignored.
		if (Settings.System.getInt(context.getContentResolver(), "haptic_feedback_enabled", 0) > 0) {
			Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				if (Utilities.isSupportWelravex()) {
					try {
						PelsaLiaLog.debug(TAG, "vibrator exec");
						Class vibratorClass = vibrator.getClass();
						Method vibratorPro = vibratorClass.getDeclaredMethod("vibratorPro", Integer.TYPE);
						vibratorPro.invoke(vibrator, 133);
					} catch (Exception e) {
						PelsaLiaLog.debug(TAG, "vibrator error");
					}
				} else {
					PelsaLiaLog.debug(TAG, "vibrator exec Q");
					vibrator.vibrate(VibrationEffect.createPredefined(2));
				}
			}
		}
	}

	/**
	 * Static getter, shared by all instances.
	 */
	public static long getLastTimeMillis() {
		return lastTimeMillis;
	}

	/**
	 * Receives every result from the data manager and writes the presenter's shared state; the
	 * presenter's methods read that state later.
	 */
	private final class WallpaperLoadCallback implements WallpaperDataManager.WallpaperDataListener {
		private WallpaperLoadCallback() {
		}

		@Override
		public void onDownloadChanged(ResItem item) {
			// Redraws the item's row so the view shows the new download state.
			redrawOnlineItem(item);
		}

		@Override
		public void onCurrentWallpaperChanged(ResItem item) {
			PelsaLiaLog.debug(TAG, "onAppliedWallpaperLoad, applied item is " + item);
			// appliedItem must be non-null here because its category is read at once.
			appliedItem = item;
			view.setAppliedType(appliedItem.category);
			initPreviewList();
			updateListFocus(true);
			// Reports the applied selection only on the first report for that key.
			if (VCodeReport.isFirstReportOfThirdKey()) {
				VCodeReport.reportWallpaperSelect(WallpaperStats.itemCategoryCode(appliedItem),
						WallpaperStats.wallpaperId(appliedItem));
			}
		}

		@Override
		public void onLocalWallpapersLoaded(List list) {
			PelsaLiaLog.debug(TAG, "onLocalWallpapersLoad, list size: " + list.size());
			localWallpapers = list;
			// The cached list is no longer needed once the real local list is known.
			preLocalWallpapers = null;
			initPreviewList();
			if (!list.isEmpty()) {
				// Posted rather than run directly, so the online loads start after this callback
				// returns; an empty local list never triggers them.
				mainHandler.post(() -> loadMoreData());
			}
		}

		@Override
		public void onOriginListLoaded(List list, boolean hasMore) {
			PelsaLiaLog.debug(TAG, "onOriginWallpapersLoad, list size: " + list.size() + ", hasMore: " + hasMore);
			originWallpapers = list;
			view.updateBehaviorList(list, hasMore);
			// Focus and restore use the same lookup as updateListFocus; -1 clears the list focus.
			int pos = findItemPosition(appliedItem, originWallpapers);
			view.setOriginListItemFocus(pos >= 0 ? pos : -1);
			initRestoreItem(pos, originWallpapers);
		}

		@Override
		public void onBehaviorListLoaded(List list, boolean hasMore) {
			PelsaLiaLog.debug(TAG, "onBehaviorWallpapersLoad, list size: " + list.size() + ", hasMore: " + hasMore);
			behaviorWallpapers = list;
			view.updateWallpaperList(list, hasMore);
			int pos = findItemPosition(appliedItem, behaviorWallpapers);
			view.setBehaviorListItemFocus(pos >= 0 ? pos : -1);
			initRestoreItem(pos, behaviorWallpapers);
		}

		@Override
		public void onGalleryNotFound() {
			// Same 210 ms delayed launch as addMoreBehaviorWallpaper, run on the main thread.
			mainHandler.postDelayed(() -> startGalleryActivity(), 210);
		}

		@Override
		public void onBehaviorTypesReady() {
			view.showBehaviorPager();
		}

		@Override
		public void onCachePreLoaded(List list) {
			PelsaLiaLog.debug(TAG, "onPreLocalWallpapersLoad, list size: " + list.size() +
					", mLocalWallpapers is null: " + (localWallpapers == null));
			// A cached list that arrives after the real local list is ignored.
			if (localWallpapers == null) {
				preLocalWallpapers = list;
				view.updateOriginList(preLocalWallpapers);
			}
		}

		@Override
		public void onWallpaperApplied(ResItem item, int applySource) {
			PelsaLiaLog.debug(TAG, "onAppliedWallpaperChanged, applySource:" + applySource + ", appliedItem:" + item);
			appliedItem = item;
			view.setAppliedType(appliedItem.category);
			if (restoreItem != null) {
				// The restore button is enabled only while the applied wallpaper differs from
				// restoreItem.
				view.setRestoreWallpaperEnable(!restoreItem.equals(appliedItem));
			}
			// Non-preview applies always move the preview focus. A source-1 apply moves it only
			// after a confirmed dialog, because a direct preview apply already has focus on that
			// item.
			if (localWallpapers != null && (applySource != 1 || wallpaperApplied)) {
				int pos = findItemPosition(appliedItem, localWallpapers);
				if (pos >= 0) {
					PelsaLiaLog.debug(TAG, "onAppliedWallpaperChanged, change focus item:" + pos);
					view.setPreviewListItemFocus(pos);
				}
				if (applySource == 1) {
					wallpaperApplied = false;
				}
			}
			// Clears the pre-focus mark set by applyAfterCheck for that list.
			if (applySource == 2) {
				view.setOriginListItemPreFocus(-1);
			} else if (applySource == 3) {
				view.setBehaviorListItemPreFocus(-1);
			}
			// false keeps restoreItem fixed after user applies.
			updateListFocus(false);
		}

		private void startGalleryActivity() {
			Intent galleryIntent = new Intent("com.vivo.gallery.SET_WALLPAPER");
			galleryIntent.setPackage("com.vivo.gallery");
			// Asks the gallery to pick an image to set as wallpaper; a failed start is only
			// logged.
			galleryIntent.setType("image/*");
			galleryIntent.putExtra("set-as-wallpaper", true);
			galleryIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(galleryIntent);
			} catch (Exception e) {
				PelsaLiaLog.error(TAG, "goToGallery() start activity exception:" + e);
			}
		}

		private void loadMoreData() {
			// Each list is fetched only if it is still empty, so repeated local loads don't reload
			// the online lists.
			WallpaperPreviewPresenter.this.loadOriginWallpapersIfEmpty();
			WallpaperPreviewPresenter.this.loadBehaviorWallpapersIfEmpty();
		}
	}
}
