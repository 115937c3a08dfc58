/*
 * Runs the category detail screen. It loads one category's packages and contents from the local
 * database and shows them in a ListView: a header holding the menu buttons, a title row per
 * package and body rows of content cells. Tapping a cell opens a purchase or share popup, queues a
 * download, cancels one or starts playback, depending on the content's purchase and download
 * state. ContentDownloadManager callbacks update the shared ContentData objects and the database,
 * then post adapter refreshes through runOnUiThread. The mode in m_nMode, switched mostly through
 * setListModeChange, decides which menu buttons show and which listener each cell gets. Returns
 * from the purchase, player and share screens arrive in onActivityResult, which reloads data,
 * shows ads or popups and reports played contents to the server.
 */
package com.norvilix.tomotv.activity.detailcategory;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.purchase.InAppPurchaseResult;
import com.google.android.gms.ads.purchase.PlayStorePurchaseListener;
import com.norvilix.angelplayer.AngelPlayerManager;
import com.norvilix.angelplayer.AngelPlayerUtil;
import com.norvilix.angelplayer.progressivedownload.ProgressiveDownloadListener;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseHelper;
import com.norvilix.tomotv.activity.purchase.SubscriptionHelper;
import com.norvilix.tomotv.contentdownloader.ContentDownloadManager;
import com.norvilix.tomotv.contentdownloader.DownloadableItem;
import com.norvilix.tomotv.contentdownloader.FileIOUtil;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.network.NetworkManager;
import com.norvilix.tomotv.network.WebAPI;
import com.norvilix.tomotv.network.WebListener;
import com.norvilix.tomotv.network.request.ConsummableValidReceiptReq;
import com.norvilix.tomotv.network.request.ContentClickReq;
import com.norvilix.tomotv.network.request.Req;
import com.norvilix.tomotv.network.response.PeriodListRes;
import com.norvilix.tomotv.network.response.PurchaseValidReceiptRes;
import com.norvilix.tomotv.popup.DetailDcPopup;
import com.norvilix.tomotv.popup.ProgressPopup;
import com.norvilix.tomotv.sns.ShareContentPopupHelper;
import com.norvilix.tomotv.sns.ShareStoryData;
import com.norvilix.tomotv.util.BitmapHelper;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.util.Rotate3dAnimation;
import com.norvilix.tomotv.vo.ContentClick;
import com.norvilix.tomotv.vo.MyIab;
import com.norvilix.tomotv.vofordisplay.CategoryData;
import com.norvilix.tomotv.vofordisplay.PackageData;
import com.norvilix.tomotv.vofordisplay.PeriodListItem;
import com.norvilix.tomotv.wearable.ResponderService;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import kr.co.welrirex.viewer.Player4UxActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PlayStorePurchaseListener because getInterstitialAd registers this activity through
 * setPlayStorePurchaseParams. Purchases started from an interstitial therefore come back through
 * isValidPurchase and onInAppPurchaseFinished.
 */
public class DetailCategoryAct extends Activity implements PlayStorePurchaseListener {
	/**
	 * Background types chosen in initData from the category's main name: "education" gives
	 * TYPE_EDUCATION, "kidsmovie" gives TYPE_KIDSMOVE, anything else or a null name gives
	 * TYPE_NORMAL. The value is passed to ListItemFactory to pick row and header layouts.
	 */
	public static final int TYPE_NORMAL 		= 0;
	public static final int TYPE_EDUCATION	= 1;
	public static final int TYPE_KIDSMOVE		= 2;
	
	/**
	 * Values of m_nMode. setListModeChange has no case for LIST_MODE_DOWNLOAD_EACH: the content
	 * click handler sets that mode directly, so starting a single download changes the mode
	 * without touching the menu buttons.
	 */
	private final int LIST_MODE_NORMAL			= 0;
	private final int LIST_MODE_DOWNLOAD_ALL	= 1;
	private final int LIST_MODE_DOWNLOAD_EACH	= 2;
	private final int LIST_MODE_SELECT			= 3;
	private final int LIST_MODE_DELETE			= 4;
	
	/**
	 * Holds one of the TYPE_* constants. It is set by initData and read by the list item factory
	 * calls and by setListModeChange, which keeps some disable buttons visible on the education
	 * screen.
	 */
	private int m_nDetailBgType;
	private Context m_Context;
	/**
	 * Read by getView to decide which listener each cell gets, and by the menu listener to block
	 * actions while downloads run.
	 */
	private int m_nMode									= LIST_MODE_NORMAL;
	/**
	 * Package of the content tapped most recently. The receipt validation request and the offline
	 * purchase history row both use it, so it must be set before an interstitial purchase
	 * completes.
	 */
	int m_nPackageId;
	/**
	 * Bundle keys used by onSaveInstanceState and onRestoreInstanceState.
	 */
	private String KEY_CATEGORY_ID				= "KEY_CATEGORY_ID";
	private String KEY_CATEGORY_DATA			= "KEY_CATEGORY_DATA";
	private int m_nCategoryId;
	/**
	 * Count of checked cells in select mode. It rises and falls with checkbox changes, and
	 * setListModeChange resets it to 0 when returning to normal mode.
	 */
	private int m_nSelectCount						= 0;
	/**
	 * True while a downloaded zip is being unpacked. onDownloadComplete and onAlreadyDownloaded
	 * set it. onUnzipComplete and onUnzipError clear it. While it is true, menu actions, exits,
	 * deletes and new downloads are refused with a toast.
	 */
	private boolean m_bBeingInstalled			= false;
	private boolean m_bIsLocked						= false;
	private long m_lLockBtnDownTime				= 0L;
	/**
	 * Becomes null when initData finds no category or no packages; onCreate then skips all view
	 * setup because initData has already called finish.
	 */
	public CategoryData m_categoryData			= null;
	/**
	 * Set just before a content is deleted so it can be downloaded again. deleteContentTask reads
	 * it to return the list to normal mode instead of staying in delete mode, then clears it.
	 */
	private boolean m_bIsAfterUpdate				= false;
	/**
	 * True for a flat-rate user, and always false on the kidsmovie screen. When true, every
	 * content can be downloaded, selected and played regardless of its own purchase flag, and ads
	 * and popups after playback are skipped.
	 */
	private boolean m_bIsFlatRate					= false;
	/**
	 * Downloaded path of the zip content last opened in Player4UxActivity. The request code 50002
	 * branch of onActivityResult reports it as played.
	 */
	private String m_strNetContentPath			= null;
	
	/**
	 * Suffixes compared with endsWith. Only onAlreadyDownloaded lower-cases the URL first, so the
	 * other checks are case-sensitive.
	 */
	private final String EXTENSION_ZIP = ".zip";
	private final String EXTENSION_WVM = ".wvm";
	/**
	 * Taken from the launching intent. When true, back navigation starts MainAct in a fresh task
	 * instead of just finishing, because no main screen is underneath.
	 */
	private boolean m_IsFromNoti = false;
	
	/**
	 * Resource domain read from preferences. It is prepended to relative image paths such as the
	 * category's top image.
	 */
	private String m_strPrefixUrl;
	private DetailCateData m_DetailCategoryData;
	private int mCountOfPackage;
	/**
	 * Queues and runs content downloads for this screen. It is created in onCreate with both
	 * listeners attached and released in onDestroy.
	 */
	private ContentDownloadManager m_CDM;
	private ListAdapter m_Adapter;
	private ListItemHeader m_listitemHeader;
	private ListView m_lvList;
	private boolean m_bIsDeletePopupShown;
	private boolean m_bIsWifiRecommandShown;
	/**
	 * Created lazily and reused by the receipt validation request and by deleteContentTask; both
	 * dismiss it when they finish.
	 */
	private ProgressPopup m_ProgressPopup;
	ProgressDialog m_oDialog;
	/**
	 * True for the length of the flip animation in playContent. The content click listener returns
	 * immediately while it is set, so a second tap cannot start a second playback.
	 */
	private boolean m_bIsBeingAnimated				= false;

	/**
	 * True between the media scanner started and finished broadcasts. While true, getView asks the
	 * scanner to scan every content file it binds.
	 */
	private boolean m_bNotyState = false;

	private static final String PACKAGE_NAME = "com.example.android.activityanim";
	/**
	 * Duration in milliseconds of both animations in runEnterAnimation.
	 */
	private static final int ANIM_DURATION = 2500;
	private FrameLayout mTopLevelLayout;
	/**
	 * Offsets and scale factors that runEnterAnimation applies to mImageView before animating them
	 * back to zero and one.
	 */
	protected int mLeftDelta;
	protected int mTopDelta;
	protected float mWidthScale;
	protected float mHeightScale;
	ImageView mImageView;

	/**
	 * Shared interpolators; only the decelerator is used, by runEnterAnimation.
	 */
	private static final TimeInterpolator sDecelerator = new DecelerateInterpolator();
	private static final TimeInterpolator sAccelerator = new AccelerateInterpolator();
	private ShadowLayout mShadowLayout;
	private ColorDrawable mBackground;
	/**
	 * Menu buttons of the list header, looked up in setMenuClickListener. Each action has start,
	 * end and disable buttons that setListModeChange shows and hides by mode. The play and select
	 * buttons can be absent from the header layout and then stay null.
	 */
	private ImageButton m_ibTop;
	private ImageButton m_ibSeason;
	private ImageButton m_ibMenuDownloadAllStart;
	private ImageButton m_ibMenuDownloadAllEnd;
	private ImageButton m_ibMenuDownloadAllDisable;
	private ImageButton m_ibMenuPlaySelect;
	private ImageButton m_ibMenuPlaySelectDisable;
	private ImageButton m_ibMenuPlayAll;
	private ImageButton m_ibMenuPlayAllDisable;
	private ImageButton m_ibMenuSelectStart;
	private ImageButton m_ibMenuSelectEnd;
	private ImageButton m_ibMenuSelectDisable;
	private ImageButton m_ibMenuDeleteStart;
	private ImageButton m_ibMenuDeleteEnd;
	private ImageButton m_ibMenuDeleteDisable;
	/**
	 * Review request dialog. It is built only while the "initial_review" preference is false and
	 * is shown by m_DelayHandler after playback.
	 */
	private Dialog m_dlgReview; 
	private boolean m_isReviewTransaction		= false;
	/**
	 * Set in playContent when the subscription discount popup should appear after playback.
	 * checkAndShowDcPopup consumes it once and clears it.
	 */
	private boolean m_isDcSubs					= false;
	
	private DBManager dbm;
	/**
	 * Created on the first progressive download and registered with
	 * AngelPlayerManager.listenDownload. onNewIntent and onDestroy unregister it.
	 */
	public AngelDownloadListener mDownloadListener;
	/**
	 * Non-null while the subscription discount popup is showing. m_DelayHandlerDcSubsPopup checks
	 * it so a second popup is not stacked on the first.
	 */
	public DetailDcPopup m_detailDcPopup;
	private int m_nIndexOfRequest = 0;

	/**
	 * Connectivity snapshot taken in initData. It is not refreshed later, so download and share
	 * attempts use the state from the last load.
	 */
	private boolean m_bOffLineMode = false;
	
