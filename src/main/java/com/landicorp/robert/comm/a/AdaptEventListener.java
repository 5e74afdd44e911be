package com.landicorp.robert.comm.a;

/**
 * Receives a calibration's progress, information and result.
 */
public interface AdaptEventListener
{
	void onProgress(double rate);

	void onInfo(String msg, Object exchangeData);

	/**
	 * Called once the calibration ends, with its status.
	 */
	void onComplete(int status, Object exchangeData);
}
