// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

/**
 * The answer to a KakaoStoryService request, on the main thread.
 *
 * @param <T> what a successful request returns
 */
public abstract class KakaoStoryHttpResponseHandler<T> {
	protected abstract void onHttpSuccess(T result);

	/** The session is closed (no one is signed in). */
	protected abstract void onHttpSessionClosedFailure(APIErrorResult errorResult);

	/** The Kakao account has no KakaoStory. */
	protected abstract void onNotKakaoStoryUser();

	protected abstract void onFailure(APIErrorResult errorResult);
}
