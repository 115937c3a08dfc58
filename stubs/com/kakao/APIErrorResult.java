// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * The error answer of a Kakao API request.
 */
public class APIErrorResult {
	/** The request needs an open session. */
	static final int ERROR_SESSION_CLOSED = -401;
	/** The request's values are missing or bad. */
	static final int ERROR_INVALID_REQUEST = -400;

	private final int m_nErrorCode;
	private final String m_strErrorMessage;

	APIErrorResult(int errorCode, String errorMessage) {
		m_nErrorCode = errorCode;
		m_strErrorMessage = errorMessage;
	}

	@Override
	public String toString() {
		return "APIErrorResult{errorCode=" + m_nErrorCode + ", errorMessage='" + m_strErrorMessage + "'}";
	}
}
