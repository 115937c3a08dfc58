// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds an AppAction from per-OS AppActionInfos.
 */
public class AppActionBuilder {
	private final List<AppActionInfo> m_listInfo = new ArrayList<AppActionInfo>();

	public AppActionBuilder addActionInfo(AppActionInfo info) {
		m_listInfo.add(info);
		return this;
	}

	public AppAction build() {
		return new AppAction(new ArrayList<AppActionInfo>(m_listInfo));
	}
}
