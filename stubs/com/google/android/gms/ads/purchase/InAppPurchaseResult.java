// Stand-in for the Google Mobile Ads SDK's purchase result
// (com.google.android.gms.ads.purchase.InAppPurchaseResult). No instance is ever made by the
// stand-in, since no ad (and so no purchase from an ad) is ever shown.
package com.google.android.gms.ads.purchase;

import android.content.Intent;

public interface InAppPurchaseResult {
	/** Activity.RESULT_OK when the store flow completed. */
	int getResultCode();

	String getProductId();

	/** The store's answer, with RESPONSE_CODE, INAPP_PURCHASE_DATA and INAPP_DATA_SIGNATURE extras. */
	Intent getPurchaseData();

	/** Tells the store that the purchase was delivered. */
	void finishPurchase();
}
