// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * The answer to UserManagement.requestMe, on the main thread.
 */
public abstract class MeResponseCallback {
	protected abstract void onSuccess(UserProfile userProfile);

	/** The Kakao account has not signed up to this app. */
	protected abstract void onNotSignedUp();

	/** The session is closed (no one is signed in). */
	protected abstract void onSessionClosedFailure(APIErrorResult errorResult);

	protected abstract void onFailure(APIErrorResult errorResult);
}
