/*
 * Builds the intro screen's centered container, which holds a loading image and a progress bar
 * sized from IntroUI design values through the coordinator's getAdjustedPoint. The constructor
 * lays out every child once. After that, setLoading starts the frame animation on the image.
 * setProgress shows the bar on its first call and afterwards only updates its value.
 */
package com.norvilix.tomotv.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

@SuppressLint("NewApi")
public class IntroImageLayout  extends RelativeLayout {
	private static final String TAG = "IntroLayout";
	private ImageView ivLoading;
	private ProgressBar mProgress;
	private boolean bStartProgress = false;
	private Object parser;
	UICoordinator m_Coordinator;
	SharedPref pref;
	
	public IntroImageLayout(Context context, boolean bNaverLogin) {
		super(context);
		// The coordinator must be assigned before init runs, because init asks it for every size
		// and margin.
		m_Coordinator = App.getCoodinator(context, 3);
		init(context, bNaverLogin);
	}
	private void init(Context context, boolean bNaverLogin) {
		// The root takes the full viewport design size with zero margins and is centered in its
		// parent, so the children's top margins are measured from the viewport's top edge.
		UIRelativeParam pRoot = m_Coordinator.getAdjustedPoint(IntroUI.INTRO_VIEWPORT_WIDTH, IntroUI.INTRO_VIEWPORT_HEIGHT, 0, 0);
		RelativeLayout.LayoutParams paramsRoot = new RelativeLayout.LayoutParams(pRoot.m_nWidth, pRoot.m_nHeight);
		paramsRoot.addRule(RelativeLayout.CENTER_IN_PARENT);
		setLayoutParams(paramsRoot);
		
		UIRelativeParam pLoading = m_Coordinator.getAdjustedPoint(IntroUI.INTRO_LOADING_WIDTH, IntroUI.INTRO_LOADING_HEIGHT, 0, IntroUI.INTRO_LOADING_TOPMARGIN);
		ivLoading = new ImageView(context);
		ivLoading.setId(R.id.iv_intro_loading);
		RelativeLayout.LayoutParams paramsLoading = new RelativeLayout.LayoutParams(pLoading.m_nWidth, pLoading.m_nHeight);
		paramsLoading.topMargin = pLoading.m_nMarginHeight;
		paramsLoading.addRule(RelativeLayout.CENTER_HORIZONTAL);
		ivLoading.setLayoutParams(paramsLoading);
		ivLoading.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(ivLoading);
		
		UIRelativeParam pProgress = m_Coordinator.getAdjustedPoint(IntroUI.INTRO_PROGRESS_WIDTH, IntroUI.INTRO_PROGRESS_HEIGHT, 0, IntroUI.INTRO_PROGRESS_TOPMARGIN);
		// The bar sits inside its own RelativeLayout, which carries the horizontal centering and
		// top margin. The bar is then given the same width and height with no rules, so it fills
		// that wrapper.
		RelativeLayout rlProgress = new RelativeLayout(context);
		RelativeLayout.LayoutParams paramsProgress = new RelativeLayout.LayoutParams(pProgress.m_nWidth, pProgress.m_nHeight);
		paramsProgress.topMargin = pProgress.m_nMarginHeight;
		paramsProgress.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlProgress.setLayoutParams(paramsProgress);
		addView(rlProgress);
		
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated with a null parent, so no parent layout params are applied from the
		// XML; those are supplied on the next lines.
		mProgress = (ProgressBar)inflater.inflate(R.layout.act_intro_progress, null);
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(pProgress.m_nWidth, pProgress.m_nHeight);
		mProgress.setLayoutParams(param);
		rlProgress.addView(mProgress);
	}
	public void setLoading() {
		// The background has to be set first so that getBackground returns the animation. The cast
		// only succeeds if this resource inflates to an AnimationDrawable.
		ivLoading.setBackgroundResource(R.anim.loading_animation);
		AnimationDrawable ani = (AnimationDrawable)ivLoading.getBackground();
		ani.start();
	}
	public void setProgress(int nPercent) {
		// The flag makes the bar visible only once, on the first progress update; later calls just
		// pass the percentage through.
		if (bStartProgress == false) {
			bStartProgress = true;
			mProgress.setVisibility(View.VISIBLE);
		}
		mProgress.setProgress(nPercent);
	}
}
