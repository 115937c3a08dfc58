/*
 * Stand-in for the Amazon in-app purchasing model (PurchaseResponse): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

/** Answer to PurchasingService.purchase(sku). */
public class PurchaseResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		INVALID_SKU,
		ALREADY_PURCHASED,
		NOT_SUPPORTED
	}

	private final RequestStatus m_RequestStatus;
	private final UserData m_UserData;
	private final Receipt m_Receipt;

	public PurchaseResponse(RequestStatus requestStatus, UserData userData, Receipt receipt) {
		m_RequestStatus = requestStatus;
		m_UserData = userData;
		m_Receipt = receipt;
	}

	public RequestStatus getRequestStatus() {
		return m_RequestStatus;
	}

	public UserData getUserData() {
		return m_UserData;
	}

	/** Null unless the request was SUCCESSFUL. */
	public Receipt getReceipt() {
		return m_Receipt;
	}
}
