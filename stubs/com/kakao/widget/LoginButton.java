// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.kakao.Session;
import com.kakao.SessionCallback;

/**
 * The Kakao login button (used in layouts). A click starts a login, which reports to the session
 * callback set with setLoginSessionCallback.
 */
public class LoginButton extends Button {
	private SessionCallback m_sessionCallback;

	public LoginButton(Context context) {
		this(context, null);
	}

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (TextUtils.isEmpty(getText())) {
			setText("Log in with Kakao");
		}
		setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Session.getCurrentSession().open(m_sessionCallback);
			}
		});
	}

	public void setLoginSessionCallback(SessionCallback callback) {
		m_sessionCallback = callback;
	}
}
