/*
 * Launches the player activity AngelPlayerAct with intents built from content paths, ad settings
 * and an optional DRM device id, and starts Widevine license acquisition that reports back through
 * a boolean callback. Each public overload fills in defaults and forwards to one private builder
 * per play mode. Each builder wraps a single path into a one-element list, writes a fixed set of
 * string-keyed extras, and starts the activity either plainly or for a result. The ad size travels
 * as an int code made by setADsize and turned back by getADsize. The adPlay flag is the only
 * instance state, and every builder copies it at call time.
 */
package com.norvilix.angelplayer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.drm.DrmErrorEvent;
import android.drm.DrmEvent;
import android.drm.DrmManagerClient;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.android.gms.ads.AdSize;
import com.norvilix.angelplayer.progressivedownload.ProgressiveDownloadListener;
import com.norvilix.angelplayer.widevine.WidevineDrm;
import com.norvilix.angelplayer.widevine.WidevineUtil;

import java.util.ArrayList;

/**
 * One instance wraps one Context and keeps no playback state beyond the adPlay flag, so a single
 * instance can launch any number of playbacks one after another.
 */
public class AngelPlayerManager {
	
	/**
	 * Log tag for the DRM error messages in the two license methods. It is an instance field
	 * rather than static, but it holds the same text in every instance.
	 */
	private final String TAG = "AngelPlayerManager";
	
	/**
	 * Read by every intent builder and sent as the AD_PLAY extra. It is false until setAdPlay is
	 * called, and because it is package-private, code in the same package can also change it
	 * directly.
	 */
	boolean adPlay;
	
	/**
	 * Callback for the two license methods. It receives true when the DRM client reports an
	 * info-processed event and false on any error event; other event types produce no call at all.
	 */
	public interface OnSetLisenerDrmAcquireRights {
		public void onSetLisenerDrmAcquireRights(boolean bSuccess);
	}

	/**
	 * Used both as the package context of every intent and as the object that launches the
	 * activity. The methods that ask for a result cast it to Activity, so for those the
	 * constructor must be given an Activity or the cast throws ClassCastException.
	 */
	private Context m_Context;
	
	/**
	 * Stores the context only; nothing is registered or allocated until a launch or license method
	 * runs.
	 */
	public AngelPlayerManager(Context context){
		this.m_Context = context;
	}
	
	// add ADsize
	public static final AdSize TAG_BANNER = AdSize.BANNER; // 320x50
	public static final AdSize TAG_FULL_BANNER = AdSize.FULL_BANNER; // 468x60
	public static final AdSize TAG_LARGE_BANNER = AdSize.LARGE_BANNER; // 320x100
	public static final AdSize TAG_SMART_BANNER = AdSize.SMART_BANNER; // Full-width
	public static final AdSize TAG_LEADERBOARD = AdSize.LEADERBOARD; // 728x90
	public static final AdSize TAG_WIDE_SKYSCRAPER = AdSize.WIDE_SKYSCRAPER; // 160x600
	public static final AdSize TAG_MEDIUM_RECTANGLE = AdSize.MEDIUM_RECTANGLE; // 300x250
	
	/**
	 * Int codes 100 to 106 for the seven ad sizes, needed because the size is sent as an int
	 * extra. setADsize and getADsize translate in both directions, and both fall back to the
	 * banner entry.
	 */
	public static final int TAG_N_BANNER = 100; // 320x50
	public static final int TAG_N_FULL_BANNER = 101; // 468x60
	public static final int TAG_N_LARGE_BANNER = 102; // 320x100
	public static final int TAG_N_SMART_BANNER = 103; // Full-width
	public static final int TAG_N_LEADERBOARD = 104; // 728x90
	public static final int TAG_N_WIDE_SKYSCRAPER = 105; // 160x600
	public static final int TAG_N_MEDIUM_RECTANGLE = 106; // 300x250 
	
