/*
 * Builds a full-screen dimmed popup that holds a background image, a close button and two image
 * buttons, each sized and placed from the coordinator's adjusted points. The popup starts hidden
 * and becomes visible only when the background image passed to setBg finishes loading. Click
 * handling is attached by the caller afterwards: setCancelListener and setCloseEvent wire the
 * second button and the close button, and setViewEvent reaches any child by the resource id given
 * to it in init.
 */
package com.norvilix.tomotv.activity.main.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class TopLinkView extends RelativeLayout implements SetViewEvent {
	private static final String TAG = "FullPopupRootView";

	UICoordinator m_Coordinator;
	SharedPref pref;
	private ImageView mPopupBg;
	private ImageButton mClose;
	private View mButton1;
	private View mButton2;

	
	public TopLinkView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
        // The coordinator is fetched first because every child's size and margins below come from
        // its getAdjustedPoint results.
        m_Coordinator = App.getCoodinator(context, 4);
		
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        );
		setLayoutParams(param);
		// ARGB colour with a partial alpha, so the full-screen layer dims whatever lies beneath
		// the popup instead of hiding it.
		setBackgroundColor(Color.parseColor("#BB000000"));
		// Stays hidden until setBg's load completes, so an empty popup frame is never shown.
		setVisibility(View.GONE);
		
		pref = new SharedPref(context);
		/*************************************
		 *        RelativeLayout 0 
		 ************************************/
		RelativeLayout viewport = new RelativeLayout(context);
		// The viewport gets the background's design size, is centred horizontally and pushed down
		// by the top margin; every child below is positioned relative to the viewport's top-left
		// corner.
		UIRelativeParam pViewport = m_Coordinator.getAdjustedPoint(TopLinkPopupUI.SCREEN_BG_WIDTH, TopLinkPopupUI.SCREEN_BG_HEIGHT, 0, TopLinkPopupUI.SCREEN_BG_MARGINTOP);
		RelativeLayout.LayoutParams paramsViewport =  new RelativeLayout.LayoutParams(
		        pViewport.m_nWidth,         
		        pViewport.m_nHeight
		        );    
		paramsViewport.topMargin = pViewport.m_nMarginHeight;
		paramsViewport.addRule(RelativeLayout.CENTER_HORIZONTAL);    
		viewport.setLayoutParams(paramsViewport);
		this.addView(viewport);
		
		// Same size as the viewport with zero margins, so the background image fills the viewport
		// exactly.
		UIRelativeParam pWallBg = m_Coordinator.getAdjustedPoint(TopLinkPopupUI.SCREEN_BG_WIDTH, TopLinkPopupUI.SCREEN_BG_HEIGHT, 0, 0);
		mPopupBg = new ImageView(context);
		RelativeLayout.LayoutParams paramsWallBg = new RelativeLayout.LayoutParams(
				pWallBg.m_nWidth,
				pWallBg.m_nHeight
				);
		paramsWallBg.leftMargin = pWallBg.m_nMarginWidth;
		paramsWallBg.topMargin = pWallBg.m_nMarginHeight;
		mPopupBg.setLayoutParams(paramsWallBg);
		// The id lets setViewEvent find this view through findViewById.
		mPopupBg.setId(R.id.iv_main_fullpopup_bg);
		viewport.addView(mPopupBg);
		
		// The close button and both buttons are added after the background, so they draw on top of
		// it.
		UIRelativeParam pClose = m_Coordinator.getAdjustedPoint(TopLinkPopupUI.CLOSE_WIDTH, TopLinkPopupUI.CLOSE_HEIGHT, TopLinkPopupUI.CLOSE_MARGINLEFT, TopLinkPopupUI.CLOSE_MARGINTOP);
		RelativeLayout.LayoutParams paramClose = new RelativeLayout.LayoutParams(
				pClose.m_nWidth,
				pClose.m_nHeight
				);
		paramClose.leftMargin = pClose.m_nMarginWidth;
		paramClose.topMargin = pClose.m_nMarginHeight;
		mClose = new ImageButton(context);
		mClose.setBackgroundResource(R.drawable.purchasepopup_close_selector);
		mClose.setId(R.id.iv_main_fullpopup_close);
		mClose.setLayoutParams(paramClose);
		viewport.addView(mClose);


        // A plain View with a drawable background; its clicks can be wired only through
        // setViewEvent with its id, since no dedicated setter exists for it.
        mButton1 = new View(context);
        UIRelativeParam pButton1 = m_Coordinator.getAdjustedPoint(TopLinkPopupUI.BUTTON1_WIDTH, TopLinkPopupUI.BUTTON1_HEIGHT, TopLinkPopupUI.BUTTON1_MARGINLEFT, TopLinkPopupUI.BUTTON1_MARGINTOP);
        RelativeLayout.LayoutParams paramsButton1 = new RelativeLayout.LayoutParams(
                pButton1.m_nWidth,
                pButton1.m_nHeight
        );
        paramsButton1.leftMargin = pButton1.m_nMarginWidth;
        paramsButton1.topMargin = pButton1.m_nMarginHeight;
        mButton1.setLayoutParams(paramsButton1);
        mButton1.setId(R.id.iv_main_fullpopup_button1);
        mButton1.setBackgroundResource(R.drawable.main_popup_toplink_ok);
        viewport.addView(mButton1);

        mButton2 = new View(context);
        UIRelativeParam pButton2 = m_Coordinator.getAdjustedPoint(TopLinkPopupUI.BUTTON2_WIDTH, TopLinkPopupUI.BUTTON2_HEIGHT, TopLinkPopupUI.BUTTON2_MARGINLEFT, TopLinkPopupUI.BUTTON2_MARGINTOP);
        RelativeLayout.LayoutParams paramsButton2 = new RelativeLayout.LayoutParams(
                pButton2.m_nWidth,
                pButton2.m_nHeight
        );
        paramsButton2.leftMargin = pButton2.m_nMarginWidth;
        paramsButton2.topMargin = pButton2.m_nMarginHeight;
        mButton2.setLayoutParams(paramsButton2);
        mButton2.setId(R.id.iv_main_fullpopup_button2);
        mButton2.setBackgroundResource(R.drawable.main_popup_toplink_cancel);
        viewport.addView(mButton2);
	}
	
	/**
	 * 다운로드 받거나 받은 데이터를 이미지로그 설정한다.
	 * 이미지 로드가 끝나면 팝업을 보이게 한다.
	 * @param bgUrl
	 */
	public void setBg(String bgUrl) {
		//ImageLoad 를 수행한다. 
		App.getImageLoader(getContext()).displayImage(bgUrl, mPopupBg, new ImageLoadingListener() {
	
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
	
			// A failed or cancelled load leaves the popup hidden.
			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
			}
	
			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				TopLinkView.this.setVisibility(View.VISIBLE);
			}
	
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
			
		});
	}
	
	
	/**
	 * Handles clicks on the second button, the one with the cancel drawable.
	 */
	public void setCancelListener(OnClickListener eventPopupListener) {
		mButton2.setOnClickListener(eventPopupListener);
	}

	public void setCloseEvent(OnClickListener eventPopupListener) {
		mClose.setOnClickListener(eventPopupListener);
	}
	
	/**
	 * viewId must be one of the ids assigned in init or this view's own id; otherwise findViewById
	 * returns null and the call throws.
	 */
	@Override
	public void setViewEvent(int viewId, OnClickListener AppListener) {
		findViewById(viewId).setOnClickListener(AppListener);
	}
}
