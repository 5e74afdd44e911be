/*
 * Lists the callbacks a reader makes as its commands finish, each the answer to a UMSSwipeBasic
 * command.
 */
package com.chinaums.umsswipe.api;

import com.chinaums.umsswipe.api.UMSSwipeBasic.CheckCardResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.ErrorCode;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PINResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.PrintInfoResult;
import com.chinaums.umsswipe.api.UMSSwipeBasic.TransactionResult;

import java.util.Hashtable;

/**
 * Receives what a UMSSwipeBasic reader reports.
 */
public interface UMSSwipeBasicDelegate {

	/**
	 * Follows startBluetooth; UmsMposManager asks for the KSN here during setup.
	 */
	void onDeviceConnected();

	void onDeviceDisconnected();

	void onReturnCheckDeviceResult(boolean present);

	void onReturnDeviceInfo(Hashtable info);

	/**
	 * Answers getKsn; UmsMposManager reads the deviceId key from the table.
	 */
	void onReturnKsn(Hashtable ksn);

	void onReturnAuthenticateDeviceResult(String authData, String deviceId);

	void onWaitingForCard();

	/**
	 * Answers checkCard; data carries the card's fields, which UmsMposManager merges into its card
	 * table.
	 */
	void onReturnCheckCardResult(CheckCardResult result, Hashtable data);

	void onReturnPAN(String pan);

	void onReturnPINResult(PINResult result, String ksn, String pinBlock);

	/**
	 * Raised when an IC card needs the server; the delegate must answer with
	 * sendOnlineProcessResult.
	 */
	void onRequestOnlineProcess(Hashtable data);

	void onReturnTransactionResult(TransactionResult result, Hashtable data);

	void onReturnPrintInfoResult(PrintInfoResult result);

	void onDisplayText(String text);

	/**
	 * Reports a failed command; UmsMposManager ends its waiting call with the message.
	 */
	void onError(ErrorCode code, String message);
}
