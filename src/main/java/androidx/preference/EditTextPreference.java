/*
 * A dialog-backed preference that stores one string. Tapping it calls onClick, which uses
 * loadVivoStyleDialog to inflate a layout holding an EditText, fill it with the current text, hint
 * and input type, and request the keyboard, then shows the dialog and registers theme-color
 * callbacks that tint the cursor, selection handles and edit background. Pressing the positive
 * button only records the choice; the dismiss listener commits the text through callChangeListener
 * and setText, which persists it and updates dependents, then drops the dialog and EditText
 * references so the next tap rebuilds both. Instance state carries the text only when the
 * preference is not persistent.
 */
package androidx.preference;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.TypedArrayUtils;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.p_2;
import com.torviria.core.utils.s_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.widget.button.VButton;

import compat.ColorStateUtils;

import java.lang.reflect.Method;

public class EditTextPreference extends DialogPreference {
    /**
     * Resource id read from the veditTextPreferenceStyle attribute, or -1 when that attribute is
     * absent.
     */
    private int mStyle;

    // Number of milliseconds a pending request to show the keyboard stays valid
    private static final int SHOW_REQUEST_TIMEOUT = 1000;


    /**
     * The committed value; a null or empty value makes shouldDisableDependents return true.
     */
    private String mText;

    private OnBindEditTextListener mOnBindEditTextListener;

    /**
     * Captured in loadVivoStyleRes and used to inflate the dialog layout and resolve drawables and
     * colors.
     */
    private Context mContext;

    /**
     * Title above the edit box; it is shown only when non-empty.
     */
    private CharSequence mEditTitle;
    /**
     * Label of the extra button inside the dialog; the button is shown and wired only when this is
     * non-empty.
     */
    private CharSequence mEditTextButton;
    private CharSequence mHints;
    /**
     * Plain text unless android:inputType is set; applied to the EditText each time the dialog is
     * built.
     */
    private int mInputType = InputType.TYPE_CLASS_TEXT;

    /**
     * Non-null only from the moment the dialog is built until it is dismissed, because the dismiss
     * listener clears it together with mEditText.
     */
    private Dialog mEditTextDialog;
    private EditText mEditText;
    /**
     * Whether a touch outside the dialog cancels it; false unless the veditDialogOutSideCancel
     * attribute is set.
     */
    private boolean mEditTextDialogOutSideCancel;
    /**
     * Created in loadVivoStyleRes and refilled from the current title and button texts on every
     * dialog build.
     */
    private DialogParams mDialogParams;
    /**
     * onClick resets this to 0 before each show; the positive listener sets BUTTON_POSITIVE, and
     * only that value makes the dismiss listener commit the text.
     */
    private int mWhichButtonClicked;

    /**
     * Default color of the last cursor tint applied, -1 after a null tint, and 0 after a dismiss;
     * setEditTextCursorTint skips a tint whose color equals it.
     */
    private int mCurrentEditTextCursorColor;
    /**
     * Fallback cursor and handle tint used by setViewDefaultColor, which fills it from resources
     * when it is null or its default color is -1.
     */
    private ColorStateList mDefaultEditTextCursorColor;

    private OnButtonTextClickListener mOnButtonTextClickListener;

    /**
     * A single instance, so removeCallbacks can cancel a retry that is already queued before a new
     * one is posted.
     */
    private final Runnable mShowSoftInputRunnable = new Runnable() {
        @Override
        public void run() {
            scheduleShowSoftInputInner();
        }
    };

    /**
     * Saves the timestamp when a request to show the keyboard is requested.
     */
    private long mShowRequestTime = -1;

    /**
     * Holds the result of v_2.g; it selects the 5.0f versus 1.0f stroke and the rom16 background
     * drawable.
     */
    private boolean isROM16;

    private static final String TAG = "vandroidxpreference_6.0.1.2";

    /**
     * Interface definition for a callback to be invoked when the preference of
     * {@link EditTextPreference#mEditText} is bound.
     *
     */
    public interface OnBindEditTextListener {
        void onBindEditText(EditText editText);
    }

