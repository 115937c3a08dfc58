// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;

/**
 * What to ask for: the VAST ad tag, where ads would be shown and how far the content is.
 */
public class AdsRequest {
	private String m_strAdTagUrl;
	private AdDisplayContainer m_adDisplayContainer;
	private ContentProgressProvider m_contentProgressProvider;

	AdsRequest() {
	}

	public void setAdTagUrl(String adTagUrl) {
		m_strAdTagUrl = adTagUrl;
	}

	/**
	 * Package-private in this stub, while the SDK's AdsRequest has a public getAdTagUrl.
	 */
	String getAdTagUrl() {
		return m_strAdTagUrl;
	}

	public void setAdDisplayContainer(AdDisplayContainer container) {
		m_adDisplayContainer = container;
	}

	public void setContentProgressProvider(ContentProgressProvider provider) {
		m_contentProgressProvider = provider;
	}

	@Override
	public String toString() {
		return "AdsRequest{adTagUrl=" + m_strAdTagUrl + ", container=" + m_adDisplayContainer
				+ ", contentProgress="
				+ (m_contentProgressProvider == null ? "none" : m_contentProgressProvider.getContentProgress()) + "}";
	}
}
