/*
 * Stand-in for the in-app billing store's own records (which purchases the device owns), shared by
 * the IabHelper stand-in and the com.android.vending.billing stand-in service. Own code; the real
 * store is not rebuilt.
 */
package com.norvilix.tomotv.activity.purchase.iap;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * What the stand-in store knows: it starts with nothing owned and nothing for sale, so every
 * purchase flow ends unpaid. Only {@link IabHelper#addTestPurchase} (a test's own call) adds a
 * purchase: it is owned from then on, and the next purchase flow of its SKU ends with it.
 * Every purchase is signed with a secret made at random for this process (see {@link Security}).
 */
public final class BillingStore {
	private static final byte[] SECRET = newSecret();

	private static final ArrayList<Purchase> s_arrOwned = new ArrayList<Purchase>();
	/** packageName + "/" + sku of test purchases whose next purchase flow succeeds. */
	private static final Set<String> s_setPending = new HashSet<String>();
	private static int s_nOrderCount = 0;

	private BillingStore() {
	}

	/** Owned purchases of one item type for one package, in the order they were added. */
	public static synchronized ArrayList<Purchase> getOwnedPurchases(String packageName, String itemType) {
		ArrayList<Purchase> result = new ArrayList<Purchase>();
		for (Purchase p : s_arrOwned) {
			if (p.getPackageName().equals(packageName) && p.getItemType().equals(itemType))
				result.add(p);
		}
		return result;
	}

	static synchronized Purchase add(Context context, String itemType, String sku) {
		String packageName = context.getPackageName();
		JSONObject json = new JSONObject();
		Purchase purchase;
		try {
			s_nOrderCount++;
			json.put("orderId", "TEST.STANDIN." + s_nOrderCount);
			json.put("packageName", packageName);
			json.put("productId", sku);
			json.put("purchaseTime", System.currentTimeMillis());
			json.put("purchaseState", 0);
			json.put("developerPayload", "");
			json.put("purchaseToken", UUID.randomUUID().toString());
			String strJson = json.toString();
			purchase = new Purchase(itemType, strJson, sign(strJson));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		removeOwned(packageName, sku);
		s_arrOwned.add(purchase);
		s_setPending.add(packageName + "/" + sku);
		return purchase;
	}

	static synchronized void clear() {
		s_arrOwned.clear();
		s_setPending.clear();
	}

	/** The test purchase that the next purchase flow of this SKU ends with, once; else null. */
	static synchronized Purchase takePending(String packageName, String sku) {
		if (!s_setPending.remove(packageName + "/" + sku))
			return null;
		for (Purchase p : s_arrOwned) {
			if (p.getPackageName().equals(packageName) && p.getSku().equals(sku))
				return p;
		}
		return null;
	}

	static synchronized boolean isOwned(String packageName, String sku) {
		for (Purchase p : s_arrOwned) {
			if (p.getPackageName().equals(packageName) && p.getSku().equals(sku))
				return true;
		}
		return false;
	}

	/** Removes an owned one-time ("inapp") purchase with this token; false if none is owned. */
	static synchronized boolean consume(Purchase purchase) {
		for (Iterator<Purchase> it = s_arrOwned.iterator(); it.hasNext();) {
			Purchase p = it.next();
			if (p.getItemType().equals(IabHelper.ITEM_TYPE_INAPP)
					&& p.getPackageName().equals(purchase.getPackageName())
					&& p.getToken().equals(purchase.getToken())) {
				it.remove();
				return true;
			}
		}
		return false;
	}

	/** True only if this store signed exactly this data. */
	static boolean isSignedByStore(String data, String signature) {
		byte[] expected = sign(data).getBytes();
		return MessageDigest.isEqual(expected, signature.getBytes());
	}

	private static void removeOwned(String packageName, String sku) {
		for (Iterator<Purchase> it = s_arrOwned.iterator(); it.hasNext();) {
			Purchase p = it.next();
			if (p.getPackageName().equals(packageName) && p.getSku().equals(sku))
				it.remove();
		}
	}

	/**
	 * Google Play signs purchase data with SHA1withRSA under the app's key pair; this HMAC checks
	 * out only through isSignedByStore in the same process.
	 */
	private static String sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
			return Base64.encodeToString(mac.doFinal(data.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static byte[] newSecret() {
		byte[] secret = new byte[32];
		new SecureRandom().nextBytes(secret);
		return secret;
	}
}
