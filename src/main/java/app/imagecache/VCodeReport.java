/*
 * Builds analytics events as string maps and hands them to a single sender. Each report method
 * fills a HashMap with keys and flag strings taken from its arguments or from the current theme,
 * wallpaper, icon and settings state, then calls sendEvent with a fixed event id. sendEvent drops
 * the event when user experience reporting is off or the id is empty, adds a random uuid, and
 * forwards the event with the current time and the module id. The isFirst helpers limit reports to
 * once a day by storing a month_day key through PrefsHelper.
 */
package app.imagecache;

import android.content.ContentResolver;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.moodcube.MoodCubeApplication;
import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.IconStyleDeformPanel;
import com.vivo.vcode.transbaseproxy.EventTransferProxy;

import app.deform.CommonElementsPresenter;
import app.valrilor.WallpaperValriLorManager;
import app.pelsalia.environment.EnvironmentManager;
import app.theme.ThemeUtils;
import pelsalia.ipc.WindowViewHelper;
import ui.nightmode.NightModeHelper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

public abstract class VCodeReport {

    /**
     * Read once when the class initializes, so the application context must exist before any
     * method here is first used.
     */
    public static final String moduleId = MoodCubeApplication.getAppContext().getString(R.string.vcode_module_id);

    /**
     * 通用事件上报接口
     */
    public static void reportCustomEvent(HashMap hashMap) {
        // A null map is dropped here, whereas sendEvent would send an empty map carrying only a
        // uuid.
        if (hashMap != null) {
            sendEvent("A674|10003", hashMap);
        }
    }

    /**
     * 壁纸按钮点击上报
     */
    public static void reportWallpaperButton(boolean wallpaperEnable) {
        HashMap map = new HashMap();
        map.put("btn_name", wallpaperEnable ? "1" : "2");
        sendEvent("A674|10008", map);
    }

    /**
     * 壁纸类型上报
     */
    public static void reportWallpaperType(boolean pelsaLiaWallpaperEnable) {
        HashMap map = new HashMap();
        map.put("wallpap_tp", pelsaLiaWallpaperEnable ? "1" : "2");
        sendEvent("A674|10005", map);
    }

    /**
     * 上报壁纸样式信息
     */
    public static void reportWallpaperStyle(String styleName ,String  styleId) {
        HashMap map = new HashMap();
        // The id comes first: styleId "7" and styleName "Aurora" give "7#Aurora".
        String wallpaper_style = styleId  + "#" + styleName;
        map.put("wallpaper_style",wallpaper_style);
        sendEvent("A674|10022", map);
    }

    /**
     * 应用壁纸上报
     */
    public static void reportWallpaperApply(String wallpaperId ,boolean isReset,String  wallpaperType) {
        HashMap map = new HashMap();
        map.put("wallpap_id", wallpaperId);
        // A reset is reported as "0" and an apply as "1", the reverse of boolToFlag.
        map.put("status", isReset ? "0" : "1");
        map.put("wallpap_st", wallpaperType);
        sendEvent("A674|10006", map);
    }

    /**
     * 点击上报
     */
    public static void reportClick(String help) {
        HashMap hashMap = new HashMap();
        hashMap.put("click", help);
        sendEvent("A674|10023", hashMap);
    }

    /**
     *   false -> 0
     *   true -> 1
     */
    public static String boolToFlag(boolean result) {
        return result ? "1" : "0";
    }

    /**
     *  0 -> 1
     *  其他 -> 2
     */
    public static String intToFlag(int length) {
        // Only zero maps to "1"; any other value, including a negative one, maps to "2".
        return length == 0 ? "1" : "2";
    }

    /**
     *  获取当前月日
     */
    public static String currentDateKey() {
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, hence the +1, so March 9 yields "3_9".
        return (month + 1) + "_" + day;
    }

    /**
     * 每天只上报一次：当天首次调用时记录日期并返回 true
     */
    public static boolean isFirstDailyReport() {
        // Returns false when the stored date equals today's key. Otherwise it stores today's key
        // and returns true, so only the first call of a day gets true.
        if (PrefsHelper.getLastReportDate() != null && currentDateKey().equals(PrefsHelper.getLastReportDate())) {
            return false;
        }
        PrefsHelper.setLastReportDate(currentDateKey());
        return true;
    }

