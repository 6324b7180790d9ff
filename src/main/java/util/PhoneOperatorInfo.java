/*
 * Reads the SIM operator name and the device ID from the telephony service reached through
 * AppContext.context. Each method returns an empty string when the service is missing, the value
 * is null, or the call throws; getDeviceId needs the phone-state permission, and without it the
 * call throws and yields "".
 */
package util;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.google.gson.internal.AppContext;

/**
 * Mobile operator name and IMEI of this device, or "" when unknown or not permitted.
 */
public final class PhoneOperatorInfo {
    public static String getOperator() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            String name = manager == null ? null : manager.getSimOperatorName();
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressWarnings("deprecation")
    public static String getImei() {
        try {
            TelephonyManager manager = (TelephonyManager) AppContext.context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = manager == null ? null : manager.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }
}
