// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Why an ad request or ad playback failed.
 */
public class AdError extends Exception {
	private static final long serialVersionUID = 1L;

	AdError(String message) {
		super(message);
	}
}
