/*
 * Stand-in for the Amazon in-app purchasing model (UserDataResponse): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

/** Answer to PurchasingService.getUserData(). */
public class UserDataResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestStatus m_RequestStatus;
	private final UserData m_UserData;

	public UserDataResponse(RequestStatus requestStatus, UserData userData) {
		m_RequestStatus = requestStatus;
		m_UserData = userData;
	}

	public RequestStatus getRequestStatus() {
		return m_RequestStatus;
	}

	/** Null unless the request was SUCCESSFUL. */
	public UserData getUserData() {
		return m_UserData;
	}
}
