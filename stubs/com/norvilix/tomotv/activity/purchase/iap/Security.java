/*
 * Stand-in for the in-app billing helper family (Security): written from the callers in
 * activity/purchase (GoogleSubsManager) and IabHelper. Not the store's own sources.
 */
package com.norvilix.tomotv.activity.purchase.iap;

import android.text.TextUtils;

import com.norvilix.tomotv.util.MyLog;

/**
 * Checks that purchase data was signed by the store.
 * <p>
 * Here the store is the stand-in {@link BillingStore}, and the only purchases it has were put
 * there by a test through {@link IabHelper#addTestPurchase}. It signs each with a secret made at
 * random when the process starts and never leaves it, so a signature verifies only if that
 * store issued it for exactly this data. The key argument cannot make anything pass: the app's
 * key is empty in this build, and no key, empty or not, stands for the stand-in's secret.
 */
public class Security {
	private static final String TAG = "IABUtil/Security";

	/**
	 * @param base64PublicKey the app's key (empty in this build; not used to pass anything)
	 * @param signedData the purchase JSON as the store sent it
	 * @param signature the store's signature of signedData
	 * @return true only for data and signature that the stand-in store issued together
	 */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		// Unlike the billing sample, this ignores the key: no empty check, no RSA verification
		// with it.
		if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			MyLog.e(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		if (!BillingStore.isSignedByStore(signedData, signature)) {
			MyLog.e(TAG, "Signature verification failed.");
			return false;
		}
		return true;
	}
}
