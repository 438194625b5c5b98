/*
 * Builds string fields for wallpaper statistics reports from ResItem data and a few process-wide
 * static flags. enableClickStats, enableSlideStats, markStatusOn and markStatusOff set state that
 * buildStats copies into each map, so the reported values depend on which setter ran last. Ids
 * take the form category&resId, with behaviortype inserted for category 13, and lists of ids are
 * joined with '#'.
 */
package app.wallpaper.ui;

import app.imagecache.VCodeReport;

import com.vivo.moodcube.ui.welravex.wallpaper.bean.CurThemeInfoRes;
import com.vivo.moodcube.ui.welravex.wallpaper.bean.ResItem;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

public abstract class WallpaperStats {

    /**
     * The two setters keep clickFlag and slideFlag mutually exclusive; both start false.
     */
    public static boolean clickFlag = false;
    public static boolean slideFlag = false;
    public static String status = "0";

    public static void enableClickStats() {
        clickFlag = true;
        slideFlag = false;
    }

    public static void enableSlideStats() {
        slideFlag = true;
        clickFlag = false;
    }

    public static void markStatusOn() {
        status = "1";
    }

    public static void markStatusOff() {
        status = "0";
    }

    /**
     * Maps style "1" or "3" to "2" and "2" to "1"; any other style gives null.
     */
    public static String invertStyle(CurThemeInfoRes curTheme) {
        if (curTheme == null) {
            return null;
        }
        String style = curTheme.getStyle();
        switch (style) {
            case "1":
            case "3":
                return "2";
            case "2":
                return "1";
            default:
                return null;
        }
    }

    public static String itemStatus(ResItem item) {
        if (item == null) {
            return null;
        }
        // Any category other than 105 maps to "2".
        return item.category != 105 ? "2" : "1";
    }

    public static String wallpaperId(ResItem item) {
        if (item == null) {
            return null;
        }
        // Example: category 13, behaviortype 4 and resId 55 give "13&4&55", while category 2 with
        // resId 55 gives "2&55".
        if (item.category == 13) {
            return item.category + "&" + item.behaviortype + "&" + item.resId;
        }
        return item.category + "&" + item.resId;
    }

    /**
     * HashSet iteration order is unspecified, so the order inside the joined string can vary; an
     * empty set gives an empty string.
     */
    public static String joinIds(HashSet ids) {
        StringBuilder sb = new StringBuilder();
        Iterator it = ids.iterator();
        while (it.hasNext()) {
            String id = (String) it.next();
            sb.append(id).append("#");
        }
        int len = sb.length();
        if (len > 0) {
            sb.deleteCharAt(len - 1);
        }
        return sb.toString();
    }

    /**
     * Returns null for any category other than 2, 9 or 13. isClick true reports click as true and
     * slide as false; otherwise the static flags are used.
     */
    public static HashMap buildStats(ResItem item, boolean isClick, boolean isBack) {
        HashMap stats = new HashMap();
        String wpType = itemCategoryCode(item);
        if (wpType == null) {
            return null;
        }
        stats.put("wallpap_st", wpType);
        stats.put("status", status);
        stats.put("is_back", VCodeReport.boolToFlag(isBack));
        if (isClick) {
            stats.put("click", VCodeReport.boolToFlag(true));
            stats.put("slide", VCodeReport.boolToFlag(false));
        } else {
            stats.put("click", VCodeReport.boolToFlag(clickFlag));
            stats.put("slide", VCodeReport.boolToFlag(slideFlag));
        }
        stats.put("wallpap_id", wallpaperId(item));
        return stats;
    }

    public static String itemCategoryCode(ResItem item) {
        if (item == null) {
            return null;
        }
        switch (item.category) {
            case 2:
                return "1";
            case 9:
                return "2";
            case 13:
                return "3";
            default:
                return null;
        }
    }

    /**
     * Same mapping as itemCategoryCode, taking a raw category number instead of an item.
     */
    public static String categoryCodeOf(int category) {
        switch (category) {
            case 2:
                return "1";
            case 9:
                return "2";
            case 13:
                return "3";
            default:
                return null;
        }
    }

    /**
     * Null items are skipped, and a call with no non-null items returns null rather than an empty
     * string; for example ("a", null, "b") gives "a#b".
     */
    public static String joinNonNull(String... items) {
        StringBuilder sb = new StringBuilder();
        for (String item : items) {
            if (item != null) {
                sb.append(item).append("#");
            }
        }
        int len = sb.length();
        if (len > 0) {
            sb.deleteCharAt(len - 1);
            return sb.toString();
        }
        return null;
    }
}