	/**
	 * Reacts to storage changes. On eject or mount it shows the blocking progress dialog for 2000
	 * or 1500 ms, then refreshes the list so getView re-checks which content files still exist.
	 * The scanner start and finish actions only toggle m_bNotyState.
	 */
	private BroadcastReceiver mBroadCastReciever_MM = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String strAction = intent.getAction();
			if (strAction.compareTo(Intent.ACTION_MEDIA_EJECT) == 0) {
				String strMSG = getString(R.string.sdcard_remove);
				showProgressDialog(strMSG);
				// The delay gives the storage time to settle before the file checks in getView run
				// again.
				m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oDialog.dismiss();
						m_Adapter.notifyDataSetChanged();
					}
				}, 2000);
			} else if (strAction.compareTo(Intent.ACTION_MEDIA_MOUNTED) == 0) {
				// Same flow as eject with a shorter wait; mounting brings files back, and getView
				// then flips NOT_EXIST contents back to DOWNLOADED.
				String strMSG = getString(R.string.sdcard_insert);
				showProgressDialog(strMSG);
				m_handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						m_oDialog.dismiss();
						m_Adapter.notifyDataSetChanged();
					}
				}, 1500);
			} else if (strAction.compareTo(Intent.ACTION_MEDIA_SCANNER_FINISHED) == 0) {
				// Scan finished: getView stops requesting per-file scans.
				m_bNotyState = false;
			} else if (strAction.compareTo(Intent.ACTION_MEDIA_SCANNER_STARTED) == 0) {
				m_bNotyState = true;
			}
		}
	};

	/**
	 * Reuses the single non-cancelable dialog created in onCreate, so it must not be called before
	 * onCreate has built m_oDialog.
	 */
	private void showProgressDialog(String strMSG) {
		m_oDialog.setMessage(strMSG);
		m_oDialog.show();
	}

	/**
	 * Registers mBroadCastReciever_MM for mount, eject and scanner events. onCreate calls it only
	 * for the non-global version, and onDestroy unregisters under the same condition.
	 */
	private void ReceiverSdcard() {
		IntentFilter systemFilter = new IntentFilter();
		systemFilter.addAction(Intent.ACTION_MEDIA_MOUNTED);
		systemFilter.addAction(Intent.ACTION_MEDIA_EJECT);
		systemFilter.addAction(Intent.ACTION_MEDIA_SCANNER_STARTED);
		systemFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
		// Media broadcasts carry a file: URI as data. An IntentFilter without a data scheme
		// matches only intents with no data, so without this line none of the four actions would
		// be received.
		systemFilter.addDataScheme("file");
		registerReceiver(mBroadCastReciever_MM, systemFilter);
	}

	/**
	 * Posts the delayed dismissals from the storage receiver on the main thread.
	 */
	private Handler m_handler = new Handler();

	/**
	 * Builds preferences and the download manager, reads the category id from the intent (-1 when
	 * absent), and loads data. Views, ads, the wearable notice and the review dialog are set up
	 * only when initData found the category; otherwise initData has already finished the activity.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyLog.e(this, "onCreate");
		m_Context = this;
		
		m_pref = new SharedPref(this);
		m_strPrefixUrl = m_pref.getStringPref("resourceDomain");
		// Both listeners are attached before any download can be queued, so no state callback is
		// lost.
		m_CDM = new ContentDownloadManager(this, mBindListener);
		m_CDM.setOnDownloadStateListener(m_DownloadListener);
		
		if(!AppAgent.isGlobalVersion()) {
		ReceiverSdcard();
		}
		// Non-cancelable so the user waits out the storage delay in the receiver.
		m_oDialog = new ProgressDialog(this);
		m_oDialog.setCancelable(false);
		
		// The id selects which packages and category initData loads; -1 means the extra was
		// missing.
		m_nCategoryId = getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1);
		m_IsFromNoti = getIntent().getBooleanExtra("com.norvilix.tomotv.DETAIL_CATEGORY_FROM_NOTI", false);
		
		// An optional message passed by the launcher is shown once as a long toast.
		boolean bHasDetailsToast = getIntent().hasExtra("com.norvilix.tomotv.DETAILS_TOAST"); 
		if(bHasDetailsToast) {
			Toast.makeText(DetailCategoryAct.this, getIntent().getStringExtra("com.norvilix.tomotv.DETAILS_TOAST"), Toast.LENGTH_LONG).show();
		}

		setContentView(R.layout.act_detailcategory);
		
		// Throttle for progress redraws used by updateProgressPercent: 1000 ms on Jelly Bean and
		// later, 2000 ms before.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			m_nDelayOfProgress = PROGRESS_DELAY_1000;
		} else {
			m_nDelayOfProgress = PROGRESS_DELAY_2000;
		}
		
		// May call finish and leave m_categoryData null, which the next check relies on.
		initData();
		
		if (m_categoryData != null){
			initView();
			
			// An "admob_visible" value of "Y" in any case sets the flag true and any other
			// non-empty value sets it false. The check that follows turns a false into true, so
			// the flag leaves onCreate true; setAngelPlayerAdmobEnable recomputes it for each
			// single playback.
			String visible = m_pref.getStringPref("admob_visible");
			if (!TextUtils.isEmpty(visible)) {
				if (visible.equalsIgnoreCase("Y")) {
					m_bAdmobEnable = true;
				} else {
					m_bAdmobEnable = false;
				}
			}
			if (!m_bAdmobEnable) {
				m_bAdmobEnable = true;
			}
			
			if(AppAgent.isSupportAdmob()) { 
				if (m_bAdmobEnable) {
				}
			}
			
			// Tells the wearable responder service which category is now open;
			// outDepthResponderService undoes this in onDestroy.
			inDepthResponderService();
			
			App.setAnalyticsView("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74");
			
			// The review dialog is only built while no review has been written; m_DelayHandler
			// shows it after a playback.
			if (!m_pref.getBooleanPref("initial_review", false)) {
				createReviewPopup();
			}
			// Background music is paused while this screen is open.
			App.m_BgmManager.pauseSound();
			
			// The interstitial ad is prepared only for the global version.
			if(AppAgent.isGlobalVersion()) {
			initAdView();
			}
		}
	}

	/**
	 * Saves the category id and data so a recreated activity can restore them.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		MyLog.e(this, "onSaveInstanceState");
		outState.putInt(KEY_CATEGORY_ID, m_nCategoryId);
		outState.putParcelable(KEY_CATEGORY_DATA, m_categoryData);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Android calls this after onCreate and onStart, so the restored values overwrite those that
	 * onCreate read from the intent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		MyLog.e(this, "onRestoreInstanceState");
		// A missing key yields 0 here, not -1.
		m_nCategoryId = savedInstanceState.getInt(KEY_CATEGORY_ID);
		m_categoryData = (CategoryData)savedInstanceState.getParcelable(KEY_CATEGORY_DATA);
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Banner ad view; it is created only when addAdMobView runs.
	 */
	private AdView adView;
	/**
	 * Builds a banner tagged for child-directed treatment and adds it to the bottom container of
	 * the layout before loading it.
	 */
	private void addAdMobView() {
		adView = new AdView(this);
		adView.setAdUnitId(AppAgent.ADMOB_GLOBAL_ID);
		adView.setAdSize(AdSize.BANNER);
		
		AdRequest adRequest = new AdRequest.Builder().tagForChildDirectedTreatment(true).build();
		
		LinearLayout rootview = (LinearLayout)findViewById(R.id.ll_container_adview);
		rootview.setGravity(Gravity.BOTTOM);
		rootview.addView(adView);
		adView.setVisibility(View.VISIBLE);
		adView.loadAd(adRequest);
	}
	
	protected void runEnterAnimation() {
		// A pivot at the top-left corner makes the scale act from the same corner the translation
		// deltas are measured from, so the image starts exactly over the thumbnail.
		mImageView.setPivotX(0);
		mImageView.setPivotY(0);
		mImageView.setScaleX(mWidthScale);
		mImageView.setScaleY(mHeightScale);
		mImageView.setTranslationX(mLeftDelta);
		mImageView.setTranslationY(mTopDelta);

		// Animate scale and translation to go from thumbnail to full size
		mImageView.animate()
				.setDuration(ANIM_DURATION).scaleX(1).scaleY(1)
				.translationX(0).translationY(0)
				.setInterpolator(sDecelerator)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
					}
				});

		// Animate the "saturation" property in parallel with the image animation
		ObjectAnimator colorizer = ObjectAnimator.ofFloat(DetailCategoryAct.this,
				"saturation", 0, 1);
		// Runs for the same ANIM_DURATION as the image animation so both end together.
		colorizer.setDuration(ANIM_DURATION);
		colorizer.start();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * The activity is reused for a new category. The extra is removed after reading, so a later
	 * pass over the same intent does not reload again. A missing or -1 id leaves the screen as it
	 * was.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		MyLog.e(getClass(), "onNewIntent");
		// Reset first so an intent without the extra is treated as no change.
		m_nCategoryId = -1;
		if (intent.hasExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID")) {
			m_nCategoryId = intent.getIntExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1);
			intent.removeExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID");
		}
		
		if (m_nCategoryId != -1) {
			// Progressive download callbacks look contents up by URL in m_DetailCategoryData,
			// which initData is about to replace, so the old listener is dropped first.
			if (mDownloadListener != null) {
				AngelPlayerManager.cancelListenDownload(this, mDownloadListener);
			}
			// When the new category is missing, initData has already called finish, so the view
			// updates below are skipped.
			initData();
			if (m_categoryData == null) {
				super.onNewIntent(intent);
				return;
			}
			
			ImageView ivTitle = (ImageView)m_listitemHeader.findViewById(R.id.iv_detailcategory_title);
			String strTopImg = m_strPrefixUrl + m_categoryData.m_strTopImg;
			App.getImageLoader(this).displayImage(strTopImg, ivTitle);
			m_Adapter.notifyDataSetChanged();
			
			// Cancels any select or delete mode carried over from the previous category.
			setListModeChange(LIST_MODE_NORMAL);
		}
		
		// Runs even when no new id arrived, so the wearable is re-notified with the current
		// category.
		inDepthResponderService();
		
		super.onNewIntent(intent);
	}
	
	/**
	 * Stops the running download, releases the manager, and removes pending delayed messages so no
	 * handler touches the activity after it is gone. The wearable is told the screen closed.
	 */
	@Override
	protected void onDestroy() {
		MyLog.e(getClass(), "onDestroy");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		if (m_CDM.isBeingDownloaded()) {
			m_CDM.cancelDownload();
		}
		
		// Called after the cancel, so the manager is released only once no download is running.
		m_CDM.release();

		// All three handlers are only ever sent message 0, so removing what 0 clears everything
		// pending.
		if(m_DelayHandler.hasMessages(0)){
			m_DelayHandler.removeMessages(0);
		}
		
		if (m_hAntiDuplicateToastHandler.hasMessages(0)) {
			m_hAntiDuplicateToastHandler.removeMessages(0);
		}
		
		if (m_DelayHandlerDcSubsPopup.hasMessages(0)) {
			m_DelayHandlerDcSubsPopup.removeMessages(0);
		}
		if (mDownloadListener != null) {
			AngelPlayerManager.cancelListenDownload(this, mDownloadListener);
		}
		
		outDepthResponderService();
		
		// Mirrors the condition in onCreate; the receiver is registered only for the non-global
		// version.
		if(!AppAgent.isGlobalVersion()) {
		unregisterReceiver(mBroadCastReciever_MM);
		}
		super.onDestroy();
	}
	
	/**
	 * Sends the current category and its title to ResponderService with the wearable "in depth"
	 * action.
	 */
	private void inDepthResponderService() {
		Intent serviceIntent = new Intent(this, ResponderService.class);
		serviceIntent.setAction(AppAgent.getWearableInDepthAction());
		// m_categoryData must be non-null here; onCreate calls this only after initData succeeded.
		serviceIntent.putExtra("categorydata", m_categoryData);
		serviceIntent.putExtra("reply", m_categoryData.m_strCategoryTitle);
		startService(serviceIntent);
	}
	
	/**
	 * Tells ResponderService the screen has been left; onDestroy calls it.
	 */
	private void outDepthResponderService() {
		Intent serviceIntent = new Intent(this, ResponderService.class);
		serviceIntent.setAction(AppAgent.getWearableOutDepthAction());
		startService(serviceIntent);
	}
	
	/**
	 * The screen stays on while this activity is in the foreground; onPause and onDestroy clear
	 * the flag.
	 */
	@Override
	protected void onResume() {
		MyLog.e(getClass(), "onResume");
		
		// keep the screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onResume();
		
	}
	
	/**
	 * Clears keep-screen-on and drops a pending subscription popup so it cannot open over another
	 * screen.
	 */
	@Override
	protected void onPause() {
		MyLog.e(getClass(), "onPause");
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (m_DelayHandlerDcSubsPopup.hasMessages(0)) {
			m_DelayHandlerDcSubsPopup.removeMessages(0);
		}
	
		super.onPause();

		
	}
	
	
	/**
	 * From a notification, back goes to a fresh MainAct task. Otherwise it is refused while a zip
	 * installs, asks for confirmation while a download runs, and falls through to the default back
	 * handling when idle.
	 */
	@Override
    public void onBackPressed() {
		if (m_IsFromNoti) {
			Intent intent = new Intent(this, MainAct.class);  
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra("com.norvilix.tomotv.GCM_TYPE", "");
			startActivity(intent);
			finish();
		} else {
			// checkAndShowDialogForExit returns true when it showed a toast or a dialog; the
			// default back handling then does not run.
			if (!checkAndShowDialogForExit()) {
				super.onBackPressed();
			}
		}
    }
	
	/**
	 * True only on the kidsmovie screen. There, flat-rate status is ignored and the subscription
	 * discount popup is not offered.
	 */
	private boolean isOnlyIabScreen() {
		if (m_nDetailBgType == TYPE_KIDSMOVE) {
			return true;
		}
		return false;
	}
	
	/**
	 * Delegates the flat-rate check to SubscriptionHelper so every caller uses one source.
	 */
	private boolean isFlatrateSupported() {
		return SubscriptionHelper.isFlatrateUser(this);
	}
	
	/**
	 * Rebuilds all per-category state from the database: packages with purchase flags, category
	 * data, background type, flat-rate flag and the display rows in DetailCateData. It runs on
	 * create, on a new intent, after a purchase, after a share, and after receipt validation.
	 */
	private void initData() {
		MyLog.e(this, "initData");
		
		// Offline mode is fixed at load time; later network changes show only after the next
		// initData.
		m_bOffLineMode = NetworkManager.checkNetworkState(this) == NetworkManager.NETWORK_DISCONNECTED; 
		// Resetting these flags lets the delete tip and the wifi warning each show once more after
		// a reload.
		m_bIsDeletePopupShown = false;
		m_bIsWifiRecommandShown = false;
		
		// Read-only access is enough here because nothing is written.
		DBManager db = new DBManager(this);
		db.openReadOnly();
		
		ArrayList<PackageData> arrPackageData = db.getPackageList(m_nCategoryId);
		// The map is keyed by package id, so any MyIab entry for a package marks it purchased.
		SparseArray<MyIab> map = db.getAllMyIabMap();
		if (arrPackageData != null) {
		// A null package list skips the marking; the check below then treats the category as
		// missing.
		for (PackageData pd : arrPackageData) {
			MyIab myIab = map.get(pd.m_intId);
			if (myIab != null){
				pd.m_bPurchased = true;
			}
		}
		}
		
		m_categoryData = db.getCategoryData(m_nCategoryId);
		
		// Both the category and its package list are required; without either the screen has
		// nothing to show and finishes.
		if (m_categoryData != null && arrPackageData != null) {
			// Defaults to TYPE_NORMAL and is overridden only for the two known main names.
			m_nDetailBgType = TYPE_NORMAL;
			if (m_categoryData.m_strMainName != null) {
				if (m_categoryData.m_strMainName.equals("education")) {
					m_nDetailBgType = TYPE_EDUCATION;
				} else if(m_categoryData.m_strMainName.equals("kidsmovie")) {
					m_nDetailBgType = TYPE_KIDSMOVE;
				}
			}
			
			// Re-read on every load, then overridden on the kidsmovie screen.
			m_bIsFlatRate = isFlatrateSupported();
			if (isOnlyIabScreen()) {
				m_bIsFlatRate = false;
			}
			
			// A count above 1 makes initView show the season jump button.
			mCountOfPackage = arrPackageData.size();
			m_DetailCategoryData = new DetailCateData(this, arrPackageData, m_strPrefixUrl, mCountOfPackage, m_nDetailBgType);
			
			db.close();
		} else {
			// Clearing m_categoryData tells onCreate and onNewIntent to skip the view work.
			Toast.makeText(this, " There is no data in database. ",  Toast.LENGTH_SHORT).show();
			m_categoryData = null;
			finish();
		}
	}

	/**
	 * Wires the fixed buttons, builds the header and tail rows around the ListView, and loads the
	 * title image. The adapter is set last, after the header and footer are added.
	 */
	private void initView() { 
		m_ibTop = (ImageButton)findViewById(R.id.ib_detailcategory_top);
		m_ibTop.setOnClickListener(m_OnButtonClickListener);

		// The season button jumps between package titles, so it appears only when there are at
		// least two packages.
		if (mCountOfPackage > 1) {
			m_ibSeason = (ImageButton)findViewById(R.id.ib_detailcategory_season);
			m_ibSeason.setVisibility(View.VISIBLE);
			m_ibSeason.setOnClickListener(m_OnButtonClickListener);
		}
		
		// The header layout depends on the package type and background type; the menu buttons live
		// inside it.
		m_listitemHeader =(ListItemHeader)ListItemFactory.createListItemHeader(this, m_DetailCategoryData.m_strPackageType, m_nDetailBgType);
		ListItemTail listitemTail = (ListItemTail)ListItemFactory.createListItemTail(this, m_nDetailBgType, true);
		listitemTail.setBg(R.drawable.sub_bg_bottom_1);
		
		// The list itself takes no clicks or focus; each content cell handles its own clicks.
		m_lvList = (ListView)findViewById(R.id.lv_detailcategory_list);
		m_lvList.setClickable(false);
		m_lvList.setFocusable(false);
		m_Adapter = new ListAdapter();
		// Header and footer are added before setAdapter, which older ListView versions require.
		// With one header, list position p shows data row p-1.
		m_lvList.addHeaderView(m_listitemHeader);
		m_lvList.addFooterView(listitemTail);

		m_lvList.setOnScrollListener(m_OnScrollListener);
		setMenuClickListener();
		DeviceUtil.disableListViewOverScroll(m_lvList);
		
		// The back button lives in the header, so it scrolls with the list.
		ImageButton ibBack = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_back);
		ibBack.setOnClickListener(m_OnButtonClickListener);
		
		ImageView ivTitle = (ImageView)m_listitemHeader.findViewById(R.id.iv_detailcategory_title);
		// If the disk cache already holds the top image under its derived file name, it is decoded
		// locally; otherwise the image loader fetches it from the resource domain.
		String strSaveDirectory = MemCacheHelper.getDiskCacheDir(this);
		String strFileName = MemCacheHelper.getEncryptedFilePath(m_categoryData.m_strTopImg);
		if (new File(strSaveDirectory, strFileName).exists()) {// 로컬캐시
			ivTitle.setImageBitmap(BitmapHelper.decodeSampledBitmapFromFile((new File(strSaveDirectory, strFileName).getAbsolutePath())));
		} else {// 서버
			String strTopImg = m_strPrefixUrl + m_categoryData.m_strTopImg;
			App.getImageLoader(this).displayImage(strTopImg, ivTitle);
		}
		
		// Set after the header, footer and listeners exist, so the first layout already has
		// everything.
		m_lvList.setAdapter(m_Adapter);
	}


	private boolean isSupportContent() {
		return true;
	}
	
	private void showNotSupportDetialPopup() {
	}
	
	/**
	 * Looks up the menu buttons in the header and attaches m_OnMenuClickListener to the start and
	 * end buttons. Disable buttons get no listener; setListModeChange shows them to mark an action
	 * as unavailable.
	 */
	private void setMenuClickListener() {
		// download all
		m_ibMenuDownloadAllStart = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_downloadall);
		m_ibMenuDownloadAllStart.setOnClickListener(m_OnMenuClickListener);
		m_ibMenuDownloadAllEnd = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_downloadallstop);
		m_ibMenuDownloadAllEnd.setOnClickListener(m_OnMenuClickListener);
		m_ibMenuDownloadAllDisable = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_downloadall_disable);
		
		// play all
		m_ibMenuPlayAll= (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_playall);
		// Only layouts that contain a play-all button have the other play buttons, so all four are
		// looked up together.
		if (m_ibMenuPlayAll != null) {
			m_ibMenuPlayAll.setOnClickListener(m_OnMenuClickListener);
			m_ibMenuPlaySelect = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_playselect);
			m_ibMenuPlaySelect.setOnClickListener(m_OnMenuClickListener);
			m_ibMenuPlayAllDisable = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_playall_disable);
			m_ibMenuPlaySelectDisable = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_playsel_disable);
		}
		
		// selection
		m_ibMenuSelectStart = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_selectstart);
		// The select buttons are optional in the same way as the play buttons.
		if (m_ibMenuSelectStart != null) {
			m_ibMenuSelectStart.setOnClickListener(m_OnMenuClickListener);
			m_ibMenuSelectEnd = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_selectstop);
			m_ibMenuSelectEnd.setOnClickListener(m_OnMenuClickListener);
			m_ibMenuSelectDisable = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_select_disable);
		}
		
		//delete
		m_ibMenuDeleteStart = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_deletestart);
		// The download and delete buttons are assumed present in every header layout; no null
		// check is made.
		m_ibMenuDeleteStart.setOnClickListener(m_OnMenuClickListener);
		m_ibMenuDeleteEnd = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_deletestop);
		m_ibMenuDeleteEnd.setOnClickListener(m_OnMenuClickListener);
		m_ibMenuDeleteDisable = (ImageButton)m_listitemHeader.findViewById(R.id.ib_detailcategory_menu_delete_disable);
	}
	
	/**
	 * Handles returns from the purchase popup, both players and the share popup. After a player
	 * return it may show an interstitial, the review dialog or the subscription discount popup,
	 * and for each player it reports the played contents to the server.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		MyLog.e(getClass(), "onActivityResult");
		// Purchase results refresh the flat-rate flag at once; a result type of 1 also reloads all
		// rows.
		if (requestCode == RequestCode.PURCHASE_POPUP) {// refresh purchase
			if (resultCode == RESULT_OK) {
				m_bIsFlatRate = isFlatrateSupported();
				PurchaseData resultData = (PurchaseData)data.getParcelableExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA");
				
				// A result type of 1 means contents changed ownership: rows are rebuilt and a UI
				// update broadcast carries the category id so other screens refresh.
				if (resultData.m_nResultType == 1) {
					
					initData();
					m_Adapter.notifyDataSetChanged();
					
					Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
					intentUpdateUi.putExtra("com.norvilix.tomotv.key.UPDATE_UI_PURCHASED_CATEGORY_ID", m_nCategoryId);
					sendBroadcast(intentUpdateUi);
				}
				// Redraws even when the result type is not 1, because m_bIsFlatRate may have
				// changed.
				m_Adapter.notifyDataSetChanged();
			}
			
		} else if (requestCode == RequestCode.PLAY_CONTENT_ANGELPLAYER
				|| requestCode == 50002) {
			// Zero delay, so the popup messages below are handled on the next pass of the main
			// loop.
			int delayTime = 0;
			MyLog.e("interstitialAd2",
					m_bIsFlatRate +":"+(interstitialAd != null && interstitialAd.isLoaded()) );
			
			
			// Ads and popups after playback are only for online users without a flat rate.
			if(!m_bIsFlatRate && NetworkManager.checkNetworkState(this) != NetworkManager.NETWORK_DISCONNECTED) {
					
					// A ready interstitial takes the place of any popup on this return.
					if(AppAgent.isSupportAdmob() && interstitialAd.isLoaded()) {
						interstitialAd.show();
					} else {
						// Without a ready ad a new one is requested so the next return can show
						// it.
						if(AppAgent.isSupportAdmob()) {
							interstitialAd.loadAd(adRequest);
						}
						// SetUpdateMode and UpdateFinish bracket a batch of preference writes.
						m_pref.SetUpdateMode();
						if (! m_pref.getBooleanPref("initial_review", false)) {
							// The skip count alternates the two popups until a review is written.
							// With counts 0, 1, 2, 3 the screen shows the review dialog, the
							// discount popup, the review dialog, the discount popup. The count
							// grows by one on every such return.
							final int nSkipCount = m_pref.getIntPref("initial_review_skipcount", 0);
							if (nSkipCount % 2 == 0) {
								m_DelayHandler.sendEmptyMessageDelayed(0, delayTime);
							} else {
								if (!isOnlyIabScreen()&& !SubscriptionHelper.isFlatrateUser(this)) {
									checkAndShowDcPopup(delayTime);
								}
							}
							// Incremented after the choice, so the next return takes the other
							// branch.
							m_pref.setIntPref("initial_review_skipcount", nSkipCount + 1);

						} else {
							// Once the review is done, only the subscription discount popup
							// remains; it needs m_isDcSubs set by playContent.
							if (!isOnlyIabScreen()&& !SubscriptionHelper.isFlatrateUser(this)) {
								checkAndShowDcPopup(delayTime);
							}
						}
						
						m_pref.UpdateFinish();
					}
					
			}
		}
		
		
		// Maps each played path back to a content id by file-name suffix, groups the ids by
		// package and sends one report. For example, played files a.mp4 and b.mp4 both in package
		// 7 become a single ContentClick for package 7 with both ids.
		if (requestCode == RequestCode.PLAY_CONTENT_ANGELPLAYER) {
			if (data != null) {
				ArrayList<String> arrContentPlayed 
					= data.getStringArrayListExtra("com.norvilix.angelplayer.constant.INTENTKEY_ANGELPLAYER_PLAYEDLIST");
				
				if (arrContentPlayed != null) {
					// Only file names are compared, because the player returns local paths while
					// rows hold download URLs.
					ArrayList<String> arrContentFileName = new ArrayList<String>(arrContentPlayed.size());
					for (String strContent : arrContentPlayed) {
						arrContentFileName.add(FileIOUtil.getFileName(strContent));
					}
					ArrayList<ContentClick> arrCc = new ArrayList<ContentClick>();
					
					
					for (String strFileName : arrContentFileName) {
						// Row data from the current load; contents not on this screen are skipped.
						ArrayList<ContentsRowData> arrContentsRowData = m_DetailCategoryData.m_arrContentsRowData;
						int nContentId = -1;
						int nPackageId = -1;

						// The outer loop stops at the first match, so if two contents share a
						// file-name suffix, the earlier row wins.
						for (int i=0; i<arrContentsRowData.size() && nContentId == -1; i++) {
							ContentsRowData rowData = arrContentsRowData.get(i);
							for (int j=0; j<ContentsRowData.CONTENT_MAX; j++) {
								// Cells with id 0 or no URL cannot be matched.
								if (rowData.m_ContentData[j] != null
										&& rowData.m_ContentData[j].m_intId != 0
										&& rowData.m_ContentData[j].m_strFileUrl != null
										&& rowData.m_ContentData[j].m_strFileUrl.endsWith(strFileName)) {
									nContentId = rowData.m_ContentData[j].m_intId;
									nPackageId = rowData.m_ContentData[j].m_intPackageId;
									break; 
								}
							}
						}
						
						// Unmatched files add nothing to the report.
						if (nContentId != -1 && nPackageId != -1) {
							boolean bPackageAdded = false;
							
							// One ContentClick per package; later ids for the same package are
							// appended to it.
							for (ContentClick item : arrCc) {
								if (item.m_nPakcageId == nPackageId) {
									item.m_nContentIds.add(nContentId);
									bPackageAdded = true;
									break;
								}
							}
							
							if (!bPackageAdded) {
								ContentClick cc = new ContentClick();
								cc.m_nContentIds = new ArrayList<Integer>();
								cc.m_nPakcageId = nPackageId;
								cc.m_nContentIds.add(nContentId);
								arrCc.add(cc);
							}
						}
					}
					
					// Sent even when the list is empty; the request body is then built from no
					// entries.
					reqContentClick(arrCc);
				}
			}
		} else if (requestCode == 50002) {
			// Request code 50002 carries no played list, so the single remembered zip path is
			// reported through the same matching steps.
			if (m_strNetContentPath != null) {
				ArrayList<String> arrContentPlayed = new ArrayList<String>();
				arrContentPlayed.add(m_strNetContentPath);
				ArrayList<String> arrContentFileName = new ArrayList<String>(arrContentPlayed.size());
				for (String strContent : arrContentPlayed) {
					arrContentFileName.add(FileIOUtil.getFileName(strContent));
				}
				ArrayList<ContentClick> arrCc = new ArrayList<ContentClick>();
				
				
				for (String strFileName : arrContentFileName) {
					ArrayList<ContentsRowData> arrContentsRowData = m_DetailCategoryData.m_arrContentsRowData;
					int nContentId = -1;
					int nPackageId = -1;
					
					for (int i=0; i<arrContentsRowData.size() && nContentId == -1; i++) {
						ContentsRowData rowData = arrContentsRowData.get(i);
						for (int j=0; j<ContentsRowData.CONTENT_MAX; j++) {
							if (rowData.m_ContentData[j] != null
									&& rowData.m_ContentData[j].m_intId != 0
									&& rowData.m_ContentData[j].m_strFileUrl != null
									&& rowData.m_ContentData[j].m_strFileUrl.endsWith(strFileName)) {
								nContentId = rowData.m_ContentData[j].m_intId;
								nPackageId = rowData.m_ContentData[j].m_intPackageId;
								break; 
							}
						}
					}
					
					if (nContentId != -1 && nPackageId != -1) {
						boolean bPackageAdded = false;
						
						for (ContentClick item : arrCc) {
							if (item.m_nPakcageId == nPackageId) {
								item.m_nContentIds.add(nContentId);
								bPackageAdded = true;
								break;
							}
						}
						
						if (!bPackageAdded) {
							ContentClick cc = new ContentClick();
							cc.m_nContentIds = new ArrayList<Integer>();
							cc.m_nPakcageId = nPackageId;
							cc.m_nContentIds.add(nContentId);
							arrCc.add(cc);
						}
					}
				}
				
				reqContentClick(arrCc);
			}
		}
		else if (requestCode == RequestCode.SHARE_CONTENT_POPUP) { // share content popup
			// A successful share can unlock event content, so rows are rebuilt.
			if (resultCode == RESULT_OK) {
				initData();
				m_Adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Interstitial and the request used to load it. getInterstitialAd sets adRequest, and later
	 * reloads reuse it.
	 */
	InterstitialAd interstitialAd;
	AdRequest adRequest;
	/**
	 * Builds the interstitial and reloads it after each close, so an ad is normally ready on the
	 * next player return.
	 */
	public void initAdView(){
		interstitialAd = getInterstitialAd(interstitialAd, AppAgent.ADMOB_INTERSTITIAL_GLOBAL_ID);
		// Reloading on close keeps one ad queued at all times.
		interstitialAd.setAdListener(new AdListener(){
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				interstitialAd.loadAd(adRequest);
			}
		});
	}


	/**
	 * Creates a new interstitial for the given unit id, attaches this activity as its purchase
	 * listener with the app key, stores a fresh request in adRequest and starts loading.
	 */
	InterstitialAd getInterstitialAd(InterstitialAd interstitialAd, String adUnitId) {
		InterstitialAd result = new InterstitialAd(this);
		result.setAdUnitId(adUnitId);
		// Required for the purchase callbacks of this class to fire for in-ad purchases.
		result.setPlayStorePurchaseParams(this, AppAgent.getBase64Key());
		
		adRequest = new AdRequest.Builder().build();
		result.loadAd(adRequest);
		
		return result;
	}
	
	/**
	 * Schedules the subscription discount popup only when playContent armed m_isDcSubs; the flag
	 * is cleared so one playback yields at most one popup.
	 */
	private void checkAndShowDcPopup(int delayTime) {
		if(m_isDcSubs){
			m_DelayHandlerDcSubsPopup.sendEmptyMessageDelayed(0, delayTime);
			m_isDcSubs = false;
		}
	}
	
	/**
	 * Posts the played-content report. The click type is the stored period type, or "NORMAL" when
	 * none is stored. The listener does nothing, so a failed report is not retried.
	 */
	private void reqContentClick(ArrayList<ContentClick> arrCc) {
		new SharedPref(this);
		// The key is spelled "PeoriodType" here and in requestPurchasePost, so both must stay in
		// step.
		String strType = m_pref.getStringPref("PeoriodType", "");
		
		String strContentClickType = "NORMAL";
		
		if(strType!=null && !strType.equals("")){
			strContentClickType = strType;
		}
	
		// Identifies the app, store and device; the body lists the packages and content ids.
		ContentClickReq req = new ContentClickReq("tomotv", 
				Constants.getStoreId(), DeviceUtil.getDeviceId(this), strContentClickType);
		req.setRequestBody(req.getJsonBody(arrCc));
		
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		webApi.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
			}
			
			@Override
			public void onPostRequest(String strData) {
			}
			
			@Override
			public void onNetworkError(int nErrorCode) {
			}
		});
	}
	
	/**
	 * Created at the start of onCreate; every handler and callback below relies on it being set.
	 */
	public SharedPref m_pref;
	/**
	 * Shows the review dialog when message 0 arrives; a null dialog means the review was already
	 * written before this screen opened.
	 */
	private Handler m_DelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	if (m_dlgReview != null) m_dlgReview.show();
        }
    };
    
    /**
     * Builds and shows the subscription discount popup on message 0. It does nothing when the
     * activity is finishing, the user has a flat rate or a popup is already open. The offer comes
     * from the cached period list through getDcSubs.
     */
    private Handler m_DelayHandlerDcSubsPopup = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	// m_detailDcPopup stays non-null until a button dismisses the popup, which blocks
        	// duplicates.
        	if(!isFinishing() && !m_bIsFlatRate && m_detailDcPopup == null){
		 		DBManager dbm = new DBManager(DetailCategoryAct.this);
		 		dbm.openReadOnly();
		 		// getDcSubs reads preferences only, and returns null when no discounted
		 		// subscription is offered, in which case nothing is shown.
		 		PeriodListItem periodDc = getDcSubs();
		 		dbm.close();
				if(periodDc != null) {
					
				 	String url_prefix = m_pref.getStringPref("resourceDomain");
					// The popup background is the offer's image path under the resource domain.
					m_detailDcPopup = new DetailDcPopup(DetailCategoryAct.this);
					m_detailDcPopup.setType(DetailDcPopup.SUBSCRIPION_DCPOPUP);
					m_detailDcPopup.setBG(url_prefix+periodDc.m_strPurchasePopupImg);
					// Subscribe: closes the popup and opens the purchase screen. Its result comes
					// back to onActivityResult as PURCHASE_POPUP.
					m_detailDcPopup.setSubsSubmitBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							m_detailDcPopup.dismiss();
							m_detailDcPopup = null;
							
							// Purchase type 2 and UI type 4 select the subscription purchase
							// screen layout used for this offer.
							PurchaseData data = new PurchaseData();
							data.m_purchaseType = 2;
							data.m_nUiType = 4;
							
							PurchaseHelper.startPurchaseActivity(DetailCategoryAct.this, data, 
									"\uc138\ubd80\uce74\ud14c\uace0\ub9ac-\uad6c\ub3c5\ud560\uc778\ud31d\uc5c5-", 
										RequestCode.PURCHASE_POPUP);
							
						}
					});
					
					// Close asks for confirmation; the popup stays open if the user cancels.
					m_detailDcPopup.setCloseBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							new AlertDialog.Builder(DetailCategoryAct.this)
							.setTitle(R.string.dcpkg_close_title)
							.setMessage(R.string.dcpkg_close_notification)
							.setPositiveButton(R.string.popup_close_button, new DialogInterface.OnClickListener() { 
								@Override
								public void onClick(DialogInterface dialog, int which) {
									m_detailDcPopup.dismiss();
									m_detailDcPopup = null;
									
								}
							}).setNegativeButton(R.string.popup_close_cancel_button, new DialogInterface.OnClickListener() { 
								@Override
								public void onClick(DialogInterface dialog, int which) {

								}
							}).show();
							
						}
					});
					
					// "Not today" also confirms first. On yes it records today's date key so
					// isNotShownDcSubsToday returns false for the rest of the day.
					m_detailDcPopup.setNomoreTodayCloseBtnListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74", "\uc7ac\uc0dd\ud6c4 \uad6c\ub3c5\ud560\uc778\ud31d\uc5c5", "\ud560\uc778\ud31d\uc5c5 \uc624\ub298\ud558\ub8e8 \ubcf4\uc9c0\uc54a\uae30");
							
							new AlertDialog.Builder(DetailCategoryAct.this)
							.setTitle(R.string.dcpkg_close_title)
							.setMessage(R.string.dcpkg_close_notification)
							.setPositiveButton(R.string.popup_close_button, new DialogInterface.OnClickListener() { 
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
									setNomoreTodayDcSubsPopup();
									m_detailDcPopup.dismiss();
									m_detailDcPopup = null;
									App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74", "\uc7ac\uc0dd\ud6c4 \uad6c\ub3c5\ud560\uc778\ud31d\uc5c5", "\ud560\uc778\ud31d\uc5c5 \uc624\ub298\ud558\ub8e8 \ubcf4\uc9c0\uc54a\uae30 \uc7ac\ud655\uc778 \uc2b9\uc778");
								}
							}).setNegativeButton(R.string.popup_close_cancel_button, new DialogInterface.OnClickListener() { 
								@Override
								public void onClick(DialogInterface dialog, int which) {
									App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74", "\uc7ac\uc0dd\ud6c4 \uad6c\ub3c5\ud560\uc778\ud31d\uc5c5", "\ud560\uc778\ud31d\uc5c5 \uc624\ub298\ud558\ub8e8 \ubcf4\uc9c0\uc54a\uae30 \uc7ac\ud655\uc778 \ucde8\uc18c");
								}
							}).show();
						}
					});
					
					// Logs an analytics event each time the popup becomes visible.
					m_detailDcPopup.setOnShowListener(new DialogInterface.OnShowListener() {
						@Override
						public void onShow(DialogInterface dialog) {
							App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74", "\uc7ac\uc0dd\ud6c4 \uad6c\ub3c5\ud560\uc778\ud31d\uc5c5", "\ud560\uc778\ud31d\uc5c5 \ub178\ucd9c");
						}
					});
					
					m_detailDcPopup.show();
				}
        	}
        	
        }
    };
    
    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    /**
     * Accepts every in-ad purchase result, so onInAppPurchaseFinished receives all of them.
     */
    @Override
    public boolean isValidPurchase(String resultItem) {
        return true;
    }

    /**
     * On RESULT_OK with purchase data, wraps the purchase JSON and its signature into one body,
     * posts it for validation against m_nPackageId, broadcasts a UI update and finishes the
     * purchase. A missing purchase data string is treated as a cancel.
     */
    @Override
    public void onInAppPurchaseFinished(InAppPurchaseResult purchase) {
        int responseCode = 0;
        String sku = "";
        int resultCode = purchase.getResultCode();
        sku = purchase.getProductId();
        
        // Only successful results are processed; any other code is just logged.
        if (resultCode == Activity.RESULT_OK) {
        	responseCode = purchase.getPurchaseData().getIntExtra("RESPONSE_CODE", responseCode);
        	
        	String purchaseData = purchase.getPurchaseData().getStringExtra("INAPP_PURCHASE_DATA");
        
        	// The purchase extras carry no data string when the user backed out.
        	if(purchaseData==null) {
	        	MyLog.e("Iap-Ad", "Purchase cancel : " + sku);
        	}else {
	        	// The signature is sent with the receipt so the server can check it.
	        	String dataSignature = purchase.getPurchaseData().getStringExtra("INAPP_DATA_SIGNATURE");
	        	MyLog.e("Iap-Ad", "response code: " + responseCode);
	            MyLog.e("Iap-Ad","purchase data received");
	            JSONObject jsonPurchaseData = null;
				try {
					jsonPurchaseData = new JSONObject(purchaseData);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				String receipt = null;
				JSONObject json = null;
	
				// The raw purchase JSON is embedded unquoted, so it must itself be valid JSON. For
				// example, data {"orderId":"x"} with signature s gives
				// {"receipt":{"orderId":"x"},"signature":"s"}.
				try {
					receipt = "{\"receipt\":" + purchaseData + ",\"signature\":\"" + dataSignature +"\"}";
					json = new JSONObject(receipt);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Tied to the package of the last tapped content through m_nPackageId.
				ConsummableValidReceiptReq req = new ConsummableValidReceiptReq(
											Constants.getStoreId(), DeviceUtil.getDeviceId(this),m_nPackageId);

				req.setRequestBody(json.toString());
				
				// The purchase time from the data, or the current time, becomes
				// "lastShowContentDate" once validation succeeds.
				requestPurchasePost(req,getPurchaseTime(jsonPurchaseData));
	            
	            // Broadcast without a category id, so listeners refresh in general.
	            Intent intentUpdateUi = new Intent("com.norvilix.tomotv.action.UPDATE_UI_BROADCASTACTION");
	            sendBroadcast(intentUpdateUi);
	            // Called right after the request is sent, before the server answers.
	            purchase.finishPurchase();
	            
        	}
        }
        else {
        	MyLog.e("Iap-Ad","Failed to purchase product: " + sku);
        }
      
    }
	
	/**
	 * Posts a receipt for validation with a 60-second read timeout and a progress popup. Status 0
	 * stores flat-rate state in preferences and reloads the rows. A network error keeps the
	 * request body in the purchase history table and shows a toast.
	 */
	private void requestPurchasePost(final Req req,final long lPurchaseTime) {
		
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		// Validation can take longer than normal requests.
		webApi.setReadTimeout(60000);
		webApi.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
				// Reuses one ProgressPopup and shows it only when it is not already visible.
				if (m_ProgressPopup == null) {
					m_ProgressPopup = new ProgressPopup(DetailCategoryAct.this);
				}
				if(!m_ProgressPopup.isShowing()){
					m_ProgressPopup.show();
				}
			}

			@Override
			public void onPostRequest(String strData) {
				MyLog.e(DetailCategoryAct.this, req.getAPIName() + "\n" + strData);
				PurchaseValidReceiptRes res = new PurchaseValidReceiptRes(strData);
				
				// Status 0 means the receipt was accepted.
				if (res.m_nStatus == 0) {
					MyLog.e(DetailCategoryAct.this, req.getAPIName() + "\n" + strData);
					SharedPref pref = new SharedPref(DetailCategoryAct.this);

					MyLog.e(getClass(), "정액제 영수증 검증 완료");
					
					
					// All writes go into one preference batch: user status 1, the period type and
					// the expiry date.
					pref.SetUpdateMode();
					pref.setIntPref("UserStatus", 1);
					if (res.m_strPeriodType != null) {
						pref.setStringPref("PeoriodType", res.m_strPeriodType);
					}
					
					// An m_lPeriodExpire of -1 means absent, so the receipt's validUntil timestamp
					// is stored instead.
					if (res.m_lPeriodExpire != -1) {
						pref.setLongPref("FlatrateExpireDate", res.m_lPeriodExpire);
					} else {
						pref.setLongPref("FlatrateExpireDate", res.m_lValidUntilTimestampMsec);
					}
					
					// Starts the last-shown date at the purchase time; updateLastShowContentDate
					// only moves it forward.
					pref.setLongPref("lastShowContentDate", lPurchaseTime);
					
					pref.UpdateFinish();
					
					// Reload so the new flat-rate state unlocks the rows.
					initData();
					m_Adapter.notifyDataSetChanged();
					m_ProgressPopup.dismiss();

					
				} else {
					// On refusal the server's fault text is shown in a non-cancelable alert.
					m_ProgressPopup.dismiss();
					
					if (res.m_strFault != null) {
						String m_strFault = res.m_strFault;
					} else {
						getString(R.string.popup_network_common);
					}
					
					AlertDialog dlg = new AlertDialog.Builder(DetailCategoryAct.this)
							.setTitle(R.string.popup_alarm)
							.setMessage(""+res.m_strFault)
							.setCancelable(false)
							.setPositiveButton("확인", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									
								}
							}).show();

				}
			}

			// The request did not reach the server: the receipt body is stored locally together
			// with store, device and package, so the purchase is kept.
			@Override
			public void onNetworkError(int nErrorCode) {
				MyLog.e(DetailCategoryAct.this, "nErrorCode : " + nErrorCode);
				
				m_ProgressPopup.dismiss();
				
				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();
				// The insert runs in a transaction that is marked successful and ended before
				// closing.
				db.beginTransaction();
				db.insertPurchasedHistory(Constants.getStoreId(), DeviceUtil.getDeviceId(DetailCategoryAct.this), m_nPackageId,
											req.getRequestBody());
				db.setTransactionSuccessful();
			
				db.endTransaction();
				db.close();
				
				MyLog.e(getClass(), "insert historyBackup");
				App.setAnalyticsEvent("\uad6c\ub9e4\ud654\uba74", 
						"구매이력전송실패", DetailCategoryAct.class.getSimpleName());
				
				Toast.makeText(DetailCategoryAct.this, 
						R.string.purchasepopup_receipt_forward_error, 
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Returns the "purchaseTime" field of the purchase JSON, or the current time when the field is
	 * absent or unreadable.
	 */
	private long getPurchaseTime(JSONObject purchaseData){
		//현재시간
		long lPurchasTime = System.currentTimeMillis();
		try {

			// has() guards getLong so a missing field keeps the default.
			if(purchaseData.has("purchaseTime")){
				lPurchasTime = purchaseData.getLong("purchaseTime");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return lPurchasTime;
	}
	
	/**
	 * Jumps to the next package title below the visible area, and wraps to the top when none
	 * remains. List position p holds data row p-1 because of the header.
	 */
	private void changedSeason() {
		int startIndex = m_lvList.getFirstVisiblePosition();
		int lastIndex = m_lvList.getLastVisiblePosition();
		
		MyLog.e(this, "changedSeason / startIndex : " + startIndex);
	
		// With the header still visible the search starts at data row 2, otherwise one row past
		// the first visible list position.
		if (startIndex == 0) {
			startIndex += 2;
		} else {
			startIndex += 1;
		}

		// Example: first visible 0, last visible 6, titles at rows 0, 5 and 12. Row 5 maps to
		// position 6, and 6+2 > 6, so position 6 is selected.
		for (int i=startIndex; i<m_DetailCategoryData.m_arrContentsRowData.size(); i++) {
			if (m_DetailCategoryData.m_arrContentsRowData.get(i).m_nRowType == ListItemRowType.ROWTYPE_TITLE) {
				int selectPosition = i + 1; 
				
				// A title with at least two more visible rows below it is skipped, because it is
				// already on screen.
				if (selectPosition + 2 > lastIndex) {
					m_lvList.setSelection(selectPosition);
					MyLog.e(this, "changedSeason / setSelection : " + i);
					return;
				}
			}
		}
		
		// No later title qualified, so the list returns to the top.
		m_lvList.setSelection(0);
	}
	
	//전체듣기
	private boolean playContentListForAll() {
		// Plays every downloaded, video-supported content of the category's packages in one player
		// call. It returns false when nothing is playable, and the menu listener then shows a
		// toast.
		ArrayList<String> arrContentPath = new ArrayList<String>();
		DBManager db = new DBManager(this);
		db.openReadOnly();
		
		ArrayList<Integer> arrPackageIds = new ArrayList<Integer>();

		// Package ids are taken from the title rows, one per package.
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			if (rowItem.m_nRowType == ListItemRowType.ROWTYPE_TITLE) {
				arrPackageIds.add(rowItem.m_intPackId);
			}
		}

		ArrayList<String> paths = new ArrayList<String>();

		// The downloaded list is filtered by purchase unless m_bIsFlatRate is set.
		for (int nPackageId : arrPackageIds) {
			ArrayList<String> arrItems = db.getAllDownloadedList(nPackageId, m_bIsFlatRate);
			if (arrItems != null) {
				paths.addAll(arrItems);
			}
		}

		db.close();
		
		if (paths != null) {
			for (String path : paths) {
				if(path != null) {
					// Stored entries are turned into local content paths before the video support
					// check.
					String strContentPath = FileIOUtil.getContentPath(m_Context, path);
					boolean bIsAvailable = false;
					if (AngelPlayerUtil.isVideoSupported(strContentPath)) {
						bIsAvailable = true;
					}
									
					if (bIsAvailable) {
						arrContentPath.add(FileIOUtil.getContentPath(m_Context, strContentPath));
					}
				}
			}
			
			// The player is started only with at least one path.
			if (arrContentPath.size() > 0) {
				AngelPlayerManager apm = new AngelPlayerManager(this);
				// Ads inside the player are only for non-subscribers of the global version.
				apm.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
				apm.drmStartPlayContentBunchForResult(DeviceUtil.getDeviceId(this), 
						arrContentPath, RequestCode.PLAY_CONTENT_ANGELPLAYER,
						AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
				App.setAnalyticsView("\uc5d4\uc824\ud50c\ub808\uc774\uc5b4");
				updateLastShowContentDate();
				return true;
			}
		}
		return false;
	}
	private boolean m_bAdmobEnable = false;
	private AdSize m_adSizde = AdSize.BANNER;
	/**
	 * Sets the in-player banner flag for one content: off for paid content (point above 0) or
	 * point -1; for free content it follows the "admob_visible" preference. For example, point 0
	 * with preference "y" turns the banner on, and point 0 with no preference turns it off.
	 */
	private void setAngelPlayerAdmobEnable(ContentData data) {
		// Point -1 is treated like paid content here.
		if (data.m_intPoint > 0 || data.m_intPoint == -1) {
			m_bAdmobEnable = false;
		} else {
			String visible = m_pref.getStringPref("admob_visible");
			if (!TextUtils.isEmpty(visible)) {
				if (visible.equalsIgnoreCase("Y")) {
					m_bAdmobEnable = true;
				} else {
					m_bAdmobEnable = false;
				}
			} else {
				m_bAdmobEnable = false;
			}
		}
	}
	//선택재생
	private void playContentListForSelect() {
		// Plays the checked cells whose content files are available, then clears the selection and
		// returns to normal mode.
		ArrayList<String> arrContentPath = new ArrayList<String>();
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				// Only checked cells count; cells whose files are missing are dropped without
				// notice.
				if (rowItem.m_ContentData[i] != null
						&& rowItem.m_ContentData[i].m_bIsChecked) {
					String strContentPath = FileIOUtil.getContentPath(m_Context, rowItem.m_ContentData[i].m_strFileUrl);
					if (FileIOUtil.isContentAvailable(strContentPath)) {
						arrContentPath.add(FileIOUtil.getContentPath(m_Context, strContentPath));
					}
				}
			}
		}
		
		// The list is passed to the player as collected, in row order.
		AngelPlayerManager apm = new AngelPlayerManager(this);
		apm.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);	
		apm.drmStartPlayContentBunchForResult(DeviceUtil.getDeviceId(this), 
				arrContentPath, RequestCode.PLAY_CONTENT_ANGELPLAYER,
				AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
		updateLastShowContentDate();
		App.setAnalyticsView("\uc5d4\uc824\ud50c\ub808\uc774\uc5b4");
		
		// The selection is cleared before the mode change so no cell keeps a check mark.
		selectContentCancel();
		setListModeChange(LIST_MODE_NORMAL);
	}
	
	/**
	 * Returns true and shows a toast when a zip install or a download is running; callers then
	 * abandon the action.
	 */
	private boolean checkAndShowDialogForIgnore() {
		boolean bBlocked = true;
		if (m_bBeingInstalled) {
			showDialogForIgnoreInstall();
		} else {
			if (m_CDM.isBeingDownloaded()) {
				showDialogForIgnoreDownload();
			} else {
				bBlocked = false;
			}
		}
		
		return bBlocked;
	}
	
	/**
	 * Like checkAndShowDialogForIgnore, but a running download leads to a confirm dialog whose OK
	 * cancels it and finishes the activity.
	 */
	private boolean checkAndShowDialogForExit() {
		boolean bBlocked = true;
		if (m_bBeingInstalled) {
			showDialogForIgnoreInstall();
		} else {
			// The install case has no override; the user must wait for unpacking to end.
			if (m_CDM.isBeingDownloaded()) {
				showDialogForExit();
			} else {
				bBlocked = false;
			}
		}
		
		return bBlocked;
	}
	
	private void showDialogForIgnoreDownload() {
		Toast.makeText(this, R.string.detailcategory_download_ignoreaction, Toast.LENGTH_SHORT).show();
	}
	
	private void showDialogForIgnoreInstall() {
		Toast.makeText(this, R.string.detailcategory_install_ignoreaction, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Asks before leaving during a download. OK cancels the download and closes the screen; Cancel
	 * keeps both.
	 */
	private void showDialogForExit() {
		new AlertDialog.Builder(this)
			.setTitle(R.string.popup_alarm).setMessage(R.string.detailcategory_stopdownload_back)
			.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Checked again because the download may have ended while the dialog was open.
					if (m_CDM.isBeingDownloaded()) {
						m_CDM.cancelDownload();
					}
					finish();
				}
			}).setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			}).show();
	}
	
	/**
	 * Receives download and unzip events. Each callback finds the ContentData by id in the current
	 * rows and does nothing for items that are not on this screen. The state is updated in memory
	 * and in the database, and list redraws go through runOnUiThread.
	 */
	private ContentDownloadManager.OnDownloadStateListener m_DownloadListener
		= new ContentDownloadManager.OnDownloadStateListener() {

		@Override
		public void onDownloadStart(DownloadableItem item) {
			// Marks the cell as downloading and records CONTENT_DOWNLOAD_ING in the database.
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				data.m_nContentMode = ContentState.MODE_DOWNLOAD_PROGRESS;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resets the throttle clock, so the first percent redraw waits the full
						// m_nDelayOfProgress.
						m_Adapter.m_lOldTime = System.currentTimeMillis();
						m_Adapter.notifyDataSetChanged();
					}
				});
				
				// The database row is updated so a restarted screen knows the download was in
				// progress.
				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();
				data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOAD_ING;
				db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_DOWNLOAD_ING, data.m_isPurchased);
				db.close();
				
				MyLog.e(DetailCategoryAct.this,
						"onDownloadStart :" + FileIOUtil.getContentPath(m_Context, item.m_strDownloadUrl));
			}
		}

		// Stores the percent on the content and redraws at most once per m_nDelayOfProgress;
		// updates in between are kept in memory and appear with the next redraw.
		@Override
		public void onDownloadPercent(DownloadableItem item, final int nPercent) {
			MyLog.e(DetailCategoryAct.this, 
					"onDownloadPercent nPercent : " + nPercent);
			if (item != null) {
				// A null item is ignored here as well.
				ContentData data = getContentDataById(item.m_nId);
				if (data != null) { 
					data.m_nContentMode = ContentState.MODE_DOWNLOAD_PROGRESS;
					data.m_nPercentOfProgress = nPercent;
					
					// updateProgressPercent decides on the UI thread whether enough time has
					// passed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							m_Adapter.updateProgressPercent();
						}
					});
				}
			}
		}

		// A network failure stops the whole queue: once the alert is confirmed, the mode returns
		// to normal and every unfinished content is reset.
		@Override
		public void onDownloadNetworkFail(DownloadableItem item, int nErrorCode) {
			ContentData data = getContentDataById(item.m_nId); 
			if (data != null) {
				MyLog.e(DetailCategoryAct.this, 
						"onDownloadNetworkFail errorCode : " + nErrorCode);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(DetailCategoryAct.this)
						.setTitle(R.string.popup_alarm)
						.setMessage(R.string.detailcategory_downloadfail)
						.setCancelable(false)
						.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The mode is reset before downloadAllCancel clears the cells.
								setListModeChange(LIST_MODE_NORMAL);
								downloadAllCancel();
							}
						}).show();
					}
				});
			}
		}
	
		// Storage errors lead to the memory dialogs in alterMemory, for the non-global version
		// only.
		@Override
		public void onDownloadMemoryError(DownloadableItem item, int nErrorCode) {
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				MyLog.e(DetailCategoryAct.this, 
						"onDownloadMemoryError errorCode : " + nErrorCode);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (!AppAgent.isGlobalVersion()) {
							alterMemory();
						}
					}
				});
			}
		}
		
		// A finished file either starts a zip install or becomes a downloaded content. Its path
		// and version go into the database, .wvm files get a DRM license, and an analytics event
		// logs the file name.
		@Override
		public void onDownloadComplete(DownloadableItem item, boolean bHasNextItem,
				boolean bUnzipExecute) {
			MyLog.e(DetailCategoryAct.this, "onDownloadComplete bHasNextItem " + bHasNextItem); 
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				data.m_nPercentOfProgress = 0;
				
				// With no next item and no unzip following, the queue is done and the mode goes
				// back to normal; when an unzip follows, onUnzipComplete does this instead.
				if (!bHasNextItem && !bUnzipExecute) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setListModeChange(LIST_MODE_NORMAL);
						}
					});
					MyLog.e(this.getClass(), "onDownloadComplete / bUnzipExecute");
				}

				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();
				// A zip still has to be unpacked, so the content shows as installing and
				// m_bBeingInstalled blocks other actions.
				if (bUnzipExecute) {
					m_bBeingInstalled = true;
					data.m_nContentMode = ContentState.MODE_DOWNLOAD_INSTALL;
					data.m_nStateOfDownload = ContentData.CONTENT_ZIP_ING;
					db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_ZIP_ING, data.m_isPurchased);
				} else {
					data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOADED;
					data.m_nContentMode = ContentState.MODE_NORMAL;
					db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_DOWNLOADED, data.m_isPurchased);
				}
				
				// Kept in memory so getView can check the file on disk without a database read.
				data.m_strContentPath = FileIOUtil.getContentPath(m_Context, item.m_strDownloadUrl);
				
				// The version recorded here is compared with the content's version in playContent
				// to detect outdated files.
				db.insertDownloadedContentVersion(item.m_nId, FileIOUtil.getContentPath(m_Context, item.m_strDownloadUrl));
				
				db.close();
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_Adapter.notifyDataSetChanged();
					}
				});
				
				// DRM licenses are acquired right after download, so playback can start offline
				// later.
				if (AngelPlayerUtil.isWvmContent(item.m_strDownloadUrl)) {
					final String strLocalPath = item.m_strSaveDirectory + "/"
							+ FileIOUtil.getFileName(item.m_strDownloadUrl);
					AngelPlayerManager apm = new AngelPlayerManager(DetailCategoryAct.this);
					apm.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);	
					apm.drmAcquireLicense(DeviceUtil.getDeviceId(DetailCategoryAct.this), strLocalPath, new AngelPlayerManager.OnSetLisenerDrmAcquireRights() {
						@Override
						public void onSetLisenerDrmAcquireRights(boolean bSuccess) {
							MyLog.e(this.getClass(), "onSetLisenerDrmAcquireRights / " + bSuccess);
							if (!bSuccess) {
								// When the first license request fails, drmAcquireLicenseForMuf is
								// tried once; its result is only logged.
								AngelPlayerManager apm = new AngelPlayerManager(DetailCategoryAct.this);
								apm.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
								apm.drmAcquireLicenseForMuf(DeviceUtil.getDeviceId(DetailCategoryAct.this), strLocalPath, new AngelPlayerManager.OnSetLisenerDrmAcquireRights() {
									@Override
									public void onSetLisenerDrmAcquireRights(boolean bSuccess) {
										MyLog.e(this.getClass(), "Second onSetLisenerDrmAcquireRights / " + bSuccess);
									}
								});
							}
						}
					});
				}
				App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74"
						, "\ucee8\ud150\uce20\ub2e4\uc6b4\ub85c\ub4dc"
						, "" + FileIOUtil.getFileName(item.m_strDownloadUrl));
			}
		} 		

		// A cancel from the manager clears every unfinished cell through downloadAllCancel on the
		// UI thread.
		@Override
		public void onDownloadCancel(DownloadableItem item) {
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				MyLog.e(DetailCategoryAct.this, 
						"onDownloadCancel ");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Runs on the UI thread because downloadAllCancel redraws the list.
						downloadAllCancel();
					}
				});
			}
		}

		// The file already exists, so it goes through the same bookkeeping as a completed download
		// without downloading it again; a zip still needs unpacking.
		@Override
		public void onAlreadyDownloaded(DownloadableItem item, boolean bHasNextItem) {
			MyLog.e(DetailCategoryAct.this, "onAlreadyDownloaded :  " + item.m_strDownloadUrl);
			
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();	
				
				if (data != null) {
					data.m_nPercentOfProgress = 0;
					// Lower-cased before the check, so ".ZIP" also counts as a zip here.
					if (item.m_strDownloadUrl.toLowerCase().endsWith(EXTENSION_ZIP)){
						m_bBeingInstalled = true;
						db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_ZIP_ING, data.m_isPurchased);
						data.m_nStateOfDownload = ContentData.CONTENT_ZIP_ING;
						data.m_nContentMode = ContentState.MODE_DOWNLOAD_INSTALL;
					} else {
						db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_DOWNLOADED, data.m_isPurchased);
						data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOADED;
						data.m_nContentMode = ContentState.MODE_NORMAL;
					}
					// the file's path and version, as a completed download records them
					db.insertDownloadedContentVersion(item.m_nId, FileIOUtil.getContentPath(m_Context, item.m_strDownloadUrl));
				}
				
				db.close();
				
				// Without a next item the queue is finished.
				if (!bHasNextItem) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setListModeChange(LIST_MODE_NORMAL);
						}
					});
				}
				
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_Adapter.notifyDataSetChanged();
					}
				});
			}
		}
	
		// Switches the cell to the install display.
		@Override
		public void onUnzipStart(DownloadableItem item) {
			MyLog.e(DetailCategoryAct.this, "onUnzipStart ");
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				data.m_nContentMode = ContentState.MODE_DOWNLOAD_INSTALL;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Resets the throttle clock for unzip progress as onDownloadStart does for
						// downloads.
						m_Adapter.m_lOldTime = System.currentTimeMillis();
						m_Adapter.notifyDataSetChanged();
					}
				});
			}
		}

		// Unzip progress uses the same field and throttle as download progress.
		@Override
		public void onUnzipPercent(DownloadableItem item, final int nPercent) {
			MyLog.e(DetailCategoryAct.this, "onUnzipPercent : " + nPercent);
			ContentData data = getContentDataById(item.m_nId);
			if (data != null) {
				data.m_nPercentOfProgress = nPercent;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						m_Adapter.updateProgressPercent();
					}
				});
			}
		}

		// Marks the content downloaded, deletes the zip archive in the background now that its
		// contents are unpacked, and lifts the install block.
		@Override
		public void onUnzipComplete(DownloadableItem item, boolean bHasNextItem) {
			MyLog.e(DetailCategoryAct.this, "onUnzipComplete bHasNextItem " + bHasNextItem);
			ContentData data = getContentDataById(item.m_nId); 
			if (data != null) {
				data.m_nContentMode = ContentState.MODE_NORMAL;
				data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOADED;
				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();
				db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_DOWNLOADED, data.m_isPurchased);
				db.close();
				
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    m_Adapter.notifyDataSetChanged();
	                }
	            });
	            // The archive is deleted off the main thread.
	            new AsyncTask<DownloadableItem, Void, Void>() {
					DownloadableItem m_DownloadableItem;
					@Override
					protected Void doInBackground(DownloadableItem... params) {
						m_DownloadableItem = params[0]; 
						
						String strFolder = FileIOUtil.getContentPath(m_Context, m_DownloadableItem.m_strDownloadUrl);
		                // The content path built from the download URL is the zip file itself; the
		                // unpacked folder stays.
		                FileIOUtil.deleteFile(strFolder);
						
						return null;
					}
				}.execute(item);
	            
				// Without a next item the queue is finished.
				if (!bHasNextItem) { 
					runOnUiThread(new Runnable() {
						@Override
						public void run() { 
							setListModeChange(LIST_MODE_NORMAL);
						}
					});
				}
	
				// Cleared last, after the state and the database row are updated.
				m_bBeingInstalled = false;
			}
		}

		// Unzipping failed: the database row becomes CONTENT_CANCEL_DURING_ZIP, the queue is
		// cancelled, and the alert's OK removes the broken content.
		@Override
		public void onUnzipError(DownloadableItem item, int nErrorCode) {
			MyLog.e(DetailCategoryAct.this, "onUnzipError ");
			final ContentData data = getContentDataById(item.m_nId); 
			if (data != null) {
				data.m_nContentMode = ContentState.MODE_NORMAL;
				DBManager db = new DBManager(DetailCategoryAct.this);
				db.open();
				// isDeletable accepts CONTENT_CANCEL_DURING_ZIP, so the broken content can also be
				// removed from delete mode.
				db.updateDownloadedContent(item.m_nId, ContentData.CONTENT_CANCEL_DURING_ZIP, data.m_isPurchased);
				db.close();
				
	            runOnUiThread(new Runnable() {
					@Override
					public void run() {
						new AlertDialog.Builder(DetailCategoryAct.this)
						.setTitle(R.string.popup_alarm)
						.setMessage(R.string.detailcategory_install_zipfail)
						.setCancelable(false)
						.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								setListModeChange(LIST_MODE_NORMAL);
								m_Adapter.notifyDataSetChanged();
								// Set before deleteContentTask so its completion returns to normal
								// mode instead of entering delete mode.
								m_bIsAfterUpdate = true;
								m_Adapter.deleteContentTask(data);
							}
						}).show();
					}
				});
	            
	            // Posted right away without waiting for the alert; the rest of the queue stops
	            // even before the user answers.
	            runOnUiThread(new Runnable() {
					@Override
					public void run() {
						downloadAllCancel();
					}
				});
	            
				// Cleared right away, so other actions are allowed while the alert is up.
				m_bBeingInstalled = false;
			}
		}

		// One queued item was cancelled. After the last item, only m_nMode is reset; the menu
		// buttons keep their current visibility.
		@Override
		public void onDownloadCancelForEach(DownloadableItem item,
				boolean bHasNextItem) {
			if (!bHasNextItem) {
				m_nMode = LIST_MODE_NORMAL;
			}
			
			ContentData data = getContentDataById(item.m_nId); 
			if (data != null) {
				// The cell returns to not downloaded with no local path, in memory only.
				data.m_nStateOfDownload = ContentData.CONTENT_NOT_EXIST;
				data.m_nContentMode = ContentState.MODE_NORMAL;
				data.m_strContentPath = "";
				
	            runOnUiThread(new Runnable() {
	                @Override
	                public void run() {
	                    m_Adapter.notifyDataSetChanged();
	                }
	            });
			}
		}
	};
	
	
	// start download
	private void startDownload() {
		// Starts the queued downloads. On a non-wifi network the first call after a load first
		// shows a wifi recommendation and starts only on OK; later calls start directly.
		if (m_bIsWifiRecommandShown) {
			m_CDM.startDownload();
		} else {
			// Set before the network check so the warning appears at most once per load.
			m_bIsWifiRecommandShown = true;
			
			// The dialog is non-cancelable, so OK is the only way on and the download always
			// starts after it.
			if (NetworkManager.checkNetworkState(getApplicationContext()) != NetworkManager.NETWORK_CONNECTED_WIFI) {
				new AlertDialog.Builder(this)
				.setTitle(R.string.popup_alarm)
				.setMessage(R.string.detailcategory_recommend_wifi)
				.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						m_CDM.startDownload();
					}
				}).setCancelable(false).show();
			} else {
				m_CDM.startDownload();
			}
		}
	}
	
	/**
	 * Queues every content the user may download that is not yet downloaded, then starts them
	 * together. Offline, it shows the network popup and returns false; it also returns false when
	 * the download service is not bound or nothing qualifies.
	 */
	private boolean downloadAll() {
		boolean bIsAvailableDownload = false;
		// Uses the snapshot from initData.
		if (m_bOffLineMode) {
			showNetworkPopup();
		} else {
			// Items can only be queued once the download service is bound; otherwise nothing
			// happens and false is returned.
			if (m_CDM.isDownloadServiceBinded()) {
				for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
					for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
						// Flat-rate users may download every content. Others need m_isPurchased
						// equal to 1 or point 0. Example: cells with point 0 not downloaded, point
						// 300 unpurchased, and point 300 purchased but already downloaded; a
						// non-subscriber queues only the first.
						if (m_bIsFlatRate) {
							if (rowItem.m_ContentData[i] != null && rowItem.m_ContentData[i].m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED) {
								bIsAvailableDownload = true;	
								rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_DOWNLOAD_WAIT;
								DownloadableItem item = new DownloadableItem();
								item.m_nId = rowItem.m_ContentData[i].m_intId;
								item.m_strDownloadUrl = rowItem.m_ContentData[i].m_strFileUrl;
								item.m_strSaveDirectory = FileIOUtil.getFolderPathForContentDownload(m_Context, rowItem.m_ContentData[i].m_strFileUrl);
								m_CDM.addContent(item);
							}
						} else {
							// Same queuing steps as the flat-rate branch, with the
							// purchase-or-free rule added.
							if (rowItem.m_ContentData[i] != null && (
									rowItem.m_ContentData[i].m_isPurchased == 1
									|| rowItem.m_ContentData[i].m_intPoint == 0)
									&& rowItem.m_ContentData[i].m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED) {
								bIsAvailableDownload = true;	
								rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_DOWNLOAD_WAIT;
								DownloadableItem item = new DownloadableItem();
								item.m_nId = rowItem.m_ContentData[i].m_intId;
								item.m_strDownloadUrl = rowItem.m_ContentData[i].m_strFileUrl;
								item.m_strSaveDirectory = FileIOUtil.getFolderPathForContentDownload(m_Context, rowItem.m_ContentData[i].m_strFileUrl);
								m_CDM.addContent(item);
							}
						}
					}
				}
				
				// Started once after the whole queue is built, so startDownload's wifi prompt
				// appears at most once.
				if (bIsAvailableDownload) {
					startDownload();
					m_Adapter.notifyDataSetChanged();
				}
			}
		}
		return bIsAvailableDownload;
	}
	
	/**
	 * Cancels the running download and resets every content that is not fully downloaded to not
	 * existing, with no progress and no path. Only memory is changed here, not the database.
	 */
	private void downloadAllCancel() {
		if (m_CDM.isBeingDownloaded()) {
			m_CDM.cancelDownload();
		}
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				// Downloaded contents keep their state; half-downloaded and installing ones are
				// cleared.
				if (rowItem.m_ContentData[i] != null && rowItem.m_ContentData[i].m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED) {
					rowItem.m_ContentData[i].m_nStateOfDownload = ContentData.CONTENT_NOT_EXIST;
					rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_NORMAL;
					rowItem.m_ContentData[i].m_nPercentOfProgress = 0;
					rowItem.m_ContentData[i].m_strContentPath = "";
				}
			}
		}
		m_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Puts every selectable content into select mode with its check cleared, and returns whether
	 * any was found. A content qualifies when downloaded, not needing an update and
	 * video-supported. Non-subscribers also need it purchased or free, except when called in
	 * delete mode, where isDeletable replaces that rule.
	 */
	private boolean selectContent() {
		boolean bIsAvailableSelect = false;
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				// Flat-rate users skip the purchase rule.
				if (m_bIsFlatRate) {
					if (rowItem.m_ContentData[i] != null && rowItem.m_ContentData[i].m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED) {
						if (rowItem.m_ContentData[i].m_isUpdated != ContentData.UPDATE_NEED
								&& AngelPlayerUtil.isVideoSupported(rowItem.m_ContentData[i].m_strFileUrl)) {			
							bIsAvailableSelect = true;
							rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_SELECT;
							rowItem.m_ContentData[i].m_bIsChecked = false;
						}
					}
				} else {
					// In delete mode any deletable state qualifies, not only downloaded.
					if (m_nMode == LIST_MODE_DELETE) {
						if (rowItem.m_ContentData[i] != null && isDeletable(rowItem.m_ContentData[i].m_nStateOfDownload)) {
							if (rowItem.m_ContentData[i].m_isUpdated != ContentData.UPDATE_NEED
									&& AngelPlayerUtil.isVideoSupported(rowItem.m_ContentData[i].m_strFileUrl)) {			
								bIsAvailableSelect = true;
								rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_SELECT;
								rowItem.m_ContentData[i].m_bIsChecked = false;
							}
						}
					} else {
						// Normal rule: purchased (1) or free (point 0), and downloaded.
						if (rowItem.m_ContentData[i] != null && (
								rowItem.m_ContentData[i].m_isPurchased == 1
								|| rowItem.m_ContentData[i].m_intPoint == 0)
								&& rowItem.m_ContentData[i].m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED) {
							if (rowItem.m_ContentData[i].m_isUpdated != ContentData.UPDATE_NEED
									&& AngelPlayerUtil.isVideoSupported(rowItem.m_ContentData[i].m_strFileUrl)) {	
								bIsAvailableSelect = true;
								rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_SELECT;
								rowItem.m_ContentData[i].m_bIsChecked = false;
							}
						}
					}
				}
			}
		}
		
		m_Adapter.notifyDataSetChanged();
		
		return bIsAvailableSelect;
	}
	
	/**
	 * Returns downloaded cells to normal mode and clears their checks; cells in other states keep
	 * their mode.
	 */
	private void selectContentCancel() {
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				// Only the downloaded state is reset here.
				if (rowItem.m_ContentData[i] != null
						&& rowItem.m_ContentData[i].m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED) {
					rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_NORMAL;
					rowItem.m_ContentData[i].m_bIsChecked = false;
				}
			}
		}
		
		m_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Switches every deletable content into delete mode and returns whether any exists; with none,
	 * the caller leaves the mode unchanged.
	 */
	private boolean deleteContent() {
		boolean bIsAvailableDelete = false;
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				if (rowItem.m_ContentData[i] != null && isDeletable(rowItem.m_ContentData[i].m_nStateOfDownload)) {
					bIsAvailableDelete = true;
					rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_DELETE;
				}
			}
		}
		
		// Redraws only when something changed.
		if (bIsAvailableDelete) {
			m_Adapter.notifyDataSetChanged();
		}
		return bIsAvailableDelete;
	}
	
	/**
	 * Returns every deletable content to normal mode.
	 */
	private void deleteContentCancel() {
		
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				if (rowItem.m_ContentData[i] != null
						&& isDeletable(rowItem.m_ContentData[i].m_nStateOfDownload)) {
					rowItem.m_ContentData[i].m_nContentMode = ContentState.MODE_NORMAL;
				}
			}
		}
		
		m_Adapter.notifyDataSetChanged();
	}
	
	/**
	 * Downloaded, downloading, installing and interrupted install all count as having files on
	 * disk that delete mode may remove.
	 */
	private boolean isDeletable(int nState) {
		if (nState == ContentData.CONTENT_DOWNLOADED || nState == ContentData.CONTENT_DOWNLOAD_ING
				|| nState == ContentData.CONTENT_ZIP_ING || nState == ContentData.CONTENT_CANCEL_DURING_ZIP) {
			return true;
		}
		return false;
	}
	
	/**
	 * Shows and hides the header menu buttons for the new mode and stores it. Normal mode hides
	 * every end and disable button. The other modes show their own end button plus the disable
	 * buttons of the actions that must wait. There is no case for LIST_MODE_DOWNLOAD_EACH, so
	 * passing it changes nothing.
	 */
	private void setListModeChange(int nMode) {
		switch (nMode) {
		// Resets the selection count so a later select mode starts from zero.
		case LIST_MODE_NORMAL: {
			MyLog.e(this, "ListMode : 0");
			m_nSelectCount = 0;
			m_ibMenuDownloadAllEnd.setVisibility(View.GONE);
			m_ibMenuDeleteEnd.setVisibility(View.GONE);
			m_ibMenuDeleteDisable.setVisibility(View.GONE);
			m_ibMenuDownloadAllDisable.setVisibility(View.GONE);
			if (m_ibMenuPlaySelect != null) {
				m_ibMenuPlaySelect.setVisibility(View.GONE);
			}
			// On the education screen the play-all and select disable buttons stay visible in
			// normal mode.
			if (m_ibMenuPlayAllDisable != null && (m_nDetailBgType != TYPE_EDUCATION)) {
				m_ibMenuPlayAllDisable.setVisibility(View.GONE);
			}
			if (m_ibMenuSelectEnd != null) {
				m_ibMenuSelectEnd.setVisibility(View.GONE);
			}
			if (m_ibMenuSelectDisable != null && (m_nDetailBgType != TYPE_EDUCATION)) {
				m_ibMenuSelectDisable.setVisibility(View.GONE);
			}
			if (m_ibMenuPlaySelectDisable != null) {
				m_ibMenuPlaySelectDisable.setVisibility(View.GONE);
			}
			m_nMode = LIST_MODE_NORMAL;
			break;
		}
		// While downloading all, delete, play-all and select are shown as disabled.
		case LIST_MODE_DOWNLOAD_ALL: {
			MyLog.e(this, "ListMode : 1");
			m_ibMenuDownloadAllEnd.setVisibility(View.VISIBLE);
			m_ibMenuDeleteDisable.setVisibility(View.VISIBLE);
			if (m_ibMenuPlayAllDisable != null) {
				m_ibMenuPlayAllDisable.setVisibility(View.VISIBLE);
			}
			if (m_ibMenuSelectDisable != null) {
				m_ibMenuSelectDisable.setVisibility(View.VISIBLE);
			}
			
			m_nMode = LIST_MODE_DOWNLOAD_ALL;
			break;
		}
		// Entered only from the select-start button, after selectContent found something; the
		// play-select disable stays visible until a cell is checked.
		case LIST_MODE_SELECT: {
			MyLog.e(this, "ListMode : 3");
			m_ibMenuPlaySelect.setVisibility(View.VISIBLE);
			m_ibMenuSelectEnd.setVisibility(View.VISIBLE);
			
			m_ibMenuPlaySelectDisable.setVisibility(View.VISIBLE);
			m_ibMenuDownloadAllDisable.setVisibility(View.VISIBLE);
			m_ibMenuDeleteDisable.setVisibility(View.VISIBLE);
			
			m_nMode = LIST_MODE_SELECT;
			break;
		}
		// While deleting, download-all, play-all and select are shown as disabled.
		case LIST_MODE_DELETE: {
			MyLog.e(this, "ListMode : 4");
			m_ibMenuDeleteEnd.setVisibility(View.VISIBLE);
			if(m_ibMenuPlayAllDisable != null) {
				m_ibMenuPlayAllDisable.setVisibility(View.VISIBLE);
			}
			if(m_ibMenuSelectDisable != null) {
				m_ibMenuSelectDisable.setVisibility(View.VISIBLE);
			}
			
			m_ibMenuDownloadAllDisable.setVisibility(View.VISIBLE);
			m_nMode = LIST_MODE_DELETE;
			break;
		}
		}
	}
	
	
	/**
	 * Plain network notice whose OK only closes it.
	 */
	private void showNetworkPopup() {
		new AlertDialog.Builder(this).setTitle(
				getString(R.string.popup_alarm)).setMessage(
				getString(R.string.popup_network_common)).setCancelable(false)
				.setPositiveButton(getString(R.string.popup_ok),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}
	
	/**
	 * For flat-rate users only, moves "lastShowContentDate" forward to now; an older stored value
	 * is replaced and a later one is kept.
	 */
	private void updateLastShowContentDate() {
		if (m_bIsFlatRate == true) {
			long currentMilliSeconds = System.currentTimeMillis();
			SharedPref pref = new SharedPref(this);
			long lastShowContentDate = pref.getLongPref("lastShowContentDate");
			
			// Guards against moving the date backwards when the device clock is behind the stored
			// value.
			if (lastShowContentDate < currentMilliSeconds) {
				pref.SetUpdateMode();
				pref.setLongPref("lastShowContentDate", currentMilliSeconds);
				pref.UpdateFinish();
			}
		}

	}
	
	/**
	 * Linear search over all rows and cells; returns the first content with the id, or null when
	 * it is not on this screen.
	 */
	private ContentData getContentDataById(int nId) {
		ContentData data = null;
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			boolean bExit = false;
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				if (rowItem.m_ContentData[i] != null && rowItem.m_ContentData[i].m_intId == nId) {
					data = rowItem.m_ContentData[i];
					bExit = true;
					break;
				}
			}
			
			if (bExit) break;
		}
		
		return data;
	}
	
	/**
	 * Same search by exact file URL, used by the progressive download listener.
	 */
	private ContentData getContentDataByUrl(String strUrl) {
		ContentData data = null;
		for (ContentsRowData rowItem : m_DetailCategoryData.m_arrContentsRowData) {
			boolean bExit = false;
			for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
				if (rowItem.m_ContentData[i] != null && rowItem.m_ContentData[i].m_strFileUrl != null && rowItem.m_ContentData[i].m_strFileUrl.equals(strUrl)) {
					data = rowItem.m_ContentData[i];
					bExit = true;
					break;
				}
			}
			if (bExit) break; 
		}
		
		return data;
	}

	/**
	 * Explains a storage failure with one of three dialogs, each of which cancels all downloads
	 * and returns to normal mode. A negative free size leads to the first dialog. The
	 * "memory_type" preference (true by default) chooses between the second, which offers to
	 * switch storage, and the third.
	 */
	private void alterMemory() {
		String msg = "";
		long availMemory = DeviceUtil.getAvailableExternalMemorySize(m_Context);
		// A negative size from DeviceUtil is taken as no external storage.
		if (availMemory < 0) {// 미장착
			msg = getString(R.string.alter_memory_non_sdcard);
	
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_alarm)
					.setMessage(msg)
					.setPositiveButton(R.string.popup_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setListModeChange(LIST_MODE_NORMAL);
		
									downloadAllCancel();
								}
							}).setCancelable(false).show();
		
		} else if (m_pref.getBooleanPref("memory_type", true)) {// 용량부족
	
			// Yes stores "memory_type" false, so the next memory error takes the third branch
			// instead of this one.
			msg = getString(R.string.alter_memory_use_sdcard);
	
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_alarm)
					.setMessage(msg)
					.setPositiveButton(R.string.popup_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Both answers cancel the downloads; only yes changes the
									// preference.
									m_pref.SetUpdateMode();
									m_pref.setBooleanPref("memory_type", false);
									m_pref.UpdateFinish();
									setListModeChange(LIST_MODE_NORMAL);
		
									downloadAllCancel();
								}
							})
					.setNegativeButton(R.string.popup_no,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setListModeChange(LIST_MODE_NORMAL);
		
									downloadAllCancel();
								}
							}).setCancelable(false).show();
		
		} else {// 장착시 용량부족
	
			// Reached once "memory_type" is false.
			msg = getString(R.string.alter_memory_full_sdcard);
			new AlertDialog.Builder(this)
					.setTitle(R.string.popup_alarm)
					.setMessage(msg)
					.setPositiveButton(R.string.popup_yes,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									setListModeChange(LIST_MODE_NORMAL);
		
									downloadAllCancel();
								}
							}).setCancelable(false).show();
		
		}
	}
	
	/**
	 * Stores today's key for the "not today" choice of the subscription discount popup. The key is
	 * Calendar.MONTH (0-based) followed by the day of the month with no padding; 3 February gives
	 * "1" and "3", so "13".
	 */
	private void setNomoreTodayDcSubsPopup() {
		String Month, Day;
		Calendar c = Calendar.getInstance();
		// MONTH counts from 0, so January is "0".
		Month = ""+c.get(Calendar.MONTH);
		Day = ""+c.get(Calendar.DATE);
		
		m_pref.SetUpdateMode();
		m_pref.setStringPref("dcPriceSubsLastShowDate", ""+Month+Day);
		m_pref.UpdateFinish();
	}
	
	/**
	 * Builds today's key the same way and compares it with "dcPricePkgLastShowDate" (default
	 * "0000"). On a new day it stores the key and empties the shown-package list. It returns true
	 * when the day changed.
	 */
	private boolean updateLastDate() {
		String Month, Day;
		Calendar c = Calendar.getInstance();
		Month = ""+c.get(Calendar.MONTH);
		Day = ""+c.get(Calendar.DATE);
		
		String today = Month+Day;	
		// The default "0000" never equals a built key, so the first call always counts as a new
		// day.
		String lastShowDcPopupDate = m_pref.getStringPref("dcPricePkgLastShowDate", "0000");
		boolean changeDate = true;
		if(today.equals(lastShowDcPopupDate)){
			changeDate = false;
		}
		// Resetting the list gives each package a fresh chance to show its popup on the new day.
		if(changeDate){
			//날짜가 바뀌면 현재날짜를 갱신하고 이전 전체패키지 ID를 모두 삭제함.
			m_pref.SetUpdateMode();
			m_pref.setStringPref("dcPricePkgLastShowDate", ""+Month.toString()+Day.toString());
			m_pref.setStringPref("dcPriceShowDateList", new JSONArray().toString());
			m_pref.UpdateFinish();
		}
		return changeDate;
	}
	
	/**
	 * Appends a package id to the day's shown list and saves it, without checking for an existing
	 * entry; unreadable stored JSON is replaced by a new list.
	 */
	private JSONArray addDcPkgShowDateList(int nPkgId){
		String strDcPriceShowDateList = m_pref.getStringPref("dcPriceShowDateList", new JSONArray().toString());
		JSONArray jsonArray;
		
		try {
			// A parse failure starts from an empty array rather than failing.
			jsonArray = new JSONArray(strDcPriceShowDateList);
		} catch (JSONException e) {
			jsonArray = new JSONArray();
		}
		
		jsonArray.put(nPkgId);
		
		m_pref.SetUpdateMode();
		m_pref.setStringPref("dcPriceShowDateList", jsonArray.toString());
		m_pref.UpdateFinish();
		
		return jsonArray;
	}
	
	/**
	 * Returns true unless the package id is in today's shown list. An unreadable list is reset to
	 * empty, so the answer is then true.
	 */
	private boolean isNotShownDcPkgToday(int nPkgId){
		boolean isNotShowPopupTodayForCurrentPkg = true;
		String strDcPriceShowDateList = m_pref.getStringPref("dcPriceShowDateList", new JSONArray().toString());
		
		try {
			JSONArray jsonArray = new JSONArray(strDcPriceShowDateList);
			int num = jsonArray.length();
			for (int index = 0; index < num; index++) {
				if (jsonArray.getInt(index) == nPkgId) {
					isNotShowPopupTodayForCurrentPkg = false;
					break;
				}
			}
		} catch (JSONException e) {
			// The corrupt value is overwritten so later reads succeed.
			JSONArray jsonArray = new JSONArray();
			m_pref.SetUpdateMode();
			m_pref.setStringPref("dcPriceShowDateList", jsonArray.toString());
			m_pref.UpdateFinish();
		}
		
		return isNotShowPopupTodayForCurrentPkg;
	}
	
	/**
	 * Returns true unless "dcPriceSubsLastShowDate" holds today's key, that is, unless the user
	 * chose "not today" today.
	 */
	private boolean isNotShownDcSubsToday(){
		String Month, Day;
		Calendar c = Calendar.getInstance();
		Month = ""+c.get(Calendar.MONTH);
		Day = ""+c.get(Calendar.DATE);
		
		String today = Month+Day;	
		String lastShowDcPopupDate = m_pref.getStringPref("dcPriceSubsLastShowDate", "0000");
		boolean changeDate = true;
		if(today.equals(lastShowDcPopupDate)){
			changeDate = false;
		}
		return changeDate;
	}
	
	/**
	 * Parses the cached period list from preferences and returns the first item marked "SUBS" with
	 * type "PERIOD_DC", or null when none matches.
	 */
	private PeriodListItem getDcSubs() {
		// PeriodList
		SharedPref pref = new SharedPref(this);
		// The period list is read from preferences, not fetched, so it reflects the last stored
		// copy.
		String strPeriodList  = pref.getStringPref("periodList");
		
		PeriodListRes plr = new PeriodListRes(strPeriodList);
		ArrayList<PeriodListItem> arrPeriodListItems = plr.m_arrPeriodListItems;
		// Item order decides which offer wins when several match.
		for(PeriodListItem item : arrPeriodListItems) {
			if(item.m_strPurchaseTypeSubs.equals("SUBS")
				&& item.m_strPurchaseType.equals("PERIOD_DC")){
				return item;
			}
		}
		return null;
	}
	
	/**
	 * No work is needed when the download service binds; downloadAll checks the binding itself.
	 */
	ContentDownloadManager.OnBindServiceListener mBindListener = new ContentDownloadManager.OnBindServiceListener() {
		
		@Override
		public void onServiceConnected(boolean bFlag) {
		}
	};
	
	/**
	 * Receives progressive download events from the player, keyed by file URL. Start records the
	 * version path and the downloading state; completion marks the content downloaded, redraws and
	 * logs an analytics event.
	 */
	class AngelDownloadListener extends ProgressiveDownloadListener {
		public AngelDownloadListener() {
			super();
		}
		
		@Override
		public void onProgressiveDownloadStart(String strDownloadUrl) {
			MyLog.e(DetailCategoryAct.this, "onProgressiveDownloadStart / " 
					+ strDownloadUrl + " resultCode / ");
			// Found by exact URL in the current rows.
			ContentData data = getContentDataByUrl(strDownloadUrl); 
			data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOAD_ING;
			DBManager db = new DBManager(DetailCategoryAct.this);
			db.open();
			// The version path is inserted before the state update, in two separate open and close
			// rounds.
			db.insertDownloadedContentVersion(data.m_intId, FileIOUtil.getContentPath(m_Context, data.m_strFileUrl));
			db.close();
			
			db.open();
			db.updateDownloadedContent(data.m_intId, ContentData.CONTENT_DOWNLOAD_ING, data.m_isPurchased);
			db.close();
		}
		
		/**
		 * Completion is written to the database before the redraw is posted.
		 */
		@Override
		public void onProgressiveDownloadComplete(String strDownloadUrl, int nResultCode) {
			MyLog.e(DetailCategoryAct.this, "onProgressiveDownloadComplete / " 
					+ strDownloadUrl + " resultCode / " + nResultCode);
			
			// The content mode returns to normal so the cell stops showing progress.
			ContentData data = getContentDataByUrl(strDownloadUrl); 
			DBManager db = new DBManager(DetailCategoryAct.this);
			db.open();
			data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOADED;
			data.m_nContentMode = ContentState.MODE_NORMAL;
			db.updateDownloadedContent(data.m_intId, ContentData.CONTENT_DOWNLOADED, data.m_isPurchased);
			db.close();
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					m_Adapter.notifyDataSetChanged();
				}
			});
			
			App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74"
					, "\ucee8\ud150\uce20\ub2e4\uc6b4\ub85c\ub4dc"
					, "" + FileIOUtil.getFileName(strDownloadUrl));
		}

		/**
		 * A cancel is only logged; the content keeps the state set at start.
		 */
		@Override
		public void onProgressiveDownloadCancel(String strDownloadUrl, int nResultCode) {
			MyLog.e(DetailCategoryAct.this, "onProgressiveDownloadCancel / " 
					+ strDownloadUrl + " resultCode / " + nResultCode);
		}
	}
	
	/**
	 * One list item per ContentsRowData. Title rows show a package name and purchase badge; body
	 * rows show up to five content cells. Cell state is read from the shared ContentData objects
	 * that the download callbacks change.
	 */
	private class ListAdapter extends BaseAdapter {
		private boolean m_bIsUpdateProgressDraw;
		public long m_lOldTime;
		
		/**
		 * Header and footer are added by the ListView and are not counted here.
		 */
		@Override
		public int getCount() {
			return m_DetailCategoryData.m_arrContentsRowData.size();
		}

		@Override
		public Object getItem(int position) {
			return m_DetailCategoryData.m_arrContentsRowData.get(position);
		}

		/**
		 * No stable ids are reported.
		 */
		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Row types must lie between 0 and ROWTYPE_MAX-1 for view recycling to work.
		 */
		@Override
		public int getViewTypeCount() {
			return ListItemRowType.ROWTYPE_MAX;
		}	
		
		/**
		 * Using the row type as the view type keeps title and body views in separate recycle
		 * pools.
		 */
		@Override
		public int getItemViewType(int position) {
			return m_DetailCategoryData.m_arrContentsRowData.get(position).m_nRowType;
		}

		/**
		 * Binds one row. Body cells get title text, badge, file-existence sync, state display,
		 * thumbnail, progress and the listener for the current mode; an empty slot is cleared and
		 * made unclickable.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ContentsRowData rowData = (ContentsRowData) getItem(position);
			ViewHolder h;
			
			// New views come from ListItemFactory by row type; recycled ones reuse the holder
			// stored in their tag.
			if (convertView == null) {
				if (rowData.m_nRowType == ListItemRowType.ROWTYPE_TITLE) {
					convertView = ListItemFactory.createTitleItem(DetailCategoryAct.this, position, m_nDetailBgType);
				} else {
					convertView = ListItemFactory.createListItem(DetailCategoryAct.this, position, m_nDetailBgType);
				}
				
				// Title rows lack these ids, so their holder fields are null and never read.
				h = new ViewHolder(); 
				h.cvItem0 = (ContentView)convertView.findViewById(R.id.cv_detailcategory_content0);
				h.cvItem1 = (ContentView)convertView.findViewById(R.id.cv_detailcategory_content1);
				h.cvItem2 = (ContentView)convertView.findViewById(R.id.cv_detailcategory_content2);
				h.cvItem3 = (ContentView)convertView.findViewById(R.id.cv_detailcategory_content3);
				h.cvItem4 = (ContentView)convertView.findViewById(R.id.cv_detailcategory_content4);
				
				h.tvItem0 = (TextView)convertView.findViewById(R.id.tv_detailcategory_content0_text);
				h.tvItem1 = (TextView)convertView.findViewById(R.id.tv_detailcategory_content1_text);
				h.tvItem2 = (TextView)convertView.findViewById(R.id.tv_detailcategory_content2_text);
				h.tvItem3 = (TextView)convertView.findViewById(R.id.tv_detailcategory_content3_text);
				h.tvItem4 = (TextView)convertView.findViewById(R.id.tv_detailcategory_content4_text);
				convertView.setTag(h);
			} else {
				// Recycled view of the same type, guaranteed by getItemViewType.
				h = (ViewHolder)convertView.getTag();
			}
			
			// Background is set on every bind because recycled views keep their old one.
			setListItemBG(convertView, rowData.m_nRowType);
			if (rowData.m_nRowType == ListItemRowType.ROWTYPE_TITLE) {
				((ListItemTitle)convertView).setPackageTitle(rowData.m_strTitle);
				((ListItemTitle)convertView).setPurchaseBadge(rowData.m_bPurchased);	
			} else {
				
				// Empty slots or missing titles get an empty string so recycled text does not
				// linger.
				for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
					ContentData data = rowData.m_ContentData[i];
					if (data != null && data.m_strTitle != null) {
						getTitleView(h, i).setText(data.m_strTitle);
					} else {
						getTitleView(h, i).setText("");
					}
				}
				
				// Second pass over the cells: state and listeners.
				for (int i=0; i<ContentsRowData.CONTENT_MAX; i++) {
					ContentData data = rowData.m_ContentData[i];
					
					ContentView cv = getContentView(h, i);
					if (data != null) {
						// The cell's tag holds the row position that the click and check listeners
						// read. When the cell moves to a new row its old thumbnail is cleared
						// first so the previous image does not flash.
						if (cv.getTag() == null || (Integer)cv.getTag() != position) {
							cv.getThumbnailContent().setImageDrawable(null);
							cv.setTag(Integer.valueOf(position));
						}	
						
						
						// Badge precedence: a valid event gives the sharable badge; otherwise a
						// point of 0 or below, except -1, gives the free badge. Point 0 shows
						// free, and -1 and positive points show none.
						if(data.isEvtValid()){
							cv.setFreeSharableBadge(true);
						} else if (data.m_intPoint <= 0 && data.m_intPoint != -1) {
							cv.setFreeBadge(true);
						} else {
							cv.setFreeBadge(false);
						}
						
						String filePath = "";
						// Double slashes are collapsed, for example "/a//b.zip" becomes
						// "/a/b.zip", so the existence check sees a normal path.
						if (!TextUtils.isEmpty(data.m_strContentPath)) {
			            	filePath = data.m_strContentPath.replaceAll("//", "/");
			            }
						
						// A zip is removed after unpacking, so for zip contents the check looks
						// for "document.st" inside the unpacked folder instead.
						if(filePath.endsWith(EXTENSION_ZIP)){
							String strFolderPath = FileIOUtil.getFullPathToContentPath(filePath);
							filePath = strFolderPath + "/document.st";
						}
						
						// During a media scan each bound file is sent to the scanner as well.
						if(m_bNotyState){
							
							sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
									Uri.parse("file://" + filePath)));
						}
						
						// Syncs the download state with the disk on every bind. A downloaded
						// content whose file is gone becomes NOT_EXIST, and a NOT_EXIST content
						// whose file exists becomes DOWNLOADED; both changes are also written to
						// the database.
						if(TextUtils.isEmpty(filePath.trim()) == false){
							File file = new File(filePath);
							if(file.exists()== false){
								// Only the downloaded state is downgraded; downloading or
								// installing contents are left alone.
								if(data.m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED){
									data.m_nStateOfDownload = ContentData.CONTENT_NOT_EXIST;
									updateContentsState(data.m_intId, data.m_nStateOfDownload, data.m_isPurchased);
								}
							} else {
								
								// A file that reappears, for example on a remounted card, restores
								// the content.
								if(data.m_nStateOfDownload == ContentData.CONTENT_NOT_EXIST){
									data.m_nStateOfDownload = ContentData.CONTENT_DOWNLOADED;
									updateContentsState(data.m_intId, data.m_nStateOfDownload, data.m_isPurchased);
								}
							}
						}
						
						
						// The cell picks its visuals from mode, purchase, download state, point,
						// flat rate, offline state and event validity.
						cv.setPurchaseAndDownloadState(data.m_nContentMode, 
								data.m_isPurchased, 
								data.m_nStateOfDownload, 
								data.m_intPoint, 
								m_bIsFlatRate, 
								false, 
								m_bOffLineMode, 
								data.isEvtValid());
						// Applied after the state so the mode decides the final look.
						cv.setMode(data.m_nContentMode);
						// The thumbnail is reloaded by the image loader on each bind.
						if (data.m_strIcon != null) {
							cv.getThumbnailContent().setVisibility(View.VISIBLE);
							App.getImageLoader(DetailCategoryAct.this).displayImage(data.m_strIcon, cv.getThumbnailContent());
						}
						
						if (data.m_nContentMode == ContentState.MODE_DOWNLOAD_WAIT) {
							// queued for download: no progress to show yet
						} else if (data.m_nContentMode == ContentState.MODE_DOWNLOAD_PROGRESS
								|| data.m_nContentMode == ContentState.MODE_DOWNLOAD_INSTALL) {
							// Progress is drawn for both downloading and installing.
							cv.setProgress(data.m_nPercentOfProgress);
						}
					
						// In normal and download modes every cell gets the content click listener;
						// the state checks happen in that listener.
						if (m_nMode == LIST_MODE_NORMAL || m_nMode == LIST_MODE_DOWNLOAD_EACH
								|| m_nMode == LIST_MODE_DOWNLOAD_ALL) {
							if (data != null) {
								cv.setOnClickListener(m_onContentClickListener);
							} else {
								cv.setOnClickListener(null);
							}
						} else if (m_nMode == LIST_MODE_DELETE) {
							// In delete mode only deletable contents react; the others get no
							// click listener.
							if (isDeletable(data.m_nStateOfDownload)) {
								cv.setOnClickListener(m_onDeleteListener);
							} else {
								cv.setOnClickListener(null);
							}
						} else if (m_nMode == LIST_MODE_SELECT) {
							// In select mode the check mark comes from the data, so recycling does
							// not move checks between cells.
							cv.setChecked(data.m_bIsChecked);
							cv.setOnCheckedChangeListener(m_onCheckedChangeListener);
						}	
					} else {
						// Empty slot: no thumbnail, the empty display, and no click.
						cv.getThumbnailContent().setImageDrawable(null);
						cv.getThumbnailContent().setVisibility(View.GONE);
						cv.setEmptyView();
						cv.setOnClickListener(null);
						MyLog.e(this.getClass(), "setEmptyView row:" + position + " column:" + i);
					}
				}
				
				
			}
			
			return convertView;
		}
		
		/**
		 * Caches the five content cells and their title views of a body row.
		 */
		private class ViewHolder {
			ContentView cvItem0;
			ContentView cvItem1;
			ContentView cvItem2;
			ContentView cvItem3;
			ContentView cvItem4;
			TextView tvItem0;
			TextView tvItem1;
			TextView tvItem2;
			TextView tvItem3;
			TextView tvItem4;
		}
		
		/**
		 * Maps a cell index to its holder field; an index other than the five CONTENT_INDEX
		 * constants gives null.
		 */
		private ContentView getContentView(ViewHolder h, int nIndex) {
			ContentView cv = null;
			
			switch(nIndex) {
			case ContentsRowData.CONTENT_INDEX_0: cv = h.cvItem0; break;
			case ContentsRowData.CONTENT_INDEX_1: cv = h.cvItem1; break;
			case ContentsRowData.CONTENT_INDEX_2: cv = h.cvItem2; break;
			case ContentsRowData.CONTENT_INDEX_3: cv = h.cvItem3; break;
			case ContentsRowData.CONTENT_INDEX_4: cv = h.cvItem4; break;
			}
			return cv;
		}
		
		/**
		 * Writes one content's download state and purchase flag to the database; getView calls it
		 * for each corrected cell.
		 */
		private void updateContentsState(int id, int state, int nPurchased) {
	        DBManager db = new DBManager(m_Context);
	        db.open();
	        db.updateDownloadedContent(id, state, nPurchased);
	        db.close();
	    }
		
		/**
		 * Same mapping as getContentView, for the title text views.
		 */
		private TextView getTitleView(ViewHolder h, int nIndex) {
			TextView tvTitle = null;
			
			switch (nIndex) {
			case ContentsRowData.CONTENT_INDEX_0: tvTitle = h.tvItem0; break;
			case ContentsRowData.CONTENT_INDEX_1: tvTitle = h.tvItem1; break;
			case ContentsRowData.CONTENT_INDEX_2: tvTitle = h.tvItem2; break;
			case ContentsRowData.CONTENT_INDEX_3: tvTitle = h.tvItem3; break;
			case ContentsRowData.CONTENT_INDEX_4: tvTitle = h.tvItem4; break;
			}
			return tvTitle;
		}
		
		/**
		 * Maps a cell's view id back to its index in the row; an unknown id gives -1.
		 */
		private int getContentIndex(int nId) {
			int i = -1;
			
			switch (nId) {
			case R.id.cv_detailcategory_content0: i = ContentsRowData.CONTENT_INDEX_0; break; 
			case R.id.cv_detailcategory_content1: i = ContentsRowData.CONTENT_INDEX_1; break;
			case R.id.cv_detailcategory_content2: i = ContentsRowData.CONTENT_INDEX_2; break;
			case R.id.cv_detailcategory_content3: i = ContentsRowData.CONTENT_INDEX_3; break;
			case R.id.cv_detailcategory_content4: i = ContentsRowData.CONTENT_INDEX_4; break;
			
			}
			return i;
		}
		
		/**
		 * Body rows get the middle background and all other row types the title background.
		 */
		private void setListItemBG(View convertView, int nViewType) {
			if (nViewType == ListItemRowType.ROWTYPE_BODY) {
				convertView.setBackgroundResource(R.drawable.sub_bg_middle);
			} else {
				convertView.setBackgroundResource(R.drawable.sub_bg_title);
			}
		}
		
		/**
		 * Redraws only when at least m_nDelayOfProgress ms have passed since the last redraw. With
		 * a 1000 ms delay and the last redraw at time 0, an update at 400 ms is skipped and one at
		 * 1000 ms redraws; the skipped percent is already stored and shows then.
		 */
		private void updateProgressPercent() {
			long curTime = System.currentTimeMillis();
			// The clock is reset only when a redraw happens.
			if (curTime - m_lOldTime >= m_nDelayOfProgress) {
				m_Adapter.notifyDataSetChanged();
				m_lOldTime = curTime;
				m_bIsUpdateProgressDraw = true;
			}
		}
		
		/**
		 * Keeps m_nSelectCount in step with check changes and stores the check on the content. The
		 * play-select disable button is hidden while at least one cell is checked.
		 */
		CustomCheckBox.OnCheckedChangeListener m_onCheckedChangeListener = new CustomCheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChange(View v, boolean isChecked) {
				int nPostion = ((Integer)v.getTag()).intValue(); 
				int nIndexContent = getContentIndex(v.getId());
				if (isChecked) {
					// Each change moves the count by one, so it matches the checked cells only
					// while every change is reported once.
					m_nSelectCount ++;
				} else {
					m_nSelectCount --;
				}
				
				// Zero checks shows the disable button again, so play-selected cannot start empty
				// from the menu.
				if (m_nSelectCount > 0) {
					m_ibMenuPlaySelectDisable.setVisibility(View.GONE);
				} else {
					m_ibMenuPlaySelectDisable.setVisibility(View.VISIBLE);
				}
				
				ContentsRowData data = (ContentsRowData)getItem(nPostion);
				// The check is stored on the data so a recycled view shows it correctly.
				data.m_ContentData[nIndexContent].m_bIsChecked = isChecked;
			}
		};
	
		/**
		 * Decides what a tap does from the content's state, in this order: purchase popup, share
		 * popup for event content, start download, cancel download, install notice, play. The
		 * order matters because a content can meet more than one condition, and the first matching
		 * branch wins.
		 */
		View.OnClickListener m_onContentClickListener = new ImageView.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!isSupportContent()) {
					showNotSupportDetialPopup();
				} else {
					// Taps during the flip animation are ignored.
					if (m_bIsBeingAnimated) return;
					
					int nPostion = ((Integer)v.getTag()).intValue();
					// Position from the cell's tag and index from its view id together locate the
					// ContentData.
					int nIndexContent = getContentIndex(v.getId());
					final ContentData data = m_DetailCategoryData.m_arrContentsRowData.get(nPostion).m_ContentData[nIndexContent];
					
					// Remembered for any purchase the following screens may complete.
					m_nPackageId = data.m_intPackageId;
					
					MyLog.e("interstitialAd",
							data.m_isPurchased +":"+(interstitialAd != null && interstitialAd.isLoaded()) );
					

					// Not purchased (-1), paid, no flat rate and no valid event: offer the
					// purchase popup. Other unpurchased values with points fall through to the
					// download branch and get a toast there.
					if (data.m_isPurchased == -1 && data.m_intPoint != 0
							&& !m_bIsFlatRate && !data.isEvtValid()) {
						// While downloads run, the purchase popup is refused.
						if (m_nMode == LIST_MODE_DOWNLOAD_EACH || m_nMode == LIST_MODE_DOWNLOAD_ALL) {
							Toast.makeText(DetailCategoryAct.this, R.string.detailcategory_download_ignoreaction, Toast.LENGTH_SHORT).show();
						} 
						else {
							// The popup data is read per package; the category is reloaded for its
							// character image.
							DBManager dbm = new DBManager(DetailCategoryAct.this);
							dbm.openReadOnly();
							PurchaseData purchaseData = dbm.getPurchasePopupData(data.m_intPackageId);
							m_categoryData = dbm.getCategoryData(m_nCategoryId);
							dbm.close();
							
							if (purchaseData != null) {
								// UI type 2 shows the category's character image, so that URL is
								// attached.
								if (purchaseData.m_nUiType == 2) {
									purchaseData.m_strCategoryThumbUrl = m_categoryData.m_strCharImg;
								}
								
								// Opened centred; its result returns as PURCHASE_POPUP.
								purchaseData.m_bPopupInCenter = true;
								
								PurchaseHelper.startPurchaseActivity(DetailCategoryAct.this, purchaseData, 
										"\uad6c\ub9e4\ud31d\uc5c5-", 
										RequestCode.PURCHASE_POPUP);
							} else {
								Toast.makeText(DetailCategoryAct.this, "Invalid database has been configured !", Toast.LENGTH_LONG).show();
							}
						}
					}
					else if(!m_bIsFlatRate && data.isEvtValid()&&data.m_isPurchased!=1){						
						// Event content not yet purchased is unlocked by sharing, which needs the
						// network.
						if (m_bOffLineMode) {
							showNetworkPopup();
						} else {
							// The message embeds the content title between the two resource texts.
							String strBody = getString(R.string.share_content_msg)+" <" + data.m_strTitle + "> "+getString(R.string.share_content_msg1)
									+ "\n\n"+getString(R.string.share_content_msg2); 
							// The share popup returns as SHARE_CONTENT_POPUP, and a successful
							// share reloads the rows.
							ShareStoryData storyData = new ShareStoryData(data.m_intId, 
									data.m_strTitle, 
									AppAgent.FACEBOOK_APPLINK_URL, 
									strBody,
									data.m_strIcon,
									data.m_strEvtImage, true);
							ShareContentPopupHelper.showContentPopup(DetailCategoryAct.this, storyData, RequestCode.SHARE_CONTENT_POPUP);
						}
					}
					// 다운로드 시작
					else if (data.m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED && data.m_nContentMode == ContentState.MODE_NORMAL) {
						
						// Starting a download is refused while a zip installs.
						if (m_bBeingInstalled) {
							showDialogForIgnoreInstall();
						} else {
							// Paid content without purchase or flat rate cannot be downloaded; the
							// toast says so.
							if (data.m_isPurchased != 1 && data.m_intPoint != 0
									&& !m_bIsFlatRate) {
								Toast.makeText(DetailCategoryAct.this, R.string.detailcategory_not_purchase_delete, Toast.LENGTH_SHORT).show();
							} else if (m_bOffLineMode) {
								showNetworkPopup();
							} else {
								if (isSupportProgressiveDownload(data.m_strFileUrl)) {
									playContent(v, data, false);
								} else {
									// Queues the single content into its folder for the URL.
									DownloadableItem item = new DownloadableItem();
									item.m_nId = data.m_intId;
									item.m_strDownloadUrl = data.m_strFileUrl;
									item.m_strSaveDirectory = FileIOUtil.getFolderPathForContentDownload(m_Context, data.m_strFileUrl);
									
									// Only when the manager accepts the item does the download
									// start and the cell change.
									if (m_CDM.addContent(item)) {
										startDownload();
										if (m_nMode == LIST_MODE_NORMAL) {
											// A single download moves normal mode to
											// LIST_MODE_DOWNLOAD_EACH, which the menu listener
											// treats as busy.
											m_nMode = LIST_MODE_DOWNLOAD_EACH;
										}	
										// The cell shows as waiting until onDownloadStart switches
										// it to progress.
										data.m_nContentMode = ContentState.MODE_DOWNLOAD_WAIT;
									}
								}
							}
						}
						// Redrawn in every case, even when nothing was queued.
						m_Adapter.notifyDataSetChanged();
						
					} 
					// 다운로드 중지
					else if ((data.m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED
							&& data.m_nContentMode == ContentState.MODE_DOWNLOAD_WAIT) 
						|| data.m_nContentMode == ContentState.MODE_DOWNLOAD_PROGRESS) {

						// A cancel is refused while unpacking.
						if (!m_bBeingInstalled) {
							DownloadableItem item = new DownloadableItem();
							item.m_nId = data.m_intId;
							m_CDM.cancelDownloadForEach(item);
							// Cleared at once in memory; the manager's callbacks may update it
							// again.
							data.m_nStateOfDownload = ContentData.CONTENT_NOT_EXIST;
							data.m_nContentMode = ContentState.MODE_NORMAL;
							data.m_strContentPath = "";
							// When no download remains after the cancel, download-all mode ends.
							if (!m_CDM.isBeingDownloaded() && m_nMode == LIST_MODE_DOWNLOAD_ALL) {
								setListModeChange(LIST_MODE_NORMAL);
							}
							m_Adapter.notifyDataSetChanged();
						}
					} else if ((data.m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED
							&& data.m_nContentMode == ContentState.MODE_DOWNLOAD_INSTALL)){
						// Installing content cannot be tapped; the toast explains why.
						showDialogForIgnoreInstall();
					} else if (data.m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED) {
						// A downloaded content plays after the flip animation.
						playContent(v, data, false);
					}
				}
			}
		};
		
		/**
		 * Deletes a tapped content in delete mode. Nothing happens while an install or download
		 * runs. The first purchased content deleted after a load shows a tip dialog first, and the
		 * delete then runs on OK; later deletes and free contents go straight to
		 * deleteContentTask.
		 */
		View.OnClickListener m_onDeleteListener = new ImageView.OnClickListener() {
			@Override
			public void onClick(View v) { 
				int nPostion = ((Integer)v.getTag()).intValue();
				int nIndexContent = getContentIndex(v.getId());
				final ContentData data = m_DetailCategoryData.m_arrContentsRowData.get(nPostion).m_ContentData[nIndexContent];
				// Contents with nothing on disk are ignored.
				if (data.m_nStateOfDownload != ContentData.CONTENT_NOT_EXIST) {
					// Running installs and downloads block the delete with a toast.
					if (!checkAndShowDialogForIgnore()) {
						// The tip appears only once per load because m_bIsDeletePopupShown stays
						// set until initData.
						if (!m_bIsDeletePopupShown && data.m_isPurchased == 1) {
							m_bIsDeletePopupShown = true;
							new AlertDialog.Builder(DetailCategoryAct.this)
							.setTitle(R.string.popup_alarm).setMessage(R.string.detailcategory_deletetip)
							.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									deleteContentTask(data);
								}
							}).show();
						} else {
							deleteContentTask(data);
						}
					}
				}
			}
		};

		private boolean isSupportPreview(String m_strContentUrl) {
			return false;
		}

		public boolean isSupportProgressiveDownload(String strDownloadUrl){
			
			return false;
		}
		
		/**
		 * Flips the tapped cell, then in onAnimationEnd checks the downloaded file and version and
		 * starts the matching player. Zip contents open Player4UxActivity on their unpacked
		 * folder; other files go to AngelPlayerManager. An outdated or missing file leads instead
		 * to a prompt to delete it for re-download. It also decides whether the subscription
		 * discount popup should follow playback.
		 */
		public void playContent(final View v, final ContentData data, final boolean bIsPreview) {
			// A 200 ms Rotate3dAnimation from 0 to 90 degrees.
			Rotate3dAnimation rtAnim = new Rotate3dAnimation(0, 90, v.getWidth()/2, v.getHeight()/2, 0, false);
			// One repeat makes the animation run twice, so the work in onAnimationEnd starts after
			// about 400 ms.
			rtAnim.setRepeatCount(1);
			rtAnim.setDuration(200);
			rtAnim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					MyLog.e(DetailCategoryAct.this, "onAnimationStart");
					// Blocks further content taps until the animation ends.
					m_bIsBeingAnimated = true;
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					MyLog.e(DetailCategoryAct.this, "onAnimationEnd");
					// If the activity finished during the animation, nothing starts and the flag
					// stays set.
					if (!DetailCategoryAct.this.isFinishing()) {
						m_bIsBeingAnimated = false;
						
						DBManager db = new DBManager(DetailCategoryAct.this);
						db.openReadOnly();
						// Version recorded at download time, compared below with the content's
						// current version.
						long lDownloadedVersion = db.getDownloadedContentVersion(data.m_intId);
						int currentFullPackId = data.m_intPackageId;
						
						long expiredate =  m_pref.getLongPref("FlatrateExpireDate");
						
						// Called for its side effect of resetting the shown-package list on a new
						// day.
						updateLastDate();
						boolean haveDcSubsId = false;
						boolean isNotShowDcSubsPopupToday = false;
						
						// The popup needs a discounted subscription offer in the cached period
						// list.
						if(getDcSubs() != null) {
							haveDcSubsId = true;
						}
						
						isNotShownDcPkgToday(currentFullPackId);
						
						// False when the user chose "not today" earlier today.
						isNotShowDcSubsPopupToday = isNotShownDcSubsToday();
						
						db.isFreeConetent(data.m_intId);
						db.isPurchaseRateUnderThirty(currentFullPackId);
						db.isNotPurchasedFullPack(currentFullPackId);
						
						boolean isNotFlatrateUser = false;
						// An expiry of 1 or less is read as no flat rate. For example, an unset
						// value of 0 arms the popup check, while a stored expiry timestamp does
						// not.
						if(		expiredate <= 1){
							isNotFlatrateUser = true;
						}
						
						// Reset on every playback and set only when all three conditions hold;
						// checkAndShowDcPopup consumes it after the player returns.
						m_isDcSubs = false;
						if(haveDcSubsId && isNotShowDcSubsPopupToday &&  isNotFlatrateUser){
							m_isDcSubs = true;
						}
						
						MyLog.e(DetailCategoryAct.this, 
								"lDownloadedVersion // " + lDownloadedVersion + "!!!!!!");
						
						String strDownloadedFullPath = db.getDownloadedContentPath(data.m_intId);
						// The stored path must be non-null here; double slashes are collapsed as
						// in getView.
						strDownloadedFullPath = strDownloadedFullPath.replaceAll("//", "/");
						db.close();
						
						String targetUrl = data.m_strFileUrl;
						if(targetUrl != null){
							// Zip contents are played from their unpacked folder.
							if(targetUrl.endsWith(EXTENSION_ZIP)) {
								String strFolderPath = FileIOUtil.getFullPathToContentPath(strDownloadedFullPath);
								// Both the unpacked folder and a matching version are required;
								// otherwise the update prompt appears.
								if( FileIOUtil.isNetTvContentAvailable(strFolderPath) 
										&& lDownloadedVersion == data.m_lContentVersion
										){
									// Remembered so the request code 50002 branch of
									// onActivityResult can report it.
									m_strNetContentPath = strDownloadedFullPath;
									
									// Player4UxActivity receives the folder and a config bundle
									// whose "lastScene" is "0".
									Intent i = new Intent(DetailCategoryAct.this, Player4UxActivity.class);
									i.putExtra("contents_path", strFolderPath);
									Bundle bundle = new Bundle();
									bundle.putString("lastScene", "0");
									i.putExtra("xml_config", bundle);
									startActivityForResult(i, RequestCode.PLAY_CONTENT_WELRIREX);
									App.setAnalyticsEvent("\ub137\uc564\ud2f0\ube44", 
											"\ucee8\ud150\uce20\uc7ac\uc0dd", "" + FileIOUtil.getFileName(data.m_strTitle));
									App.setAnalyticsView("\ub137\uc564\ud2f0\ube44");
								} else {
									// OK deletes the stale content so it can be downloaded fresh;
									// m_bIsAfterUpdate then returns the list to normal mode.
									final ContentData deleteData = data;
									new AlertDialog.Builder(DetailCategoryAct.this)
									.setTitle(R.string.popup_alarm)
									.setMessage(R.string.detailcategory_content_update_msg)
									.setCancelable(false)
									.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											deleteContentTask(deleteData);
											// Set after execute but still in time, because
											// onPostExecute runs on the main thread only after
											// this click handler returns.
											m_bIsAfterUpdate = true;
										}
									}).show();
								}
							} else if(targetUrl.endsWith(EXTENSION_WVM)
									&& data.m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED && isSupportPreview(data.m_strFileUrl)){
								if(lDownloadedVersion != 0 && lDownloadedVersion !=	data.m_lContentVersion){
									final ContentData deleteData = data;
									new AlertDialog.Builder(DetailCategoryAct.this)
									.setTitle(R.string.popup_alarm)
									.setMessage(R.string.detailcategory_content_update_msg)
									.setCancelable(false)
									.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											deleteContentTask(deleteData);
											m_bIsAfterUpdate = true;
										}
									}).show();
								} else {
									
									if (mDownloadListener == null) {
										mDownloadListener = new AngelDownloadListener();
										AngelPlayerManager.listenDownload(DetailCategoryAct.this, mDownloadListener);
									}
									
									AngelPlayerManager player = new AngelPlayerManager(DetailCategoryAct.this);
									player.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
									
									String strDeviceId = DeviceUtil.getDeviceId(DetailCategoryAct.this);
									String strFolder = FileIOUtil.getFolderPathForContentDownload(m_Context, data.m_strFileUrl);
									String strFileName = FileIOUtil.getFileName(data.m_strFileUrl);
							    	
									setAngelPlayerAdmobEnable(data);
									if (bIsPreview) {
										player.startProgressiveDownloadForPreview(strDeviceId, data.m_strFileUrl, 
												strFolder, strFileName,
												RequestCode.PLAY_CONTENT_ANGELPLAYER_PREVIEW,
												AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
									} else {
										player.startProgressiveDownload(strDeviceId, data.m_strFileUrl, 
												strFolder, strFileName,
												RequestCode.PLAY_CONTENT_ANGELPLAYER,
												AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
									}
								}
							} else if(targetUrl.endsWith(EXTENSION_WVM)
									&& isSupportPreview(data.m_strFileUrl)
									&& data.m_nStateOfDownload == ContentData.CONTENT_DOWNLOADED
									&& data.m_isPurchased != 1 && data.m_intPoint > 0){
								
								if (mDownloadListener == null) {
									mDownloadListener = new AngelDownloadListener();
									AngelPlayerManager.listenDownload(DetailCategoryAct.this, mDownloadListener);
								}
								
								AngelPlayerManager player = new AngelPlayerManager(DetailCategoryAct.this);
								player.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
								
								String strDeviceId = DeviceUtil.getDeviceId(DetailCategoryAct.this);
								String strFolder = FileIOUtil.getFolderPathForContentDownload(m_Context, data.m_strFileUrl);
								String strFileName = FileIOUtil.getFileName(data.m_strFileUrl);
						    	
								setAngelPlayerAdmobEnable(data);
								player.startProgressiveDownloadForPreview(strDeviceId, data.m_strFileUrl, 
											strFolder, strFileName,
											RequestCode.PLAY_CONTENT_ANGELPLAYER_PREVIEW,
											AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
								
							}else if (isSupportProgressiveDownload(data.m_strFileUrl) && data.m_nStateOfDownload != ContentData.CONTENT_DOWNLOADED){
								
								if (mDownloadListener == null) {
									mDownloadListener = new AngelDownloadListener();
									AngelPlayerManager.listenDownload(DetailCategoryAct.this, mDownloadListener);
								}
							    	
								AngelPlayerManager player = new AngelPlayerManager(DetailCategoryAct.this);
								player.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
								
								String strDeviceId = DeviceUtil.getDeviceId(DetailCategoryAct.this);
								String strFolder = FileIOUtil.getFolderPathForContentDownload(m_Context, data.m_strFileUrl);
								String strFileName = FileIOUtil.getFileName(data.m_strFileUrl);
						    	
								setAngelPlayerAdmobEnable(data);
								player.startProgressiveDownload(strDeviceId, data.m_strFileUrl, 
											strFolder, strFileName,
											RequestCode.PLAY_CONTENT_ANGELPLAYER,
											AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
										
							}else{
								FileIOUtil.getFullPathToContentPath(strDownloadedFullPath);
								
								// Non-zip content plays only when its file is available and its
								// recorded version matches.
								if (FileIOUtil.isContentAvailable(strDownloadedFullPath)
										&& lDownloadedVersion == data.m_lContentVersion) {
									AngelPlayerManager player = new AngelPlayerManager(DetailCategoryAct.this);
									player.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
									setAngelPlayerAdmobEnable(data);
									player.drmStartPlayContentForResult(DeviceUtil.getDeviceId(DetailCategoryAct.this), 
											strDownloadedFullPath, 
											RequestCode.PLAY_CONTENT_ANGELPLAYER,
											AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
									App.setAnalyticsEvent("\uc5d4\uc824\ud50c\ub808\uc774\uc5b4", 
											"\ucee8\ud150\uce20\uc7ac\uc0dd", "" + FileIOUtil.getFileName(data.m_strTitle));
									App.setAnalyticsView("\uc5d4\uc824\ud50c\ub808\uc774\uc5b4");
								} else {
									final ContentData deleteData = data;
									new AlertDialog.Builder(DetailCategoryAct.this)
									.setTitle(R.string.popup_alarm)
									.setMessage(R.string.detailcategory_content_update_msg)
									.setCancelable(false)
									.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											deleteContentTask(deleteData);
											m_bIsAfterUpdate = true;
										}
									}).show();
								}
							}
						}
						else{
							FileIOUtil.getFullPathToContentPath(strDownloadedFullPath);
							// A content with no file URL plays when its file is available, with no
							// version check.
							if (FileIOUtil.isContentAvailable(strDownloadedFullPath)) {
								AngelPlayerManager player = new AngelPlayerManager(DetailCategoryAct.this);
								player.setAdPlay(AppAgent.isGlobalVersion() && m_bIsFlatRate==false);
								setAngelPlayerAdmobEnable(data);
								player.drmStartPlayContentForResult(DeviceUtil.getDeviceId(DetailCategoryAct.this), 
										strDownloadedFullPath, 
										RequestCode.PLAY_CONTENT_ANGELPLAYER,
										AppAgent.ADMOB_GLOBAL_ID, m_adSizde, m_bAdmobEnable, false);
								App.setAnalyticsEvent("\uc5d4\uc824\ud50c\ub808\uc774\uc5b4", 
										"\ucee8\ud150\uce20\uc7ac\uc0dd", "" + FileIOUtil.getFileName(data.m_strTitle));
							}else{
								final ContentData deleteData = data;
								new AlertDialog.Builder(DetailCategoryAct.this)
								.setTitle(R.string.popup_alarm)
								.setMessage(R.string.detailcategory_content_update_msg)
								.setCancelable(false)
								.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										deleteContentTask(deleteData);
										m_bIsAfterUpdate = true;
									}
								}).show();
							}
							
						}
					}
				}
			});
			
			
			// Runs at tap time, before the animation and the player start.
			updateLastShowContentDate();
			// Playback starts from the animation listener, not here.
			v.startAnimation(rtAnim);
		}
		    
	    /**
	     * Deletes a content's files off the main thread, then on the main thread removes its
	     * database row, resets its cell and chooses the next mode. After an update delete the list
	     * returns to normal. Otherwise, if deletable contents remain, they are put back into
	     * delete mode; with none left the mode returns to normal.
	     */
	    public void deleteContentTask(final ContentData data) {
	    	new AsyncTask<ContentData, Void, Void>() {
				
	    		ContentData m_ContentData;
				@Override
				protected Void doInBackground(ContentData... params) {
					// The content is passed as the execute parameter and kept for onPostExecute.
					m_ContentData = params[0];
					
					DBManager db = new DBManager(DetailCategoryAct.this);
					db.open();
					String strPath = db.getDownloadedContentPath(m_ContentData.m_intId);
					db.close();
					
					// An empty path means no files were recorded; zip contents are removed by
					// deleting their unpacked folder.
					if (!strPath.equals("")) {
						// a zip content lives unpacked in its folder (the zip itself is gone)
						FileIOUtil.deleteDir(strPath.endsWith(EXTENSION_ZIP) ? FileIOUtil.getFullPathToContentPath(strPath) : strPath);
					}
					
					return null;
				}
				
				@Override
				protected void onPostExecute(Void result) {
					// The popup shown in onPreExecute is dismissed before the row is removed.
					if (m_ProgressPopup != null && m_ProgressPopup.isShowing()) {
						m_ProgressPopup.dismiss();
					}
					
					DBManager db = new DBManager(DetailCategoryAct.this);
					db.open();
					// The row is removed after the files, so a failed file delete still drops the
					// record.
					db.deleteContent(m_ContentData.m_intId);
					db.close();
					
					// The cell is reset in memory so the list at once shows it as not downloaded.
					if (m_Adapter != null) {
						m_ContentData.m_nPercentOfProgress = 0;
						m_ContentData.m_nStateOfDownload = ContentData.CONTENT_NOT_EXIST;
						m_ContentData.m_nContentMode = ContentState.MODE_NORMAL;
						m_ContentData.m_strContentPath = "";
						m_Adapter.notifyDataSetChanged();
						// After an update delete the user returns to browsing instead of delete
						// mode.
						if (m_bIsAfterUpdate) {
							setListModeChange(LIST_MODE_NORMAL);
							m_bIsAfterUpdate = false;
						} else if (deleteContent()) {
							// deleteContent re-marks the remaining deletable contents and reports
							// whether any are left.
							setListModeChange(LIST_MODE_DELETE);
						} else {
							setListModeChange(LIST_MODE_NORMAL);
						}
						
					}
					
					App.setAnalyticsEvent("\uc138\ubd80\uce74\ud14c\uace0\ub9ac\ud654\uba74"
							, "\ucee8\ud150\uce20\uc0ad\uc81c"
							, FileIOUtil.getFileName(m_ContentData.m_strFileUrl));
				}
				
				@Override
				protected void onPreExecute() {
					// The progress popup is created once and reused for later deletes.
					if (m_ProgressPopup == null) {
						m_ProgressPopup = new ProgressPopup(DetailCategoryAct.this);
					}
					m_ProgressPopup.show();
				}
			}.execute(data);
	    }
	}
	
	/**
	 * Progress redraw throttle in milliseconds, chosen in onCreate from the two constants below.
	 */
	private int m_nDelayOfProgress;
	private final int PROGRESS_DELAY_1000 = 1000;
	private final int PROGRESS_DELAY_2000 = 2000;
	
	/**
	 * Shows the top button once the header has scrolled off, meaning the first visible position is
	 * 1 or more, and hides it at position 0. The boolean avoids a setVisibility call on every
	 * scroll frame.
	 */
	AbsListView.OnScrollListener m_OnScrollListener = new AbsListView.OnScrollListener() {
		boolean mIsShowTopButton = false;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, 
				int visibleItemCount, int totalItemCount) {
			// Position 0 is the header added in initView.
			if (firstVisibleItem >= 1) {
				if (!mIsShowTopButton) {
					mIsShowTopButton = true;
					m_ibTop.setVisibility(View.VISIBLE);
				}
			} else {
				if (mIsShowTopButton) {
					mIsShowTopButton = false;
					m_ibTop.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Handles the back, season and top buttons. Back follows the same rules as onBackPressed but
	 * closes with finish().
	 */
	View.OnClickListener m_OnButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_detailcategory_back: {
				// m_bIsLocked must be false for back to work.
				if (!m_bIsLocked) {
					// From a notification, back opens MainAct in a new task and clears the old
					// one.
					if (m_IsFromNoti) {
						Intent intent = new Intent(DetailCategoryAct.this, MainAct.class);  
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("com.norvilix.tomotv.GCM_TYPE", "");
						
						startActivity(intent);
						finish();
					} else {
						// Install and download checks come first; an idle screen closes at once.
						if (!checkAndShowDialogForExit()) {
							finish();
						}
					}
				}
				break;
			}
			
			// Jumps to the next package title, or back to the top.
			case R.id.ib_detailcategory_season: {
				changedSeason();
				break;
			}
			
			case R.id.ib_detailcategory_top: {
				// Position 0 is the header, so this returns to the very top.
				m_lvList.setSelection(0);
				break;
			}
			}
		}
	};
	
	/**
	 * Dispatches the header menu. A running install blocks every button. In download-all mode only
	 * the stop button works, and in single-download mode every button is refused. Otherwise each
	 * button starts or ends its action and switches the mode.
	 */
	View.OnClickListener m_OnMenuClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!isSupportContent()) {
				showNotSupportDetialPopup();
			} else {
				int nId = v.getId();
				// Install first, because it blocks every action including stop.
				if (m_bBeingInstalled) {
					showDialogForIgnoreInstall();
				} else if (m_nMode == LIST_MODE_DOWNLOAD_ALL) {
					// Any other button in download-all mode gets the busy toast from
					// checkAndShowDialogForIgnore.
					if (nId != R.id.ib_detailcategory_menu_downloadallstop) {
						checkAndShowDialogForIgnore();
					} else {
						switch (nId) {
						case R.id.ib_detailcategory_menu_downloadallstop: {
							downloadAllCancel();
							setListModeChange(LIST_MODE_NORMAL);
							break;
						}
						}	
					}
				} else if (m_nMode == LIST_MODE_DOWNLOAD_EACH) {
					// A single download in progress refuses all menu actions until it ends.
					checkAndShowDialogForIgnore();
				} else {
					switch (nId) {
					//download all
					case R.id.ib_detailcategory_menu_downloadall: {
						// A false result shows the failure toast; offline, the network popup from
						// downloadAll also appears.
						if (downloadAll()) {
							setListModeChange(LIST_MODE_DOWNLOAD_ALL);
						} else {
							
							Toast.makeText(DetailCategoryAct.this, R.string.detailcategory_fail_all_download, Toast.LENGTH_LONG).show();
						}
						break;
					}
					
					case R.id.ib_detailcategory_menu_downloadallstop: {
						downloadAllCancel();
						setListModeChange(LIST_MODE_NORMAL);
						break;
					}
					
					// play
					case R.id.ib_detailcategory_menu_playall: {
						// Nothing playable gives a toast asking to download first.
						if (!playContentListForAll()) {
							Toast.makeText(DetailCategoryAct.this,
									R.string.detailcategory_toast_use_afterdownload, 
									Toast.LENGTH_LONG).show();
						}
						break;
					}
					
					case R.id.ib_detailcategory_menu_playselect: {
						// Plays the checked cells and leaves select mode.
						playContentListForSelect();
						break;
					}
					
					// select
					case R.id.ib_detailcategory_menu_selectstart: {
						// Select mode is entered only when at least one content qualifies.
						if (selectContent()) {
							setListModeChange(LIST_MODE_SELECT);
						} else {
							Toast.makeText(DetailCategoryAct.this,
									R.string.detailcategory_toast_use_afterdownload, 
									Toast.LENGTH_LONG).show();
						}
						break;
					}
					
					case R.id.ib_detailcategory_menu_selectstop: {
						selectContentCancel();
						setListModeChange(LIST_MODE_NORMAL);
						break;
					}
					
					// delete
					case R.id.ib_detailcategory_menu_deletestart: {
						// With nothing deletable the mode stays unchanged and no message appears.
						if (deleteContent()) {
							setListModeChange(LIST_MODE_DELETE);
						}
						break;
					}
					
					case R.id.ib_detailcategory_menu_deletestop: {
						deleteContentCancel();
						setListModeChange(LIST_MODE_NORMAL);
						break;
					}
					}
				}
			}
		}
	};
	
	/**
	 * Flag cleared by the handler below when its message 0 arrives; onDestroy removes any pending
	 * message.
	 */
	private boolean m_isShownToastForLock = false;
	/**
	 * Resets m_isShownToastForLock on message 0.
	 */
	private Handler m_hAntiDuplicateToastHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			m_isShownToastForLock = false;
		}
	};
	
	/**
	 * Builds the non-cancelable review dialog. Writing a review opens the store link and sets
	 * "initial_review" so the dialog is not built again. If no activity can open the link, a
	 * second dialog offers to open an install page from resources. "Next" only closes it, so the
	 * dialog keeps coming back in the onActivityResult rotation.
	 */
	private void createReviewPopup() {
		m_dlgReview = new AlertDialog.Builder(DetailCategoryAct.this).setTitle(R.string.detailcategory_review_title)
			.setMessage(R.string.detailcategory_review_msg)
			.setPositiveButton(R.string.detailcategory_review_writebtn,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							try {
								// The store link comes from AppAgent.
								String storeLink = AppAgent.getStoreWebLink();
								
								Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(storeLink));
								startActivity(intent);
								
								// Stored only after startActivity succeeds, so a failed launch
								// leaves the review pending.
								m_pref.SetUpdateMode();
								m_pref.setBooleanPref("initial_review", true);
								m_pref.UpdateFinish();
							} catch (Exception e) {
								// Reached when starting the view intent throws, for example when
								// no activity can handle the link.
								AlertDialog nStoreInstallDialog = new AlertDialog.Builder(DetailCategoryAct.this)
								.setTitle(R.string.detailcategory_notfound_naverappstore_title)
								.setMessage(R.string.detailcategory_notfound_naverappstore_body)
								.setPositiveButton(R.string.popup_yes, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent browserIntent = new Intent(Intent.ACTION_VIEW, 
												Uri.parse(getString(R.string.naver_appstore_install_url)));
										
										startActivity(browserIntent);
									}
								}).setNegativeButton(R.string.popup_no, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									}
								}).setCancelable(false).create();
								
								nStoreInstallDialog.show();
							}
						}
					})
			.setNegativeButton(R.string.detailcategory_review_nextbtn,
					new DialogInterface.OnClickListener() {
						// Leaves "initial_review" false, so the skip count in onActivityResult
						// keeps offering the review.
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).setCancelable(false).create();
	}
}
