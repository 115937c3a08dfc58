// Part of the stand-in for the Google Analytics SDK (com.google.analytics.tracking.android.*).
// Nothing is sent outside the process: a tracker keeps the hits it was given in memory.
package com.google.analytics.tracking.android;

/**
 * Names of hit parameters.
 */
public final class Fields {
	public static final String HIT_TYPE = "&t";
	public static final String SCREEN_NAME = "&cd";

	public static final String EVENT_CATEGORY = "&ec";
	public static final String EVENT_ACTION = "&ea";
	public static final String EVENT_LABEL = "&el";
	public static final String EVENT_VALUE = "&ev";

	public static final String TRANSACTION_ID = "&ti";
	public static final String TRANSACTION_AFFILIATION = "&ta";
	public static final String TRANSACTION_REVENUE = "&tr";
	public static final String TRANSACTION_TAX = "&tt";
	public static final String TRANSACTION_SHIPPING = "&ts";

	public static final String ITEM_NAME = "&in";
	public static final String ITEM_SKU = "&ic";
	public static final String ITEM_CATEGORY = "&iv";
	public static final String ITEM_PRICE = "&ip";
	public static final String ITEM_QUANTITY = "&iq";
	public static final String CURRENCY_CODE = "&cu";

	public static final String CAMPAIGN_SOURCE = "&cs";
	public static final String CAMPAIGN_MEDIUM = "&cm";
	public static final String CAMPAIGN_NAME = "&cn";
	public static final String CAMPAIGN_KEYWORD = "&ck";
	public static final String CAMPAIGN_CONTENT = "&cc";

	public static final String TRACKING_ID = "&tid";

	private Fields() {
	}

	/** The parameter of custom dimension index (1 and up). */
	public static String customDimension(int index) {
		return "&cd" + index;
	}
}
