// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * The app's player for video ads, driven by an AdsManager. It reports back through its
 * VideoAdPlayerCallbacks.
 */
public interface VideoAdPlayer {
	/** Loads the ad media at url, to be played by playAd. */
	void loadAd(String url);

	void playAd();

	void pauseAd();

	void resumeAd();

	void stopAd();

	void addCallback(VideoAdPlayerCallback callback);

	void removeCallback(VideoAdPlayerCallback callback);

	/** Where the ad is; VideoProgressUpdate.VIDEO_TIME_NOT_READY when no ad is playing. */
	VideoProgressUpdate getAdProgress();

	/** What the ad player reports to the SDK. */
	interface VideoAdPlayerCallback {
		void onPlay();

		void onPause();

		void onResume();

		void onEnded();

		void onError();

		/** @param percentage the new volume, 0 to 100 */
		void onVolumeChanged(int percentage);
	}
}
