// Part of the stand-in for the Google Analytics SDK (com.google.analytics.tracking.android.*).
// Nothing is sent outside the process: a tracker keeps the hits it was given in memory.
package com.google.analytics.tracking.android;

import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Sends hits for one tracking id. Parameters set on the tracker go with every later hit. Nothing
 * leaves the process: the last hits sent are kept in memory (getLastSentHits).
 */
public class Tracker {
	/** How many sent hits are kept. */
	private static final int MAX_KEPT_HITS = 100;

	private final Map<String, String> m_params = new HashMap<String, String>();
	private final LinkedList<Map<String, String>> m_sentHits = new LinkedList<Map<String, String>>();

	Tracker(String trackingId) {
		m_params.put(Fields.TRACKING_ID, trackingId);
	}

	/** Sets a parameter for every later hit; a null value removes it. */
	public synchronized void set(String key, String value) {
		if (value == null) {
			m_params.remove(key);
		} else {
			m_params.put(key, value);
		}
	}

	/** Sends a hit: the tracker's parameters overlaid with the given ones. */
	public synchronized void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(m_params);
		if (params != null) {
			hit.putAll(params);
		}
		m_sentHits.addLast(hit);
		while (m_sentHits.size() > MAX_KEPT_HITS) {
			m_sentHits.removeFirst();
		}
		MyLog.d("Tracker", "hit " + hit);
	}

	/** The last hits sent (up to 100), oldest first: what a test reads. */
	public synchronized List<Map<String, String>> getLastSentHits() {
		List<Map<String, String>> hits = new ArrayList<Map<String, String>>();
		for (Map<String, String> hit : m_sentHits) {
			hits.add(new HashMap<String, String>(hit));
		}
		return hits;
	}
}
