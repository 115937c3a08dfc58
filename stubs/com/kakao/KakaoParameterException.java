// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * A message or post was built from missing or bad values.
 */
public class KakaoParameterException extends Exception {
	private static final long serialVersionUID = 1L;

	public KakaoParameterException(String message) {
		super(message);
	}
}
