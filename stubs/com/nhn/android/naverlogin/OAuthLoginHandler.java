// Part of the stand-in for the Naver login SDK (com.nhn.android.naverlogin.*). It starts signed
// out and a login fails; only a test's own OAuthLogin.setTestSignedIn(true) signs in.
package com.nhn.android.naverlogin;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Told on the main thread whether a login succeeded.
 */
public abstract class OAuthLoginHandler extends Handler {
	static final int MSG_LOGIN_FAILED = 0;
	static final int MSG_LOGIN_SUCCEEDED = 1;

	public OAuthLoginHandler() {
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg) {
		run(msg.what == MSG_LOGIN_SUCCEEDED);
	}

	public abstract void run(boolean success);
}
