/*
 * Stand-in for the controller of the audio-jack link, which drives a card reader through the
 * headset jack and is not part of this project. It acts as the link and the reader together: it
 * answers connect with its parameters, acknowledges each send with 0x44 once the data has crossed
 * the link (2 ms a byte) and then replies with the complement of every byte sent; it honours
 * cancel and shutdown. The link is clean at the reader's best level (3); each level away from it
 * garbles one reply in ten.
 */
package com.landicorp.robert.comm.control;

import android.content.Context;

import com.landicorp.robert.comm.d.CommPacket;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class CCommControllerEx extends ControllerBase
{
	private static final int BEST_LEVEL = 3;
	private static final long MS_PER_BYTE = 2;

	private final ScheduledThreadPoolExecutor reader = new ScheduledThreadPoolExecutor(1, runnable -> {
		Thread thread = new Thread(runnable, "CCommControllerEx");
		thread.setDaemon(true);
		return thread;
	});
	private ControllerCallback callback;
	private int level;
	private int exchanges;

	@Override
	public synchronized int init(CommPacket param, Context context, ControllerCallback callback)
	{
		if (this.callback != null)
		{
			return -6;
		}
		byte[] bytes = param == null ? new byte[] {BEST_LEVEL} : param.getBytes();
		if (bytes.length != 1 || bytes[0] < 1)
		{
			return -5;
		}
		this.callback = callback;
		level = bytes[0];
		exchanges = 0;
		return 0;
	}

	@Override
	public synchronized int connect()
	{
		ControllerCallback target = callback;
		byte[] parameters = {(byte) level};
		reader.execute(() -> target.onParameter(parameters));
		return 0;
	}

	@Override
	public synchronized boolean isActive()
	{
		return callback != null;
	}

	@Override
	public synchronized int send(byte[] data)
	{
		if (callback == null || data.length == 0)
		{
			return -1;
		}
		ControllerCallback target = callback;
		byte[] answer = new byte[data.length];
		for (int i = 0; i < data.length; i++)
		{
			answer[i] = (byte) ~data[i];
		}
		if (exchanges++ % 10 < Math.abs(level - BEST_LEVEL))
		{
			answer[0] ^= 0x01;
		}
		long delay = data.length * MS_PER_BYTE;
		reader.schedule(() -> target.onSend((byte) 0x44), delay, TimeUnit.MILLISECONDS);
		reader.schedule(() -> target.onData(answer), 2 * delay, TimeUnit.MILLISECONDS);
		return 0;
	}

	@Override
	public synchronized int sendCancel()
	{
		if (callback == null)
		{
			return -1;
		}
		resetExchange();
		ControllerCallback target = callback;
		reader.execute(() -> target.onCancel(new byte[] {0x00}));
		return 0;
	}

	@Override
	public synchronized int shutdown()
	{
		if (callback == null)
		{
			return -1;
		}
		resetExchange();
		ControllerCallback target = callback;
		reader.execute(() -> target.onShutdown(new byte[] {0x00}));
		return 0;
	}

	@Override
	public synchronized void resetExchange()
	{
		// Drops what every exchange still has to deliver, duplex ones included.
		reader.getQueue().clear();
	}

	@Override
	public synchronized void release()
	{
		resetExchange();
		callback = null;
	}
}
