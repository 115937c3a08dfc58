// Part of the stand-in for the Naver login SDK (com.nhn.android.naverlogin.*). It starts signed
// out and a login fails; only a test's own OAuthLogin.setTestSignedIn(true) signs in.
package com.nhn.android.naverlogin;

/**
 * Why the last login failed.
 */
public enum OAuthErrorCode {
	NONE("", "no error"),
	LOGIN_UNAVAILABLE("login_unavailable", "Naver login is not available: no Naver account on this device");

	private final String m_strCode;
	private final String m_strDescription;

	OAuthErrorCode(String code, String description) {
		m_strCode = code;
		m_strDescription = description;
	}

	public String getCode() {
		return m_strCode;
	}

	String getDescription() {
		return m_strDescription;
	}
}
