/*
 * Helpers that choose font-scale levels, paddings, margins, radii, colours, typefaces and
 * drawables for the toolbar's title, subtitle, buttons and menu, plus a few view-tree utilities.
 * Most methods branch on the same inputs: the v_2 checks, the toolbar's rom version, its heading
 * level and the responsive device type b. They then hand an OptionDialog id to u_2.h or pass
 * values to the toolbar or a TitleStyleConfig. Integer states -1 to 6 are sorted by matchesState
 * and the small state predicates, which steer getIconInsets, applyButtonBackground and
 * createButtonDrawable. The colour resolvers match a theme id against UpgradeHelper a to e.
 */
package app.toolbar.icon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import app.toolbar.FontLimitedTextView;
import app.toolbar.MenuItemStub;
import app.toolbar.TitleTextView;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.c0_2;
import com.torviria.core.utils.d0_2;
import com.torviria.core.utils.i_2;
import com.torviria.core.utils.k_2;
import com.torviria.core.utils.m_2;
import com.torviria.core.utils.n_2;
import com.torviria.core.utils.t_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;
import com.torviria.core.utils.y_2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.a_2;

import java.util.ArrayList;
import java.util.List;

import responsive.layout.ResponsiveState;
import responsive.layout.ResponsiveUtils;
import responsive.layout.SpringParams;
import titlestyle.TitleStyleConfig;
import toolbar.MenuLayout;
import toolbar.ToolbarLayout;

public abstract class ToolbarStyles {
    /**
     * Null means isMarqueeEnabled has not yet run its reflection lookup; after the first call it
     * is non-null.
     */
    public static Boolean marqueeSupported;
    public static int lastState = -1;

    public static List collectChildren(MenuLayout menuLayout) {
        ArrayList list = new ArrayList();
        for (int index = 0; index < menuLayout.getChildCount(); index++) {
            getChildTag(menuLayout.getChildAt(index));
        }
        return list;
    }

    /**
     * The centre subtitle level is set only on the v_2.g path; the other paths leave it as it was.
     */
    public static void applyTitleFontScale(VToolbar vToolbar, a_2 titleLayout) {
        if (v_2.g(vToolbar.getContext())) {
            // t_2.t() lowers every level by one: titles get 3 instead of 4 and buttons 4 instead
            // of 5.
            titleLayout.setFontScaleLevel_CenterTitle(t_2.t() ? 3 : 4);
            titleLayout.setFontScaleLevel_CenterSubTitle(t_2.t() ? 3 : 4);
            titleLayout.setFontScaleLevel_LeftButton(t_2.t() ? 4 : 5);
            titleLayout.setFontScaleLevel_RightButton(t_2.t() ? 4 : 5);
            return;
        } else if (vToolbar.getResponsiveState().b == 2) {
            titleLayout.setFontScaleLevel_CenterTitle(6);
            titleLayout.setFontScaleLevel_LeftButton(6);
            titleLayout.setFontScaleLevel_RightButton(6);
            return;
        } else {
            vToolbar.getRomVersion();
            // m_2.i(context, 6) is the only split left: 5 when it holds, otherwise 6, the same
            // levels as device type 2.
            if (m_2.i(vToolbar.getContext(), 6)) {
                titleLayout.setFontScaleLevel_CenterTitle(5);
                titleLayout.setFontScaleLevel_LeftButton(5);
                titleLayout.setFontScaleLevel_RightButton(5);
                return;
            } else {
                titleLayout.setFontScaleLevel_CenterTitle(6);
                titleLayout.setFontScaleLevel_LeftButton(6);
                titleLayout.setFontScaleLevel_RightButton(6);
                return;
            }
        }
    }

    public static int[] getButtonPaddings(VToolbar vToolbar, int extraDp) {
        Context context = vToolbar.getContext();
        // m() decides only the second entry; the first entry is the same for compact and
        // non-compact toolbars.
        boolean compact = vToolbar.m();
        int[] paddings = new int[2];
        if (v_2.d()) {
            // Both entries get the same u_2.a(extraDp) added after the id lookup, whichever branch
            // is taken.
            paddings[0] = u_2.h(context, OptionDialog.o0) + u_2.a(extraDp);
            paddings[1] = u_2.h(context, compact ? OptionDialog.k0 : OptionDialog.m0) + u_2.a(extraDp);
        } else {
            paddings[0] = u_2.h(context, OptionDialog.n0) + u_2.a(extraDp);
            paddings[1] = u_2.h(context, compact ? OptionDialog.j0 : OptionDialog.l0) + u_2.a(extraDp);
        }
        return paddings;
    }

    /**
     * The v_2.d() branch reads w1 and s1, the other branch v1 and r1; unlike getButtonPaddings, no
     * extra offset is added.
     */
    public static int[] getButtonMargins(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int[] margins = new int[2];
        if (v_2.d()) {
            margins[0] = u_2.h(context, OptionDialog.w1);
            margins[1] = u_2.h(context, OptionDialog.s1);
        } else {
            margins[0] = u_2.h(context, OptionDialog.v1);
            margins[1] = u_2.h(context, OptionDialog.r1);
        }
        return margins;
    }

    /**
     * Same shape as getButtonMargins with the u1/q1 and t1/p1 pairs; the early return in the first
     * branch works like an else.
     */
    public static int[] getMenuMargins(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int[] margins = new int[2];
        if (v_2.d()) {
            margins[0] = u_2.h(context, OptionDialog.u1);
            margins[1] = u_2.h(context, OptionDialog.q1);
            return margins;
        }
        margins[0] = u_2.h(context, OptionDialog.t1);
        margins[1] = u_2.h(context, OptionDialog.p1);
        return margins;
    }

    /**
     * A null drawable gives {0, 0}. For drawables that are not bitmaps the intrinsic size can be
     * -1 when they have none.
     */
    public static int[] getDrawableSize(Drawable drawable) {
        int[] size = new int[2];
        if (drawable == null) {
            return size;
        }
        // getMinimumWidth and getMinimumHeight return the intrinsic size when it is positive and 0
        // otherwise, so a bitmap never reports -1.
        boolean isBitmap = drawable instanceof BitmapDrawable;
        size[0] = isBitmap ? drawable.getMinimumWidth() : drawable.getIntrinsicWidth();
        size[1] = isBitmap ? drawable.getMinimumHeight() : drawable.getIntrinsicHeight();
        return size;
    }

    /**
     * Returns 0 for views that are not TextViews, and also unless both v_2.g and u_2.w hold.
     */
    public static float getTextHeight(VToolbar vToolbar, View view) {
        if (!(view instanceof TextView)) {
            return 0.0f;
        }
        Context context = vToolbar.getContext();
        float height = 0.0f;
        if (v_2.g(context) && u_2.w(context)) {
            // The TextView's own paint is measured, so the height follows its current text size
            // and typeface.
            Paint.FontMetrics fontMetrics = ((TextView) view).getPaint().getFontMetrics();
            // Uses top and bottom rather than ascent and descent, so the full glyph extent is
            // covered. For example, top -30 and bottom 8 give 38.
            height = fontMetrics.bottom - fontMetrics.top;
        }
        return height;
    }

    public static float[] toFloatArray(List list) {
        // applyTitleOffsets uses this to turn its lists of boxed Float values into the float
        // arrays that config.w takes. The count comes from i_2.g, and each element goes through
        // y_2.n with 0.0f as the second argument.
        int count = i_2.g(list);
        float[] values = new float[count];
        for (int index = 0; index < count; index++) {
            values[index] = y_2.n(list.get(index), 0.0f);
        }
        return values;
    }

    /**
     * Slot 0 and slot 1 are set separately. In the paths that set only slot 0, slot 1 keeps
     * whatever level it had before.
     */
    public static void applyButtonFontScale(VToolbar vToolbar, boolean editMode) {
        if (v_2.g(vToolbar.getContext())) {
            if (editMode) {
                // In edit mode the two slots can differ: with t_2.t() false, slot 0 gets 3 and
                // slot 1 gets 4; with it true, both get 2.
                vToolbar.c0(0, t_2.t() ? 2 : 3);
                vToolbar.c0(1, t_2.t() ? 2 : 4);
                return;
            } else {
                vToolbar.c0(0, t_2.t() ? 3 : 4);
                vToolbar.c0(1, t_2.t() ? 3 : 4);
                return;
            }
        }
        // Reached only when v_2.g fails, so device type 2 never overrides the v_2.g levels.
        int deviceType = vToolbar.getResponsiveState().b;
        if (deviceType == 2) {
            if (editMode) {
                // For device type 2, edit mode uses 4 on both slots, while normal mode uses 7, the
                // largest level this method sets.
                vToolbar.c0(0, 4);
                vToolbar.c0(1, 4);
                return;
            } else {
                vToolbar.c0(0, 7);
                vToolbar.c0(1, 7);
                return;
            }
        }
        vToolbar.getRomVersion();
        int headingLevel = vToolbar.getHeadingLevel();
        // The m_2.i branch and the plain branch below differ only in the fallback for heading
        // levels other than 1: 5 versus 6. At heading level 1 they set the same levels.
        if (m_2.i(vToolbar.getContext(), 6)) {
            if (headingLevel == 1) {
                if (editMode) {
                    vToolbar.c0(0, 5);
                    vToolbar.c0(1, 5);
                    return;
                } else {
                    vToolbar.c0(0, 7);
                    return;
                }
            }
            vToolbar.c0(0, 5);
            vToolbar.c0(1, 5);
            return;
        }
        if (headingLevel == 1) {
            if (editMode) {
                vToolbar.c0(0, 5);
                vToolbar.c0(1, 5);
                return;
            } else {
                vToolbar.c0(0, 7);
                return;
            }
        }
        vToolbar.c0(0, 6);
        vToolbar.c0(1, 6);
    }

