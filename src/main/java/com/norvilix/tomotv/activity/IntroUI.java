/*
 * Holds the intro screen's design sizes and margins, which IntroImageLayout passes to
 * getAdjustedPoint. For example, the loading image spans design rows 564 to 658 (564 + 94), inside
 * the 720-high viewport.
 */
package com.norvilix.tomotv.activity;

public class IntroUI {
	
	public static final int INTRO_VIEWPORT_WIDTH = 960;
	public static final int INTRO_VIEWPORT_HEIGHT = 720;
	
	public static final int INTRO_LOGO_WIDTH = 904;
	public static final int INTRO_LOGO_HEIGHT = 266;
	public static final int INTRO_LOGO_TOPMARGIN = 0;
	public static final int INTRO_LOGO_LEFTMARGIN = 0;
	
	public static final int INTRO_SHIP_WIDTH = 212;
	public static final int INTRO_SHIP_HEIGHT = 212;
	
	public static final int INTRO_LOADING_WIDTH = 306;
	public static final int INTRO_LOADING_HEIGHT = 94;
	public static final int INTRO_LOADING_TOPMARGIN = 564;
	
	public static final int INTRO_PROGRESS_HEIGHT = 28;
	public static final int INTRO_PROGRESS_WIDTH = 342;
	public static final int INTRO_PROGRESS_TOPMARGIN = 537;
	
}
