package com.norvilix.tomotv.activity.main.indepth;

/**
 * Setting panel sizes in coordinator layout units.
 */
public class SettingUI {
	// setting에서 사용하는 배경의 크기
	public static final int SETTING_1_WIDTH=432;
	public static final int SETTING_1_HEIGHT=100;
	
	
}
