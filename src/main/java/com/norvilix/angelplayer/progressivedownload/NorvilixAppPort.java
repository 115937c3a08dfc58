/*
 * Chooses the local server port from the calling app's package name. The name is compared exactly
 * against five known packages, and 8080 is returned when none of them match.
 */
package com.norvilix.angelplayer.progressivedownload;

import android.content.Context;

public class NorvilixAppPort
{
	private static final int PORT_DEFAULT = 8080;
	
	/**
	 * 앱 패키지별로 사용할 포트
	 */
	private static final int PORT_MEDIA_TESTTOOL = 50005;
	private static final int PORT_TOMOKIDSISLAND_TSTORE = 50004;
	private static final int PORT_TOMOKIDSISLAND_SAMSUNG = 50003;
	private static final int PORT_TOMOKIDSISLAND_NAVER = 50002;
	private static final int PORT_TOMOKIDSISLAND_GOOGLE = 50001;
	
	private static final String PACKAGE_MEDIA_TESTTOOL = "com.norvilix.androidtesttool";
	private static final String PACKAGE_TOMOKIDSISLAND_TSTORE = "com.norvilix.tomo2.tstore";
	private static final String PACKAGE_TOMOKIDSISLAND_SAMSUNG = "com.norvilix.stomo2";
	private static final String PACKAGE_TOMOKIDSISLAND_NAVER = "com.norvilix.ntomo2";
	private static final String PACKAGE_TOMOKIDSISLAND_GOOGLE = "com.norvilix.tomo2";
	
	
	/**
	 * Uses equals, so the match is case-sensitive and a package name must be identical to one of
	 * the constants.
	 */
	public static int getAppPort(Context contect) 
	{
		String strPackageName = contect.getPackageName();
		
		if(strPackageName.equals(PACKAGE_TOMOKIDSISLAND_GOOGLE))
		{
			return PORT_TOMOKIDSISLAND_GOOGLE;
		}
		else if(strPackageName.equals(PACKAGE_TOMOKIDSISLAND_NAVER))
		{
			return PORT_TOMOKIDSISLAND_NAVER;
		}
		else if(strPackageName.equals(PACKAGE_TOMOKIDSISLAND_SAMSUNG))
		{
			return PORT_TOMOKIDSISLAND_SAMSUNG;
		}
		else if(strPackageName.equals(PACKAGE_TOMOKIDSISLAND_TSTORE))
		{
			return PORT_TOMOKIDSISLAND_TSTORE;
		}
		else if(strPackageName.equals(PACKAGE_MEDIA_TESTTOOL))
		{
			return PORT_MEDIA_TESTTOOL;
		}
		
		return PORT_DEFAULT;
	}
	
	/**
	 * Static counter shared by every caller of getPortShift, with no synchronization.
	 */
	private static int nCount;
	/**
	 * Each call increments the counter and adds its remainder mod 10. Starting from 50001,
	 * successive calls return 50002, 50003 and so on up to 50010, and the tenth call returns 50001
	 * again.
	 */
	private static int getPortShift(int a_nAppPort) {
		nCount++;
		return a_nAppPort + (nCount % 10);
	}
	
}
