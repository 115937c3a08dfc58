/*
 * Shows a discount offer in one of two modes, a full-package offer or a subscription offer, on a
 * transparent, untitled window. The constructor inflates the layout, and callers then fill it
 * through the setters. setType picks which background and purchase button are visible. The text,
 * image and listener setters write to views of that same layout. Each setter looks its view up
 * again, so the setters can run in any order after construction.
 */
package com.norvilix.tomotv.popup;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;

public class DetailDcPopup extends Dialog {
	/**
	 * Values for setType; only FULLPACKAGE_DCPOPUP is compared there.
	 */
	public static final int FULLPACKAGE_DCPOPUP = 1;
	public static final int SUBSCRIPION_DCPOPUP = 2;
	public DetailDcPopup(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));		
		setContentView(R.layout.popup_afterfree_dcpopup);
	}

	/**
	 * Hands the icon url to the app's image loader for the full-package icon view.
	 */
	public void setFullPackImg(String url) {
		ImageView ivBg = ((ImageView) findViewById(R.id.iv_dcfullpack_icon));
		App.getImageLoader(getContext()).displayImage(url, ivBg);
	}
	
	/**
	 * Only FULLPACKAGE_DCPOPUP selects the full-package views. Any other value, including
	 * SUBSCRIPION_DCPOPUP or 0, shows the subscription views and also hides the arrow and the icon
	 * overlay. The full-package branch leaves those two as the layout set them.
	 */
	public void setType(int type) {
		if (type == FULLPACKAGE_DCPOPUP) {
			findViewById(R.id.iv_dcfullpack_purchase_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_dcsubsction_purchase_btn).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_dcfullpack_bg).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_dcsubscripion_bg).setVisibility(View.INVISIBLE);
			return;
		} else {
			findViewById(R.id.iv_dcfullpack_purchase_btn).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_dcsubsction_purchase_btn).setVisibility(View.VISIBLE);
			findViewById(R.id.iv_dcfullpack_bg).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_dcsubscripion_bg).setVisibility(View.VISIBLE);
			
			findViewById(R.id.iv_dc_arrow).setVisibility(View.INVISIBLE);
			findViewById(R.id.iv_dcfullpack_icon_overlap).setVisibility(View.INVISIBLE);
			return;
		}
	}

	public void setTitle(String title) {
		TextView tvTitle = (TextView) findViewById(R.id.tv_dcfullpack_title);
		tvTitle.setText(title);
	}
	
	/**
	 * The percent view is made visible here, so it appears only after a rate is set. A rate of 30
	 * shows as "30" beside it.
	 */
	public void setDcRate(int dcRate) {
		TextView tvDcRate = (TextView) findViewById(R.id.tv_dcfullpack_dc_rate);
		TextView tvDcRate2 = (TextView) findViewById(R.id.tv_dcfullpack_dc_rate_percent);
		tvDcRate2.setVisibility(View.VISIBLE);
		tvDcRate.setText(String.valueOf(dcRate));
	}
	
	public void setPriceOrignal(String price) {
		TextView tvPrice = (TextView) findViewById(R.id.tv_dcfullpack_original_price);
		tvPrice.setText(price);
	}

	public void setPriceDc(String price) {
		TextView tvPrice = (TextView) findViewById(R.id.tv_dcfullpack_dc_price);
		tvPrice.setText(price);
	}
	
	public void setSubmitBtnListener(View.OnClickListener l) {
		ImageView btnSubmit = (ImageView) findViewById(R.id.iv_dcfullpack_purchase_btn);
		// Scales the button from 100% to 110% around its bottom centre and back, 300 ms each way,
		// repeating without end.
		ScaleAnimation popAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF,// pivotXType
				0.5f,// point X 50%
				Animation.RELATIVE_TO_SELF, 1f);// point Y 100%
		popAnim.setDuration(300);
		// With fill-after off, the button returns to normal size if the animation stops.
		popAnim.setFillAfter(false);
		popAnim.setRepeatMode(Animation.REVERSE);
		popAnim.setRepeatCount(Animation.INFINITE);
		btnSubmit.startAnimation(popAnim);

		btnSubmit.setOnClickListener(l);
	}

	public void setCloseBtnListener(View.OnClickListener l) {
		ImageView btnClose = (ImageView) findViewById(R.id.iv_dcfullpack_close);
		btnClose.setOnClickListener(l);
	}
	/**
	 * Sets the subscription background, the view that setType shows for any type other than
	 * FULLPACKAGE_DCPOPUP.
	 */
	public void setBG(String url) {

		ImageView ivBg = ((ImageView) findViewById(R.id.iv_dcsubscripion_bg));
		// Shows the loading drawable until the image loader puts the image from url in its place.
		ivBg.setImageResource(R.drawable.popup_loading);
		App.getImageLoader(getContext()).displayImage(url,
				ivBg);
	}
	public void setSubsSubmitBtnListener(View.OnClickListener l) {
		ImageView btnSubmit = (ImageView) findViewById(R.id.iv_dcsubsction_purchase_btn);
		// Same endless pulse as setSubmitBtnListener, applied to the subscription purchase button.
		ScaleAnimation popAnim = new ScaleAnimation(1f, 1.1f, 1f, 1.1f,
				Animation.RELATIVE_TO_SELF,// pivotXType
				0.5f,// point X 50%
				Animation.RELATIVE_TO_SELF, 1f);// point Y 100%
		popAnim.setDuration(300);
		popAnim.setFillAfter(false);
		popAnim.setRepeatMode(Animation.REVERSE);
		popAnim.setRepeatCount(Animation.INFINITE);
		btnSubmit.startAnimation(popAnim);

		btnSubmit.setOnClickListener(l);
	}
	public void setNomoreTodayCloseBtnListener(View.OnClickListener l) {
		ImageView btnClose = (ImageView) findViewById(R.id.iv_dcfullpack_nomore_today_close);
		btnClose.setOnClickListener(l);
	}

}
