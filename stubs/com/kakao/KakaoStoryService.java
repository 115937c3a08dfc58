// Part of the stand-in for the Kakao SDK (com.kakao.*): sign-in, KakaoStory and KakaoTalk link.
// It starts signed out and a login fails; only a test's own Session.setTestSignedIn(true) signs in.
package com.kakao;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norvilix.tomotv.util.MyLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * KakaoStory requests. Nothing leaves the device: with no one signed in each request ends in
 * onHttpSessionClosedFailure; with the test account signed in an upload returns a URL naming each
 * file and a post returns a new story id. Answers come on the main looper.
 */
public class KakaoStoryService {
	private static final String TAG = "KakaoStoryService";
	/** Where the stand-in says uploaded images are kept (never contacted). */
	private static final String UPLOAD_URL_PREFIX = "http://story-upload.kakao.example/img/";

	private static final Handler s_mainHandler = new Handler(Looper.getMainLooper());
	private static final AtomicInteger s_postCount = new AtomicInteger();

	private KakaoStoryService() {
	}

	public enum StoryType {
		PHOTO
	}

	/**
	 * Uploads image files for a photo post; the answer lists one URL per file, naming the file.
	 */
	public static void requestMultiUpload(final KakaoStoryHttpResponseHandler<String[]> handler, final List<File> files) {
		final boolean bOpened = Session.getCurrentSession().isOpened();
		s_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!bOpened) {
					handler.onHttpSessionClosedFailure(sessionClosed());
					return;
				}
				if (files == null || files.isEmpty()) {
					handler.onFailure(new APIErrorResult(APIErrorResult.ERROR_INVALID_REQUEST, "no file to upload"));
					return;
				}
				String[] urls = new String[files.size()];
				for (int i = 0; i < urls.length; i++) {
					File file = files.get(i);
					if (!file.isFile() || file.length() == 0) {
						handler.onFailure(new APIErrorResult(APIErrorResult.ERROR_INVALID_REQUEST,
								"cannot read image " + file));
						return;
					}
					urls[i] = UPLOAD_URL_PREFIX + file.getName();
				}
				MyLog.d(TAG, "uploaded " + urls.length + " image(s)");
				handler.onHttpSuccess(urls);
			}
		});
	}

	/**
	 * Posts a story built by a post parameter builder; the answer carries the new story's id.
	 */
	public static void requestPost(final StoryType storyType, final KakaoStoryHttpResponseHandler<MyStoryInfo> handler,
			final Bundle parameters) {
		final boolean bOpened = Session.getCurrentSession().isOpened();
		s_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!bOpened) {
					handler.onHttpSessionClosedFailure(sessionClosed());
					return;
				}
				String[] images = parameters.getStringArray(PhotoKakaoStoryPostParamBuilder.KEY_IMAGE_URLS);
				if (storyType == StoryType.PHOTO && (images == null || images.length == 0)) {
					handler.onFailure(new APIErrorResult(APIErrorResult.ERROR_INVALID_REQUEST, "a photo story needs images"));
					return;
				}
				String id = UserManagement.TEST_USER_ID + "." + storyType.name().toLowerCase() + "."
						+ s_postCount.incrementAndGet();
				MyLog.d(TAG, "posted story " + id + ": "
						+ parameters.getString(BasicKakaoStoryPostParamBuilder.KEY_CONTENT));
				handler.onHttpSuccess(new MyStoryInfo(id));
			}
		});
	}

	private static APIErrorResult sessionClosed() {
		return new APIErrorResult(APIErrorResult.ERROR_SESSION_CLOSED, "session is closed");
	}
}
