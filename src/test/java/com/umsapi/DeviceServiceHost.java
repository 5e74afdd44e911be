package com.umsapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.io.IOException;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: registers the device service stand-in for its action and hands its binder to
 * whoever binds it.
 */
public class DeviceServiceHost {

	public static NativeDeviceService install(File data) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		NativeDeviceService service = new NativeDeviceService(app, data);
		ComponentName name = new ComponentName(app.getPackageName(), NativeDeviceService.class.getName());
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(NativeDeviceService.ACTION));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(NativeDeviceService.ACTION).setComponent(name), name, service);
		return service;
	}
}
