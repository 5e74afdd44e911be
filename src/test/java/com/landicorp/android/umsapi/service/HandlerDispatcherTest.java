/*
 * Checks that HandlerDispatcher holds work posted while paused and, on resume, replays it or drops
 * it depending on the mode given to the constructor. runThroughPause builds the same sequence for
 * each mode and returns the shared ran list.
 */
package com.landicorp.android.umsapi.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HandlerDispatcherTest {
	private final List<String> ran = new ArrayList<>();

	/** Posts before and during a pause, removes one held task, resumes, and reports what ran. */
	private List<String> runThroughPause(int mode) {
		HandlerDispatcher dispatcher = new HandlerDispatcher(mode);
		dispatcher.postDelayed(() -> ran.add("before"), 10);
		dispatcher.pause();
		Runnable removed = () -> ran.add("removed");
		dispatcher.post(() -> ran.add("held"));
		dispatcher.post(removed);
		// A task removed while held must not come back on resume, which is why only "held" is
		// expected.
		dispatcher.removeCallbacks(removed);
		shadowOf(Looper.getMainLooper()).idle();
		// Nothing may run while paused, even after the main looper idles.
		assertEquals(new ArrayList<>(), ran);
		dispatcher.resume();
		shadowOf(Looper.getMainLooper()).idle();
		return ran;
	}

	@Test
	public void syncAndAsyncReplayHeldWorkOnResume() {
		// ran is a field shared by both calls, so it is cleared before the second mode runs.
		assertEquals(Arrays.asList("held"), runThroughPause(HandlerDispatcher.MODE_SYNC));
		ran.clear();
		assertEquals(Arrays.asList("held"), runThroughPause(HandlerDispatcher.MODE_ASYNC));
	}

	@Test
	public void pausedModeDropsHeldWork() {
		// In MODE_PAUSED the held post is discarded, so resuming runs nothing.
		assertEquals(new ArrayList<>(), runThroughPause(HandlerDispatcher.MODE_PAUSED));
	}
}