	/**
	 * Encodes an AdSize as its int code for the ADMOB_SIZE extra. Comparison is by reference, so
	 * only the constant objects above match. Null, which the no-ad overloads pass, or any other
	 * instance gives 100. Example: AdSize.LEADERBOARD gives 104, and null gives 100.
	 */
	private static int setADsize(AdSize size) {
		int tag;
		if (size == TAG_BANNER) {
			tag = TAG_N_BANNER;
		} else if (size == TAG_FULL_BANNER) {
			tag = TAG_N_FULL_BANNER;
		} else if (size == TAG_LARGE_BANNER) {
			tag = TAG_N_LARGE_BANNER;
		} else if (size == TAG_SMART_BANNER) {
			tag = TAG_N_SMART_BANNER;
		} else if (size == TAG_LEADERBOARD) {
			tag = TAG_N_LEADERBOARD;
		} else if (size == TAG_WIDE_SKYSCRAPER) {
			tag = TAG_N_WIDE_SKYSCRAPER;
		} else if (size == TAG_MEDIUM_RECTANGLE) {
			tag = TAG_N_MEDIUM_RECTANGLE;
		} else {
			// Unmatched sizes, null included, are sent as the banner code, so the encoded value is
			// always in the range 100 to 106.
			tag = TAG_N_BANNER;
		}
		return tag;
	}
	/**
	 * Inverse of setADsize, public so the receiving side can decode the extra. For example, 104
	 * returns AdSize.LEADERBOARD, and any code outside 100 to 106, such as 0 or 107, returns
	 * AdSize.BANNER.
	 */
	public static AdSize getADsize(int tag) {
		AdSize size;
		if (tag == TAG_N_BANNER) {
			size = TAG_BANNER;
		} else if (tag == TAG_N_FULL_BANNER) {
			size = TAG_FULL_BANNER;
		} else if (tag == TAG_N_LARGE_BANNER) {
			size = TAG_LARGE_BANNER;
		} else if (tag == TAG_N_SMART_BANNER) {
			size = TAG_SMART_BANNER;
		} else if (tag == TAG_N_LEADERBOARD) {
			size = TAG_LEADERBOARD;
		} else if (tag == TAG_N_WIDE_SKYSCRAPER) {
			size = TAG_WIDE_SKYSCRAPER;
		} else if (tag == TAG_N_MEDIUM_RECTANGLE) {
			size = TAG_MEDIUM_RECTANGLE;
		} else {
			size = TAG_BANNER;
		}
		return size;
	}
	
	/**
	 * Only stores the flag. It takes effect on the next launch method, since each builder reads
	 * adPlay when it builds its intent, and it stays set for all later launches until changed
	 * again.
	 */
	public void setAdPlay(boolean adPlay) {
		this.adPlay = adPlay;
	}
	
	/**
	 * DRM Acquire Licence
	 * 
	 * @param strDeviceId
	 * @param strAssetUri
	 */
	@SuppressLint("NewApi")
	public void drmAcquireLicense(
			String strDeviceId,
			String strAssetUri,
			final OnSetLisenerDrmAcquireRights listener){
		
		// A new WidevineDrm is created on each call, so the listeners set here belong to this
		// request only. Repeated calls create separate clients, each reporting to its own
		// listener.
		WidevineDrm drm = new WidevineDrm(m_Context, strDeviceId);
		drm.registerPortal(WidevineDrm.Settings.PORTAL_NAME);

		// Both listeners are attached before acquireRights runs as the last step, so an event
		// raised by the request already has a listener to reach. The callback listener is
		// dereferenced inside them, so callers must pass a non-null one.
		drm.setDrmEventListener(new DrmManagerClient.OnEventListener() {
			
			@Override
			public void onEvent(DrmManagerClient client, DrmEvent event) {
				// Only TYPE_DRM_INFO_PROCESSED counts as success and calls back with true; every
				// other event type is ignored here.
				switch (event.getType()) {
				case DrmEvent.TYPE_DRM_INFO_PROCESSED:
					listener.onSetLisenerDrmAcquireRights(true);
					break;
				default:
					break;
				}
			}
		});

		drm.setDrmErrorListener(new DrmManagerClient.OnErrorListener() {
			@Override
			public void onError(DrmManagerClient client, DrmErrorEvent event) {
				// Each listed error type gets its own log line. Types not listed fall to the
				// default branch and log nothing.
				switch(event.getType()) {
				case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
					Log.e(TAG, "No Internet Connection\n");
					break;
				case DrmErrorEvent.TYPE_NOT_SUPPORTED:
					Log.e(TAG, "Not Supported\n");
					break;
				case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
					Log.e(TAG, "Out of Memory\n");
					break;
				case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
					Log.e(TAG, "Process DRM Info failed\n");
					break;
				case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
					Log.e(TAG, "Remove All Rights failed\n");
					break;
				case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
					Log.e(TAG, "Rights not installed\n");
					break;
				case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
					Log.e(TAG, "Rights renewal not allowed\n");
					break;
				default:
					break;
				}
				// Runs after the switch for every error type, logged or not, so any error event
				// reports false to the caller.
				listener.onSetLisenerDrmAcquireRights(false);
			}
		});

		// The asset URI is passed through WidevineUtil.changeDrmContentPath before the rights
		// request. drmAcquireLicenseForMuf skips that conversion and uses a different acquire
		// method.
		drm.acquireRights(WidevineUtil.changeDrmContentPath(strAssetUri));
	}

