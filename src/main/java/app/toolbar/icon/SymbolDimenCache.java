/*
 * Maps icon keys to dimension values that vary with font size, through one process-wide singleton.
 * The constructor seeds entries at sizes 14 and 13.5. The first getDimen call runs
 * registerDefaultEntries, which adds entries for three keys at the current size when that size is
 * at most 13.5. getDimen then chooses among entries whose key or stored value equals the query:
 * the one with the exact font size, or else the one with the largest font size.
 */
package app.toolbar.icon;

import android.content.Context;

import com.torviria.core.utils.n_2;
import com.torviria.core.utils.u_2;

import java.util.Iterator;

public class SymbolDimenCache extends DimenCache implements IconSizeSource {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    public volatile static SymbolDimenCache instance;
    /**
     * Read and written only on the singleton; nothing sets it back to false.
     */
    public boolean initialized = false;

    public static SymbolDimenCache getInstance() {
        if (instance == null) {
            synchronized (SymbolDimenCache.class) {
                if (instance == null) {
                    instance = new SymbolDimenCache();
                }
            }
        }
        return instance;
    }


    public SymbolDimenCache() {
        // Keys 3907 and 3857 share the back value at size 14, keys 3909 and 3859 the big-arrow
        // value, and keys 3908 and 3874 the small-arrow value.
        int dimenPxVBackPressedIcon = ExpandAdapter.backPressedIcon;
        int dimenPxVLeftArrowBigIcon = ExpandAdapter.leftArrowBigIcon;
        int dimenPxVLeftArrowSmallIcon = ExpandAdapter.leftArrowSmallIcon;
        putEntry(3907, 14f, dimenPxVBackPressedIcon);
        putEntry(3909, 14f, dimenPxVLeftArrowBigIcon);
        putEntry(3908, 14f, dimenPxVLeftArrowSmallIcon);
        putEntry(3857, 14f, dimenPxVBackPressedIcon);
        putEntry(3859, 14f, dimenPxVLeftArrowBigIcon);
        putEntry(3874, 14f, dimenPxVLeftArrowSmallIcon);
        //有资源文件的图标
        putEntry(3856, 13.5f, ExpandAdapter.audioReopenIcon);
        putEntry(3858, 13.5f, ExpandAdapter.breadcrumbCheckMarkIcon);
        putEntry(3860, 13.5f, ExpandAdapter.breadcrumbFileIcon);
        putEntry(3861, 13.5f, ExpandAdapter.bulletinMessageSettingIcon);
        putEntry(3862, 13.5f, ExpandAdapter.buttonCheckIcon);
        putEntry(3863, 13.5f, ExpandAdapter.buttonContentSearchIcon);
        putEntry(3864, 13.5f, ExpandAdapter.buttonFileAddIcon);
        putEntry(3865, 13.5f, ExpandAdapter.buttonFileIcon);
        putEntry(3866, 13.5f, ExpandAdapter.buttonFolderAddIcon);
        putEntry(3867, 13.5f, ExpandAdapter.buttonPlayIcon);
        putEntry(3868, 13.5f, ExpandAdapter.closeIcon);
        putEntry(3869, 13.5f, ExpandAdapter.crossIcon);
        putEntry(3870, 13.5f, ExpandAdapter.deleteIcon);
        putEntry(3871, 13.5f, ExpandAdapter.dontIcon);
        putEntry(3872, 13.5f, ExpandAdapter.dragIcon);
        putEntry(3873, 13.5f, ExpandAdapter.exportIcon);
        putEntry(3875, 13.5f, ExpandAdapter.favouriteNoIcon);
        putEntry(3876, 13.5f, ExpandAdapter.findGoodIcon);
        putEntry(3877, 13.5f, ExpandAdapter.fullScreenIcon);
        putEntry(3878, 13.5f, ExpandAdapter.homeIcon);
        putEntry(3879, 13.5f, ExpandAdapter.icon3dIcon);
        putEntry(3880, 13.5f, ExpandAdapter.imageShareIcon);
        putEntry(3881, 13.5f, ExpandAdapter.indiffContentCheckboxIcon);
        putEntry(3884, 13.5f, ExpandAdapter.indiffContentCheckboxSelectIcon);
        putEntry(3885, 13.5f, ExpandAdapter.indiffSortMenuIcon);
        putEntry(3886, 13.5f, ExpandAdapter.indigoIcon);
        putEntry(3887, 13.5f, ExpandAdapter.indigoMeetingIcon);
        putEntry(3888, 13.5f, ExpandAdapter.indigoTestIcon);
        putEntry(3889, 13.5f, ExpandAdapter.indigoTestSecondIcon);
        putEntry(3890, 13.5f, ExpandAdapter.indigoTestThirdIcon);
        putEntry(3891, 13.5f, ExpandAdapter.indigoTestFourthIcon);
        putEntry(3892, 13.5f, ExpandAdapter.manageIcon);
        putEntry(3893, 13.5f, ExpandAdapter.messageProcessingIcon);
        putEntry(3894, 13.5f, ExpandAdapter.moreIcon);
        putEntry(3895, 13.5f, ExpandAdapter.noFoundIcon);
        putEntry(3896, 13.5f, ExpandAdapter.playFullScreenIcon);
        putEntry(3897, 13.5f, ExpandAdapter.readinessIcon);
        putEntry(3898, 13.5f, ExpandAdapter.replyAllIcon);
        putEntry(3899, 13.5f, ExpandAdapter.saveIcon);
        putEntry(3900, 13.5f, ExpandAdapter.shareIcon);
        putEntry(3901, 13.5f, ExpandAdapter.smartIcon);
        putEntry(3902, 13.5f, ExpandAdapter.smoothIcon);
        putEntry(3903, 13.5f, ExpandAdapter.sortIcon);
        putEntry(3904, 13.5f, ExpandAdapter.tagIcon);
        putEntry(3905, 13.5f, ExpandAdapter.upAndDownIcon);
        putEntry(3906, 13.5f, ExpandAdapter.withdrawIcon);
        putEntry(3910, 13.5f, ExpandAdapter.selectAllIcon);
        putEntry(3913, 13.5f, ExpandAdapter.integrationIcon);
        //无资源文件的图标
        putEntry(3882, 13.5f, 0);
        putEntry(3883, 13.5f, 0);
        putEntry(3920, 13.5f, 0);
        putEntry(3921, 13.5f, 0);
        putEntry(3922, 13.5f, 0);
        putEntry(3911, 13.5f, 0);
        putEntry(3912, 13.5f, 0);
    }

