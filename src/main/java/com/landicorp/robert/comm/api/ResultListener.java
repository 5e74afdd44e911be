package com.landicorp.robert.comm.api;

/**
 * Receives the steps of a data exchange, on the manager's callback thread.
 */
public interface ResultListener
{
	/** The reader acknowledged the data sent. */
	void onSendOK();

	/** A message frame the reader sent during the exchange. */
	void onProgress(byte[] data);

	/** The reader's reply, which ends the exchange. */
	void onReceive(byte[] data);

	void onError(int code, String message);

	/**
	 * No reply came within the exchange's timeout.
	 */
	void onTimeout();
}
