// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Plays the ads of one request through the display container's VideoAdPlayer. The stand-in
 * never loads one (no ad is filled).
 */
public interface AdsManager {
	void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

	void addAdEventListener(AdEvent.AdEventListener listener);

	void init();

	void start();

	void pause();

	void resume();

	void destroy();
}
