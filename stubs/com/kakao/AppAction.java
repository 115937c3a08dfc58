// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * What a link button does: open the app, with one AppActionInfo per OS.
 */
public class AppAction {
	private final List<AppActionInfo> m_listInfo;

	AppAction(List<AppActionInfo> infos) {
		m_listInfo = infos;
	}

	JSONObject toJson() throws JSONException {
		JSONArray infos = new JSONArray();
		for (AppActionInfo info : m_listInfo) {
			infos.put(info.toJson());
		}
		JSONObject json = new JSONObject();
		json.put("type", "app");
		json.put("actioninfo", infos);
		return json;
	}
}
