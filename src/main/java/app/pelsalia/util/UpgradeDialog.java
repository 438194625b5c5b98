/*
 * Builds and drives an upgrade prompt dialog whose title, visible sections, bottom margin and
 * button labels follow a five-value UpgradeState. The constructor calls initView, which inflates
 * the layout, looks up each view, creates mDialog and ends by applying a state through setProgress
 * and setState. The button fields stay null until the dialog is shown: onShow fetches them, labels
 * them for the state at that moment and attaches the caller's click listeners, and later setState
 * calls relabel them. setProgress switches to DOWNLOADING when needed before moving the bar, and
 * the other setters fill version, size and description text.
 */
package app.pelsalia.util;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.imagecache.PelsaLiaLog;
import system.SystemServices;

import com.torviria.widget.button.VButton;
import com.torviria.widget.dialog.d_2;
import com.torviria.widget.dialog.e_2;
import com.vivo.moodcube.R;

import java.util.Locale;

public class UpgradeDialog {
    /**
     * 升级弹窗状态
     */
    public enum UpgradeState {
        // 正常升级弹窗
        NORMAL,
        // 正在下载升级apk文件
        DOWNLOADING,
        // 升级包下载完成
        DOWNLOADED,
        // 下载失败
        DOWNLOADING_FAILED,
        // 没有内存空间存储升级安装包
        CANNOT_DOWNLOAD_NO_STORAGE
    }
    /**
     * Read by onShow to choose button labels and by setProgress to decide whether a state switch
     * is needed; setState assigns it.
     */
    public UpgradeState mState;
    
    
    public TextView mTitleView;
    public TextView mContentView;
    public RelativeLayout mRootLayout;
    
    //是否已经下载...
    public TextView mAlreadyDownloadedView;
    
    //下载失败信息
    public TextView mDownloadFailedMsgView;
    
    // version content layout
    public LinearLayout mVersionContentLayout;
    // version content begin
    //最新版本信息
    public TextView mNewestVersionView;
    //最新版本size
    public TextView mNewestVersionSizeView;
    //升级描述
    public TextView mUpgradeDescView;
    //下载条件提示
    public TextView mDownloadConditionTips;
    // version content end
    
    
    // 已下载完成状态
    public LinearLayout mAlreadyDownloadedLayout;
    // 下载状态
    public LinearLayout mDownloadStatusLayout;
    /**
     * Progress row, made visible in DOWNLOADING and hidden in DOWNLOADING_FAILED.
     */
    public View mProgressLayout;
    public TextView mProgressText;
    public ProgressBar mProgressBar;
    
    public Context mContext;
    // 正向按钮，比如下载并安装
    public VButton mPositiveButton;
    // 负向按钮，比如忽略
    public VButton mNegativeButton;
    /**
     * Created once in initView; its buttons are read back in onShow through getDialog.
     */
    public d_2 mDialog;
    
    public UpgradeState getState() {
        return mState;
    }
    
    public d_2 getDialog() {
        return mDialog;
    }
    
    /**
     * mState is assigned before initView because the final steps of initView read it.
     */
    public UpgradeDialog(Context context, View.OnClickListener positiveListener, View.OnClickListener negativeListener) {
        mState = UpgradeState.NORMAL;
        mContext = context;
        initView(positiveListener, negativeListener);
    }
    
    /**
     * Turns a byte count into text with 1024-based units: whole bytes below 1024, then one decimal
     * for KB and MB and two for GB. Example: 1536 gives 1.5KB and 5,242,880 gives 5.0MB; zero or a
     * negative count gives a bare 0 with no unit. The decimal separator follows the default
     * locale.
     */
    public final String formatSize(int size){
        if (size <= 0){
            return String.valueOf(0);
        }
        if (size < 1024){
            return String.format(Locale.getDefault(), "%dB", size);
        }
        // 计算KB单位数据
        if (size < 1024 * 1024){
            // Multiplying by 1.0f makes the division floating point; with int division 1536 / 1024
            // would drop the .5.
            float kbSize = size * 1.0f / 1024;
            return String.format(Locale.getDefault(), "%.1fKB", kbSize);
        }
        // 计算MB单位数据
        if (size < 1024 * 1024 * 1024){
            float kbSize = size * 1.0f / (1024 * 1024);
            return String.format(Locale.getDefault(), "%.1fMB", kbSize);
        }
        // 默认单位是GB
        float kbSize = size * 1.0f / (1024 * 1024 * 1024);
        return String.format(Locale.getDefault(), "%.2fGB", kbSize);
    }
    
    //设置apk size
    public void setAppSize(int size){
        // The formatted size is passed as the format argument of the app_size_formate string, so
        // that resource needs a placeholder for it.
        mNewestVersionSizeView.setText(mContext.getString(R.string.app_size_formate, formatSize(size)));
    }
    
