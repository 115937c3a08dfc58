package com.norvilix.tomotv.activity.purchase.amazon;

import android.content.Context;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.norvilix.tomotv.util.MyLog;

import java.util.List;

/**
 * Turns the store's answers (passed on by {@link AmazonPurchasingListener}) into calls of the
 * purchase screen's {@link AmazonResultCallback}: grants and revocations of purchased receipts,
 * the inventory of a purchase updates query, and failed purchases.
 */
public class AmazonIapManager {
	private final Context m_Context;
	private final AmazonResultCallback m_Callback;
	/**
	 * This is replaced only when an answer names a different user id.
	 */
	private UserIapData m_UserIapData;
	/** Receipts of the purchase updates query in progress (it may come in several pages). */
	private AmazonInventory m_InventoryInProgress;

	public AmazonIapManager(Context context, AmazonResultCallback callback) {
		m_Context = context;
		m_Callback = callback;
	}

	/** The store user of the last answer, or null before any answer came. */
	public UserIapData getUserIapData() {
		return m_UserIapData;
	}

	/** Every answer names the user; a null user data (failed answer) keeps the known one. */
	void setUserData(UserData userData) {
		if (userData == null)
			return;
		// A new UserIapData is made only when the user id changes. A change of marketplace alone
		// keeps the old one.
		if (m_UserIapData == null || !userData.getUserId().equals(m_UserIapData.getAmazonUserId())) {
			MyLog.e(m_Context, "Amazon user: " + userData.getUserId() + " / " + userData.getMarketplace());
			m_UserIapData = new UserIapData(userData.getUserId());
		}
	}

	/** A purchase answer: a SUCCESSFUL one carries the receipt to grant, anything else failed. */
	void handlePurchaseResponse(PurchaseResponse.RequestStatus status, Receipt receipt, UserData userData) {
		setUserData(userData);
		// A SUCCESSFUL answer without a receipt is also reported as an error.
		if (status == PurchaseResponse.RequestStatus.SUCCESSFUL && receipt != null) {
			handleReceipt(receipt, userData);
		} else {
			MyLog.e(m_Context, "Purchase not completed: " + status);
			m_Callback.errorPurchase();
		}
	}

	/**
	 * Routes one bought receipt by its product type: a cancelled one is revoked; otherwise it is
	 * granted unless the screen rejects it or has granted it before.
	 */
	void handleReceipt(Receipt receipt, UserData userData) {
		// Cancelled receipts are revoked without verification, and the store is not notified here.
		if (receipt.isCanceled()) {
			switch (receipt.getProductType()) {
			case CONSUMABLE:
				m_Callback.revokeConsumablePurchase(receipt, userData);
				break;
			case ENTITLED:
				m_Callback.revokeEntitlement(receipt, userData);
				break;
			case SUBSCRIPTION:
				m_Callback.revokeSubscription(receipt, userData);
				break;
			}
			return;
		}
		if (!m_Callback.verifyReceiptFromYourService(receipt, userData)) {
			// UNAVAILABLE tells the store that the purchase was not granted.
			PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.UNAVAILABLE);
			return;
		}
		if (m_Callback.receiptAlreadyFulfilled(receipt, userData)) {
			// When the store delivers a receipt again, it is confirmed but not granted a second
			// time.
			PurchasingService.notifyFulfillment(receipt.getReceiptId(), FulfillmentResult.FULFILLED);
			return;
		}
		// Nothing here tells the store a grant is fulfilled; the screen has to do that.
		switch (receipt.getProductType()) {
		case CONSUMABLE:
			m_Callback.grantConsumablePurchase(receipt, userData, m_UserIapData);
			break;
		case ENTITLED:
			m_Callback.grantEntitlementPurchase(receipt, userData, m_UserIapData);
			break;
		case SUBSCRIPTION:
			m_Callback.grantSubscriptionPurchase(receipt, userData, m_UserIapData);
			break;
		}
	}

	/** One page of a purchase updates answer; the last page hands the inventory to the screen. */
	void handlePurchaseUpdates(PurchaseUpdatesResponse.RequestStatus status, List<Receipt> receipts,
			UserData userData, boolean hasMore) {
		setUserData(userData);
		if (m_InventoryInProgress == null)
			m_InventoryInProgress = new AmazonInventory();
		if (status == PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
			for (Receipt receipt : receipts)
				m_InventoryInProgress.addReceipt(receipt);
			if (hasMore) {
				// false continues the same query, and the next page comes back into this method
				// through the listener.
				PurchasingService.getPurchaseUpdates(false);
				return;
			}
		}
		// A failed page ends the query with what has been collected so far. The field is cleared
		// so the next query starts empty.
		AmazonInventory inventory = m_InventoryInProgress;
		m_InventoryInProgress = null;
		m_Callback.getPurchaseInfo(status, inventory);
	}
}