	/**
	 * DRM Acquire Licence
	 * @param strDeviceId
	 * @param strAssetUri
	 */
	@SuppressLint("NewApi")
	public void drmAcquireLicenseForMuf(
			String strDeviceId,
			String strAssetUri,
			final OnSetLisenerDrmAcquireRights listener){

		// Same setup as drmAcquireLicense: a new client per call, portal registration, and the
		// same mapping of success and errors to true and false. Only the final acquire call
		// differs.
		WidevineDrm drm = new WidevineDrm(m_Context, strDeviceId);
		drm.registerPortal(WidevineDrm.Settings.PORTAL_NAME);

		drm.setDrmEventListener(new DrmManagerClient.OnEventListener() {
			
			@Override
			public void onEvent(DrmManagerClient client, DrmEvent event) {
				// Success is again signalled only for the info-processed event type.
				switch (event.getType()) {
				case DrmEvent.TYPE_DRM_INFO_PROCESSED:
					listener.onSetLisenerDrmAcquireRights(true);
					break;
				default:
					break;
				}
			}
		});
		
		drm.setDrmErrorListener(new DrmManagerClient.OnErrorListener() {
			@Override
			public void onError(DrmManagerClient client, DrmErrorEvent event) {
				switch(event.getType()) {
				case DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION:
					Log.e(TAG, "No Internet Connection\n");
					break;
				case DrmErrorEvent.TYPE_NOT_SUPPORTED:
					Log.e(TAG, "Not Supported\n");
					break;
				case DrmErrorEvent.TYPE_OUT_OF_MEMORY:
					Log.e(TAG, "Out of Memory\n");
					break;
				case DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED:
					Log.e(TAG, "Process DRM Info failed\n");
					break;
				case DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED:
					Log.e(TAG, "Remove All Rights failed\n");
					break;
				case DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED:
					Log.e(TAG, "Rights not installed\n");
					break;
				case DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED:
					Log.e(TAG, "Rights renewal not allowed\n");
					break;
				default:
					break;
				}
				// As in drmAcquireLicense, any error type ends in false, after a log line for the
				// listed types.
				listener.onSetLisenerDrmAcquireRights(false);
			}
		});
		
		// The URI goes in unchanged here, unlike the converted path in drmAcquireLicense.
		drm.acquireRightsSupportMuf(strAssetUri);
	}