    /**
     * 每天只上报一次：当天首次调用时记录日期并返回 true
     */
    public static boolean isFirstReportOfSecondKey() {
        // Same once-a-day check as isFirstDailyReport, but with its own stored date so each gate
        // tracks its day separately.
        if (PrefsHelper.getLastReportDateOfficial() != null && currentDateKey().equals(PrefsHelper.getLastReportDateOfficial())) {
            return false;
        }
        PrefsHelper.setLastReportDateOfficial(currentDateKey());
        return true;
    }

    /**
     * 每天只上报一次：当天首次调用时记录日期并返回 true
     */
    public static boolean isFirstReportOfThirdKey() {
        // A third independent once-a-day gate, backed by its own stored date.
        if (PrefsHelper.getLastReportDateWallpaper() != null && currentDateKey().equals(PrefsHelper.getLastReportDateWallpaper())) {
            return false;
        }
        PrefsHelper.setLastReportDateWallpaper(currentDateKey());
        return true;
    }

    /**
     *  上报封装
     */
    public static void sendEvent(String eventId, HashMap hashMap) {
        // The user experience switch is checked first, so when reporting is disabled nothing is
        // sent whatever the other arguments are.
        if(!EnvironmentManager.getInstance().isUserExperienceEnabled()){
            PelsaLiaLog.debug("VCodeDataReport", "UserExperience is not Support");
            return;
        }
        if (TextUtils.isEmpty(eventId)) {
            PelsaLiaLog.debug("VCodeDataReport", "report with empty event id");
            return;
        }
        if (hashMap == null) {
            hashMap = new HashMap();
        }
        // A fresh uuid is written into the caller's own map, overwriting any existing "uuid" key.
        hashMap.put("uuid", UUID.randomUUID().toString());
        // The event time is taken here at send time, not when the caller built the map.
        EventTransferProxy.singleEvent(moduleId, eventId, System.currentTimeMillis(), 0, hashMap);
        PelsaLiaLog.debug("VCodeDataReport", "report " + eventId + ", params:"+ hashMap);
    }

    /**
     * 壁纸选择上报
     */
    public static void reportWallpaperSelect (String wallpaperType, String wallpaperId) {

        HashMap map = new HashMap();
        map.put("wallpap_st", wallpaperType);
        map.put("wallpap_id", wallpaperId);
        sendEvent("A674|10009", map);
    }

    /**
     * 颜色、开关状态与圆角上报
     */
    public static void reportColorSwitch (String color ,String swSt ,String fillet) {
        HashMap map = new HashMap();
        map.put("color", color);
        map.put("sw_st", swSt);
        map.put("fillet", fillet);
        sendEvent("A674|10015", map);
    }

    /**
     * 带 tab_type 的颜色、开关状态与圆角上报
     */
    public static void reportColorSwitchWithTab (String color,String swSt ,String fillet ,String tabType){
        HashMap map = new HashMap();
        // Uses the same event id as reportColorSwitch, with tab_type added.
        map.put("tab_type", tabType);
        map.put("color", color);
        map.put("sw_st", swSt);
        map.put("fillet", fillet);
        sendEvent("A674|10015", map);
    }

    /**
     * tab曝光上报
     */
    public static void reportTabExposure() {
        boolean isOsDefaultTab = ThemeUtils.isOriginOsTheme();
        boolean isNightModeTab = NightModeHelper.queryNightMode();

        String exposureStatus = "3";
        String tabType = "2";
        boolean isDarkSystemMode = false;
        String systemMode;
        // systemMode is "2" for night mode, "3" for a non-default theme and "1" otherwise; only in
        // that last case is a dark wallpaper recorded.
        if (isNightModeTab) {
            systemMode = "2";
        } else if (!isOsDefaultTab) {
            systemMode = "3";
        } else {
            if (Utilities.isWallpaperDark()) {
                isDarkSystemMode = true;
            }
            systemMode = "1";
        }

        int wallpaperColorMode = WallpaperValriLorManager.getSystemColorMode(); //0:跟随系统 1：跟随壁纸 2: 自定义
        // Without blur support, tab_type is empty and exposure is systemMode. With blur support,
        // color modes 0 and 2 report systemMode with tab_type "1". Other modes keep tab_type "2"
        // and report systemMode, unless a dark wallpaper was recorded, which keeps "3". Example:
        // blur supported, mode 1, default theme and dark wallpaper give exposure "3" and tab_type
        // "2".
        if (Utilities.isSupportWallpaperBlur()) { //是否支持壁纸模糊
            if (wallpaperColorMode == 0 || wallpaperColorMode == 2 ) {
                exposureStatus = systemMode;
                tabType = "1";
            } else if (!isDarkSystemMode) {
                exposureStatus = systemMode;
            }
        }else {
            tabType = "";
            exposureStatus = systemMode;
        }

        HashMap map = new HashMap();
        map.put("exposure", exposureStatus);
        map.put("tab_type", tabType);
        sendEvent("A674|10014", map);
    }

