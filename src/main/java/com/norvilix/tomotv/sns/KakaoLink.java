package com.norvilix.tomotv.sns;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.norvilix.tomotv.util.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;

/**
 * Sends an app link message through KakaoTalk without the Kakao SDK: the message is packed into a
 * kakaolink:// URI and handed to the KakaoTalk app (com.kakao.talk) with an intent.
 */
public class KakaoLink {

	private static final String KAKAOTALK_PACKAGE = "com.kakao.talk";
	private static final String KAKAOLINK_URI = "kakaolink://sendurl";
	private static final String KAKAOLINK_API_VERSION = "2.0";
	/** Message type of a link that opens (or installs) an app, described by its meta info. */
	private static final String KAKAOLINK_TYPE_APP = "app";
	/** Added to each execute URL of a free-charge event message, so the opened app can tell. */
	private static final String FREE_CHARGE_EXECUTE_PARAM = "kakaolink=freecharge";
	private static final String META_KEY_EXECUTE_URL = "executeurl";

	private final Context m_Context;

	private KakaoLink(Context context) {
		m_Context = context;
	}

	/**
	 * Returns a link sender bound to the given context (the application context is kept).
	 */
	public static KakaoLink getLink(Context context) {
		// The application context keeps a long-lived sender from holding an Activity; the given
		// context is used when there is none.
		Context appContext = context.getApplicationContext();
		return new KakaoLink(appContext != null ? appContext : context);
	}

	/**
	 * True when KakaoTalk is installed, that is when the package manager knows its package.
	 */
	public boolean isAvailableIntent() {
		try {
			// Flags 0: only the presence of the package matters here.
			m_Context.getPackageManager().getPackageInfo(KAKAOTALK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			MyLog.e(getClass(), KAKAOTALK_PACKAGE + " is not installed");
			return false;
		}
	}

	/**
	 * Opens KakaoTalk with an app link message.
	 *
	 * @param act activity that starts KakaoTalk
	 * @param url link shown with the message
	 * @param message message text
	 * @param appId package name of this app
	 * @param appVer version name of this app
	 * @param appName name shown as the sender app
	 * @param encoding charset used to encode the URI parameters
	 * @param metaInfoArray per-platform install/execute info (keys os, devicetype, installurl,
	 *            executeurl)
	 * @param isFreeChargeType whether the message belongs to the free-charge event; its execute
	 *            URLs then carry "kakaolink=freecharge"
	 */
	public void openKakaoAppLink(Activity act, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray,
			boolean isFreeChargeType) {
		// Without KakaoTalk nothing is sent, and the caller gets no signal beyond the log.
		if (!isAvailableIntent()) {
			return;
		}
		try {
			StringBuilder sb = new StringBuilder(KAKAOLINK_URI);
			sb.append('?');
			appendParam(sb, "url", url, encoding);
			appendParam(sb, "msg", message, encoding);
			appendParam(sb, "appid", appId, encoding);
			appendParam(sb, "appver", appVer, encoding);
			appendParam(sb, "appname", appName, encoding);
			appendParam(sb, "apiver", KAKAOLINK_API_VERSION, encoding);
			appendParam(sb, "type", KAKAOLINK_TYPE_APP, encoding);
			// The metainfo JSON goes out URL-encoded as a single parameter. It is never empty,
			// because at least {"metainfo":[]} is sent.
			appendParam(sb, "metainfo", makeMetaInfo(metaInfoArray, isFreeChargeType), encoding);

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sb.toString()));
			// Only KakaoTalk may take the intent. If it has no matching activity, the
			// ActivityNotFoundException below is logged.
			intent.setPackage(KAKAOTALK_PACKAGE);
			act.startActivity(intent);
		} catch (UnsupportedEncodingException e) {
			MyLog.e(getClass(), "Unsupported encoding: " + encoding);
		} catch (JSONException e) {
			MyLog.e(getClass(), "Meta info could not be built: " + e.getMessage());
		} catch (ActivityNotFoundException e) {
			MyLog.e(getClass(), "KakaoTalk cannot open the link: " + e.getMessage());
		}
	}

	/**
	 * Appends "name=value&amp;" with the value URL-encoded; null or empty values are left out.
	 */
	private static void appendParam(StringBuilder sb, String name, String value, String encoding)
			throws UnsupportedEncodingException {
		if (value == null || value.length() == 0) {
			return;
		}
		// Separators rely on sb ending in '?' only before the first parameter. Encoded values
		// never end in '?', because URLEncoder turns it into %3F.
		if (sb.charAt(sb.length() - 1) != '?') {
			sb.append('&');
		}
		// Only the value is encoded, so names must be URL-safe literals. URLEncoder uses form
		// encoding, which turns a space into '+'.
		sb.append(name).append('=').append(URLEncoder.encode(value, encoding));
	}

	/**
	 * Builds {"metainfo":[{...}, ...]} from the maps, one object per platform.
	 */
	private static String makeMetaInfo(ArrayList<Map<String, String>> metaInfoArray, boolean isFreeChargeType)
			throws JSONException {
		JSONArray arrMeta = new JSONArray();
		if (metaInfoArray != null) {
			for (Map<String, String> metaInfo : metaInfoArray) {
				JSONObject oMeta = new JSONObject();
				for (Map.Entry<String, String> entry : metaInfo.entrySet()) {
					String strValue = entry.getValue();
					if (isFreeChargeType && META_KEY_EXECUTE_URL.equals(entry.getKey()) && strValue != null) {
						strValue += (strValue.indexOf('?') < 0 ? "?" : "&") + FREE_CHARGE_EXECUTE_PARAM;
					}
					// For org.json, a null value removes the key, so a null entry is left out of
					// the object.
					oMeta.put(entry.getKey(), strValue);
				}
				arrMeta.put(oMeta);
			}
		}
		JSONObject oRoot = new JSONObject();
		oRoot.put("metainfo", arrMeta);
		return oRoot.toString();
	}
}
