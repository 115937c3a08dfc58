/*
 * Builds the main screen entirely in code as a RelativeLayout. Each child is sized and placed by
 * asking the UICoordinator to scale a design-space box (width, height, margin pair) from MainUI
 * constants into pixel values. Children are added in drawing order: the wallpaper, the frame that
 * hosts the view pager, a cover image drawn over the pager, a bare click area, the tab buttons
 * (two in the global build, four otherwise), the arrows, SOS, ticket and settings buttons, and an
 * empty indicator strip. Afterwards callers rebuild the page dots with setIndicator, highlight one
 * with setCurrentIndicator, swap tab highlight images with setTabIcon, and control the SOS
 * animation and the ticket's visibility.
 */
package com.norvilix.tomotv.activity.main;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.ui.UIRelativeParam;

public class MainRootView extends RelativeLayout {
	private static final String TAG = "MainLayout";
	/**
	 * The character tab is created in both builds. The app-book tab exists only in the global
	 * build, and the Disney, EBS and kids-movie tabs only in the other build, so the unused ones
	 * stay null. Any code that touches them must branch on AppAgent.isGlobalVersion() the same way
	 * init does.
	 */
	private ImageView ivTabCharater;
	private ImageView ivTabAppBook;
	private ImageView ivTabDisney;
	private ImageView ivTabEbs;
	private ImageView ivTabKidsMovie;
	/**
	 * Its background is set from R.anim.sos_animation, and startSosAnim and stopSosAnim cast that
	 * background to AnimationDrawable.
	 */
	private ImageView mSOS;
	private ImageView mTicket;
	/**
	 * Turns design-space sizes and margins into pixel layout values for every child. It is fetched
	 * once in init and reused by setIndicator.
	 */
	UICoordinator m_Coordinator;
	SharedPref pref;
	/**
	 * Holds the page-dot row. setIndicator empties and refills it, and setIndicatorVisible shows
	 * or hides it as a whole.
	 */
	private RelativeLayout mIndicatorContainer;
	/**
	 * These fixed ids let each dot be placed RIGHT_OF the one before it and let
	 * setCurrentIndicator find dots by id. Both indicator methods stop at this array's length, so
	 * at most 20 dots ever exist; a count of 25 still builds only 20.
	 */
	int[] INDICATOR_IDS = {
			R.id.iv_main_indicator1,
			R.id.iv_main_indicator2,
			R.id.iv_main_indicator3,
			R.id.iv_main_indicator4,
			R.id.iv_main_indicator5,
			R.id.iv_main_indicator6,
			R.id.iv_main_indicator7,
			R.id.iv_main_indicator8,
			R.id.iv_main_indicator9,
			R.id.iv_main_indicator10,
			R.id.iv_main_indicator11,
			R.id.iv_main_indicator12,
			R.id.iv_main_indicator13,
			R.id.iv_main_indicator14,
			R.id.iv_main_indicator15,
			R.id.iv_main_indicator16,
			R.id.iv_main_indicator17,
			R.id.iv_main_indicator18,
			R.id.iv_main_indicator19,
			R.id.iv_main_indicator20 };
	
	/**
	 * All three constructors call init, so the view tree is complete whether the view is created
	 * in code or inflated from XML.
	 */
	public MainRootView(Context context) {
		super(context);
		init(context);
	}
	public MainRootView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public MainRootView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		// Every getAdjustedPoint call below depends on this coordinator, so it must be fetched
		// before any child is built.
		m_Coordinator = App.getCoodinator( context, 4 );
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		setLayoutParams(param);
		pref = new SharedPref(context);
		
