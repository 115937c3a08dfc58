// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.os.Bundle;

/**
 * Builds the parameters of a KakaoStory photo post from the URLs of uploaded images
 * (KakaoStoryService.requestMultiUpload).
 */
public class PhotoKakaoStoryPostParamBuilder extends BasicKakaoStoryPostParamBuilder {
	static final String KEY_IMAGE_URLS = "image_url_list";

	private final String[] m_arrImageUrls;

	public PhotoKakaoStoryPostParamBuilder(String[] imageUrls) {
		m_arrImageUrls = imageUrls;
	}

	/**
	 * @throws KakaoParameterException when there is no image URL
	 */
	@Override
	public Bundle build() throws KakaoParameterException {
		if (m_arrImageUrls == null || m_arrImageUrls.length == 0) {
			throw new KakaoParameterException("a photo post needs at least one uploaded image");
		}
		Bundle parameters = super.build();
		parameters.putStringArray(KEY_IMAGE_URLS, m_arrImageUrls);
		return parameters;
	}

	@Override
	boolean hasAttachment() {
		return true;
	}
}
