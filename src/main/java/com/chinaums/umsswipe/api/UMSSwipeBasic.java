/*
 * Declares the commands a card reader accepts. Apart from isDevicePresent and getApiVersion, each
 * returns nothing; its answer arrives later on the delegate given to setUMSSwipeDelegate, so that
 * delegate must be set before any other command.
 */
package com.chinaums.umsswipe.api;

import java.util.Hashtable;

/**
 * A card reader: connection, card check, PIN, online result and printing. Every result comes back
 * through the delegate set with setUMSSwipeDelegate.
 */
public interface UMSSwipeBasic {

	/**
	 * How a card was read. UmsMposManager pays at once on MCR, waits for the reader's online
	 * request on ICC and QPASS, and fails on the rest.
	 */
	enum CheckCardResult { MCR, ICC, QPASS, NOT_ICC, BAD_SWIPE, PENDING_PROCESS }

	enum ErrorCode { COMM_ERROR, DEVICE_BUSY, TIMEOUT, UNKNOWN }

	enum Operation { ADD, REMOVE, REMOVE_ALL }

	enum PbocOption {
		ONLINE_PAY, ONLINE_INQUIRY, ONLINE_CREDIT_FOR_LOAD, OFFLINE_PAY, OFFLINE_INQUIRY_BALANCE,
		OFFLINE_INQUIRY_TRANSACTIONS, ONLINE_CANCEL, GET_TRACK2, AUTHORIZATION, AUTHORIZATION_COMPLETE,
		AUTHORIZATION_CANCEL, AUTHORIZATION_SETTLEMENT, AUTHORIZATION_COMPLETE_VOID, ONLINE_OFFLINE_PAY
	}

	enum TransactionResult { APPROVED, DECLINED, TERMINATED, CANCEL }

	enum TransactionType { GOODS }

	enum PINResult { ENTERED, BYPASS, CANCEL }

	enum PrintInfoResult { OK, NO_PAPER, FAIL }

	void setUMSSwipeDelegate(UMSSwipeBasicDelegate delegate);

	void startBluetooth(String mac, String uuid);

	void stopBluetooth();

	void startAudio();

	void stopAudio();

	boolean isDevicePresent();

	void checkDevice();

	void getDeviceInfo();

	void getKsn();

	void authenticateDevice(String authCode);

	/**
	 * UmsMposManager passes a timeout of 60 and a transactionTime formatted as yyyyMMddHHmmss; the
	 * answer comes to onReturnCheckCardResult.
	 */
	void checkCard(String orderId, String trackRandom, String authCode, PbocOption pbocOption,
			TransactionType transactionType, int timeout, String transactionTime, String amount);

	void requestPIN();

	/**
	 * Gives an IC card the server's answer after onRequestOnlineProcess; UmsMposManager puts
	 * authRespCode in the table.
	 */
	void sendOnlineProcessResult(Hashtable result);

	void confirmTransaction();

	void selectApplication(int index);

	void cancelSelectApplication();

	/**
	 * UmsMposManager always asks for one page; the answer comes to onReturnPrintInfoResult.
	 */
	void printInfo(int pageCount, String text);

	void upgradeFirmware(byte[] firmware);

	void resetUMSSwipe();

	String getApiVersion();
}