		//wallpaper
		UIRelativeParam pWallBg = m_Coordinator.getAdjustedPoint( MainUI.WALL_BG_WIDTH, MainUI.WALL_BG_HEIGHT, MainUI.WALL_BG_LEFTMARGIN, MainUI.WALL_BG_TOPMARGIN );
		ImageView ivWallBg = new ImageView(context);
		RelativeLayout.LayoutParams paramsWallBg = new RelativeLayout.LayoutParams( pWallBg.m_nWidth, pWallBg.m_nHeight );
		paramsWallBg.leftMargin=pWallBg.m_nMarginWidth;
		paramsWallBg.topMargin=pWallBg.m_nMarginHeight;
		ivWallBg.setLayoutParams(paramsWallBg);
		ivWallBg.setId(R.id.fl_main_viewpager_screenbg);
		ivWallBg.setBackgroundResource(R.drawable.main_screenbg);
		addView(ivWallBg);
		
		//fragment background
		UIRelativeParam pFragmentBg=m_Coordinator.getAdjustedPoint( MainUI.FRAGMENT_WIDTH, MainUI.FRAGMENT_HEIGHT, MainUI.FRAGMENT_LEFTMARGIN, MainUI.FRAGMENT_TOPMARGIN);
		// The frame's id, fl_main_viewpager_container, is how addViewPager finds it. It must
		// therefore be added to this layout before addViewPager runs.
		FrameLayout flFragmentScreen = new FrameLayout(context);
		RelativeLayout.LayoutParams paramFragmentScreen = new RelativeLayout.LayoutParams( pFragmentBg.m_nWidth, pFragmentBg.m_nHeight );
		paramFragmentScreen.leftMargin = pFragmentBg.m_nMarginWidth;
		paramFragmentScreen.topMargin = pFragmentBg.m_nMarginHeight;
		flFragmentScreen.setId(R.id.fl_main_viewpager_container);
		flFragmentScreen.setLayoutParams(paramFragmentScreen);
		addView(flFragmentScreen);

		// The pager is inserted here, after its frame and before the cover image. A RelativeLayout
		// draws later children on top, so the cover sits over the pager. The returned pager is not
		// kept; it stays reachable by R.id.vp_main_viewpager.
		addViewPager();
		
		//main background
		UIRelativeParam pCoverBg = m_Coordinator.getAdjustedPoint( MainUI.COVER_BG_WIDTH, MainUI.COVER_BG_HEIGHT, MainUI.COVER_BG_LEFTMARGIN, MainUI.COVER_BG_TOPMARGIN );
		ImageView ivCoverBg = new ImageView(context);
		RelativeLayout.LayoutParams paramsCoverBg = new RelativeLayout.LayoutParams( pCoverBg.m_nWidth, pCoverBg.m_nHeight );
		paramsCoverBg.leftMargin=pCoverBg.m_nMarginWidth;
		paramsCoverBg.topMargin=pCoverBg.m_nMarginHeight;
		ivCoverBg.setLayoutParams(paramsCoverBg);
		ivCoverBg.setBackgroundResource(R.drawable.main_bg);
		addView(ivCoverBg);
		
		// app link click area
		UIRelativeParam pAppLink = m_Coordinator.getAdjustedPoint( MainUI.APPLINK_WIDTH, MainUI.APPLINK_HEIGHT, MainUI.APPLINK_LEFTMARGIN, MainUI.APPLINK_TOPMARGIN );
		// A plain View with no background, so nothing is drawn; it is only a sized, positioned
		// region carrying the id v_main_applink.
		View ivAppLink = new View(context);
		RelativeLayout.LayoutParams paramsAppLink = new RelativeLayout.LayoutParams( pAppLink.m_nWidth, pAppLink.m_nHeight );
		paramsAppLink.leftMargin=pAppLink.m_nMarginWidth;
		paramsAppLink.topMargin=pAppLink.m_nMarginHeight;
		ivAppLink.setLayoutParams(paramsAppLink);
		ivAppLink.setId(R.id.v_main_applink);
		addView(ivAppLink);
		
