// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao.exception;

/**
 * Why a Kakao session could not be opened or was closed.
 */
public class KakaoException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public KakaoException(String message) {
		super(message);
	}
}
