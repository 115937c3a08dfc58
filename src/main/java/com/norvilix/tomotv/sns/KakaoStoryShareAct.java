/*
 * Posts a photo story to KakaoStory for the ShareStoryData passed in the launching intent, and
 * returns that data with result type 2 once the post succeeds. The compose view appears only when
 * two things have happened, in either order: a 1.5 second delayed message fires, and the user
 * profile request succeeds after the Kakao session opens. Tapping write decodes the cached image
 * and saves it as a temporary JPEG. It uploads that file with requestMultiUpload and then posts
 * the returned URLs through requestPostPhoto and requestPost. Upload and post failures share
 * MyStoryHttpResponseHandler, and each override dismisses the progress popup first.
 */
package com.norvilix.tomotv.sns;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.kakao.APIErrorResult;
import com.kakao.BasicKakaoStoryPostParamBuilder;
import com.kakao.KakaoParameterException;
import com.kakao.KakaoStoryHttpResponseHandler;
import com.kakao.KakaoStoryService;
import com.kakao.MeResponseCallback;
import com.kakao.MyStoryInfo;
import com.kakao.PhotoKakaoStoryPostParamBuilder;
import com.kakao.Session;
import com.kakao.SessionCallback;
import com.kakao.UserManagement;
import com.kakao.UserProfile;
import com.kakao.exception.KakaoException;
import com.kakao.widget.LoginButton;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.util.BitmapHelper;
import com.norvilix.tomotv.util.MyLog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class KakaoStoryShareAct extends Activity implements View.OnClickListener {
	private LoginButton loginButton;
    private ProgressPopup m_Progress;
    
    private ShareStoryData m_ShareStoryData;
    /**
     * Width and height passed to BitmapHelper.decodeScaledBitmapFromFile when the cached image is
     * read for upload.
     */
    private final int PIC_WIDTH = 654;
	private final int PIC_HEIGHT = 393;
	private View vRootLogin;
	private View vRootPostStory;
	
	/**
	 * setPostStoryView needs both flags set before it builds the compose view. bCheckSession is
	 * set when requestMe succeeds, and bSplashDealy is set when the delayed handler message
	 * arrives.
	 */
	boolean bCheckSession;
	boolean bSplashDealy;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.act_kakaostory);
		loginButton = (LoginButton)findViewById(R.id.com_kakao_login);
        loginButton.setLoginSessionCallback(mySessionCallback);
		
        vRootLogin = findViewById(R.id.rl_kakaostory_login_root);
        vRootPostStory = findViewById(R.id.rl_kakaostory_postview);
        // feed info
		Intent intent = getIntent();
		if (intent == null) {
			MyLog.e(this, "Intent is null");
			finish();
		} else {
			m_ShareStoryData = (ShareStoryData)intent.getParcelableExtra("com.norvilix.tomotv.SHARE_APPLINK");
			// The compose view is scheduled only when the data is present and passes isDataValid.
			// Otherwise the activity finishes without showing it.
			if (m_ShareStoryData == null || !m_ShareStoryData.isDataValid()) {
				MyLog.e(this, "ShareStoryData is invalid.");
				Toast.makeText(getApplicationContext(), "ShareStoryData is invalid.", Toast.LENGTH_SHORT).show();
				finish();
			}  else {
				// post story view
				mDelayHandler.sendEmptyMessageDelayed(0, 1500);
			}
		} 
	}

	@Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the pending message keeps handleMessage from running setPostStoryView after the
        // activity is closed within the 1.5 second delay.
        if (mDelayHandler.hasMessages(0)) {
        	mDelayHandler.removeMessages(0);
		}
        dismissProgressPopup();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When initializeSession returns false and the current session is already open, the opened
        // path runs directly. So requestMe is repeated on each resume that finds an open session.
        if (!Session.initializeSession(this, mySessionCallback)) {
            if (Session.getCurrentSession().isOpened()) {
                onSessionOpened();
            }
        }
    }
	 
	private class MySessionStatusCallback implements SessionCallback {
        @Override
        public void onSessionOpened() {
        	KakaoStoryShareAct.this.onSessionOpened();
        }

        @Override
        public void onSessionClosed(final KakaoException exception) {
        	// A closed session brings the login button back. The two compose view flags are left
        	// as they are.
        	loginButton.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Hides the login button and fetches the user profile. A successful reply sets bCheckSession
     * and may reveal the compose view.
     */
    protected void onSessionOpened() {
        loginButton.setVisibility(View.GONE);
        requestMe();
    }
    
    /**
     * Reached from the not-signed-up, session-closed and failure paths of requestMe, and from
     * session-closed HTTP failures. It only logs and shows the login button again.
     */
    protected void showSignup() {
    	MyLog.e(this, "not registered user");
    	loginButton.setVisibility(View.VISIBLE);
    }
    
	/**
	 * Shared by the login button and by Session.initializeSession in onResume, so both routes end
	 * in the same opened and closed handling.
	 */
	private final SessionCallback mySessionCallback = new MySessionStatusCallback();
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_kakaostory_post_close:
			finish();
			break;
		case R.id.btn_kakaostory_post_write:
			// The write button is wired only after the preview image has loaded, so the URL
			// uploaded here is the one the preview displayed.
			uploadImage(getImage());
			break;
		default:
			break;
		}
	}
		
 	/**
 	 * Any message marks the splash delay as passed; only what 0 is ever sent. The compose view is
 	 * then attempted.
 	 */
 	Handler mDelayHandler = new Handler() {
 		@Override
 		public void handleMessage(Message msg) {
 			bSplashDealy = true;
 			setPostStoryView();
 		} 
 	};	
	
 	/**
 	 * Called from both the delay handler and the requestMe success callback, and whichever arrives
 	 * second finds both flags true. A later call with both flags still set, such as a repeated
 	 * requestMe on resume, runs the setup and image load again.
 	 */
 	private synchronized void setPostStoryView() {
 		if (bCheckSession && bSplashDealy) {
 			vRootPostStory.setVisibility(View.VISIBLE);
			vRootLogin.setVisibility(View.GONE);
			findViewById(R.id.btn_kakaostory_post_close).setOnClickListener(this);
			TextView tvTitle = (TextView) findViewById(R.id.tv_kakaostory_title);
			tvTitle.setText(m_ShareStoryData.m_strDescription);
			ImageView ivPic = (ImageView) findViewById(R.id.iv_kakaostory_image);
			// When an id is present, the preview is stretched to the view bounds. Otherwise the
			// scale type from the layout stays.
			if (m_ShareStoryData.m_strId != null) {
				ivPic.setScaleType(ImageView.ScaleType.FIT_XY);
			}
			// The post button stays hidden until the image finishes loading. A load failure shows
			// a toast and closes the activity instead, so no post is possible without the image.
			App.getImageLoader(this).displayImage(getImage(),
					ivPic, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
							((ImageView)view).setImageResource(R.drawable.kakaostory_write_thum);
							super.onLoadingStarted(imageUri, view);
						}
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							Button btnPost = (Button) findViewById(R.id.btn_kakaostory_post_write);
							btnPost.setVisibility(View.VISIBLE);
							btnPost.setOnClickListener(KakaoStoryShareAct.this);
							super.onLoadingComplete(imageUri, view, loadedImage);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							Toast.makeText(getApplicationContext(), "Data network is not availabe.", 
									Toast.LENGTH_SHORT).show();
							finish();
							super.onLoadingFailed(imageUri, view, failReason);
						}
						
					});
 		} 
 	}
	
 	/**
 	 * Content shares use the event image URL and other shares use the regular image URL. The same
 	 * choice drives both the preview and the upload lookup.
 	 */
 	private String getImage() {
 		return m_ShareStoryData.m_bContentShare ? 
 				m_ShareStoryData.m_strEvtImage : m_ShareStoryData.m_strImage;
 	}
 	
	private void requestMe() {
		UserManagement.requestMe(new MeResponseCallback() {

			@Override
			protected void onSuccess(UserProfile userProfile) {
				MyLog.e(KakaoStoryShareAct.this, "UserProfile : " + userProfile);
				userProfile.saveUserToCache();
				bCheckSession = true;
				setPostStoryView();
			}

			@Override
			protected void onNotSignedUp() {
				showSignup();
			}

			@Override
			protected void onSessionClosedFailure(final APIErrorResult errorResult) {
				showSignup();
			}

			@Override
			protected void onFailure(final APIErrorResult errorResult) {
				String message = "failed to get user info. msg=" + errorResult;
               	MyLog.e(KakaoStoryShareAct.this, message);
				showSignup();
			}
		});
	}

	private void uploadImage(String strImageUrl) {
		try {
			// The upload reuses the file stored for this URL in the disk cache directory, under a
			// name derived from the URL by MemCacheHelper. When no such file exists, the method
			// returns without uploading.
			String strSaveDirectory = MemCacheHelper.getDiskCacheDir(this);
			String strFileName = MemCacheHelper.getEncryptedFilePath(strImageUrl);
			if (new File(strSaveDirectory, strFileName).exists()) {
				Bitmap bitmap = BitmapHelper.decodeScaledBitmapFromFile(new File(strSaveDirectory, strFileName).getAbsolutePath(), PIC_WIDTH, PIC_HEIGHT);
				// The scaled bitmap is written to a new temporary JPEG, and that file, not the
				// cached original, is what gets uploaded.
				File file = new File(writeStoryImage(getApplicationContext(), bitmap));
				List<File> files = new ArrayList<File>();
				files.add(file);
				// upload
				showProgressPopup();
				KakaoStoryService.requestMultiUpload(new MyStoryHttpResponseHandler<String[]>() {
	
					@Override
					protected void onHttpSessionClosedFailure(final APIErrorResult errorResult) {
						dismissProgressPopup();
						super.onHttpSessionClosedFailure(errorResult);
					}
	
					@Override
					protected void onFailure(final APIErrorResult errorResult) {
						dismissProgressPopup();
						super.onFailure(errorResult);
					}
	
					@Override
					protected void onNotKakaoStoryUser() {
						dismissProgressPopup();
						super.onNotKakaoStoryUser();
					}
	
					@Override
					protected void onHttpSuccess(final String[] imageURLs) {
						// A null or empty URL array is treated as an upload failure. Otherwise all
						// returned URLs go into a single photo post.
						if (imageURLs != null && imageURLs.length != 0) {
							MyLog.e(KakaoStoryShareAct.this, "succeeded to upload image.\n" + Arrays.toString(imageURLs));
							requestPostPhoto(imageURLs);
						} else {
							dismissProgressPopup();
							MyLog.e(KakaoStoryShareAct.this, "failed to upload image.\nkakaoStoryUpload=null");
							showPopupForImageUploadError();
						}
					}
				}, files);
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }
	}
	 
	/**
	 * Writes the bitmap as a quality 100 JPEG into a story folder under the app cache, named from
	 * the current milliseconds, for example temp_123.jpg, and returns the absolute path. The
	 * stream is closed in finally even when compress throws.
	 */
	private static String writeStoryImage(final Context context, final Bitmap bitmap) throws IOException {
		final File diskCacheDir = new File(context.getCacheDir(), "story");
		if (!diskCacheDir.exists()) {
			diskCacheDir.mkdirs();
		}

		final String file = diskCacheDir.getAbsolutePath() + File.separator + "temp_" + System.currentTimeMillis() + ".jpg";

		OutputStream out = null;
		try {
			out = new BufferedOutputStream(new FileOutputStream(file), 8192);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		} finally {
			if (out != null) {
				out.close();
			}
		}

		return file;
	}
	
	private void requestPostPhoto(String[] imageURLs) {
		PhotoKakaoStoryPostParamBuilder postParamBuilder = new PhotoKakaoStoryPostParamBuilder(imageURLs);
		// The description plus a trailing newline becomes the story text shown with the uploaded
		// photos.
		postParamBuilder.setContent(m_ShareStoryData.m_strDescription + "\n");
		// post story
		requestPost(KakaoStoryService.StoryType.PHOTO, postParamBuilder);
	}
    
	private void requestPost(final KakaoStoryService.StoryType storyType, final BasicKakaoStoryPostParamBuilder postParamBuilder) {
		// Both execute parameters come from AppAgent and are set before build, so the posted story
		// carries the app links for Android and for iOS.
		postParamBuilder
				.setAndroidExecuteParam(AppAgent.getCustomURLLink())
				.setIOSExecuteParam(AppAgent.getCustomURLLinkForIOs());

		try {
			// build can throw KakaoParameterException. That is caught below before any request is
			// sent, and the progress popup is dismissed there.
			final Bundle parameters = postParamBuilder.build();
			KakaoStoryService.requestPost(storyType, new MyStoryHttpResponseHandler<MyStoryInfo>() {

				@Override
				protected void onFailure(final APIErrorResult errorResult) {
					dismissProgressPopup();
					super.onFailure(errorResult);
				}

				@Override
				protected void onHttpSessionClosedFailure(final APIErrorResult errorResult) {
					dismissProgressPopup();
					super.onHttpSessionClosedFailure(errorResult);
				}

				@Override
				protected void onNotKakaoStoryUser() {
					dismissProgressPopup();
					super.onNotKakaoStoryUser();
				}

				@Override
				protected void onHttpSuccess(final MyStoryInfo myStoryInfo) {
					// Success requires a story id. Result type 2 is written into the shared data,
					// which is returned under the same extra key used to launch this activity.
					if (myStoryInfo.getId() != null) {
						MyLog.e(KakaoStoryShareAct.this, "succeeded to post " + storyType + " on KakaoStory.\nmyStoryId=" + myStoryInfo.getId());
						m_ShareStoryData.m_nResultType = 2;
						Intent intent = new Intent();
						intent.putExtra("com.norvilix.tomotv.SHARE_APPLINK", m_ShareStoryData);
						setResult(RESULT_OK, intent);	
						finish();
					} else {
						dismissProgressPopup();
						MyLog.e(KakaoStoryShareAct.this, "failed to post " + storyType + " on KakaoStory.\nmyStoryId=null");
						showPopupForImagePostError();
					}
				}
			}, parameters);
		} catch (final KakaoParameterException e) {
			dismissProgressPopup();
			Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
    
	/**
	 * The OK listener is empty, so each of these dialogs only informs and closes when tapped.
	 */
	private void showPopupForNotKakaoUser() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_alarm)
		.setMessage(R.string.popup_kakaostory_notuser)
		.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	/**
	 * Appends the error result's string form below the generic error message.
	 */
	private void showPopupForCommon(APIErrorResult errorResult) {
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_alarm)
		.setMessage(getString(R.string.popup_kakaostory_error) + "\n" + errorResult)
		.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	private void showPopupForImageUploadError() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_alarm)
		.setMessage(R.string.popup_kakaostory_imageupload_error)
		.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	private void showPopupForImagePostError() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_alarm)
		.setMessage(R.string.popup_kakaostory_post_error)
		.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	/**
	 * Default reactions to KakaoStory HTTP failures. The subclasses in uploadImage and requestPost
	 * dismiss the progress popup and then call these through super, and each subclass supplies its
	 * own onHttpSuccess.
	 */
	private abstract class MyStoryHttpResponseHandler<T> extends KakaoStoryHttpResponseHandler<T> {

		@Override
		protected void onHttpSessionClosedFailure(final APIErrorResult errorResult) {
			showSignup();
		}

		@Override
		protected void onNotKakaoStoryUser() {
			MyLog.e(KakaoStoryShareAct.this, "not a KakaoStory user");
			showPopupForNotKakaoUser();
		}

		@Override
		protected void onFailure(final APIErrorResult errorResult) {
			MyLog.e(KakaoStoryShareAct.this, "failed : " + errorResult);
			showPopupForCommon(errorResult);
		}
	}

	/**
	 * Creates at most one popup per activity and does not show it again while it is visible.
	 */
	private void showProgressPopup() {
		if (m_Progress == null) {
			m_Progress = new ProgressPopup(this);
		} 
		if (!m_Progress.isShowing()) {
			m_Progress.show();	
		}	
	}

	/**
	 * Does nothing when the popup was never created or is already hidden, so the failure paths and
	 * onDestroy can call it without checks.
	 */
	private void dismissProgressPopup() {
		if (m_Progress != null && m_Progress.isShowing()) {
			m_Progress.dismiss();
		}
	}

}
