/*
 * Hosts a detail panel that shows either a settings or an SOS fragment inside a container sized
 * through UICoordinator, along with a matching title image and wallpaper. showView makes the
 * parent visible and picks the fragment, title and wallpaper from the type. closeView removes the
 * fragment, hides the parent and detaches the arrow listeners. mFragment doubles as the open flag
 * read by isIndepthViewOpen. After the settings path attaches the arrow listeners, arrow taps are
 * recorded in mJPString, and a right tap that completes JP_KEY exactly opens the purchase popup on
 * the hosting MainAct.
 */
package com.norvilix.tomotv.activity.main.indepth;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class IndepthRootView extends RelativeLayout implements View.OnClickListener {
	/** UI 상황에 맞게 변환시켜주는 오브젝트 */
	UICoordinator m_Coordinator;
	private static final String TAG = "MainLayout";

	// jp 버튼 처리
	private final String JP_LEFT="LEFT";
	private final String JP_RIGHT="RIGHT";
	/**
	 * Four LEFT/RIGHT pairs, 36 characters; onClick compares the recorded taps against it by
	 * length first, then by content.
	 */
	private final String JP_KEY="LEFTRIGHTLEFTRIGHTLEFTRIGHTLEFTRIGHT";
	/**
	 * Null until setSettingFragment creates it, which happens just after replaceSettingFragent
	 * attaches the arrow listeners.
	 */
	StringBuilder mJPString;
	private ImageView mJPLeft;
	private ImageView mJPRight;
	
	
	private RelativeLayout mIndicatorContainer;

	private ImageView mTitle;
	private ImageView mWallpaperScreen;
	/**
	 * Set whenever a fragment is placed and cleared in closeView; isIndepthViewOpen reports
	 * whether it is non-null.
	 */
	private Fragment mFragment;

	SharedPref pref;
	public static final int TYPE_SETTING=1;
	public static final int TYPE_SOS=2;
	public int mType;
	
	public IndepthRootView(Context context) {
		super(context);
		init(context);
	}
	public IndepthRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndepthRootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context){
		// Set first because every getAdjustedPoint call below depends on it; all three
		// constructors funnel into this method.
		m_Coordinator = App.getCoodinator(context, 4);
		RelativeLayout.LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

		this.setLayoutParams(param);
				
		pref = new SharedPref(context);
		// "환경설정" 타이틀
		UIRelativeParam pTitle = m_Coordinator.getAdjustedPoint
                (IndepthUI.TITLE_WIDTH, IndepthUI.TITLE_HEIGHT, IndepthUI.TITLE_LEFTMARGIN, IndepthUI.TITLE_TOPMARGIN);
		mTitle = new ImageView(context);
		RelativeLayout.LayoutParams paramsTitle = new RelativeLayout.LayoutParams(pTitle.m_nWidth, pTitle.m_nHeight);
		// Only the left margin is applied, so the title stays at the top edge.
		paramsTitle.leftMargin=pTitle.m_nMarginWidth;
		mTitle.setLayoutParams(paramsTitle);
		mTitle.setId(R.id.iv_main_indepth_title);
		this.addView(mTitle);

		/* 닫기 버튼 */
		UIRelativeParam pClose = m_Coordinator.getAdjustedPoint
                (IndepthUI.CLOSE_WIDTH, IndepthUI.CLOSE_HEIGHT, IndepthUI.CLOSE_LEFTMARGIN, IndepthUI.CLOSE_TOPMARGIN);
		ImageView mClose = new ImageView(context);
		RelativeLayout.LayoutParams paramsClose = new RelativeLayout.LayoutParams(pClose.m_nWidth, pClose.m_nHeight);
		// Placed only by ALIGN_PARENT_RIGHT at the top edge; the adjusted margins play no part in
		// its position.
		paramsClose.addRule(ALIGN_PARENT_RIGHT);
		mClose.setLayoutParams(paramsClose);
		mClose.setId(R.id.iv_main_indepth_close);
		mClose.setBackgroundResource(R.drawable.setting_closebutton);
		this.addView(mClose);

		/* 배경화면 */
		UIRelativeParam pWallBg = m_Coordinator.getAdjustedPoint
                (IndepthUI.WALL_BG_WIDTH, IndepthUI.WALL_BG_HEIGHT, IndepthUI.WALL_BG_LEFTMARGIN, IndepthUI.WALL_BG_TOPMARGIN);
		mWallpaperScreen = new ImageView(context);
		RelativeLayout.LayoutParams paramsWallBg = new RelativeLayout.LayoutParams(pWallBg.m_nWidth, pWallBg.m_nHeight);
		paramsWallBg.topMargin=pWallBg.m_nMarginHeight;
		// Centred horizontally, so only the adjusted top margin decides where it sits.
		paramsWallBg.addRule(CENTER_HORIZONTAL);
		mWallpaperScreen.setLayoutParams(paramsWallBg);
		mWallpaperScreen.setId(R.id.fl_main_indepth_bg);
		this.addView(mWallpaperScreen);

		UIRelativeParam pFragmentBg = m_Coordinator.getAdjustedPoint
                (IndepthUI.FRAGMENT_WIDTH, IndepthUI.FRAGMENT_HEIGHT, IndepthUI.FRAGMENT_LEFTMARGIN, IndepthUI.FRAGMENT_TOPMARGIN);
		FrameLayout flFragmentScreen = new FrameLayout(context);
		RelativeLayout.LayoutParams paramFragmentScreen = new RelativeLayout.LayoutParams(pFragmentBg.m_nWidth, pFragmentBg.m_nHeight);
		paramFragmentScreen.leftMargin=pFragmentBg.m_nMarginWidth;
		paramFragmentScreen.topMargin=pFragmentBg.m_nMarginHeight;
		// The fragment transactions target this id. FragmentManager looks it up in the activity's
		// view hierarchy, so this view must be attached before showView runs.
		flFragmentScreen.setId(R.id.fl_main_indepth_frag_container);
		flFragmentScreen.setLayoutParams(paramFragmentScreen);
		this.addView(flFragmentScreen);
		setJpUi(context);
		
	}

	
	private void setJpUi(Context context){
		// 좌 화살표
				UIRelativeParam pArrowLeft = m_Coordinator.getAdjustedPoint
		                (164, 184, 15, 288);
				// Left arrow: design size 164 by 184, placed 15 from the left and 288 from the
				// top.
				mJPLeft = new ImageView(context);
				RelativeLayout.LayoutParams paramsArrowLeft = new RelativeLayout.LayoutParams(pArrowLeft.m_nWidth, pArrowLeft.m_nHeight);
				paramsArrowLeft.leftMargin=pArrowLeft.m_nMarginWidth;
				paramsArrowLeft.topMargin=pArrowLeft.m_nMarginHeight;
				mJPLeft.setLayoutParams(paramsArrowLeft);
				mJPLeft.setId(R.id.iv_main_jp_arrow_left);
				this.addView(mJPLeft);
				
				
				// 우 화살표
				UIRelativeParam pArrowRight = m_Coordinator.getAdjustedPoint
		                (164, 184, 15, 288);
				mJPRight = new ImageView(context);
				RelativeLayout.LayoutParams paramsArrowRight = new RelativeLayout.LayoutParams(pArrowRight.m_nWidth, pArrowRight.m_nHeight);
				// Reuses the left arrow's numbers, mirrored: aligned to the parent's right edge
				// with the 15-unit offset as a right margin, so both arrows sit at the same
				// height.
				paramsArrowRight.addRule(ALIGN_PARENT_RIGHT);
				paramsArrowRight.rightMargin=pArrowRight.m_nMarginWidth;
				paramsArrowRight.topMargin=pArrowRight.m_nMarginHeight;
				mJPRight.setLayoutParams(paramsArrowRight);
				mJPRight.setId(R.id.iv_main_jp_arrow_right);
				this.addView(mJPRight);
				
	}
	
	public void setTitleSetting(){
	mTitle.setBackgroundResource(R.drawable.setting_title);
	}		
	
	public void setTitleSos(){
	mTitle.setBackgroundResource(R.drawable.sos_title);
	}		
	
	public void setWallPaperSetting(){
	   mWallpaperScreen.setBackgroundResource(R.drawable.setting_bg);
	}
	public void setWallPaperSos(){
	   mWallpaperScreen.setBackgroundResource(R.drawable.sos_bg);
	}
	
	public void setSettingFragment(Activity activity){
		replaceSettingFragent(activity);
		setTitleSetting();
		setWallPaperSetting();
		// Created after replaceSettingFragent attaches the listeners, so each settings visit
		// starts the tap sequence empty.
		mJPString=new StringBuilder();
	}
	
	public void setSosFragment(Activity activity){
		replaceSosFragent(activity);
		setTitleSos();
		setWallPaperSos();
	}
	
	public void replaceSettingFragent(Activity activity){
		mFragment  = new SettingsFrag();
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_main_indepth_frag_container,mFragment);
		// On the back stack, a back press can undo this replace.
		transaction.addToBackStack(null);
		transaction.commit();
		
		// jp 화살표 클릭 처리
		mJPRight.setOnClickListener(this);
		mJPLeft.setOnClickListener(this);
	}
	
	public void replaceSosFragent(Activity activity){
		mFragment  = new SosFrag();
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		transaction.replace(R.id.fl_main_indepth_frag_container,mFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}
	
	public void closeView(Activity activity){
		FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
		// Removing the fragment and nulling mFragment is what makes isIndepthViewOpen report the
		// panel as closed.
		transaction.remove(mFragment);
		transaction.commit();
		mFragment=null;
		((View)getParent()).setVisibility(View.GONE);
		// Detaching the listeners stops arrow taps from appending to mJPString while the panel is
		// hidden.
		mJPRight.setOnClickListener(null);
		mJPLeft.setOnClickListener(null);
	}
	
	public boolean isIndepthViewOpen(){
		return mFragment!=null;
	}

	public void showView(Activity activity,int nType){
		mType=nType;
		((View)getParent()).setVisibility(View.VISIBLE);
		// Only TYPE_SOS selects the SOS path; TYPE_SETTING and any other value fall through to
		// settings.
		if(nType==TYPE_SOS){
			setSosFragment(activity);
		}else{
			setSettingFragment(activity);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_main_jp_arrow_left:
			mJPString.append(JP_LEFT);
			break;
		case R.id.iv_main_jp_arrow_right:
			mJPString.append(JP_RIGHT);
			
			// Runs only after a right tap, and only when the text is exactly 36 characters long.
			// LEFT adds 4 and RIGHT adds 5, so ending on RIGHT at 36 needs four of each, and
			// equals then checks the order. Once the builder grows past 36 without a match, it
			// cannot match until setSettingFragment recreates it.
			if(mJPString.length()==JP_KEY.length()){
				if(mJPString.toString().equals(JP_KEY)){
					// The view's context must be a MainAct, otherwise this cast throws
					// ClassCastException.
					MainAct act=(MainAct) getContext();
					act.showPurchasePopup();
					// Reset after a match so the sequence can be entered again.
					mJPString=new StringBuilder();
				}
			}
			
			
			break;
		}
	}
	
}
