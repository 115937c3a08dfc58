// Stand-in for the player's Widevine DRM helper (com.norvilix.angelplayer.widevine.WidevineDrm),
// which drives the device's Widevine DRM plug-in through DrmManagerClient. This device has no
// Widevine: rights are never valid, and acquiring them fails and is reported to the listeners.
package com.norvilix.angelplayer.widevine;

import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmManagerClient;
import android.drm.DrmStore;
import android.os.Handler;
import android.os.Looper;

import com.norvilix.tomotv.util.MyLog;

/**
 * Widevine rights for content files. With no Widevine on the device, checkRightsStatus always
 * answers RIGHTS_NOT_ACQUIRED; acquireRights and acquireRightsSupportMuf return
 * DrmManagerClient.ERROR_UNKNOWN and tell the error listener TYPE_NOT_SUPPORTED (on the main
 * looper). logBuffer records each step.
 */
public class WidevineDrm {
	private static final String TAG = "WidevineDrm";

	/** What the log listener is told about: each line added to logBuffer. */
	public interface WidevineDrmLogEventListener {
		void logUpdated();
	}

	/** Where rights would be asked for. */
	public static class Settings {
		/** The licence server (never contacted here). */
		public static String DRM_SERVER_URI = "http://drm-license.example/widevine/getlicense";
		/** The device id given to the latest WidevineDrm. */
		public static String DEVICE_ID = "";
		public static String PORTAL_NAME = "norvilix";
	}

	/** What happened, line by line; the player adds its own lines too. */
	public StringBuffer logBuffer = new StringBuffer();

	private final Handler m_mainHandler = new Handler(Looper.getMainLooper());
	private DrmManagerClient.OnEventListener m_eventListener;
	private DrmManagerClient.OnErrorListener m_errorListener;
	private WidevineDrmLogEventListener m_logListener;
	private String m_strPortal;

	public WidevineDrm(Context context, String deviceId) {
		Settings.DEVICE_ID = deviceId;
		log("Widevine DRM for " + context.getPackageName() + ", device " + deviceId + ": Widevine is not available");
	}

	/** Listener for rights events; with no Widevine it never hears one. */
	public void setDrmEventListener(DrmManagerClient.OnEventListener listener) {
		m_eventListener = listener;
	}

	public void setDrmErrorListener(DrmManagerClient.OnErrorListener listener) {
		m_errorListener = listener;
	}

	public void setLogListener(WidevineDrmLogEventListener listener) {
		m_logListener = listener;
	}

	/** Names the portal that later rights requests are made for. */
	public void registerPortal(String portal) {
		m_strPortal = portal;
		log("registerPortal " + portal + ": kept for rights requests (no Widevine to register with)");
	}

	/**
	 * @return DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED: no rights are ever held here
	 */
	public int checkRightsStatus(String assetUri) {
		log("checkRightsStatus " + assetUri + ": not acquired");
		return DrmStore.RightsStatus.RIGHTS_NOT_ACQUIRED;
	}

	/**
	 * Asks the licence server for the asset's rights; with no Widevine, fails.
	 *
	 * @return DrmManagerClient.ERROR_UNKNOWN
	 */
	public int acquireRights(String assetUri) {
		return failAcquire("acquireRights", assetUri);
	}

	/** As acquireRights, for a MUF-packaged asset. */
	public int acquireRightsSupportMuf(String assetUri) {
		return failAcquire("acquireRightsSupportMuf", assetUri);
	}

	private int failAcquire(String what, String assetUri) {
		final String message = what + " " + assetUri + " (portal " + m_strPortal + ", server "
				+ Settings.DRM_SERVER_URI + "): Widevine is not supported on this device";
		log(message);
		m_mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (m_errorListener != null) {
					// DrmManagerClient passes itself as the first argument to
					// OnErrorListener.onError; this stub passes null.
					m_errorListener.onError(null, new DrmErrorEvent(0, DrmErrorEvent.TYPE_NOT_SUPPORTED, message));
				} else {
					MyLog.e(TAG, "no error listener for: " + message);
				}
			}
		});
		return DrmManagerClient.ERROR_UNKNOWN;
	}

	private void log(String line) {
		logBuffer.append(line).append('\n');
		MyLog.d(TAG, line);
		final WidevineDrmLogEventListener listener = m_logListener;
		if (listener != null) {
			m_mainHandler.post(new Runnable() {
				@Override
				public void run() {
					listener.logUpdated();
				}
			});
		}
	}
}
