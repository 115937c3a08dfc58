/*
 * Layout constants for the top-link popup: background size and top margin, two equal buttons on
 * one row, and a close button. Button 1 spans 94 to 480 horizontally and button 2 starts at 492,
 * leaving a gap of 12.
 */
package com.norvilix.tomotv.activity.main.popup;

public class TopLinkPopupUI {
	public static final int SCREEN_BG_WIDTH = 946;
	public static final int SCREEN_BG_HEIGHT = 678;
	public static final int SCREEN_BG_MARGINTOP = 13;

	static final int BUTTON1_MARGINLEFT = 94;
	static final int BUTTON1_MARGINTOP = 461;
	static final int BUTTON1_WIDTH = 386;
	static final int BUTTON1_HEIGHT = 180;

	static final int BUTTON2_MARGINLEFT = 492;
	static final int BUTTON2_MARGINTOP = 461;
	static final int BUTTON2_WIDTH = 386;
	static final int BUTTON2_HEIGHT = 180;

	static final int CLOSE_MARGINLEFT = 894;
	static final int CLOSE_MARGINTOP = 92;
	static final int CLOSE_WIDTH = 57;
	static final int CLOSE_HEIGHT = 60;

}