	/**
	 * Progressive Download
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 * @param bSupportAndroidTV
	 */
	public void startProgressiveDownload(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload without a size: it fixes the size to AdSize.BANNER, which encodes as
		// 100.
		startProgresiveDownload(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void startProgressiveDownload(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size. A size object that is not one of the listed
		// constants is sent as 100.
		startProgresiveDownload(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Progressive Download
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 */
	public void startProgressiveDownload(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode) {
		// No-ad overload: empty key, null size (encoded as 100) and both flags false. The device
		// id and the download directory and file name are still sent.
		startProgresiveDownload(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 */
	private void startProgresiveDownload(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Builds the progressive-download launch. The single URI is wrapped in a one-element list,
		// so the CONTENT_PATH extra has the same list type that the bunch builders send.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		// setFlags replaces any existing flags, leaving only no-animation. The builders that take
		// nIntentFlags replace this with the caller's value instead.
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentUri);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		// PLAYTYPE selects the mode. This builder and the preview builder differ only in this
		// value.
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_PROGRESSIVE_DOWNLOAD);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_DIRECTORY", strDir);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_FILENAME", strFileName);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		// The size goes in as its int code; for example, AdSize.MEDIUM_RECTANGLE becomes 106, and
		// getADsize turns it back.
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		// Copies the current adPlay value, so a later setAdPlay does not affect a launch already
		// made. The launch that follows casts the context to Activity and passes nResultCode as
		// the request code.
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}
	
	/**
	 * Progressive Download for preview
	 * 
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 */
	public void startProgressiveDownloadForPreview(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode) {
		// No-ad preview overload with the same defaults as the plain progressive one: empty key,
		// null size giving code 100, and both flags false.
		startProgresiveDownloadForPreview(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, "", null, false, false);
	}

	/**
	 * Progressive Download for preview
	 * 
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startProgressiveDownloadForPreview(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled preview overload without a size, fixed to AdSize.BANNER and therefore code
		// 100.
		startProgresiveDownloadForPreview(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void startProgressiveDownloadForPreview(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen ad size.
		startProgresiveDownloadForPreview(strDeviceId, strContentUri, strDir, strFileName,
				nResultCode, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentUri
	 * @param strDir
	 * @param strFileName
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startProgresiveDownloadForPreview(
			String strDeviceId, String strContentUri, String strDir, String strFileName,
			int nResultCode, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Writes the same extras as the progressive builder, differing only in the PLAYTYPE value.
		// It is also launched for a result through the Activity cast.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentUri);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);
		// Preview play type; every other extra matches the full progressive download.
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_DIRECTORY", strDir);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_PROGRESSIVE_FILENAME", strFileName);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}
	

	/**
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 */
	public void drmStartPlayContent(String strDeviceId, String strContentPath) {
		// No-ad single DRM play: empty key, null size sent as 100, and both flags false.
		drmStartPlayContents(strDeviceId, strContentPath, "", null, false, false);
	}

	/**
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void drmStartPlayContent(String strDeviceId, String strContentPath,
			String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		drmStartPlayContents(strDeviceId, strContentPath, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void drmStartPlayContent(String strDeviceId, String strContentPath,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		drmStartPlayContents(strDeviceId, strContentPath, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void drmStartPlayContents(String strDeviceId, String strContentPath,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Single-content DRM launch without a result. It calls startActivity on the stored context
		// itself, so unlike the ForResult builders it does not cast to Activity.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentPath);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		// A single DRM path uses the same single-content play type as the non-DRM launches. What
		// sets them apart is the device id extra above, which the plain startPlay builders never
		// add.
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_SINGLE_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 * @param nResultCode
	 */
	public void drmStartPlayContentForResult(String strDeviceId, String strContentPath, int nResultCode) {
		// No-ad defaults: empty key, null size encoded as 100, and both flags false.
		drmStartPlayContentsForResult(strDeviceId, strContentPath, nResultCode, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void drmStartPlayContentForResult(String strDeviceId, String strContentPath, int nResultCode,
			String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		drmStartPlayContentsForResult(strDeviceId, strContentPath, nResultCode,
				strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void drmStartPlayContentForResult(String strDeviceId, String strContentPath, int nResultCode,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		drmStartPlayContentsForResult(strDeviceId, strContentPath, nResultCode,
				strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void drmStartPlayContentsForResult(String strDeviceId, String strContentPath,
			int nResultCode, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Same extras as drmStartPlayContents. The result code is passed to
		// startActivityForResult, so the outcome returns to the launching activity's
		// onActivityResult under that code.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentPath);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_SINGLE_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 */
	public void drmStartPlayContentBunch(String strDeviceId, ArrayList<String> strBunchOfContentPath) {
		// No-ad bunch defaults: empty key, null size sent as 100, and both flags false.
		drmStartPlayContentsBunch(strDeviceId, strBunchOfContentPath, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void drmStartPlayContentBunch(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		drmStartPlayContentsBunch(strDeviceId, strBunchOfContentPath, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void drmStartPlayContentBunch(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		drmStartPlayContentsBunch(strDeviceId, strBunchOfContentPath, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void drmStartPlayContentsBunch(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// DRM bunch launch. The caller's list is put in as given, so its order is the order sent.
		// An empty list is sent as well, since nothing here checks its size.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", strBunchOfContentPath);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_BUNCH_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		// Plain start on the context: no request code, and no Activity cast.
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 * @param nResultCode
	 */
	public void drmStartPlayContentBunchForResult(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			int nResultCode) {
		// No-ad defaults for the DRM bunch launch for a result.
		drmStartPlayContentsBunchForResult(strDeviceId, strBunchOfContentPath, nResultCode, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void drmStartPlayContentBunchForResult(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			int nResultCode, String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		drmStartPlayContentsBunchForResult(strDeviceId, strBunchOfContentPath, nResultCode,
				strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void drmStartPlayContentBunchForResult(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			int nResultCode, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		drmStartPlayContentsBunchForResult(strDeviceId, strBunchOfContentPath, nResultCode,
				strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strDeviceId
	 * @param strBunchOfContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void drmStartPlayContentsBunchForResult(String strDeviceId, ArrayList<String> strBunchOfContentPath,
			int nResultCode, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Bunch counterpart of drmStartPlayContentsForResult, taking the caller's list and using
		// the bunch play type, launched through the Activity cast.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", strBunchOfContentPath);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_DRM_DEVICEID"	,strDeviceId);
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_BUNCH_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}


	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 */
	public void startPlayContent(String strContentPath) {
		// No-ad single play without DRM: no device id extra is written at all.
		startPlayContents(strContentPath, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContent(String strContentPath, String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		startPlayContents(strContentPath, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void startPlayContent(String strContentPath, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		startPlayContents(strContentPath, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContents(String strContentPath, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Non-DRM single-content launch. It is identical to drmStartPlayContents except that
		// INTENTKEY_DRM_DEVICEID is absent.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentPath);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_SINGLE_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		// startActivity on the stored context with no request code, so no result comes back.
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 */
	public void startPlayContent(String strContentPath, int nIntentFlags) {
		// Same as startPlayContent(String), but the caller chooses the intent flags; the ad
		// defaults are empty, null and false.
		startPlayContents(strContentPath, nIntentFlags, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * @param strContentPath
	 * @param nIntentFlags
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContent(String strContentPath, int nIntentFlags, String strAdmobKey,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload with caller flags, size fixed to AdSize.BANNER.
		startPlayContents(strContentPath, nIntentFlags, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void startPlayContent(String strContentPath, int nIntentFlags, String strAdmobKey,
			AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with caller flags and size.
		startPlayContents(strContentPath, nIntentFlags, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param nIntentFlags
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContents(String strContentPath, int nIntentFlags, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		// The caller's flags replace the whole set, so FLAG_ACTIVITY_NO_ANIMATION is dropped
		// unless the caller includes it. For example, passing only Intent.FLAG_ACTIVITY_NEW_TASK
		// leaves the intent with that single flag.
		playIntent.setFlags(nIntentFlags);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentPath);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_SINGLE_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param nResultCode
	 */
	public void startPlayContentForResult(String strContentPath, int nResultCode) {
		// No-ad defaults for a single non-DRM play for a result.
		startPlayContentsForResult(strContentPath, nResultCode, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentForResult(String strContentPath, int nResultCode, String strAdmobKey,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		startPlayContentsForResult(strContentPath, nResultCode, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentForResult(String strContentPath, int nResultCode, String strAdmobKey, AdSize size,
			boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		startPlayContentsForResult(strContentPath, nResultCode, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * @param strContentPath
	 * @param nResultCode
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContentsForResult(String strContentPath, int nResultCode,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Non-DRM single content for a result. It uses the no-animation flag and casts the context
		// to Activity when launching.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentPath);
		
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent);	//string Array
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_SINGLE_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath) {
		// No-ad defaults for a non-DRM bunch launch.
		startPlayContentsBunch(strBunchOfContentPath, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath, String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		startPlayContentsBunch(strBunchOfContentPath, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath, String strAdmobKey,
			AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		startPlayContentsBunch(strBunchOfContentPath, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContentsBunch(ArrayList<String> strBunchOfContentPath, String strAdmobKey,
			AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Non-DRM bunch launch: the caller's list, the bunch play type, and no device id, started
		// without a result.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", strBunchOfContentPath);
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_BUNCH_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath, int nIntentFlags) {
		// Bunch launch with caller flags and no-ad defaults.
		startPlayContentsBunch(strBunchOfContentPath, nIntentFlags, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath, int nIntentFlags,
			String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload with caller flags, size fixed to AdSize.BANNER.
		startPlayContentsBunch(strBunchOfContentPath, nIntentFlags, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunch(ArrayList<String> strBunchOfContentPath, int nIntentFlags,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with caller flags and size.
		startPlayContentsBunch(strBunchOfContentPath, nIntentFlags, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContentsBunch(ArrayList<String> strBunchOfContentPath, int nIntentFlags,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		// As in the single-path flags builder, the caller's value replaces no-animation rather
		// than being added to it.
		playIntent.setFlags(nIntentFlags);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", strBunchOfContentPath);
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_BUNCH_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		m_Context.startActivity(playIntent);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 */
	public void startPlayContentBunchForResult(ArrayList<String> strBunchOfContentPath, int nResultCode) {
		// No-ad defaults for a non-DRM bunch launch for a result.
		startPlayContentsBunchForResult(strBunchOfContentPath, nResultCode, "", null, false, false);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunchForResult(ArrayList<String> strBunchOfContentPath, int nResultCode, String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled overload, size fixed to AdSize.BANNER.
		startPlayContentsBunchForResult(strBunchOfContentPath, nResultCode, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	public void startPlayContentBunchForResult(ArrayList<String> strBunchOfContentPath, int nResultCode, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		startPlayContentsBunchForResult(strBunchOfContentPath, nResultCode, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strBunchOfContentPath
	 * @param strAdmobKey
	 * @param bEnableAdmob
	 */
	private void startPlayContentsBunchForResult(ArrayList<String> strBunchOfContentPath, int nResultCode, String strAdmobKey,
			AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Non-DRM bunch launch for a result, through the Activity cast with nResultCode as the
		// request code.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", strBunchOfContentPath);
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_BUNCH_CONTENT);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity)m_Context).startActivityForResult(playIntent, nResultCode);
	}
	
	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * 
	 * @param strContentUri
	 * @param nResultCode
	 */
	public void startPlayStreamingContent(String strContentUri, int nResultCode) {
		// No-ad streaming defaults: empty key, null size sent as 100, and both flags false.
		// Streaming is offered only as a launch for a result.
		startPlayStreamingContents(strContentUri, nResultCode, "", null, false, false);
	}
	
	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * @param strContentUri
	 * @param strAdmobKey
	 * @param bEnableAdmob 
	 * @param nResultCode
	 */
	public void startPlayStreamingContent(String strContentUri, int nResultCode,
			String strAdmobKey, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Ad-enabled streaming overload, size fixed to AdSize.BANNER.
		startPlayStreamingContents(strContentUri, nResultCode, strAdmobKey, AdSize.BANNER, bEnableAdmob, bSupportAndroidTV);
	}

	public void startPlayStreamingContent(String strContentUri, int nResultCode,
			String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV) {
		// Pass-through with a caller-chosen size.
		startPlayStreamingContents(strContentUri, nResultCode, strAdmobKey, size, bEnableAdmob, bSupportAndroidTV);
	}

	/**
	 * Intent를 이용하여 AngelPlayerAct 을 실행한다.
	 * @param strContentUri
	 * @param strAdmobKey
	 * @param bEnableAdmob 
	 * @param nResultCode
	 */
	private void startPlayStreamingContents(String strContentUri,
			int nResultCode, String strAdmobKey, AdSize size, boolean bEnableAdmob, boolean bSupportAndroidTV ) {
		// Streaming launch. The URI is wrapped in a one-element list like a local single path, and
		// the streaming play type is the only difference from startPlayContentsForResult.
		Intent playIntent = new Intent(m_Context, AngelPlayerAct.class);
		playIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		ArrayList<String> arrContent = new ArrayList<String>();
		arrContent.add(strContentUri);

		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_CONTENT_PATH", arrContent); // string Array
		playIntent.putExtra("com.norvilix.angelplayer.PLAYTYPE", AngelPlayerAct.PLAYTYPE_STREAMING_URI);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_KEY", strAdmobKey);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_SIZE", setADsize(size));
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_ADMOB_INABLE", bEnableAdmob);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_SUPPORT_ANDROID_TV", bSupportAndroidTV);
		playIntent.putExtra("com.norvilix.angelplayer.INTENTKEY_AD_PLAY", adPlay);
		
		((Activity) m_Context).startActivityForResult(playIntent, nResultCode);
	}
	
	/**
	 * Registers the listener for the download-listener action on the app-local broadcast bus, so
	 * it hears only broadcasts sent through LocalBroadcastManager in this app, not system-wide
	 * ones. Registering the same listener twice adds a second filter entry.
	 */
	public static void listenDownload(Context context, ProgressiveDownloadListener listner){
		IntentFilter intentFilter = new IntentFilter("com.norvilix.angelplayer.INTENT_ACTION_DOWNLOADLISTENER"); 
		// getInstance keeps one manager per application, so any context of the app reaches the
		// same registry.
		LocalBroadcastManager.getInstance(context).registerReceiver(listner, intentFilter);
	}
	
	/**
	 * Removes every filter registered for this listener instance. The listener must be the same
	 * object that was passed to listenDownload.
	 */
	public static void cancelListenDownload(Context context, ProgressiveDownloadListener listner){
		LocalBroadcastManager.getInstance(context).unregisterReceiver(listner);
	}
}