		//TabIcons
		if(AppAgent.isGlobalVersion()){
			UIRelativeParam pTabCharater = m_Coordinator.getAdjustedPoint( MainUI.TAB_GLOBAL_CHARACTER_WIDTH, MainUI.TAB_GLOBAL_CHARACTER_HEIGHT, MainUI.TAB_GLOBAL_CHARACTER_LEFTMARGIN, MainUI.TAB_GLOBAL_CHARACTER_TOPMARGIN );
			ivTabCharater = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabCharater= new RelativeLayout.LayoutParams( pTabCharater.m_nWidth, pTabCharater.m_nHeight);
			paramsTabCharater.leftMargin = pTabCharater.m_nMarginWidth;
			paramsTabCharater.topMargin = pTabCharater.m_nMarginHeight;
			ivTabCharater.setLayoutParams(paramsTabCharater);
			ivTabCharater.setId(R.id.iv_main_tab_character);
			ivTabCharater.setBackgroundResource(R.drawable.main_ani_bt_n);
			addView(ivTabCharater);

			UIRelativeParam pTabAppBook = m_Coordinator.getAdjustedPoint( MainUI.TAB_GLOBAL_BOOK_WIDTH, MainUI.TAB_GLOBAL_BOOK_HEIGHT, MainUI.TAB_GLOBAL_BOOK_LEFTMARGIN, MainUI.TAB_GLOBAL_BOOK_TOPMARGIN );
			ivTabAppBook = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabAppBook= new RelativeLayout.LayoutParams( pTabAppBook.m_nWidth, pTabAppBook.m_nHeight);
			paramsTabAppBook.leftMargin = pTabAppBook.m_nMarginWidth;
			paramsTabAppBook.topMargin = pTabAppBook.m_nMarginHeight;
			ivTabAppBook.setLayoutParams(paramsTabAppBook);
			ivTabAppBook.setId(R.id.iv_main_tab_appbook);
			ivTabAppBook.setBackgroundResource(R.drawable.main_book_bt_n);
			addView(ivTabAppBook);
		}else{
			//Disney
			UIRelativeParam pTabDisney = m_Coordinator.getAdjustedPoint( MainUI.TAB_DISNEY_WIDTH, MainUI.TAB_DISNEY_HEIGHT, MainUI.TAB_DISNEY_LEFTMARGIN, MainUI.TAB_DISNEY_TOPMARGIN );
			ivTabDisney = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabDisney= new RelativeLayout.LayoutParams( pTabDisney.m_nWidth, pTabDisney.m_nHeight);
			paramsTabDisney.leftMargin = pTabDisney.m_nMarginWidth;
			paramsTabDisney.topMargin = pTabDisney.m_nMarginHeight;
			ivTabDisney.setLayoutParams(paramsTabDisney);
			ivTabDisney.setId(R.id.iv_main_tab_disney);
			ivTabDisney.setBackgroundResource(R.drawable.main_disney_bt_n);
			addView(ivTabDisney);
			
			//Character
			UIRelativeParam pTabCharater = m_Coordinator.getAdjustedPoint( MainUI.TAB_CHARACTER_WIDTH, MainUI.TAB_CHARACTER_HEIGHT, MainUI.TAB_CHARACTER_LEFTMARGIN, MainUI.TAB_CHARACTER_TOPMARGIN );
			ivTabCharater = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabCharater= new RelativeLayout.LayoutParams( pTabCharater.m_nWidth, pTabCharater.m_nHeight);
			paramsTabCharater.leftMargin = pTabCharater.m_nMarginWidth;
			paramsTabCharater.topMargin = pTabCharater.m_nMarginHeight;
			ivTabCharater.setLayoutParams(paramsTabCharater);
			ivTabCharater.setId(R.id.iv_main_tab_character);
			ivTabCharater.setBackgroundResource(R.drawable.main_tv_bt_n);
			addView(ivTabCharater);

			//EBS Study
			UIRelativeParam pTabEbs = m_Coordinator.getAdjustedPoint( MainUI.TAB_EBS_WIDTH, MainUI.TAB_EBS_HEIGHT, MainUI.TAB_EBS_LEFTMARGIN, MainUI.TAB_EBS_TOPMARGIN );
			ivTabEbs = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabEbs= new RelativeLayout.LayoutParams( pTabEbs.m_nWidth, pTabEbs.m_nHeight);
			paramsTabEbs.leftMargin = pTabEbs.m_nMarginWidth;
			paramsTabEbs.topMargin = pTabEbs.m_nMarginHeight;
			ivTabEbs.setLayoutParams(paramsTabEbs);
			ivTabEbs.setId(R.id.iv_main_tab_ebs);
			ivTabEbs.setBackgroundResource(R.drawable.main_ebsstudy_bt_n);
			addView(ivTabEbs);
			
			//Nikelodean KidsMovie
			UIRelativeParam pTabNickelodean = m_Coordinator.getAdjustedPoint( MainUI.TAB_KIDSMOVIE_WIDTH, MainUI.TAB_KIDSMOVIE_HEIGHT, MainUI.TAB_KIDSMOVIE_LEFTMARGIN, MainUI.TAB_KIDSMOVIE_TOPMARGIN );
			ivTabKidsMovie = new ImageView(context);
			RelativeLayout.LayoutParams paramsTabNickelodean= new RelativeLayout.LayoutParams( pTabNickelodean.m_nWidth, pTabNickelodean.m_nHeight);
			paramsTabNickelodean.leftMargin = pTabNickelodean.m_nMarginWidth;
			paramsTabNickelodean.topMargin = pTabNickelodean.m_nMarginHeight;
			ivTabKidsMovie.setLayoutParams(paramsTabNickelodean);
			ivTabKidsMovie.setId(R.id.iv_main_tab_kidsmovies);
			ivTabKidsMovie.setBackgroundResource(R.drawable.main_kids_bt_n);
			addView(ivTabKidsMovie);

		}
		

