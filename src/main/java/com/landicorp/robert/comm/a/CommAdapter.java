package com.landicorp.robert.comm.a;

import android.content.Context;
import android.media.AudioManager;
import android.os.HandlerThread;

import com.landicorp.robert.comm.control.ControllerBase;
import com.landicorp.robert.comm.control.ControllerCallback;
import com.landicorp.robert.comm.control.LogManager;
import com.landicorp.robert.comm.d.CommPacket;

import java.util.Arrays;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Calibrates the audio link: tries each candidate level of the link over the controller, sends
 * test frames that the reader answers with their complement, and keeps the candidates whose
 * success rate reaches TestParam's limit, keyed by that rate, so the best is the last key.
 * CommAdaptThread runs it; CommAdaptListenHandler reports to the listener.
 */
public class CommAdapter extends AdaptListener
{
	/** The candidate levels of the link (the packet's one byte). */
	private static final byte[] LEVELS = {1, 2, 3, 4, 5};
	/**
	 * How long one answer is awaited, in milliseconds. No answer in time reads as null and fails
	 * that step.
	 */
	private static final long ANSWER_TIMEOUT = 2000;

	final Object taskLock = new Object();
	/**
	 * Keyed by success rate, so candidates with equal rates replace one another and the later
	 * level is kept.
	 */
	final TreeMap testParams = new TreeMap();
	AdaptEventListener listener;
	CommAdaptListenHandler listenHandler;
	int totalSteps;

	private final ControllerBase controller;
	private final Context context;
	/**
	 * One queue carries every answer: the string "connected", a data array, an Integer error code
	 * or "aborted". It is cleared before each request so a stale answer is not read.
	 */
	private final BlockingQueue<Object> answers = new LinkedBlockingQueue<>();
	private final ControllerCallback callback = new ControllerCallback()
	{
		public void onParameter(byte[] ackparam) { answers.offer("connected"); }

		public void onSend(byte data) { }

		public void onData(byte[] data) { answers.offer(data); }

		public void onMessage(byte[] rawData) { }

		public void onCancel(byte[] data) { }

		public void onShutdown(byte[] data) { }

		// An Integer matches neither "connected" nor a byte array, so any error fails the pending
		// step.
		public void onError(int errcode, String errmsg) { answers.offer(errcode); }

		public void onLinkConnected() { }

		public void onLinkDisconnected() { }
	};
	private HandlerThread handlerThread;
	private volatile boolean aborted;
	private boolean running;

	public CommAdapter(ControllerBase controller, Context context)
	{
		this.controller = controller;
		this.context = context;
	}

	public synchronized void setListener(AdaptEventListener listener)
	{
		this.listener = listener;
	}

	@Override
	public boolean prepare(AdaptEventListener listener)
	{
		// Needs a listener and a wired headset reported by AudioManager. Otherwise startCalibrate
		// refuses.
		return listener != null && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
	}

	@Override
	public synchronized boolean isReady()
	{
		return running;
	}

	@Override
	public void release()
	{
		controller.release();
	}

	public synchronized boolean startCalibrate()
	{
		// A second start while running returns false instead of launching another thread.
		if (running || !prepare(listener))
		{
			return false;
		}
		running = true;
		// Reset before the thread starts, so an earlier stop does not end the new run.
		aborted = false;
		handlerThread = new HandlerThread("Robert.CommAdapter.CallBackThread");
		handlerThread.start();
		listenHandler = new CommAdaptListenHandler(this, handlerThread.getLooper());
		new CommAdaptThread(this).start();
		return true;
	}

	/**
	 * Not synchronized. The marker wakes a pending wait at once instead of after the timeout.
	 */
	public void stopCalibrate()
	{
		aborted = true;
		answers.offer("aborted");
	}

	/** Runs on the callback thread once the calibration has reported everything. */
	synchronized void finish()
	{
		release();
		handlerThread.quitSafely();
		running = false;
	}

