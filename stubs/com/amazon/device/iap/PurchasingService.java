/*
 * Stand-in for the Amazon in-app purchasing service: written from the callers
 * (activity/purchase/amazon). Not the SDK's own sources. The store answers unpaid; only a test's
 * own call (addTestReceipt) can put a receipt in it.
 */
package com.amazon.device.iap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

/**
 * Requests to the store; every answer goes later to the registered {@link PurchasingListener}
 * on the main thread.
 * <ul>
 * <li>getUserData: a sandbox user, one id per device (kept in this stand-in's own prefs).</li>
 * <li>getPurchaseUpdates: the store's receipts, none unless a test added one.</li>
 * <li>purchase: FAILED with no receipt (not bought); ALREADY_PURCHASED for an owned entitlement or
 * subscription; SUCCESSFUL only for the next purchase of a SKU added by {@link #addTestReceipt}.</li>
 * <li>notifyFulfillment: a fulfilled consumable is used up and no longer reported.</li>
 * </ul>
 */
public final class PurchasingService {
	private static final String TAG = "PurchasingService";
	private static final String PREFS = "com.amazon.device.iap.standin";
	private static final String PREF_USER_ID = "userId";
	private static final String MARKETPLACE = "US";

	/** The stand-in plays the store's test (sandbox) environment. */
	public static final boolean IS_SANDBOX_MODE = true;

	private static Context s_Context;
	private static PurchasingListener s_Listener;

	private static final ArrayList<Receipt> s_arrReceipts = new ArrayList<Receipt>();
	/** SKUs of test receipts whose next purchase succeeds. */
	private static final Set<String> s_setPending = new HashSet<String>();
	/** Receipt ids already reported by getPurchaseUpdates since the last reset. */
	private static final Set<String> s_setReported = new HashSet<String>();

	private PurchasingService() {
	}

	public static void registerListener(Context context, PurchasingListener listener) {
		s_Context = context.getApplicationContext();
		s_Listener = listener;
	}

	/**
	 * Returns nothing, unlike the SDK, whose requests return a RequestId; the same holds for the
	 * other requests here.
	 */
	public static void getUserData() {
		post(new Runnable() {
			@Override
			public void run() {
				s_Listener.onUserDataResponse(new UserDataResponse(UserDataResponse.RequestStatus.SUCCESSFUL, userData()));
			}
		});
	}

	/**
	 * @param reset true for every receipt, false for those not reported since the last call
	 */
	public static void getPurchaseUpdates(final boolean reset) {
		post(new Runnable() {
			@Override
			public void run() {
				ArrayList<Receipt> receipts = new ArrayList<Receipt>();
				synchronized (PurchasingService.class) {
					if (reset)
						s_setReported.clear();
					for (Receipt r : s_arrReceipts) {
						if (s_setReported.add(r.getReceiptId()))
							receipts.add(r);
					}
				}
				// hasMore is always false here, so a paging caller stops after one answer, even
				// with reset false.
				s_Listener.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(
						PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL, userData(), receipts, false));
			}
		});
	}

	/**
	 * No purchase screen is shown here, unlike the SDK.
	 */
	public static void purchase(final String sku) {
		post(new Runnable() {
			@Override
			public void run() {
				PurchaseResponse.RequestStatus status;
				Receipt receipt = null;
				synchronized (PurchasingService.class) {
					Receipt owned = findReceipt(sku);
					if (s_setPending.remove(sku) && owned != null) {
						receipt = owned;
						status = PurchaseResponse.RequestStatus.SUCCESSFUL;
					} else if (owned != null && owned.getProductType() != ProductType.CONSUMABLE) {
						status = PurchaseResponse.RequestStatus.ALREADY_PURCHASED;
					} else {
						status = PurchaseResponse.RequestStatus.FAILED;
					}
				}
				MyLog.d(TAG, "purchase " + sku + ": " + status);
				s_Listener.onPurchaseResponse(new PurchaseResponse(status, userData(), receipt));
			}
		});
	}

	public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
		MyLog.d(TAG, "notifyFulfillment " + receiptId + ": " + fulfillmentResult);
		if (fulfillmentResult != FulfillmentResult.FULFILLED)
			return;
		synchronized (PurchasingService.class) {
			for (Iterator<Receipt> it = s_arrReceipts.iterator(); it.hasNext();) {
				Receipt r = it.next();
				if (r.getReceiptId().equals(receiptId) && r.getProductType() == ProductType.CONSUMABLE)
					it.remove();
			}
		}
	}

	/**
	 * Test entry point, called by nothing in the app: the store holds a new receipt of this SKU
	 * from now on (reported by getPurchaseUpdates), and the next purchase of the SKU succeeds
	 * with it.
	 */
	public static synchronized Receipt addTestReceipt(String sku, ProductType productType) {
		for (Iterator<Receipt> it = s_arrReceipts.iterator(); it.hasNext();) {
			if (it.next().getSku().equals(sku))
				it.remove();
		}
		Receipt receipt = new Receipt(UUID.randomUUID().toString(), sku, productType, new Date(), null);
		s_arrReceipts.add(receipt);
		s_setPending.add(sku);
		return receipt;
	}

	/** Test entry point: the store forgets every receipt (back to owning nothing). */
	public static synchronized void clearTestReceipts() {
		s_arrReceipts.clear();
		s_setPending.clear();
		s_setReported.clear();
	}

	private static Receipt findReceipt(String sku) {
		for (Receipt r : s_arrReceipts) {
			if (r.getSku().equals(sku))
				return r;
		}
		return null;
	}

	private static UserData userData() {
		SharedPreferences prefs = s_Context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String userId = prefs.getString(PREF_USER_ID, null);
		if (userId == null) {
			userId = "sandbox-" + UUID.randomUUID().toString();
			prefs.edit().putString(PREF_USER_ID, userId).commit();
		}
		return new UserData(userId, MARKETPLACE);
	}

	/** Runs an answer on the main thread, if a listener is registered by then. */
	private static void post(final Runnable answer) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (s_Listener == null) {
					MyLog.e(TAG, "No PurchasingListener registered: answer dropped.");
					return;
				}
				answer.run();
			}
		});
	}
}
