/*
 * Design-unit sizes and margins for the detail panel, passed as width, height, left and top to
 * UICoordinator.getAdjustedPoint before use as pixel layout values.
 */
package com.norvilix.tomotv.activity.main.indepth;

// UICoordinator를 이용해 UI 지정
public class IndepthUI {
	// 타이틀
	public final static int TITLE_WIDTH=956;
	public final static int TITLE_HEIGHT=108;
	/**
	 * The title starts 162 units in, the same as CLOSE_WIDTH, and its height matches the close
	 * button's 108.
	 */
	public final static int TITLE_LEFTMARGIN=162;
	public final static int TITLE_TOPMARGIN=0;

	//닫기버튼
	public final static int CLOSE_WIDTH=162;
	public final static int CLOSE_HEIGHT=108;
	public final static int CLOSE_LEFTMARGIN=0;
	public final static int CLOSE_TOPMARGIN=0;
	
	// 배경이미지
	public final static int WALL_BG_WIDTH=1056;
	public final static int WALL_BG_HEIGHT=720;
	public final static int WALL_BG_LEFTMARGIN=0;
	public final static int WALL_BG_TOPMARGIN=36;	
	
	//<!-- FRAGMENT 설정 -->
	
	// 전체 배경
	public final static int FRAGMENT_WIDTH=864;
	public final static int FRAGMENT_HEIGHT=423;
	/**
	 * In design units, the fragment container spans 208 to 1072 across and 188 to 611 down.
	 */
	public final static int FRAGMENT_LEFTMARGIN=208;
	public final static int FRAGMENT_TOPMARGIN=188;
	
	// SOS 사용에 대한 아이템 크기
	public final static int SOS_ITEM_WIDTH=216;
	public final static int SOS_ITEM_HEIGHT=210;
	
	// 구매유도 TEXT
	public final static int TEXT_EXPIRE_WIDTH=340;
	public final static int TEXT_EXPIRE_HEIGHT=105;
	public final static int TEXT_EXPIRE_SIZE=21;
	public final static int TEXT_EXPIRE_BOTTOMMARGIN=21;
	public final static int TEXT_EXPIRE_LEFTMARGIN=60;
}