    // Runs once; for small font sizes the system "vivo" drawables replace the back/arrow icons when present
    public final synchronized void registerDefaultEntries(Context context, float ldrsModeFontSize) {
        // The flag is set before the size check. If the first call passes a size above 13.5, these
        // entries are never added, even when a later call passes a smaller size.
        if (SymbolDimenCache.getInstance().initialized) {
            return;
        }
        SymbolDimenCache.getInstance().initialized = true;
        if (ldrsModeFontSize > 13.5f) {
            return;
        }
        // Each id comes from n_2.d by resource name. Where u_2.v returns false for it, the
        // ExpandAdapter value is used instead.
        int id1 = n_2.d(context, "vigour_btn_title_create_center_internet_light", "drawable", "vivo");
        int id2 = n_2.d(context, "vigour_btn_title_back_center_internet_light", "drawable", "vivo");
        int id3 = n_2.d(context, "vigour_btn_title_new_center_internet_light", "drawable", "vivo");
        int dimenPxVBackPressedIcon = !u_2.v(id1) ? ExpandAdapter.backPressedIcon : id1;
        int dimenPxVLeftArrowBigIcon = !u_2.v(id2) ? ExpandAdapter.leftArrowBigIcon : id2;
        int dimenPxVLeftArrowSmallIcon = !u_2.v(id3) ? ExpandAdapter.leftArrowSmallIcon : id3;
        SymbolDimenCache.getInstance().putEntry(3907, ldrsModeFontSize, dimenPxVBackPressedIcon);
        SymbolDimenCache.getInstance().putEntry(3909, ldrsModeFontSize, dimenPxVLeftArrowBigIcon);
        SymbolDimenCache.getInstance().putEntry(3908, ldrsModeFontSize, dimenPxVLeftArrowSmallIcon);
    }

    /**
     * registerDefaultEntries is called every time but does its work only once. Example:
     * getDimen(3868, ctx, 14f) finds only the 13.5 entry, so there is no exact match and that
     * entry's closeIcon value is returned. getDimen(3907, ctx, 13.5f), before any size-13.5 entry
     * exists, falls back to the size-14 entry. A key with no entry gives 0.
     */
    public int getDimen(int unicode, Context context, float ldrsMode) {
        registerDefaultEntries(context, ldrsMode);
        DimenEntry exactMatch = null;
        DimenEntry nextLargerMatch = null;
        // Prefer an entry with the exact font size, otherwise the one with the largest font size
        Iterator<DimenEntry> iterator = dimenCache.values().iterator();
        while (iterator.hasNext()) {
            DimenEntry entry = iterator.next();
            // A query also matches an entry whose stored value equals it, not only an entry whose
            // key does.
            if (unicode == entry.getUnicode() || unicode == entry.getDimenRes()) {
                if (entry.getFontSize() == ldrsMode) {
                    exactMatch = entry;
                    break;
                }
                // The fallback keeps the largest size, not the next larger one. Ties go to the
                // entry met later in HashMap order.
                if (nextLargerMatch == null || entry.getFontSize() >= nextLargerMatch.getFontSize()) {
                    nextLargerMatch = entry;
                }
            }
        }
        if (exactMatch != null) {
            return exactMatch.getDimenRes();
        } else if (nextLargerMatch != null) {
            return nextLargerMatch.getDimenRes();
        } else {
            return 0;
        }
    }
}