    //设置version
    public void setVersion(String version){
        mNewestVersionView.setText(mContext.getString(R.string.app_version_formate, version));
    }
    
    //设置标题
    public void setTitle(String title){
        mTitleView.setText(mContext.getString(R.string.discover_new_version_single));
    }
    
    /**
     * Parses the HTML into styled text; any exception during parsing yields an empty text instead
     * of propagating.
     */
    public final CharSequence toHtmlText(String htmlText){
        CharSequence text;
        try {
            text = Html.fromHtml(htmlText);
        } catch (Exception e) {
            text = "";
        }
        return text;
    }
    //设置内容
    public void setContent(String content){
        CharSequence htmlContent = toHtmlText(content);
        
        // Without a context or its resources the parsed text is shown alone, without the header
        // line.
        if (null != mContext && null != mContext.getResources()){
            String updateContentTips = mContext.getResources().getString(R.string.update_content);
            // Appending to a StringBuilder and calling toString keeps only the characters, so
            // styling spans from the parsed HTML do not reach the view on this path; the tags
            // themselves are already stripped.
            StringBuilder builder = new StringBuilder();
            builder.append(updateContentTips);
            builder.append("\n");
            builder.append(htmlContent);
            htmlContent = builder.toString();
        }
        mUpgradeDescView.setText(htmlContent);
    }
    
    //设置下载进度
    public void setProgress(float progress){
        // Switching state first shows the progress row, hides the failure message and relabels the
        // buttons before the numbers change.
        if (mState != UpgradeState.DOWNLOADING){
            setState(UpgradeState.DOWNLOADING);
        }
        mProgressBar.setProgress((int) (progress * 100));
        mProgressText.setText(String.format(Locale.getDefault(),"%2d%%", (int)(progress * 100), (int)(progress * 10000) % 100));
    }
    
