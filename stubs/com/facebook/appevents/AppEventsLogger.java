// Stand-in for the Facebook SDK's app event logger (com.facebook.appevents.AppEventsLogger).
// No app events are reported anywhere: these calls do nothing.
package com.facebook.appevents;

import android.content.Context;

/**
 * Marks the app as active or inactive for app-event reporting; with the stand-in, no-ops.
 */
public class AppEventsLogger {
	private AppEventsLogger() {
	}

	public static void activateApp(Context context) {
	}

	public static void activateApp(Context context, String applicationId) {
	}

	public static void deactivateApp(Context context) {
	}

	public static void deactivateApp(Context context, String applicationId) {
	}
}
