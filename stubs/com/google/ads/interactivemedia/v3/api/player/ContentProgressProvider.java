// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * Tells the SDK how far the content video has played, so it can time ad breaks.
 */
public interface ContentProgressProvider {
	/** The content position, or VideoProgressUpdate.VIDEO_TIME_NOT_READY. */
	VideoProgressUpdate getContentProgress();
}