    public static void applyButtonSize(VToolbar vToolbar, TitleStyleConfig config) {
        Context context = vToolbar.getContext();
        float[] sizes = new float[2];
        if (v_2.l()) {
            // v_2.l() picks the R and l ids, otherwise Q and k; the third argument to config.G is
            // always 0.
            sizes[0] = u_2.h(context, OptionDialog.R);
            sizes[1] = u_2.h(context, OptionDialog.l);
        } else {
            sizes[0] = u_2.h(context, OptionDialog.Q);
            sizes[1] = u_2.h(context, OptionDialog.k);
        }
        config.G(sizes[0], sizes[1], 0);
    }

    /**
     * Null-safe: a null toolbar counts as not centered.
     */
    public static boolean isCenteredLayout(VToolbar vToolbar) {
        // The checks run left to right and stop at the first failure, so getContext is never
        // called for a null toolbar. A centred result needs x() true, u() false and v_2.f passing.
        return (vToolbar == null || !vToolbar.x() || vToolbar.u() || !v_2.f(vToolbar.getContext())) ? false : true;
    }

    public static boolean isCompactState(int state) {
        // True for exactly 2, 3, 5 and 6: the union of the accent states (2, 5) and the emphasis
        // states (3, 6).
        return state == 5 || state == 6 || state == 2 || state == 3;
    }

    /**
     * The expanded list has 2 entries, or 3 when I() is true; the collapsed list always has 1.
     */
    public static void applyTitleOffsets(VToolbar vToolbar, TitleStyleConfig config) {
        List offsets = new ArrayList();
        List collapsedOffsets = new ArrayList();
        Context context = vToolbar.getContext();
        // I() adds the middle entry, so the expanded list reads X, V, T (or W, U, S) in that
        // order, and the last entry's position shifts with it.
        boolean hasSubtitle = vToolbar.I();
        if (v_2.l()) {
            // The multiplication widens the int from u_2.h to float before it is boxed for the
            // list.
            offsets.add(Float.valueOf(u_2.h(context, OptionDialog.X) * 1.0f));
            if (hasSubtitle) {
                offsets.add(Float.valueOf(u_2.h(context, OptionDialog.V) * 1.0f));
            }
            offsets.add(Float.valueOf(u_2.h(context, OptionDialog.T) * 1.0f));
            collapsedOffsets.add(Float.valueOf(u_2.h(context, OptionDialog.n) * 1.0f));
        } else {
            offsets.add(Float.valueOf(u_2.h(context, OptionDialog.W) * 1.0f));
            if (hasSubtitle) {
                offsets.add(Float.valueOf(u_2.h(context, OptionDialog.U) * 1.0f));
            }
            offsets.add(Float.valueOf(u_2.h(context, OptionDialog.S) * 1.0f));
            collapsedOffsets.add(Float.valueOf(u_2.h(context, OptionDialog.m) * 1.0f));
        }
        // When B() is true both arrays end up holding the same single collapsed value.
        if (vToolbar.B()) {
            offsets.clear();
            offsets.addAll(collapsedOffsets);
        }
        // The third argument is always 0.
        config.w(toFloatArray(offsets), toFloatArray(collapsedOffsets), 0);
    }

    public static boolean isEmphasisState(int state) {
        // Both emphasis states are filled by applyButtonBackground, which also clears any stroke
        // for them.
        return state == 6 || state == 3;
    }

    public static boolean isFirstState(int state) {
        return state == 0;
    }

    public static boolean isLeadingState(int state) {
        // True for 2 and 3, both of which isCompactState also accepts.
        return state == 3 || state == 2;
    }

    /**
     * matchesState(state, true) already holds for 1 and 2, so this reduces to state == 1 or state
     * == 2.
     */
    public static boolean isMiddleState(int state) {
        return matchesState(state, true) && (state == 1 || state == 2);
    }

    /**
     * For type 1 only 13.0..13.5 inclusive passes, because the >= 14 test cannot fail inside that
     * range. Other types also accept 14.0 and up, so 13.7 is false and 14.2 is true for every
     * type.
     */
    public static boolean isMidVersionRange(float version, int type) {
        if (type == 1) {
            return !(version >= 14.0f) && version <= 13.5f && version >= 13.0f;
        }
        return (version >= 14.0f) || (version <= 13.5f && version >= 13.0f);
    }

    public static Rect getDrawableBounds(Drawable drawable) {
        Rect rect = new Rect();
        if (drawable == null) {
            return rect;
        }
        // The bounds are copied, so the caller can change the returned rect without moving the
        // drawable. A null drawable gives an empty rect.
        rect.set(drawable.getBounds());
        return rect;
    }

    /**
     * Maps dimen types 48..61 to an offset that later goes through u_2.a. The v_2.d() value is
     * always 2 below the other value, so 57 gives 17 or 19.
     */
    public static int getTitleMarginOffset(int dimenType) {
        int offset;
        // The branches step by 4 from 48 to 50 and by 2 from 50 to 54, then jump. For example, 54
        // gives 6 or 8 while 55 gives 12 or 14, and 59 gives 74 or 76.
        if (dimenType == 48) {
            offset = v_2.d() ? -10 : -8;
        } else if (dimenType == 49) {
            offset = v_2.d() ? -6 : -4;
        } else if (dimenType == 50) {
            offset = v_2.d() ? -2 : 0;
        } else if (dimenType == 51) {
            offset = v_2.d() ? 0 : 2;
        } else if (dimenType == 52) {
            offset = v_2.d() ? 2 : 4;
        } else if (dimenType == 53) {
            offset = v_2.d() ? 4 : 6;
        } else if (dimenType == 54) {
            offset = v_2.d() ? 6 : 8;
        } else if (dimenType == 55) {
            offset = v_2.d() ? 12 : 14;
        } else if (dimenType == 56) {
            offset = v_2.d() ? 14 : 16;
        } else if (dimenType == 57) {
            offset = v_2.d() ? 17 : 19;
        } else if (dimenType == 58) {
            offset = v_2.d() ? 20 : 22;
        } else if (dimenType == 59) {
            offset = v_2.d() ? 74 : 76;
        } else if (dimenType == 60) {
            offset = v_2.d() ? 100 : 102;
        } else if (dimenType == 61) {
            offset = v_2.d() ? 202 : 204;
        } else {
            // Integer.MIN_VALUE marks an unknown type. It cannot clash with a real offset, since
            // the listed range is -10..204, and getTitlePaddings checks for it before using the
            // offset.
            offset = Integer.MIN_VALUE;
        }
        return offset;
    }

    public static boolean isStateZeroStrict(int state) {
        // matchesState(0, true) is true, so this is the same as state == 0 and as isFirstState.
        return matchesState(state, true) && state == 0;
    }

    /**
     * Each channel is truncated, not rounded: 0xFF8040 at 0.3 gives (76, 38, 19). Color.argb does
     * not clamp, so the factor must stay within 0..1 to keep each channel inside 0..255.
     */
    public static int scaleColorBrightness(int color, float factor) {
        return Color.argb(Color.alpha(color), (int) (Color.red(color) * factor), (int) (Color.green(color) * factor), (int) (factor * Color.blue(color)));
    }

    public static void setMediumTextStyle(TextView textView) {
        // The number passed depends on the path: 500 under v_2.d(), 75 otherwise. applyLabelStyle
        // passes the same 500 under v_2.d().
        if (v_2.d()) {
            c0_2.t(textView, 500);
        } else {
            c0_2.t(textView, 75);
        }
    }

    public static void setupMarqueeText(final VToolbar vToolbar, View view, int marqueeRepeat) {
        // d0_2.k0(view, 1) runs before the marquee decision, so both paths get it.
        d0_2.k0(view, 1);
        // Both isMarqueeEnabled and D() must hold; if either fails, the text ellipsizes at the end
        // instead.
        if (isMarqueeEnabled(vToolbar) && vToolbar.D()) {
            d0_2.X(view, TextUtils.TruncateAt.MARQUEE);
            d0_2.s0(view, true);
            d0_2.h0(view, marqueeRepeat);
            // Comparing first skips setFadingEdgeLength when the length already matches;
            // getFadingEdgeLength is computed twice when it does not.
            if (view.getFadingEdgeLength() != getFadingEdgeLength(vToolbar)) {
                view.setFadingEdgeLength(getFadingEdgeLength(vToolbar));
                return;
            }
            return;
        }
        // The fading edge is zeroed so that a view which used the marquee before does not keep a
        // faded end once it ellipsizes.
        d0_2.X(view, TextUtils.TruncateAt.END);
        d0_2.s0(view, true);
        view.setFadingEdgeLength(0);
    }

    public static boolean isMarqueeEnabled(final VToolbar vToolbar) {
        if (marqueeSupported == null) {
            // Marquee is only used when TextView does not expose startMarquee through reflection
            marqueeSupported = Boolean.valueOf(t_2.f(TextView.class, "startMarquee", new Class[0]) == null);
        }
        // The lookup result is cached in marqueeSupported after the first call, so the reflection
        // runs once per process. The marquee also needs v_2.g.
        if (!y_2.m(marqueeSupported, false)) {
            return false;
        }
        return v_2.g(vToolbar.getContext());
    }

    public static int getFadingEdgeLength(VToolbar vToolbar) {
        // v_2.d() picks X0, otherwise W0; setupMarqueeText compares the view's current fading edge
        // against this.
        Context context = vToolbar.getContext();
        if (v_2.d()) {
            return u_2.h(context, OptionDialog.X0);
        }
        return u_2.h(context, OptionDialog.W0);
    }

    public static int getSubtitleMarginTop(VToolbar vToolbar, boolean editMode) {
        // Only the plain path reads this; edit mode and the v_2.l() path ignore the heading level.
        boolean isHeadingOne = vToolbar.getHeadingLevel() == 1;
        Context context = vToolbar.getContext();
        if (v_2.l()) {
            // Id 0 goes to u_2.g in two cases: v_2.l() outside edit mode, and heading level 1
            // outside edit mode on the plain path. Edit mode always passes an OptionDialog id, A1
            // or z1.
            return u_2.g(context, editMode ? OptionDialog.A1 : 0);
        } else if (editMode) {
            return u_2.g(context, OptionDialog.z1);
        } else {
            return u_2.g(context, !isHeadingOne ? OptionDialog.B1 : 0);
        }
    }

