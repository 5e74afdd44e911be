package com.landicorp.robert.comm.api;

import com.landicorp.robert.comm.a.CommAdaptParam;

/**
 * Receives the course of a calibration and the parameters it chose.
 */
public interface CalibrateListener
{
	void onProgress(double rate);

	/**
	 * Informational text only. The outcome arrives in onComplete.
	 */
	void onInfo(String message);

	/**
	 * @param status 0 success, -1 failed, -2 aborted
	 */
	void onComplete(int status, CommAdaptParam param);
}
