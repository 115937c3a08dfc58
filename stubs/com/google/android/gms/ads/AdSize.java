// Stand-in for the Google Mobile Ads SDK's banner size (com.google.android.gms.ads.AdSize).
// The ad service is not part of this build: see AdView.
package com.google.android.gms.ads;

/**
 * A banner size. Callers compare sizes by reference against the shared constants.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	/** Full width of the screen; -1 stands for "match the screen width". */
	public static final AdSize SMART_BANNER = new AdSize(-1, 50);
	public static final AdSize LEADERBOARD = new AdSize(728, 90);
	public static final AdSize WIDE_SKYSCRAPER = new AdSize(160, 600);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	private final int m_nWidth;
	private final int m_nHeight;

	/**
	 * Private here, while the SDK's AdSize constructor is public.
	 */
	private AdSize(int width, int height) {
		m_nWidth = width;
		m_nHeight = height;
	}

	@Override
	public String toString() {
		return (m_nWidth < 0 ? "FULL_WIDTH" : String.valueOf(m_nWidth)) + "x" + m_nHeight;
	}
}
