// Part of the stand-in for the Google Analytics SDK (com.google.analytics.tracking.android.*).
// Nothing is sent outside the process: a tracker keeps the hits it was given in memory.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the tracker of each tracking id (one per id for the process).
 */
public class GoogleAnalytics {
	private static GoogleAnalytics s_instance;

	private final Map<String, Tracker> m_trackers = new HashMap<String, Tracker>();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (s_instance == null) {
			s_instance = new GoogleAnalytics();
		}
		return s_instance;
	}

	public synchronized Tracker getTracker(String trackingId) {
		Tracker tracker = m_trackers.get(trackingId);
		if (tracker == null) {
			tracker = new Tracker(trackingId);
			m_trackers.put(trackingId, tracker);
		}
		return tracker;
	}
}
