// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * Builds an AppActionInfo for Android or iOS.
 */
public class AppActionInfoBuilder {
	private final String m_strOs;
	private String m_strExecuteParam;
	private String m_strMarketParam;

	private AppActionInfoBuilder(String os) {
		m_strOs = os;
	}

	public static AppActionInfoBuilder createAndroidActionInfoBuilder() {
		return new AppActionInfoBuilder("android");
	}

	public static AppActionInfoBuilder createiOSActionInfoBuilder() {
		return new AppActionInfoBuilder("ios");
	}

	public AppActionInfoBuilder setExecuteParam(String executeParam) {
		m_strExecuteParam = executeParam;
		return this;
	}

	public AppActionInfoBuilder setMarketParam(String marketParam) {
		m_strMarketParam = marketParam;
		return this;
	}

	public AppActionInfo build() {
		return new AppActionInfo(m_strOs, m_strExecuteParam, m_strMarketParam);
	}
}
