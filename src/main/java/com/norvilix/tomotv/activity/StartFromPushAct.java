/*
 * Handles a push tap by reusing the incoming intent, with all its extras, to launch IntroAct,
 * telling any open push popup to close, and finishing itself within onCreate.
 */
package com.norvilix.tomotv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.norvilix.tomotv.App;
import com.norvilix.tomotv.gcm.PushUtil;

public class StartFromPushAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intentNext = getIntent();
		try {
			if(intentNext.getExtras() != null) {
				intentNext.getExtras().getString("com.norvilix.tomotv.DETAILS_TOAST");
			}
		} catch (Exception e) {}
		intentNext.setClassName(this, IntroAct.class.getName());
		// When PushUtil reports the main list running, NEW_TASK is left off so IntroAct is brought
		// up in the current task with CLEAR_TOP; otherwise NEW_TASK is added as well.
		if (PushUtil.isMainListRunning(this)) {
			intentNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		} else {
			intentNext.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}
		App.setAnalyticsView("푸시_앱시작");
		// The broadcast is sent before IntroAct starts. PushPopupAct's receiver finishes that
		// activity only because this extra is true.
		Intent intent = new Intent(PushPopupAct.FINISH_PUSHPOPUP_BROADCASTACTION);
		intent.putExtra("com.norvilix.tomotv.PUSHPOPUP_FINISH", true);
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
		startActivity(intentNext);
		finish();
	}
}
