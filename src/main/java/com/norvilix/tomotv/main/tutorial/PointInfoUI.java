/*
 * Fixed design sizes and margins for a top area and a button; the button's top margin of 583 is 4
 * less than the top height of 587.
 */
package com.norvilix.tomotv.main.tutorial;

public class PointInfoUI
{

	//Layout相关
	public static final int POINTINFO_TOP_WIDTH				= 920;
	public static final int POINTINFO_TOP_HEIGHT			= 587;
	public static final int POINTINFO_TOP_TOPMARGIN			= 0;
	public static final int POINTINFO_TOP_RIGHTMARGIN		= 0;


	public static final int POINTINFO_BUTTON_WIDTH			= 236;
	public static final int POINTINFO_BUTTON_HEIGHT			= 100;
	public static final int POINTINFO_BUTTON_TOPMARGIN		= 583;
	public static final int POINTINFO_BUTTON_RIGHTMARGIN	= 59;

}
