// Part of the stand-in for the Naver login SDK (com.nhn.android.naverlogin.*). It starts signed
// out and a login fails; only a test's own OAuthLogin.setTestSignedIn(true) signs in.
package com.nhn.android.naverlogin;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvilix.tomotv.util.MyLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Naver login and the Naver API calls made with its token. There is no Naver account on this
 * device: no token is held and a login fails. A test may sign in with setTestSignedIn(true); a
 * token is then held, a login succeeds and requestApi answers the profile API.
 */
public class OAuthLogin {
	private static final String TAG = "OAuthLogin";
	/** The profile API (the XML answer holds the account's email). */
	private static final String PROFILE_API_SUFFIX = "/getUserProfile.xml";
	/** The account a test signs in with. */
	private static final String TEST_USER_EMAIL = "tomo.tester@naver.example";
	private static final String TEST_USER_NICKNAME = "test user";
	private static final long TOKEN_LIFETIME_SECONDS = 3600L;

	private static OAuthLogin s_instance;
	private static final AtomicInteger s_tokenCount = new AtomicInteger();

	private String m_strAccessToken;
	private String m_strRefreshToken;
	private long m_lExpiresAt;
	private OAuthErrorCode m_lastErrorCode = OAuthErrorCode.NONE;

	private OAuthLogin() {
	}

	public static synchronized OAuthLogin getInstance() {
		if (s_instance == null) {
			s_instance = new OAuthLogin();
		}
		return s_instance;
	}

	/**
	 * For tests only: signs the device's Naver account in (a token is issued) or out (the token is
	 * dropped).
	 */
	public static void setTestSignedIn(boolean signedIn) {
		OAuthLogin login = getInstance();
		synchronized (login) {
			if (signedIn) {
				login.issueToken();
			} else {
				login.m_strAccessToken = null;
				login.m_strRefreshToken = null;
				login.m_lExpiresAt = 0L;
			}
		}
	}

	/**
	 * Starts a login; the handler is told the outcome on the main thread. It fails (error code
	 * LOGIN_UNAVAILABLE) unless a test has signed in.
	 */
	public synchronized void startOauthLoginActivity(Activity activity, OAuthLoginHandler handler) {
		boolean bSucceeded = m_strAccessToken != null;
		if (bSucceeded) {
			issueToken();
			m_lastErrorCode = OAuthErrorCode.NONE;
		} else {
			m_lastErrorCode = OAuthErrorCode.LOGIN_UNAVAILABLE;
		}
		MyLog.d(TAG, "login from " + activity.getClass().getSimpleName() + ": " + (bSucceeded ? "ok" : m_lastErrorCode.getCode()));
		handler.sendEmptyMessage(bSucceeded ? OAuthLoginHandler.MSG_LOGIN_SUCCEEDED : OAuthLoginHandler.MSG_LOGIN_FAILED);
	}

	/** @return the access token, or null when signed out */
	public synchronized String getAccessToken(Context context) {
		return m_strAccessToken;
	}

	/** @return the refresh token, or null when signed out */
	public synchronized String getRefreshToken(Context context) {
		return m_strRefreshToken;
	}

	/** @return when the access token expires, in seconds since 1970; 0 when signed out */
	public synchronized long getExpiresAt(Context context) {
		return m_lExpiresAt;
	}

	/** @return the kind of the access token, or null when signed out */
	public synchronized String getTokenType(Context context) {
		return m_strAccessToken == null ? null : "bearer";
	}

	public synchronized OAuthErrorCode getLastErrorCode(Context context) {
		return m_lastErrorCode;
	}

	public synchronized String getLastErrorDesc(Context context) {
		return m_lastErrorCode.getDescription();
	}

	/**
	 * Calls a Naver API with the access token and returns its XML answer. Blocking (call it off the
	 * main thread). Nothing leaves the device: with the current token the profile API answers the
	 * signed-in account; any other token or API answers an XML error.
	 */
	public String requestApi(Context context, String accessToken, String url) {
		String strCurrentToken = getAccessToken(context);
		if (TextUtils.isEmpty(accessToken) || !accessToken.equals(strCurrentToken)) {
			return errorXml("024", "Authentication failed");
		}
		if (url == null || !url.endsWith(PROFILE_API_SUFFIX)) {
			return errorXml("404", "Unknown API: " + url);
		}
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<data><result><resultcode>00</resultcode><message>success</message></result>"
				+ "<response><email>" + TEST_USER_EMAIL + "</email>"
				+ "<nickname>" + TEST_USER_NICKNAME + "</nickname></response></data>";
	}

	private void issueToken() {
		int n = s_tokenCount.incrementAndGet();
		m_strAccessToken = "naver-test-access-" + n;
		m_strRefreshToken = "naver-test-refresh-" + n;
		m_lExpiresAt = System.currentTimeMillis() / 1000L + TOKEN_LIFETIME_SECONDS;
	}

	private static String errorXml(String code, String message) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
				+ "<data><result><resultcode>" + code + "</resultcode><message>" + message
				+ "</message></result></data>";
	}
}
