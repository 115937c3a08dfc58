// Stand-in for the Google Mobile Ads SDK's in-app purchase listener
// (com.google.android.gms.ads.purchase.PlayStorePurchaseListener). With the stand-in no ad is
// shown, so no purchase is ever started from an ad and these are never called.
package com.google.android.gms.ads.purchase;

public interface PlayStorePurchaseListener {
	boolean isValidPurchase(String productId);

	void onInAppPurchaseFinished(InAppPurchaseResult result);
}
