/*
 * Relays each answer of the Amazon purchasing service to AmazonIapManager and logs its request
 * status first. A user data answer updates the known user only when it succeeded. Purchase answers
 * and each page of a purchase updates answer are passed on whole, with status, receipt or
 * receipts, user data and the hasMore flag, so the manager decides what to grant, revoke or
 * report. Product data answers are only logged.
 */
package com.norvilix.tomotv.activity.purchase.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.UserDataResponse;
import com.norvilix.tomotv.util.MyLog;

/**
 * Receives the store's answers and passes them to {@link AmazonIapManager}.
 */
public class AmazonPurchasingListener implements PurchasingListener {
	private final AmazonIapManager m_IapManager;

	public AmazonPurchasingListener(AmazonIapManager iapManager) {
		m_IapManager = iapManager;
	}

	@Override
	public void onUserDataResponse(UserDataResponse response) {
		MyLog.e(getClass(), "onUserDataResponse: " + response.getRequestStatus());
		// A failed user data answer is dropped here, so the user the manager already knows stays
		// as it is.
		if (response.getRequestStatus() == UserDataResponse.RequestStatus.SUCCESSFUL)
			m_IapManager.setUserData(response.getUserData());
	}

	@Override
	public void onProductDataResponse(ProductDataResponse response) {
		// The purchase screen shows the server's prices, so product data is never asked for.
		MyLog.e(getClass(), "onProductDataResponse: " + response.getRequestStatus());
	}

	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		MyLog.e(getClass(), "onPurchaseResponse: " + response.getRequestStatus());
		m_IapManager.handlePurchaseResponse(response.getRequestStatus(), response.getReceipt(), response.getUserData());
	}

	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		MyLog.e(getClass(), "onPurchaseUpdatesResponse: " + response.getRequestStatus());
		// hasMore goes with each page so the manager can ask for the next page and hold back the
		// inventory until the last page arrives.
		m_IapManager.handlePurchaseUpdates(response.getRequestStatus(), response.getReceipts(),
				response.getUserData(), response.hasMore());
	}
}
