package com.landicorp.robert.comm.control;

import android.content.Context;

import com.landicorp.robert.comm.d.CommPacket;

/**
 * The link to the reader. Calls return 0 on success; init returns -6 while the link is in use and
 * -5 for bad parameters. Answers come later through the callback given to init.
 */
public abstract class ControllerBase
{
	/**
	 * Must succeed before connect. -6 means the link is in use, so release first, as CommAdapter
	 * does before every try.
	 */
	public abstract int init(CommPacket param, Context context, ControllerCallback callback);

	public abstract int connect();

	public abstract boolean isActive();

	public abstract int send(byte[] data);

	public abstract int sendCancel();

	public abstract int shutdown();

	/** Drops the exchange in progress. */
	public abstract void resetExchange();

	public abstract void release();
}