	private Object answer() throws InterruptedException
	{
		Object answer = answers.poll(ANSWER_TIMEOUT, TimeUnit.MILLISECONDS);
		// Checked after the wait, so a stop during the wait overrides whatever answer arrived.
		return aborted ? "aborted" : answer;
	}

	/** Opens the link with the candidate's packet, trying RETRY_TIMES times. */
	private boolean connect(CommPacket packet) throws InterruptedException
	{
		for (int i = 0; i < TestParam.RETRY_TIMES && !aborted; i++)
		{
			// Each try starts from a released controller and an empty queue, so an answer left by
			// a failed try is not taken for this one.
			controller.release();
			answers.clear();
			if (controller.init(packet, context, callback) == 0 && controller.connect() == 0 && "connected".equals(answer()))
			{
				return true;
			}
		}
		return false;
	}

	/** One test frame: whether the reader's answer is its complement. */
	private boolean sample(int index, byte level) throws InterruptedException
	{
		// Byte 0 is the sample index cast to a byte, and byte 1 is the level. For index 1 and
		// level 3 the expected answer begins 0xFE, 0xFC.
		byte[] frame = {(byte) index, level, 0x55, (byte) 0xAA, 0x0F, (byte) 0xF0, 0x33, (byte) 0xCC};
		byte[] expected = new byte[frame.length];
		for (int i = 0; i < frame.length; i++)
		{
			expected[i] = (byte) ~frame[i];
		}
		answers.clear();
		if (controller.send(frame) != 0)
		{
			return false;
		}
		Object answer = answer();
		// A timeout, an error code or the abort marker all count as a failed sample.
		return answer instanceof byte[] && Arrays.equals(expected, (byte[]) answer);
	}

	/**
	 * @return 0 when a candidate reached the limit, -1 when none did, -2 when stopped
	 */
	int overallTestTask()
	{
		testParams.clear();
		// Progress counts every possible sample, LEVELS.length times MAX_SAMPLE_COUNT, even though
		// levels may stop early.
		totalSteps = LEVELS.length * TestParam.MAX_SAMPLE_COUNT;
		int step = 0;
		try
		{
			for (int n = 0; n < LEVELS.length; n++)
			{
				byte level = LEVELS[n];
				TestParam tp = new TestParam(this);
				tp.payload = new CommPacket(new byte[] {level});
				// A level that cannot connect keeps totalCount 0. That gives rate 0, so it is
				// never kept.
				boolean connected = connect(tp.payload);
				while (connected && !aborted && tp.totalCount < TestParam.MAX_SAMPLE_COUNT)
				{
					tp.totalCount++;
					if (sample(tp.totalCount, level))
					{
						tp.successCount++;
					}
					listenHandler.sendProgress(++step, totalSteps);
					// A candidate that can no longer reach the limit stops early.
					if (tp.totalCount >= TestParam.MIN_SAMPLE_COUNT && tp.successCount < tp.totalCount * TestParam.SUCCESS_RATE_LIMIT)
					{
						break;
					}
				}
				// Checked after each level, so a stop returns -2 before that level's rate is
				// recorded.
				if (aborted)
				{
					return -2;
				}
				// Jumps to the end of this level's share even after an early stop, so progress
				// only grows. After the second level it is 2 × MAX_SAMPLE_COUNT.
				step = (n + 1) * TestParam.MAX_SAMPLE_COUNT;
				tp.successRate = tp.totalCount == 0 ? 0 : (double) tp.successCount / tp.totalCount;
				LogManager.getLogger().write("W-AudioCommAdapter.txt", "CommAdapter : " + tp);
				if (tp.successRate >= TestParam.SUCCESS_RATE_LIMIT)
				{
					testParams.put(tp.successRate, tp);
				}
			}
		}
		catch (InterruptedException e)
		{
			return -2;
		}
		finally
		{
			// Runs on every exit, including stop and interrupt, so no link is left open.
			controller.release();
		}
		return testParams.isEmpty() ? -1 : 0;
	}
}
