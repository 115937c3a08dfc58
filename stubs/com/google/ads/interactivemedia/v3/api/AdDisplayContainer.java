// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

/**
 * Where ads would be shown: the player that would play them and the view for the ad UI. With no
 * ad ever filled, neither is driven.
 */
public class AdDisplayContainer {
	private VideoAdPlayer m_player;
	private ViewGroup m_adContainer;

	AdDisplayContainer() {
	}

	public void setPlayer(VideoAdPlayer player) {
		m_player = player;
	}

	public void setAdContainer(ViewGroup container) {
		m_adContainer = container;
	}

	@Override
	public String toString() {
		return "AdDisplayContainer{player=" + (m_player == null ? null : m_player.getClass().getSimpleName())
				+ ", adContainer=" + (m_adContainer == null ? null : m_adContainer.getClass().getSimpleName()) + "}";
	}
}
