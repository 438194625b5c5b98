/*
 * Implements a checkable preference that stores a boolean and mirrors it into a loading switch
 * inside a list-item row. Checked values pass through the setChecked variants, which persist the
 * value and then either rebind the row or drive the switch. Changes made on the switch come back
 * through onPerformCheckedChanged, which asks the change listener and then commits the value or
 * reverts it. A wait type and an optional wait listener are kept as tags on the placeholder
 * singleView; they decide whether the switch holds a toggle until stopWaiting is called.
 * Switch-driven paths need initListContentLayout to have bound mVLoadingMoveBoolButton first;
 * until then the code falls back to notifyChanged.
 */
package androidx.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.DebugLogger;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.core.utils.ResourceLoader;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ViewTagUtils;
import com.torviria.widget.components.switches.VLoadingBoolButton;
import com.torviria.widget.components.switches.VMoveBoolButton;
import com.torviria.widget.listitem.VListContent;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import ui.animation.selector.VigourResources;

import x3.AccessStateUtils;

/**
 * A {@link Preference} that provides a two-state toggleable option.
 *
 * <p>This preference will store a boolean into the SharedPreferences.
 */
public abstract class TwoStatePreference extends TwoStateCompat {
    /**
     * 保存的数据
     */
    public static class SavedState extends BaseSavedState {

        /**
         * Parcel uses this to rebuild SavedState; createFromParcel must read fields in the same
         * order writeToParcel wrote them.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * 是否勾选了
         */
        boolean mChecked;

        /**
         * 构造方法
         *
         * @param source
         */
        public SavedState(Parcel source) {
            super(source);
            // Reads back the int written by writeToParcel: 1 means checked, and any other value
            // means unchecked.
            mChecked = source.readInt() == 1; // 反序列化
        }

        /**
         * 构造方法
         *
         * @param superState
         */
        public SavedState(Parcelable superState) {
            // mChecked keeps its default of false here; onSaveInstanceState assigns it right after
            // construction.
            super(superState);
        }

        @Override
        public void writeToParcel(@NonNull Parcel dest, int flags) { // 序列化
            super.writeToParcel(dest, flags);
            // This is written after the superclass data, so the Parcel constructor reads it only
            // after super(source) has consumed that data.
            dest.writeInt(mChecked ? 1 : 0);
        }
    }

