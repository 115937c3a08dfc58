/*
 * Shows an information popup about the flat-rate plan on a transparent window. The close button
 * dismisses it. The more button opens WebViewAct with the link from AppAgent and then dismisses.
 * An analytics view is recorded when the popup is built. The third button has no action until the
 * caller sets one with setOnSummitClickListener or setOnOkClickListener, which also choose its
 * image.
 */
package com.norvilix.tomotv.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.activity.webview.WebViewAct;

public class FlatrateInfoPopup extends Dialog {

	public FlatrateInfoPopup(final Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setContentView(R.layout.popup_flatrateinfo);
		findViewById(R.id.fl_flateinfopopup_root)
				.setBackgroundResource(R.drawable.bg_guuse);

		findViewById(R.id.iv_flateinfopopup_close).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});

		findViewById(R.id.iv_flateinfopopup_more).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								WebViewAct.class);
						intent.putExtra("com.norvilix.tomotv.WEBVIEW_URL",
								AppAgent.getLinkFlatrateInfo());

						getContext().startActivity(intent);
						// Dismissed after startActivity, so the popup does not stay behind the web
						// page.
						dismiss();
					}
				});
		// Recorded in the constructor, so every popup built is counted, whether or not it is ever
		// shown.
		App.setAnalyticsView("정액제사용안내팝업");
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	/**
	 * Both setters act on the same button, so the last one called decides its image and its
	 * listener.
	 */
	public void setOnSummitClickListener(View.OnClickListener leftListener) {
		findViewById(R.id.ib_flateinfopopup_view).setBackgroundResource(
				R.drawable.btn_flatrate_popup_summit);
		findViewById(R.id.ib_flateinfopopup_view).setOnClickListener(
				leftListener);
	}

	public void setOnOkClickListener(View.OnClickListener leftListener) {
		findViewById(R.id.ib_flateinfopopup_view).setBackgroundResource(
				R.drawable.btn_flatrate_popup_ok);
		findViewById(R.id.ib_flateinfopopup_view).setOnClickListener(
				leftListener);
	}

}
