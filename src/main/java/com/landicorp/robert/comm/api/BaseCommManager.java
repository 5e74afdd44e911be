/*
 * Abstract contract of a card-reader link manager: openDevice and openDeviceWithSetpin overloads
 * open the link, optionally with a pin, a ResultListener and an ExchangeMode; exchangeData sends a
 * list of data within a timeout; and calibrateCommParameter with stopCalibrate drive the link
 * calibration.
 */
package com.landicorp.robert.comm.api;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.a.CommAdaptParam;

import java.util.List;

/**
 * The calls of a link to a card reader: open, exchange, cancel, close, calibrate.
 */
public abstract class BaseCommManager
{
	public abstract int openDevice(String macAddress);

	public abstract int openDevice(String macAddress, ResultListener listener);

	public abstract int openDevice(String macAddress, ResultListener listener, ExchangeMode mode);

	/**
	 * openDevcie takes a CommAdaptParam in place of a listener, the type CalibrateListener
	 * receives when a calibration completes.
	 */
	public abstract int openDevcie(String macAddress, CommAdaptParam param);

	public abstract int openDeviceWithSetpin(String macAddress, String pin, ResultListener listener);

	public abstract int openDeviceWithSetpin(String macAddress, String pin, ResultListener listener, ExchangeMode mode);

	public abstract void breakOpenProcess();

	public abstract void closeDevice();

	public abstract void closeResource();

	public abstract boolean isConnected();

	public abstract int exchangeData(List data, long timeout);

	public abstract int exchangeData(List data, long timeout, ResultListener listener);

	public abstract int cancelExchange();

	public abstract boolean calibrateCommParameter(String s, CalibrateListener callback);

	public abstract void stopCalibrate();

	public abstract void downLoad(String appId, DownloadCallback callback);
}
