// Part of the stand-in for the Interactive Media Ads SDK (com.google.ads.interactivemedia.v3.api.*).
// No video ad is ever filled here: an ad request ends in an AdErrorEvent and the content plays.
package com.google.ads.interactivemedia.v3.api;

/**
 * Settings given to the loader; only the UI language is set by the app.
 */
public class ImaSdkSettings {
	private String m_strLanguage = "en";

	public void setLanguage(String language) {
		m_strLanguage = language;
	}

	@Override
	public String toString() {
		return "ImaSdkSettings{language=" + m_strLanguage + "}";
	}
}
