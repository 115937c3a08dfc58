// Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads.AdRequest).
// No ad service is reached: every load of this request ends in "no fill".
package com.google.android.gms.ads;

/**
 * An ad request. It only records whether it is tagged as directed to children.
 */
public final class AdRequest {
	/** The error code reported to AdListener.onAdFailedToLoad when no ad is available. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private final boolean m_bChildDirected;

	private AdRequest(Builder builder) {
		m_bChildDirected = builder.m_bChildDirected;
	}

	@Override
	public String toString() {
		return "AdRequest{childDirected=" + m_bChildDirected + "}";
	}

	public static final class Builder {
		private boolean m_bChildDirected;

		public Builder tagForChildDirectedTreatment(boolean childDirected) {
			m_bChildDirected = childDirected;
			return this;
		}

		public AdRequest build() {
			return new AdRequest(this);
		}
	}
}