    public static int getSubtitleMarginBottom(VToolbar vToolbar, boolean editMode) {
        Context context = vToolbar.getContext();
        if (v_2.l()) {
            // Under v_2.l(), rom version 7.0 and above picks y1 and lower versions pick x1. Any
            // other setup passes 0 to u_2.g, whatever editMode is.
            return u_2.g(context, vToolbar.getRomVersion() >= 7.0f ? OptionDialog.y1 : OptionDialog.x1);
        }
        return u_2.g(context, 0);
    }

    public static int getSubtitleMargin(Context context, ResponsiveState responsiveState, float romVersion) {
        if (v_2.d()) {
            return u_2.h(context, romVersion >= 7.0f ? OptionDialog.h0 : OptionDialog.g0);
        }
        // Outside v_2.d(), device type 2 picks between O1 and P1, and everything else, a null
        // responsiveState included, picks between e0 and f0. v_2.m(romVersion) splits each pair;
        // for example, a null state with v_2.m false gives f0.
        return u_2.h(context, (responsiveState != null && responsiveState.b == 2) ? v_2.m(romVersion) ? OptionDialog.O1 : OptionDialog.P1 : v_2.m(romVersion) ? OptionDialog.e0 : OptionDialog.f0);
    }

    public static int getEditButtonTextColor(Context context, boolean useSystemColor) {
        int color;
        if (useSystemColor) {
            color = u_2.d(context, n_2.b(context, -1, true, "title_btn_text_defualt_normal_light"));
            // A resolved colour of 0 (transparent black) is treated as missing and replaced by the
            // theme colour.
            if (color == 0) {
                color = VThemeIconUtils.w(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.y(context));
            }
        } else {
            color = VThemeIconUtils.w(context, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.y(context));
        }
        return color;
    }

    public static int getMenuTextColor(Context context, boolean useSystemColor) {
        // Unlike getEditButtonTextColor, a 0 from the system path is returned as it is; the themed
        // colour is used only when useSystemColor is false.
        return useSystemColor ? u_2.d(context,
                n_2.b(context,
                        n_2.d(context, "window_Title_Color_light", "color", "vivo"), true,
                        "title_btn_text_defualt_normal_light"))
                : VThemeIconUtils.w(context, "torviria.toolbar.menu_text_color", VThemeIconUtils.y(context));
    }

    /**
     * Outside v_2.e the type is ignored. An unrecognised type leaves both entries at 0.
     */
    public static int[] getIconColorPair(Context context, float romVersion, int type) {
        int[] colors = new int[2];
        // In every type branch v_2.f picks the first id of each pair; type 0 with v_2.f true
        // returns the same h and X pair as the path outside v_2.e.
        if (!v_2.e(context)) {
            colors[0] = ThemeLogger.h;
            colors[1] = ThemeLogger.X;
        } else if (type == 0) {
            colors[0] = v_2.f(context) ? ThemeLogger.h : ThemeLogger.g;
            colors[1] = v_2.f(context) ? ThemeLogger.X : ThemeLogger.W;
        } else if (type == 2) {
            colors[0] = v_2.f(context) ? ThemeLogger.f : ThemeLogger.e;
            colors[1] = v_2.f(context) ? ThemeLogger.V : ThemeLogger.U;
        } else if (type == -1) {
            colors[0] = v_2.f(context) ? ThemeLogger.l : ThemeLogger.k;
            colors[1] = v_2.f(context) ? ThemeLogger.b0 : ThemeLogger.a0;
        } else if (type == 1) {
            colors[0] = v_2.f(context) ? ThemeLogger.j : ThemeLogger.i;
            colors[1] = v_2.f(context) ? ThemeLogger.Z : ThemeLogger.Y;
        }
        return colors;
    }

    /**
     * responsiveState is read only when size is 0, so it may be null when a non-zero size is
     * passed.
     */
    public static int resolveSizeOrDefault(Context context, int size, ResponsiveState responsiveState) {
        if (size != 0) {
            // Only 0 triggers the lookup; any other value, a negative one included, is returned
            // unchanged.
            return size;
        }
        if (responsiveState.b == 2) {
            return u_2.h(context, OptionDialog.Q1);
        }
        return u_2.h(context, OptionDialog.y0);
    }

    public static int getMenuTextRes(Context context, float romVersion, ResponsiveState responsiveState, boolean compact) {
        // Returns the OptionDialog id itself rather than a u_2.h result. v_2.d() wins over device
        // type and compact, so responsiveState is dereferenced only when v_2.d() is false.
        if (v_2.d()) {
            return OptionDialog.s0;
        }
        return responsiveState.b == 2 ? OptionDialog.S1 : compact ? OptionDialog.r0 : OptionDialog.R0;
    }

    public static int getMenuIconRes(float romVersion, ResponsiveState responsiveState, boolean compact) {
        // responsiveState must be non-null. Device type 2 wins over compact, so a compact toolbar
        // of type 2 gets R1.
        return responsiveState.b == 2 ? OptionDialog.R1 : compact ? OptionDialog.q0 : OptionDialog.Q0;
    }

    public static int[] getTextSizes(float romVersion, Context context) {
        // Index 0 depends only on v_2.d() (V0, else U0). Index 1 follows the rom version, with a
        // 7.0 threshold under v_2.d() and 16.0 otherwise. For example, 15.5 without v_2.d() gives
        // U0 and E0, while 16.0 gives U0 and F0.
        if (v_2.d()) {
            int[] sizes = new int[2];
            if (romVersion >= 7.0f) {
                sizes[0] = u_2.h(context, OptionDialog.V0);
                sizes[1] = u_2.h(context, OptionDialog.H0);
            } else {
                sizes[0] = u_2.h(context, OptionDialog.V0);
                sizes[1] = u_2.h(context, OptionDialog.G0);
            }
            return sizes;
        } else if (romVersion >= 16.0f) {
            int[] sizes = new int[2];
            sizes[0] = u_2.h(context, OptionDialog.U0);
            sizes[1] = u_2.h(context, OptionDialog.F0);
            return sizes;
        } else {
            int[] sizes = new int[2];
            sizes[0] = u_2.h(context, OptionDialog.U0);
            sizes[1] = u_2.h(context, OptionDialog.E0);
            return sizes;
        }
    }

    public static Rect getIconPaddingRect(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        if (v_2.d()) {
            Rect rect = new Rect();
            rect.left = u_2.h(context, OptionDialog.F);
            // right mirrors left and bottom mirrors top, so the insets are symmetric on each axis.
            rect.right = rect.left;
            rect.top = u_2.h(context, OptionDialog.T0);
            rect.bottom = rect.top;
            return rect;
        }
        Rect rect = new Rect();
        rect.left = u_2.h(context, OptionDialog.E);
        rect.right = rect.left;
        rect.top = u_2.h(context, OptionDialog.S0);
        rect.bottom = rect.top;
        return rect;
    }

    public static int[] getIconSizes(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        int[] sizes = new int[3];
        // Under v_2.d() the rom version is not consulted and the third entry is M0; otherwise the
        // third entry is L0 at any version.
        if (v_2.d()) {
            sizes[0] = u_2.h(context, OptionDialog.P0);
            sizes[1] = u_2.h(context, OptionDialog.K0);
            sizes[2] = u_2.h(context, OptionDialog.M0);
            return sizes;
        }
        double romVersion = vToolbar.getRomVersion();
        // The test is strictly greater than 15.0, so version 15.0 itself still gets the N0 and I0
        // sizes.
        sizes[0] = u_2.h(context, romVersion > 15.0d ? OptionDialog.O0 : OptionDialog.N0);
        sizes[1] = u_2.h(context, romVersion > 15.0d ? OptionDialog.J0 : OptionDialog.I0);
        sizes[2] = u_2.h(context, OptionDialog.L0);
        return sizes;
    }

    public static boolean isAccentState(int state) {
        // True for 2 and 5; createButtonDrawable draws these as an outline, and
        // applyButtonBackground gives them a stroke over a clear fill.
        return state == 5 || state == 2;
    }

    public static boolean isAlternateState(int state) {
        // True for 0 to 3 and for every value outside -1..6.
        return matchesState(state, true);
    }

    /**
     * Every negative state is invalid, not just -1.
     */
    public static boolean isInvalidState(int state) {
        return state <= -1;
    }

    /**
     * True for 4..6 and for values outside -1..6, so it is not simply the opposite of
     * isAlternateState.
     */
    public static boolean isNotBaseState(int state) {
        return matchesState(state, false);
    }

    public static boolean isPadMode(Context context) {
        return v_2.e(context);
    }

    /**
     * Only the pressed colour is derived. Type 0 goes through d0_2.d, type 1 lightens by 30%, and
     * type -1 darkens to 30% brightness. Any other type uses the same colour for every entry.
     */
    public static ColorStateList createColorStateList(int color, int type) {
        int pressedColor;
        if (type == 0) {
            // All three derived colours use 0.3. Type 1 mixes in 30% white, so black becomes (77,
            // 77, 77); type -1 keeps 30% of each channel, so 0xFF8040 becomes (76, 38, 19).
            pressedColor = d0_2.d(color, 0.3f);
        } else if (type == 1) {
            pressedColor = blendWithWhite(color, 0.3f);
        } else {
            pressedColor = type == -1 ? scaleColorBrightness(color, 0.3f) : color;
        }
        // The pressed colour is passed twice and the base colour once, in that order, to d0_2.h.
        return d0_2.h(pressedColor, pressedColor, color);
    }

