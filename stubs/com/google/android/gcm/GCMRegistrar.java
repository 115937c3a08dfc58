/*
 * Stand-in for the push client library's registrar (GCMRegistrar) and for the push service
 * behind it: written from the callers (gcm/PushUtil). Not the library's own sources.
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.norvilix.tomotv.util.MyLog;

import java.util.List;
import java.util.UUID;

/**
 * Registers the app with the push service. The stand-in plays the service too: register answers
 * with a registration id (one per device, kept in this stand-in's own prefs), delivered as the
 * service delivers it, a "com.google.android.c2dm.intent.REGISTRATION" intent with the extra
 * "registration_id" to the app's receiver, which starts the app's GCMBaseIntentService.
 * <p>
 * Delivery to a receiver declared in the manifest is done as the system does it: the receivers
 * that the package manager resolves for the intent (within the app's package) are created and
 * get onReceive on the main thread. Only when none resolves is the intent broadcast to the
 * receivers registered at run time. So it does not depend on the host routing broadcasts to
 * manifest receivers, and nothing is delivered twice.
 */
public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";

	private static final String PREFS = "com.google.android.gcm.standin";
	private static final String PREF_REGISTRATION_ID = "registrationId";

	private GCMRegistrar() {
	}

	/**
	 * Throws UnsupportedOperationException if the device cannot use push. The stand-in plays the
	 * push service itself, so only the platform version counts.
	 */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8)
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
	}

	/**
	 * Throws IllegalStateException if the manifest lacks what push needs: the permission
	 * "&lt;package&gt;.permission.C2D_MESSAGE", and a receiver in the package for both
	 * "com.google.android.c2dm.intent.REGISTRATION" and "com.google.android.c2dm.intent.RECEIVE".
	 */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		String packageName = context.getPackageName();
		String permissionName = packageName + ".permission.C2D_MESSAGE";
		try {
			pm.getPermissionInfo(permissionName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permissionName);
		}
		// The library also requires these receivers to hold
		// com.google.android.c2dm.permission.SEND; this stub does not check that.
		for (String action : new String[] { INTENT_FROM_GCM_REGISTRATION_CALLBACK, INTENT_FROM_GCM_MESSAGE }) {
			if (resolveReceivers(context, new Intent(action)).isEmpty())
				throw new IllegalStateException("No receiver allowed to receive " + action);
		}
	}

	/**
	 * Asks for a registration id; the answer comes later through the app's receiver and
	 * GCMBaseIntentService.onRegistered.
	 */
	public static void register(Context context, String... senderIds) {
		if (senderIds == null || senderIds.length == 0)
			throw new IllegalArgumentException("No senderIds");
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(INTENT_FROM_GCM_REGISTRATION_CALLBACK);
				intent.putExtra(EXTRA_REGISTRATION_ID, deviceRegistrationId(appContext));
				deliver(appContext, intent);
			}
		});
	}

	/**
	 * Test entry point, called by nothing in the app: delivers a push message with these extras
	 * (e.g. msg, pictureURL, type, target, title) as the push service does, a
	 * "com.google.android.c2dm.intent.RECEIVE" intent to the app's receiver, which starts the
	 * app's GCMBaseIntentService (onMessage). Delivered on the main thread, after this returns.
	 */
	public static void deliverMessage(Context context, final Bundle extras) {
		final Context appContext = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(INTENT_FROM_GCM_MESSAGE);
				if (extras != null)
					intent.putExtras(extras);
				deliver(appContext, intent);
			}
		});
	}

	/** The id the push service knows this device by, made once and then kept. */
	static synchronized String deviceRegistrationId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = prefs.getString(PREF_REGISTRATION_ID, null);
		if (regId == null) {
			regId = "standin-" + UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString(PREF_REGISTRATION_ID, regId).commit();
		}
		return regId;
	}

	private static List<ResolveInfo> resolveReceivers(Context context, Intent intent) {
		Intent query = new Intent(intent);
		query.setPackage(context.getPackageName());
		return context.getPackageManager().queryBroadcastReceivers(query, 0);
	}

	/** Hands the intent to the app's receivers, on the calling (main) thread. */
	static void deliver(Context context, Intent intent) {
		intent.setPackage(context.getPackageName());
		List<ResolveInfo> receivers = resolveReceivers(context, intent);
		if (receivers.isEmpty()) {
			MyLog.e(TAG, "No manifest receiver for " + intent.getAction() + ": broadcasting it.");
			context.sendBroadcast(intent);
			return;
		}
		for (ResolveInfo info : receivers) {
			Intent explicit = new Intent(intent);
			explicit.setClassName(info.activityInfo.packageName, info.activityInfo.name);
			try {
				Class<?> cls = Class.forName(info.activityInfo.name, true, context.getClassLoader());
				BroadcastReceiver receiver = (BroadcastReceiver) cls.getDeclaredConstructor().newInstance();
				receiver.onReceive(context, explicit);
			} catch (ReflectiveOperationException e) {
				MyLog.e(TAG, "Cannot create receiver " + info.activityInfo.name + ": " + e);
			}
		}
	}
}
