/*
 * Static lookups of three device identifiers from a Context: the secure ANDROID_ID setting, the
 * telephony device ID and the Play services advertising ID. Nothing is cached, so each call asks
 * the platform again.
 */
package me.velmerix.devideid.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceIds {
    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    // Needs READ_PHONE_STATE.
    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return manager.getDeviceId();
    }

    // Blocks, so it is called off the main thread.
    public static String getAdId(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
    }
}
