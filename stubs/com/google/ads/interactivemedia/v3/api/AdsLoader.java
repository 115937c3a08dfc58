// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.norvilix.tomotv.util.MyLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests ads for an ad tag. No ad server is reached: every request is answered, on the main
 * looper, with an AdErrorEvent to each registered AdErrorListener; no AdsManager is ever loaded,
 * so AdsLoadedListener is never called.
 */
public class AdsLoader {
	private static final String TAG = "AdsLoader";

	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private final List<AdErrorEvent.AdErrorListener> m_errorListeners = new ArrayList<AdErrorEvent.AdErrorListener>();
	private final List<AdsLoadedListener> m_loadedListeners = new ArrayList<AdsLoadedListener>();

	AdsLoader(Context context, ImaSdkSettings settings) {
		MyLog.d(TAG, "created for " + context.getClass().getSimpleName() + " with " + settings);
	}

	/** Told when an AdsManager is ready for a request. */
	public interface AdsLoadedListener {
		void onAdsManagerLoaded(AdsManagerLoadedEvent event);
	}

	public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
		m_errorListeners.add(listener);
	}

	public void addAdsLoadedListener(AdsLoadedListener listener) {
		m_loadedListeners.add(listener);
	}

	/** The content has ended; with no ad loaded there is no post-roll to schedule. */
	public void contentComplete() {
		MyLog.d(TAG, "contentComplete");
	}

	public void requestAds(AdsRequest request) {
		MyLog.d(TAG, "requestAds " + request + " (" + m_loadedListeners.size() + " loaded listener(s) left idle)");
		final String message;
		if (request.getAdTagUrl() == null || request.getAdTagUrl().isEmpty()) {
			message = "Ad request has no ad tag URL";
		} else {
			message = "No ads available for ad tag " + request.getAdTagUrl();
		}
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				AdErrorEvent event = new AdErrorEvent(new AdError(message));
				for (AdErrorEvent.AdErrorListener listener : new ArrayList<AdErrorEvent.AdErrorListener>(m_errorListeners)) {
					listener.onAdError(event);
				}
			}
		});
	}
}
