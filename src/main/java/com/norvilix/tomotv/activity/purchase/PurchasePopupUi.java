/*
 * Holds the design-unit geometry for the purchase popups. Each group gives a width, height and
 * left/top margins that the popup views pass to UICoordinator.getAdjustedPoint, plus font sizes
 * passed to getAdjustedY. Margins are measured inside the popup panel, whose own box is ROOT_WIDTH
 * by ROOT_HEIGHT. All constants are package-private.
 */
package com.norvilix.tomotv.activity.purchase;

//팝업 기본 정보(팝업 윗 부분)
public class PurchasePopupUi
{
	static final int ROOT_MARGINTOP = 21;
	static final int ROOT_WIDTH = 946;
	static final int ROOT_HEIGHT = 678;
	
	static final int CLOSE_MARGINTOP = 92;
	static final int CLOSE_MARGINLEFT = 883;
	static final int CLOSE_WIDTH = 57;
	static final int CLOSE_HEIGHT = 60;
	
	//썸네일 View 기준점
	static final int THUMBNAIL_MARGIN_LEFT = 210;
	static final int THUMBNAIL_MARGIN_TOP = 291;
	static final int THUMBNAIL_WIDTH = 181;
	static final int THUMBNAIL_HEIGHT = 193;
	
	//ROOT 터치 영역(팝업 패키지 터치 부분) 
	static final int TOUCH_AREA_WIDTH = 280;
	static final int TOUCH_AREA_HEIHT = 110;
	static final int TOUCH_AREA_MARGIN_TOP = 496;
	
	//패키지Type TEXT 표시부분
	static final int PACKAGE_TITLE_MARGIN_LEFT = 436;
	static final int PACKAGE_TITLE_MARGIN_TOP = 320;
	/**
	 * The title box spans x 436 to 846 and y 320 to 390, ending where the off-price and price row
	 * begins at y 390.
	 */
	static final int PACKAGE_TITLE_WIDTH = 410;
	static final int PACKAGE_TITLE_HEIGHT = 70;
	static final int PACKAGE_TITLE_FONT_SIZE = 32;
	
	//패키지 정가 TEXT 표시부분
	static final int PACKAGE_OFFPRICE_MARGIN_LEFT = 420;
	static final int PACKAGE_OFFPRICE_MARGIN_TOP = 390;
	static final int PACKAGE_OFFPRICE_WIDTH = 172;
	static final int PACKAGE_OFFPRICE_HEIGHT = 70;
	static final int PACKAGE_OFFPRICE_FONT_SIZE = 28;
	
	//패키지 할인가 TEXT 표시부분
	static final int PACKAGE_PRICE_MARGIN_LEFT = 608;
	static final int PACKAGE_PRICE_MARGIN_TOP = 390;
	static final int PACKAGE_PRICE_WIDTH = 172;
	static final int PACKAGE_PRICE_HEIGHT = 70;
	static final int PACKAGE_PRICE_FONT_SIZE = 32;
	
	//선택버튼 사이즈
	static final int LAYOUT_BUTTON_MARGINLEFT = 39;
	/**
	 * The buttons occupy y 178 to 578 of the 678-unit panel, and the price label inside each
	 * starts 136 units below the button's top.
	 */
	static final int LAYOUT_BUTTON_MARGINTOP = 178;
	static final int LAYOUT_BUTTON_WIDTH = 215;
	static final int LAYOUT_BUTTON_HEIGHT = 400;
	
	//선택버튼 마진 및 폰트 사이즈
	static final int LAYOUT_PRICE_MARGINLEFT = 39;
	static final int LAYOUT_PRICE_MARGINTOP = 136;
	static final int LAYOUT_PRICE_WIDTH = 128;
	static final int LAYOUT_PRICE_HEIGHT = 30;
	static final int LAYOUT_PRICE_TEXT_SIZE = 22;
}
