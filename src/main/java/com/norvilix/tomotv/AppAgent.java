package com.norvilix.tomotv;

import com.norvilix.tomotv.network.NetworkManager;

/**
 * Build settings of this app: the global Google Play build.
 */
public class AppAgent {
	/** Manifest package of this build. */
	private static final String PACKAGE_NAME = "com.norvilix.tomokidsfreesong.global";

	/**
	 * The market: link opens the store app; STORE_WEB_LINK is the https form of the same store
	 * page.
	 */
	private static final String STORE_LINK = "market://details?id=" + PACKAGE_NAME;
	private static final String STORE_WEB_LINK = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

	/** Custom URL scheme link that opens the app (shared links on Android and iOS). */
	private static final String CUSTOM_URL_LINK = "tomotv://open";
	private static final String CUSTOM_URL_LINK_IOS = "tomotv://open";

	/** Pages served by the app's server under the stored API prefix. */
	private static final String PATH_FAQ = "/faq.html";
	private static final String PATH_USE_AGREEMENT = "/agreement.html";
	private static final String PATH_FLATRATE_INFO = "/flatrate.html";

	/** Actions of the wearable responder service. */
	private static final String WEARABLE_REPLY_ACTION = PACKAGE_NAME + ".action.WEARABLE_REPLY";
	/**
	 * These actions are built from PACKAGE_NAME, so a build with another package gets other action
	 * strings.
	 */
	private static final String WEARABLE_INDEPTH_ACTION = PACKAGE_NAME + ".action.WEARABLE_INDEPTH";
	private static final String WEARABLE_OUTDEPTH_ACTION = PACKAGE_NAME + ".action.WEARABLE_OUTDEPTH";

	/** Placeholder ids: the real ad units and analytics keys are not part of this tree. */
	public static final String ADMOB_GLOBAL_ID = "ca-app-pub-0000000000000000/0000000000";
	public static final String ADMOB_INTERSTITIAL_GLOBAL_ID = "ca-app-pub-0000000000000000/0000000001";
	private static final String FLURRY_API_KEY = "00000000000000000000";

	/** Link shared with a story; it leads to the app's store page. */
	public static final String FACEBOOK_APPLINK_URL = STORE_WEB_LINK;

	/**
	 * This build always reports the global version, and isSupportAdmob follows it.
	 */
	public static boolean isGlobalVersion() {
		return true;
	}

	/** Ads are shown in the global build (the server can still hide them through adYn). */
	public static boolean isSupportAdmob() {
		return isGlobalVersion();
	}

	/**
	 * Public key of the store's in-app billing. It is not in the tree, so it is empty and no
	 * signature can be verified with it.
	 */
	public static String getBase64Key() {
		return "";
	}

	public static String getPackageNameByStore() {
		return PACKAGE_NAME;
	}

	public static String getStoreLink() {
		return STORE_LINK;
	}

	public static String getStoreWebLink() {
		return STORE_WEB_LINK;
	}

	public static String getCustomURLLink() {
		return CUSTOM_URL_LINK;
	}

	public static String getCustomURLLinkForIOs() {
		return CUSTOM_URL_LINK_IOS;
	}

	public static String getLinkFlatrateInfo() {
		// The URL is rebuilt on every call, so a domain stored later takes effect on the next
		// call.
		return getServerPrefix() + PATH_FLATRATE_INFO;
	}

	public static String getFaqUrl() {
		return getServerPrefix() + PATH_FAQ;
	}

	public static String getUseAgreement() {
		return getServerPrefix() + PATH_USE_AGREEMENT;
	}

	public static String getWearableReplyAction() {
		return WEARABLE_REPLY_ACTION;
	}

	public static String getWearableInDepthAction() {
		return WEARABLE_INDEPTH_ACTION;
	}

	public static String getWearableOutDepthAction() {
		return WEARABLE_OUTDEPTH_ACTION;
	}

	public static String getFlurryApiKey() {
		return FLURRY_API_KEY;
	}

	/**
	 * Server prefix without trailing slash: the domain that IntroAct stored from the global
	 * domain lookup, or the default API server while none is stored yet.
	 */
	private static String getServerPrefix() {
		String strPrefix = null;
		// Before App.m_Instance is set, preferences cannot be read and the default server is used.
		if (App.m_Instance != null) {
			strPrefix = new SharedPref(App.m_Instance).getStringPref("webapi_global_domain");
		}
		// An empty stored domain counts as none stored.
		if (strPrefix == null || strPrefix.length() == 0) {
			// The two constants are joined as they are, so any separator between host and port
			// must be part of them.
			strPrefix = NetworkManager.NETWORK_NORVILIX_HTTP + NetworkManager.NETWORK_NORVILIX_HTTP_PORT;
		}
		return strPrefix;
	}
}
