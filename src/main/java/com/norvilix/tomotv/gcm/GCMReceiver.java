package com.norvilix.tomotv.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * 
 * Class extending {@link GCMBroadcastReceiver} to attach Notification Intent Service to GCMRegistration.
 * 
 */
public class GCMReceiver extends GCMBroadcastReceiver {

	/**
	 * Routes GCM intents to this package's GCMIntentService instead of the library's default class
	 * name.
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return GCMIntentService.class.getCanonicalName();
	}
	
}