    //初始化视图
    public final void initView(View.OnClickListener positiveListener, View.OnClickListener negativeListener){
        // setState casts the layout params of mVersionContentLayout to
        // RelativeLayout.LayoutParams, so in this layout that view must be a direct child of a
        // RelativeLayout.
        mRootLayout = (RelativeLayout) SystemServices.getLayoutInflater().inflate(R.layout.layout_upgrade_dialog, null);
        mVersionContentLayout = mRootLayout.findViewById(R.id.version_content_layout);
        
        mTitleView = mRootLayout.findViewById(R.id.tv_title);
        mProgressLayout = mRootLayout.findViewById(R.id.rl_progress);
        mProgressBar = mRootLayout.findViewById(R.id.pb_progress);
        mProgressText = mRootLayout.findViewById(R.id.tv_progress);
        mAlreadyDownloadedLayout = mRootLayout.findViewById(R.id.already_downloaded_layout);
        mDownloadStatusLayout = mRootLayout.findViewById(R.id.download_status_layout);
        
        mNewestVersionView = mRootLayout.findViewById(R.id.tv_newest_version);
        mNewestVersionSizeView = mRootLayout.findViewById(R.id.tv_newest_version_size);
        mUpgradeDescView = mRootLayout.findViewById(R.id.tv_upgrade_desc);
        mDownloadConditionTips = mRootLayout.findViewById(R.id.tv_download_condition_tips);
        
        mAlreadyDownloadedView = mRootLayout.findViewById(R.id.tv_already_downloaded);
        mDownloadFailedMsgView = mRootLayout.findViewById(R.id.tv_downloaded_failed_msg);
        
        // The chain's result becomes mDialog; the real click listeners are attached in onShow.
        mDialog = new e_2(mContext, -2)
                .t(mRootLayout)
                .o(R.string.ignore, null)
                .L(R.string.download_and_install, null)
                .c();
        
        // Neither touching outside nor the back key dismisses the dialog.
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // These lookups happen on show; until the first show both button fields are null,
                // which is why setState checks them before relabeling.
                mPositiveButton = getDialog().f(DialogInterface.BUTTON_POSITIVE);
                mNegativeButton = getDialog().f(DialogInterface.BUTTON_NEGATIVE);
                // Mirrors the labels setState sets per state, covering states applied before the
                // buttons existed; NORMAL leaves the labels unchanged.
                switch (getState()) {
                    case NORMAL:
                        break;
                    case DOWNLOADING:
                        mPositiveButton.setText(mContext.getResources().getText(R.string.download_background));
                        mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                        break;
                    case DOWNLOADED:
                        mPositiveButton.setText(mContext.getResources().getText(R.string.install_now));
                        mNegativeButton.setText(mContext.getResources().getText(R.string.next_time));
                        break;
                    case DOWNLOADING_FAILED:
                        mPositiveButton.setText(mContext.getResources().getText(R.string.retry_download));
                        mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                        break;
                    case CANNOT_DOWNLOAD_NO_STORAGE:
                        mPositiveButton.setText(mContext.getResources().getText(R.string.vivo_launcher_clean_now));
                        mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                        break;
                    default:
                        break;
                }
                // Listeners are reattached on every show, replacing whatever the buttons held.
                mPositiveButton.setOnClickListener(positiveListener);
                mNegativeButton.setOnClickListener(negativeListener);
            }
        });
        // mState is NORMAL here, so setProgress(0) first switches it to DOWNLOADING and sets the
        // bar to 0; the next line then reapplies that DOWNLOADING state.
        setProgress(0);
        setState(mState);
    }
    
    /**
     * Each case sets the title, the visibility of some sections, the bottom margin of the version
     * block and, once fetched, the button labels. Views a case does not touch keep what an earlier
     * state set: DOWNLOADING, for instance, leaves mAlreadyDownloadedLayout as it was.
     */
    public void setState(UpgradeState state){
        mState = state;
        PelsaLiaLog.debug("Launcher.VivoUpgradeDialog", "updateState...mState = " + mState);
        // This params object is changed in place by the chosen case and applied again at the end.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mVersionContentLayout.getLayoutParams();
        
        switch (mState) {
            case NORMAL:
                mTitleView.setText(R.string.discover_new_version_single);
                mDownloadStatusLayout.setVisibility(View.GONE);
                mAlreadyDownloadedLayout.setVisibility(View.GONE);
                // NORMAL and CANNOT_DOWNLOAD_NO_STORAGE use the normal margin; the three download
                // states use the downloading margin.
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.layout_normal_margin_bottom);
                if (null != mPositiveButton && null != mNegativeButton){
                    mPositiveButton.setText(mContext.getResources().getText(R.string.download_and_install));
                    mNegativeButton.setText(mContext.getResources().getText(R.string.ignore));
                }
                break;
            case DOWNLOADING:
                mTitleView.setText(R.string.discover_new_version_single);
                mDownloadStatusLayout.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.VISIBLE);
                mDownloadFailedMsgView.setVisibility(View.GONE);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.layout_downloading_margin_bottom);
                if (null != mPositiveButton && null != mNegativeButton){
                    mPositiveButton.setText(mContext.getResources().getText(R.string.download_background));
                    mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                }
                break;
            case DOWNLOADED:
                mTitleView.setText(R.string.discover_new_version_single);
                mAlreadyDownloadedLayout.setVisibility(View.VISIBLE);
                mAlreadyDownloadedView.setVisibility(View.VISIBLE);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.layout_downloading_margin_bottom);
                mDownloadStatusLayout.setVisibility(View.GONE);
                // The app name string is passed as the format argument of the ready-to-install
                // message.
                mAlreadyDownloadedView.setText(mContext.getString(R.string.app_downloaded_is_install_now, mContext.getString(R.string.pelsalia_name)));
                if (null != mPositiveButton && null != mNegativeButton){
                    mPositiveButton.setText(mContext.getResources().getText(R.string.install_now));
                    mNegativeButton.setText(mContext.getResources().getText(R.string.next_time));
                }
                break;
            case DOWNLOADING_FAILED:
                mTitleView.setText(R.string.discover_new_version_single);
                mDownloadStatusLayout.setVisibility(View.VISIBLE);
                mDownloadFailedMsgView.setVisibility(View.VISIBLE);
                mProgressLayout.setVisibility(View.GONE);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.layout_downloading_margin_bottom);
                if (null != mPositiveButton && null != mNegativeButton){
                    mPositiveButton.setText(mContext.getResources().getText(R.string.retry_download));
                    mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                }
                break;
            case CANNOT_DOWNLOAD_NO_STORAGE:
                mTitleView.setText(R.string.vivo_launcher_cannot_download_upgrade_apk);
                mDownloadStatusLayout.setVisibility(View.GONE);
                mAlreadyDownloadedLayout.setVisibility(View.GONE);
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelSize(R.dimen.layout_normal_margin_bottom);
                if (null != mPositiveButton && null != mNegativeButton){
                    mPositiveButton.setText(mContext.getResources().getText(R.string.vivo_launcher_clean_now));
                    mNegativeButton.setText(mContext.getResources().getText(R.string.download_cancel));
                }
                break;
            default:
                break;
        }

        // Setting the params again makes the view pick up the new bottom margin; changing the
        // field alone does not request a layout.
        mVersionContentLayout.setLayoutParams(layoutParams);
    }
}
