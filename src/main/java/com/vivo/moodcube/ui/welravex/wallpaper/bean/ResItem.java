/*
 * Describes one wallpaper resource: identity fields, file and preview locations, category-specific
 * data and download progress. Download status lives in downloadState, refined by
 * downloadingStatusCode for running versus paused and by a waitingCancel flag. The set methods
 * move it between the constants, choosing DOWNLOAD_CUSTOMIZING over DOWNLOADING when isResUpdate()
 * is true. equals, isSame and hashCode share one identity rule driven by category, package type
 * and the inner-resource flag, and toString and toLongString give short and full log text.
 */
package com.vivo.moodcube.ui.welravex.wallpaper.bean;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.vivo.moodcube.utils.GsonUtil;

import app.valrilor.ThemeResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ResItem {
    public String resId;
    public String packageId;
    public String name;
    public String downloadUrl;
    public String thumbPath;
    public String filePath;
    public ArrayList<String> previewList;
    public String fileSize;
    private String backgroundColor;
    /**
     * Starts at DOWNLOAD_NOT_START and is changed through the download set methods.
     */
    private int downloadState = 1;
    public int supportApplyType = 0;
    public String extraThumbnail;
    public int edition = 0;
    public int progress = 0;
    // 13: 行为壁纸, 2: 动态壁纸
    public int category = -1;
    public boolean bookingDownload = false;
    private boolean liveApplyLock = false;
    public long downloadTime;
    // 表示返回的数据是否是本地id对应的内置资源
    public boolean mIsInnerRes = false;
    public int behaviortype = 0;
    public int innerId = -1;
    /**
     * Returned by isResUpdate. It decides whether downloads use DOWNLOAD_CUSTOMIZING and whether a
     * failure falls back to DOWNLOADED.
     */
    private boolean hasNewEdition;
    /**
     * One shared instance with default values; its fields are public, so a change to it is seen by
     * every user.
     */
    public static final ResItem EMPTY_ITEM = new ResItem();
    public String packageName;
    public long shelfTime;
    public String serviceName;
    public int apkResVersion;
    /**
     * The getter returns this live list, so callers fill it in place.
     */
    private List<ResItem> relatedResItems = new ArrayList<>();
    // 下载状态
    /**
     * 资源未下载
     */
    public static final int DOWNLOAD_NOT_START = 1;
    /**
     * 下载中
     */
    public static final int DOWNLOADING = 2;

    /**
     * 资源已经下载
     */
    public static final int DOWNLOADED = 3;

    /**
     * Used in place of DOWNLOADING while an item with a new edition downloads; isDownloading
     * accepts both.
     */
    public static final int DOWNLOAD_CUSTOMIZING = 9;

    /**
     * Lists every field, private state included, for detailed logging.
     */
    public String toLongString() {
        return "ResItem{" +
                "extra='" + extra + '\'' +
                ", previewList=" + previewList +
                ", downloadState=" + downloadState +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", edition=" + edition +
                ", filePath='" + filePath + '\'' +
                ", fileSize='" + fileSize + '\'' +
                ", name='" + name + '\'' +
                ", progress=" + progress +
                ", resId='" + resId + '\'' +
                ", thumbPath='" + thumbPath + '\'' +
                ", category=" + category +
                ", packageId='" + packageId + '\'' +
                ", bookingDownload=" + bookingDownload +
                ", mIsInnerRes=" + mIsInnerRes +
                ", behaviortype=" + behaviortype +
                ", innerId=" + innerId +
                ", shelfTime=" + shelfTime +
                ", packageName='" + packageName + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", downloadTime=" + downloadTime +
                ", hasNewEdition=" + hasNewEdition +
                ", downloadingStatusCode=" + downloadingStatusCode +
                ", liveApplyLock=" + liveApplyLock +
                ", waitingCancel=" + waitingCancel +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", extraThumbnail='" + extraThumbnail + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ResItem) {
            ResItem newObj = (ResItem) obj;
            if (newObj.category == category) {
                // Behavior wallpapers match on behaviortype and innerId alone, so two items with
                // type 2 and innerId 5 are equal whatever their resIds.
                if (category == 13) {
                    return newObj.behaviortype == this.behaviortype &&
                            newObj.innerId == this.innerId;
                } else {
                    // apk 包类型的资源按 serviceName 和内置资源标识比较
                    if (TextUtils.equals(getPackageType(), newObj.getPackageType())
                            && TextUtils.equals(getPackageType(), ThemeResourceUtils.APK_RES_TYPE)) {
                        if (!TextUtils.equals(serviceName, newObj.serviceName)) {
                            return false;
                        }
                        // If both items are built-in, innerId is compared; if neither is, resId is
                        // compared; one of each is never equal.
                        if (mIsInnerRes && newObj.mIsInnerRes) {
                            return innerId == newObj.innerId;
                        } else if (!mIsInnerRes && !newObj.mIsInnerRes) {
                            return TextUtils.equals(resId, newObj.resId);
                        } else {
                            return false;
                        }
                    }
                    // Other resources need a non-empty matching resId, so items without a resId
                    // never equal anything.
                    return !TextUtils.isEmpty(resId) && TextUtils.equals(resId, newObj.resId);
                }
            }
        }
        return false;
    }

    // 下载失败时恢复下载前的状态
    public void resetDownloadStateWhenFailed() {
        // A failed download of an item with a new edition returns to DOWNLOADED, and any other to
        // DOWNLOAD_NOT_START. A pending cancel is dropped as well.
        downloadState = isResUpdate() ? ResItem.DOWNLOADED : ResItem.DOWNLOAD_NOT_START;
        clearWaitCancelDownloadFlag();
    }

    public void setResDownloading() {
        // Leaves downloadingStatusCode as it was; the two callers below set it.
        downloadState = isResUpdate() ? ResItem.DOWNLOAD_CUSTOMIZING : ResItem.DOWNLOADING;
    }

    public void setResDownloadRunning() {
        setResDownloading();
        // Running and paused share one downloadState and differ only by this code.
        downloadingStatusCode = 192;
    }

    public void setResDownloadPaused() {
        setResDownloading();
        downloadingStatusCode = 193;
    }

    public void setResDownloaded() {
        // Set regardless of hasNewEdition, which this does not change, so a later
        // setResDownloading still picks DOWNLOAD_CUSTOMIZING.
        downloadState = DOWNLOADED;
        clearWaitCancelDownloadFlag();
    }

    public boolean isLocal() {
        // Built-in resources count as local even when downloadState says not downloaded.
        return mIsInnerRes || downloadState == DOWNLOADED;
    }

    public boolean isDownloading() {
        return downloadState == ResItem.DOWNLOADING || downloadState == DOWNLOAD_CUSTOMIZING;
    }
    public boolean isDownloaded() {
        return downloadState == DOWNLOADED;
    }

    public boolean isNotDownloaded() {
        return downloadState == ResItem.DOWNLOAD_NOT_START;
    }

    public boolean isDownloadRunning() {
        // The code survives state changes, so both checks are needed: after a reset the old 192
        // remains but isDownloading is false.
        return isDownloading() && downloadingStatusCode == 192;
    }

    public boolean isDownloadPaused() {
        return isDownloading() && downloadingStatusCode == 193;
    }

    /**
     * Converted by GsonUtil.RawStringJsonAdapter rather than by Gson's default string handling.
     */
    @JsonAdapter(GsonUtil.RawStringJsonAdapter.class)
    public String extra;

    /**
     * Only the APK_RES_TYPE value changes how equals and isSame compare items.
     */
    private String lWPackageType;

    OneShotExtra oneShotExtra;

    public boolean isLiveApplyLock() {
        return liveApplyLock;
    }

    public void setLiveApplyLock(boolean liveApplyLock) {
        this.liveApplyLock = liveApplyLock;
    }


    public String getPackageType() {
        return lWPackageType;
    }

    public void setPackageType(String packageType) {
        this.lWPackageType = packageType;
    }

    public List<ResItem> getRelatedResItems() {
        return relatedResItems;
    }

    public boolean isLiveWallpaper() {
        return category == 2;
    }

    public boolean isResUpdate() {
        return hasNewEdition;
    }

    public static class OneShotExtra implements Serializable {
        public static final String PREVIEW_MODE_INTERACTION = "interaction";
        public static final String PREVIEW_MODE_COMMON = "common";
        // 主aodId
        public String mainAodId = "";
        // 副aodId
        public String subAodId = "";
        public String aodPath = "";
        public String previewMode = PREVIEW_MODE_COMMON;
        public int previewFirst = 3000;
        public int previewSecond = 3000;
        public int previewThird = 3000;

        public boolean isInteractionLiveWallpaper() {
            // A null mode or any other mode counts as common.
            return TextUtils.equals(previewMode, PREVIEW_MODE_INTERACTION);
        }
    }

    private int downloadingStatusCode;// 192 下载中, 193 已暂停
    /**
     * transient keeps this flag out of Gson's output and input.
     */
    private transient boolean waitingCancel = false; // 是否在等待取消下载

    @Override
    public int hashCode() {
        // Behavior items hash by behaviortype and innerId. All others hash by category only, since
        // built-in apk-package items can be equal with different resIds.
        if (category == 13) {
            // Hashes exactly the two fields that equals compares for category 13, so equal
            // behavior items always share a hash.
            return Objects.hash(category, behaviortype, innerId);
        }
        return Objects.hash(category);
    }

    /**
     * Applies the same rule as equals to a typed argument, which must not be null because its
     * category is read first.
     */
    public boolean isSame(ResItem resItem) {
        if (resItem.category == category) {
            if (category == 13) {
                return resItem.behaviortype == this.behaviortype &&
                        resItem.innerId == this.innerId;
            } else {
                // apk 包类型的资源按 serviceName 和内置资源标识比较
                if (TextUtils.equals(getPackageType(), resItem.getPackageType())
                        && TextUtils.equals(getPackageType(), ThemeResourceUtils.APK_RES_TYPE)) {
                    if (!TextUtils.equals(serviceName, resItem.serviceName)) {
                        return false;
                    }
                    if (mIsInnerRes && resItem.mIsInnerRes) {
                        return innerId == resItem.innerId;
                    } else if (!mIsInnerRes && !resItem.mIsInnerRes) {
                        return TextUtils.equals(resId, resItem.resId);
                    } else {
                        return false;
                    }
                }
                return !TextUtils.isEmpty(resId) && TextUtils.equals(resId, resItem.resId);
            }
        }
        return false;
    }

    public void setWaitCancelDownloadFlag() {
        waitingCancel = true;
    }

    public void clearWaitCancelDownloadFlag() {
        waitingCancel = false;
    }

    public boolean isWaitCancelDownload() {
        return waitingCancel;
    }

    public boolean isBehaviorWallpaper() {
        return category == 13;
    }

    public String getBehaviorTypeName() {
        if (category == 13) {
            // Returns null for an unknown behaviortype, as it does for non-behavior items.
            return BehaviorWallpaperType.getBehaviorTypeName(behaviortype);
        } else {
            return null;
        }
    }

    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();

        buf.append("{");
        // Behavior items show their type fields; other items show their category under restype.
        if (category == 13) {
            buf.append("behaviortype").append("=").append(behaviortype).append(",");
            buf.append("innerId").append("=").append(innerId).append(",");
        } else {
            buf.append("restype").append("=").append(category).append(",");
        }

        if (!TextUtils.isEmpty(resId)) {
            buf.append("resId").append("=").append(resId).append(",");
        }
        if (!TextUtils.isEmpty(name)) {
            buf.append("name").append("=").append(name).append(",");
        }
        if (!TextUtils.isEmpty(packageId)) {
            buf.append("packageId").append("=").append(packageId).append(",");
        }

        // At least one field ends in a comma, so this always removes a comma. For example,
        // category 13, behaviortype 2, innerId 5 and resId abc give
        // {behaviortype=2,innerId=5,resId=abc}.
        buf.deleteCharAt(buf.length() - 1).append("}");

        return buf.toString();
    }
}
