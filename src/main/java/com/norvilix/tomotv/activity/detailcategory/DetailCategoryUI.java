/*
 * Holds the fixed int layout numbers (sizes, margins, text sizes) for the detail-category list
 * rows and their children, grouped by the part of the screen they belong to. The shown code never
 * uses a value directly: ListItemFactory and ListItemBody first pass each one through the
 * UICoordinator's getAdjustedX, getAdjustedY or getAdjustedPoint, so every number here is an input
 * to that adjustment, not a final size. The constants are package-private static final ints, so
 * only classes in this package can read them, and the compiler inlines them into those classes.
 */
package com.norvilix.tomotv.activity.detailcategory;

/**
 * @brief 상세정보 UI를 채우기 위한 정보를 제공하는 클래스
 *
 */
public class DetailCategoryUI {

	// Header의 UI값
	static final int HEADER_MENU_UPICON_WIDTH = 78;
	static final int HEADER_MENU_UPICON_HEIGHT = 80;
	static final int HEADER_MENU_UPICON_MARGINTOP = 8;

	static final int HEADER_TITLE_WIDTH = 884;
	static final int HEADER_TITLE_HEIGHT = 208;
	static final int HEADER_TITLE_MARGINLEFT = 198;
	static final int HEADER_TITLE_MARGINTOP = 29;

	// VOD Banner
	 static final int HEADER_BANNER_TITLE_WIDTH = 280;
	 static final int HEADER_BANNER_TITLE_HEIGHT = 37;
	 static final int HEADER_BANNER_TITLE_MARGINLEFT = 175;
	 static final int HEADER_BANNER_TITLE_MARGINTOP = 322;
	 static final int HEADER_BANNER_TITLE_TEXT = 22;
	
	 static final int HEADER_MENU_VOD_WIDTH = 152;
	 static final int HEADER_MENU_VOD_HEIGHT = 152;
	 static final int HEADER_MENU_VOD_MARGINTOP = 193;
	 static final int HEADER_MENU_VOD_MARGINLEFT = 512;
	 static final int HEADER_MENU_VOD_NEXT_MARGIN_LEFT = 10;
	 /**
	  * ListItemBody passes these four to getAdjustedPoint in the order width, height, left margin,
	  * top margin. The left margin is used only as the gap between cells after the first. The top
	  * margin applies to every cell.
	  */
	 static final int CONTENT_VIEW_WIDTH = 162;
	 static final int CONTENT_VIEW_HEIGHT = 154;
	 static final int CONTENT_VIEW_LEFTMARGIN = 46;
	 static final int CONTENT_VIEW_TOPMARGIN = 14;

	 static final int HEADER_BANNER_WIDTH = 376;
	 static final int HEADER_BANNER_HEIGHT = 126;
	 static final int HEADER_BANNER_MARGINLEFT = 158;
	 static final int HEADER_BANNER_MARGINTOP = 322;
	 
	 /**
	  * The title row uses the same width (162) and left margin (46) as the content cells, so each
	  * title sits under its cell. Its top margin of 183 falls below the cells' 14 + 154 = 168, a
	  * gap of 15 units before adjustment. The size is passed through getAdjustedX.
	  */
	 static final int CONTENT_TEXT_WIDTH = 162;
	 static final int CONTENT_TEXT_HEIGHT = 60;
	 static final int CONTENT_TEXT_TOPMARGIN = 183;
	 static final int CONTENT_TEXT_LEFTMARGIN = 46;
	 static final int CONTENT_TEXT_SIZE = 19;
	
