/*
 * Draws one content tile as full-size overlays stacked on a thumbnail: a delete mark, a download
 * progress panel, a play icon and a selection checkbox, all hidden at first. setMode and
 * setEmptyView choose which overlays show. setPurchaseAndDownloadState decides the play icon from
 * purchase, price and download flags, and setProgress feeds the progress panel. A free or share
 * badge is added on demand, and a reused tile keeps it until setEmptyView or a false badge call
 * removes it.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvilix.tomokidsfreesong.global.R;

class ContentView extends FrameLayout {

	private String bgType;
	private ImageView m_ivThumbContent;
	private ImageView m_ivFreeBadge;
	private ImageView m_ivDelete;
	private CustomProgressWrapper m_cpProgress;
	private CustomCheckBox m_cbSelect;
	private ImageView m_ivReadyToPlay;

	private boolean m_bLoadingCompleted;

	public ContentView(Context context) {
		super(context);

		init(context, null);
		createChildView(context);
	}

	public ContentView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
		createChildView(context);
	}

	public ContentView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		createChildView(context);
	}

	/**
	 * Reads bgType only when XML attributes are supplied; with none, bgType stays null. The
	 * TypedArray is recycled right after reading.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (null != attrs) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs,
					R.styleable.ContentView);
			bgType = typedArray.getString(R.styleable.ContentView_bgType);
			typedArray.recycle();
		}
	}

	public ImageView getThumbnailContent() {
		return m_ivThumbContent;
	}

	public void setLoadingThumbCompleted() {
		m_bLoadingCompleted = true;
	}

	public void setLoadingThumbStarted() {
		m_bLoadingCompleted = false;
	}

	/**
	 * The order of addView sets the drawing order, because a FrameLayout draws later children on
	 * top. The checkbox covers the play icon, which covers the progress panel, which covers the
	 * delete mark and the thumbnail.
	 */
	private void createChildView(Context context) {

		LayoutParams paramThumContent = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		m_ivThumbContent = new ImageView(context);
		m_ivThumbContent.setLayoutParams(paramThumContent);
		m_ivThumbContent.setScaleType(ImageView.ScaleType.FIT_XY);
		addView(m_ivThumbContent);

		LayoutParams paramDelete = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		m_ivDelete = new ImageView(context);
		m_ivDelete.setLayoutParams(paramDelete);
		m_ivDelete.setBackgroundResource(R.drawable.detail_content_close);
		m_ivDelete.setVisibility(View.GONE);
		addView(m_ivDelete);

		LayoutParams paramProgress = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		m_cpProgress = new CustomProgressWrapper(context);
		m_cpProgress.setLayoutParams(paramProgress);
		m_cpProgress.setVisibility(View.GONE);
		addView(m_cpProgress);

		// ready to play icon
		LayoutParams paramReadyToPlay = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		m_ivReadyToPlay = new ImageView(context);
		m_ivReadyToPlay.setLayoutParams(paramReadyToPlay);
		m_ivReadyToPlay.setBackgroundResource(R.drawable.detail_content_play);
		m_ivReadyToPlay.setVisibility(View.GONE);
		addView(m_ivReadyToPlay);
		
		LayoutParams paramCheckBox = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		m_cbSelect = new CustomCheckBox(context);
		m_cbSelect.setLayoutParams(paramCheckBox);
		m_cbSelect.setBackgroundResourceForCheck(
				R.drawable.sub_bi_sel_s, R.drawable.sub_bi_sel_n);
		m_cbSelect.setVisibility(View.GONE);
		addView(m_cbSelect);
	}

	/**
	 * Creates the badge only once. It is added last, so it sits above every overlay, and then the
	 * progress panel is raised above it so a running download stays visible. Passing false removes
	 * the badge and clears the field.
	 */
	public void setFreeBadge(boolean bFreeBadge) {
		if (bFreeBadge) {
			if (m_ivFreeBadge == null) {
				LayoutParams paramFreeBadge = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				m_ivFreeBadge = new ImageView(getContext());
				m_ivFreeBadge.setLayoutParams(paramFreeBadge);
				m_ivFreeBadge.setBackgroundResource(R.drawable.sub_bi_free);
				addView(m_ivFreeBadge);
				m_cpProgress.bringToFront();
			}
		} else {
			if (m_ivFreeBadge != null) {
				removeView(m_ivFreeBadge);
				m_ivFreeBadge = null;
			}
		}
	}
	/**
	 * Shares the single badge slot with setFreeBadge, so if a badge already exists this call keeps
	 * its current drawable.
	 */
	public void setFreeSharableBadge(boolean bSharableBadge) {
		if (bSharableBadge) {
			if (m_ivFreeBadge == null) {
				LayoutParams paramFreeBadge = new LayoutParams(
						LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				m_ivFreeBadge = new ImageView(getContext());
				m_ivFreeBadge.setLayoutParams(paramFreeBadge);
				m_ivFreeBadge.setBackgroundResource(R.drawable.sub_bi_share);
				addView(m_ivFreeBadge);
				m_cpProgress.bringToFront();
			}
		} else {
			if (m_ivFreeBadge != null) {
				removeView(m_ivFreeBadge);
				m_ivFreeBadge = null;
			}
		}
	}

	/**
	 * Only the play icon is changed here. It shows when the item is playable (purchased flag 1,
	 * zero points, or flat rate) and its download flag is 1; online it also needs MODE_NORMAL. For
	 * example, a purchased, downloaded item in MODE_SELECT is hidden online but shown offline.
	 */
	@SuppressLint("NewApi")
	public void setPurchaseAndDownloadState(int nState, int nIsPurchased,
	                                        int nIsdownloaded, int nPoint,
	                                        boolean bIsFlatRate, boolean bIsPreviewSupport,
	                                        boolean bIsOffline, boolean isSharable) {
		// ready to play icon
		if (bIsOffline) {
			if(nIsPurchased ==1 || nPoint == 0 || bIsFlatRate)
			{
				if(nIsdownloaded == 1)
				{
					m_ivReadyToPlay.setVisibility(View.VISIBLE);
				}
				else
				{
					m_ivReadyToPlay.setVisibility(View.GONE);
				}
			}
			else
			{
				m_ivReadyToPlay.setVisibility(View.GONE);
			}
		} else {
			if (nState == ContentState.MODE_NORMAL && (nIsPurchased ==1 || nPoint == 0 || bIsFlatRate)) {
				if(nIsdownloaded == 1)
				{
					m_ivReadyToPlay.setVisibility(View.VISIBLE);
				}
				else
				{
					m_ivReadyToPlay.setVisibility(View.GONE);
				}
			}
			else
			{
				m_ivReadyToPlay.setVisibility(View.GONE);
			}
		}		
	}

	/**
	 * Any other mode falls to default and leaves every overlay as it is.
	 */
	public void setMode(int nState) {
		switch (nState) {
		case ContentState.MODE_NORMAL:
			setNormal();
			break;
		case ContentState.MODE_DELETE:
			setModeDelete();
			break;
		case ContentState.MODE_SELECT:
			setModeSelect();
			break;
		case ContentState.MODE_DOWNLOAD_INSTALL:
			setModeDownloadInstall();
			break;
		case ContentState.MODE_DOWNLOAD_PROGRESS:
			setModeDownloadProgress();
			break;
		case ContentState.MODE_DOWNLOAD_WAIT:
			setModeDownloadWait();
			break;

		default:
			break;
		}

	}

	/**
	 * Hides every overlay and clears the progress and check state. Unlike setNormal, it also drops
	 * the thumbnail image, removes any badge and hides the play icon.
	 */
	public void setEmptyView() {
		m_ivDelete.setVisibility(View.GONE);
		m_cpProgress.setProgress(0);
		m_cpProgress.setVisibility(View.GONE);
		m_cbSelect.setVisibility(View.GONE);
		m_cbSelect.setChecked(false);
		m_ivThumbContent.setImageDrawable(null);
		if (m_ivFreeBadge != null) {
			removeView(m_ivFreeBadge);
			m_ivFreeBadge = null;
		}
		m_ivReadyToPlay.setVisibility(View.GONE);
	}

	/**
	 * Progress is zeroed before switching into the wait state, because CustomProgressWrapper
	 * ignores setProgress while waiting.
	 */
	private void setModeDownloadWait() {
		m_cpProgress.setProgress(0);
		m_cpProgress.setVisibility(View.VISIBLE);
		m_cpProgress.setTitleWait();
	}

	/**
	 * Keeps the current bar value; later updates arrive through setProgress.
	 */
	private void setModeDownloadProgress() {
		m_cpProgress.setVisibility(View.VISIBLE);
		m_cpProgress.setTitleDownload();
	}

	private void setModeDownloadInstall() {
		m_cpProgress.setVisibility(View.VISIBLE);
		m_cpProgress.setTitleInstall();
	}

	public void setProgress(int nProgress) {
		m_cpProgress.setProgress(nProgress);
	}

	/**
	 * Leaves the thumbnail, badge and play icon untouched.
	 */
	private void setNormal() {
		m_ivDelete.setVisibility(View.GONE);
		m_cpProgress.setProgress(0);
		m_cpProgress.setVisibility(View.GONE);
		m_cbSelect.setVisibility(View.GONE);
		m_cbSelect.setChecked(false);
	}

	/**
	 * Delete and select modes only swap the delete mark and the checkbox; the progress panel keeps
	 * its visibility.
	 */
	private void setModeDelete() {
		m_ivDelete.setVisibility(View.VISIBLE);
		m_cbSelect.setVisibility(View.GONE);		
	}

	private void setModeSelect() {
		m_cbSelect.setVisibility(View.VISIBLE);
		m_ivDelete.setVisibility(View.GONE);
	}

	/**
	 * The listener receives this ContentView, the checkbox's parent, as its view argument.
	 */
	public void setOnCheckedChangeListener(CustomCheckBox.OnCheckedChangeListener onCheckedChangeListener) 
	{
		m_cbSelect.setOnCheckedChangeListener(onCheckedChangeListener);
	}	

	/**
	 * Changes the state and background without notifying the listener; only a click does that.
	 */
	public void setChecked(boolean bChecked)
	{
		m_cbSelect.setChecked(bChecked);
	}
}
