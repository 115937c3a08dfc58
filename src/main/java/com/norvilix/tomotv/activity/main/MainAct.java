/*
 * Hosts the landscape main screen: a pager of category pages for the selected tab, tab and arrow
 * buttons, settings and help overlays, ads, background music, push-notification deep links, and
 * push-token registration. onCreate reads the launch intent, loads every tab's category lists from
 * the database, then builds the pager. The pager holds three copies of the real pages so swipes
 * appear endless. Background music, popups and the tutorial share the static flag
 * App.m_bIsBgmContinueMain, which onPause, onResume and onDestroy read. Purchase results and
 * broadcasts only set bUpdateUi, and onResumeFragments applies the refresh through updateMainUi.
 */
package com.norvilix.tomotv.activity.main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.categoryfrag.MainCategoryFlag;
import com.norvilix.tomotv.activity.main.indepth.IndepthRootView;
import com.norvilix.tomotv.activity.main.popup.MainPopupAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseHelper;
import com.norvilix.tomotv.activity.purchase.SubscriptionHelper;
import com.norvilix.tomotv.bgmservice.BgmManager;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.network.WebAPI;
import com.norvilix.tomotv.network.WebListener;
import com.norvilix.tomotv.network.request.PushRegisterReq;
import com.norvilix.tomotv.network.request.PushUnregisterReq;
import com.norvilix.tomotv.network.response.PushRegisterRes;
import com.norvilix.tomotv.popup.AdmobClosePopup;
import com.norvilix.tomotv.popup.FlatrateInfoPopup;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.EventAction;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.viewpager.transformer.CubeTransformer;
import com.norvilix.tomotv.vo.MyCategory;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.EventData;
import com.norvilix.tomotv.vofordisplay.QuickData;
import com.norvilix.tomotv.vofordisplay.TopLinkData;
import com.norvilix.tomotv.wearable.ResponderService;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Random;

/**
 * Load MainRootView and TutorialPager Icon Change by TabIndicator
 */
public class MainAct extends FragmentActivity implements View.OnClickListener {
	/**
	 * Local-broadcast action the wearable receiver listens for; the matching intent carries a
	 * CategoryData under EXTRA_CATEGORY.
	 */
	public static final String ACTION_GET_CHANNEL = "com.norvilix.tomotv.mainact.ACTION_GET_CHANNEL";
	public static final String EXTRA_CATEGORY = "com.norvilix.tomotv.mainact.EXTRA_CATEGORY";
	
	/**
	 * Global broadcast action handled by UpdateUIBroadcastReceiver; an optional int extra under
	 * UPDATE_UI_PURCHASED_CATEGORY_ID triggers a reload of the owned-category list.
	 */
	public static final String UPDATE_UI_BROADCASTACTION = "com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION";
	public static final String UPDATE_UI_PURCHASED_CATEGORY_ID = "com.norvilix.tomotv.key.UPDATE_UI_PURCHASED_CATEGORY_ID";

	private final String BUNDLE_KEY_CURRENTITEM = "com.norvilix.tomotv.mainact.BUNDLE_KEY_CURRENTITEM";
	private final String BUNDLE_KEY_UPDATE = "com.norvilix.tomotv.mainact.BUNDLE_KEY_UPDATE";
	private final String BUNDLE_KEY_EVENTDATA = "com.norvilix.tomotv.mainact.BUNDLE_KEY_EVENTDATA";

	/**
	 * Assigned only in initUi, which runs only in landscape, so methods that touch it assume the
	 * landscape path has run.
	 */
	MainRootView mRootView;

	private IndepthRootView mIndepthRootView;
	private ViewPagerCustomDuration m_ViewPager;
	public MainPagerAdapter m_PagerAdater;
	private ArrayList<CategoryData> mArrCharacterList;
	private ArrayList<CategoryData> mArrDisneyCategoryList;
	private ArrayList<CategoryData> mArrEbsCategoryList;
	private ArrayList<CategoryData> mArrEducation;
	private ArrayList<CategoryData> mArrKidsMovie;
	
	/**
	 * Absolute adapter position of the shown page, counting across all three copies; the indicator
	 * shows it modulo the real page count.
	 */
	private int m_nCurrentItem = 0;
	UICoordinator m_Coordinator;
	/**
	 * Tab key whose category list feeds the pages; updateFragmentCount replaces it, and
	 * getCategoryForFragment reads it when each page is built.
	 */
	private String mCurrentTab = "disneyzone";
	public SparseArray<MyCategory> mMyCategoryList;

	private ListView lvNavList;
	public ArrayList<QuickData> m_arrQuick;
	private SharedPref m_Pref;

	/**
	 * Deferred refresh request set by purchase results and the update broadcast, then consumed
	 * once by updateMainUi when fragments resume.
	 */
	private boolean bUpdateUi = false;

	/**
	 * Click lock set by the arrow buttons; onClick ignores every click until it is cleared, either
	 * 300 ms after a page is selected or at once when no move is possible.
	 */
	private boolean bIsBeingAnimated = false;
	
	private AdView adView;
	private AdRequest adRequest;
	public FlatrateInfoPopup m_FlatrateInfoPopup;

	/**
	 * Adapter item count, always three times the real page count (minimum 3); getRealFragmentCount
	 * divides it back.
	 */
	public int FRAGMENT_COUNT = 1;

	/**
	 * Delay in ms before the tutorial message fires after onCreate.
	 */
	private final int HANDLER_TUTORIAL_DELAY = 1000;
	private final int MSG_BACK_KEY = 0;
	private final int MSG_TUTORIAL_START = 1;
	private final int MSG_ANIMATION_FLAG_RELEASE = 2;

	private ProgressPopup m_ProgressPopup;

	private TextView m_tvPoint;

	private EventData eventDataForTutorial;
	private ImageView m_ivSettingClose;
	private TextView mVersionText;
	private TextView mUserIdText;
	private static final int RECOMMEND_APPLIST_COUNT = 3;
	
	private UpdateUIBroadcastReceiver m_receiverUpdateUi;
	private WearableBroadcastReceiver m_receiverWearable;
	
