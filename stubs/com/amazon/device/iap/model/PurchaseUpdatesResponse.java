/*
 * Stand-in for the Amazon in-app purchasing model (PurchaseUpdatesResponse): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

import java.util.List;

/** Answer to PurchasingService.getPurchaseUpdates(reset): one page of the user's receipts. */
public class PurchaseUpdatesResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestStatus m_RequestStatus;
	private final UserData m_UserData;
	private final List<Receipt> m_listReceipts;
	private final boolean m_bHasMore;

	public PurchaseUpdatesResponse(RequestStatus requestStatus, UserData userData, List<Receipt> receipts, boolean hasMore) {
		m_RequestStatus = requestStatus;
		m_UserData = userData;
		m_listReceipts = receipts;
		m_bHasMore = hasMore;
	}

	public RequestStatus getRequestStatus() {
		return m_RequestStatus;
	}

	public UserData getUserData() {
		return m_UserData;
	}

	public List<Receipt> getReceipts() {
		return m_listReceipts;
	}

	/** True if getPurchaseUpdates(false) has another page. */
	public boolean hasMore() {
		return m_bHasMore;
	}
}
