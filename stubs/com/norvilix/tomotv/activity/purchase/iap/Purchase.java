/*
 * Stand-in for the in-app billing helper family (Purchase): written from the callers in
 * activity/purchase and db/DBManager. Not the store's own sources.
 */
package com.norvilix.tomotv.activity.purchase.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One purchase as the store reports it: the item type it was bought as, the store's JSON and the
 * store's signature of that JSON.
 */
public class Purchase {
	String m_strItemType;
	String m_strOrderId;
	String m_strPackageName;
	String m_strSku;
	long m_lPurchaseTime;
	int m_nPurchaseState;
	String m_strDeveloperPayload;
	String m_strToken;
	String m_strOriginalJson;
	String m_strSignature;

	/**
	 * Parses the store's JSON. Missing fields read as empty (0 for the numbers); malformed JSON
	 * throws.
	 */
	public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		m_strItemType = itemType;
		m_strOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(m_strOriginalJson);
		m_strOrderId = o.optString("orderId");
		m_strPackageName = o.optString("packageName");
		m_strSku = o.optString("productId");
		m_lPurchaseTime = o.optLong("purchaseTime");
		m_nPurchaseState = o.optInt("purchaseState");
		m_strDeveloperPayload = o.optString("developerPayload");
		// Reads only purchaseToken, whereas the sample helper's Purchase tries a "token" field
		// first.
		m_strToken = o.optString("purchaseToken");
		m_strSignature = signature;
	}

	/** "inapp" or "subs". */
	public String getItemType() {
		return m_strItemType;
	}

	public String getOrderId() {
		return m_strOrderId;
	}

	public String getPackageName() {
		return m_strPackageName;
	}

	public String getSku() {
		return m_strSku;
	}

	public long getPurchaseTime() {
		return m_lPurchaseTime;
	}

	/** 0 = purchased. */
	public int getPurchaseState() {
		return m_nPurchaseState;
	}

	public String getDeveloperPayload() {
		return m_strDeveloperPayload;
	}

	public String getToken() {
		return m_strToken;
	}

	public String getOriginalJson() {
		return m_strOriginalJson;
	}

	public String getSignature() {
		return m_strSignature;
	}

	@Override
	public String toString() {
		return "PurchaseInfo(type:" + m_strItemType + "):" + m_strOriginalJson;
	}
}
