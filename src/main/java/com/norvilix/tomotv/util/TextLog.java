package com.norvilix.tomotv.util;

/**
 * Text log that FileLog forwards to; like MyLog, this build logs nothing.
 */
class TextLog {
	/**
	 * Both arguments are ignored, so a call has no effect.
	 */
	public static void o(String strText, String strParam) {
	}
}
