// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.norvilix.tomotv.util.MyLog;

/**
 * Sends KakaoTalk link messages: opens a kakaolink:// URI (ACTION_VIEW), which KakaoTalk handles
 * when it is installed.
 */
public class KakaoLink {
	private static final String TAG = "KakaoLink";
	static final String LINK_URI_PREFIX = "kakaolink://send?";

	private final String m_strAppId;
	private final String m_strAppVersion;

	private KakaoLink(String appId, String appVersion) {
		m_strAppId = appId;
		m_strAppVersion = appVersion;
	}

	/**
	 * @throws KakaoParameterException when there is no context to name the sending app
	 */
	public static KakaoLink getKakaoLink(Context context) throws KakaoParameterException {
		if (context == null) {
			throw new KakaoParameterException("context is null");
		}
		String appVersion = "";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (info.versionName != null) {
				appVersion = info.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.e(TAG, "no package info: " + e.getMessage());
		}
		return new KakaoLink(context.getPackageName(), appVersion);
	}

	public KakaoTalkLinkMessageBuilder createKakaoTalkLinkMessageBuilder() {
		return new KakaoTalkLinkMessageBuilder(m_strAppId, m_strAppVersion);
	}

	/**
	 * Opens the message (KakaoTalkLinkMessageBuilder.build()) as a kakaolink:// URI.
	 *
	 * @throws KakaoParameterException when the message is empty
	 */
	public void sendMessage(String message, Context context) throws KakaoParameterException {
		if (TextUtils.isEmpty(message)) {
			throw new KakaoParameterException("link message is empty");
		}
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(LINK_URI_PREFIX + message));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			MyLog.e(TAG, "KakaoTalk is not installed: " + e.getMessage());
		}
	}
}