		//ArrowLeft
		UIRelativeParam pArrowLeft = m_Coordinator.getAdjustedPoint( MainUI.ARROW_LEFT_WIDTH, MainUI.ARROW_LEFT_HEIGHT, MainUI.ARROW_LEFT_LEFTMARGIN, MainUI.ARROW_LEFT_TOPMARGIN );
		ImageView ivArrowLeft = new ImageView(context);
		RelativeLayout.LayoutParams paramsArrowLeft= new RelativeLayout.LayoutParams( pArrowLeft.m_nWidth, pArrowLeft.m_nHeight);
		paramsArrowLeft.leftMargin = pArrowLeft.m_nMarginWidth;
		paramsArrowLeft.topMargin=pArrowLeft.m_nMarginHeight;
		ivArrowLeft.setLayoutParams(paramsArrowLeft);
		ivArrowLeft.setId(R.id.iv_main_arrow_left);
		ivArrowLeft.setBackgroundResource(R.drawable.btn_main_left);
		addView(ivArrowLeft);
		
		//SOS
		UIRelativeParam pSOS = m_Coordinator.getAdjustedPoint( MainUI.SOS_WIDTH, MainUI.SOS_HEIGHT, MainUI.SOS_LEFTMARGIN, MainUI.SOS_TOPMARGIN );
		mSOS = new ImageView(context);
		RelativeLayout.LayoutParams paramsSOS= new RelativeLayout.LayoutParams( pSOS.m_nWidth, pSOS.m_nHeight);
		paramsSOS.leftMargin = pSOS.m_nMarginWidth;
		paramsSOS.topMargin=pSOS.m_nMarginHeight;
		mSOS.setLayoutParams(paramsSOS);
		mSOS.setId(R.id.iv_main_sos);
		// The background must be set before startSosAnim. That method reads getBackground() and
		// casts it, so without a background it would fail.
		mSOS.setBackgroundResource(R.anim.sos_animation);
		addView(mSOS);
		startSosAnim();
		
