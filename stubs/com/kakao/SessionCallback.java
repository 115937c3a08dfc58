// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import com.kakao.exception.KakaoException;

/**
 * Told when the Kakao session opens, or when opening it failed or it closed.
 */
public interface SessionCallback {
	void onSessionOpened();

	void onSessionClosed(KakaoException exception);
}
