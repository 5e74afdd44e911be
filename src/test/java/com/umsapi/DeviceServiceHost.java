package com.umsapi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part: registers the device service stand-in for its action and hands its binder to
 * whoever binds it.
 */
public class DeviceServiceHost {

	/** The stand-in's data file, with the given lines changing it; "!key" drops the key. */
	public static File data(String... changes) throws IOException {
		File data = File.createTempFile("device", ".properties");
		// The path is relative to the working directory, so the tests run from the directory
		// holding stubs/.
		List<String> lines = new ArrayList<>(Files.readAllLines(new File("stubs/device.properties").toPath()));
		for (String change : changes) {
			// Only a "!key" change removes lines, those starting with "key="; a plain change
			// removes nothing.
			lines.removeIf(line -> change.startsWith("!") && line.startsWith(change.substring(1) + "="));
		}
		// Every change is appended, "!key" lines too, and a plain "key=value" goes after the base
		// file's line for that key, which stays.
		lines.addAll(Arrays.asList(changes));
		Files.write(data.toPath(), lines);
		return data;
	}

	public static NativeDeviceService install(File data) throws IOException {
		Application app = RuntimeEnvironment.getApplication();
		NativeDeviceService service = new NativeDeviceService(app, data);
		ComponentName name = new ComponentName(app.getPackageName(), NativeDeviceService.class.getName());
		// The IfNotPresent form lets a test install again, as a second connect does.
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(name);
		shadowOf(app.getPackageManager()).addIntentFilterForService(name, new IntentFilter(NativeDeviceService.ACTION));
		// Binding an intent for ACTION to this component yields the service just created, so each
		// install replaces the one bound before.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
				new Intent(NativeDeviceService.ACTION).setComponent(name), name, service);
		return service;
	}
}
