package com.norvilix.angelplayer;

import android.os.Build;

public class AngelPlayerUtil {
	private static final String SUPPORT_MP4= ".mp4";
	private static final String SUPPORT_WVM= ".wvm";
	private static final String SUPPORT_MPU= ".mpu";
	
	/**
	 * Check wether the playingPath is valid or not  
	 * @param playingPath
	 * @return true - valid or false - invalid
	 */
	public static boolean isVideoSupported(String playingPath){
		// Matches by suffix only and is case-sensitive, so ".MP4" is rejected; a null path throws.
		return playingPath.endsWith(SUPPORT_MP4) || playingPath.endsWith(SUPPORT_WVM) || playingPath.endsWith(SUPPORT_MPU);
	}
	/**
	 * True only for the ".wvm" suffix, a subset of what isVideoSupported accepts.
	 */
	public static boolean isWvmContent(String playingPath) {
		return playingPath.endsWith(SUPPORT_WVM); 
	}
	
	/**
	 * Check progressive streaming is working or not 
	 * @return progressive streaming is working or not 
	 */
	public static boolean isDeviceForStreaming() {
		// Streaming requires Build.VERSION_CODES.ICE_CREAM_SANDWICH or higher.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			return true;
		}
		return false;
	}
}