	 static final int HEADER_BANNER_GOLD_WIDTH = 130;
	 static final int HEADER_BANNER_GOLD_HEIGHT = 30;
	 static final int HEADER_BANNER_GOLD_MARGINTOP = 400;
	 static final int HEADER_BANNER_GOLD_MARGINLEFT = 214;
	 static final int HEADER_BANNER_GOLD_TEXT = 20;
	 static final int HEADER_BANNER_OFFPRICE_WIDTH = 100;
	 static final int HEADER_BANNER_OFFPRICE_HEIGHT = 30;
	 static final int HEADER_BANNER_OFFPRICE_MARGINTOP = 363;
	 static final int HEADER_BANNER_OFFPRICE_MARGINLEFT = 186;
	 static final int HEADER_BANNER_OFFPRICE_TEXT = 19;
	 static final int HEADER_BANNER_SALEPRICE_WIDTH = 100;
	 static final int HEADER_BANNER_SALEPRICE_HEIGHT = 30;
	 static final int HEADER_BANNER_SALEPRICE_MARGINTOP = 361;
	 static final int HEADER_BANNER_SALEPRICE_MARGINLEFT = 290;
	 static final int HEADER_BANNER_SALEPRICE_TEXT = 24;
	
	 static final int CONTENT_PROGRESSBAR_WIDTH = 127;
	 static final int CONTENT_PROGRESSBAR_HEIGHT = 29;
	 static final int CONTENT_PROGRESSBAR_MARGINBOTTOM = 21;
	 static final int CONTENT_PROGRESSTITLE_WIDTH = 162;
	 static final int CONTENT_PROGRESSTITLE_HEIGHT = 63;
	
	 static final int HEADER_LOCK_WIDTH = 192;
	 static final int HEADER_LOCK_HEIGHT = 142;
	 static final int HEADER_LOCK_MARGINTOP = 14;
	 static final int HEADER_LOCK_MARGINLEFT = 1072;
	 
	 static final int HEADER_TABBODY_WIDTH = 936;
	 static final int HEADER_TABBODY_HEIGHT = 166;
	 static final int HEADER_TABBODY_MARGINLEFT = 172;
	 static final int HEADER_TABBODY_MARGINTOP = 124;
	
	 static final int SEASON_SHORTCUT_WIDTH = 164;
	 static final int SEASON_SHORTCUT_HEIGHT = 164;
	 static final int SEASON_SHORTCUT_MARGINTOP = 0;
	 static final int SEASON_SHORTCUT_MARGINLEFT = 0;
	 
	 static final int HEADER_BACKBUTTON_WIDTH = 164;
	 static final int HEADER_BACKBUTTON_HEIGHT = 164;
	 static final int HEADER_BACKBUTTON_MARGINTOP = 0;
	 static final int HEADER_BACKBUTTON_MARGINLEFT = 0;
	 
	// ItemList의 UI값
	static final int LISTITEM_HEADER_WIDTH = 1280;
	static final int LISTITEM_HEADER_HEIGHT = 345;
	static final int LISTITEM_BODY_WIDTH = 1280;
	/**
	 * A body row must hold both the cells and the titles beneath them: the titles end at 183 + 60
	 * = 243, which is within the 252 height.
	 */
	static final int LISTITEM_BODY_HEIGHT = 252;
	static final int LISTITEM_TAIL_WIDTH = 1280;
	static final int LISTITEM_TAIL_HEIGHT = 51;
	/**
	 * Used in place of LISTITEM_TAIL_HEIGHT only when createListItemTail gets bIsTall true.
	 */
	static final int LISTITEM_TAIL_HEIGHT_ROOT_TALL = 146 ;
	static final int LISTITEM_TAIL_HEIGHT_BG = 146  ; 	// tail 뒷배경 높이값

	static final int LIST_TITLE_LEFTMARGIN = 153;
	static final int LIST_TITLE_TOPMARGIN = 0;
	static final int LIST_TITLE_SIZE = 34;
	static final int LIST_TITLE_HEIGHT = 60;
	static final int LIST_TITLE_WIDTH_MAX = 750;
	
	static final int LISTITEM_TITLE_WIDTH = 1280;
	static final int LISTITEM_TITLE_HEIGHT = 60;

	 static final int LISTITEM_FRAME_WIDTH = 947;
	 static final int LISTITEM_FRAME_HEIGHT = 184;
	
	 static final int LIST_TITLE_PURCHASE_BADGE_WIDTH = 141;
	 static final int LIST_TITLE_PURCHASE_BADGE_HEIGHT = 44;
	 static final int LIST_TITLE_PURCHASE_BADGE_MARGIN_LEFT = 18;
	 
	
}
