/*
 * Exercises the AudioJackManager singleton with Robolectric's wired-headset flag switched on
 * before each test. Both listeners push every callback into one blocking queue, and next() reads
 * the events in arrival order, waiting up to ten seconds. Some tests call the manager's controller
 * callbacks directly to check how they map to listener events.
 */
package com.landicorp.robert.comm.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;

import com.landicorp.robert.comm.a.CommAdaptParam;
import com.landicorp.robert.comm.a.CommAdapter;
import com.landicorp.robert.comm.control.CCommControllerEx;
import com.landicorp.robert.comm.util.CodecUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AudioJackManagerTest {
	/**
	 * ResultListener events arrive as strings, calibration progress as Double, and completion as
	 * an Integer status followed by the CommAdaptParam.
	 */
	private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
	private final ResultListener listener = new ResultListener() {
		public void onSendOK() { events.add("sent"); }

		public void onProgress(byte[] data) { events.add("message " + CodecUtil.bytesToHexCompact(data)); }

		public void onReceive(byte[] data) { events.add("reply " + CodecUtil.bytesToHexCompact(data)); }

		public void onError(int code, String message) { events.add("error " + code + " " + message); }

		public void onTimeout() { events.add("timeout"); }
	};
	private final CalibrateListener calibration = new CalibrateListener() {
		public void onProgress(double rate) { events.add(rate); }

		public void onInfo(String message) { }

		public void onComplete(int status, CommAdaptParam param) { events.add(status); events.add(param); }
	};
	private AudioJackManager jack;

	@Before
	public void plugIn() {
		Context context = RuntimeEnvironment.getApplication();
		((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(true);
		jack = AudioJackManager.getInstance(context);
	}

	@After
	public void close() {
		jack.closeDevice();
	}

	private Object next() throws InterruptedException {
		// Returns null if nothing arrives in ten seconds, which makes the following equality check
		// fail.
		return events.poll(10, TimeUnit.SECONDS);
	}

	/**
	 * Bytes wrap past 127, so entry 200 of bytes(500) is -56.
	 */
	private static List bytes(int count) {
		List data = new ArrayList();
		for (int i = 0; i < count; i++) {
			data.add((byte) i);
		}
		return data;
	}

	@Test
	public void opensOnlyWithAHeadsetAndCloses() {
		((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE)).setWiredHeadsetOn(false);
		// Opening with the headset off is refused. plugIn then sets the flag again and fetches the
		// instance again.
		assertEquals(AudioJackManager.ERR_DISCONNECTED, jack.openDevice("", listener));
		plugIn();
		assertEquals(0, jack.openDevice("", listener));
		jack.closeDevice();
		assertEquals(AudioJackManager.ERR_EXCHANGE_FAILED, jack.exchangeData(bytes(3), 1000));
	}

	@Test
	public void exchangeGivesAcknowledgementThenTheReadersReply() throws Exception {
		assertEquals(0, jack.openDevice("", listener));
		assertEquals(0, jack.exchangeData(bytes(3), 5000));
		assertEquals("sent", next());
		assertEquals("reply FFFEFD", next());
	}

	@Test
	public void cancelDuringAnExchange() throws Exception {
		assertEquals(0, jack.openDevice("", listener));
		// The cancel comes right after a 500-byte exchange starts. The only event must be error 12
		// with the cancel message: the 2.5 s poll shows no late reply, acknowledgement or timeout.
		assertEquals(0, jack.exchangeData(bytes(500), 5000));
		assertEquals(0, jack.cancelExchange());
		assertEquals("error 12 " + AudioJackManager.CANCEL_SUCCESS_MSG, next());
		assertNull(events.poll(2500, TimeUnit.MILLISECONDS));
	}

	@Test
	public void calibrationChoosesTheBestLevelAndStops() throws Exception {
		assertTrue(jack.calibrateCommParameter("", calibration));
		jack.stopCalibrate();
		Object event;
		// Drains the progress values. A stopped calibration then reports status -2, and next() at
		// 381 consumes its parameter.
		while ((event = next()) instanceof Double) {
		}
		assertEquals(-2, event);
		next();

		events.clear();
		long end = System.currentTimeMillis() + 5000;
		// Retries for up to five seconds while a new calibration is refused after the stop.
		while (!jack.calibrateCommParameter("", calibration) && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		List<Double> progress = new ArrayList<>();
		while ((event = next()) instanceof Double) {
			progress.add((Double) event);
		}
		assertEquals(0, event);
		assertEquals(1.0, progress.get(progress.size() - 1), 0);
		List<Double> sorted = new ArrayList<>(progress);
		Collections.sort(sorted);
		// Progress must never go down: the list must already equal its sorted copy, and it must
		// end at exactly 1.0.
		assertEquals(sorted, progress);
		CommAdaptParam chosen = (CommAdaptParam) next();
		assertArrayEquals(new byte[] {3}, chosen.getData().getBytes());

		// The chosen single byte 3 must survive saving under a name and loading into a fresh
		// CommAdaptParam.
		assertTrue(chosen.saveData("kitchen"));
		CommAdaptParam loaded = new CommAdaptParam();
		assertTrue(loaded.loadData("kitchen"));
		assertArrayEquals(new byte[] {3}, loaded.getData().getBytes());
	}

	@Test
	public void controllerErrorsMapToListenerCodes() throws Exception {
		assertEquals(0, jack.openDevice("", listener));
		jack.onError(-4, "no answer");
		jack.onError(-11, "dropped");
		jack.onError(-2, "send failed");
		jack.onError(-77, "odd");
		// Four errors are raised but only three events are expected. Code -11 therefore produces
		// no listener event, -4 and -2 map to named codes, and the unrecognised -77 falls to
		// ERR_UNKNOWN.
		assertEquals("error " + AudioJackManager.ERR_NO_RESPONSE + " no answer", next());
		assertEquals("error " + AudioJackManager.ERR_SEND_FAILED + " send failed", next());
		assertEquals("error " + AudioJackManager.ERR_UNKNOWN + " odd", next());
	}

	@Test
	public void framesBeforeTheAcknowledgementAreDeliveredAfterIt() throws Exception {
		assertEquals(0, jack.openDevice("", listener, ExchangeMode.MODE_MASTERSLAVE));
		assertEquals(0, jack.exchangeData(bytes(1000), 10000));
		jack.onMessage(new byte[] {0x01});
		jack.onData(new byte[] {0x02});
		jack.onData(new byte[] {0x03});
		// In master-slave mode, frames that arrive before onSend are held, so nothing is delivered
		// within 100 ms.
		assertNull(events.poll(100, TimeUnit.MILLISECONDS));
		jack.onSend((byte) 0x44);
		assertEquals("sent", next());
		assertEquals("message 01", next());
		// The event that follows the held message is reply 03, not 02.
		assertEquals("reply 03", next());
	}

	@Test
	public void duplexModeExchangesWhileBusy() {
		assertEquals(0, jack.openDevice("", listener, ExchangeMode.MODE_DUPLEX));
		assertEquals(0, jack.exchangeData(bytes(1000), 10000));
		// Duplex mode accepts a second exchange while the 1000-byte one is still pending.
		assertEquals(0, jack.exchangeData(bytes(3), 10000));
	}

	@Test
	public void calibratorFinishesWhenItsListenerIsCleared() throws Exception {
		// Runs the adapter directly. The listener is cleared before stopping, and the test then
		// waits up to five seconds for isReady to turn false, which checks that calibration still
		// finishes with no listener.
		CommAdapter adapter = new CommAdapter(new CCommControllerEx(), RuntimeEnvironment.getApplication());
		adapter.setListener(jack);
		assertTrue(adapter.startCalibrate());
		adapter.setListener(null);
		adapter.stopCalibrate();
		long end = System.currentTimeMillis() + 5000;
		while (adapter.isReady() && System.currentTimeMillis() < end) {
			Thread.sleep(10);
		}
		assertFalse(adapter.isReady());
	}
}
