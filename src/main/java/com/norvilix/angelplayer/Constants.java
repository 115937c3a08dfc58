/*
 * Holds key strings shared between components, fixed feature flags, and a test of whether a given
 * package name is the global English one.
 */
package com.norvilix.angelplayer;

public class Constants {
	// ADMOB
	public static String ADMOB_GLOBAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	/**
	 * Each key is prefixed with this package name. KEY_PLAYTIME alone ends in lowercase, so every
	 * reader and writer must use the constant rather than a retyped string.
	 */
	public static final String KEY_PROGRESSIVE_INIT_BUFFER = "com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_INIT_BUFFER";
	public static final String KEY_PROGRESSIVE_PREVIEW_TIME = "com.norvilix.angelplayer.constant.KEY_PROGRESSIVE_PREVIEW_TIME"; 
	public static final String KEY_PROGRESSIVEDOWNLOAD_COMPLETE = "com.norvilix.angelplayer.constant.KEY_PROGRESSIVEDOWNLOAD_COMPLETE";
	
	public static final String INTENTKEY_ANGELPLAYER_PLAYEDLIST = "com.norvilix.angelplayer.constant.INTENTKEY_ANGELPLAYER_PLAYEDLIST";
	public static final String KEY_PLAYEDLIST = "com.norvilix.angelplayer.constant.KEY_PLAYEDLIST";
	public static final String KEY_PLAYTIME = "com.norvilix.angelplayer.constant.playtime";
	
	public static final int NONE = -1;

	private static final String GLOBAL_PACKAGE_TOMOKIDS_TV = "com.norvilix.tomokidsfreesong";
	
	// 리스트 내 영상 실 재생 기록을 남길 것인가?
	public static final boolean SUPPORT_CONTENTLIST_PLAYED = true;

	// 조건에 따른 화면전환 조건
	public static final boolean SUPPORT_PORTRAIT_LANDSCAPE = false;
	
	// 네비게이션바 숨김 지원 여부
	public static final boolean SUPPORT_HIDE_NAVIGATIONBAR = false;
	
	/**
	 * This is an exact, case-sensitive match against one fixed package name. A null argument
	 * throws NullPointerException rather than returning false.
	 */
	public static boolean isGlobalEnglishVersion(String strPackage) {
		return strPackage.equals(GLOBAL_PACKAGE_TOMOKIDS_TV);
	}
}
