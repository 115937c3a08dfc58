package com.norvilix.tomotv.ui;

/**
 * Size and margins of one view in screen pixels, as scaled by UICoordinator.getAdjustedPoint.
 */
public class UIRelativeParam {
	public int m_nWidth;
	public int m_nHeight;
	/** Scaled horizontal offset; callers use it as a left or right margin. */
	public int m_nMarginWidth;
	/** Scaled vertical offset; callers use it as a top margin. */
	public int m_nMarginHeight;

	/**
	 * All four values are already in screen pixels. A negative width or height is a LayoutParams
	 * constant passed through unscaled.
	 */
	public UIRelativeParam(int nWidth, int nHeight, int nMarginWidth, int nMarginHeight) {
		m_nWidth = nWidth;
		m_nHeight = nHeight;
		m_nMarginWidth = nMarginWidth;
		m_nMarginHeight = nMarginHeight;
	}
}
