// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import com.norvilix.tomotv.util.MyLog;

/**
 * The signed-in user's Kakao profile.
 */
public class UserProfile {
	private static UserProfile s_cachedProfile;

	private final long m_lId;
	private final String m_strNickname;

	UserProfile(long id, String nickname) {
		m_lId = id;
		m_strNickname = nickname;
	}

	/** Keeps this profile as the signed-in user's until sign-out. */
	public void saveUserToCache() {
		synchronized (UserProfile.class) {
			s_cachedProfile = this;
		}
		MyLog.d("KakaoUserProfile", "cached " + this);
	}

	static synchronized void clearCache() {
		s_cachedProfile = null;
	}

	@Override
	public String toString() {
		return "UserProfile{id=" + m_lId + ", nickname='" + m_strNickname + "'}";
	}
}