		//Ticket
		UIRelativeParam pTicket = m_Coordinator.getAdjustedPoint( MainUI.TICKET_WIDTH, MainUI.TICKET_HEIGHT, MainUI.TICKET_RIGHTMARGIN, MainUI.TICKET_TOPMARGIN );
		mTicket = new ImageView(context);
		RelativeLayout.LayoutParams paramsTicket = new RelativeLayout.LayoutParams( pTicket.m_nWidth, pTicket.m_nHeight);
		paramsTicket.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsTicket.rightMargin = pTicket.m_nMarginWidth;
		paramsTicket.topMargin = pTicket.m_nMarginHeight;
		mTicket.setLayoutParams(paramsTicket);
		mTicket.setId(R.id.iv_main_ticket);
		mTicket.setBackgroundResource(R.drawable.btn_main_ticket);
		addView(mTicket);

		//ArrowRight
		UIRelativeParam pArrowRight = m_Coordinator.getAdjustedPoint( MainUI.ARROW_RIGHT_WIDTH, MainUI.ARROW_RIGHT_HEIGHT, MainUI.ARROW_RIGHT_RIGHTMARGIN, MainUI.ARROW_RIGHT_TOPMARGIN );
		ImageView ivArrowRight= new ImageView(context);
		RelativeLayout.LayoutParams paramsArrowRight= new RelativeLayout.LayoutParams( pArrowRight.m_nWidth, pArrowRight.m_nHeight);
		paramsArrowRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsArrowRight.rightMargin = pArrowRight.m_nMarginWidth;
		paramsArrowRight.topMargin=pArrowRight.m_nMarginHeight;
		ivArrowRight.setLayoutParams(paramsArrowRight);
		ivArrowRight.setId(R.id.iv_main_arrow_right);
		ivArrowRight.setBackgroundResource(R.drawable.btn_main_right);
		addView(ivArrowRight);
		
		//ParentSetting
		UIRelativeParam pSettings = m_Coordinator.getAdjustedPoint( MainUI.SETTINGS_WIDTH, MainUI.SETTINGS_HEIGHT, MainUI.SETTINGS_RIGHTMARGIN, MainUI.SETTINGS_TOPMARGIN );
		ImageView ivSettings= new ImageView(context);
		RelativeLayout.LayoutParams paramsSettings= new RelativeLayout.LayoutParams( pSettings.m_nWidth, pSettings.m_nHeight);
		paramsSettings.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		paramsSettings.rightMargin = pSettings.m_nMarginWidth;
		paramsSettings.topMargin=pSettings.m_nMarginHeight;
		ivSettings.setLayoutParams(paramsSettings);
		ivSettings.setId(R.id.iv_main_settings);
		ivSettings.setBackgroundResource(R.drawable.btn_main_setting);
		addView(ivSettings);
		
