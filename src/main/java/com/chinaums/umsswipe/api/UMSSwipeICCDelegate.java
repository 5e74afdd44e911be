/*
 * Adds the callbacks for IC-card-only work: PBOC start, application choice, offline inquiry, card
 * power and APDUs, and AID and RID updates. Each one answers a UMSSwipeICC command.
 */
package com.chinaums.umsswipe.api;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Receives what a UMSSwipeICC reader reports beside the basic results.
 */
public interface UMSSwipeICCDelegate extends UMSSwipeBasicDelegate {

	void onStartPboc();

	void onRequestSelectApplication(ArrayList applications);

	void onReturnOfflineInquiry(Hashtable data);

	void onReturnPowerOnIccResult(boolean ok, String ksn, String atr, int atrLength);

	void onReturnApduResult(boolean ok, String apdu, int length);

	void onReturnPowerOffIccResult(boolean ok);

	void onReturnUpdateAIDResult(boolean ok);

	void onReturnUpdateRIDResult(boolean ok);
}
