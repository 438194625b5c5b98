/*
 * Builds, once per process through getInstance, the table that maps toolbar icon resource ids to
 * glyph info. The constructor registers each icon with color ICON_G2 and type VTOOLBAR_ICON_SLIDE,
 * using the glyph codes inherited from BaseSymbolIcons and the resource ids from ExpandAdapter.
 * findIconInfoByResId then serves the lookups made by BaseSymbolIcons.loadSymbolDrawable. The
 * table is filled only in the constructor, so the set of icons stays fixed unless putIconInfo is
 * called on the singleton later.
 */
package app.toolbar.icon;

import symbolstyle.SymbolColor;
import symbolstyle.SymbolType;

/**
 * Inherits the glyph fields, the map and the drawable methods. getSymbolDrawable and findIconInfo
 * still go through this class's singleton, whichever instance they are called on.
 */
public class SymbolIconRegistry extends BaseSymbolIcons {

    /**
     * volatile lets the double-checked locking in getInstance hand out a fully constructed
     * registry.
     */
    public volatile static SymbolIconRegistry instance;

    /**
     * The inherited glyph fields are already set here, because a superclass's field initializers
     * run before a subclass constructor body. An icon registered twice with the same code, color,
     * type and id keeps one entry, carrying the later mirror flag.
     */
    public SymbolIconRegistry() {
        // putIconInfo leaves autoMirror false, so icons registered this way reach the loader with
        // setAutoMirror(false).
        putIconInfo(backPressedUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.backPressedIcon);
        // Passing true makes loadSymbolDrawable call setAutoMirror(true) for this icon.
        putIconInfoAutoMirror(leftArrowBigUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.leftArrowBigIcon, true);
        putIconInfoAutoMirror(leftArrowSmallUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.leftArrowSmallIcon, true);
        putIconInfoAutoMirror(audioReopenUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.audioReopenIcon, true);
        putIconInfo(breadcrumbCheckMarkUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.breadcrumbCheckMarkIcon);
        putIconInfo(breadcrumbFileUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.breadcrumbFileIcon);
        putIconInfoAutoMirror(bulletinMessageSettingUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.bulletinMessageSettingIcon, true);
        putIconInfo(buttonCheckUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonCheckIcon);
        putIconInfoAutoMirror(buttonContentSearchUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonContentSearchIcon, true);
        putIconInfoAutoMirror(buttonFileAddUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonFileAddIcon, true);
        putIconInfo(buttonFileUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonFileIcon);
        putIconInfoAutoMirror(buttonFolderAddUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonFolderAddIcon, true);
        putIconInfoAutoMirror(buttonPlayUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.buttonPlayIcon, true);
        putIconInfoAutoMirror(closeUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.closeIcon, true);
        putIconInfoAutoMirror(crossUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.crossIcon, true);
        putIconInfoAutoMirror(deleteUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.deleteIcon, true);
        putIconInfoAutoMirror(dontUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.dontIcon, true);
        putIconInfoAutoMirror(dragUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.dragIcon, true);
        putIconInfo(exportUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.exportIcon);
        putIconInfo(favouriteNoUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.favouriteNoIcon);
        putIconInfo(findGoodUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.findGoodIcon);
        putIconInfoAutoMirror(fullScreenUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.fullScreenIcon, true);
        putIconInfo(homeUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.homeIcon);
        putIconInfo(icon3dUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.icon3dIcon);
        putIconInfoAutoMirror(imageShareUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.imageShareIcon, true);
        putIconInfoAutoMirror(indiffContentCheckboxUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indiffContentCheckboxIcon, true);
        putIconInfoAutoMirror(indiffContentCheckboxSelectUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indiffContentCheckboxSelectIcon, true);
        putIconInfoAutoMirror(indiffSortMenuUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indiffSortMenuIcon, true);
        putIconInfoAutoMirror(indigoUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoIcon, true);
        putIconInfoAutoMirror(indigoMeetingUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoMeetingIcon, true);
        putIconInfoAutoMirror(indigoTestUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoTestIcon, true);
        putIconInfoAutoMirror(indigoTestSecondUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoTestSecondIcon, true);
        putIconInfoAutoMirror(indigoTestThirdUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoTestThirdIcon, true);
        putIconInfoAutoMirror(indigoTestFourthUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.indigoTestFourthIcon, true);
        putIconInfo(manageUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.manageIcon);
        putIconInfo(messageProcessingUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.messageProcessingIcon);
        putIconInfoAutoMirror(moreUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.moreIcon, true);
        putIconInfoAutoMirror(noFoundUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.noFoundIcon, true);
        putIconInfoAutoMirror(playFullScreenUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.playFullScreenIcon, true);
        putIconInfo(readinessUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.readinessIcon);
        putIconInfo(replyAllUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.replyAllIcon);
        putIconInfoAutoMirror(saveUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.saveIcon, true);
        putIconInfoAutoMirror(shareUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.shareIcon, true);
        putIconInfoAutoMirror(smartUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.smartIcon, true);
        putIconInfoAutoMirror(smoothUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.smoothIcon, true);
        putIconInfoAutoMirror(sortUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.sortIcon, true);
        putIconInfoAutoMirror(tagUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.tagIcon, true);
        putIconInfoAutoMirror(upAndDownUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.upAndDownIcon, true);
        putIconInfoAutoMirror(withdrawUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.withdrawIcon, true);

        putIconInfoAutoMirror(selectAllUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.selectAllIcon, true);
        putIconInfo(integrationUnicode, SymbolColor.ICON_G2, SymbolType.VTOOLBAR_ICON_SLIDE, ExpandAdapter.integrationIcon);
    }

    /**
     * The first check, made outside the lock, keeps later calls lock-free. The second check inside
     * the lock stops two threads that both saw null from building two registries. The first call
     * pays for the whole constructor.
     */
    public static SymbolIconRegistry getInstance() {
        if (instance == null) {
            synchronized (SymbolIconRegistry.class) {
                if (instance == null) {
                    instance = new SymbolIconRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * Scans every value one by one, because the map is keyed by the whole info rather than by
     * resource id. If several entries share an id, the first one met in HashMap's unspecified
     * order is returned. If none matches, the result is null, which makes loadSymbolDrawable
     * return null.
     */
    public SymbolIconInfo findIconInfoByResId(int iconResId) {
        for (SymbolIconInfo value : iconInfoMap.values()) {
            if (iconResId == value.getIconResId()) {
                return value;
            }
        }
        return null;
    }

}
