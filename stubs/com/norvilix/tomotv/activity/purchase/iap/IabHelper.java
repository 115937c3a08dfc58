/*
 * Stand-in for the in-app billing helper (IabHelper) and, behind it, the store's purchase screen:
 * written from the callers in activity/purchase (PurchaseGoogleAct). Not the store's own sources.
 * The store answers unpaid; only a test's own call (addTestPurchase) can put a purchase in it.
 */
package com.norvilix.tomotv.activity.purchase.iap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONException;

import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * Talks to the stand-in store ({@link BillingStore}). Every answer comes later on the main
 * thread, as the real store's answers do.
 * <ul>
 * <li>startSetup: succeeds.</li>
 * <li>queryInventoryAsync: the purchases the store owns (none unless a test added one), each
 * checked with {@link Security}.</li>
 * <li>launchPurchaseFlow / launchSubscriptionPurchaseFlow: the store's purchase screen closes
 * unpaid, so the activity gets onActivityResult(RESULT_CANCELED) and, through
 * {@link #handleActivityResult}, the listener gets {@link #IABHELPER_USER_CANCELLED}. A SKU that
 * is already owned fails at once with {@link #BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED}. Only
 * the next flow of a SKU added by {@link #addTestPurchase} ends paid (RESULT_OK with the
 * purchase data and signature).</li>
 * <li>consumeAsync: removes an owned one-time purchase.</li>
 * </ul>
 */
public class IabHelper {
	private static final String TAG = "IabHelper";

	// Store response codes
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

	// The helper's own result codes
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
	public static final int IABHELPER_UNKNOWN_ERROR = -1008;
	public static final int IABHELPER_INVALID_CONSUMPTION = -1010;

	// Keys of the purchase screen's result
	public static final String RESPONSE_CODE = "RESPONSE_CODE";
	public static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	public static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	// Item types
	public static final String ITEM_TYPE_INAPP = "inapp";
	public static final String ITEM_TYPE_SUBS = "subs";

	Context m_Context;
	String m_strSignatureBase64;
	Handler m_Handler = new Handler(Looper.getMainLooper());
	boolean m_bDebugLog = false;
	boolean m_bSetupDone = false;
	boolean m_bDisposed = false;

	// The purchase flow in progress
	int m_nRequestCode;
	String m_strPurchasingItemType;
	OnIabPurchaseFinishedListener m_PurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	/**
	 * @param base64PublicKey the app's key, handed to {@link Security#verifyPurchase}
	 */
	public IabHelper(Context ctx, String base64PublicKey) {
		m_Context = ctx.getApplicationContext();
		m_strSignatureBase64 = base64PublicKey;
	}

	/**
	 * Test entry point, called by nothing in the app: the store owns a new purchase of this SKU
	 * for this app from now on, and the next purchase flow of the SKU ends paid with it.
	 *
	 * @param itemType {@link #ITEM_TYPE_INAPP} or {@link #ITEM_TYPE_SUBS}
	 * @return the purchase, signed by the stand-in store
	 */
	public static Purchase addTestPurchase(Context context, String itemType, String sku) {
		return BillingStore.add(context, itemType, sku);
	}

	/** Test entry point: the store forgets every purchase (back to owning nothing). */
	public static void clearTestPurchases() {
		BillingStore.clear();
	}

	public void enableDebugLogging(boolean enable) {
		m_bDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		if (m_bSetupDone)
			throw new IllegalStateException("IAB helper is already set up.");
		logDebug("Starting in-app billing setup.");
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_bDisposed)
					return;
				m_bSetupDone = true;
				if (listener != null)
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
			}
		});
	}

	public void dispose() {
		logDebug("Disposing.");
		m_bSetupDone = false;
		m_bDisposed = true;
		m_PurchaseListener = null;
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_INAPP, requestCode, listener, extraData);
	}

	public void launchSubscriptionPurchaseFlow(Activity act, String sku, int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		launchPurchaseFlow(act, sku, ITEM_TYPE_SUBS, requestCode, listener, extraData);
	}

	void launchPurchaseFlow(final Activity act, String sku, String itemType, final int requestCode,
			OnIabPurchaseFinishedListener listener, String extraData) {
		// The sample IabHelper throws IllegalStateException once disposed; this stub only logs and
		// returns.
		if (m_bDisposed) {
			logError("launchPurchaseFlow after dispose: ignored.");
			return;
		}
		// The sample IabHelper throws IllegalStateException when not set up; this stub tells the
		// listener instead.
		if (!m_bSetupDone) {
			if (listener != null)
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up."), null);
			return;
		}
		logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
		String packageName = m_Context.getPackageName();
		Purchase bought = BillingStore.takePending(packageName, sku);
		if (bought == null && BillingStore.isOwned(packageName, sku)) {
			logError("Unable to buy item, Error response: item already owned");
			if (listener != null)
				listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Unable to buy item"), null);
			return;
		}

		// Unlike the sample helper, a flow started while another is still open is not refused: it
		// takes over the request code and listener.
		m_nRequestCode = requestCode;
		m_strPurchasingItemType = itemType;
		m_PurchaseListener = listener;

		// What the store's purchase screen hands back when it closes.
		final Intent data = new Intent();
		final int resultCode;
		if (bought != null) {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
			data.putExtra(RESPONSE_INAPP_PURCHASE_DATA, bought.getOriginalJson());
			data.putExtra(RESPONSE_INAPP_SIGNATURE, bought.getSignature());
			resultCode = Activity.RESULT_OK;
		} else {
			data.putExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_USER_CANCELED);
			resultCode = Activity.RESULT_CANCELED;
		}
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				deliverActivityResult(act, requestCode, resultCode, data);
			}
		});
	}

	/**
	 * Hands the purchase screen's result to the activity's onActivityResult, as the system does
	 * when that screen closes; the activity passes it on to {@link #handleActivityResult}.
	 */
	void deliverActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		if (m_bDisposed || act.isFinishing() || act.isDestroyed()) {
			logDebug("Purchase result dropped: the activity is gone.");
			return;
		}
		try {
			Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
					int.class, int.class, Intent.class);
			onActivityResult.setAccessible(true);
			onActivityResult.invoke(act, requestCode, resultCode, data);
		} catch (ReflectiveOperationException e) {
			logError("Could not deliver the purchase result to the activity: " + e);
			handleActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Reads the purchase screen's result and tells the purchase flow's listener.
	 *
	 * @return true if the result belonged to the purchase flow
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The sample helper returns true for its request code even with no listener; here a
		// repeated result returns false.
		if (requestCode != m_nRequestCode || m_PurchaseListener == null)
			return false;
		OnIabPurchaseFinishedListener listener = m_PurchaseListener;
		m_PurchaseListener = null;

		if (data == null) {
			logError("Null data in IAB activity result.");
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
			return true;
		}

		int responseCode = data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			String dataSignature = data.getStringExtra(RESPONSE_INAPP_SIGNATURE);
			if (purchaseData == null || dataSignature == null) {
				logError("BUG: either purchaseData or dataSignature is null.");
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature"), null);
				return true;
			}
			Purchase purchase;
			try {
				purchase = new Purchase(m_strPurchasingItemType, purchaseData, dataSignature);
			} catch (JSONException e) {
				logError("Failed to parse purchase data.");
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
				return true;
			}
			if (!Security.verifyPurchase(m_strSignatureBase64, purchaseData, dataSignature)) {
				logError("Purchase signature verification FAILED for sku " + purchase.getSku());
				listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku()), purchase);
				return true;
			}
			logDebug("Purchase successful: " + purchase.getOrderId());
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
		} else if (resultCode == Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
		} else if (resultCode == Activity.RESULT_CANCELED) {
			logDebug("Purchase canceled - Response: " + responseCode);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else {
			logError("Purchase failed. Result code: " + resultCode);
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response."), null);
		}
		return true;
	}

	/** Asks the store for the purchases it owns, one-time items and subscriptions. */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				// The sample helper throws once disposed; here the listener is never called.
				if (m_bDisposed)
					return;
				// The sample helper throws when not set up; this stub answers the listener.
				if (!m_bSetupDone) {
					listener.onQueryInventoryFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up."), null);
					return;
				}
				Inventory inv = new Inventory();
				String packageName = m_Context.getPackageName();
				for (String itemType : new String[] { ITEM_TYPE_INAPP, ITEM_TYPE_SUBS }) {
					ArrayList<Purchase> owned = BillingStore.getOwnedPurchases(packageName, itemType);
					for (Purchase p : owned) {
						if (Security.verifyPurchase(m_strSignatureBase64, p.getOriginalJson(), p.getSignature())) {
							logDebug("Sku is owned: " + p.getSku());
							inv.addPurchase(p);
						} else {
							logError("Purchase signature verification FAILED. Not adding item: " + p.getSku());
						}
					}
				}
				listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
			}
		});
	}

	/** Uses up an owned one-time purchase, so that it can be bought again. */
	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		m_Handler.post(new Runnable() {
			@Override
			public void run() {
				if (m_bDisposed)
					return;
				IabResult result;
				// Unlike the sample helper, there is no setup check and no IABHELPER_MISSING_TOKEN
				// for an empty token.
				if (purchase == null) {
					result = new IabResult(IABHELPER_INVALID_CONSUMPTION, "No purchase to consume.");
				} else if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
					result = new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
				} else if (BillingStore.consume(purchase)) {
					logDebug("Successfully consumed sku: " + purchase.getSku());
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
				} else {
					result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Error consuming sku " + purchase.getSku());
				}
				if (listener != null)
					listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void logDebug(String msg) {
		if (m_bDebugLog)
			MyLog.d(TAG, msg);
	}

	void logError(String msg) {
		MyLog.e(TAG, "In-app billing error: " + msg);
	}
}
