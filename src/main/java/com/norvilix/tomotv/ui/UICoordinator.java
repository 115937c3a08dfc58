package com.norvilix.tomotv.ui;

/**
 * Scales design pixels of one canvas (e.g. 1280x720 or 960x720) to screen pixels. One factor is
 * used for both axes, the largest that fits the whole canvas on the screen, so images keep their
 * aspect ratio; callers centre or align the scaled views themselves.
 * Negative values (MATCH_PARENT, WRAP_CONTENT) pass through unchanged.
 */
public class UICoordinator {
	private final float m_fScale;

	public UICoordinator(int nScreenWidth, int nScreenHeight, int nCanvasWidth, int nCanvasHeight) {
		// Canvas sizes must be positive. For example, a 1920x1200 screen with a 1280x720 canvas
		// gives min(1.5, 1.667) = 1.5, leaving 120 px of height unused.
		m_fScale = Math.min((float) nScreenWidth / nCanvasWidth, (float) nScreenHeight / nCanvasHeight);
	}

	/**
	 * Scales a view's design size and its left/top offsets.
	 */
	public UIRelativeParam getAdjustedPoint(int nWidth, int nHeight, int nLeft, int nTop) {
		return new UIRelativeParam(scale(nWidth), scale(nHeight), scale(nLeft), scale(nTop));
	}

	public int getAdjustedX(int nX) {
		return scale(nX);
	}

	public int getAdjustedY(int nY) {
		return scale(nY);
	}

	/** Float variant, used for text sizes. */
	public float getAdjustedY(float fY) {
		// A negative value is returned as is, and a positive one is not rounded.
		return (fY < 0) ? fY : fY * m_fScale;
	}

	private int scale(int nValue) {
		// LayoutParams constants are negative and must stay as they are.
		if (nValue < 0) {
			return nValue;
		}
		// Rounds to the nearest pixel: 15 at scale 1.5 is 22.5, which becomes 23.
		return Math.round(nValue * m_fScale);
	}
}
