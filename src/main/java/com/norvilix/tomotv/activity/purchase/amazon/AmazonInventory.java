package com.norvilix.tomotv.activity.purchase.amazon;

import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.Receipt;

import java.util.ArrayList;
import java.util.List;

/**
 * The receipts one purchase updates query reported. Cancelled receipts are kept (they are listed
 * by {@link #getAllPurchases()}), but they are not owned.
 */
public class AmazonInventory {
	private final ArrayList<Receipt> m_arrReceipts = new ArrayList<Receipt>();

	void addReceipt(Receipt receipt) {
		m_arrReceipts.add(receipt);
	}

	/** Every receipt reported, cancelled ones included. */
	public List<Receipt> getAllPurchases() {
		// This returns a copy, so callers cannot change the stored list.
		return new ArrayList<Receipt>(m_arrReceipts);
	}

	/**
	 * Owned receipts of one item type, named as in the Google store: "subs" are subscriptions,
	 * "inapp" entitlements and consumables.
	 */
	public ArrayList<Receipt> getAllPurchases(String itemType) {
		ArrayList<Receipt> result = new ArrayList<Receipt>();
		for (Receipt receipt : m_arrReceipts) {
			if (receipt.isCanceled())
				continue;
			boolean bSubs = receipt.getProductType() == ProductType.SUBSCRIPTION;
			// Consumables count as "inapp". Any other itemType gives an empty list.
			if (("subs".equals(itemType) && bSubs) || ("inapp".equals(itemType) && !bSubs))
				result.add(receipt);
		}
		return result;
	}

	/** SKUs of the owned (not cancelled) receipts. */
	public List<String> getAllOwnedSkus() {
		ArrayList<String> result = new ArrayList<String>();
		for (Receipt receipt : m_arrReceipts) {
			// A SKU that appears more than once is listed only once, in the order first seen.
			if (!receipt.isCanceled() && !result.contains(receipt.getSku()))
				result.add(receipt.getSku());
		}
		return result;
	}

	/** The owned receipt of this SKU, or null. */
	public Receipt getReceipt(String sku) {
		for (Receipt receipt : m_arrReceipts) {
			// The first owned receipt in report order wins.
			if (!receipt.isCanceled() && receipt.getSku().equals(sku))
				return receipt;
		}
		return null;
	}
}