		// ViewPager Indicator
		mIndicatorContainer = new RelativeLayout(context);
		UIRelativeParam pIndicatorContainer = m_Coordinator.getAdjustedPoint(MainUI.VIEWPAGER_INDICATOR_CONTAINER_WIDTH, MainUI.VIEWPAGER_INDICATOR_CONTAINER_HEIGHT, MainUI.VIEWPAGER_INDICATOR_CONTAINER_LEFTMARGIN, MainUI.VIEWPAGER_INDICATOR_CONTAINER_TOPMARGIN);
		RelativeLayout.LayoutParams paramIndicatorContainer = new RelativeLayout.LayoutParams(pIndicatorContainer.m_nWidth, pIndicatorContainer.m_nHeight);
		paramIndicatorContainer.leftMargin = pIndicatorContainer.m_nMarginWidth;
		paramIndicatorContainer.topMargin = pIndicatorContainer.m_nMarginHeight;
		paramIndicatorContainer.addRule(CENTER_HORIZONTAL);
		mIndicatorContainer.setLayoutParams(paramIndicatorContainer);
		addView(mIndicatorContainer);

	}
	
	/**
	 * Rebuilds the dot row for nCount pages, with every dot unselected. Dots go into an inner
	 * wrap-content layout centered inside mIndicatorContainer, so the row stays centered whatever
	 * its length. Example with nCount 3: dot 0 gets leftMargin 0, dot 1 sits RIGHT_OF dot 0 with
	 * the scaled gap, and dot 2 sits RIGHT_OF dot 1. When nCount is zero or negative, only the
	 * empty inner layout is added.
	 */
	public void setIndicator(int nCount) {
		// Clearing first keeps repeated calls from stacking old dots with duplicate ids beside the
		// new ones.
		mIndicatorContainer.removeAllViews();
		RelativeLayout rlContainer = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams paramContainer = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		paramContainer.addRule(CENTER_HORIZONTAL);
		rlContainer.setLayoutParams(paramContainer);
		mIndicatorContainer.addView(rlContainer);
		for (int i = 0; i < nCount && i < INDICATOR_IDS.length; i++) {
			ImageView ivIndicator = new ImageView(getContext());
			ivIndicator.setId(INDICATOR_IDS[i]);
			// The same design box is scaled on every pass, so every dot gets the same size and
			// spacing.
			UIRelativeParam pIndicator = m_Coordinator.getAdjustedPoint(MainUI.VIEWPAGER_INDICATOR_WIDTH, MainUI.VIEWPAGER_INDICATOR_HEIGHT, MainUI.VIEWPAGER_INDICATOR_LEFTMARGIN, MainUI.VIEWPAGER_INDICATOR_TOPMARGIN);
			RelativeLayout.LayoutParams paramsIndicator = new RelativeLayout.LayoutParams(pIndicator.m_nWidth, pIndicator.m_nHeight);
			// The first dot has nothing to anchor to, so it sits at the inner layout's left edge
			// with no margin.
			if ( i == 0 ) {
				paramsIndicator.leftMargin = 0;
			}
			else {
				paramsIndicator.leftMargin = pIndicator.m_nMarginWidth;
				paramsIndicator.addRule(RelativeLayout.RIGHT_OF, INDICATOR_IDS[i-1]);
			}
			paramsIndicator.topMargin = pIndicator.m_nMarginHeight;
			ivIndicator.setLayoutParams(paramsIndicator);
			ivIndicator.setBackgroundResource(R.drawable.main_number_n);
			rlContainer.addView(ivIndicator);
		}
	}

	/**
	 * GONE, unlike INVISIBLE, also frees the strip's layout space.
	 */
	public void setIndicatorVisible(boolean visible) {
		if (visible) {
			mIndicatorContainer.setVisibility(VISIBLE);
		} else {
			mIndicatorContainer.setVisibility(GONE);
		}
	}
	
	/**
	 * Marks dot nPosition as selected (main_number_s) and resets the others to main_number_n.
	 * Example: with nPosition 1 and nCount 3, dot 1 is selected and dots 0 and 2 are normal. If
	 * nPosition is outside 0..nCount-1, no dot is selected. nCount must not exceed the number of
	 * dots from the last setIndicator call, because findViewById would return null for a dot that
	 * was never built.
	 */
	public void setCurrentIndicator(int nPosition, int nCount) {
		for (int i = 0; i < nCount && i < INDICATOR_IDS.length; i++) {
			if (i == nPosition)
				findViewById(INDICATOR_IDS[i]).setBackgroundResource(R.drawable.main_number_s);
			else
				findViewById(INDICATOR_IDS[i]).setBackgroundResource(R.drawable.main_number_n);
		}
	}
	
	/**
	 * Exactly one tab gets its "_s" image and the rest get "_n". tabType must be non-null, since
	 * equals is called on it. In the global build a string other than "character" or "education"
	 * changes nothing. In the other build any string that is not "disneyzone", "character" or
	 * "ebs" selects the kids-movie tab.
	 */
	public void setTabIcon(String tabType){
		if(AppAgent.isGlobalVersion()){
			if(tabType.equals("character")){
				ivTabCharater.setBackgroundResource(R.drawable.main_ani_bt_s);
				ivTabAppBook.setBackgroundResource(R.drawable.main_book_bt_n);
			}else if(tabType.equals("education")){
				ivTabCharater.setBackgroundResource(R.drawable.main_ani_bt_n);
				ivTabAppBook.setBackgroundResource(R.drawable.main_book_bt_s);
			}
		}else{
			if(tabType.equals("disneyzone")){
				ivTabDisney.setBackgroundResource(R.drawable.main_disney_bt_s);
				ivTabCharater.setBackgroundResource(R.drawable.main_tv_bt_n);
				ivTabEbs.setBackgroundResource(R.drawable.main_ebsstudy_bt_n);
				ivTabKidsMovie.setBackgroundResource(R.drawable.main_kids_bt_n);
			}else if(tabType.equals("character")){
				ivTabDisney.setBackgroundResource(R.drawable.main_disney_bt_n);
				ivTabCharater.setBackgroundResource(R.drawable.main_tv_bt_s);
				ivTabEbs.setBackgroundResource(R.drawable.main_ebsstudy_bt_n);
				ivTabKidsMovie.setBackgroundResource(R.drawable.main_kids_bt_n);
			}else if(tabType.equals("ebs")){
				ivTabDisney.setBackgroundResource(R.drawable.main_disney_bt_n);
				ivTabCharater.setBackgroundResource(R.drawable.main_tv_bt_n);
				ivTabEbs.setBackgroundResource(R.drawable.main_ebsstudy_bt_s);
				ivTabKidsMovie.setBackgroundResource(R.drawable.main_kids_bt_n);
				}else{ //Nickelodean
				ivTabDisney.setBackgroundResource(R.drawable.main_disney_bt_n);
				ivTabCharater.setBackgroundResource(R.drawable.main_tv_bt_n);
				ivTabEbs.setBackgroundResource(R.drawable.main_ebsstudy_bt_n);
				ivTabKidsMovie.setBackgroundResource(R.drawable.main_kids_bt_s);
			} 
		}
	}
	
	/**
	 * Creates a new pager that fills the frame found by id and returns it to the caller. Each call
	 * adds another pager, so removeViewPager should run before a second call, or two views will
	 * share vp_main_viewpager.
	 */
	public ViewPagerCustomDuration addViewPager(){
		FrameLayout flContainer = (FrameLayout)findViewById(R.id.fl_main_viewpager_container);
		ViewPagerCustomDuration vpFragment = new ViewPagerCustomDuration(this.getContext());
		FrameLayout.LayoutParams paramViewPager = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		vpFragment.setLayoutParams(paramViewPager);
		vpFragment.setId(R.id.vp_main_viewpager);
		flContainer.addView(vpFragment);
		
		return vpFragment;
		
	}
	
	public void removeViewPager(){
		// the pager lives inside the frame container, not directly in this layout
		View vpFragment = findViewById(R.id.vp_main_viewpager);
		// If no pager is present, the method does nothing. Otherwise only the first match for the
		// id is removed, and a later addViewPager call can add a fresh one.
		if (vpFragment != null && vpFragment.getParent() instanceof ViewGroup)
			((ViewGroup) vpFragment.getParent()).removeView(vpFragment);
	}
	
	public void startSosAnim(){
		// The cast holds because init set mSOS's background from the sos_animation resource.
		// Replacing that background with a non-animation drawable would make this cast throw.
		AnimationDrawable drawableAni = (AnimationDrawable) mSOS.getBackground();
		drawableAni.start();
	}
	
	public void stopSosAnim(){
		AnimationDrawable drawableAni = (AnimationDrawable) mSOS.getBackground();
		drawableAni.stop();
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden ticket takes no space; the settings button is placed
	 * from the parent's right edge, not relative to the ticket, so it keeps its spot either way.
	 */
	public void setTicketUi(boolean bVisible){
		if ( bVisible )
			mTicket.setVisibility(View.VISIBLE);
		else
			mTicket.setVisibility(View.GONE);
	}
	
}
