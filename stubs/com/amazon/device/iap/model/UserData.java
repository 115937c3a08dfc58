/*
 * Stand-in for the Amazon in-app purchasing model (UserData): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

/** The store's user on this device and the marketplace they buy in. */
public class UserData {
	private final String m_strUserId;
	private final String m_strMarketplace;

	public UserData(String userId, String marketplace) {
		m_strUserId = userId;
		m_strMarketplace = marketplace;
	}

	public String getUserId() {
		return m_strUserId;
	}

	public String getMarketplace() {
		return m_strMarketplace;
	}
}
