/*
 * Shows a share offer for a ShareStoryData item. When the user shares it on KakaoStory, it records
 * the item's single id as purchased and returns the data with RESULT_OK. The first button swaps in
 * an event image URL when one is set, starts KakaoStoryShareAct for a result, and hides the popup
 * shortly after. onActivityResult then either finishes on a cancel or an unknown request code, or
 * records the purchase and finishes with a result.
 */
package com.norvilix.tomotv.sns;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.popup.ProgressPopup;

public class ShareContentPopupAct extends Activity implements View.OnClickListener {
	ShareStoryData m_StoryData;
	private ProgressPopup m_ProgressPopup;
	View m_rootView;
	View m_rootBg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new ShareContentLayout(this));
	
		m_StoryData = getIntent().getParcelableExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA");
		
		m_rootView = findViewById(R.id.ll_sharepopup_root);
		m_rootBg = findViewById(R.id.rl_sharepopup_bg);

		// thumb
		ImageView ivThumb = (ImageView)findViewById(R.id.v_sharepopup_thumb);
		App.getImageLoader(this).displayImage(m_StoryData.m_strImage, ivThumb);
		
		// description
		TextView tvTitle = (TextView)findViewById(R.id.tv_sharepopup_title);
		tvTitle.setText(m_StoryData.m_strSingleTitle);
		
		// set open event
		findViewById(R.id.v_sharepopup_close).setOnClickListener(this);
		findViewById(R.id.v_sharepopup_button1).setOnClickListener(this);
		findViewById(R.id.v_sharepopup_button2).setOnClickListener(this);
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
        if (m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
        	m_ProgressPopup.dismiss();
		}
    }
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		 case R.id.v_sharepopup_close:
			finish();
			 break;
		 case R.id.v_sharepopup_button1: // kakao story post
		 {
			 // update image
			 if (m_StoryData.m_strEvtImage != null && !m_StoryData.m_strEvtImage.equals("")) {
				 // The event image path is prefixed with the resourceDomain preference. The result
				 // replaces m_strImage before the data is handed to the share screen.
				 String strPrefixUrl = new SharedPref(this).getStringPref("resourceDomain");
				 m_StoryData.m_strImage = strPrefixUrl + m_StoryData.m_strEvtImage;
			 }
			 Intent intent = new Intent(this, KakaoStoryShareAct.class);
			 intent.putExtra("com.norvilix.tomotv.SHARE_APPLINK", m_StoryData);
			 startActivityForResult(intent, RequestCode.KAKAOS_SHARE);
			 // 팝업창 같이 사라져야 함.
			 m_rootBg.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					m_rootBg.setVisibility(View.GONE);
					m_rootView.setVisibility(View.GONE);
				}
			}, 300);
		 }
			 break;
		 default:
			 break;
		 }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than OK for a KakaoStory or Facebook share request closes this popup
		// without recording anything.
		if (resultCode != RESULT_OK || 
				(requestCode != RequestCode.KAKAOS_SHARE && requestCode != RequestCode.FACEBOOK_SHARE)) {
			finish();
		} else {
			// data parse and update content
			ShareStoryData shareData = data.getExtras().getParcelable("com.norvilix.tomotv.SHARE_APPLINK");
			updateContent(shareData);		
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
	private void updateContent(ShareStoryData shareStoryData) {
		DBManager db = new DBManager(this);
		db.open();
		// The single insert runs in its own transaction and is committed by
		// setTransactionSuccessful before endTransaction.
		db.beginTransaction();
		db.insertPurchasedContent(m_StoryData.m_nSingleId);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
		Intent intent = new Intent();
		intent.putExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA", m_StoryData);
		setResult(RESULT_OK, intent);	
		finish();
	}
}
