// Part of the stand-in for the Google Analytics SDK (com.google.analytics.tracking.android.*).
// Nothing is sent outside the process: a tracker keeps the hits it was given in memory.
package com.google.analytics.tracking.android;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map of one hit, for Tracker.send.
 */
public class MapBuilder {
	private final Map<String, String> m_map = new HashMap<String, String>();

	private MapBuilder() {
	}

	/** A screen view; set Fields.SCREEN_NAME on it. */
	public static MapBuilder createAppView() {
		return new MapBuilder().set(Fields.HIT_TYPE, "appview");
	}

	/** An event; label and value may be null. */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		return new MapBuilder().set(Fields.HIT_TYPE, "event")
				.set(Fields.EVENT_CATEGORY, category)
				.set(Fields.EVENT_ACTION, action)
				.set(Fields.EVENT_LABEL, label)
				.set(Fields.EVENT_VALUE, value == null ? null : value.toString());
	}

	/** A purchase transaction; the amounts may be null. */
	public static MapBuilder createTransaction(String transactionId, String affiliation, Double revenue, Double tax,
			Double shipping, String currencyCode) {
		return new MapBuilder().set(Fields.HIT_TYPE, "transaction")
				.set(Fields.TRANSACTION_ID, transactionId)
				.set(Fields.TRANSACTION_AFFILIATION, affiliation)
				.set(Fields.TRANSACTION_REVENUE, revenue == null ? null : revenue.toString())
				.set(Fields.TRANSACTION_TAX, tax == null ? null : tax.toString())
				.set(Fields.TRANSACTION_SHIPPING, shipping == null ? null : shipping.toString())
				.set(Fields.CURRENCY_CODE, currencyCode);
	}

	/** One item of a transaction; price and quantity may be null. */
	public static MapBuilder createItem(String transactionId, String name, String sku, String category, Double price,
			Long quantity, String currencyCode) {
		return new MapBuilder().set(Fields.HIT_TYPE, "item")
				.set(Fields.TRANSACTION_ID, transactionId)
				.set(Fields.ITEM_NAME, name)
				.set(Fields.ITEM_SKU, sku)
				.set(Fields.ITEM_CATEGORY, category)
				.set(Fields.ITEM_PRICE, price == null ? null : price.toString())
				.set(Fields.ITEM_QUANTITY, quantity == null ? null : quantity.toString())
				.set(Fields.CURRENCY_CODE, currencyCode);
	}

	/** Sets a parameter; a null value removes it. */
	public MapBuilder set(String key, String value) {
		if (value == null) {
			m_map.remove(key);
		} else {
			m_map.put(key, value);
		}
		return this;
	}

	/**
	 * Sets the campaign parameters from the utm_source, utm_medium, utm_campaign, utm_term and
	 * utm_content query parameters of a URL (or of its "referrer" parameter, an install referrer).
	 */
	public MapBuilder setCampaignParamsFromUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return this;
		}
		Uri uri = Uri.parse(url);
		if (uri.isOpaque()) {
			// No query to read (e.g. "mailto:..."): no campaign.
			return this;
		}
		String referrer = uri.getQueryParameter("referrer");
		if (!TextUtils.isEmpty(referrer)) {
			uri = Uri.parse("x://campaign/?" + referrer);
		}
		set(Fields.CAMPAIGN_SOURCE, uri.getQueryParameter("utm_source"));
		set(Fields.CAMPAIGN_MEDIUM, uri.getQueryParameter("utm_medium"));
		set(Fields.CAMPAIGN_NAME, uri.getQueryParameter("utm_campaign"));
		set(Fields.CAMPAIGN_KEYWORD, uri.getQueryParameter("utm_term"));
		set(Fields.CAMPAIGN_CONTENT, uri.getQueryParameter("utm_content"));
		return this;
	}

	public Map<String, String> build() {
		return new HashMap<String, String>(m_map);
	}
}
