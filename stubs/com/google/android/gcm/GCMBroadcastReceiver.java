/*
 * Stand-in for the push client library's broadcast receiver (GCMBroadcastReceiver): written from
 * the callers (gcm/GCMReceiver). Not the library's own sources.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvilix.tomotv.util.MyLog;

/**
 * Receives the push service's intents (registration answers and messages) and starts the app's
 * {@link GCMBaseIntentService} with them.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "GCMBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		String className = getGCMIntentServiceClassName(context);
		MyLog.d(TAG, "onReceive: " + intent.getAction() + " -> " + className);
		Intent service = new Intent(intent);
		service.setClassName(context, className);
		// No wake lock is taken here; the library holds one for the service.
		context.startService(service);
	}

	/** Class name of the service to start; by default "&lt;package&gt;.GCMIntentService". */
	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
