/*
 * Logging facade in which every method has an empty body, so e and d calls discard their messages,
 * although callers still build the strings.
 */
package com.norvilix.tomotv.util;

import android.content.Context;

public class MyLog {
	public static void e(Context context, String a_strLogMsg) {
	}

	public static void e(Class c, String a_strLogMsg) {
	}

	public static void e(String a_strLogTitle, String a_strLogMsg) {
	}

	public static void d(Context context, String a_strLogMsg) {
	}

	public static void d(Class c, String a_strLogMsg) {
	}

	public static void d(String a_strLogTitle, String a_strLogMsg) {
	}
}
