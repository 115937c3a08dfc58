/*
 * Holds fixed integer layout metrics for the main screen, grouped under Korean group headers, with
 * each item given as a left or right margin, a top, a width and a height. The cover background
 * spans 1280 by 960 from the origin, and every other item's box, with right margins measured from
 * the right edge, falls inside that frame. The class has no logic, so a value only takes effect
 * where other code reads it.
 */
package com.norvilix.tomotv.activity.main;

public class MainUI {

	/**************************************************************
	 * 그룹 ID : COVER_FRAG
	 **************************************************************/
	/* Cover Bg Image */
	public static final int COVER_BG_LEFTMARGIN = 0;						// Left
	public static final int COVER_BG_TOPMARGIN = 0; 				// Top
	public static final int COVER_BG_WIDTH = 1280;				// Width
	/**
	 * 1280 by 960 is a 4:3 frame, and the other boxes here are measured against it.
	 */
	public static final int COVER_BG_HEIGHT = 960;				// Height

	/**************************************************************
	 * 그룹 ID : COVERBG
	 **************************************************************/
	/* Category */
	public static final int CATEGORY_WIDTH = 192;
	public static final int CATEGORY_HEIGHT = 208;
	public static final int CATEGORY_CENTER_MARGINLEFT = 288;				// Left
	public static final int CATEGORY_CENTER_MARGINTOP = 107; 				// Top

	/* Left Arrow */
	public static final int ARROW_LEFT_LEFTMARGIN = 15;				// Left
	public static final int ARROW_LEFT_TOPMARGIN = 288; 				// Top
	public static final int ARROW_LEFT_WIDTH = 164;					// Width
	public static final int ARROW_LEFT_HEIGHT = 184;				// Height

	/* Right Arrow */
	public static final int ARROW_RIGHT_RIGHTMARGIN = 15;				// Right
	public static final int ARROW_RIGHT_TOPMARGIN = 288; 				// Top
	public static final int ARROW_RIGHT_WIDTH = 164;					// Width
	public static final int ARROW_RIGHT_HEIGHT = 184;					// Height

	/**************************************************************
	 * 그룹 ID : COVERTOP
	 **************************************************************/
	/* Ticket */
	public static final int TICKET_RIGHTMARGIN = 15;					// Right
	public static final int TICKET_TOPMARGIN = 136; 					// Top
	public static final int TICKET_WIDTH = 164;							// Width
	public static final int TICKET_HEIGHT = 122;						// Height

	/* SOS */
	public static final int SOS_LEFTMARGIN = 15;						// Left
	public static final int SOS_TOPMARGIN = 556; 						// Top
	public static final int SOS_WIDTH = 164;							// Width
	public static final int SOS_HEIGHT = 164;							// Height

	/* Settings */
	public static final int SETTINGS_RIGHTMARGIN = 15;					// Right
	public static final int SETTINGS_TOPMARGIN = 556; 					// Top
	public static final int SETTINGS_WIDTH = 164;						// Width
	public static final int SETTINGS_HEIGHT = 164;						// Height

	/* Bg */
	public static final int WALL_BG_LEFTMARGIN = 196;					// Left
	public static final int WALL_BG_TOPMARGIN = 135; 					// Top
	public static final int WALL_BG_WIDTH = 888;						// Width
	public static final int WALL_BG_HEIGHT = 538;						// Height

	/* Badge */
	public static final int BADGE_WIDTH = 82;						    // Width
	public static final int BADGE_HEIGHT = 82;						    // Height

	/* App Link */
	public static final int APPLINK_LEFTMARGIN = 0;						// Left
	public static final int APPLINK_TOPMARGIN = 0; 						// Top
	public static final int APPLINK_WIDTH = 240;						// Width
	public static final int APPLINK_HEIGHT = 176;						// Height

	/* Tab */
	public static final int TAB_KIDSMOVIE_LEFTMARGIN = 883;				// Left
	public static final int TAB_KIDSMOVIE_TOPMARGIN = 0; 				// Top
	public static final int TAB_KIDSMOVIE_WIDTH = 211;					// Width
	public static final int TAB_KIDSMOVIE_HEIGHT = 136;					// Height

	public static final int TAB_EBS_LEFTMARGIN = 672;					// Left
	public static final int TAB_EBS_TOPMARGIN = 0; 						// Top
	public static final int TAB_EBS_WIDTH = 211;						// Width
	public static final int TAB_EBS_HEIGHT = 136;						// Height

	public static final int TAB_DISNEY_LEFTMARGIN = 250;				// Left
	public static final int TAB_DISNEY_TOPMARGIN = 0; 					// Top
	public static final int TAB_DISNEY_WIDTH = 211;						// Width
	public static final int TAB_DISNEY_HEIGHT = 136;					// Height

	public static final int TAB_CHARACTER_LEFTMARGIN = 461;				// Left
	public static final int TAB_CHARACTER_TOPMARGIN = 0; 				// Top
	public static final int TAB_CHARACTER_WIDTH = 211;					// Width
	public static final int TAB_CHARACTER_HEIGHT = 136;					// Height

	/**
	 * The global tabs are 422 wide, twice a regular tab. Global book covers 672–1094, the EBS and
	 * Kids movie slots, and global character covers 250–672, the Disney and Character slots.
	 */
	public static final int TAB_GLOBAL_BOOK_LEFTMARGIN = 672;			// Left
	public static final int TAB_GLOBAL_BOOK_TOPMARGIN = 0; 				// Top
	public static final int TAB_GLOBAL_BOOK_WIDTH = 422;				// Width
	public static final int TAB_GLOBAL_BOOK_HEIGHT = 136;				// Height

	public static final int TAB_GLOBAL_CHARACTER_LEFTMARGIN = 250;		// Left
	public static final int TAB_GLOBAL_CHARACTER_TOPMARGIN = 0; 		// Top
	public static final int TAB_GLOBAL_CHARACTER_WIDTH = 422;			// Width
	public static final int TAB_GLOBAL_CHARACTER_HEIGHT = 136;			// Height

	/**************************************************************
	 * 그룹 ID : COVERBOTTOM
	 **************************************************************/
	/* Fragment */
	public static final int FRAGMENT_LEFTMARGIN = 269;					// Left
	public static final int FRAGMENT_TOPMARGIN = 197; 					// Top
	public static final int FRAGMENT_WIDTH = 768;						// Width
	public static final int FRAGMENT_HEIGHT = 423;						// Height

	/* Indicator */
	public static final int VIEWPAGER_INDICATOR_CONTAINER_LEFTMARGIN = 0;			// LeftMargin
	public static final int VIEWPAGER_INDICATOR_CONTAINER_TOPMARGIN = 698; 			// Top
	public static final int VIEWPAGER_INDICATOR_CONTAINER_WIDTH = 800;				// Width
	public static final int VIEWPAGER_INDICATOR_CONTAINER_HEIGHT = 20;				// Height

	/**
	 * An 18-wide dot plus a 12 margin gives a 30-unit step per dot.
	 */
	public static final int VIEWPAGER_INDICATOR_LEFTMARGIN = 12;			// LeftMargin
	public static final int VIEWPAGER_INDICATOR_TOPMARGIN = 0; 				// Top
	public static final int VIEWPAGER_INDICATOR_WIDTH = 18;					// Width
	public static final int VIEWPAGER_INDICATOR_HEIGHT = 20;				// Height

}
