// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads.AdView).
// No ad service is reached here: a load never fills, so the view stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.norvilix.tomotv.util.MyLog;

/**
 * A banner container that never receives an ad: it has no child, so it takes no room and shows
 * nothing. The app sets no AdListener on its banners, so a failed load is only logged.
 */
public class AdView extends FrameLayout {
	private String m_strAdUnitId;
	private AdSize m_adSize;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		m_strAdUnitId = adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		m_adSize = adSize;
	}

	public void loadAd(AdRequest request) {
		// Unlike the SDK, this accepts an unset size or unit id.
		MyLog.d("AdView", "loadAd " + m_strAdUnitId + " " + m_adSize + " " + request + ": no fill");
	}
}
