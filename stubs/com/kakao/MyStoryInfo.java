// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * A story posted on KakaoStory.
 */
public class MyStoryInfo {
	private final String m_strId;

	MyStoryInfo(String id) {
		m_strId = id;
	}

	public String getId() {
		return m_strId;
	}

	@Override
	public String toString() {
		return "MyStoryInfo{id=" + m_strId + "}";
	}
}