    /**
     * 存储占用量上报
     */
    public static void reportStorageUsage (String curUsage ,String threshold ,String type){
        HashMap map = new HashMap();
        map.put("cur_usage",curUsage);
        map.put("threshold", threshold);
        map.put("type", type);
        sendEvent("A674|10035", map);

    }

    /**
     *  上报形态设置
     */
    public static void reportIconStyle(String mIconSize, String mApplyedDiySkin, String mIconShapeIndex,
                                       String mIconColor, String mFollowWallpaper) {
        HashMap map = new HashMap();
        map.put("size", mIconSize);
        map.put("style", mApplyedDiySkin);
        map.put("contour", mIconShapeIndex);
        // color and sp_wallpap_st are added only when they are non-null, while size, style and
        // contour are always put, even as null values.
        if (mIconColor != null) {
            map.put("color", mIconColor);
        }
        if (mFollowWallpaper != null) {
            map.put("sp_wallpap_st", mFollowWallpaper);
        }
        sendEvent("A674|10002", map);
    }

    /**
     *  通用上报
     */
    public static void reportEventIfValid(String eventId, HashMap hashMap) {
        // A null id or map sends nothing; an empty id still reaches sendEvent, which drops it
        // there.
        if (eventId != null && hashMap != null) {
            sendEvent(eventId, hashMap);
        }
    }

    /**
     * 上报图标与系统颜色设置的状态
     */
    public static void reportIconSettings() {
        HashMap map = new HashMap();
        ContentResolver resolver = MoodCubeApplication.getAppContext().getContentResolver();

        int styleValue = 1;
        int size = 0;
        int shape = 4;
        IconStyleDeformPanel panel;
        // Defaults 1, 0 and 4 are reported when no panel view or icon style panel is available.
        // The panel is fetched twice and assigned inside the condition.
        if (WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).getPanelView() != null &&
                (panel = WindowViewHelper.getInstance(MoodCubeApplication.getAppContext()).getPanelView().getIconStyleDeformPanel()) != null) {
            styleValue = panel.computeIconStyleValue();
            size = IconStyleDeformPanel.getIconSizeValue();
            shape = IconStyleDeformPanel.getIconShapeValue();
        }
        map.put("style", styleValue + "");
        map.put("size", size + "");
        map.put("contour", shape + "");

        String mode = "";
        String color = "";
        int iconMode;
        // mode and color apply only when styleValue is 0. Icon color mode 0 gives no color, mode 1
        // gives "0", and other modes give three hex ARGB values joined by "#", for example
        // "#ff000000#ffffffff#ff0000ff".
        if (styleValue == 0) {
            iconMode = WallpaperValriLorManager.getIconColorMode();
            mode = iconMode + "";
            if (iconMode == 0) {
                color = "";
            } else if (iconMode == 1) {
                color = "0";
            } else {
                color = "#" + Integer.toHexString(WallpaperValriLorManager.getIconBackColor())
                        + "#" + Integer.toHexString(WallpaperValriLorManager.getIconForeColor())
                        + "#" + Integer.toHexString(WallpaperValriLorManager.getIconMainColor());
            }
        }
        // An empty string means absent, so these keys are skipped when styleValue is not 0, and
        // color is also skipped for icon mode 0.
        if (!mode.equals("")) {
            map.put("mode", mode);
        }
        if (!color.equals("")) {
            map.put("color", color);
        }

        // A missing setting defaults to 1 and is reported as "1"; any value other than 1 becomes
        // "0".
        int isFollowWallpaperOpened = Settings.System.getInt(MoodCubeApplication.getAppContext().getContentResolver(),
                "pelsalia_common_elements_follow_theme", 1);
        String isFollowWallpaperOpenedStr = isFollowWallpaperOpened== 1 ? "1" : "0";
        map.put("sw_st", isFollowWallpaperOpenedStr);

