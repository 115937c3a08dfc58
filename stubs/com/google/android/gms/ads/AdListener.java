// Stand-in for the Google Mobile Ads SDK's listener (com.google.android.gms.ads.AdListener).
package com.google.android.gms.ads;

/**
 * Receives the outcome of an ad load. With the stand-in only onAdFailedToLoad is ever called
 * (with AdRequest.ERROR_CODE_NO_FILL), on the main thread.
 */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdClosed() {
	}
}
