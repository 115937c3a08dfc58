// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api.player;

/**
 * A position in a video and its length, in milliseconds.
 */
public class VideoProgressUpdate {
	/** The video has no known position or length yet. */
	public static final VideoProgressUpdate VIDEO_TIME_NOT_READY = new VideoProgressUpdate(-1L, -1L);

	private final long m_lCurrentTimeMs;
	private final long m_lDurationMs;

	public VideoProgressUpdate(long currentTimeMs, long durationMs) {
		m_lCurrentTimeMs = currentTimeMs;
		m_lDurationMs = durationMs;
	}

	@Override
	public String toString() {
		if (this == VIDEO_TIME_NOT_READY) {
			return "VIDEO_TIME_NOT_READY";
		}
		return m_lCurrentTimeMs + "/" + m_lDurationMs + " ms";
	}
}