        String index;
        int colorMode = WallpaperValriLorManager.getSystemColorMode();
        // Color modes 0 and 1 report a preset index from CommonElementsPresenter. Other modes
        // report the custom primary and secondary colors as "#hex#hex", each falling back to the
        // default color resource chosen by ViewUtils.getSystemColorRes.
        if (colorMode == 0) {
            index = CommonElementsPresenter.defaultIndex + "";
        } else if (colorMode == 1) {
            index = CommonElementsPresenter.wallpaperIndex + "";
        } else {
            int defaultMainColor;
            int defaultAuxiliaryColor;
            defaultMainColor = Settings.System.getInt(resolver, "theme_custom_primary_color",
                    MoodCubeApplication.getAppContext().getResources().getColor(ViewUtils.getSystemColorRes(MoodCubeApplication.getAppContext(), R.color.default_system_color)));
            defaultAuxiliaryColor = Settings.System.getInt(resolver, "theme_custom_secondary_color",
                    MoodCubeApplication.getAppContext().getResources().getColor(ViewUtils.getSystemColorRes(MoodCubeApplication.getAppContext(), R.color.default_system_color)));
            index = String.format("#%s", Integer.toHexString(defaultMainColor))
                    + String.format("#%s", Integer.toHexString(defaultAuxiliaryColor));
        }
        map.put("sys_color", index);

        int corner = WallpaperValriLorManager.getSystemCorner();
        map.put("fillet", corner + "");

        sendEvent("A674|10032", map);
    }

    /**
     *  应用主题上报
     */
    public static void reportThemeApply (String wallpaperType ,String themeId) {
        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        sendEvent("A674|10029", map);
    }

    /**
     *  下载主题上报
     */
    public static void reportThemeDownload (String wallpaperType ,String themeId) {

        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        sendEvent("A674|10024", map);
    }

    /**
     *  删除主题上报
     */
    public static void reportThemeRemove (String wallpaperType ,String themeId){
        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        sendEvent("A674|10028", map);
    }

    /**
     *  变形时长上报
     */
    public static void reportDeformDuration (String dfdDurationAll ,int dfdEnter){
        HashMap map = new HashMap();
        map.put("dfd_enter", dfdEnter+"");
        map.put("dfd_duration_all", dfdDurationAll);
        sendEvent("A674|10001", map);
    }


    /**
     *  点击按钮上报
     */
    public static void reportButtonCheck (String btnName ,String swCk) {
        HashMap map = new HashMap();
        map.put("btn_name", btnName);
        map.put("sw_ck", swCk);
        sendEvent("A674|10016", map);
    }


    /**
     *  开关状态上报
     */
    public static void reportSwitchState (String switchState) {

        HashMap map = new HashMap();
        map.put("btn_name", "1");
        map.put("sw_st", switchState);
        sendEvent("A674|10017", map);
    }

    /**
     * 推荐壁纸应用上报
     */
    public static void reportRecommendWallpaper (String wallpaperType ,String wallpaperId ,boolean isRecommendWallpaper) {

        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", wallpaperId);
        map.put("is_recmd_wallpaper", boolToFlag(isRecommendWallpaper));
        sendEvent("A674|10010", map);
    }


    /**
     *  主题更换上报
     */
    public static void reportThemeChange (String wallpaperType ,String themeId) {

        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        sendEvent("A674|10018", map);
    }

    /**
     *  主题点击上报
     */
    public static void reportThemeClick (String wallpaperType ,String themeId ,int isClick) {

        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        // isClick goes through intToFlag, so 0 sends "1" and any other value sends "2".
        map.put("click", intToFlag(isClick));
        sendEvent("A674|10012", map);
    }

    /**
     *  主题选择上报
     */
    public static void reportThemeSelect (String wallpaperType ,String themeId) {

        HashMap map = new HashMap();
        map.put("theme_st", wallpaperType);
        map.put("theme_id", themeId);
        // Shares its event id with reportWallpaperSelect but sends theme_st and theme_id instead
        // of the wallpaper keys.
        sendEvent("A674|10009", map);
    }

    /**
     * 状态与是否为新上报
     */
    public static void reportNewStatus (boolean status ,boolean isNew){
        HashMap map = new HashMap();
        // status is inverted, so true sends "0", while is_new goes through boolToFlag, where true
        // sends "1".
        map.put("status", status ? "0" : "1");
        map.put("is_new", boolToFlag(isNew));
        sendEvent("A674|10004", map);
    }
}
