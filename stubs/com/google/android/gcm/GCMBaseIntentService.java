/*
 * Stand-in for the push client library's intent service base (GCMBaseIntentService): written
 * from the callers (gcm/GCMIntentService). Not the library's own sources.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.norvilix.tomotv.util.MyLog;

/**
 * Base of the app's push service: started by {@link GCMBroadcastReceiver} with the push
 * service's intent, it calls the matching callback on its worker thread.
 */
public abstract class GCMBaseIntentService extends IntentService {
	private static final String TAG = "GCMBaseIntentService";

	private final String[] m_arrSenderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
		m_arrSenderIds = senderIds;
	}

	/** The device got this registration id. */
	protected abstract void onRegistered(Context context, String registrationId);

	/** The device is no longer registered under this id. */
	protected abstract void onUnregistered(Context context, String registrationId);

	/** A push message came; its data are the intent's extras. */
	protected abstract void onMessage(Context context, Intent intent);

	/** Registration failed with this error id. */
	protected abstract void onError(Context context, String errorId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (GCMRegistrar.INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			String registrationId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
			String unregistered = intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED);
			String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
			if (registrationId != null) {
				MyLog.d(TAG, "Registered (senders: " + m_arrSenderIds.length + ")");
				onRegistered(context, registrationId);
			} else if (unregistered != null) {
				onUnregistered(context, unregistered);
			} else if (error != null) {
				onError(context, error);
			} else {
				MyLog.e(TAG, "Registration answer without id or error: ignored.");
			}
		} else if (GCMRegistrar.INTENT_FROM_GCM_MESSAGE.equals(action)) {
			onMessage(context, intent);
		} else {
			MyLog.e(TAG, "Unknown intent: " + action);
		}
	}
}
