/*
 * Picks a MIME type from the URI's lowercased ending: ".mp4" gives video/mp4, ".mpu" gives
 * video/mpu, and any other ending falls back to application/octet-stream.
 */
package com.norvilix.angelplayer.progressivedownload;

public class MimeType {

	public static final String MP4 = "video/mp4";
	public static final String WVM = "application/octet-stream";
	public static final String MPU = "video/mpu";
	
	private static final String EXTENSION_MP4 = ".mp4";
	private static final String EXTENSION_WVM = ".wvm";
	private static final String EXTENSION_MPU = ".mpu";
	
	public static String getMimeType(String strUri) {
		
		return (strUri.toLowerCase().endsWith(EXTENSION_MP4)) ?  MimeType.MP4 :
							 (strUri.toLowerCase().endsWith(EXTENSION_MPU)) ?  MimeType.MPU : MimeType.WVM;
	}
}
