/*
 * Shows a push message as a dialog on a system alert window and, when the user accepts, opens a
 * screen chosen by the message type in the intent extras. setView builds the dialog from the
 * current intent, and onNewIntent swaps in a fresh one. Every dialog exit path finishes the
 * activity. A local broadcast from StartFromPushAct can also close it, through a receiver
 * registered in onCreate and removed in onDestroy.
 */
package com.norvilix.tomotv.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.gcm.GCMIntentService;
import com.norvilix.tomotv.popup.PushPopup;
import com.norvilix.tomotv.util.FlurryHelper;
import com.norvilix.tomotv.util.MyLog;

import java.util.HashMap;
import java.util.Map;

public class PushPopupAct extends Activity {
	private Dialog m_Popup;
	private Intent m_Intent;
	private FinishBroadcastReceiver m_receiver = null;
	public static final String FINISH_PUSHPOPUP_BROADCASTACTION = "com.norvilix.tomo2.action.endgcmregister";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_PUSHPOPUP_BROADCASTACTION);
		// The receiver is created once and reused, so one instance is registered and later
		// unregistered.
		if(m_receiver == null) m_receiver = new FinishBroadcastReceiver();
		LocalBroadcastManager.getInstance(this).registerReceiver(m_receiver, intentFilter);
		
		setView(getIntent());
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// The old dialog is dismissed first because setView replaces m_Popup; otherwise the old
		// dialog would stay on screen with no reference left to close it.
		if(m_Popup != null && m_Popup.isShowing()) m_Popup.dismiss();
		setView(intent);
		super.onNewIntent(intent);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		FlurryHelper.onStartSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryHelper.onEndSession(this);
	}
	@Override
	protected void onDestroy() {
		// This unregistering pairs with the registration in onCreate. The field is nulled so a
		// second pass cannot unregister the same receiver again.
		if(m_receiver != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiver);
			m_receiver = null;
		}
		if(m_Popup != null && m_Popup.isShowing()) m_Popup.dismiss();
		super.onDestroy();
	}
	private void setView(Intent intent) {
		// The intent is kept in a field because the listeners read m_Intent at click time, so
		// after onNewIntent they act on the latest message rather than the first.
		m_Intent = intent;
		String strTitle = m_Intent.getStringExtra("com.norvilix.tomotv.GCM_TITLE");
		String strBody = m_Intent.getStringExtra("com.norvilix.tomotv.GCM_BODY");
		m_Popup = new PushPopup(this)
				.setTitle(strTitle)
				.setMessage(strBody)
				.setOkClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NotificationManager notificationMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// Cancels the status bar notification using the same id that
						// GCMIntentService posts it with.
						notificationMgr.cancel(GCMIntentService._ID);
						Intent intent;
						String type = m_Intent.getStringExtra("com.norvilix.tomotv.GCM_TYPE");
						String target = m_Intent.getStringExtra("com.norvilix.tomotv.GCM_TARGET");
						// A null type, or a malformed target in the package branch, throws inside
						// this block. The catch then falls back to a plain StartFromPushAct intent
						// that gets no flags.
						try {
							if (type.equals(getString(R.string.GCM_TYPE_MAIN))) {
								intent = new Intent(PushPopupAct.this, StartFromPushAct.class);
							} else if (type.equals(getString(R.string.GCM_TYPE_PKG))) {
								intent = new Intent(PushPopupAct.this, StartFromPushAct.class);
								// The target has the form "category:package". For example, "4:12"
								// puts category 4 and package 12. A missing colon or a non-number
								// throws, and the catch below handles it.
								String[] arrTarget = target.split(":");
								intent.putExtra("com.norvilix.tomotv.GCM_TYPE", type);
								intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", Integer.parseInt(arrTarget[0]));
								intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", Integer.parseInt(arrTarget[1]));
								MyLog.e(getClass(), "set type package intent :" + target);
							} else if (type.equals(getString(R.string.GCM_TYPE_URL))) {
								// A URL message opens the target in whatever app handles
								// ACTION_VIEW, skipping StartFromPushAct entirely.
								intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
							} else if (type.equals(getString(R.string.GCM_TYPE_HOT))) {
								intent = new Intent(PushPopupAct.this, StartFromPushAct.class);
								intent.putExtra("com.norvilix.tomotv.GCM_TYPE", type);
							} else {
								intent = new Intent(PushPopupAct.this, StartFromPushAct.class);
							}
							// These flags are applied to whichever intent the branches built,
							// including the URL one.
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
						} catch (Exception e) {
							e.printStackTrace();
							MyLog.e(getClass(), "intent info miss.So edited default type(MAIN)." );
							intent = new Intent(PushPopupAct.this, StartFromPushAct.class);
						}
						Map<String, String> params = new HashMap<String, String>();
						params.put("메세지", m_Intent.getStringExtra("com.norvilix.tomotv.GCM_BODY"));
						PushPopupAct.this.startActivity(intent);
						PushPopupAct.this.finish();
					}
				})
				.setCancelClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Map<String, String> params = new HashMap<String, String>();
						params.put("메세지", m_Intent.getStringExtra("com.norvilix.tomotv.GCM_BODY"));
						PushPopupAct.this.finish();
					}
		});
		// Back key or outside-touch cancellation also finishes the activity, so it is never left
		// running without its dialog.
		m_Popup.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				MyLog.e(getClass(), "setOnCancelListener ");
				Map<String, String> params = new HashMap<String, String>();
				params.put("메세지", m_Intent.getStringExtra("com.norvilix.tomotv.GCM_BODY"));
				PushPopupAct.this.finish();
			}
		});
		
		m_Popup.show();
	}
	public class FinishBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The activity finishes only when the sender set this extra to true; broadcasts
			// without it are ignored.
			if(intent.getBooleanExtra("com.norvilix.tomotv.PUSHPOPUP_FINISH", false)) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("메세지", m_Intent.getStringExtra("com.norvilix.tomotv.GCM_BODY"));
				
				PushPopupAct.this.finish();
				MyLog.e(getClass(), "Finished by Notification " );
			}
		}
	}
}
