/*
 * Turns an icon resource id into a font-glyph drawable when the device and the symbol loader allow
 * it, and otherwise into a resource drawable. Subclasses fill iconInfoMap through putIconInfo or
 * putIconInfoAutoMirror. loadSymbolDrawable finds a resource id's entry through the
 * SymbolIconRegistry singleton and feeds its glyph, color, type and mirror flag to a
 * SymbolIconLoader builder. getSymbolDrawable wraps that call and checks the result's class name
 * before it picks the fallback.
 */
package app.toolbar.icon;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.n_2;
import com.torviria.core.utils.u_2;
import com.torviria.core.utils.v_2;

import java.util.HashMap;
import java.util.Map;

import symbolfont.SymbolIconLoader;
import symbolstyle.SymbolColor;
import symbolstyle.SymbolType;

public abstract class BaseSymbolIcons {

    /**
     * Glyph codes that reach the loader's setUnicode through SymbolIconInfo. The int is copied
     * into the info when it is registered, so changing a field afterwards does not alter an icon
     * that is already stored.
     */
    public int audioReopenUnicode = 1060957;
    public int backPressedUnicode = 1060928;
    public int breadcrumbCheckMarkUnicode = 1060954;
    public int leftArrowBigUnicode = 1073247;
    public int breadcrumbFileUnicode = 1060934;
    public int bulletinMessageSettingUnicode = 1060881;
    public int buttonCheckUnicode = 1060941;
    public int buttonContentSearchUnicode = 1060948;
    public int buttonFileAddUnicode = 1061430;
    public int buttonFileUnicode = 1060952;
    public int buttonFolderAddUnicode = 1060953;
    public int buttonPlayUnicode = 1060939;
    public int closeUnicode = 1060956;
    public int crossUnicode = 1060931;
    public int deleteUnicode = 1060932;
    public int dontUnicode = 1060927;
    public int dragUnicode = 1060951;

    public int exportUnicode = 1060873;
    public int leftArrowSmallUnicode = 1060930;
    public int favouriteNoUnicode = 1060960;
    public int findGoodUnicode = 1060946;
    public int fullScreenUnicode = 1060935;
    public int homeUnicode = 1060929;
    public int icon3dUnicode = 1060949;
    public int imageShareUnicode = 1060942;
    public int indiffContentCheckboxUnicode = 1060961;
    public int indiffContentCheckboxSelectUnicode = 1061117;
    public int indiffSortMenuUnicode = 1060958;
    public int indigoUnicode = 1060969;
    public int indigoMeetingUnicode = 1060968;
    public int indigoTestUnicode = 1060974;
    public int indigoTestSecondUnicode = 1060964;
    public int indigoTestThirdUnicode = 1060933;
    public int indigoTestFourthUnicode = 1060955;
    public int manageUnicode = 1060972;
    public int messageProcessingUnicode = 1060973;
    public int moreUnicode = 1060970;
    public int noFoundUnicode = 1060962;
    public int playFullScreenUnicode = 1060967;
    public int readinessUnicode = 1060944;

    public int replyAllUnicode = 1060943;
    public int saveUnicode = 1060963;
    public int shareUnicode = 1061236;
    public int smartUnicode = 1060950;
    public int smoothUnicode = 1061510;
    public int sortUnicode = 1060940;
    public int tagUnicode = 1060965;
    public int upAndDownUnicode = 1060947;
    public int withdrawUnicode = 1060945;
    public int secondBackPressedUnicode = 1060928;

    public int secondLeftArrowSmallUnicode = 1060930;
    public int selectAllUnicode = 1060975;
    public int integrationUnicode = 1060978;

    /**
     * Each entry's key and value are the same SymbolIconInfo. Equality ignores autoMirror, so
     * re-registering an icon that differs only in that flag replaces the value but keeps the first
     * key.
     */
    public final Map<SymbolIconInfo, SymbolIconInfo> iconInfoMap = new HashMap<>();

    /**
     * Matches on the text of the class name, so any class whose qualified name contains
     * FontSymbolDrawable passes, whatever its package. Null yields false.
     */
    public static boolean isFontSymbolDrawable(Object drawable) {
        if (drawable == null) {
            return false;
        }
        return drawable.getClass().getName().contains("FontSymbolDrawable");
    }


    /**
     * A drawable is built only when u_2.v(iconResId) returns true. The registry singleton is asked
     * first, not this instance. Any result that is not a font symbol drawable, null included,
     * falls back to u_2.k with the mirror flag.
     */
    public Drawable getSymbolDrawable(Context context, int iconResId, boolean mirror) {
        if (u_2.v(iconResId)) {
            final Drawable drawable = SymbolIconRegistry.getInstance().loadSymbolDrawable(context, iconResId);
            if (isFontSymbolDrawable(drawable)) {
                return drawable;
            }
            return u_2.k(context, iconResId, mirror);
        }
        return null;
    }

    public Drawable loadSymbolDrawable(Context context, int iconResId) {
        Drawable drawable = null;
        // A null context or a negative id returns null before any device check runs.
        if (context == null || iconResId < 0) {
            return null;
        }
        // All three conditions must hold: v_2.g true, n_2.f false and a loader version above 1. If
        // any fails, the method returns null and getSymbolDrawable takes its fallback.
        boolean isSupportSymbol = v_2.g(context)
                && !n_2.f(context)
                && SymbolIconLoader.getVersion() > 1;
        if (!isSupportSymbol) {
            return null;
        }
        final SymbolIconInfo iconInfo = findIconInfo(iconResId);
        if (iconInfo != null) {
            // The style is 3 when v_2.l() is true and 4 otherwise. A result that is not a
            // Drawable, null included, leaves the method returning null.
            Object object = SymbolIconLoader.getInstance().createDrawable(context, new SymbolIconLoader.Builder()
                    .setAutoMirror(iconInfo.isAutoMirror())
                    .setUnicode(iconInfo.getUnicode())
                    .setType(iconInfo.getType())
                    .setColor(iconInfo.getColorRes())
                    .setEnabled(true)
                    .setStyle(v_2.l() ? 3 : 4)
                    .setIconResId(iconResId));
            if (object instanceof Drawable) {
                drawable = (Drawable) object;
            }
        }
        return drawable;
    }

    /**
     * Always searches the singleton's map, even when it is called on another instance.
     */
    public final SymbolIconInfo findIconInfo(final int iconResId) {
        return SymbolIconRegistry.getInstance().findIconInfoByResId(iconResId);
    }

    /**
     * Like Map.put, returns the value stored earlier under an equal info, or null if there was
     * none. Registrations on one instance are serialized.
     */
    public synchronized SymbolIconInfo putIconInfo(int unicode, SymbolColor color, SymbolType type, int iconResId) {
        SymbolIconInfo info = new SymbolIconInfo(unicode, color, type, iconResId);
        return iconInfoMap.put(info, info);
    }

    public synchronized SymbolIconInfo putIconInfoAutoMirror(int unicode, SymbolColor color, SymbolType type, int iconResId, boolean isAutoMirror) {
        SymbolIconInfo info = new SymbolIconInfo(unicode, color, type, iconResId, isAutoMirror);
        return iconInfoMap.put(info, info);
    }
}
