/*
 * Stand-in for the Amazon in-app purchasing model (ProductDataResponse): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

/**
 * Answer to a product data request. The app never asks for product data, so only the status
 * that PurchasingListener implementations log is here.
 */
public class ProductDataResponse {
	public enum RequestStatus {
		SUCCESSFUL,
		FAILED,
		NOT_SUPPORTED
	}

	private final RequestStatus m_RequestStatus;

	public ProductDataResponse(RequestStatus requestStatus) {
		m_RequestStatus = requestStatus;
	}

	public RequestStatus getRequestStatus() {
		return m_RequestStatus;
	}
}
