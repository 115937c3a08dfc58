/*
 * Design sizes and margins for the tutorial screen; TutorialLayout passes only the button values
 * to the coordinator for scaling, and it doesn't read the top-area values.
 */
package com.norvilix.tomotv.main.tutorial;

public class TutorialUI
{

	//Layout相关
	public static final int TUTORIAL_TOP_WIDTH				= 920;
	public static final int TUTORIAL_TOP_HEIGHT				= 587;
	public static final int TUTORIAL_TOP_TOPMARGIN			= 0;
	public static final int TUTORIAL_TOP_RIGHTMARGIN			= 0;


	public static final int TUTORIAL_BUTTON_WIDTH		= 236;
	public static final int TUTORIAL_BUTTON_HEIGHT		= 100;
	public static final int TUTORIAL_BUTTON_TOPMARGIN	= 583;
	public static final int TUTORIAL_BUTTON_RIGHTMARGIN	= 59;

}
