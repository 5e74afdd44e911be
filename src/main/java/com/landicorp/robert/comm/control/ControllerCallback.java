package com.landicorp.robert.comm.control;

/**
 * Receives what the controller hears from the reader, on the controller's thread.
 */
public interface ControllerCallback
{
	/** The reader's answer to connect, with its parameters. */
	void onParameter(byte[] ackparam);

	/** The reader's acknowledgement of a send: 0x44 when it received the data. */
	void onSend(byte data);

	/**
	 * Runs on the controller's thread. CommAdapter only queues these for its own thread to read.
	 */
	void onData(byte[] data);

	void onMessage(byte[] rawData);

	void onCancel(byte[] data);

	void onShutdown(byte[] data);

	void onError(int errcode, String errmsg);

	void onLinkConnected();

	void onLinkDisconnected();
}
