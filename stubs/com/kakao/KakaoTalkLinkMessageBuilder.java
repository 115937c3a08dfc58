// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a KakaoTalk link message (text, image, app button). build() gives the query part of the
 * kakaolink:// URI that KakaoLink.sendMessage opens.
 */
public class KakaoTalkLinkMessageBuilder {
	private final String m_strAppId;
	private final String m_strAppVersion;
	private final JSONArray m_objects = new JSONArray();
	private boolean m_bHasText;
	private boolean m_bHasImage;
	private boolean m_bHasButton;

	KakaoTalkLinkMessageBuilder(String appId, String appVersion) {
		m_strAppId = appId;
		m_strAppVersion = appVersion;
	}

	/**
	 * @throws KakaoParameterException when the text is empty or a text was already added
	 */
	public KakaoTalkLinkMessageBuilder addText(String text) throws KakaoParameterException {
		if (TextUtils.isEmpty(text)) {
			throw new KakaoParameterException("link text is empty");
		}
		if (m_bHasText) {
			throw new KakaoParameterException("a link message holds one text");
		}
		m_bHasText = true;
		put(object("label").put("text", text));
		return this;
	}

	/**
	 * @throws KakaoParameterException when the image URL is empty, the size is not positive or an
	 *         image was already added
	 */
	public KakaoTalkLinkMessageBuilder addImage(String src, int width, int height) throws KakaoParameterException {
		if (TextUtils.isEmpty(src)) {
			throw new KakaoParameterException("image URL is empty");
		}
		if (width <= 0 || height <= 0) {
			throw new KakaoParameterException("image size must be positive: " + width + "x" + height);
		}
		if (m_bHasImage) {
			throw new KakaoParameterException("a link message holds one image");
		}
		m_bHasImage = true;
		put(object("image").put("src", src).put("width", width).put("height", height));
		return this;
	}

	/**
	 * @throws KakaoParameterException when the button text is empty, the action is missing or a
	 *         button was already added
	 */
	public KakaoTalkLinkMessageBuilder addAppButton(String text, AppAction action) throws KakaoParameterException {
		if (TextUtils.isEmpty(text) || action == null) {
			throw new KakaoParameterException("an app button needs a text and an action");
		}
		if (m_bHasButton) {
			throw new KakaoParameterException("a link message holds one button");
		}
		m_bHasButton = true;
		try {
			put(object("button").put("text", text).put("action", action.toJson()));
		} catch (JSONException e) {
			throw new KakaoParameterException("bad app action: " + e.getMessage());
		}
		return this;
	}

	/**
	 * @throws KakaoParameterException when nothing was added
	 */
	public String build() throws KakaoParameterException {
		if (m_objects.length() == 0) {
			throw new KakaoParameterException("a link message needs a text, an image or a button");
		}
		return "linkver=3.5&appid=" + Uri.encode(m_strAppId) + "&appver=" + Uri.encode(m_strAppVersion)
				+ "&objs=" + Uri.encode(m_objects.toString());
	}

	private void put(Builder object) {
		m_objects.put(object.m_json);
	}

	private static Builder object(String type) throws KakaoParameterException {
		return new Builder().put("objtype", type);
	}

	/** A JSON object whose put turns JSONException into KakaoParameterException. */
	private static final class Builder {
		final JSONObject m_json = new JSONObject();

		Builder put(String key, Object value) throws KakaoParameterException {
			try {
				m_json.put(key, value);
			} catch (JSONException e) {
				throw new KakaoParameterException(key + ": " + e.getMessage());
			}
			return this;
		}
	}
}
