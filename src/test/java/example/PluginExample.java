package example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.chinaums.mposPlugin.UexNeuUmsMpos;
import com.google.gson.Gson;
import com.umsapi.DeviceServiceHost;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.sytavik.wbpalmstar.engine.EBrowserView;
import org.sytavik.wbpalmstar.engine.plugin.PluginBridge;

/**
 * The host's part, and no more: the engine calls the plug-in's methods by name with the page's
 * arguments (a JSON array of strings), lets the main looper run, and shows each script the
 * plug-in hands back to the page. Run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample implements PluginBridge {
	public final List<String> scripts = new ArrayList<>();
	/** How long a call may take to answer, in milliseconds. */
	public long wait = 5000;
	private UexNeuUmsMpos plugin;

	/** Registers the terminal's device service, and loads the plug-in into a browser view. */
	public void startHost(File deviceData) throws IOException {
		DeviceServiceHost.install(deviceData);
		plugin = new UexNeuUmsMpos(RuntimeEnvironment.getApplication(), new EBrowserView() {
			@Override
			public void loadUrl(String url) {
				scripts.add(url);
			}
		});
	}

	/** Calls the plug-in's method; returns the script it hands back, or null when none comes in time. */
	@Override
	public Object execute(String methodName, String args, String[] roots) {
		int before = scripts.size();
		try {
			// The page's JSON array becomes a String[]; casting it to Object passes it as the
			// single String[] parameter instead of spreading it across varargs.
			plugin.getClass().getMethod(methodName, String[].class).invoke(plugin, (Object) new Gson().fromJson(args, String[].class));
			// This waits only for the first new script: it runs the main looper in 20 ms steps and
			// sleeps 5 ms so other threads can post, then gives up after wait milliseconds.
			for (long end = System.currentTimeMillis() + wait; scripts.size() == before && System.currentTimeMillis() < end;) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
				Thread.sleep(5);
			}
		} catch (InvocationTargetException e) {
			// An exception from the plug-in method is rethrown with its own cause; a reflection
			// failure or an interrupt becomes IllegalArgumentException.
			throw new IllegalStateException(methodName, e.getCause());
		} catch (ReflectiveOperationException | InterruptedException e) {
			throw new IllegalArgumentException(methodName, e);
		}
		// Only the first script after the call is returned; any later ones stay in scripts.
		return scripts.size() > before ? scripts.get(before) : null;
	}

	@Test
	public void run() throws Exception {
		// The system properties "device" and "calls" select the files; the defaults are relative
		// to the working directory.
		startHost(new File(System.getProperty("device", "stubs/device.properties")));
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
			// A comment line needs "#" as its first character; trimming applies only to the
			// blank-line test.
			if (line.trim().isEmpty() || line.startsWith("#")) {
				continue;
			}
			// The line splits at its first space into a method name and a JSON array; with no
			// arguments, "[]" is passed.
			String[] call = line.split(" ", 2);
			System.out.println("> " + line);
			System.out.println("< " + execute(call[0], call.length > 1 ? call[1] : "[]", new String[0]));
		}
	}
}
