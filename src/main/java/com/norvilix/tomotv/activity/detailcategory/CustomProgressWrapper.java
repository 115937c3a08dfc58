/*
 * Dimmed overlay panel with a title image at the top and a horizontal progress bar near the
 * bottom, sized from DetailCategoryUI constants through a UICoordinator. Each setTitle method sets
 * both the image and an internal state. setProgress checks that state, so the wait state freezes
 * the bar until another title is set.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.ui.UICoordinator;

class CustomProgressWrapper extends RelativeLayout{

	private ImageView m_ivTitle;
	private ProgressBar	m_Progress;
	private final int	STATE_WAIT		= 1;
	private final int	STATE_DOWNLOADING		= 2;
	private final int	STATE_INSTALLING		= 3;
	/**
	 * Starts at 0, which matches no state, so setProgress takes effect before any title has been
	 * set.
	 */
	private int		m_nStateOfProgress;

	public CustomProgressWrapper(Context context) {
		super(context);
		
		// Wrapper
		LayoutParams rootParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(rootParams);
		setGravity(Gravity.CENTER_HORIZONTAL);
		setBackgroundResource(R.drawable.bookicon_disable_mask);
		
		createChildView(context);
	}
	
	public ProgressBar getProgress()
	{
		return m_Progress;
	}

	private void createChildView(Context context)
	{
		UICoordinator coordinator = App.getCoodinator(context, 4);
		
		m_ivTitle = new ImageView(context);
		LayoutParams paramTitle = new LayoutParams(coordinator.getAdjustedX(DetailCategoryUI.CONTENT_PROGRESSTITLE_WIDTH), coordinator.getAdjustedY(DetailCategoryUI.CONTENT_PROGRESSTITLE_HEIGHT));
		paramTitle.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		m_ivTitle.setLayoutParams(paramTitle);
		addView(m_ivTitle);
		
		m_Progress = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// The maximum of 100 means setProgress takes a percentage.
		m_Progress.setProgressDrawable(getResources().getDrawable(R.drawable.detailcategory_download_progress));
		m_Progress.setMax(100);
		
		LayoutParams paramProgress = new LayoutParams(coordinator.getAdjustedX(DetailCategoryUI.CONTENT_PROGRESSBAR_WIDTH), coordinator.getAdjustedY(DetailCategoryUI.CONTENT_PROGRESSBAR_HEIGHT));
		paramProgress.bottomMargin = coordinator.getAdjustedX(DetailCategoryUI.CONTENT_PROGRESSBAR_MARGINBOTTOM);
		paramProgress.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		paramProgress.addRule(RelativeLayout.CENTER_HORIZONTAL);
		m_Progress.setId(R.id.pb_detailcategory_progress);
		m_Progress.setLayoutParams(paramProgress);
		
		addView(m_Progress);	
	}
	
	/**
	 * Ignored in the wait state. For example, after setTitleWait a call with 40 leaves the bar at
	 * its earlier value until setTitleDownload or setTitleInstall changes the state.
	 */
	public void setProgress(int progress)
	{
		if(m_nStateOfProgress != STATE_WAIT)
			m_Progress.setProgress(progress);
	}
	
	public void setTitleWait()
	{
		m_nStateOfProgress = STATE_WAIT;
		m_ivTitle.setBackgroundResource(R.drawable.wait_alarm);
	}
	
	public void setTitleDownload()
	{
		m_nStateOfProgress = STATE_DOWNLOADING;
		m_ivTitle.setBackgroundResource(R.drawable.down_alarm);
	}
	public void setTitleInstall()
	{
		m_nStateOfProgress = STATE_INSTALLING;
		m_ivTitle.setBackgroundResource(R.drawable.set_alarm);
	}
}
