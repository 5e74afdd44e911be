/*
 * Each dispatch method posts a lambda calling one ResultListener method, so the listener runs on
 * the looper given to the constructor, not on the caller's thread; the data array is captured by
 * reference, not copied.
 */
package com.landicorp.robert.comm.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Delivers exchange results to a listener on the callback thread, in the order dispatched.
 */
class ResultDispatcher extends Handler
{
	final AudioJackManager owner;

	ResultDispatcher(AudioJackManager owner, Looper looper)
	{
		super(looper);
		this.owner = owner;
	}

	void dispatchSendOk(ResultListener listener)
	{
		post(listener::onSendOK);
	}

	void dispatchProgress(byte[] data, ResultListener listener)
	{
		post(() -> listener.onProgress(data));
	}

	void dispatchReceive(byte[] data, ResultListener listener)
	{
		post(() -> listener.onReceive(data));
	}

	void dispatchError(int code, String message, ResultListener listener)
	{
		post(() -> listener.onError(code, message));
	}

	void dispatchTimeout(ResultListener listener)
	{
		post(listener::onTimeout);
	}
}
