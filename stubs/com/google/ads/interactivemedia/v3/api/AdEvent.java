// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * An event of an ad break, sent by an AdsManager. The stand-in never loads an AdsManager, so no
 * AdEvent is ever sent.
 */
public interface AdEvent {
	AdEventType getType();

	enum AdEventType {
		/** The ads are loaded; the manager may be started. */
		LOADED,
		/** An ad is about to play: the content must pause. */
		CONTENT_PAUSE_REQUESTED,
		/** The ad break ended: the content must resume. */
		CONTENT_RESUME_REQUESTED,
		PAUSED,
		RESUMED,
		ALL_ADS_COMPLETED
	}

	interface AdEventListener {
		void onAdEvent(AdEvent event);
	}
}
