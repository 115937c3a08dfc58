/*
 * Passes a text and parameter pair straight to TextLog.o.
 */
package com.norvilix.tomotv.util;

class FileLog {
	public static void o(String strText, String strParam) {
		TextLog.o(strText, strParam);
	}
}
