package com.ta.utdid2.a.a;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Stand-in for the UTDID library's phone info reader (the library is not available here).
 * Reads the IMEI and the Wi-Fi MAC address from Android; answers "" for what Android does not
 * give (no such service, or the permission is not granted).
 */
public class e {

	/** The device's IMEI. */
	public static String a(Context context) {
		try {
			TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephony != null && telephony.getDeviceId() != null) {
				return telephony.getDeviceId();
			}
		} catch (SecurityException ex) {
			// READ_PHONE_STATE not granted
		}
		return "";
	}

	/** The Wi-Fi MAC address. */
	public static String b(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi != null ? wifi.getConnectionInfo() : null;
			if (info != null && info.getMacAddress() != null) {
				return info.getMacAddress();
			}
		} catch (SecurityException ex) {
			// ACCESS_WIFI_STATE not granted
		}
		return "";
	}
}
