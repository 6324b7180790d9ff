package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.internal.e_2;

/**
 * Mobile operator name and IMEI of this device, or "" when unknown or not permitted.
 */
public final class PhoneOperatorInfo {
    public static String getOperator() {
        try {
            TelephonyManager manager = (TelephonyManager) e_2.a.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) e_2.a.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
