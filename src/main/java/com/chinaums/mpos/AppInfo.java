package com.chinaums.mpos;

import android.content.Context;

import com.chinaums.mpos.app.UmsMposContext;

/**
 * The host app's name and version, and the device type given at init.
 */
public class AppInfo {
	/**
	 * Null when the settings file has no app.version key.
	 */
	public static String getVersion() {
		return UmsMposContext.getSetting("app.version");
	}

	public static String getDeviceType() {
		// Gives "0" before init, the int field's default.
		return String.valueOf(UmsMposContext.getInstance().getDeviceType());
	}

	public static String getAppName() {
		Context context = UmsMposContext.getInstance().getContext();
		return context == null ? "" : context.getPackageName();
	}
}
