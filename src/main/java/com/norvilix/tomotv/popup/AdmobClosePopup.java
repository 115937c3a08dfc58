/*
 * Shows a dialog holding a medium-rectangle banner ad and two buttons, working as an exit
 * confirmation: one button only closes the dialog, the other closes it and finishes the hosting
 * Activity. Everything is built in the constructor, so callers only need to call show().
 */
package com.norvilix.tomotv.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.util.MyLog;

public class AdmobClosePopup extends Dialog {

	/**
	 * The context must be an Activity, because the yes button casts it to one when clicked.
	 */
	public AdmobClosePopup(final Context context, final AdRequest adRequest) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		setContentView(R.layout.popup_admob_close);
		
		AdView adView = new AdView(context);
        adView.setAdUnitId(AppAgent.ADMOB_GLOBAL_ID);
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        // The request is loaded as given.
        adView.loadAd(adRequest);
        MyLog.e("AdMob", "addAdMobView");
        adView.setVisibility(View.VISIBLE);
        
		// The ad view is added to this container in code and centred, rather than declared in the
		// layout.
		LinearLayout rootview = (LinearLayout)findViewById(R.id.ll_admob_background);
		
		rootview.setGravity(Gravity.CENTER);
		rootview.addView(adView);
		
		
        findViewById(R.id.iv_admob_close_no).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				AdmobClosePopup.this.dismiss();
			}
		});
        
        findViewById(R.id.iv_admob_close_yes).setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Closing the dialog before finishing removes its window while the Activity's
				// window still exists.
				AdmobClosePopup.this.dismiss();
				((Activity)context).finish();
			}
		});

	}
}