    /**
     * When v_2.d() holds and romVersion is below 7, the state is ignored. isNotBaseState is tested
     * first, so a value outside -1..6, which passes both tests, takes the first branch. State -1
     * leaves the rect all zero.
     */
    public static Rect getIconInsets(VToolbar vToolbar, int state) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        Rect rect = new Rect();
        if (v_2.d()) {
            if (romVersion >= 7.0f) {
                // Under v_2.d() at rom 7 and above, states 4 to 6 and out-of-range values take the
                // l1/n1/j1 ids, and states 0 to 3 take the f1/h1/d1 ids.
                if (isNotBaseState(state)) {
                    rect.left = u_2.h(context, OptionDialog.l1);
                    rect.right = rect.left;
                    rect.top = u_2.h(context, OptionDialog.n1);
                    rect.bottom = u_2.h(context, OptionDialog.j1);
                } else if (isAlternateState(state)) {
                    rect.left = u_2.h(context, OptionDialog.f1);
                    rect.right = rect.left;
                    rect.top = u_2.h(context, OptionDialog.h1);
                    rect.bottom = u_2.h(context, OptionDialog.d1);
                }
            } else {
                rect.left = u_2.h(context, OptionDialog.Z0);
                rect.right = rect.left;
                rect.top = u_2.h(context, OptionDialog.a1);
                rect.bottom = u_2.h(context, OptionDialog.Y0);
            }
            return rect;
        }
        // Same state order as the v_2.d() path at rom 7 and above, with the k1/m1/i1 and e1/g1/c1
        // ids; the rom version plays no part here.
        if (isNotBaseState(state)) {
            rect.left = u_2.h(context, OptionDialog.k1);
            rect.right = rect.left;
            rect.top = u_2.h(context, OptionDialog.m1);
            rect.bottom = u_2.h(context, OptionDialog.i1);
        } else if (isAlternateState(state)) {
            rect.left = u_2.h(context, OptionDialog.e1);
            rect.right = rect.left;
            rect.top = u_2.h(context, OptionDialog.g1);
            rect.bottom = u_2.h(context, OptionDialog.c1);
        }
        return rect;
    }

    /**
     * Mixes each RGB channel toward white (-1 is 0xFFFFFFFF, so every channel is 255) and keeps
     * alpha. Ratio 0 returns the colour unchanged and 1 returns white. Black at 0.3 gives 0.3 *
     * 255 = 76.5, which rounds to 77 per channel.
     */
    public static int blendWithWhite(int color, float ratio) {
        return Color.argb(Color.alpha(color), Math.round((Color.red(color) * (1.0f - ratio)) + (Color.red(-1) * ratio)), Math.round((Color.green(color) * (1.0f - ratio)) + (Color.green(-1) * ratio)), Math.round((Color.blue(color) * (1.0f - ratio)) + (Color.blue(-1) * ratio)));
    }

    public static int getTitleColor(VToolbar vToolbar, int defaultRes) {
        // Gives the same id as resolveTitleColorRes for the same arguments.
        return resolveTitleColorRes(vToolbar, defaultRes);
    }

    public static boolean isDockedState(int state) {
        // matchesState(3, true) is true, so this is the same as state == 3, which isEmphasisState
        // and isLeadingState also accept.
        return matchesState(state, true) && state == 3;
    }

    public static int getFontScaleLevel(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        // On the v_2.g path the level follows v_2.l(): 4 or 5. Otherwise m_2.i(context, 6) gives
        // 5, and its absence gives 6. Unlike applyTitleFontScale, there is no device-type-2 branch
        // here.
        if (v_2.g(context)) {
            return v_2.l() ? 4 : 5;
        }
        return m_2.i(context, 6) ? 5 : 6;
    }

    public static boolean shouldShowSubtitle(VToolbar vToolbar, boolean enabled, boolean editMode) {
        // A null responsive state, device type 2, edit mode or v_2.g all hide the subtitle, even
        // at heading level 1.
        if (vToolbar.getHeadingLevel() != 1 || !enabled) {
            return false;
        }
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (responsiveState != null && responsiveState.b != 2) {
            if (editMode) {
                return false;
            }
            return !v_2.g(vToolbar.getContext());
        }
        return false;
    }

    public static boolean shouldShowTitleIcon(VToolbar vToolbar, boolean editMode, boolean enabled) {
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (responsiveState == null) {
            return false;
        }
        // Heading level 2 only, where shouldShowSubtitle needs level 1, so for one toolbar at most
        // one of the two can be true.
        if (vToolbar.getHeadingLevel() != 2) {
            return false;
        }
        if (editMode || !enabled || responsiveState.c() == 2 || responsiveState.c() == 8) {
            return false;
        }
        // Type 16 is excluded only on display id 1. Types 2 and 8 are excluded on every display.
        if (responsiveState.c() == 16 && responsiveState.f.getDisplayId() == 1) {
            return false;
        }
        // After all the exclusions, the icon still needs ResponsiveUtils.t(a) to be false and
        // ResponsiveUtils.k(h) to be 2.
        if (!ResponsiveUtils.t(responsiveState.a) && ResponsiveUtils.k(responsiveState.h) == 2) {
            return true;
        }
        return false;
    }

    public static MenuItemStub getChildTag(View view) {
        if (view == null) {
            return null;
        }
        view.getTag(ToolbarIds.j);
        return null;
    }

    /**
     * States run from -1 to 6. -1 is false for both flags. 4, 5 and 6 answer !alternate, 0 to 3
     * answer alternate, and any other value (below -1 or above 6) answers true for both flags. So
     * matchesState(7, true) and matchesState(7, false) are both true.
     */
    public static boolean matchesState(int state, boolean alternate) {
        if (state == -1) {
            return false;
        }
        if (state != 4 && state != 5 && state != 6) {
            if (state == 0 || state == 1 || state == 2 || state == 3) {
                return alternate;
            }
            return true;
        }
        return !alternate;
    }

    /**
     * Does nothing when the parent is not a ViewGroup. When the child is already in this parent,
     * it keeps its current index and layout params.
     */
    public static void addChildView(View parent, View child, int index, ViewGroup.LayoutParams layoutParams) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        if (child.getParent() == parent) {
            return;
        }
        // ViewGroup.addView throws if the child still has a parent, so the child must be detached
        // first. index must be -1 or within 0..childCount.
        detachFromParent(child);
        ((ViewGroup) parent).addView(child, index, layoutParams);
    }

    public static void replaceChildView(View parent, View oldChild, View newChild, ViewGroup.LayoutParams layoutParams) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        // The index is read before removal so the new view takes the old slot. indexOfChild
        // returns -1 when oldChild is not present, and that is clamped to 0, putting newChild
        // first.
        int index = Math.max(0, ((ViewGroup) parent).indexOfChild(oldChild));
        // detachFromParent acts on whatever parent oldChild has, so if it sits in some other
        // ViewGroup it is removed from there as well.
        detachFromParent(oldChild);
        // If newChild is already in parent, addChildView returns early, so newChild stays where it
        // is rather than taking the old slot.
        addChildView(parent, newChild, index, layoutParams);
    }

    public static void applyCaptionStyle(TextView textView, VToolbar vToolbar) {
        // Outside v_2.d() only device type 2 uses c0_2.t; other states use c0_2.u. m() picks 60
        // over 55 on type 2 and over 40 elsewhere.
        if (v_2.d()) {
            c0_2.t(textView, 400);
        } else if (vToolbar.getResponsiveState().b == 2) {
            if (vToolbar.m()) {
                c0_2.t(textView, 60);
            } else {
                c0_2.t(textView, 55);
            }
        } else if (vToolbar.m()) {
            c0_2.u(textView, 60);
        } else {
            c0_2.u(textView, 40);
        }
    }

    /**
     * A null drawable is ignored. States other than the emphasis states (3, 6) and accent states
     * (2, 5) leave the fill and stroke untouched.
     */
    public static void applyButtonBackground(Context context, GradientDrawable gradientDrawable, int state, ColorStateList colorStateList) {
        if (gradientDrawable == null) {
            return;
        }
        // mutate() keeps these colour changes from spreading through shared constant state to
        // other drawables built from the same resource.
        gradientDrawable.mutate();
        // The tint mode is set before the state check, so states other than 2, 3, 5 and 6 still
        // get SRC_IN.
        gradientDrawable.setTintMode(PorterDuff.Mode.SRC_IN);
        if (isEmphasisState(state)) {
            // The stroke is cleared so that a filled background does not keep an outline from an
            // earlier accent pass.
            gradientDrawable.setStroke(0, 0);
            // Setting a ColorStateList makes the fill follow the view's drawable state, so the
            // pressed and normal colours both come from the list.
            gradientDrawable.setColor(colorStateList);
        } else if (isAccentState(state)) {
            // A fill of 0 is transparent, so only the outline shows; its width comes from
            // OptionDialog.b1, the same id createButtonDrawable uses.
            gradientDrawable.setColor(0);
            gradientDrawable.setStroke(u_2.h(context, OptionDialog.b1), colorStateList);
        }
    }

    public static void applyCornerRadius(VToolbar vToolbar, TitleStyleConfig config) {
        Context context = vToolbar.getContext();
        float[] radii = new float[2];
        if (v_2.l()) {
            radii[0] = u_2.h(context, OptionDialog.N);
            radii[1] = u_2.h(context, OptionDialog.j);
        } else {
            radii[0] = u_2.h(context, OptionDialog.M);
            radii[1] = u_2.h(context, OptionDialog.i);
        }
        // Each setter gets a two-element array holding the same radius twice: C takes the first
        // radius and z the second.
        config.C(new float[]{radii[0], radii[0]});
        config.z(new float[]{radii[1], radii[1]});
    }

    public static void applyIconRadius(VToolbar vToolbar, TitleStyleConfig config) {
        Context context = vToolbar.getContext();
        float[] radii = new float[2];
        if (v_2.l()) {
            radii[0] = u_2.h(context, OptionDialog.P);
            radii[1] = u_2.h(context, OptionDialog.h);
        } else {
            radii[0] = u_2.h(context, OptionDialog.O);
            radii[1] = u_2.h(context, OptionDialog.g);
        }
        float startRadius = radii[0];
        float endRadius = radii[1];
        // Same pattern as applyCornerRadius, with O/g (P/h under v_2.l()) passed to D and A.
        config.D(new float[]{startRadius, startRadius});
        config.A(new float[]{endRadius, endRadius});
    }

    public static void applyLabelStyle(TextView textView, VToolbar vToolbar) {
        // Under v_2.d() the value is 500, as in setMediumTextStyle; otherwise c0_2.s is called
        // with no number.
        if (v_2.d()) {
            c0_2.t(textView, 500);
        } else {
            c0_2.s(textView);
        }
    }

    public static void applySubtitleStyle(TextView textView, VToolbar vToolbar) {
        // These are the same calls applyCaptionStyle makes for v_2.d() and for the plain non-m()
        // case: c0_2.t with 400 or c0_2.u with 40.
        if (v_2.d()) {
            c0_2.t(textView, 400);
        } else {
            c0_2.u(textView, 40);
        }
    }

    public static void applyTextCornerRadius(TextView textView, VToolbar vToolbar) {
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        int[] radiusRes = new int[2];
        // Below rom 7 under v_2.d(), and below 16 otherwise, both entries take one id, so the two
        // radii are equal.
        if (v_2.d()) {
            if (romVersion >= 7.0f) {
                radiusRes[0] = OptionDialog.d;
                radiusRes[1] = OptionDialog.b;
            } else {
                radiusRes[0] = OptionDialog.f;
                radiusRes[1] = OptionDialog.f;
            }
        } else if (romVersion >= 16.0d) {
            radiusRes[0] = OptionDialog.c;
            radiusRes[1] = OptionDialog.a;
        } else {
            radiusRes[0] = OptionDialog.e;
            radiusRes[1] = OptionDialog.e;
        }
        float[] radii = {u_2.h(context, radiusRes[0]), u_2.h(context, radiusRes[1])};
        // d0_2.z0 always receives the second radius; the two-radius array is applied only when
        // v_2.g and v() both hold.
        d0_2.z0(textView, 0, radii[1]);
        if (v_2.g(context) && vToolbar.v()) {
            d0_2.P(textView, radii, 0);
        }
    }

    public static void applyMenuRadius(VToolbar vToolbar, FontLimitedTextView fontLimitedTextView) {
        Context context = vToolbar.getContext();
        int[] radiusRes = new int[2];
        // These are the same ids as the v_2.l() and plain branches of applyTextRadius; only that
        // method's m() branch differs.
        if (v_2.l()) {
            radiusRes[0] = OptionDialog.j2;
            radiusRes[1] = OptionDialog.h2;
        } else {
            radiusRes[0] = OptionDialog.i2;
            radiusRes[1] = OptionDialog.g2;
        }
        float[] radii = {u_2.h(context, radiusRes[0]), u_2.h(context, radiusRes[1])};
        d0_2.z0(fontLimitedTextView, 0, radii[1]);
        if (v_2.g(context) && vToolbar.v()) {
            d0_2.P(fontLimitedTextView, radii, 0);
        }
    }

    public static MenuItemStub clearChildTags(MenuLayout menuLayout, int itemId) {
        for (int index = 0; index < menuLayout.getChildCount(); index++) {
            getChildTag(menuLayout.getChildAt(index));
        }
        return null;
    }

    public static void applyTitleCornerRadius(VToolbar vToolbar, FontLimitedTextView fontLimitedTextView) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int[] radiusRes = new int[2];
        if (v_2.d()) {
            if (romVersion >= 7.0f) {
                radiusRes[0] = OptionDialog.b2;
                radiusRes[1] = OptionDialog.Z1;
            } else {
                radiusRes[0] = OptionDialog.e2;
                radiusRes[1] = OptionDialog.e2;
            }
        } else if (vToolbar.getResponsiveState().b == 2) {
            if (romVersion >= 14.0f) {
                radiusRes[0] = OptionDialog.U1;
                radiusRes[1] = OptionDialog.U1;
            } else {
                radiusRes[0] = OptionDialog.T1;
                radiusRes[1] = OptionDialog.T1;
            }
        } else if (romVersion >= 16.0d) {
            radiusRes[0] = OptionDialog.J;
            radiusRes[1] = OptionDialog.I;
        } else if (romVersion >= 15.0d) {
            radiusRes[0] = OptionDialog.L;
            radiusRes[1] = OptionDialog.L;
        } else if (romVersion >= 14.0d) {
            radiusRes[0] = OptionDialog.K;
            radiusRes[1] = OptionDialog.K;
        } else {
            radiusRes[0] = OptionDialog.K;
            radiusRes[1] = OptionDialog.K;
        }
        float[] radii = {u_2.h(context, radiusRes[0]), u_2.h(context, radiusRes[1])};
        d0_2.z0(fontLimitedTextView, 0, radii[1]);
        if (v_2.g(context) && vToolbar.v()) {
            d0_2.P(fontLimitedTextView, radii, 0);
        }
    }

    public static void applyTextRadius(VToolbar vToolbar, FontLimitedTextView fontLimitedTextView) {
        Context context = vToolbar.getContext();
        int[] radiusRes = new int[2];
        if (v_2.l()) {
            radiusRes[0] = OptionDialog.j2;
            radiusRes[1] = OptionDialog.h2;
        } else if (vToolbar.m()) {
            radiusRes[0] = OptionDialog.t0;
            radiusRes[1] = OptionDialog.t0;
        } else {
            radiusRes[0] = OptionDialog.i2;
            radiusRes[1] = OptionDialog.g2;
        }
        float[] radii = {u_2.h(context, radiusRes[0]), u_2.h(context, radiusRes[1])};
        d0_2.z0(fontLimitedTextView, 0, radii[1]);
        if (v_2.g(context) && vToolbar.v()) {
            d0_2.P(fontLimitedTextView, radii, 0);
        }
    }

    public static void applyTitleTypeface(TextView textView, VToolbar vToolbar) {
        if (v_2.d()) {
            // Under v_2.d(), heading level 2 takes 500 at any rom version; other levels take 600
            // from rom 7 on, else 400.
            if (vToolbar.getHeadingLevel() == 2) {
                c0_2.t(textView, 500);
            } else if (vToolbar.getRomVersion() >= 7.0f) {
                c0_2.t(textView, 600);
            } else {
                c0_2.t(textView, 400);
            }
        } else {
            // Uses v_2.b() rather than the toolbar's own rom version to choose the weight.
            float systemRomVersion = v_2.b();
            if (vToolbar.getResponsiveState().b == 2) {
                if (vToolbar.getHeadingLevel() == 2) {
                    // Only device type 2 at heading level 2 below 14 passes c0_2.a(75) instead of
                    // a plain number.
                    if (systemRomVersion >= 14.0f) {
                        c0_2.u(textView, 60);
                    } else {
                        c0_2.u(textView, c0_2.a(75));
                    }
                } else if (systemRomVersion >= 14.0f) {
                    // From here device type 2 and the other path agree: 70 from 14 on, the c0_2.c
                    // typeface at 13.x, and DEFAULT_BOLD below 13.
                    c0_2.u(textView, 70);
                } else if (systemRomVersion >= 13.0f) {
                    // When c0_2.c returns null, DEFAULT_BOLD is used.
                    Typeface customTypeface = c0_2.c(textView.getContext());
                    Typeface typeface = Typeface.DEFAULT_BOLD;
                    if (customTypeface != null) {
                        typeface = customTypeface;
                    }
                    textView.setTypeface(typeface);
                } else {
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                }
            } else if (vToolbar.getHeadingLevel() == 2) {
                // Both sides of this test pass 60, so outside device type 2, heading level 2
                // always gets 60.
                if (systemRomVersion >= 14.0f) {
                    c0_2.u(textView, 60);
                } else {
                    c0_2.u(textView, 60);
                }
            } else if (systemRomVersion >= 14.0f) {
                c0_2.u(textView, 70);
            } else if (systemRomVersion >= 13.0f) {
                Typeface customTypeface = c0_2.c(textView.getContext());
                Typeface typeface = Typeface.DEFAULT_BOLD;
                if (customTypeface != null) {
                    typeface = customTypeface;
                }
                textView.setTypeface(typeface);
            } else {
                textView.setTypeface(Typeface.DEFAULT_BOLD);
            }
        }
    }

    public static int resolveTitleColorRes(VToolbar vToolbar, int defaultRes) {
        int colorRes = defaultRes;
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        // useSystemColor is read only on the v_2.e path, at that path's return.
        boolean useSystemColor = vToolbar.u();
        int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        // Each known theme picks among three ids: v_2.g first, then v_2.k(romVersion), then the
        // third; an unknown theme id keeps defaultRes.
        if (v_2.e(context)) {
            if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
                if (v_2.g(context)) {
                    colorRes = ThemeLogger.B0;
                } else if (v_2.k(romVersion)) {
                    colorRes = ThemeLogger.z0;
                } else {
                    colorRes = ThemeLogger.A0;
                }
            } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
                if (v_2.g(context)) {
                    colorRes = ThemeLogger.v0;
                } else if (v_2.k(romVersion)) {
                    colorRes = ThemeLogger.t0;
                } else {
                    colorRes = ThemeLogger.u0;
                }
            } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
                if (v_2.g(context)) {
                    colorRes = ThemeLogger.J0;
                } else if (v_2.k(romVersion)) {
                    colorRes = ThemeLogger.H0;
                } else {
                    colorRes = ThemeLogger.I0;
                }
            } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
                if (v_2.g(context)) {
                    colorRes = ThemeLogger.F0;
                } else if (v_2.k(romVersion)) {
                    colorRes = ThemeLogger.D0;
                } else {
                    colorRes = ThemeLogger.E0;
                }
            }
            // When u() holds, the chosen id goes through n_2.c before it is returned; this path
            // never reaches overrideIconRes.
            return useSystemColor ? n_2.c(context, colorRes, useSystemColor, "window_Title_Color_light", "color", "vivo") : colorRes;
        }
        if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
            colorRes = ThemeLogger.C0;
        } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
            colorRes = ThemeLogger.w0;
        } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
            colorRes = ThemeLogger.K0;
        } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
            colorRes = ThemeLogger.G0;
        }
        // Outside v_2.e(context), the u() flag is not consulted. The chosen resource still goes
        // through overrideIconRes.
        return overrideIconRes(vToolbar, colorRes);
    }

    /**
     * The theme swap happens only when v_2.d(), k_2.o() and u_2.v(colorRes) all hold. Otherwise
     * colorRes passes through unchanged.
     */
    public static int overrideIconRes(VToolbar vToolbar, int colorRes) {
        if (v_2.d() && k_2.o() && u_2.v(colorRes)) {
            // The theme id is read from the toolbar again rather than passed in, so callers hand
            // in only the id that may be swapped.
            int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
            if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
                colorRes = ThemeLogger.y0;
            } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
                colorRes = ThemeLogger.x0;
            } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
                colorRes = ThemeLogger.Q;
            } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
                colorRes = ThemeLogger.P;
            }
        }
        return colorRes;
    }

    /**
     * An unknown theme id returns defaultRes. On the v_2.e path, defaultRes is also kept whenever
     * v_2.g is false and v_2.k(romVersion) holds.
     */
    public static int resolveSecondaryColorRes(VToolbar vToolbar, int defaultRes) {
        int colorRes = defaultRes;
        int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (!v_2.e(context)) {
            // Without v_2.e, each known theme maps to one fixed id and the rom version is not
            // read.
            if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
                colorRes = ThemeLogger.I;
            } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
                colorRes = ThemeLogger.E;
            } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
                colorRes = ThemeLogger.O;
            } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
                colorRes = ThemeLogger.L;
            }
            return colorRes;
        }
        if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
            if (v_2.g(context)) {
                // v_2.g takes priority; when it holds, the rom version is not consulted.
                colorRes = ThemeLogger.H;
            } else if (!v_2.k(romVersion)) {
                colorRes = ThemeLogger.G;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
            if (v_2.g(context)) {
                colorRes = ThemeLogger.D;
            } else if (!v_2.k(romVersion)) {
                colorRes = ThemeLogger.C;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
            if (v_2.g(context)) {
                colorRes = ThemeLogger.N;
            } else if (!v_2.k(romVersion)) {
                colorRes = ThemeLogger.M;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
            if (v_2.g(context)) {
                colorRes = ThemeLogger.K;
            } else if (!v_2.k(romVersion)) {
                colorRes = ThemeLogger.J;
            }
        }
        return colorRes;
    }

    public static int resolveTitleTextColor(VToolbar vToolbar, int defaultRes) {
        int colorRes = defaultRes;
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        boolean useSystemColor = vToolbar.u();
        int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        // Each known theme tries v_2.g then v_2.i, else v_2.e then v_2.m(romVersion). Without
        // v_2.e it gets the same id as when v_2.m is false, e.g. h0 for themes a and b.
        if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
            if (v_2.g(context)) {
                if (v_2.i(context)) {
                    colorRes = ThemeLogger.j0;
                } else {
                    colorRes = ThemeLogger.i0;
                }
            } else if (v_2.e(context)) {
                if (v_2.m(romVersion)) {
                    colorRes = ThemeLogger.g0;
                } else {
                    colorRes = ThemeLogger.h0;
                }
            } else {
                colorRes = ThemeLogger.h0;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
            if (v_2.g(context)) {
                if (v_2.i(context)) {
                    colorRes = ThemeLogger.f0;
                } else {
                    colorRes = ThemeLogger.e0;
                }
            } else if (v_2.e(context)) {
                if (v_2.m(romVersion)) {
                    colorRes = ThemeLogger.c0;
                } else {
                    colorRes = ThemeLogger.d0;
                }
            } else {
                colorRes = ThemeLogger.d0;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
            if (v_2.g(context)) {
                if (v_2.i(context)) {
                    colorRes = ThemeLogger.r0;
                } else {
                    colorRes = ThemeLogger.q0;
                }
            } else if (v_2.e(context)) {
                if (v_2.m(romVersion)) {
                    colorRes = ThemeLogger.o0;
                } else {
                    colorRes = ThemeLogger.p0;
                }
            } else {
                colorRes = ThemeLogger.p0;
            }
        } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
            if (v_2.g(context)) {
                if (v_2.i(context)) {
                    colorRes = ThemeLogger.n0;
                } else {
                    colorRes = ThemeLogger.m0;
                }
            } else if (v_2.e(context)) {
                if (v_2.m(romVersion)) {
                    colorRes = ThemeLogger.k0;
                } else {
                    colorRes = ThemeLogger.l0;
                }
            } else {
                colorRes = ThemeLogger.l0;
            }
        }
        // When u() is true the theme-based choice is discarded and defaultRes is returned.
        return !useSystemColor ? colorRes : defaultRes;
    }

    public static int getIconTintRes(Context context, float romVersion, int themeResId) {
        if (!v_2.e(context)) {
            // On this path v_2.h chooses between the two ids of every pair.
            boolean useAltColor = v_2.h(context);
            // The starting value matches the a/b choice, so unknown theme ids get the same
            // resource as themes a and b.
            int colorRes = !useAltColor ? ThemeLogger.s : ThemeLogger.t;
            if (themeResId == UpgradeHelper.b || themeResId == UpgradeHelper.a) {
                colorRes = !useAltColor ? ThemeLogger.s : ThemeLogger.t;
            } else if (themeResId == UpgradeHelper.c) {
                colorRes = !useAltColor ? ThemeLogger.o : ThemeLogger.p;
            } else if (themeResId == UpgradeHelper.d) {
                colorRes = !useAltColor ? ThemeLogger.A : ThemeLogger.B;
            } else if (themeResId == UpgradeHelper.e) {
                colorRes = !useAltColor ? ThemeLogger.w : ThemeLogger.x;
            }
            return colorRes;
        }
        // q is the starting value. Themes a and b switch to r only when v_2.f holds, so without it
        // they share q with unknown theme ids.
        int colorRes = ThemeLogger.q;
        if (themeResId == UpgradeHelper.b || themeResId == UpgradeHelper.a) {
            if (v_2.f(context)) {
                colorRes = ThemeLogger.r;
            }
        } else if (themeResId == UpgradeHelper.c) {
            colorRes = v_2.f(context) ? ThemeLogger.n : ThemeLogger.m;
        } else if (themeResId == UpgradeHelper.d) {
            colorRes = v_2.f(context) ? ThemeLogger.z : ThemeLogger.y;
        } else if (themeResId == UpgradeHelper.e) {
            colorRes = v_2.f(context) ? ThemeLogger.v : ThemeLogger.u;
        }
        return colorRes;
    }

    /**
     * responsiveState must be non-null. When M() is false the method returns 0 before any lookup.
     */
    public static int getToolbarBackgroundRes(VToolbar vToolbar) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        boolean showBackground = vToolbar.M();
        boolean useSystemColor = vToolbar.u();
        // 32 equals Configuration.UI_MODE_NIGHT_YES. Any other value of getCurrentUiMode(),
        // including one that carries extra bits, counts as not night.
        boolean isNightMode = vToolbar.getCurrentUiMode() == 32;
        int vToolbarCurThemeResId = vToolbar.getVToolbarCurThemeResId();
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (!showBackground) {
            return 0;
        }
        int lightRes;
        int darkRes;
        // Device type 2 never consults u() or u_2.v. It uses the S and T ids unless v_2.f holds
        // and the layout is centred, in which case a and c are used.
        if (responsiveState.b == 2) {
            if (!v_2.f(context)) {
                lightRes = ThemeLogger.S;
                darkRes = ThemeLogger.T;
            } else if (isCenteredLayout(vToolbar)) {
                lightRes = ThemeLogger.a;
                darkRes = ThemeLogger.c;
            } else {
                lightRes = ThemeLogger.S;
                darkRes = ThemeLogger.T;
            }
        } else {
            if (useSystemColor) {
                int systemRes;
                if (v_2.m(romVersion)) {
                    // The lookup depends on v_2.m(romVersion): a drawable id when it holds, a
                    // colour id otherwise.
                    systemRes = n_2.d(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                } else {
                    systemRes = n_2.d(context, "vivo_window_statusbar_bg_color", "color", "vivo");
                }
                // The system-colour path returns here and skips the theme mapping below.
                // ThemeLogger.b is used when u_2.v rejects the looked-up id.
                return !u_2.v(systemRes) ? ThemeLogger.b : systemRes;
            }
            if (!v_2.f(context)) {
                lightRes = n_2.d(context, "vigour_activity_title_bar_bg_light", "drawable", "vivo");
                darkRes = n_2.d(context, "vigour_activity_title_bar_bg_dark", "drawable", "vivo");
            } else if (isCenteredLayout(vToolbar)) {
                lightRes = ThemeLogger.a;
                darkRes = ThemeLogger.c;
            } else {
                lightRes = ThemeLogger.b;
                darkRes = ThemeLogger.d;
            }
            // Ids from the name lookups can fail u_2.v; b and d then take their place for light
            // and dark.
            if (!u_2.v(lightRes)) {
                lightRes = ThemeLogger.b;
            }
            if (!u_2.v(darkRes)) {
                darkRes = ThemeLogger.d;
            }
        }
        // Themes b and a follow night mode, c always takes the light value, d inverts night mode,
        // and e always takes the dark value. Any other theme id yields 0.
        if (vToolbarCurThemeResId == UpgradeHelper.b || vToolbarCurThemeResId == UpgradeHelper.a) {
            // For example, theme a in night mode (32) returns darkRes, while theme d in the same
            // mode returns lightRes.
            return isNightMode ? darkRes : lightRes;
        } else if (vToolbarCurThemeResId == UpgradeHelper.c) {
            return lightRes;
        } else if (vToolbarCurThemeResId == UpgradeHelper.d) {
            return isNightMode ? lightRes : darkRes;
        } else if (vToolbarCurThemeResId == UpgradeHelper.e) {
            return darkRes;
        }
        return 0;
    }

    public static void applyBackgroundRadius(VToolbar vToolbar, TitleTextView titleTextView, boolean editMode) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int[] radiusRes = new int[2];
        if (v_2.d()) {
            // Under v_2.d(), heading level 1 uses d0 or c0 depending on rom 7; other levels use
            // the same b2/Z1 and e2 ids as applyTitleCornerRadius.
            if (vToolbar.getHeadingLevel() == 1) {
                if (romVersion >= 7.0f) {
                    radiusRes[0] = OptionDialog.d0;
                    radiusRes[1] = OptionDialog.d0;
                } else {
                    radiusRes[0] = OptionDialog.c0;
                    radiusRes[1] = OptionDialog.c0;
                }
            } else if (romVersion >= 7.0f) {
                radiusRes[0] = OptionDialog.b2;
                radiusRes[1] = OptionDialog.Z1;
            } else {
                radiusRes[0] = OptionDialog.e2;
                radiusRes[1] = OptionDialog.e2;
            }
        } else if (vToolbar.getResponsiveState().b == 2) {
            if (vToolbar.getHeadingLevel() == 1) {
                if (romVersion >= 15.0f) {
                    radiusRes[0] = OptionDialog.N1;
                    radiusRes[1] = OptionDialog.N1;
                } else if (romVersion >= 14.0f) {
                    radiusRes[0] = OptionDialog.M1;
                    radiusRes[1] = OptionDialog.M1;
                } else {
                    radiusRes[0] = OptionDialog.L1;
                    radiusRes[1] = OptionDialog.L1;
                }
            } else if (romVersion >= 14.0f) {
                // editMode matters only at rom 14 and above; below it, T1 is used either way.
                radiusRes[0] = editMode ? OptionDialog.V1 : OptionDialog.U1;
                radiusRes[1] = editMode ? OptionDialog.V1 : OptionDialog.U1;
            } else {
                radiusRes[0] = OptionDialog.T1;
                radiusRes[1] = OptionDialog.T1;
            }
        } else if (vToolbar.getHeadingLevel() == 1) {
            if (romVersion >= 14.0f) {
                radiusRes[0] = OptionDialog.b0;
                radiusRes[1] = OptionDialog.b0;
            } else {
                radiusRes[0] = OptionDialog.a0;
                radiusRes[1] = OptionDialog.a0;
            }
        } else if (vToolbar.m()) {
            if (romVersion >= 14.0f) {
                radiusRes[0] = editMode ? OptionDialog.w0 : OptionDialog.v0;
                radiusRes[1] = editMode ? OptionDialog.w0 : OptionDialog.v0;
            } else {
                radiusRes[0] = OptionDialog.u0;
                radiusRes[1] = OptionDialog.u0;
            }
        } else if (romVersion >= 16.0f) {
            // Rom 16 and up gives two different ids and ignores editMode, while 14 up to 16 gives
            // one id chosen by editMode.
            radiusRes[0] = OptionDialog.a2;
            radiusRes[1] = OptionDialog.Y1;
        } else if (romVersion >= 14.0f) {
            radiusRes[0] = editMode ? OptionDialog.f2 : OptionDialog.d2;
            radiusRes[1] = editMode ? OptionDialog.f2 : OptionDialog.d2;
        } else {
            radiusRes[0] = OptionDialog.c2;
            radiusRes[1] = OptionDialog.c2;
        }
        float[] radii = {u_2.h(context, radiusRes[0]), u_2.h(context, radiusRes[1])};
        d0_2.z0(titleTextView, 0, radii[1]);
        // The per-corner radii need L() in addition to v_2.g and v(). The other radius helpers
        // check only the first two.
        if (v_2.g(context) && vToolbar.v() && vToolbar.L()) {
            d0_2.P(titleTextView, radii, 0);
        }
    }

    public static int getTitleEndMargin(float romVersion, Context context, boolean compact) {
        // Two results skip the id lookup and come from u_2.a with a fixed number: 13 under v_2.d()
        // when v_2.i holds, and 18 on the v_2.g path.
        if (v_2.d()) {
            if (v_2.i(context)) {
                return u_2.a(13);
            }
            return u_2.h(context, v_2.h(context) ? OptionDialog.r2 : OptionDialog.q2);
        } else if (v_2.g(context)) {
            return u_2.a(18);
        } else {
            return u_2.h(context, compact ? OptionDialog.o2 : OptionDialog.p2);
        }
    }

    /**
     * Start and end margins are always equal.
     */
    public static int getTitleMarginEnd(VToolbar vToolbar, boolean enabled) {
        return getTitleMarginStart(vToolbar, enabled);
    }

    public static int getTitleMarginStart(VToolbar vToolbar, boolean enabled) {
        int marginRes;
        // A false enabled returns 0 before any toolbar getter runs.
        if (!enabled) {
            return 0;
        }
        float romVersion = vToolbar.getRomVersion();
        Context context = vToolbar.getContext();
        if (v_2.d()) {
            return u_2.h(context, OptionDialog.X1);
        }
        // responsiveState is dereferenced only at heading level 1 with rom 14 or above, so it may
        // be null in every other case.
        ResponsiveState responsiveState = vToolbar.getResponsiveState();
        if (vToolbar.getHeadingLevel() == 1) {
            if (romVersion >= 14.0f) {
                if (responsiveState.b == 2) {
                    marginRes = OptionDialog.K1;
                } else {
                    marginRes = OptionDialog.Z;
                }
            } else {
                marginRes = OptionDialog.Y;
            }
        } else {
            marginRes = OptionDialog.W1;
        }
        return u_2.h(context, marginRes);
    }

    public static View findChildItem(VToolbar vToolbar, int itemId) {
        findChildView(vToolbar, itemId);
        return null;
    }

    public static MenuItemStub findChildView(VToolbar vToolbar, int itemId) {
        MenuLayout menuLayout = findMenuContainer(vToolbar);
        if (menuLayout == null) {
            return null;
        }
        clearChildTags(menuLayout, itemId);
        return null;
    }

    /**
     * Only the first ToolbarLayout among the direct children is searched, and only one level deep.
     * Returns null when either level is absent.
     */
    public static MenuLayout findMenuContainer(VToolbar vToolbar) {
        ToolbarLayout toolbarLayout = null;
        for (int index = 0; index < vToolbar.getChildCount(); index++) {
            View childAt = vToolbar.getChildAt(index);
            if (childAt instanceof ToolbarLayout) {
                toolbarLayout = (ToolbarLayout) childAt;
                break;
            }
        }
        if (toolbarLayout == null) {
            return null;
        }
        for (int index = 0; index < toolbarLayout.getChildCount(); index++) {
            View childAt = toolbarLayout.getChildAt(index);
            if (childAt instanceof MenuLayout) {
                return (MenuLayout) childAt;
            }
        }
        return null;
    }

    public static boolean needsCompactTitle(Context context, float version, int type, boolean override, ResponsiveState responsiveState) {
        if (v_2.l()) {
            return false;
        }
        // A null responsiveState does not return here; the version tests below still decide.
        if (responsiveState != null && responsiveState.b == 2) {
            return false;
        }
        // For type 1 this is true for version <= 4.5. Otherwise, with override false, it works out
        // to version < 11 or 13.0 <= version < 14.0, and the 13.0..13.5 clause adds nothing. So
        // 10.5 and 13.7 give true, while 12.0 and 14.0 give false.
        return type == 1 ? !(version > 4.5f)
                : !override && !(version >= 14.0f)
                && (version <= 13.5f && version >= 13.0f || !(11.0d <= version) || !(version < 13.0f));
    }

    public static int getTitleTextSize(Context context, float romVersion, boolean compact) {
        if (v_2.d()) {
            // Under v_2.d() the id follows v_2.h and compact plays no part; otherwise compact
            // picks n2 over k2.
            return u_2.h(context, v_2.h(context) ? OptionDialog.m2 : OptionDialog.l2);
        }
        return u_2.h(context, compact ? OptionDialog.n2 : OptionDialog.k2);
    }

    public static GradientDrawable createButtonDrawable(Context context, int state, ColorStateList colorStateList) {
        // Unlike applyButtonBackground, this does not call mutate(); the drawable is created here
        // rather than loaded from a resource.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(t_2.t() ? u_2.a(100) : VThemeIconUtils.k(context, 102, true));
        // A size of -1 leaves the drawable with no intrinsic size, so it takes the view's bounds.
        // Accent states (2, 5) get an outline only; every other state is filled.
        gradientDrawable.setSize(-1, -1);
        if (isAccentState(state)) {
            gradientDrawable.setStroke(u_2.h(context, OptionDialog.b1), colorStateList);
        } else {
            gradientDrawable.setColor(colorStateList);
        }
        return gradientDrawable;
    }

    public static void applyToolbarIconColor(Context context, VToolbar vToolbar, VThemeIconUtils.ISystemColorRom14 systemColorRom14) {
        // A null toolbar is skipped; otherwise its C() and getMaterialUIMode() values go to
        // VThemeIconUtils.K together with the colour callback.
        if (vToolbar == null) {
            return;
        }
        VThemeIconUtils.K(context, vToolbar.C(), systemColorRom14, vToolbar.getMaterialUIMode());
    }

    /**
     * 8 is View.GONE. An INVISIBLE child still counts as visible here.
     */
    public static boolean isVisibleChildOf(ViewParent viewParent, View view) {
        return view != null && view.getParent() == viewParent && view.getVisibility() != View.GONE;
    }

    /**
     * responsiveState must be non-null. The result holds four values: two title paddings, then two
     * subtitle paddings.
     */
    public static int[] getTitlePaddings(VToolbar vToolbar, float romVersion, ResponsiveState responsiveState, Context context) {
        int gridEdge;
        int titleMarginDimenType = vToolbar.getTitleMarginDimenType();
        int[] titleRes = new int[2];
        int[] subtitleRes = new int[2];
        boolean compact = vToolbar.m();
        int[] paddings = new int[4];
        SpringParams springParams = responsiveState.d();
        int landEdge = 0;
        if (springParams != null) {
            // The spring grid edge is the starting value; without springParams it is 0, which also
            // blocks the grid overrides further down.
            gridEdge = u_2.a(springParams.g());
        } else {
            gridEdge = 0;
        }
        int deviceType = responsiveState.b;
        // Only device types 1 and 4 can use the grid land edge. It applies only when bits 0xF0 of
        // responsiveState.a are set and springParams.j() is at least 4, and a non-zero land edge
        // then replaces the spring grid edge.
        if (deviceType == 1 || deviceType == 4) {
            // The mask keeps the 0xF0 bit group: a = 0x12 passes, since 0x12 & 0xF0 is 0x10, while
            // a = 0x02 gives 0 and does not.
            if ((responsiveState.a & 240) == 0 || springParams == null || springParams.j() < 4) {
                landEdge = 0;
            } else {
                landEdge = vToolbar.getGridLandEdge();
            }
            if (landEdge != 0) {
                gridEdge = landEdge;
            }
        }
        if (v_2.d()) {
            if (v_2.h(context)) {
                titleRes[0] = OptionDialog.H1;
                titleRes[1] = OptionDialog.E1;
            } else {
                titleRes[0] = OptionDialog.G1;
                titleRes[1] = OptionDialog.D1;
            }
            if (v_2.h(context)) {
                int sideRes = OptionDialog.H;
                subtitleRes[0] = sideRes;
                subtitleRes[1] = sideRes;
            } else {
                int sideRes = OptionDialog.D;
                subtitleRes[0] = sideRes;
                subtitleRes[1] = sideRes;
            }
            // An explicit title margin type wins. The method returns here before the compact extra
            // and the grid edge are applied.
            int titleMarginOffset = getTitleMarginOffset(titleMarginDimenType);
            if (titleMarginOffset != Integer.MIN_VALUE) {
                paddings[0] = u_2.h(context, titleRes[0]);
                paddings[1] = u_2.h(context, titleRes[1]);
                paddings[2] = u_2.h(context, subtitleRes[0]);
                paddings[3] = u_2.h(context, subtitleRes[1]);
                // One pixel offset is added to all four entries; for example, dimen type 50 under
                // v_2.d() uses -2 before u_2.a.
                int offsetPx = u_2.a(titleMarginOffset);
                paddings[0] = paddings[0] + offsetPx;
                paddings[1] = offsetPx + paddings[1];
                paddings[2] = paddings[2] + offsetPx;
                paddings[3] = offsetPx + paddings[3];
                return paddings;
            }
            // A non-zero grid edge replaces the compact extra rather than adding to it. Here it is
            // measured against u_2.a(26); the other branch uses u_2.a(24).
            int extra = u_2.b(context, compact ? 3.0f : 0.0f);
            // v_2.g is read from the toolbar's own context, not from the context argument.
            if (v_2.g(vToolbar.getContext()) && gridEdge != 0) {
                extra = gridEdge - u_2.a(26);
            }
            paddings[0] = u_2.h(context, titleRes[0]) + extra;
            paddings[1] = u_2.h(context, titleRes[1]) + extra;
            paddings[2] = u_2.h(context, subtitleRes[0]) + extra;
            paddings[3] = u_2.h(context, subtitleRes[1]) + extra;
            return paddings;
        }
        titleRes[0] = OptionDialog.F1;
        titleRes[1] = OptionDialog.C1;
        // Outside v_2.d() only the F1 and C1 ids are looked up, and v_2.h plays no part.
        paddings[0] = u_2.h(context, titleRes[0]);
        paddings[1] = u_2.h(context, titleRes[1]);
        // The subtitle paddings are copied before any offset is added, so all four values end up
        // shifted by the same amount.
        paddings[2] = paddings[0];
        paddings[3] = paddings[1];
        int titleMarginOffset = getTitleMarginOffset(titleMarginDimenType);
        if (titleMarginOffset != Integer.MIN_VALUE) {
            int offsetPx = u_2.a(titleMarginOffset);
            paddings[0] = paddings[0] + offsetPx;
            paddings[1] = offsetPx + paddings[1];
            paddings[2] = paddings[2] + offsetPx;
            paddings[3] = offsetPx + paddings[3];
            return paddings;
        }
        int marginOffset;
        // The fallback offsets all use known types 48..53, so MIN_VALUE never reaches u_2.a here.
        // Note that romVersion from 3.0 up to below 11 takes type 48, the same as versions below
        // 2.6.
        if (responsiveState.b == 2) {
            marginOffset = u_2.a(getTitleMarginOffset(53));
        } else if (k_2.k(context)) {
            marginOffset = u_2.a(getTitleMarginOffset(51));
        } else if (romVersion >= 11.0f) {
            marginOffset = u_2.a(getTitleMarginOffset(50));
        } else if (romVersion >= 3.0d) {
            marginOffset = u_2.a(getTitleMarginOffset(48));
        } else if (romVersion >= 2.6d) {
            marginOffset = u_2.a(getTitleMarginOffset(50));
        } else {
            marginOffset = u_2.a(getTitleMarginOffset(48));
        }
        // The compact extra here is u_2.a(3), while the v_2.d() path uses u_2.b(context, 3.0f).
        int extra = vToolbar.m() ? u_2.a(3) : 0;
        if (v_2.g(vToolbar.getContext()) && gridEdge != 0) {
            extra = gridEdge - u_2.a(24);
        }
        // The fallback offset and the extra are summed once and added to all four entries. For
        // example, device type 2 uses the type-53 offset, which is 6 here because this path runs
        // only when v_2.d() is false.
        int total = marginOffset + extra;
        paddings[0] = paddings[0] + total;
        paddings[1] = paddings[1] + total;
        paddings[2] = paddings[2] + total;
        paddings[3] = total + paddings[3];
        return paddings;
    }

    public static int getNavigationIconRes(VToolbar vToolbar, boolean compact) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        if (v_2.d()) {
            // Under v_2.d(), rom 7 and above picks D0 before v_2.h is consulted; below 7, v_2.h
            // picks C0 over B0.
            return u_2.h(context, romVersion >= 7.0f ? OptionDialog.D0 : v_2.h(context) ? OptionDialog.C0 : OptionDialog.B0);
        }
        return u_2.h(context, compact ? OptionDialog.z0 : OptionDialog.A0);
    }

    public static int resolveToolbarHeightRes(VToolbar vToolbar, boolean editMode) {
        // Gives the same id as getToolbarHeightRes.
        return getToolbarHeightRes(vToolbar, editMode);
    }

    /**
     * The order of checks matters. A recognised custom height type beats the v_2.d() choice, edit
     * mode, device type 2 and the rest.
     */
    public static int getToolbarHeightRes(VToolbar vToolbar, boolean editMode) {
        Context context = vToolbar.getContext();
        float romVersion = vToolbar.getRomVersion();
        int toolBarHeightCustomType = vToolbar.getToolBarHeightCustomType();
        int customRes;
        // Only 84, 60, 56, 49, 45 and 44 have resources. Any other custom type leaves -1, which is
        // then handed to u_2.v.
        if (toolBarHeightCustomType == 84) {
            customRes = OptionDialog.r;
        } else if (toolBarHeightCustomType == 60) {
            customRes = OptionDialog.z;
        } else if (toolBarHeightCustomType == 56) {
            customRes = OptionDialog.y;
        } else if (toolBarHeightCustomType == 49) {
            customRes = OptionDialog.x;
        } else if (toolBarHeightCustomType == 45) {
            customRes = OptionDialog.w;
        } else if (toolBarHeightCustomType == 44) {
            customRes = OptionDialog.v;
        } else {
            customRes = -1;
        }
        if (u_2.v(customRes)) {
            return customRes;
        }
        // Like the other branches, this returns the id itself rather than a u_2.h result; under
        // v_2.d(), editMode plays no part.
        if (v_2.d()) {
            return romVersion >= 7.0f ? OptionDialog.B : OptionDialog.A;
        }
        if (editMode) {
            return v_2.g(context) ? OptionDialog.s : OptionDialog.x0;
        }
        if (vToolbar.getResponsiveState().b == 2) {
            return OptionDialog.I1;
        }
        // k_2.k beats every rom version but not edit mode or device type 2, which are tested
        // first.
        if (k_2.k(vToolbar.getContext())) {
            return OptionDialog.u2;
        }
        int heightRes;
        if (v_2.g(context)) {
            heightRes = OptionDialog.s;
        } else {
            double version = romVersion;
            // romVersion is a float, so it is widened to double before these comparisons. Versions
            // from 11 up to below 12 are the only ones where the heading level picks the height.
            heightRes = version >= 13.0 ? OptionDialog.r
                    : version >= 12.0 ? OptionDialog.q
                    : version >= 11.0 ? vToolbar.getHeadingLevel() == 1 ? OptionDialog.o : OptionDialog.p
                    : version >= 9.0 ? OptionDialog.u : OptionDialog.t;
        }
        // For example, 11.5 at heading level 1 gives o, 12.3 gives q and 8.0 gives t; v_2.g
        // overrides the version entirely with s.
        return heightRes;
    }

    public static void detachFromParent(View view) {
        if (view == null) {
            return;
        }
        ViewParent parent = view.getParent();
        // removeView exists only on ViewGroup, so a view with no parent, or with a parent of any
        // other ViewParent type, is left as it is.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ((ViewGroup) parent).removeView(view);
    }

    /**
     * Replaces any delegate already set on the view. Only the accessibility node changes; touch
     * clicks still reach the view.
     */
    public static void disableAccessibilityClick(View view) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override // android.view.View.AccessibilityDelegate
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                // The default node is built first, so text, description and the other fields stay
                // filled in and only the click parts are taken away.
                super.onInitializeAccessibilityNodeInfo(host, info);
                // Clearing the flags alone still leaves the click actions listed, so the actions
                // are also removed.
                info.setClickable(false);
                info.setLongClickable(false);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
            }
        });
    }
}
