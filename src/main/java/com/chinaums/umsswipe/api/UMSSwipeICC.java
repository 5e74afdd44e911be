package com.chinaums.umsswipe.api;

/**
 * A card reader with an IC card slot: APDUs, EMV parameters and offline transactions.
 */
public interface UMSSwipeICC extends UMSSwipeBasic {

	/**
	 * Direct slot access. UmsMposManager uses none of these, only the basic card flow.
	 */
	void powerOnIcc();

	void powerOffIcc();

	void sendApdu(String command, int channelId);

	void updateAID(Operation operation, String aid);

	void updateRID(Operation operation, String rid);

	void getOfflineTransactions(boolean all);

	void getOfflineTransactionInfo(String id);

	void confirmAllOfflineTransactions();

	void confirmOfflineTransaction(String id);
}
