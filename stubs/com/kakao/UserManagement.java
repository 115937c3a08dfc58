// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.os.Handler;
import android.os.Looper;

/**
 * User requests of the Kakao API.
 */
public class UserManagement {
	/** The id and nickname of the account a test signs in with. */
	static final long TEST_USER_ID = 1000001L;
	static final String TEST_USER_NICKNAME = "Kakao test user";

	private static final Handler s_mainHandler = new Handler(Looper.getMainLooper());

	private UserManagement() {
	}

	/**
	 * Asks for the signed-in user's profile; answers on the main looper: onSessionClosedFailure
	 * when no one is signed in, else onSuccess with the test account's profile.
	 */
	public static void requestMe(final MeResponseCallback callback) {
		final boolean bOpened = Session.getCurrentSession().isOpened();
		s_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!bOpened) {
					callback.onSessionClosedFailure(new APIErrorResult(APIErrorResult.ERROR_SESSION_CLOSED,
							"session is closed"));
				} else {
					callback.onSuccess(new UserProfile(TEST_USER_ID, TEST_USER_NICKNAME));
				}
			}
		});
	}
}
