/*
 * Reads the debuggable flag from the application info and, only when it is set, installs a thread
 * policy that detects every check and a VM policy.
 */
package com.norvilix.tomotv.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.StrictMode;

/**
 * Turns on StrictMode in debuggable builds; violations are only logged.
 */
public class StrictModeUtil {

	public static void setStrictMode(Context context) {
		boolean bDebuggable = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		if (!bDebuggable) {
			return;
		}
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectAll()
				.penaltyLog()
				.build());
		// The VM policy watches only leaked SQLite and closable objects.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects()
				.detectLeakedClosableObjects()
				.penaltyLog()
				.build());
	}
}
