// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;

/**
 * Makes the SDK objects.
 */
public class ImaSdkFactory {
	private static ImaSdkFactory s_instance;

	private ImaSdkFactory() {
	}

	public static synchronized ImaSdkFactory getInstance() {
		if (s_instance == null) {
			s_instance = new ImaSdkFactory();
		}
		return s_instance;
	}

	public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings) {
		return new AdsLoader(context, settings);
	}

	public AdDisplayContainer createAdDisplayContainer() {
		return new AdDisplayContainer();
	}

	public AdsRequest createAdsRequest() {
		return new AdsRequest();
	}
}