    /** 日志tag*/
    private static final String TAG = "vandroidxpreference_6.0.1.2_VTwoStatePreference";
    /** 播放完成动画，再执行后续操作消息.*/
    protected static final int MSG_CHEKECED_CHANGED = 1024;
    /** 打开和关闭时都等待.*/
    public static final int BOTH_WAIT = 2;
    /** 关闭到打开时等待.*/
    public static final int OFF_TO_ON = 1;
    /** 打开到关闭时等待.*/
    public static final int ON_TO_OFF = 0;
    /** 临时勾选状态.*/
    protected boolean mTempChecked;
    /** 勾选监听回调.*/
    protected final Handler mCheckedChangeHandler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. The delayed message comes from onPerformClickCheckedChanged
        // while mFrequentRefresh is set, so a burst of toggles is handled as one change.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHEKECED_CHANGED:
                    // mTempChecked is read when the message is delivered, not when it was posted.
                    // For example, with three toggles inside 250 ms, only the state after the last
                    // toggle is handled.
                    onPerformCheckedChanged(mVLoadingMoveBoolButton, mTempChecked);
                    break;
            }
        }
    };

    /**
     * 是否已设置过勾选状态
     */
    private boolean mCheckedSet;

    /** 打开状态.*/
    private CharSequence mSummaryOn;
    /** 关闭状态.*/
    private CharSequence mSummaryOff;

    /** 为true时开启状态禁用依赖，否则关闭状态禁用依赖.*/
    private boolean mDisableDependentsState;
    /** 监听器.*/
    private VMoveBoolButton.OnWaitListener mOnWaitListener;
    /** 是否不等待.*/
    private boolean mIsNotWait;

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public TwoStatePreference(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr) {
        // Delegates with a defStyleRes of 0.
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    public TwoStatePreference(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // singleView is not added to any layout here. It only holds the wait-type and
        // wait-listener tags that getWaitType and getWaitListener read back.
        singleView = new View(context);
    }

    /**
     * 加载style
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @Override
    public void loadVivoStyleRes(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        // These on/off words, looked up by name from the platform's string resources, serve as the
        // accessibility state descriptions and as the spoken announcements in
        // onPerformCheckedChanged.
        mTextOn = ResourceLoader.getString(context, ResourceUtils.getResourceId(mContext,
                "accessibility_shortcut_menu_item_status_on", "string", "android"));
        mTextOff = ResourceLoader.getString(context, ResourceUtils.getResourceId(mContext,
                "accessibility_shortcut_menu_item_status_off", "string", "android"));

        if (!RomVersionUtils.isRom14()) {
            // 非ROM14时开启兼容模式
            VLoadingBoolButton.setCompatible(true);
        }

        // isDefaultInit stays true until initListContentLayout wires the switch and clears it.
        isDefaultInit = true;
    }

    /**
     * 构造方法
     * @param context
     * @param attrs
     */
    public TwoStatePreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     * @param context
     */
    public TwoStatePreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * 是否勾选
     * @return
     */
    @Override
    public boolean isChecked() {
        return mChecked;
    }

    /**
     * 设置勾选
     * @param checked
     */
    @Override
    public void setChecked(boolean checked) {
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, this.getTitle() + " setChecked checked=" + checked + ",mChecked=" + mChecked);
        }
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = mChecked != checked;
        // mCheckedSet starts false, so the first call always persists, even when the value equals
        // the default false. Later calls with an unchanged value do nothing.
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // && binds tighter than ||, so this reads (changed and accessibility off) or (changed
            // and no switch bound). Example: changed, accessibility on and a switch bound skips
            // this branch, and the next branch animates the switch instead.
            if (changed && !AccessStateUtils.isAccessEnabled(mContext) || changed && mVLoadingMoveBoolButton == null) {
                // 初始化或者使用轻量级开关时，需要notifyChanged
                if(DebugLogger.isDebug){
                    DebugLogger.log(TAG, "setChecked notifyChanged");
                }
                // shouldDisableDependents reads the mChecked assigned just above, so dependents
                // follow the new value.
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if(changed && AccessStateUtils.isAccessEnabled(mContext) && mVLoadingMoveBoolButton != null) {
                if(DebugLogger.isDebug){
                    DebugLogger.log(TAG, "setChecked VLoadingMoveBoolButton Anim");
                }
                // With accessibility on and a switch bound, the change is shown by moving the
                // switch rather than rebinding the row. The wait mode is then reapplied for the
                // new state.
                mVLoadingMoveBoolButton.setChecked(mChecked);
                // 处理默认后续处理
                resetNotWaitChange(checked);
            } else if (changed) {
                if(DebugLogger.isDebug) {
                    DebugLogger.log(TAG, "setChecked");
                }
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            }
        }
    }

    public boolean getDisableDependentsState() {
        return mDisableDependentsState;
    }

    /**
     * 设置开启状态（true）或关闭状态（false）时禁用依赖
     * @param disableDependentsState
     */
    public void setDisableDependentsState(boolean disableDependentsState) {
        // The value is only stored. Dependents are not re-notified here; it takes effect the next
        // time shouldDisableDependents runs, for example on the next checked change.
        mDisableDependentsState = disableDependentsState;
    }

    /**
     * 设置关闭状态显示摘要
     * @param resId
     */
    public void setSummaryOff(int resId) {
        // Resolves the string resource, then delegates to the CharSequence overload.
        setSummaryOff(getContext().getString(resId));
    }

    /**
     * 设置关闭状态显示摘要
     * @param summary
     */
    public void setSummaryOff(CharSequence summary) {
        mSummaryOff = summary;
        // Rebinds only when the off summary is the one currently shown.
        if (!isChecked()) { // Updating the summary text
            notifyChanged();
        }
    }

    /**
     * 获取关闭状态的摘要
     * @return
     */
    public CharSequence getSummaryOff() {
        return mSummaryOff;
    }

    /**
     * 返回打开状态的摘要
     * @return
     */
    public CharSequence getSummaryOn() {
        return mSummaryOn;
    }

    /**
     * 设置打开状态显示摘要
     * @param resId
     */
    public void setSummaryOn(int resId) {
        // Resolves the string resource, then delegates to the CharSequence overload.
        setSummaryOn(getContext().getString(resId));
    }

    /**
     * 设置打开状态显示摘要
     * @param summary
     */
    public void setSummaryOn(CharSequence summary) {
        mSummaryOn = summary;
        // Rebinds only when the on summary is the one currently shown.
        if (isChecked()) {
            notifyChanged();
        }
    }

    @Override
    public void onClick() {
        super.onClick();
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, getTitle() + ",onClick mTempItemClick=" + mTempItemClick + ",mVLoadingMoveBoolButton=" + mVLoadingMoveBoolButton + ",mIsNotWait=" + mIsNotWait);
        }
        // When RomVersionUtils.isRom14() is false, clicks not flagged by mTempItemClick are
        // ignored here.
        if (!mTempItemClick && !RomVersionUtils.isRom14()) {
            // 非listitem点击状态不处理点击行为
            return;
        }

        // On ROM 14, clicks are ignored while the switch shows its loading state, so the value
        // cannot flip mid-operation.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading() && RomVersionUtils.isRom14()) {
            // 开关加载中，屏蔽后续操作
            DebugLogger.log(TAG, "mVLoadingMoveBoolButton is loading");
            return;
        }

        boolean checked = isChecked();
        boolean newValue = !checked;
        Boolean accepted = null;
        // With a bound switch, the click is forwarded to it, and the listener decision happens
        // later in the switch callbacks. The stored value changes at once only when no wait
        // applies (mWaitType -1 or mIsNotWait); otherwise it waits for stopWaiting.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.getMoveBoolButton() != null) {
            mVLoadingMoveBoolButton.getMoveBoolButton().performClick();
            if (RomVersionUtils.isRom14() && isSupportAmplitudeMotor) {
                mVLoadingMoveBoolButton.getMoveBoolButton().playAmplitudeMotor();
            }
            // 处理开关双阶段等待处理
            if (mWaitType == -1 || mIsNotWait) {
                mChecked = newValue;
                mTempChecked = newValue;
            }
        } else if (accepted = callChangeListener(newValue)) {
            setChecked(newValue);
        }

        // 同步原生开关的勾选状态
        if (mGoogleItemView != null) {
            // Keeps the platform android.R.id.switch_widget in step with the result of the click.
            View switchView = mGoogleItemView.findViewById(android.R.id.switch_widget);
            if (switchView instanceof Switch) {
                DebugLogger.log(TAG, "mGoogleItemView view sync");
                Switch aSwitch = (Switch) switchView;
                // accepted is null when the switch path was taken, so the listener is asked here.
                // If it rejects, the platform switch is set back to the old value.
                if (accepted != null ? accepted : callChangeListener(newValue)) {
                    aSwitch.setChecked(newValue);
                } else {
                    aSwitch.setChecked(checked);
                }
            }
        }
    }

    /**
     * 获取VMoveBoolButton开关组件
     *
     * @return 返回开关组件
     */
    public VMoveBoolButton getSwitchButton() {
        // This is null until initListContentLayout binds a switch.
        return mVMoveBoolButton;
    }

    public VLoadingBoolButton getSwitchLoadingButton() {
        // This is null until initListContentLayout binds a switch, and it stays null when a custom
        // widget is used.
        return mVLoadingMoveBoolButton;
    }

    /**
     * 回调PreferenceTree点击
     */
    private void callPreferenceTreeClick() {
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, "callPreferenceTreeClick ");
        }
        PreferenceManager preferenceManager = getPreferenceManager();
        if (preferenceManager != null) {
            PreferenceManager.OnPreferenceTreeClickListener listener = preferenceManager.getOnPreferenceTreeClickListener();
            if (listener != null) {
                listener.onPreferenceTreeClick(this);
            }
        }
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfoCompat container) {
        super.onInitializeAccessibilityNodeInfo(container);

        // The node is rewritten only when mAccessClickable is set and either isOverSeas or the OS
        // version is at least 12.0. Otherwise the superclass info stands.
        if (mAccessClickable && (isOverSeas || OsVersionUtils.getOsVersion() >= 12.0F)) {
            container.setStateDescription(isChecked() ? mTextOn : mTextOff);

            // mAccessNewText is a shared scratch buffer. It is created lazily and emptied with
            // setLength(0) after each use, so text never builds up across calls.
            if (mAccessNewText == null) {
                mAccessNewText = new StringBuilder();
            }
            // The description is the title, a dot, then the subtitle. For example, title "Sound"
            // and subtitle "Muted" give "Sound.Muted"; with an empty subtitle it is just the
            // title.
            mAccessNewText.append(getTitle());
            if (!TextUtils.isEmpty(mSubtitle)) {
                mAccessNewText.append(".");
                mAccessNewText.append(mSubtitle);
            }
            container.setContentDescription(mAccessNewText.toString());
            // Reporting the class as Switch, together with checkable and checked, makes screen
            // readers treat the row as a toggle.
            container.setClassName(Switch.class.getName());
            container.setCheckable(true);
            container.setChecked(isChecked());
            mAccessNewText.setLength(0);
        }
    }

    /**
     * 非listitem点击状态下的勾选状态处理
     * @param isCheck
     */
    public void performSwitchCheck(boolean isCheck) {
        // If the listener vetoes, the switch is put back to the previous state with
        // setCheckedDirectly, without going through setChecked.
        if (callChangeListener(isCheck)) {
            setChecked(isCheck);
        } else {
            // 回退开关状态
            mVLoadingMoveBoolButton.setCheckedDirectly(!isCheck);
        }
        // The item click callbacks fire whether or not the change was accepted.
        super.performClick();// 处理listitem点击事件回调
    }


    /**
     * 获取等待处理监听器
     *
     * @return
     */
    @Override
    public Object getWaitListener() {
        // The listener is read from a tag on singleView, not from a field. setOnWaitListener in
        // this class sets that tag to null.
        Object waitListener = ViewTagUtils.getTag(singleView, R.id.torviria_switch_waitlistener_rom14);
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, "getWaitListener mOnWaitListener=" + waitListener);
        }
        return waitListener;
    }

    /**
     * 主动设置开关结束等待
     *
     * @param isChecked：是否更改状态
     */
    public void stopWaiting(boolean isChecked) {
        // Delegates to the two-argument overload, which takes the wait type from getWaitType().
        stopWaiting(isChecked, -1);
    }

    /**
     * 主动设置开关结束等待
     *
     * @param isChecked：是否更改状态
     */
    public void stopWaiting(boolean isChecked, int waitType) {
        DebugLogger.log(TAG, "stopWaiting isChecked=" + isChecked + ",mWaitType=" + getWaitType());
        // Loading is ended first, then the switch is moved to the final value.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            DebugLogger.log(TAG, "stopWaiting endLoading");
            mVLoadingMoveBoolButton.endLoading();
        }

        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setChecked(isChecked);
        }

        // BOTH_WAIT keeps waiting enabled for the next toggle. Any other type turns waiting off
        // and stores the same type again through setWaitType.
        if (getWaitType() == BOTH_WAIT) {
            setNotWait(false, getWaitType());
        } else {
            setNotWait(true, getWaitType());
        }

        // animate is true, so a real change takes the switch branch of setChecked(boolean,
        // boolean). If the value already equals mChecked, that call does nothing beyond the switch
        // update above.
        setChecked(isChecked, true);// 进行动画播放处理等
    }

    /**
     * 判断是否等待
     *
     * @return
     */
    public int getWaitType() {
        Object waitTypeTag = ViewTagUtils.getTag(singleView, R.id.torviria_switch_waittype_rom14);
        // An Integer tag overrides the cached mWaitType. With no tag or a non-Integer tag, the
        // cached value is returned as is.
        if (waitTypeTag instanceof Integer) {
            mWaitType = (int) waitTypeTag;
            if(DebugLogger.isDebug){
                DebugLogger.log(TAG, this.getTitle() + " getWaitType mWaitType=" + mWaitType);
            }
        }
        return mWaitType;
    }

    /**
     * 设置等待，一般请提前设置
     * @param waitType
     */
    public void setWaitType(int waitType) {
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, this.getTitle() + " setWaitType type=" + waitType + ",mListContent=" + mListContent);
        }
        mWaitType = waitType;
        // The value goes into both the field and the singleView tag, so getWaitType reads the same
        // value back.
        ViewTagUtils.setTag(singleView, R.id.torviria_switch_waittype_rom14, mWaitType);
    }

    /**
     * 重置开启等待
     *
     * @param isChecked：是否更改状态
     */
    public void setNotWait(boolean isChecked, int waitType) {
        if (mVLoadingMoveBoolButton != null) {
            // The isChecked argument is passed to the switch as its not-wait flag, and waitType is
            // then stored through setWaitType.
            mVLoadingMoveBoolButton.setNotWait(isChecked);
        }
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, this.getTitle() + " setNotWait status=" + waitType);
        }
        setWaitType(waitType);
    }

    /**
     * 直接设置勾选状态
     * @param isChecked
     */
    public void refreshChecked(boolean isChecked) {
        DebugLogger.log(TAG, "refreshChecked checked=" + isChecked + ",mChecked=" + mChecked);
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = mChecked != isChecked;
        // Uses the same first-time rule as setChecked, but only updates the fields and the stored
        // value. It does not notify dependents, rebind the row or touch the switch.
        if (changed || !mCheckedSet) {
            mChecked = isChecked;
            mTempChecked = isChecked;
            mCheckedSet = true;
            persistBoolean(isChecked);
        }
    }

    /**
     * 设置勾选状态，可带动画
     * @param checked
     * @param animate
     */
    public void setChecked(boolean checked, boolean animate) {
        DebugLogger.log(TAG, "setChecked checked=" + checked + ",mChecked=" + mChecked);
        // Always persist/notify the first time; don't assume the field's default of false.
        final boolean changed = mChecked != checked;
        if (changed || !mCheckedSet) {
            mChecked = checked;
            mTempChecked = checked;
            mCheckedSet = true;
            persistBoolean(checked);
            // A silent rebind needs a real change made outside a list-item click, with
            // accessibility off and animate false. When animate is false and any other condition
            // fails, only the fields and stored value change.
            if (changed && !mTempItemClick && !AccessStateUtils.isAccessEnabled(mContext) && !animate) {
                // 初始化或者使用轻量级开关时，需要notifyChanged
                DebugLogger.log(TAG, "setChecked notifyChanged");
                notifyDependencyChange(shouldDisableDependents());
                notifyChanged();
            } else if (animate) {
                // With animate set but no switch bound, the row is rebound instead. Dependents are
                // notified in both cases.
                if (mVLoadingMoveBoolButton != null) {
                    DebugLogger.log(TAG, "setChecked Anim");
                    mVLoadingMoveBoolButton.setChecked(mChecked);
                    // 处理默认后续处理
                    resetNotWaitChange(checked);
                } else {
                    DebugLogger.log(TAG, "setChecked Anim notify");
                    notifyChanged();
                }
                notifyDependencyChange(shouldDisableDependents());
            }
        }
    }

    /**
     * 是否需要禁用依赖.
     */
    @Override
    public boolean shouldDisableDependents() {
        // With mDisableDependentsState false, unchecked disables dependents; with it true, checked
        // disables them. For example, true with mChecked true gives true. The superclass result
        // can also force disabling.
        boolean shouldDisable = mDisableDependentsState ? mChecked : !mChecked;
        return shouldDisable || super.shouldDisableDependents();
    }

    @Override
    public void onPerformCheckedChanged(View v, boolean isChecked) {
        DebugLogger.log(TAG, "onPerformCheckedChanged isChecked=" + isChecked);
        // Announces the new state on the switch view before any listener runs, so the spoken
        // result matches the switch even if it is reverted later.
        if (isChecked) {// 切换无障碍朗读，优化方案使用开启或关闭
            v.announceForAccessibility(mTextOn);
        } else {
            v.announceForAccessibility(mTextOff);
        }
        // Changes not started by a list-item click go through performSwitchCheck, which also calls
        // performClick.
        if (!mTempItemClick) {
            // 非列表点击状态，变更开关
            performSwitchCheck(isChecked);
            // 处理默认后续处理
            resetNotWaitChange(isChecked);
            return;
        }
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, "onCheckedChanged callChangeListener");
        }
        // On veto, the opposite value is written back through setCheckedAlways, which also moves
        // the switch back when accessibility is on.
        if (callChangeListener(isChecked)) {
            setCheckedAlways(isChecked);

            // 处理默认后续处理
            resetNotWaitChange(isChecked);
        } else {
            setCheckedAlways(!isChecked);
        }
    }

    /**
     * 设置勾选值，仅在点击事件回调中使用此方法
     *
     * @param checked 勾选值
     */
    public void setCheckedAlways(boolean checked) {
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, "setCheckedAlways checked=" + checked + ",mChecked=" + mChecked);
        }
        // Unlike setChecked, the value is assigned and persisted even when unchanged, so a value
        // from the switch callback is always committed.
        final boolean changed = mChecked != checked;
        mChecked = checked;
        mTempChecked = checked;
        mCheckedSet = true;
        persistBoolean(checked);
        // Reads as (not an item click and accessibility off) or (changed and no switch). An item
        // click with accessibility on and a switch bound animates the switch; any other
        // combination rebinds the row.
        if (!mTempItemClick && !AccessStateUtils.isAccessEnabled(mContext) || changed && mVLoadingMoveBoolButton == null) {
            // 初始化或者使用轻量级开关时，需要notifyChanged
            if(DebugLogger.isDebug){
                DebugLogger.log(TAG, "setCheckedAlways notifyChanged");
            }
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        } else if (mTempItemClick && AccessStateUtils.isAccessEnabled(mContext) && mVLoadingMoveBoolButton != null) {
            if(DebugLogger.isDebug){
                DebugLogger.log(TAG, "setCheckedAlways VLoadingMoveBoolButton Anim");
            }
            notifyDependencyChange(shouldDisableDependents());
            mVLoadingMoveBoolButton.setChecked(mChecked);
            // 处理默认后续处理
            resetNotWaitChange(mChecked);
        } else {
            notifyDependencyChange(shouldDisableDependents());
            notifyChanged();
        }
    }

    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // A missing attribute gives a default of false.
        return a.getBoolean(index, false);
    }

    @Override
    public void onSetInitialValue(Object defaultValue) {
        // A null default is treated as false, and a value already stored takes precedence over the
        // default. Going through setChecked means even a false first value is persisted.
        setChecked(getPersistedBoolean((Boolean) (defaultValue == null ? Boolean.FALSE : defaultValue)));
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // Persistent preferences reload their value from storage, so only non-persistent ones save
        // the checked flag.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.mChecked = isChecked();
        return myState;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // The exact class must match, so a state of any other class, including a subclass, is
        // passed to the superclass untouched.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring through setChecked also persists the value and notifies dependents when it
        // differs.
        setChecked(myState.mChecked);
    }

    /**
     * 移除前释放开关组件
     */
    @Override
    public void onPrepareForRemoval() {
        super.onPrepareForRemoval();
        if (mVLoadingMoveBoolButton != null) {
            // The switch is released before the preference is removed from its hierarchy.
            mVLoadingMoveBoolButton.release();
        }
    }

    /**
     * ContentObserver回调
     */
    @Override
    public void onAccessResponse() {
        super.onAccessResponse();
        if(DebugLogger.isDebug){
            DebugLogger.log(TAG, getTitle() + " ContentObserver onChange " );
        }

        if (mListContent != null) {
            // Refreshes 500 ms after the change notification. Nothing is scheduled if no row has
            // been bound yet.
            mListContent.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAccessState();
                }
            }, 500);// 延时500ms刷新无障碍状态
        }
    }

    /**
     * viewParent must be a VListContent. The row is configured first, then the switch is wired
     * unless a custom widget is used. mVLoadingMoveBoolButton is assigned before the accessibility
     * and wait setup that dereference it.
     */
    public void initListContentLayout(View viewParent) {
        refreshAccessState();
        mListContent = (VListContent) viewParent;
        mListContent.setOnClickListener(mClickListener);

        // -1 means no explicit icon size. Drawables whose class name contains FontSymbolDrawable
        // get the symbol-size call instead.
        if (mAppIconSize != -1) {
            if (getIcon() != null && getIcon().getClass().getName().contains(
                    "FontSymbolDrawable")) {
                mListContent.setSymbolIconSize(mAppIconSize);
            } else {
                mListContent.setIconSize(mAppIconSize);
            }
        }
        mListContent.setIcon(mShowIcon ? getIcon() : null);
        // When icons are enabled but none is set, the slot is kept as blank space or collapsed,
        // depending on isIconSpaceReserved.
        if (mShowIcon && getIcon() == null && mAppIconSize != -1) {
            mListContent.getIconView()
                    .setVisibility(isIconSpaceReserved() ? View.INVISIBLE : View.GONE);
        }

        mListContent.setTitle(getTitle());
        if (!getCustomWidget()) {
            mListContent.setWidgetType(3);
        }
        mListContent.setBadgeVisible(mShowBadge);
        if (mTempItemClick) {
            // Item-click rows get a list background. Under a global theme with no card type (-1),
            // a specific drawable from the theme resources replaces it.
            setListBackground(mListContent, true);
            if (mIsGlobalTheme && getCardType() == -1) {
                mListContent.setBackground(ResourceLoader.getDrawable(mContext, ResourceUtils.getResource(mContext, VigourResources.SOURCE, true, "vigour_preference_unround_light", "drawable", "vivo")));
            }
        }

        setEnabledStateOnViews(viewParent, isEnabled());

        DebugLogger.log(TAG, "initSwitchButtonRom14");
        if (getCustomWidget()) {
            DebugLogger.log(TAG, "SwitchButton Custom");
            return;
        }

        // 获取开关按钮，并赋值给开关按钮对象
        VLoadingBoolButton loadingBoolButton= (VLoadingBoolButton) mListContent.getSwitchView();
        // Empty listeners are in place while the switch is configured below. The working listener
        // is installed only after refresh() at the end.
        loadingBoolButton.setComptCheckedChangedListener(new VLoadingBoolButton.CheckedChangedListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
            }
        });
        loadingBoolButton.setOnBBKCheckedChangeListener(new VMoveBoolButton.OnBBKCheckedChangeListener() {

            @Override
            public void onCheckedChanged(VMoveBoolButton v, boolean isChecked) {
            }

        });
        mVLoadingMoveBoolButton = loadingBoolButton;

        if (mAccessClickable) {
            // 无障碍绑定事件，优化点击无障碍lsitem组件中的开关
            mListContent.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host,
                        AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);

                    info.setStateDescription(isChecked() ? mTextOn : mTextOff);

                    if (mAccessNewText == null) {
                        mAccessNewText = new StringBuilder();
                    }
                    mAccessNewText.append(getTitle());
                    if (!TextUtils.isEmpty(mSubtitle)) {
                        mAccessNewText.append(".");
                        mAccessNewText.append(mSubtitle);
                    }
                    info.setContentDescription(mAccessNewText.toString());
                    info.setClassName(Switch.class.getName());
                    info.setCheckable(true);
                    mAccessNewText.setLength(0);
                }
            });

            // 重置轻量级开关无障碍
            mVLoadingMoveBoolButton.setFocusable(false);
            mVLoadingMoveBoolButton.setFocusableInTouchMode(false);
            mVLoadingMoveBoolButton.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mVMoveBoolButton = loadingBoolButton.getMoveBoolButton();
        mVLoadingMoveBoolButton.setStyle(VThemeIconUtils.getThemeStyle());
        // With a wait listener, the switch reports through callbacks and waits. Without one, it
        // proceeds at once and has no listener.
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());

            // 处理默认后续处理
            isDefaultInit = false;
            // Applies the wait type to the current checked state.
            resetNotWaitChange(isChecked());
        } else if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
            isDefaultInit = false;
        }

        if (RomVersionUtils.isRom14()) {
            // Touch interception is turned off on the switch when RomVersionUtils.isRom14() is
            // true.
            mVLoadingMoveBoolButton.setTouchIntercept(false);
        }
        mVLoadingMoveBoolButton.setCallbackType(1);

        DebugLogger.log(TAG, this.getTitle() + ":initSwitchButtonRom14 isChecked()=" + isChecked() + ",mVLoadingMoveBoolButton.isChecked()=" + mVLoadingMoveBoolButton.isChecked() + ",mTempChecked=" + mTempChecked);
        // If the switch shows a state other than mTempChecked, it is set to isChecked() without
        // animation, for example when a row is bound again.
        if (mTempChecked != mVLoadingMoveBoolButton.isChecked()) {
            mVLoadingMoveBoolButton.setCheckedDirectly(isChecked());
        }

        loadingBoolButton.refresh();
        loadingBoolButton.setComptCheckedChangedListener(new VLoadingBoolButton.CheckedChangedListener() {
            @Override
            public void onCheckedChanged(View buttonView, boolean isChecked) {
                // 频繁刷新时由延时消息处理
                if(mFrequentRefresh){
                    return;
                }

                DebugLogger.log(TAG, "onCheckedChanged isChecked=" + isChecked + ",isChecked()=" + isChecked() + ",mTempItemClick=" + mTempItemClick);
                onPerformCheckedChanged(buttonView, isChecked);
            }

            @Override
            public void onPerformClickCheckedChanged(boolean isChecked) {
                DebugLogger.log(TAG, getTitle() + " onPerformClickCheckedChanged isChecked=" + isChecked + ",mFrequentRefresh=" + mFrequentRefresh);
                // mTempChecked is updated on every call, and removeCallbacksAndMessages(null)
                // drops any pending message. Each toggle therefore restarts the 250 ms window, and
                // only the last state is delivered.
                mTempChecked = isChecked;
                if (mFrequentRefresh) {
                    // 频繁刷新时延时250ms处理勾选变化
                    mCheckedChangeHandler.removeCallbacksAndMessages(null);
                    mCheckedChangeHandler.sendEmptyMessageDelayed(MSG_CHEKECED_CHANGED, 250);
                }
            }
        });
    }

    public void endLoading() {
        // Exceptions from the widget are logged, not rethrown.
        if (mVLoadingMoveBoolButton != null && mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.endLoading();
            } catch (Exception e) {
                DebugLogger.error(TAG, "endLoading error:" + e);
            }
        }
    }

    /**
     * 根据等待类型重置开关的等待状态
     * @param isChecked
     */
    @Override
    public void resetNotWaitChange(boolean isChecked) {
        // First binds or unbinds the wait listener, then sets mIsNotWait by wait type. Example:
        // OFF_TO_ON while unchecked gives mIsNotWait false, so turning on waits; while checked it
        // is true, so turning off proceeds at once. ON_TO_OFF is the mirror case.
        if (getWaitListener() != null && mVLoadingMoveBoolButton != null) {
            // 设置使用回调处理开关，后续处理，当处于等待时是不可以进行后续处理，如：动画等
            mVLoadingMoveBoolButton.setCheckedCallBack(true);
            // 处理兼容NotWait
            mVLoadingMoveBoolButton.setNotWait(false);
            mVLoadingMoveBoolButton.setOnWaitListener(getWaitListener());
        } else if (mVLoadingMoveBoolButton != null) {
            // 设置使用回调处理开关，后续处理，当处于等待时是不可以进行后续处理，如：动画等
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
        DebugLogger.log(TAG, "resetNotWaitChange isChecked=" + isChecked + ",mWaitType=" + mWaitType + ",mVLoadingMoveBoolButton=" + mVLoadingMoveBoolButton);
        switch (getWaitType()) {
            case ON_TO_OFF: {
                // 开启to关闭
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = !isChecked;
                    mVLoadingMoveBoolButton.setNotWait(!isChecked);
                }
            }
            break;
            case OFF_TO_ON: {
                // 关闭to开启
                if (mVLoadingMoveBoolButton != null) {
                    mIsNotWait = isChecked;
                    mVLoadingMoveBoolButton.setNotWait(isChecked);
                }
            }
            break;
            case BOTH_WAIT: {
                // BOTH_WAIT waits in both directions, whatever the checked state.
                mIsNotWait = false;
                mVLoadingMoveBoolButton.setNotWait(false);
            }
            break;
            default:
                // 重置处理
                if (mVLoadingMoveBoolButton != null) {
                    // -1 and any unlisted type mean the switch never waits.
                    mIsNotWait = true;
                    mVLoadingMoveBoolButton.setNotWait(true);
                }
                break;
        }
    }

    public boolean setLoadingType(int loadingType) {
        // Returns false when no switch is bound; otherwise it returns the widget's own result.
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(loadingType);
        }
        return false;
    }

    public boolean setLoadingType(int loadingType, int loadingTime) {
        if (mVLoadingMoveBoolButton != null) {
            return mVLoadingMoveBoolButton.setLoadingType(loadingType, loadingTime);
        }
        return false;
    }

    public boolean isLoading() {
        // Returns false when no switch is bound or when the widget throws.
        if (mVLoadingMoveBoolButton != null) {
            try {
                return mVLoadingMoveBoolButton.isLoading();
            } catch (Exception e) {
                DebugLogger.error(TAG, "isLoading error:" + e);
            }
        }
        return false;
    }

    public void startLoading() {
        // Loading starts only if it is not already running. Widget exceptions are logged.
        if (mVLoadingMoveBoolButton != null && !mVLoadingMoveBoolButton.isLoading()) {
            try {
                mVLoadingMoveBoolButton.startLoading();
            } catch (Exception e) {
                DebugLogger.error(TAG, "startLoading error:" + e);
            }
        }
    }

    @Override
    public void setBadgeVisibility(boolean visible) {
        // Rebinds only when the visibility actually changes.
        if (mShowBadge != visible) {
            mShowBadge = visible;
            notifyChanged();
        }
    }

    /**
     * 清除等待监听
     * @param listener
     */
    public void setOnWaitListener(VMoveBoolButton.OnWaitListener listener) {
        // Clears the field and the singleView tag, so getWaitListener returns null. A bound switch
        // is set to proceed without waiting and without callbacks.
        mMoveButtonWaitListener = null;
        ViewTagUtils.setTag(singleView, R.id.torviria_switch_waitlistener_rom14, null);
        if (mVLoadingMoveBoolButton != null) {
            mVLoadingMoveBoolButton.setCheckedCallBack(false);
            mVLoadingMoveBoolButton.setNotWait(true);
            mVLoadingMoveBoolButton.setOnWaitListener(null);
        }
    }

    /**
     * 首次初始化
     *
     * @param isInit
     */
    public void setInit(boolean isInit) {
        isDefaultInit = isInit;
    }

    /**
     * 同步摘要样式
     *
     * @param holder ViewHolder
     */
    public void syncSummaryView(PreferenceViewHolder holder) {
        // Looks up android.R.id.summary. The next method ignores anything that is not a TextView.
        View view = holder.findViewById(android.R.id.summary);
        syncSummaryView(view);
    }

    /**
     * 同步摘要样式
     *
     * @param view Summary TextView
     */
    public void syncSummaryView(View view) {
        if (!(view instanceof TextView)) {
            return;
        }

        final TextView summaryView = (TextView) view;

        boolean useDefaultSummary = true;
        // Priority is the summary matching the current state, then getSummary(), then hiding the
        // view. Example: checked, empty mSummaryOn and a summary of "Auto" shows "Auto"; if all
        // three are empty, the view becomes GONE.
        if (mChecked && !TextUtils.isEmpty(mSummaryOn)) {
            summaryView.setText(mSummaryOn);
            useDefaultSummary = false;
        } else if (!mChecked && !TextUtils.isEmpty(mSummaryOff)) {
            summaryView.setText(mSummaryOff);
            useDefaultSummary = false;
        }

        if (useDefaultSummary) {
            // 最后使用全局摘要
            final CharSequence summary = getSummary();
            if (!TextUtils.isEmpty(summary)) {
                summaryView.setText(summary);
                useDefaultSummary = false;
            }
        }

        int newVisibility = View.GONE;
        if (!useDefaultSummary) {
            // Someone has written to it
            newVisibility = View.VISIBLE;
        }
        // Visibility is set only when it differs from the current value.
        if (newVisibility != summaryView.getVisibility()) {
            summaryView.setVisibility(newVisibility);
        }
    }

    public void notifySuspend(boolean canSuspend) {
        this.notifySuspend = canSuspend;
    }
}
