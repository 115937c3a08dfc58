package com.norvilix.tomotv.activity.purchase.amazon;

import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

/**
 * What {@link AmazonIapManager} reports to the purchase screen, always on the main thread.
 */
public interface AmazonResultCallback {
	/** A bought entitlement (package) was cancelled. */
	void revokeEntitlement(Receipt receipt, UserData userData);

	/** A bought consumable (day pass) was cancelled. */
	void revokeConsumablePurchase(Receipt receipt, UserData userData);

	/** A subscription was cancelled. */
	void revokeSubscription(Receipt receipt, UserData userData);

	/** False keeps the receipt from being granted; the store is told it is unavailable. */
	boolean verifyReceiptFromYourService(Receipt receipt, UserData userData);

	/** True means it was granted before; the store is only told it is fulfilled again. */
	boolean receiptAlreadyFulfilled(Receipt receipt, UserData userData);

	/** A new entitlement (package) to grant; the screen tells the store once it is fulfilled. */
	void grantEntitlementPurchase(Receipt receipt, UserData userData, UserIapData userIapData);

	/** A new consumable (day pass) to grant. */
	void grantConsumablePurchase(Receipt receipt, UserData userData, UserIapData userIapData);

	/** A new subscription to grant. */
	void grantSubscriptionPurchase(Receipt receipt, UserData userData, UserIapData userIapData);

	/**
	 * End of a purchase updates query: on SUCCESSFUL, inventory holds every receipt reported;
	 * on FAILED or NOT_SUPPORTED it holds what arrived before the failure.
	 */
	void getPurchaseInfo(PurchaseUpdatesResponse.RequestStatus status, AmazonInventory inventory);

	/** The purchase did not go through (failed, not supported, invalid or already bought SKU). */
	void errorPurchase();
}
