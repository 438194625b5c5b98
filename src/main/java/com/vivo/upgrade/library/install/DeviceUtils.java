package com.vivo.upgrade.library.install;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The device's IMEI, where the app may read it.
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    /**
     * The IMEI, or "" where the system refuses it (apps may not read it from Android 10 on).
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = telephony == null ? null : telephony.getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Non-empty and not only zeros.
     */
    public static boolean isValidImei(String imei) {
        return imei != null && !imei.isEmpty() && !imei.matches("0+");
    }
}
