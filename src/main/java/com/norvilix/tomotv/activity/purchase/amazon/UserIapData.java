package com.norvilix.tomotv.activity.purchase.amazon;

/**
 * The store user that purchases are made by, as the last answer of the store named them.
 */
public class UserIapData {
	/**
	 * This value is set once; a different user gets a new UserIapData instead of a changed one.
	 */
	private final String m_strAmazonUserId;

	public UserIapData(String amazonUserId) {
		m_strAmazonUserId = amazonUserId;
	}

	/** Sent with every receipt to the server (see PurchaseAmazonAct.getReceiptJson). */
	public String getAmazonUserId() {
		return m_strAmazonUserId;
	}
}
