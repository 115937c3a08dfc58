/*
 * Stand-in for the in-app billing helper family (Inventory): written from the callers in
 * activity/purchase. Not the store's own sources.
 */
package com.norvilix.tomotv.activity.purchase.iap;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The purchases the store reported as owned, keyed by SKU.
 */
public class Inventory {
	Map<String, Purchase> m_mapPurchases = new LinkedHashMap<String, Purchase>();

	Inventory() {
	}

	/** The owned purchase of this SKU, or null. */
	public Purchase getPurchase(String sku) {
		return m_mapPurchases.get(sku);
	}

	/** SKUs of every owned purchase, of both item types. */
	public ArrayList<String> getAllOwnedSkus() {
		return new ArrayList<String>(m_mapPurchases.keySet());
	}

	/** Owned purchases of one item type ("inapp" or "subs"). */
	public ArrayList<Purchase> getAllPurchases(String itemType) {
		ArrayList<Purchase> result = new ArrayList<Purchase>();
		for (Purchase p : m_mapPurchases.values()) {
			if (p.getItemType().equals(itemType))
				result.add(p);
		}
		return result;
	}

	void addPurchase(Purchase p) {
		m_mapPurchases.put(p.getSku(), p);
	}
}
