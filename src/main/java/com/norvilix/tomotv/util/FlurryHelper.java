/*
 * Reads the analytics API key from AppAgent once, at class load, and marks the helper active on
 * API level 10 and above.
 */
package com.norvilix.tomotv.util;

import android.content.Context;
import android.os.Build;

import com.norvilix.tomotv.AppAgent;

public class FlurryHelper {

	private static final String m_strApikey;
	private static boolean m_bActive;

	static {
		m_strApikey = AppAgent.getFlurryApiKey();
		if (Build.VERSION.SDK_INT >= 10) {
			m_bActive = true;
		} else {
			m_bActive = false;
		}
	}

	// Session hooks are currently no-ops
	public static void onStartSession(Context context) {
		if (m_bActive == false) {
		} else {
		}
	}

	public static void onEndSession(Context context) {
		if (m_bActive == false) {
		} else {
		}
	}
}
