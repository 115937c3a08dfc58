// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kakao.exception.KakaoException;
import com.norvilix.tomotv.util.MyLog;

/**
 * The Kakao login session of the device's account. There is no Kakao account on this device, so
 * the session is closed and a login fails; a test may sign in with setTestSignedIn(true), after
 * which the session is open and a login succeeds.
 */
public class Session {
	private static final String TAG = "KakaoSession";
	private static final Session s_currentSession = new Session();
	private static volatile boolean s_bSignedIn = false;

	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());

	private Session() {
	}

	/**
	 * For tests only: signs the device's Kakao account in (true) or out (false). Signing out also
	 * forgets the cached user profile.
	 */
	public static void setTestSignedIn(boolean signedIn) {
		s_bSignedIn = signedIn;
		if (!signedIn) {
			UserProfile.clearCache();
		}
	}

	/**
	 * Prepares the session for the context. Returns true when it goes on opening the session and
	 * will report to the callback later; the session's state is known at once here, so it returns
	 * false and the caller reads isOpened().
	 */
	public static boolean initializeSession(Context context, SessionCallback callback) {
		MyLog.d(TAG, "initializeSession for " + context.getClass().getSimpleName() + ": "
				+ (s_bSignedIn ? "opened" : "closed"));
		return false;
	}

	public static Session getCurrentSession() {
		return s_currentSession;
	}

	public boolean isOpened() {
		return s_bSignedIn;
	}

	/**
	 * A login (LoginButton): reports to the callback on the main looper; it fails unless a test has
	 * signed in.
	 */
	public void open(final SessionCallback callback) {
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (callback == null) {
					return;
				}
				if (s_bSignedIn) {
					MyLog.d(TAG, "login: session opened");
					callback.onSessionOpened();
				} else {
					MyLog.d(TAG, "login: failed");
					callback.onSessionClosed(new KakaoException("Kakao login is not available: no Kakao account on this device"));
				}
			}
		});
	}
}