	/**
	 * Runs the delayed tutorial start; only MSG_TUTORIAL_START does work, and onDestroy removes a
	 * pending one so the tutorial cannot open after the screen is gone.
	 */
	Handler m_DelayHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == MSG_TUTORIAL_START) {// MSG_TUTORIAL_START == 1
				mRootView.postDelayed(new Runnable() {
					public void run() {

						if (!isFinishing()) {
							// The isFinishing check keeps the indicator from being hidden on a
							// screen that is closing.
							mRootView.setIndicatorVisible(false);
						}
						
					}
				}, 1000);

				Intent tutoIntent = new Intent(MainAct.this, TutorialAct.class);
				tutoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				tutoIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				// The result comes back to onActivityResult under TUTORIAL_ACTIVITY, which shows
				// the saved event popup and shows the indicator again.
				startActivityForResult(tutoIntent, RequestCode.TUTORIAL_ACTIVITY);

				// Tells the next onPause not to pause the music while the tutorial covers this
				// screen.
				App.m_bIsBgmContinueMain = true;

			} else if (msg.what == MSG_ANIMATION_FLAG_RELEASE) {
			}

		}

	};

	private final int HANDLER_BACKPRESS_TOASTEND = 0;
	private final int FINISH_TIMER = 2000;
	boolean showFinishBanner = false;
	/**
	 * Used only as a timer: onBackPressed checks whether a message it posted is still pending to
	 * detect a second back press within FINISH_TIMER ms.
	 */
	Handler handlerExitToast = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

		};
	};
	InterstitialAd interstitialAd;

	/**
	 * Handles a notification deep link, then builds the UI only in landscape, opens the notified
	 * or a random tab, loads the ads, and shows the tutorial or the event popup. Broadcast
	 * receivers and the responder service are started in every orientation, and onDestroy releases
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		MyLog.e(this, "onCreate");
		super.onCreate(savedInstanceState);
		m_Pref = new SharedPref(this);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		String strGCM_Type = getIntent().getStringExtra("com.norvilix.tomotv.GCM_TYPE");
		String strGcmTarget = getIntent().getStringExtra(
				"com.norvilix.tomotv.GCM_TARGET");

		// A package-type notification opens the detail screen at once, forwarding the ids with -1
		// defaults; this screen is still created behind it.
		if (strGCM_Type != null && !strGCM_Type.equals("")) {
			if (strGCM_Type.equals(getString(R.string.GCM_TYPE_PKG))) {
				Intent intent = new Intent(this, DetailCategoryAct.class);
				int m_categoryId = getIntent().getIntExtra(
						"com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1);
				int m_packageId = getIntent().getIntExtra(
						"com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1);
				intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", m_categoryId);
				intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", m_packageId);

				intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_FROM_NOTI", true);
				
				if (getIntent().hasExtra("com.norvilix.tomotv.DETAILS_TOAST")) {
					intent.putExtra("com.norvilix.tomotv.DETAILS_TOAST", getIntent().getStringExtra("com.norvilix.tomotv.DETAILS_TOAST"));
				}
				
				// Removing the type keeps later reads of this intent from reopening the detail
				// screen, while the local strGCM_Type still drives the tab choice below.
				getIntent().removeExtra("com.norvilix.tomotv.GCM_TYPE");
				startActivity(intent);
			}
		}

		// The layout, pager, music and tutorial exist only in landscape; in portrait only the ad,
		// receiver and service setup below runs.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			App.initCoodinator(this);
			setContentView(R.layout.activity_main);

			initUi(); // Main initUi
	
			// A tab notification opens the named tab if it is valid. Any other launch picks a random tab.
			if (!TextUtils.isEmpty(strGCM_Type) && strGCM_Type.equals(getString(R.string.GCM_TYPE_TAB))
					&& !TextUtils.isEmpty(strGcmTarget) && isScreenNameValid(strGcmTarget)) {
				setTabPosition(strGcmTarget);
			} else {
				setTabPosition(getRandomPosition());
			}

			// addAdMobView stores a child-directed AdRequest, and the interstitial block below
			// reuses it because it builds a request only when adRequest is still null.
			if (AppAgent.isSupportAdmob()) {
				String strAdmob = m_Pref.getStringPref("admob_visible");
				if (!TextUtils.isEmpty(strAdmob)) {
					if (strAdmob.equalsIgnoreCase("Y")) {
						addAdMobView();
					}
				}

			}

			// setTabPosition must run first, since the adapter and the starting page both read
			// FRAGMENT_COUNT and mCurrentTab.
			setViewPager();
			updateViewPagerScrollable();

			Intent intent = getIntent();

			// The offline-mode extra is removed after being read, so the toast appears once per
			// launch intent.
			if (intent.hasExtra("com.norvilix.tomotv.START_OFFLINEMODE")) {
				boolean bStartOfflineMode = intent.getBooleanExtra(
						"com.norvilix.tomotv.START_OFFLINEMODE", false);
				intent.removeExtra("com.norvilix.tomotv.START_OFFLINEMODE");
				
				if (bStartOfflineMode) {
					Toast.makeText(this, R.string.main_start_offlinemode, Toast.LENGTH_LONG)
							 .show();
				}
			}


			// Until the tutorial-finished preference is set, and outside the global version, the
			// event data is stored for after the tutorial and the tutorial is queued once;
			// otherwise showEvent may show the event now.
			if (!m_Pref.getBooleanPref("pref_tutorial_finish",
					false) && !AppAgent.isGlobalVersion())
			{
				if (intent.hasExtra("com.norvilix.tomotv.EVENTDATA")) {

					eventDataForTutorial = (EventData) intent
							.getParcelableExtra("com.norvilix.tomotv.EVENTDATA");

					intent.removeExtra("com.norvilix.tomotv.EVENTDATA");
				}
				// The hasMessages check stops a second tutorial message from being queued.
				if (!m_DelayHandler.hasMessages(MSG_TUTORIAL_START)) {
					m_DelayHandler.sendEmptyMessageDelayed(MSG_TUTORIAL_START,
							HANDLER_TUTORIAL_DELAY);

				}
			} else {
				showEvent(intent);
			}

			// The extra chooses changeSound instead of startSound for the default track, and it is
			// removed so the choice is made only once.
			boolean bChangeBgm = intent.getBooleanExtra(
					"com.norvilix.tomotv.MAIN_CHANGE_BGM", false);
			if (bChangeBgm) {
				intent.removeExtra("com.norvilix.tomotv.MAIN_CHANGE_BGM");
				App.m_BgmManager.changeSound(getApplicationContext(),
						BgmManager.getDefaultBgmForTomokids());
			} else {
				App.m_BgmManager.startSound(getApplicationContext(),
						BgmManager.getDefaultBgmForTomokids());
			}

			App.setAnalyticsView("메인화면");

		}

		
		
		if(AppAgent.isSupportAdmob()){

			MyLog.e("AppAgent.isGlobalVersion", "interstitialAd init");
			interstitialAd = new InterstitialAd(this); 
			interstitialAd.setAdUnitId(AppAgent.ADMOB_INTERSTITIAL_GLOBAL_ID); 

			// In portrait, or when ads are not visible, adRequest is still null here, so a plain
			// request is built.
			if (adRequest == null) {
				adRequest = new AdRequest.Builder().build();
			}
			interstitialAd.loadAd(adRequest);

			interstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {			
				}


				@Override

				public void onAdFailedToLoad(int errorCode) {

				}

				@Override

				public void onAdClosed() {

				}

			});
			
		}
		
		// The update receiver is registered with the system, while the wearable receiver uses
		// LocalBroadcastManager; onDestroy unregisters each through the same mechanism.
		if(m_receiverUpdateUi == null) {
			m_receiverUpdateUi = new UpdateUIBroadcastReceiver();
		}
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(UPDATE_UI_BROADCASTACTION);
		registerReceiver(m_receiverUpdateUi, intentFilter);
		
		if(m_receiverWearable == null) {
			m_receiverWearable = new WearableBroadcastReceiver();
		}
		LocalBroadcastManager.getInstance(this).registerReceiver(
				m_receiverWearable, new IntentFilter(ACTION_GET_CHANNEL)); 
		
		startResponderService();
	}

	/**
	 * Started on every onCreate and stopped in onDestroy, so the service runs while this activity
	 * exists.
	 */
	private void startResponderService() {
		Intent serviceIntent = new Intent(MainAct.this, ResponderService.class);
		startService(serviceIntent);
	}

	/**
	 * Stops the ResponderService.
	 */
	private void stopResponderService() {
		Intent serviceIntent = new Intent(MainAct.this, ResponderService.class);
		stopService(serviceIntent);
	}


	/**
	 * Shows the event popup at most once: only if no event was marked shown, the LastEventShow
	 * preference is true (the default), and the stored date differs from today's month-and-day
	 * string. Calendar.MONTH is zero-based, so March 5 gives "25".
	 */
	private void showEvent(Intent intent) {
		if (intent.hasExtra("com.norvilix.tomotv.EVENTDATA")) {

			Calendar c = Calendar.getInstance();

			int Month = c.get(Calendar.MONTH);
			int Day = c.get(Calendar.DATE);

			String strLastEventShowDate = m_Pref.getStringPref(
					"LastEventShowDate", "0000");
			MyLog.e(this, ">>" + strLastEventShowDate);

			if (!m_Pref.getBooleanPref(
					"eventshowed", false)
					&& m_Pref.getBooleanPref(
							"LastEventShow", true)) {
			
				// The extra is removed and eventshowed is saved before returning, so a recreated
				// activity or a later call will not show the event again.
				if(!m_Pref.getStringPref("LastEventShowDate","0000").equals("" + Month + Day)){
				EventData eventData = (EventData) intent
						.getParcelableExtra("com.norvilix.tomotv.EVENTDATA");

				intent.removeExtra("com.norvilix.tomotv.EVENTDATA");
				showEventPopup(eventData);

				m_Pref.SetUpdateMode();
				m_Pref.setBooleanPref("eventshowed", true);
				m_Pref.UpdateFinish();
				}
			}
		}
	}

	// Xml inflate
	private void initUi() {
		// Root로드 및 Ui할당
		mRootView = (MainRootView) findViewById(R.id.rl_main_root);
		// Loads every tab's list at once, so switching tabs never touches the database; only the
		// update broadcast reloads the owned-category list later.
		mIndepthRootView = (IndepthRootView) findViewById(R.id.rl_main_indepth_root);
		mVersionText  = (TextView) findViewById(R.id.tv_main_appver);
		// The version and user-id texts start hidden by default; the settings button shows them
		// and closeIndepView hides them again.
		mVersionText.setText(getVersionAndCheckAppAgentFlag());
		mUserIdText = (TextView) findViewById(R.id.tv_main_userid);
		mUserIdText.setText(getUserString());

		findViewById(R.id.v_main_applink).setOnClickListener(this);
		findViewById(R.id.iv_main_arrow_left).setOnClickListener(this);
		findViewById(R.id.iv_main_arrow_right).setOnClickListener(this);
		findViewById(R.id.iv_main_settings).setOnClickListener(this);
		findViewById(R.id.iv_main_sos).setOnClickListener(this);
		findViewById(R.id.iv_main_ticket).setOnClickListener(this);
		
		// The global layout wires only the character and education tabs; the iv_main_tab_appbook
		// button maps to the "education" key in onClick.
		if(AppAgent.isGlobalVersion()){
			findViewById(R.id.iv_main_tab_character).setOnClickListener(this);
			findViewById(R.id.iv_main_tab_appbook).setOnClickListener(this);
		} else {
			findViewById(R.id.iv_main_tab_disney).setOnClickListener(this);
			findViewById(R.id.iv_main_tab_character).setOnClickListener(this);
			findViewById(R.id.iv_main_tab_ebs).setOnClickListener(this);
			findViewById(R.id.iv_main_tab_kidsmovies).setOnClickListener(this);
		}
		
		findViewById(R.id.iv_main_indepth_close).setOnClickListener(this);
		
		// Opened read-only and closed at once; the lists stay in fields for the life of the
		// activity.
		DBManager db = new DBManager(this);
		db.openReadOnly();
		mArrCharacterList = db.getCategoryList("character");	
		mArrEbsCategoryList = db.getCategoryList("ebs");
		mArrDisneyCategoryList = db.getCategoryList("disneyzone");
		mArrEducation = db.getCategoryList("education");
		mArrKidsMovie = db.getCategoryList("kidsmovie");
		mMyCategoryList = db.getMyCategory();
		db.close();

		setTicketUi();
	}

	/**
	 * Draws 0–99 and maps it to a tab key. In the global version, even numbers choose "character"
	 * and odd numbers "education". Otherwise n % 4 selects character, ebs, disneyzone or kidsmovie
	 * in that order; for example, 42 % 4 = 2 gives "disneyzone". Every result passes
	 * isScreenNameValid.
	 */
	public String  getRandomPosition(){
		Random rand = new Random();
		int n = rand.nextInt(100);
		if(AppAgent.isGlobalVersion()){
			return n%2 == 0?"character":"education";
		}
		return n%4 == 0?"character":n%4 == 1?"ebs":n%4 == 2?"disneyzone":"kidsmovie";
	}
	
	/**
	 * Only builds and stores a child-directed request; the interstitial and AdmobClosePopup later
	 * reuse the stored request.
	 */
	private void addAdMobView() {

		// 광고 받기위해 AdRequest 설정
		adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true)
				.build();

		MyLog.e("AdMob", "addAdMobView");
	}

	/**
	 * if User is in Subscription OR Paid show Ticket 'OFF' and vice versa
	 */
	private void setTicketUi() {
		// The preference key is spelled "PeoriodType" and must match the writer; a missing value
		// shows the ticket.
		String mPeriodType = new SharedPref(this)
				.getStringPref("PeoriodType");
		if (mPeriodType != null
				&& (mPeriodType.equals("SUBS") || mPeriodType
						.equals("PAID"))) {
			mRootView.setTicketUi(false);
		} else {
			mRootView.setTicketUi(true);
		}
	}

	/**
	 * Handles a notification delivered while this activity already exists: the package type opens
	 * details only when both ids are present, and the tab type switches tabs only for a valid tab
	 * key.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		MyLog.e(this, "onNewIntent");
		String strGCM_Type = intent.getStringExtra("com.norvilix.tomotv.GCM_TYPE");

		String strGcmTarget = intent.getStringExtra(
				"com.norvilix.tomotv.GCM_TARGET");

		// Removed before dispatch, so the same intent cannot trigger the action twice.
		intent.removeExtra("com.norvilix.tomotv.GCM_TYPE");

		if (!TextUtils.isEmpty(strGCM_Type)) {
			if (strGCM_Type.equals(getString(R.string.GCM_TYPE_PKG))) {
				Intent newIntent = new Intent(this, DetailCategoryAct.class);
				if (intent.hasExtra("com.norvilix.tomotv.DETAILS_TOAST")) {
					newIntent.putExtra("com.norvilix.tomotv.DETAILS_TOAST",
							intent.getStringExtra("com.norvilix.tomotv.DETAILS_TOAST"));
				}

				int m_categoryId = intent.getIntExtra(
						"com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1);
				int m_packageId = intent.getIntExtra(
						"com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1);
				MyLog.e(this, "------------------------------------------>"
						+ m_categoryId + ":" + m_packageId);
				newIntent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID",
						m_categoryId);
				newIntent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID",
						m_packageId);
				// Unlike onCreate, a missing category or package id skips the detail screen
				// entirely.
				if (m_categoryId != -1 && m_packageId != -1) {
					startActivity(newIntent);
				}
			} else if (strGCM_Type.equals(getString(R.string.GCM_TYPE_TAB))) {
				
				if (!TextUtils.isEmpty(strGcmTarget) && isScreenNameValid(strGcmTarget)) {
					changeTab(strGcmTarget);
				}
			}
		}

		super.onNewIntent(intent);
	}

	/**
	 * Clears keep-screen-on while hidden, and onResume sets it again.
	 */
	@Override
	protected void onPause() {
		MyLog.e(this, "wl.release()");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		MyLog.e(this, "onPause()");
		// The flag is one-shot: a screen opened with it set keeps the music playing across this
		// pause, and the flag is cleared so the next pause stops it.
		if (!App.m_bIsBgmContinueMain) {
			App.m_BgmManager.pauseSound();
		} else {
			App.m_bIsBgmContinueMain = false;
		}
		super.onPause();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
		MyLog.e(this, "wl.acquire()");
		MyLog.e(this, "onResume()");

		App.m_bIsBgmContinueMain = false;

		// resumeSound returns false when there is nothing to resume, for example after onDestroy
		// of an earlier instance called finish, so the default track is started fresh.
		boolean bResumeSound = App.m_BgmManager.resumeSound();
		if (!bResumeSound) {
			App.m_BgmManager.startSound(getApplicationContext(),
					BgmManager.getDefaultBgmForTomokids());
		}

	}

	/**
	 * Fragment-based refreshes wait until here, when the fragments are resumed and the adapter can
	 * rebuild them.
	 */
	@Override
	protected void onResumeFragments() {
		super.onResumeFragments();

		if (bUpdateUi) {
			updateMainUi();
		}

	}

	/**
	 * Update PurchasedUI and Category List
	 */
	public void updateMainUi() {

		// Cleared first so a refresh is not repeated; when the pager was never built (portrait),
		// the request is simply dropped.
		bUpdateUi = false;
		if (m_PagerAdater != null) {
			setTicketUi();
			m_PagerAdater.notifyDataSetChanged();			
		}

	}

	/**
	 * Tears down in reverse of onCreate; music and the sound pool are released only if no screen
	 * asked the music to continue.
	 */
	@Override
	protected void onDestroy() {
		MyLog.e(this, "onDestroy");
		
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		App.purchaseCount = 0;

		if (m_DelayHandler.hasMessages(MSG_TUTORIAL_START)) {
			m_DelayHandler.removeMessages(MSG_TUTORIAL_START);
		}
		if (!App.m_bIsBgmContinueMain) {
			App.m_BgmManager.finish();
			App.releaseSoundPool();
		} else {
			App.m_bIsBgmContinueMain = false;
		}

		if (m_FlatrateInfoPopup != null) {
			if (m_FlatrateInfoPopup.isShowing()) {
				m_FlatrateInfoPopup.dismiss();
			}
		}
		stopResponderService();
		
		// Paired with registerReceiver in onCreate, which runs in every orientation, so the
		// receiver is always registered here.
		unregisterReceiver(m_receiverUpdateUi);
		
		if(m_receiverWearable != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiverWearable);
		}
		
		System.gc();

		AppEventsLogger.deactivateApp(this);

		super.onDestroy();
	}

	/**
	 * An open overlay closes first. Otherwise a non-flat-rate user on an ad build gets the ad
	 * close popup instead of leaving. Everyone else must press back twice within FINISH_TIMER ms:
	 * the first press shows a toast and posts a delayed marker, and a press while it is pending
	 * finishes with RESULT_OK.
	 */
	@SuppressLint("NewApi")
	@Override
	public void onBackPressed() {

		if (mIndepthRootView != null && mIndepthRootView.isIndepthViewOpen()) {

			closeIndepView();

		} else {
			
			// strAdmob is fixed to "Y" here, so the only runtime checks are ad support and the
			// flat-rate status.
			if (AppAgent.isSupportAdmob()) {
				String strAdmob = "Y";
				if (!TextUtils.isEmpty(strAdmob)) {
				
					if (!SubscriptionHelper.isFlatrateUser(this)) {
						
						if (strAdmob.equalsIgnoreCase("Y")) {

							new AdmobClosePopup(this, adRequest).show();

							return;
						}	
					}
				}
				
			}
			
			MyLog.e(this, "Main onBackPressed");

			// The message carries no work; its presence marks the two-second window after the
			// first press.
			if (handlerExitToast.hasMessages(HANDLER_BACKPRESS_TOASTEND)) {

				setResult(RESULT_OK);
				super.onBackPressed();

			} else {

				Toast.makeText(this, R.string.backkey_exit, Toast.LENGTH_SHORT)
						.show();

				handlerExitToast.sendEmptyMessageDelayed(
						HANDLER_BACKPRESS_TOASTEND, FINISH_TIMER);

			}
			
		}
	}

	/**
	 * Null data, for example when no event came with the launch, shows nothing; the popup's result
	 * comes back under MAIN_POPUP_ACTIVITY and may name a tab to open.
	 */
	private void showEventPopup(EventData data) {
		if (data != null) {
			Intent intent = new Intent(this, MainPopupAct.class);
			intent.putExtra("com.norvilix.tomotv.POPUP_TYPE", MainPopupAct.POPUP_TYPE_EVENT);
			intent.putExtra("com.norvilix.tomotv.EVENTDATA", data);
			startActivityForResult(intent, RequestCode.MAIN_POPUP_ACTIVITY);

			App.m_bIsBgmContinueMain = true;

		}
	}

	/**
	 * Global builds accept only "character" and "education"; others accept character, ebs,
	 * disneyzone and kidsmovie. Callers check for empty first because the argument is
	 * dereferenced.
	 */
	private boolean isScreenNameValid(String main) {
		boolean isScreenNameValid = false;
		
		if(AppAgent.isGlobalVersion()){
			isScreenNameValid = main.equals("character") || main.equals("education");
		} else {
			isScreenNameValid = main.equals("character") || main.equals("ebs") || main.equals("disneyzone") || main.equals("kidsmovie");
		}
		
		return isScreenNameValid;
	}

	/**
	 * RESULT_SHOW_SUBSPOPUP is tested before the request code, so any child returning it opens the
	 * direct purchase popup.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.e(this, "onActivityResult");

		if (resultCode == MainPopupAct.RESULT_SHOW_SUBSPOPUP) {
			EventAction.BuyPopupType(this, RequestCode.PURCHASE_DIRECT_POPUP);
		} else if (((requestCode == RequestCode.PURCHASE_POPUP || requestCode == RequestCode.PERIOD_FREE
				|| requestCode == RequestCode.PURCHASE_DIRECT_POPUP || requestCode == RequestCode.RESTORE_ACTIVITY) && resultCode == RESULT_OK)) {
			// Successful purchase, free-period, direct-purchase or restore results only mark the
			// UI stale; onResumeFragments refreshes it.
			bUpdateUi = true;
		} else if (requestCode == RequestCode.MAIN_POPUP_ACTIVITY) {
			if (resultCode == RESULT_OK && data != null) {
				String screenName = data.getStringExtra("com.norvilix.tomotv.EVENTPOPUP_SCREEN_NAME");
				if (!TextUtils.isEmpty(screenName) && isScreenNameValid(screenName)) {
					changeTab(screenName);
				}
			}
		} else if (requestCode == RequestCode.TUTORIAL_ACTIVITY) {
			// Shows the event saved in onCreate (possibly null) once the tutorial returns, and
			// shows the indicator hidden when the tutorial started.
			showEventPopup(eventDataForTutorial);

			mRootView.setIndicatorVisible(true);

		} else if(requestCode == RequestCode.COUPON_INPUT_RESPONSE) {
			if (resultCode == RESULT_OK && data != null) {// 쿠폰 입력성 성공한 경우 콘텐츠 보기 팝업 추가 
				boolean bType = data.getBooleanExtra("com.norvilix.tomotv.COUPON_TYPE", false);
				
				// A package coupon offers to open that package's detail screen with the returned
				// ids; a period coupon refreshes the ticket and pages at once when it succeeded.
				if (bType) {
					final int packageId = data.getIntExtra("com.norvilix.tomotv.COUPON_PACKAGE_ID", -1);
					final int categoryId = data.getIntExtra("com.norvilix.tomotv.COUPON_CATEGORY_ID", -1);
					String name = data.getStringExtra("com.norvilix.tomotv.COUPON_PACKAGE_NAME");
					
					//	{collection name}\n콘텐츠를 지금부터\n사용하실 수 있습니다
					new AlertDialog.Builder(this)
				    .setTitle(R.string.popup_alarm)
				    .setMessage("<" + name + ">\n" +
				    		"콘텐츠를 지금부터\n사용하실 수 있습니다.")
				    		.setCancelable(false)
					    	.setPositiveButton("바로 보기", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									Intent intent = new Intent(MainAct.this, DetailCategoryAct.class);
									intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", categoryId);
									intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", packageId);
									MainAct.this.startActivity(intent);
								}
							})
					    	.setNegativeButton("나중에 보기", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									
								}
							})
				    	.show();
				} else {
					boolean bSuccess = data.getBooleanExtra("com.norvilix.tomotv.COUPON_PERIOD_FREE_SUCCES", false);
					if (bSuccess) {
						updateMainUi();
					}
				}
			}
		}

		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Like showEvent but without the eventshowed check, so it can show an event even after one was
	 * marked shown; it saves eventshowed before opening the popup.
	 */
	public void showEvnetPopupAfterTutorial() {

		Intent intent = getIntent();
		if (intent.hasExtra("com.norvilix.tomotv.EVENTDATA")) {

			Calendar c = Calendar.getInstance();

			int Month = c.get(Calendar.MONTH);
			int Day = c.get(Calendar.DATE);

			String strLastEventShowDate = m_Pref.getStringPref(
					"LastEventShowDate", "0000");
			MyLog.e(this, ">>" + strLastEventShowDate);

			if (m_Pref.getBooleanPref(
					"LastEventShow", true)) {
			
				if(!m_Pref.getStringPref("LastEventShowDate","0000").equals("" + Month + Day)){
				EventData eventData = (EventData) intent
						.getParcelableExtra("com.norvilix.tomotv.EVENTDATA");

				intent.removeExtra("com.norvilix.tomotv.EVENTDATA");
				
				m_Pref.SetUpdateMode();
				m_Pref.setBooleanPref("eventshowed", true);
				m_Pref.UpdateFinish();
				showEventPopup(eventData);

			
				}
			}
		}

	}

	/**
	 * Label text followed by the device id.
	 */
	private String getUserString() {
		 return getString(R.string.app_user_id)
				 	+ " " + DeviceUtil.getDeviceId(this);
	}
	/**
	 * Builds the version label from the version name and store id. It then hashes each signature
	 * of the package chosen for the store with SHA, Base64-encodes the digest and takes characters
	 * 1 to 19. That slice is tested as a regex against a fixed string: a match leaves no suffix
	 * and a mismatch appends " Dev". The last signature decides, and a lookup or digest exception
	 * leaves the suffix empty.
	 */
	private String getVersionAndCheckAppAgentFlag() {

		 String checkString = "";
		 String version = getString(R.string.app_version_info)
							+ " " + DeviceUtil.getAppVersionName(this)
							+ Constants.getStoreId();

		 try {

			 PackageInfo pi = getPackageManager().getPackageInfo(AppAgent.getPackageNameByStore(), PackageManager.GET_SIGNATURES);

			 for (Signature signature : pi.signatures) {

				 MessageDigest md;
				 md = MessageDigest.getInstance("SHA");

				 md.update(signature.toByteArray());

				 String PackageHashValue = Base64.encodeToString(md.digest(), Base64.DEFAULT).substring(1, 20);
				 if ("Uw5DAooJujhRenGaBWiIHSG+YWE=".matches("(.*)" + PackageHashValue + "(.*)")) {
					 MyLog.e("KeyCheck", ">> equal Key Hash");
					 MyLog.e("KeyCheck", ">>  " + PackageHashValue);
					 checkString = " Ops";

				 } else {
					 MyLog.e("KeyCheck", ">> NOT equal Key Hash");
					 MyLog.e("KeyCheck", ">>   " + PackageHashValue);
					 checkString = " Dev";

				 }
				 checkString = "" + checkString;

				 if (checkString.equals(" Ops")) {
					 checkString = "";
				 }
			 }

		 } catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		 } catch (NoSuchAlgorithmException e) {
			 e.printStackTrace();
		 }

		 return version + checkString;

	 }

	/**
	 * Restores the page, the pending refresh and the tutorial event; the pager is moved only if it
	 * already exists.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		m_nCurrentItem = savedInstanceState.getInt(BUNDLE_KEY_CURRENTITEM);
		bUpdateUi = savedInstanceState.getBoolean(BUNDLE_KEY_UPDATE);
		eventDataForTutorial = (EventData) savedInstanceState
				.getParcelable(BUNDLE_KEY_EVENTDATA);

		if (m_ViewPager != null) {
			m_ViewPager.setCurrentItem(m_nCurrentItem);
		}

	}

	/**
	 * The event is written only when present, so restoring without it reads null.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {

		outState.putInt(BUNDLE_KEY_CURRENTITEM, m_nCurrentItem);
		outState.putBoolean(BUNDLE_KEY_UPDATE, bUpdateUi);
		if (eventDataForTutorial != null) {
			outState.putParcelable(BUNDLE_KEY_EVENTDATA, eventDataForTutorial);
		}

	}

	/**
	 * Wraps the real pages in three copies and starts on the first page of the middle copy. With
	 * 20 categories there are 3 real pages, FRAGMENT_COUNT is 9, and the pager starts at item 3.
	 */
	private void setViewPager() {

		m_ViewPager = (ViewPagerCustomDuration) findViewById(R.id.vp_main_viewpager);
		m_ViewPager.setAdapter(getViewPagerAdapter());
		m_ViewPager.setCurrentItem(getRealFragmentCount());

		m_ViewPager.setPageTransformer(true, new CubeTransformer());

		m_ViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Clears the arrow click lock 300 ms after any selection, swipes included.
				m_ViewPager.postDelayed(new Runnable() {
					@Override
					public void run() {
						bIsBeingAnimated = false;
					}
				}, 300);

				m_nCurrentItem = position;
				updateCurrentIndicator();

				MyLog.e(MainAct.this, "onPageSelected : " + position);

			}

			@Override
			public void onPageScrolled(int position, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				MyLog.e(MainAct.this, "onPageScrollStateChanged : " + state);
				// When a drag begins in the first or last copy, the pager jumps without animation
				// to the same page in the middle copy, so both directions always have room. With 3
				// real pages, item 1 jumps to 4 and item 7 jumps to 4.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					int nCur = m_ViewPager.getCurrentItem();

					if (nCur < getRealFragmentCount()) {

						m_ViewPager.setCurrentItem(getRealFragmentCount()
								+ nCur, false);
					} else if (nCur >= getRealFragmentCount() * 2) {
						m_ViewPager.setCurrentItem(nCur
								- getRealFragmentCount(), false);
					}

				}
			}
		});

	}

	/**
	 * Builds a new adapter each call and stores it in m_PagerAdater, which updateMainUi uses to
	 * refresh.
	 */
	private MainPagerAdapter getViewPagerAdapter() {
		m_PagerAdater = new MainPagerAdapter(getSupportFragmentManager());
		return m_PagerAdater;
	}

	class MainPagerAdapter extends FragmentPagerAdapter {

		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		public final int SCREEN_MAX = 3;

		/**
		 * this is prerequisite for notifyDataChange where has to update
		 * UI(image size)
		 */
		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE for every page makes notifyDataSetChanged drop and rebuild
			// each page from getItem.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			super.destroyItem(container, position, object);
			int i = position % getRealFragmentCount();
			MyLog.e(MainAct.this, "destroyItem" + position);

			// Also removes the fragment from the manager at once, so getItem builds it fresh the
			// next time it is needed.
			if (position <= getCount()) {
				FragmentManager manager = ((Fragment) object)
						.getFragmentManager();
				FragmentTransaction trans = manager.beginTransaction();
				trans.remove((Fragment) object);
				trans.commitNow();
			}
		}

		/**
		 * Positions in all three copies map to the same real page, so with 3 real pages positions
		 * 1, 4 and 7 all build page 1 of the current tab.
		 */
		@Override
		public Fragment getItem(int nPosition) {
			int i = nPosition % getRealFragmentCount();
			MyLog.e(MainAct.this, "getItem" + i);
			return MainCategoryFlag.newInstance(i,
					getCategoryForFragment(i, mCurrentTab));
		}

		@Override
		public int getCount() {
			return FRAGMENT_COUNT;
		}
	}

	/**
	 * Returns the slice [index × INDEX_CATEGORY_MAX, (index + 1) × INDEX_CATEGORY_MAX) of the
	 * tab's list, clipped to its size. Page 1 gets entries INDEX_CATEGORY_MAX through 2 ×
	 * INDEX_CATEGORY_MAX − 1. A null list or a page past the end gives an empty list.
	 */
	public ArrayList<CategoryData> getCategoryForFragment(int currentIndexForFrag,String currentTab) {
		ArrayList<CategoryData> arrPageCategories = new ArrayList<CategoryData>();

		int startIndex = currentIndexForFrag*MainCategoryFlag.INDEX_CATEGORY_MAX;
		int endIndex = (currentIndexForFrag+1)*MainCategoryFlag.INDEX_CATEGORY_MAX;

		if(currentTab.equals("disneyzone")){
			if(mArrDisneyCategoryList != null) {
				for(int i = startIndex; i < mArrDisneyCategoryList.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrDisneyCategoryList.get(i));
				}	
			}

		}else if (currentTab.equals("character")) {
			if(mArrCharacterList != null) {

				for(int i = startIndex; i < mArrCharacterList.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrCharacterList.get(i));
				}
			}

		}else if (currentTab.equals("ebs")) {
			if(mArrEbsCategoryList !=null) {

				for(int i = startIndex; i < mArrEbsCategoryList.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrEbsCategoryList.get(i));
				}
			}

		}else if (currentTab.equals("education")) {
			if(mArrEducation !=null) {

				for(int i = startIndex; i < mArrEducation.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrEducation.get(i));
				}
			}

		}else if (currentTab.equals("kidsmovie")) {
			if(mArrKidsMovie !=null) {

				for(int i = startIndex; i < mArrKidsMovie.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrKidsMovie.get(i));
				}
			}

		} else {
			// An unknown tab key falls back to the disneyzone list.
			if(mArrDisneyCategoryList != null) {

				for(int i = startIndex; i < mArrDisneyCategoryList.size() && i < endIndex ; i++){
					arrPageCategories.add(mArrDisneyCategoryList.get(i));
				}
			}
		}
		return arrPageCategories;
	}

	/**
	 * Opens the purchase screen in restore mode (UI type 5); a RESULT_OK comes back under
	 * RESTORE_ACTIVITY and marks the UI stale.
	 */
	public void goRestore() {
		PurchaseData purchaseData = new PurchaseData();
		purchaseData.m_nUiType = 5;
		PurchaseHelper.startPurchaseActivity(this, purchaseData, "구매복원", RequestCode.RESTORE_ACTIVITY);
	}

	/**
	 * Moves one page forward with animation after re-centering into the middle copy; at the last
	 * adapter item it only releases the click lock.
	 */
	public void setNextItem() {
		int nCur = m_ViewPager.getCurrentItem();

		if (nCur < getRealFragmentCount()) {

			m_ViewPager.setCurrentItem(getRealFragmentCount() + nCur, false);

		} else if (nCur >= getRealFragmentCount() * 2) {
			m_ViewPager.setCurrentItem(nCur - getRealFragmentCount(), false);
		}

		if (m_nCurrentItem < FRAGMENT_COUNT - 1) {
			m_ViewPager.setCurrentItem(++m_nCurrentItem, true);
			
			updateCurrentIndicator();
		} else {
			bIsBeingAnimated = false;
		}
	}

	/**
	 * Mirror of setNextItem: moves back unless already at item 0, in which case it only releases
	 * the click lock.
	 */
	public void setPreviousItem() {
		int nCur = m_ViewPager.getCurrentItem();

		if (nCur < getRealFragmentCount()) {

			m_ViewPager.setCurrentItem(getRealFragmentCount() + nCur, false);

		} else if (nCur >= getRealFragmentCount() * 2) {
			m_ViewPager.setCurrentItem(nCur - getRealFragmentCount(), false);
		}

		if (m_nCurrentItem > 0) {
			m_ViewPager.setCurrentItem(--m_nCurrentItem, true);
			updateCurrentIndicator();

		} else {
			bIsBeingAnimated = false;

		}
	}

	
	/**
	 * Closes the overlay, hides the version and user-id labels the settings button showed, and
	 * restarts the help animation that the settings and help buttons stopped.
	 */
	public void closeIndepView() {
		mIndepthRootView.closeView(this);
		mVersionText.setVisibility(View.GONE);
		mUserIdText.setVisibility(View.GONE);
		mRootView.startSosAnim();	
		
	}

	/**
	 * Opens the app-link popup only when the stored topLink text is non-empty, and keeps the music
	 * playing across the resulting pause.
	 */
	public void showAppLink() {
			String strTopLink = new SharedPref(this)
						.getStringPref("topLink");
			
			if (strTopLink != null && !strTopLink.equals("")) {
				TopLinkData data = new TopLinkData(strTopLink);
				
				Intent intent = new Intent(this, MainPopupAct.class);
				intent.putExtra("com.norvilix.tomotv.POPUP_TYPE", MainPopupAct.POPUP_TYPE_APPLINK);
				intent.putExtra("com.norvilix.tomotv.TOPLINK_DATA", data);
				startActivity(intent);
				App.m_bIsBgmContinueMain = true;
			}
	}
	
	@Override
	public void onClick(View v) {
		// While the pager animates, every button, not only the arrows, is ignored.
		if (bIsBeingAnimated) {
			return;
		}

		switch (v.getId()) {

		case R.id.ib_maincenter_setting:
			App.setAnalyticsEvent("메인화면", "세팅열기", "");
			break;

		case R.id.iv_main_arrow_left:
		case R.id.iv_main_arrow_right:
			// The lock is set before moving; setNextItem, setPreviousItem or the delayed runnable
			// in onPageSelected clears it.
			bIsBeingAnimated = true;
			movePage(v.getId());
			break;
		case R.id.iv_main_indepth_close:
			closeIndepView();
			break;
		case R.id.iv_main_settings:
			mRootView.stopSosAnim();
			mVersionText.setVisibility(View.VISIBLE);
			mUserIdText.setVisibility(View.VISIBLE);
			mIndepthRootView.showView(this,IndepthRootView.TYPE_SETTING);
			break;

		case R.id.iv_main_sos:
			mRootView.stopSosAnim();
			mIndepthRootView.showView(this,IndepthRootView.TYPE_SOS);
			App.getSoundPool(this).playSound("sound/sos_cut.mp3");
			break;
			
		case R.id.v_main_applink:
			showAppLink();
			break;
			
		case R.id.iv_main_tab_disney:
			changeTab("disneyzone");
			break;
		case R.id.iv_main_tab_character:
			changeTab("character");
			break;
		case R.id.iv_main_tab_ebs:
			changeTab("ebs");
			break;
		case R.id.iv_main_tab_appbook:
			changeTab("education");
			break;
		case R.id.iv_main_tab_kidsmovies:
			changeTab("kidsmovie");
			break;
		case R.id.iv_main_ticket:
			//구매팝업
			showPurchasePopup();
			break;	
		}
	}

	/**
	 * Does nothing for the current tab. Otherwise it recounts the pages and updates the indicator
	 * and icons, then swaps in a new adapter so every page is rebuilt with the new tab's
	 * categories.
	 */
	private void changeTab(String screenName) {
		if(!mCurrentTab.equals(screenName)){
			App.getSoundPool(this).playSound("sound/button1.mp3");
			setTabPosition(screenName);
			updateViewPagerScrollable();
			// Setting null first detaches the old adapter before the new one is set.
			m_ViewPager.setAdapter(null);
			m_ViewPager.setAdapter(getViewPagerAdapter());
		}
	}
	
	private synchronized void movePage(int nId) {
		App.getSoundPool(this).playSound("sound/button1.mp3");
		if (nId == R.id.iv_main_arrow_left) {
			setPreviousItem();
		} else if (nId == R.id.iv_main_arrow_right) {
			setNextItem();
		}
	}

	/**
	 * Opens the purchase screen with UI type 1 under PURCHASE_DIRECT_POPUP; a RESULT_OK marks the
	 * UI stale.
	 */
	public void showPurchasePopup() {
		PurchaseData purchaseData = new PurchaseData();
		purchaseData.m_nUiType = 1;
	
		PurchaseHelper.startPurchaseActivity(this, purchaseData, "구매팝업-", RequestCode.PURCHASE_DIRECT_POPUP);
	}

	/**
	 * updateFragmentCount must run first because it sets FRAGMENT_COUNT, mCurrentTab and
	 * m_nCurrentItem, which the indicator calls read.
	 */
	private void setTabPosition(String main) {
		updateFragmentCount(main);
		updateTabIndicatorMax();
		updateCurrentIndicator();
		updateTabIcon(main);
	}

	private void updateTabIcon(String main) {
		mRootView.setTabIcon(main);

	}

	private void updateViewPagerScrollable() {
		double count = 0;

		if(mCurrentTab.equals("character")){
			if(mArrCharacterList != null) {
				count = mArrCharacterList.size();	
			}
			
		}else if (mCurrentTab.equals("ebs")) {
			if(mArrEbsCategoryList != null) {
				count = mArrEbsCategoryList.size();
			}
			
		}else if (mCurrentTab.equals("kidsmovie")) {
			if(mArrKidsMovie != null) {
				count = mArrKidsMovie.size();	
			}
			
		}else if (mCurrentTab.equals("education")) {
			if(mArrEducation != null) {
				count = mArrEducation.size();
			}
			
		} else {
			if(mArrDisneyCategoryList != null) {
				count = mArrDisneyCategoryList.size();
			}
			
		}
	}

	/**
	 * Sets the page count for a tab from its list size, makes it the current tab, and resets the
	 * position to the start of the middle copy.
	 */
	private void updateFragmentCount(String main) {
		double count = 0;

		if(main.equals("character")){
			if(mArrCharacterList != null) {
				count = mArrCharacterList.size();	
			}
			
		}else if (main.equals("ebs")) {
			if(mArrEbsCategoryList != null) {
				count = mArrEbsCategoryList.size();
			}
			
		}else if (main.equals("kidsmovie")) {
			if(mArrKidsMovie != null) {
				count = mArrKidsMovie.size();	
			}
			
		}else if (main.equals("education")) {
			if(mArrEducation != null) {
				count = mArrEducation.size();
			}
			
		} else {
			if(mArrDisneyCategoryList != null) {
				count = mArrDisneyCategoryList.size();
			}
			
		}

		// 8 categories per page
		double quot = count / 8.0;

		// Example: 20 categories give ceil(2.5) = 3 real pages; 16 give exactly 2.
		FRAGMENT_COUNT = (int) Math.ceil(quot);
		
		// An empty or missing list still gets one (empty) page, so the divisions and modulo by the
		// real count never see zero.
		if(FRAGMENT_COUNT == 0) {
			FRAGMENT_COUNT++;
		}

		// Three copies of the real pages, as the drag and arrow re-centering expects; 3 real pages
		// give 9 adapter items.
		FRAGMENT_COUNT *= 3;
		
		mCurrentTab = main;
		// The first page of the middle copy, for example item 3 when there are 3 real pages.
		m_nCurrentItem = getRealFragmentCount();
	}
	private int getRealFragmentCount() {
		return FRAGMENT_COUNT / 3;
	}
	private void updateTabIndicatorMax() {

		mRootView.setIndicator(getRealFragmentCount());

	}

	/**
	 * Update UI of Current TabIndicator
	 */
	private void updateCurrentIndicator() {
		// Maps the absolute position to a real page: with 3 real pages, item 7 lights indicator 1.
		mRootView.setCurrentIndicator(m_nCurrentItem % getRealFragmentCount(), getRealFragmentCount());
	}

	/**
	 * Sends the stored registration id with the device id and store id, plus the country and time
	 * zone in the global version. On status 0 it saves push_on as true and shows the "on"
	 * background on the given view; any other status or a network error shows the network popup.
	 */
	public void reqRegistPushToken(final View view) {


		final String strRegId = m_Pref
				.getStringPref("registration_id");

		PushRegisterReq req = new PushRegisterReq("tomotv",
				Constants.getStoreId(), DeviceUtil.getDeviceId(this), strRegId);

		if(AppAgent.isGlobalVersion()){
			req.setGlobalParam(DeviceUtil.getLocaleCountryCode(this), DeviceUtil.getTimeZone(this));
		}
		
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
				// The progress popup is created once and reused by both push requests.
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(MainAct.this);
				}
				m_ProgressPopup.show();

			}

			@Override
			public void onPostRequest(String strData) {

				m_ProgressPopup.dismiss();
			
				App.setAnalyticsEvent("메인화면", "푸쉬끄기", "");

				PushRegisterRes res = new PushRegisterRes(strData);
				if(res.m_nStatus == 0) {
					
					m_Pref.SetUpdateMode();
					m_Pref.setBooleanPref("push_on", true);
					
					view.setBackgroundResource(R.drawable.setting_push_on);
					m_Pref.UpdateFinish();
		
				} else {
					showNetworkPopup();
				}
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				m_ProgressPopup.dismiss();
				showNetworkPopup();
				
			}

		});
	}

	/**
	 * Unregisters by device id; on status 0 it saves push_on as false and shows the "off"
	 * background. A non-zero status changes nothing and shows no popup, and only a network error
	 * shows the network popup.
	 */
	public void reqUnRegistPushToken(final View view) {

		PushUnregisterReq req = new PushUnregisterReq("tomotv",
				DeviceUtil.getDeviceId(this));

		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(MainAct.this);
				}
				m_ProgressPopup.show();

			}

			@Override
			public void onPostRequest(String strData) {

				m_ProgressPopup.dismiss();
		
				App.setAnalyticsEvent("메인화면", "푸쉬끄기", "");
				

				PushRegisterRes res = new PushRegisterRes(strData);
				if(res.m_nStatus == 0) {
					
					m_Pref.SetUpdateMode();
					m_Pref.setBooleanPref("push_on", false);
					m_Pref.UpdateFinish();
					view.setBackgroundResource(R.drawable.setting_push_off);

				}
			}

			@Override
			public void onNetworkError(int nErrorCode) {
				m_ProgressPopup.dismiss();
				showNetworkPopup();
			}
		});
	}

	/**
	 * A non-cancelable notice whose OK button only closes it.
	 */
	private void showNetworkPopup() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.popup_alarm)
		.setMessage(R.string.popup_network_common)
		.setCancelable(false)
		.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		})
		.show();
	}
	
	/**
	 * Opens the detail screen for the category sent from the wearable; CLEAR_TOP with SINGLE_TOP
	 * reuses an existing detail screen on the stack.
	 */
	private void processWearableMessage(Intent intent) {
		if (intent != null) {
			CategoryData category = (CategoryData) intent.getParcelableExtra(EXTRA_CATEGORY);
			
			Intent newIntent = new Intent(this, DetailCategoryAct.class);
			newIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// Only the category id is forwarded, without a package id.
			newIntent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", Integer.valueOf(category.m_intCategoryId));
			
			startActivity(newIntent);
		}
	}
	
	public class WearableBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			processWearableMessage(intent);
		}
	}
	
	/**
	 * Marks the UI stale on every broadcast; the refresh waits for onResumeFragments.
	 */
	public class UpdateUIBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int purchasedCategory = intent.getIntExtra(UPDATE_UI_PURCHASED_CATEGORY_ID, -1);
			
			// A purchased-category id reloads the owned-category list at once, so rebuilt pages
			// can read the new ownership.
			if(purchasedCategory != -1) {
				DBManager db = new DBManager(MainAct.this);
				db.openReadOnly();
				mMyCategoryList = db.getMyCategory();
				db.close();
			}
			
			bUpdateUi = true;
			MyLog.e(MainAct.this, "UpdateUI UpdateUIBroadcastReceiver");
		}
	}
}
