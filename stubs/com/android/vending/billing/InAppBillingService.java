/*
 * Stand-in for the store's in-app billing service (the service behind the
 * "com.android.vending.billing.InAppBillingService.BIND" action that GoogleSubsManager binds).
 * Own code: it answers from the stand-in store, which owns nothing unless a test added a purchase
 * (IabHelper.addTestPurchase).
 */
package com.android.vending.billing;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.norvilix.tomotv.activity.purchase.iap.BillingStore;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;

import java.util.ArrayList;

public class InAppBillingService extends Service {
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_DEVELOPER_ERROR = 5;

	private final IInAppBillingService.Stub m_Binder = new IInAppBillingService.Stub() {
		@Override
		public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
			Bundle bundle = new Bundle();
			if (apiVersion < 3) {
				bundle.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
				return bundle;
			}
			if (!getPackageName().equals(packageName) || !("inapp".equals(type) || "subs".equals(type))) {
				bundle.putInt("RESPONSE_CODE", RESULT_DEVELOPER_ERROR);
				return bundle;
			}
			// continuationToken is ignored; the store's own service pages with it.
			ArrayList<String> skus = new ArrayList<String>();
			ArrayList<String> data = new ArrayList<String>();
			ArrayList<String> signatures = new ArrayList<String>();
			// The store holds few purchases, so everything fits in the first page.
			for (Purchase p : BillingStore.getOwnedPurchases(packageName, type)) {
				skus.add(p.getSku());
				data.add(p.getOriginalJson());
				signatures.add(p.getSignature());
			}
			bundle.putInt("RESPONSE_CODE", RESULT_OK);
			bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
			bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
			bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
			return bundle;
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return m_Binder;
	}
}