    /**
     * Reads useSimpleSummaryProvider and, when it is true, installs the shared
     * SimpleSummaryProvider. The extra style attributes are loaded last, so mContext and
     * mDialogParams are set only after the superclass constructor has returned.
     */
    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        isROM16 = v_2.g(context);
        // The TypedArray is recycled right after the single read.
        @SuppressLint("RestrictedApi") final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditTextPreference,
                defStyleAttr, defStyleRes);
        // Both index arguments are the same attribute, so the value falls back to false when it is
        // unset.
        if (TypedArrayUtils.getBoolean(a, R.styleable.EditTextPreference_useSimpleSummaryProvider,
                R.styleable.EditTextPreference_useSimpleSummaryProvider, false)) {
            setSummaryProvider(SimpleSummaryProvider.getInstance());
        }
        a.recycle();
        loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public EditTextPreference(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Resolves the default style from the library attribute, falling back to the framework
        // editTextPreferenceStyle attribute.
        this(context, attrs, TypedArrayUtils.getAttr(context, R.attr.editTextPreferenceStyle, android.R.attr.editTextPreferenceStyle));
    }

    public EditTextPreference(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Invoked when the extra button inside the dialog is tapped; that button is wired only when
     * veditTextButton text is non-empty.
     */
    public interface OnButtonTextClickListener{
        void OnButtonTextClick();
    }

    /**
     * A request counts as pending while it is younger than SHOW_REQUEST_TIMEOUT; for example, a
     * request stamped at 5000 stays pending until the clock reaches 6000.
     */
    private boolean hasPendingShowSoftInputRequest() {
        return mShowRequestTime != -1
                && (mShowRequestTime + SHOW_REQUEST_TIMEOUT > SystemClock.currentThreadTimeMillis());
    }

     /**
      * Expects the EditText background to be a LayerDrawable whose first layer is a
      * GradientDrawable, which is the kind of drawable loadVivoStyleDialog sets, and recolors that
      * layer's stroke. A null EditText or a failed cast lands in the catch, leaving the background
      * as it was.
      */
     private void setEditTextBackground(int color){
         try {
             LayerDrawable layerDrawable =  (LayerDrawable)mEditText.getBackground();
             GradientDrawable drawable = (GradientDrawable)layerDrawable.getDrawable(0);
             // The stroke width is s_2.a(5.0f) when isROM16 is set and s_2.a(1.0f) otherwise.
             drawable.setStroke(s_2.a(isROM16?5.0f:1.0f),color);
             mEditText.setBackground(layerDrawable);
         } catch (Exception e) {
             p_2.e(TAG, "setEditTextBackground======",e);
         }

    }

    /**
     * Tints the cursor drawable of the edit text.
     *
     */
    private void setEditTextCursorTint(final ColorStateList tint, final PorterDuff.Mode tintMode,boolean recordColor) {
        // A null tint always passes this check; otherwise the tint is skipped when its default
        // color matches the last one applied. For example, applying red twice leaves the drawable
        // untouched the second time.
        if (tint == null || tint.getDefaultColor()!=mCurrentEditTextCursorColor) {
            if (mEditText != null) {
                Drawable d = mEditText.getTextCursorDrawable();
                d = d0_2.H0(d, tint, tintMode);
                mEditText.setTextCursorDrawable(d);
                // Every caller in this class passes false, so mDefaultEditTextCursorColor is set
                // only inside setViewDefaultColor.
                if(recordColor){
                    mDefaultEditTextCursorColor=tint;
                }
                // A null tint stores -1.
                mCurrentEditTextCursorColor=(tint==null?-1:tint.getDefaultColor());
            }
        }
    }

    /**
     * Sets whether the edit text should currently be showing a pending IME show
     * request.
     */
    private void setPendingShowSoftInputRequest(boolean value) {
        // Passing true stamps the current thread time; passing false clears it back to -1.
        mShowRequestTime = value ? SystemClock.currentThreadTimeMillis() : -1;
    }


    /**
     * Tints the text select handles of the edit text.
     */
    private void setSelectHandleTint(final ColorStateList colorStateList){
        // mEditText must be non-null here; each handle drawable is checked separately, so a
        // missing handle is simply skipped.
        Drawable textSelectHandleLeft = mEditText.getTextSelectHandleLeft();
        Drawable textSelectHandleRight = mEditText.getTextSelectHandleRight();
        Drawable textSelectHandle = mEditText.getTextSelectHandle();
        if (textSelectHandleLeft != null) {
            textSelectHandleLeft = d0_2.H0(textSelectHandleLeft, colorStateList, PorterDuff.Mode.SRC_IN);
            mEditText.setTextSelectHandleLeft(textSelectHandleLeft);
        }

        if (textSelectHandleRight != null) {
            textSelectHandleRight = d0_2.H0(textSelectHandleRight, colorStateList, PorterDuff.Mode.SRC_IN);
            mEditText.setTextSelectHandleRight(textSelectHandleRight);
        }
        if (textSelectHandle != null) {
            textSelectHandle = d0_2.H0(textSelectHandle, colorStateList, PorterDuff.Mode.SRC_IN);
            mEditText.setTextSelectHandle(textSelectHandle);
        }
    }


    /**
     * Returns the dialog that holds the {@link EditText}.
     *
     * @return The dialog that holds the {@link EditText}.
     */
    public Dialog getDialog() {
        // Null before the first tap and again after each dismiss.
        return mEditTextDialog;
    }

    /**
     * Returns the {@link EditText} widget that will be shown in the dialog.
     *
     * @return The {@link EditText} widget that will be shown in the dialog.
     */
    public EditText getEditText() {
        // Null whenever no dialog is alive, because the dismiss listener clears it.
        return mEditText;
    }

    /**
     * Get hint of {@link EditText}
     *
     * @return The hint of {@link EditText}.
     */
    public CharSequence getHints() {
        return mHints;
    }

    /**
     * Get input type of {@link EditText}
     *
     * @return The {@link EditText} widget input Type.
     */
    public int getInputType() {
        return mInputType;
    }

    /**
     * Get the listener that is called when the preference of {@link EditTextPreference#mEditText} is
     * bound.
     *
     * @return The callback to be invoked.
     */
    public OnBindEditTextListener getOnBindEditTextListener() {
        return mOnBindEditTextListener;
    }


    public OnButtonTextClickListener getOnButtonTextClickListener() {
        return mOnButtonTextClickListener;
    }


    /**
     * Gets the text that will be stored in the {@link DialogPreference}.
     *
     * @return The text that will be stored in the {@link DialogPreference}.
     * @see #setText(String)
     */
    public String getText() {
        return mText;
    }


    /**
     * Uses the given dialog, or builds the edit dialog if there is none yet, and returns it.
     */
    public Dialog loadVivoStyleDialog( Dialog alertdialog) {
        // A dialog passed in by the caller replaces the field and skips the build branch below;
        // only the cursor placement and keyboard steps run for it.
        if(alertdialog!=null){
            mEditTextDialog = alertdialog;
        }
        // The build runs only when no dialog is alive, so repeated calls during one session reuse
        // the same dialog and EditText.
        if(mEditTextDialog==null){
            if (mDialogParams == null) {
                mDialogParams = new DialogParams();
            }
            mDialogParams.setStyle(2);
            mDialogParams.setDialogTitle(getDialogTitle());
            mDialogParams.setNegativeButtonText(getNegativeButtonText());
            mDialogParams.setPositiveButtonText(getPositiveButtonText());
            mDialogParams.setNegativeOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // The negative button records its choice and dismisses the dialog itself.
                    mWhichButtonClicked = DialogInterface.BUTTON_NEGATIVE;
                    dialog.dismiss();
                }
            });
            mDialogParams.setPositiveOnClickListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    // Recording BUTTON_POSITIVE is what allows the dismiss listener to commit the
                    // edited text.
                    mWhichButtonClicked = DialogInterface.BUTTON_POSITIVE;
                }
            });
            // Inflated without a parent; the message_title, edit_text_button and edit ids are
            // looked up in it, and each feature appears only if its view exists.
            final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.vigour_preference_dialog_layout, null);
            if (!TextUtils.isEmpty(mEditTitle)) {
                final TextView titleView = (TextView) dialogView.findViewById(R.id.message_title);
                if (null != titleView) {
                    titleView.setText(mEditTitle);
                    titleView.setVisibility(View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(mEditTextButton)) {
                final VButton button = (VButton) dialogView.findViewById(R.id.edit_text_button);
                if (null != button) {
                    button.setText(mEditTextButton);
                    button.setVisibility(View.VISIBLE);
                }
                // The click forwards to mOnButtonTextClickListener only when that listener is set.
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        if (null != mOnButtonTextClickListener) {
                            mOnButtonTextClickListener.OnButtonTextClick();
                        }
                    }
                });
            }

            mDialogParams.setView(dialogView);
            CustomDialog customDialog = CustomDialog.createDialog(mContext, mDialogParams);
            mEditTextDialog = customDialog.getView();
            mEditTextDialog.setCanceledOnTouchOutside(mEditTextDialogOutSideCancel);
            // The order matters: commit the text first, then optionally reset the edit box, then
            // notify accessibility, and only then drop the references.
            mEditTextDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if(mWhichButtonClicked==DialogInterface.BUTTON_POSITIVE&&mEditText!=null){
                        // callChangeListener can veto the new value; only an accepted value
                        // reaches setText, which persists it.
                        if (callChangeListener(mEditText.getText().toString())) {
                            setText(mEditText.getText().toString());
                        }
                    }
                    // With caching enabled, the edit box is reset to the stored value, so text
                    // typed in a cancelled session is discarded.
                    if(mEditText!=null&&mIsEditTextCache){
                        mEditText.setText(getText());
                    }
                    if(getListContent()!=null){
                        // Sends a hover-enter accessibility event from the list row 100 ms after
                        // the dialog closes.
                        getListContent().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                getListContent().sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                            }
                        }, 100);
                    }
                    // Clearing both references makes the next onClick build a fresh dialog.
                    // Resetting the cursor color to 0 keeps the first tint in the new dialog from
                    // being skipped, unless that tint is itself color 0.
                    mEditTextDialog = null;
                    mEditText = null;
                    mCurrentEditTextCursorColor = 0;

                }
            });

            // The edit view may be missing, so every step below is guarded; the bind listener can
            // therefore receive null.
            mEditText = (EditText) dialogView.findViewById(R.id.edit);
            if (mEditText != null) {
                mEditText.setText(getText());
                if (mIsGlobalTheme) {
                    int textColorId = n_2.c(getContext(), R.color.vigour_preference_dialog_message_text_color, true,
                            "text_menu_color", "color", "vivo");
                    mEditText.setTextColor(u_2.d(getContext(), textColorId));
                }
                mEditText.setHint(getHints());
                if (!t_2.t()) {
                    // Above 14.0f the rom15_0 hint color is used; otherwise the rom13_5 color is
                    // used.
                    if(v_2.c(getContext()) > 14.0f) {
                        mEditText.setHintTextColor(getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom15_0));
                    } else {
                        mEditText.setHintTextColor(getContext().getResources().getColor(R.color.torviria_vigour_preference_edit_hint_text_color_rom13_5));
                    }
                }
                mEditText.setInputType(getInputType());
                // Focus is required because scheduleShowSoftInputInner only shows the keyboard for
                // a focused EditText.
                mEditText.requestFocus();
                mEditText.setTypeface(Typeface.DEFAULT);
                // This layered drawable is the background whose stroke setEditTextBackground later
                // recolors.
                mEditText.setBackground(mContext.getResources().getDrawable(isROM16?R.drawable.vigour_preference_dialog_text_background_rom16:R.drawable.vigour_preference_dialog_text_background));
                if (v_2.g(mContext)) {
                    // In this case the cursor is shown only while the IME inset is visible, so it
                    // disappears when the keyboard hides.
                    mEditText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                        @Override
                        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                            boolean inputMethodVisible = insets.isVisible(WindowInsets.Type.ime());
                            mEditText.setCursorVisible(inputMethodVisible);
                            p_2.h(TAG, " inputMethodVisible  = " + inputMethodVisible + ";");
                            return insets;
                        }
                    });
                }
            }
            // Called once per build, after all the settings above, so the listener can override
            // any of them.
            if (mOnBindEditTextListener != null) {
                mOnBindEditTextListener.onBindEditText(mEditText);
            }
        }
        if(mEditTextDialog!=null){
            // Places the cursor after the existing text; for example, "abc" gives selection 3. A
            // null mEditText, possible with a caller-supplied dialog, throws inside the try and is
            // caught.
            if (!TextUtils.isEmpty(getText())) {
                try {
                    mEditText.setSelection(getText().length());
                } catch (Exception e) {
                    p_2.e(TAG, "setSelection error:", e);
                }
            }
        }
        if(mEditTextDialog!=null) {
            // Requests the IME on the dialog window; the next line keeps it visible without
            // resizing the window.
            PreferenceDialogFragmentCompat.Api30Impl.showIme(mEditTextDialog.getWindow());//弹出键盘
        }
        mEditTextDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        return mEditTextDialog;
    }
    
    @Override
    public void loadVivoStyleRes(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr,
                             final int defStyleRes) {
        // The superclass reads its attributes first. A new DialogParams replaces any earlier one,
        // and the hint and input type are overwritten only when their attributes are present, so
        // the defaults survive otherwise.
        super.loadVivoStyleRes(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mDialogParams = new DialogParams();

        final TypedArray typedAttr = context.obtainStyledAttributes(attrs, R.styleable.VPreference, defStyleAttr, defStyleRes);

        mStyle = typedAttr.getResourceId(R.styleable.VPreference_veditTextPreferenceStyle, -1);

        mEditTitle = typedAttr.getText(R.styleable.VPreference_veditTextTitle);
        mEditTextButton = typedAttr.getText(R.styleable.VPreference_veditTextButton);
        mEditTextDialogOutSideCancel = typedAttr.getBoolean(R.styleable.VPreference_veditDialogOutSideCancel,false);
        if (typedAttr.hasValue(R.styleable.VPreference_android_hint)) {
            mHints = typedAttr.getText(R.styleable.VPreference_android_hint);
        }

        if (typedAttr.hasValue(R.styleable.VPreference_android_inputType)) {
            mInputType = typedAttr.getInt(R.styleable.VPreference_android_inputType, InputType.TYPE_CLASS_TEXT);
        }
        typedAttr.recycle();

    }

    @Override
    public void onBindVivoHolder(final View holder) {
        super.onBindVivoHolder(holder);
        // The badge is hidden on every bind.
        if (mListContent != null) {
            mListContent.setBadgeVisible(false);
        }
    }

    @Override
    public void onClick() {
        // When isLoadFragment is set, the superclass handles the click instead of this class
        // building its own dialog.
        if(!isLoadFragment){
            loadVivoStyleDialog(null);
            // Without this reset, an OK from an earlier session would linger, because dismiss does
            // not clear the field, and a later outside-touch cancel would still commit the text.
            mWhichButtonClicked = 0;
            if(mEditTextDialog!=null) {
                mEditTextDialog.show();

                // After the dialog is shown, an ISystemColorRom14 callback is passed to
                // VThemeIconUtils.J; each of its methods recolors the cursor and handles, and some
                // also recolor the background and text.
                VThemeIconUtils.J(mEditTextDialog.getContext(), VThemeIconUtils.n(), new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setMyDynamicColor() {
                        p_2.a("setMyDynamicColor");
                        // One color, from VThemeIconUtils.p with w and F, feeds the cursor, the
                        // handles and the stroke; the night variant uses J in place of F.
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.F)), PorterDuff.Mode.SRC_IN,false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.F)));
                        setEditTextBackground(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.F));
                        if (mEditText != null) {
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.p(mContext, VThemeIconUtils.z, VThemeIconUtils.I)));
                            mEditText.setTextColor(VThemeIconUtils.p(mContext,VThemeIconUtils.z,VThemeIconUtils.C));
                        }
                    }

                    @Override
                    public void setMyDynamicColorNightMode() {
                        p_2.a("setMyDynamicColorNightMode");
                        setEditTextCursorTint(ColorStateList.valueOf(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.J)), PorterDuff.Mode.SRC_IN,false);
                        setSelectHandleTint(ColorStateList.valueOf(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.J)));
                        setEditTextBackground(VThemeIconUtils.p(mContext,VThemeIconUtils.w,VThemeIconUtils.J));
                        if (mEditText != null) {
                            mEditText.setHintTextColor(ColorStateList.valueOf(VThemeIconUtils.p(mContext, VThemeIconUtils.z, VThemeIconUtils.I)));
                            mEditText.setTextColor(VThemeIconUtils.p(mContext, VThemeIconUtils.z, VThemeIconUtils.K));
                        }
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColors) {
                        // Uses index 2 of systemColors in day mode, so the array needs at least
                        // three entries; the night variant uses index 1.
                        setEditTextCursorTint(ColorStateList.valueOf(systemColors[2]), PorterDuff.Mode.SRC_IN,false);
                        setSelectHandleTint(ColorStateList.valueOf(systemColors[2]));
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColors) {
                        setEditTextCursorTint(ColorStateList.valueOf(systemColors[1]), PorterDuff.Mode.SRC_IN,false);
                        setSelectHandleTint(ColorStateList.valueOf(systemColors[1]));
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float ROMVersion) {
                        int accentColor = VThemeIconUtils.u();
                        // A result of -1 leaves the current cursor and handle colors unchanged.
                        if (accentColor != -1) {
                            setEditTextCursorTint(ColorStateList.valueOf(accentColor), PorterDuff.Mode.SRC_IN,false);
                            setSelectHandleTint(ColorStateList.valueOf(accentColor));
                        }
                    }

                    @Override
                    public void setViewDefaultColor() {
                        // The default tint is filled lazily. A value of 15.0f or more picks the
                        // rom15 color, unlike the hint, which switches only above 14.0f.
                        if((mDefaultEditTextCursorColor==null)||(mDefaultEditTextCursorColor.getDefaultColor()==-1)) {
                            if (v_2.c(mContext) >= 15.0f) {
                                mDefaultEditTextCursorColor=ColorStateList.valueOf(ColorStateUtils.getColor(mContext,
                                        R.color.torviria_preference_edit_text_cursor_color_rom15));
                            } else {
                                mDefaultEditTextCursorColor=ColorStateList.valueOf(ColorStateUtils.getColor(mContext,
                                        R.color.torviria_preference_edit_text_cursor_color_rom13_5));
                            }
                        }
                        // mDefaultEditTextCursorColor is non-null here, because the branch above
                        // fills it whenever it is null.
                        setEditTextCursorTint(mDefaultEditTextCursorColor,PorterDuff.Mode.SRC_IN,false);
                        setSelectHandleTint(mDefaultEditTextCursorColor);
                    }
                });
            }
        } else {
            super.onClick();
        }
    }

    @Nullable
    @Override
    public Object onGetDefaultValue(TypedArray a, int index) {
        // The default is read as a string, and getString returns null for attributes that are not
        // text.
        return a.getString(index);
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public void onRestoreInstanceState(Parcelable state) {
        // The exact class is compared rather than using instanceof, so a subclass's state goes to
        // the superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // Restoring goes through setText, so the restored text is also persisted and dependents
        // are re-evaluated.
        setText(myState.mText);
    }

    @Override
    @SuppressLint("SyntheticAccessor")
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        // A persistent value is reloaded from storage, so only the superclass state is returned.
        if (isPersistent()) {
            // No need to save instance state since it's persistent
            return superState;
        }

        final SavedState myState = new SavedState(superState);
        myState.mText = getText();
        return myState;
    }

    @Override
    public void onSetInitialValue(@Nullable Object defaultValue) {
        // A persisted string takes priority over the default, which is cast to String.
        setText(getPersistedString((String) defaultValue));
    }

    /**
     * Stamps a request and then tries immediately; failures retry every 50 ms until the keyboard
     * shows, focus is lost, or 1000 ms pass.
     */
    public void scheduleShowSoftInput() {
        setPendingShowSoftInputRequest(true);
        scheduleShowSoftInputInner();
    }

    public void scheduleShowSoftInputInner() {
        if (hasPendingShowSoftInputRequest()) {
            if (mEditText!=null&&mEditText.isFocused()) {
                InputMethodManager imm =
                        (InputMethodManager) mEditText.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                // When showSoftInput returns false, any queued retry is removed before a new one
                // is posted, so at most one retry is waiting at a time.
                if (imm.showSoftInput(mEditText, 0)) {
                    setPendingShowSoftInputRequest(false);
                } else {
                    // Re-schedule in case we need to wait for window sync etc.
                    mEditText.removeCallbacks(mShowSoftInputRunnable);
                    mEditText.postDelayed(mShowSoftInputRunnable, 50);
                }
            } else {
                // Reset if the edit text isn't currently focused
                setPendingShowSoftInputRequest(false);
            }
        }
    }

    /**
     * Sets, through reflection on the window attributes, whether the dialog may play its
     * move animation.
     * @param canPlay true if dialog can play moving up and down, otherwise not.
     */
    public void setCanPlayMoveAnimation(boolean canPlay) {
        // Does nothing without a dialog. getDeclaredMethod searches only the concrete LayoutParams
        // class, and any reflection failure is caught.
        try {
            if(mEditTextDialog==null) {
                p_2.d(TAG, "setCanPlayMoveAnimation mEditTextDialog is null");
                return;
            }
            WindowManager.LayoutParams layoutParams = mEditTextDialog.getWindow().getAttributes();
            Class layoutParamsClass = layoutParams.getClass();
            Method method = layoutParamsClass.getDeclaredMethod("setCanPlayMoveAnimation", boolean.class);
            method.setAccessible(true);
            method.invoke(layoutParams, canPlay);
            p_2.d(TAG, "setCanPlayMoveAnimation success");
        } catch (Exception e) {
            p_2.e(TAG, "setCanPlayMoveAnimation :", e);
        }
    }


    public void setEditTextCache(boolean editTextCache){
        // Read by the dismiss listener to decide whether to reset the edit box to the stored text.
        mIsEditTextCache = editTextCache;
    }

    /**
     * Sets the callback to be invoked when the preference of {@link EditTextPreference#mEditText} is
     * bound.
     *
     * @param onBindEditTextListener The callback to be invoked.
     */
    public void setOnBindEditTextListener(OnBindEditTextListener onBindEditTextListener) {
        mOnBindEditTextListener = onBindEditTextListener;
    }

    public void setOnButtonTextClickListener(OnButtonTextClickListener onButtonTextClickListener){
        mOnButtonTextClickListener = onButtonTextClickListener;
    }


    /**
     * Sets the text that will be saved in the {@link DialogPreference}.
     *
     * @param text The text that will be saved in the {@link DialogPreference}.
     * @see #getText()
     */
    public void setText(String text) {
        // The blocking state is sampled before and after the change, so dependents are notified
        // only when it flips; for example, going from "" to "a" turns blocking from true to false.
        final boolean wasBlocking = shouldDisableDependents();

        mText = text;

        persistString(text);

        final boolean isBlocking = shouldDisableDependents();
        if (isBlocking != wasBlocking) {
            notifyDependencyChange(isBlocking);
        }

        notifyChanged();
    }

    @Override
    public boolean shouldDisableDependents() {
        // A null or empty value blocks dependents, as does any reason the superclass has.
        return TextUtils.isEmpty(mText) || super.shouldDisableDependents();
    }

    /**
     * A simple {@link SummaryProvider} implementation for an {@link EditTextPreference}.
     * If no value has been set, the summary displayed will be 'Not set', otherwise the summary
     * displayed will be the value set for this EditTextPreference.
     *
     */
    public static final class SimpleSummaryProvider implements SummaryProvider<EditTextPreference> {
        private static SimpleSummaryProvider sSimpleSummaryProvider;

        private SimpleSummaryProvider() {
        }

        /**
         * Retrieve a singleton instance of this simple
         * {@link androidx.preference.Preference.SummaryProvider} implementation.
         *
         * @return a singleton instance of this simple
         * {@link androidx.preference.Preference.SummaryProvider} implementation
         */
        public static SimpleSummaryProvider getInstance() {
            if (sSimpleSummaryProvider == null) {
                // Created on the first getInstance call and shared afterwards.
                sSimpleSummaryProvider = new SimpleSummaryProvider();
            }
            return sSimpleSummaryProvider;
        }

        @Override
        public CharSequence provideSummary(EditTextPreference preference) {
            // A null or empty value shows the not_set string; anything else shows the value
            // itself.
            if (TextUtils.isEmpty(preference.getText())) {
                return preference.getContext().getString(R.string.not_set);
            } else {
                return preference.getText();
            }
        }
    }

    /**
     * Carries the text across recreation, only for non-persistent preferences.
     */
    public static class SavedState extends BaseSavedState {
        String mText;

        public SavedState(Parcel source) {
            super(source);
            // Read after the superclass fields, matching the order used in writeToParcel.
            mText = source.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeString(mText);
        }

        /**
         * Used when saving; onSaveInstanceState fills mText afterwards.
         */
        public SavedState(Parcelable superState) {
            super(superState);
        }

        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
    }

}
