package com.norvilix.angelplayer.adsense;

/**
 * Ad setting of a video: the VAST ad tag that VideoPlayerController requests before the content.
 * An empty tag plays the content at once.
 */
public class VideoMetadata {
	/**
	 * The player's pre-roll (AdSense for video). The publisher id is a placeholder, like
	 * Constants.ADMOB_GLOBAL_ID: no ad is ever filled and the content plays after the failed
	 * request.
	 */
	public static final VideoMetadata ADSENSE = new VideoMetadata(
			"https://googleads.g.doubleclick.net/pagead/ads?ad_type=video&client=ca-video-pub-XXXXXXXXXXXXXXXX");

	public final String adTagUrl;

	/**
	 * Private: the constants of this class are its only instances.
	 */
	private VideoMetadata(String adTagUrl) {
		this.adTagUrl = adTagUrl;
	}
}
