// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Reports an AdError to AdErrorListeners.
 */
public class AdErrorEvent {
	private final AdError m_error;

	AdErrorEvent(AdError error) {
		m_error = error;
	}

	public AdError getError() {
		return m_error;
	}

	public interface AdErrorListener {
		void onAdError(AdErrorEvent event);
	}
}
