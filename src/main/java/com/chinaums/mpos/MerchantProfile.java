package com.chinaums.mpos;

/**
 * The merchant and terminal the plug-in is signed in as, with the customer and contact the server
 * gave for them.
 */
public class MerchantProfile {
	public static class Merchant {
		public String merchantId;
		public String termId;
	}

	public static class Contact {
		public String mobile;
	}

	private static Merchant merchant;
	/**
	 * Never null. setCustomer fills it in place, so references already handed out see the new
	 * mobile.
	 */
	private static Contact contact = new Contact();
	/**
	 * Null until a sign-in succeeds. UmsMposManager refuses signed-in calls while it is null.
	 */
	private static String customerId;

	public static Merchant getMerchant() {
		return merchant;
	}

	public static Contact getContact() {
		return contact;
	}

	public static String getCustomerId() {
		return customerId;
	}

	public static void setMerchant(String merchantId, String termId) {
		// A new object each time, so a reference taken earlier keeps the old ids.
		merchant = new Merchant();
		merchant.merchantId = merchantId;
		merchant.termId = termId;
	}

	public static void setCustomer(String id, String mobile) {
		customerId = id;
		contact.mobile = mobile;
	}
}
