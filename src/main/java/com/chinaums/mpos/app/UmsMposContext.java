/*
 * Holds the plug-in's one shared context. init stores the host Context and the device type and
 * builds the card reader driver over that Context. The settings are loaded once, when the class is
 * first used.
 */
package com.chinaums.mpos.app;

import android.content.Context;

import com.chinaums.umsswipe.api.UMSSwipeICC;
import com.landicorp.android.umsapi.NativeSwipeICCServiceDriver;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The context the plug-in runs in: the host's Context, the device type (1 pad, 2 phone) and the
 * card reader; and the settings file mpos.properties.
 */
public class UmsMposContext {
	private static final UmsMposContext instance = new UmsMposContext();
	private static final Properties settings = new Properties();

	static {
		// The file is read from the classpath root. An IOException is rethrown unchecked, which
		// makes the class fail to initialise.
		try (InputStream in = UmsMposContext.class.getResourceAsStream("/mpos.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private Context context;
	private int deviceType;
	private UMSSwipeICC swipe;

	public static UmsMposContext getInstance() {
		return instance;
	}

	public static String getSetting(String key) {
		return settings.getProperty(key);
	}

	public void init(Context context, int deviceType) {
		this.context = context;
		this.deviceType = deviceType;
		// Each init builds a new driver, so a reader taken earlier through getSwipe is no longer
		// the current one.
		swipe = new NativeSwipeICCServiceDriver(context);
	}

	public boolean isInitialized() {
		// Only the Context marks init as done; a null Context passed to init leaves the plug-in
		// uninitialised, though a driver is still built.
		return context != null;
	}

	public Context getContext() {
		return context;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public UMSSwipeICC getSwipe() {
		return swipe;
	}
}
