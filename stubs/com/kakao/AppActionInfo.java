// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a link button does on one OS: the parameters given to the app when it is run, and to the
 * store when it has to be installed.
 */
public class AppActionInfo {
	private final String m_strOs;
	private final String m_strExecuteParam;
	private final String m_strMarketParam;

	AppActionInfo(String os, String executeParam, String marketParam) {
		m_strOs = os;
		m_strExecuteParam = executeParam;
		m_strMarketParam = marketParam;
	}

	JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("os", m_strOs);
		if (m_strExecuteParam != null) {
			json.put("execparam", m_strExecuteParam);
		}
		if (m_strMarketParam != null) {
			json.put("marketparam", m_strMarketParam);
		}
		return json;
	}
}
