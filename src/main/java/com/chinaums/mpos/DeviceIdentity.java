/*
 * Reads the phone's identifiers through the Context held by UmsMposContext, so each call needs
 * init to have set that Context first.
 */
package com.chinaums.mpos;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.chinaums.mpos.app.UmsMposContext;

/**
 * The phone's identity; an identifier the app may not read is empty.
 */
public class DeviceIdentity {
	private static Context context() {
		return UmsMposContext.getInstance().getContext();
	}

	public static String getDeviceId() {
		// The secure setting is read on every call; a null answer becomes an empty string.
		String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	public static String getImsi() {
		try {
			// A SecurityException, which Android throws when the app lacks phone-state permission,
			// becomes an empty string, as does a null subscriber id.
			String imsi = ((TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
			return imsi == null ? "" : imsi;
		} catch (SecurityException e) {
			return "";
		}
	}

	public static String getWifiMac() {
		// The Wi-Fi service is taken from the application context, not from the host's Context
		// itself.
		WifiManager wifi = (WifiManager) context().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi.getConnectionInfo().getMacAddress();
	}
}
