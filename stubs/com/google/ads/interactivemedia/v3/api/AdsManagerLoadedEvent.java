// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Hands a loaded AdsManager to AdsLoader.AdsLoadedListener; never sent by the stand-in.
 */
public interface AdsManagerLoadedEvent {
	AdsManager getAdsManager();
}
