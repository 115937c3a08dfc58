/*
 * Stand-in for the Amazon in-app purchasing model (Receipt): written from the callers
 * (activity/purchase, db/DBManager). Not the SDK's own sources.
 */
package com.amazon.device.iap.model;

import java.util.Date;

/** One purchase: a receipt id, the SKU, its type, when it was bought and, if so, cancelled. */
public class Receipt {
	private final String m_strReceiptId;
	private final String m_strSku;
	private final ProductType m_ProductType;
	private final Date m_PurchaseDate;
	private final Date m_CancelDate;

	public Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, Date cancelDate) {
		m_strReceiptId = receiptId;
		m_strSku = sku;
		m_ProductType = productType;
		m_PurchaseDate = purchaseDate;
		m_CancelDate = cancelDate;
	}

	public String getReceiptId() {
		return m_strReceiptId;
	}

	public String getSku() {
		return m_strSku;
	}

	public ProductType getProductType() {
		return m_ProductType;
	}

	public Date getPurchaseDate() {
		return m_PurchaseDate;
	}

	/** Null unless the purchase was cancelled. */
	public Date getCancelDate() {
		return m_CancelDate;
	}

	public boolean isCanceled() {
		return m_CancelDate != null;
	}
}
