package com.norvilix.tomotv.activity.main;

/**
 * Tutorial layout constants in design pixels on the 1280x960 canvas, scaled by the coordinator
 * with key 4.
 */
public class TutorialUI {

	/**************************************************************
	 * 그룹 ID : COVER_BG
	 **************************************************************/
	/* Cover Bg Image */
	public static final int COVER_BG_LEFTMARGIN = 0;						// Left
	public static final int COVER_BG_TOPMARGIN = 0; 				// Top
	public static final int COVER_BG_WIDTH = 1280;				// Width
	public static final int COVER_BG_HEIGHT = 960;				// Height

	/*  TEXT */
	public static final int TEXT_WIDTH = 686;						// Width
	public static final int TEXT_HEIGHT = 129;						// Height

	/* Title */
	public static final int TITLE_LEFTMARGIN = 51;					// Left
	public static final int TITLE_TOPMARGIN = 48; 					// Top
	public static final int TITLE_WIDTH = 209;						// Width
	public static final int TITLE_HEIGHT = 51;						// Height

	/* Tv Start */
	public static final int TV_START_LEFTMARGIN = 459;				// Left
	public static final int TV_START_TOPMARGIN = 309; 				// Top
	public static final int TV_START_WIDTH = 362;					// Width
	public static final int TV_START_HEIGHT = 119;				    // Height

	/**************************************************************
	 * 그룹 ID : INDICATOR
	 **************************************************************/
	/* Indicator */
	public static final int VIEWPAGER_INDICATOR_CONTAINER_LEFTMARGIN = 0;						// LeftMargin
	/**
	 * Distance up from the bottom edge, because the container is aligned to the parent's bottom.
	 */
	public static final int VIEWPAGER_INDICATOR_CONTAINER_BOTTOMMARGIN = 80; 					// Bottom
	public static final int VIEWPAGER_INDICATOR_CONTAINER_WIDTH = 400;							// Width
	public static final int VIEWPAGER_INDICATOR_CONTAINER_HEIGHT = 16;							// Height

	/**
	 * Each dot after the first starts 24 to the right of the previous one; five dots take 5 x 15 +
	 * 4 x 24 = 171 of the 400 width.
	 */
	public static final int VIEWPAGER_INDICATOR_LEFTMARGIN = 24;								// LeftMargin
	public static final int VIEWPAGER_INDICATOR_TOPMARGIN = 0; 									// Top
	public static final int VIEWPAGER_INDICATOR_WIDTH = 15;										// Width
	public static final int VIEWPAGER_INDICATOR_HEIGHT = 16;									// Height
}
