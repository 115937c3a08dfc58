// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Builds the parameters of a KakaoStory post: its text and the parameters the app gets when the
 * post's link is opened on Android or iOS.
 */
public class BasicKakaoStoryPostParamBuilder {
	static final String KEY_CONTENT = "content";
	static final String KEY_ANDROID_EXEC_PARAM = "android_exec_param";
	static final String KEY_IOS_EXEC_PARAM = "ios_exec_param";

	private String m_strContent;
	private String m_strAndroidExecParam;
	private String m_strIOSExecParam;

	protected BasicKakaoStoryPostParamBuilder() {
	}

	public BasicKakaoStoryPostParamBuilder setContent(String content) {
		m_strContent = content;
		return this;
	}

	public BasicKakaoStoryPostParamBuilder setAndroidExecuteParam(String param) {
		m_strAndroidExecParam = param;
		return this;
	}

	public BasicKakaoStoryPostParamBuilder setIOSExecuteParam(String param) {
		m_strIOSExecParam = param;
		return this;
	}

	/**
	 * @throws KakaoParameterException when the post has no text (a plain post needs one)
	 */
	public Bundle build() throws KakaoParameterException {
		if (TextUtils.isEmpty(m_strContent) && !hasAttachment()) {
			throw new KakaoParameterException("a story post needs content");
		}
		Bundle parameters = new Bundle();
		if (m_strContent != null) {
			parameters.putString(KEY_CONTENT, m_strContent);
		}
		if (m_strAndroidExecParam != null) {
			parameters.putString(KEY_ANDROID_EXEC_PARAM, m_strAndroidExecParam);
		}
		if (m_strIOSExecParam != null) {
			parameters.putString(KEY_IOS_EXEC_PARAM, m_strIOSExecParam);
		}
		return parameters;
	}

	/** Whether the post carries something besides text, so the text may be left out. */
	boolean hasAttachment() {
		return false;
	}
}
