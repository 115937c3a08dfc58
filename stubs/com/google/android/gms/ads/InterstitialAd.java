// Stand-in for the Google Mobile Ads SDK's full-screen ad (com.google.android.gms.ads.InterstitialAd).
// No ad service is reached here: a load never fills, so nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.norvilix.tomotv.util.MyLog;

/**
 * An interstitial that is never loaded: loadAd ends in AdListener.onAdFailedToLoad
 * (ERROR_CODE_NO_FILL) posted on the main looper, isLoaded() is false and show() does nothing.
 * Since no ad is shown, the in-app purchase listener is never called.
 */
public class InterstitialAd {
	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private final Context m_context;
	private String m_strAdUnitId;
	private AdListener m_adListener;

	public InterstitialAd(Context context) {
		m_context = context;
	}

	public void setAdUnitId(String adUnitId) {
		m_strAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		m_adListener = listener;
	}

	/**
	 * Names the listener that an ad's purchase button would report to. No ad ever appears, so it
	 * is never called and the key is not used.
	 */
	public void setPlayStorePurchaseParams(PlayStorePurchaseListener listener, String publicKey) {
		MyLog.d("InterstitialAd", "purchase listener: " + listener.getClass().getSimpleName());
	}

	/**
	 * The SDK throws IllegalStateException when no ad unit id is set; this stub does not check.
	 */
	public void loadAd(AdRequest request) {
		MyLog.d("InterstitialAd", "loadAd " + m_strAdUnitId + " " + request + " in "
				+ m_context.getClass().getSimpleName() + ": no fill");
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				// The listener set by the time the answer arrives is the one told.
				if (m_adListener != null) {
					m_adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad; there never is one. */
	public void show() {
		MyLog.d("InterstitialAd", "show " + m_strAdUnitId + ": no ad loaded");
	}
}
