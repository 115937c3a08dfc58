/*
 * Runs the app's startup screen as a chain of steps posted through one Handler. Each step does its
 * work, usually a web request, and on success posts the next step's code, so the run order is set
 * by those sends. After the intro image and two delays, the chain checks the network and fetches
 * the domain, version data, period and SOS lists, and product, category and package metadata. It
 * then unpacks a bundled resource zip, downloads missing images, writes the metadata to the
 * database in one transaction, runs purchase restore and push registration when needed, and opens
 * the main screen. Many failures fall back to an offline start when an earlier run stored primary
 * data and Flatrate still allows offline use; otherwise a popup exits, or retries from the network
 * check.
 */
package com.norvilix.tomotv.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.facebook.appevents.AppEventsLogger;
import com.google.analytics.tracking.android.Fields;
import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.android.naverlogin.OAuthLoginHandler;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.BaseActivity;
import com.norvilix.tomotv.Constants;
import com.norvilix.tomotv.RequestCode;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.Flatrate;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseHelper;
import com.norvilix.tomotv.activity.purchase.SubscriptionHelper;
import com.norvilix.tomotv.bgmservice.BgmManager;
import com.norvilix.tomotv.contentdownloader.ContentDownloadManager;
import com.norvilix.tomotv.contentdownloader.DownloadableItem;
import com.norvilix.tomotv.contentdownloader.FileIOUtil;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.gcm.PushUtil;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.network.NetworkManager;
import com.norvilix.tomotv.network.WebAPI;
import com.norvilix.tomotv.network.WebListener;
import com.norvilix.tomotv.network.request.BizConfirmReq;
import com.norvilix.tomotv.network.request.CategoryMetaReq;
import com.norvilix.tomotv.network.request.DomainApiReq;
import com.norvilix.tomotv.network.request.PeriodListReq;
import com.norvilix.tomotv.network.request.ProductMetaReq;
import com.norvilix.tomotv.network.request.PushRegisterReq;
import com.norvilix.tomotv.network.request.SingleAndPackageMetaReq;
import com.norvilix.tomotv.network.request.SosListReq;
import com.norvilix.tomotv.network.request.VersionReq;
import com.norvilix.tomotv.network.response.BizConfirmRes;
import com.norvilix.tomotv.network.response.CategoryMetaRes;
import com.norvilix.tomotv.network.response.DomainApiRes;
import com.norvilix.tomotv.network.response.ProductMetaRes;
import com.norvilix.tomotv.network.response.PushRegisterRes;
import com.norvilix.tomotv.network.response.SingleAndPackageMetaRes;
import com.norvilix.tomotv.network.response.SosListRes;
import com.norvilix.tomotv.network.response.VersionRes;
import com.norvilix.tomotv.popup.AgreementPopup;
import com.norvilix.tomotv.util.DeviceUtil;
import com.norvilix.tomotv.util.FileUtil;
import com.norvilix.tomotv.util.GA;
import com.norvilix.tomotv.util.MyLog;
import com.norvilix.tomotv.util.StrictModeUtil;
import com.norvilix.tomotv.vofordisplay.EventData;
import com.norvilix.tomotv.vofordisplay.PromotionData;
import com.norvilix.tomotv.vofordisplay.SosItem;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Setup runs only in landscape. onCreate, onResume and onConfigurationChanged each try init, and
 * bIsInit stops a second run, so a portrait start waits until a rotation or resume finds
 * landscape.
 */
public class IntroAct extends BaseActivity {
	/**
	 * Set true at the end of a landscape init; read by onResume and onConfigurationChanged to skip
	 * repeated setup.
	 */
	private boolean bIsInit;

	private SharedPref m_Pref;
	private FrameLayout flImageLayout;
	/**
	 * Message codes for m_StepHandler. The chain follows what each step posts, not the numeric
	 * order: STEP_SOUND_START posts 3, which falls through to 4, and 2 is reached only through
	 * checkNaverLoggin's caller.
	 */
	private final int STEP_VIEW_IMAGE = 0;
	private final int STEP_SOUND_START = 1;
	private final int STEP_NAVER_LOGIN = 2;
	private final int STEP_CHINA_PROMOTION_VER = 3;
	private final int STEP_DATA_NETWORK_CHECK = 4;
	private final int STEP_GLOBAL_DOMAIN_REQ = 5;
	private final int STEP_VERSION_REQ = 6;
	private final int STEP_PERIOD_LIST_REQ = 7;
	private final int STEP_SOS_LIST_REQ = 8;
	private final int STEP_PRODUCT_REQ = 9;
	private final int STEP_CATEGORY_REQ = 10;
	private final int STEP_SINGLE_PACKAGE_REQ = 11;
	private final int STEP_COPY_RESOURCE = 12;
	private final int STEP_DOWNLOAD_RESOURCE = 13;
	private final int STEP_INNERUPDATE = 14;
	private final int STEP_ACCOUNT = 15;
	private final int STEP_DCLIST = 16;
	private final int STEP_RESTORE = 17;
	private final int STEP_GCM_INIT = 18;
	private final int STEP_GCM_REG_THIRDPARTY = 19;
	private final int STEP_NEXT_ACTIVITY = 20;
	private final int LAYOUT_PROGRESS = 100;

	private OAuthLogin mOAuthLoginInstance;
	public ArrayList<SosItem> m_SosLists;
	/**
	 * Filled by initData during init; the product, category and package requests send it.
	 */
	private String Device_ID = "";
	private EventData m_EventData;
	private PromotionData m_PromotionData;
	/**
	 * Delay in milliseconds used twice before the first request: from the intro image to the sound
	 * step, then to the network check, about 4 seconds in all.
	 */
	private final int STEP_DELAY_TIME = 2000;
	/**
	 * Product timestamp from the version response. It is compared with the client value in the
	 * MetaPackageVerstion preference (0 when never stored): a client value lower than this one
	 * makes both product and package metadata be fetched again.
	 */
	private long m_longLastModifiedProduct_ServerSide;
	/**
	 * Flat-rate expiry from the version response. The value -1 makes reqRestore store UserStatus 0
	 * and FlatrateExpireDate -1.
	 */
	private long m_lPeriodExpire;
	private Long m_longLastModifiedProduct_ClientSide;
	/**
	 * Category timestamp from the version response, compared with the date the database reports;
	 * innerUpdate stores it as MetaCategoryVerstion after a category insert.
	 */
	private long m_longLastModifiedCategory;

	private DBManager dbm;

	private ContentDownloadManager m_CDM;

	/**
	 * These three counters feed only the log lines in donwloadStateListenerCallback.
	 */
	private int PackageDownloadSum = 0;
	private int PackageDownloadSuccessCount = 0;
	private int PackageDownloadFailureCount = 0;

	private boolean m_isInit;
	/**
	 * Progress for the intro layout: the whole count is set when downloading starts, and the
	 * current count rises on each finished item. showRetryPopup resets both to 0.
	 */
	private int m_nWholeCountOfDownload = 0;
	private int m_nCurrentCountOfDownload = 0;
	/**
	 * Created and registered in initGcm, and unregistered and cleared in onDestroy.
	 */
	private EndGCMRegisterBroadcastReceiver m_receiverEndGcmReg = null;
	/**
	 * Heap limit in megabytes below which init sends a low-memory analytics event. For example, a
	 * 48 MB max heap is reported and a 64 MB heap is not.
	 */
	private final int MIN_MEMORY_THRESHOLD = 60;
	/**
	 * Taken from the launch intent in onCreate; goToNextActivity forwards it only for a
	 * package-type push whose value is non-empty.
	 */
	private String m_strExtraDetailToast = null;

	/**
	 * Local broadcast action that EndGCMRegisterBroadcastReceiver listens for once initGcm
	 * registers it.
	 */
	public static final String ENDGCMREGISTER_BROADCASTACTION = "com.norvilix.tomotv.action.endgcmregister";

	/**
	 * Bundled archive that copyResources places under FileUtil's path and Decompress unpacks
	 * there, then deletes.
	 */
	private final static String INIT_RESOURCE_ZIP_FILENAME = "init.zip";
	/**
	 * If this directory already exists under the file path, copyResources treats the bundled
	 * resources as already unpacked and skips the copy.
	 */
	private final static String THUMBNAIL_CACHE_DIRNAME = ".thumbnail";

	private boolean m_isNaverLogin = false;
	/**
	 * True when no registration id was stored at init. reqRestore and onActivityResult then route
	 * to STEP_GCM_INIT instead of straight to the main screen.
	 */
	private boolean m_bRegistGcm;
	/**
	 * Set when a network failure is covered by the offline fallback. goToNextActivity then omits
	 * event data and tells the main screen it started offline.
	 */
	private boolean m_bOfflineMode;

	private AlertDialog.Builder builder;

	/**
	 * Set only when the version response's force-restore field is "Y". It makes reqRestore open
	 * the purchase-restore screen even after primary data exists.
	 */
	private boolean m_bForceRestore = false;

	private AgreementPopup agreementPopup;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		bIsInit = false;

		m_Pref = new SharedPref(this);

		Intent i = getIntent();
		if (i.hasExtra("com.norvilix.tomotv.DETAILS_TOAST")) {
			m_strExtraDetailToast = i.getStringExtra("com.norvilix.tomotv.DETAILS_TOAST");
		}

		// Clears the stored suggestion result on every launch. SetUpdateMode and UpdateFinish
		// bracket each batch of preference writes throughout this class.
		m_Pref.SetUpdateMode();
		m_Pref.setStringPref("suggest_value_result", "");
		m_Pref.UpdateFinish();

		m_Pref.getIntPref("run_sequence", 1);

		setContentView(R.layout.act_intro);

		// In portrait, setup waits until onConfigurationChanged or onResume sees landscape.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			init();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The restore screen opened by reqRestore returns here. Whatever its result code, the
		// chain goes on to push setup when no registration id was stored, and otherwise straight
		// to the main screen.
		if (requestCode == RequestCode.RESTORE_ACTIVITY) {
			if (m_bRegistGcm) {
				m_StepHandler.sendEmptyMessage(STEP_GCM_INIT);
			} else {
				m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}


	/**
	 * Dispatches every step. It is built with the no-argument constructor while the activity is
	 * constructed, so it runs on that thread's looper, the main thread. Each case starts one step,
	 * and the step posts the next code when it finishes.
	 */
	Handler m_StepHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			MyLog.e(IntroAct.this, "isFinishing : " + isFinishing());
			// Once the activity is finishing, no step runs, but the code is still removed below.
			if (!isFinishing()) {

				switch (msg.what) {
				case STEP_VIEW_IMAGE:
					MyLog.e(IntroAct.this, "< STEP_VIEW_IMAGE >");
					viewImage();
					break;

				case STEP_SOUND_START:
					// Waits a second STEP_DELAY_TIME before the network check, so the intro image
					// shows for about 4 seconds in total.
					m_StepHandler.sendEmptyMessageDelayed(STEP_CHINA_PROMOTION_VER, STEP_DELAY_TIME);

					break;
				case STEP_NAVER_LOGIN:
					checkNaverLoggin();
					break;
				// This case has no body and falls through to the network check.
				case STEP_CHINA_PROMOTION_VER:

				// Also the target of the retry popup, so a retry restarts the whole online chain
				// from the connectivity check.
				case STEP_DATA_NETWORK_CHECK:
					setSecondBg();
					MyLog.e(IntroAct.this, "< STEP_DATA_NETWORK_CHECK >");
					checkDataNetwork();

					break;
				// The global build first looks up its API domain; other builds go straight to the
				// version request.
				case STEP_GLOBAL_DOMAIN_REQ: {
					if (AppAgent.isGlobalVersion()) {
						MyLog.e(IntroAct.this, "< STEP_GLOBAL_DOMAIN_REQ >");
						reqDomain();
					} else {
						MyLog.e(IntroAct.this, "< STEP_VERSION_REQ >");
						reqVersion();
					}
				}
					break;

				case STEP_VERSION_REQ:
					MyLog.e(IntroAct.this, "< STEP_VERSION_REQ >");
					reqVersion();
					break;

				case STEP_PERIOD_LIST_REQ:
					reqPeriodList();
					break;

				case STEP_SOS_LIST_REQ:
					reqSosList();
					break;

				case STEP_PRODUCT_REQ:
					MyLog.e(IntroAct.this, "< STEP_PRODUCT_REQ>");
					reqProductMeta();
					break;

				case STEP_CATEGORY_REQ:
					MyLog.e(IntroAct.this, "< STEP_CATEGORY_REQ >");
					reqCategoryMeta();
					break;

				case STEP_SINGLE_PACKAGE_REQ:
					reqSingleAndPackageMeta();
					MyLog.e(IntroAct.this, "< STEP_SINGLE_PACKAGE_REQ >");
					break;

				case STEP_COPY_RESOURCE:
					copyResources();
					MyLog.e(IntroAct.this, "< STEP_COPY_RESOURCE >");
					break;

				case STEP_DOWNLOAD_RESOURCE:
					MyLog.e(IntroAct.this, "< STEP_DOWNLOAD_RESOURCE >");
					downloadResourceFiles();
					break;

				case STEP_INNERUPDATE:
					MyLog.e(IntroAct.this, "< STEP_INNERUPDATE >");
					innerUpdate();
					break;

				// STEP_ACCOUNT and STEP_DCLIST have no break, so reaching either one runs the
				// restore step; innerUpdate posts STEP_ACCOUNT.
				case STEP_ACCOUNT:
					MyLog.e(IntroAct.this, "< STEP_ACCOUNT SKIP>");

				case STEP_DCLIST:
					MyLog.e(IntroAct.this, "< STEP_DCLIST  SKIP>");

				case STEP_RESTORE:
					MyLog.e(IntroAct.this, "< STEP_RESTORE >");
					reqRestore();
					break;

				case STEP_GCM_INIT:
					MyLog.e(IntroAct.this, "< STEP_GCM_INIT >");
					initGcm();
					break;

				case STEP_GCM_REG_THIRDPARTY:
					MyLog.e(IntroAct.this, "< STEP_GCM_REG_THIRDPARTY >");
					reqRegistPushToken();
					break;

				case STEP_NEXT_ACTIVITY:
					MyLog.e(IntroAct.this, "< STEP_NEXT_ACTIVITY >");
					goToNextActivity();
					break;
				}
			}

			// Drops any other queued message with the same code. For example, two
			// STEP_NEXT_ACTIVITY posts queued before the first is handled start the main screen
			// only once.
			removeMessages(msg.what);

		}
	};

	/**
	 * Switches to the second background and puts the intro layout into its loading state. It
	 * relies on mSecondView, which viewImage creates at the start of the chain.
	 */
	public void setSecondBg() {
		findViewById(R.id.iv_intro_copyright).setVisibility(View.GONE);
		ImageView ivBG = (ImageView) findViewById(R.id.iv_intro_bg);
		ivBG.setImageDrawable(getResources().getDrawable(R.drawable.intro_02));
		mSecondView.setLoading();
	}

	/**
	 * Does the one-time setup: analytics dimensions, the database, the download manager and its
	 * listener, the push flag, the first step, background music and the push extras. The
	 * synchronized modifier and the bIsInit check keep it to one run.
	 */
	@SuppressLint("NewApi")
	private synchronized void init() {
		MyLog.e(IntroAct.class, "Orientation : " + getResources().getConfiguration().orientation);

		MyLog.e(IntroAct.class, "Expiredate: " + m_Pref.getLongPref("FlatrateExpireDate"));
		MyLog.e(IntroAct.class, "UserType: " + m_Pref.getIntPref("UserStatus"));

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && !bIsInit) {

			StrictModeUtil.setStrictMode(this);
			App.initCoodinator(this);

			MyLog.e(IntroAct.class, "MAX HEAP :" + Runtime.getRuntime().maxMemory());
			// The large-memory class is only read on API 11 and above, where the call exists; it
			// is logged and not used further.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				int nMemory = am.getLargeMemoryClass();
				MyLog.e(IntroAct.class, "LargeHeap HEAP :" + nMemory);
			}
			// Max heap in megabytes. For example, 201326592 bytes / 1024 / 1024 gives 192.
			int nMaxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024 / 1024);


			App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_USERID), DeviceUtil.getDeviceId(this));
			App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_MODEL_NAME), DeviceUtil.getModelName());
			App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_MEMORY_MAX), nMaxMemory + "");
			App.getGaTracker().set(Fields.customDimension(GA.CUSTOM_STORE), Constants.getStoreId());
			App.getGaTracker().set(Fields.customDimension(7), "Official Release");
			App.setAnalyticsView("인트로화면");

			Intent intent = getIntent();
			Uri uri = intent.getData();

			App.setReferrerMapFromUri("인트로화면", DeviceUtil.getDeviceId(this),
					DeviceUtil.getModelName(), nMaxMemory + "", Constants.getStoreId(), uri);

			// Opened here and closed in onDestroy. The category and insert steps use dbm, so they
			// depend on init having run.
			dbm = new DBManager(this);
			dbm.open();

			m_CDM = new ContentDownloadManager(this);
			// m_DownloadListener updates progress and posts STEP_INNERUPDATE after the last item,
			// so the download step continues from there.
			m_CDM.setOnDownloadStateListener(m_DownloadListener);

			// An empty stored registration id marks the device as unregistered, so the chain runs
			// push setup later.
			if (PushUtil.getRegistrationId(this).equals("")) {
				m_bRegistGcm = true;
			}

			initData();

			m_StepHandler.sendEmptyMessageDelayed(STEP_VIEW_IMAGE, 0);
			// Clears every screen's music-continue flag. This activity sets its own flag again
			// only before it hands off to another screen, so until then onPause pauses and
			// onDestroy stops the music.
			App.m_bIsBgmContinueIntro = false;
			App.m_bIsBgmContinueMain = false;
			App.m_bIsBgmContinueStudy = false;
			App.m_bIsBgmContinuePopup = false;
			App.m_bIsBgmContinueTutorial = false;
			App.m_bIsBgmContinuePointInfo = false;


			// A returning user gets the default music through startSound. A first run first forces
			// the music_on preference to true, then starts through startSoundBgmButton.
			if (isInitPrimaryData()) {
				App.m_BgmManager.startSound(getApplicationContext(), BgmManager.getDefaultBgmForTomokids());
			} else {
				m_Pref.SetUpdateMode();
				m_Pref.setBooleanPref("music_on", true);
				m_Pref.UpdateFinish();

				App.m_BgmManager.startSoundBgmButton(getApplicationContext(), BgmManager.getDefaultBgmForTomokids());
			}

			App.initSoundPool(this);

			if (nMaxMemory < MIN_MEMORY_THRESHOLD) {
				App.setAnalyticsEvent("인트로화면", "로우메모리", nMaxMemory + "");
			}


			// Push-launch details for goToNextActivity. The ids default to -1, and a null GCM type
			// means an ordinary launch.
			m_nCategoryId = getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1);
			m_nPackageId = getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1);
			strGCM_Type = getIntent().getStringExtra("com.norvilix.tomotv.GCM_TYPE");
			strGCM_Target = getIntent().getStringExtra("com.norvilix.tomotv.GCM_TARGET");

			bIsInit = true;
		}

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Runs the setup deferred by a portrait start once the device turns to landscape.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !bIsInit) {
			init();
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// The music keeps playing only while this screen hands off to the purchase or main screen.
		if (!App.m_bIsBgmContinueIntro)
			App.m_BgmManager.pauseSound();
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AppEventsLogger.activateApp(this);


		// Also covers a landscape start whose onCreate skipped init; in portrait, init itself does
		// nothing.
		if (bIsInit == false) {
			init();
		}

		MyLog.e(this, "onResume init : " + bIsInit);

		App.m_BgmManager.resumeSound();
		super.onResume();
	}

	@Override
	protected void onDestroy() {

		this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Removes the delayed steps that may still be queued. Other pending steps are skipped by
		// handleMessage once the activity is finishing.
		if (m_StepHandler.hasMessages(STEP_DATA_NETWORK_CHECK))
			m_StepHandler.removeMessages(STEP_DATA_NETWORK_CHECK);

		if (m_StepHandler.hasMessages(STEP_SOUND_START))
			m_StepHandler.removeMessages(STEP_SOUND_START);

		if (dbm != null) {
			dbm.close();
		}
		if (m_CDM != null) {
			// Cancels a running download before releasing the manager, so no callback reaches this
			// finished activity through m_DownloadListener.
			if (m_CDM.isBeingDownloaded())
				m_CDM.cancelDownload();
			m_CDM.release();
		}
		if (m_receiverEndGcmReg != null) {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(m_receiverEndGcmReg);
			m_receiverEndGcmReg = null;
		}

		// Music stops unless a handoff set the continue flag; the flag is then reset so the next
		// screen starts clean.
		if (!App.m_bIsBgmContinueIntro)
			App.m_BgmManager.finish();
		App.m_bIsBgmContinueIntro = false;

		if (agreementPopup != null && agreementPopup.isShowing()) {
			agreementPopup.dismiss();
		}
		super.onDestroy();
	}

	private void initData() {
		// Each run starts online; only a fallback path sets offline mode.
		m_bOfflineMode = false;
		Device_ID = DeviceUtil.getDeviceId(this);
	}

	/**
	 * Moves on to the network check after the usual delay only when m_isNaverLogin is set;
	 * otherwise this step posts nothing.
	 */
	private void checkNaverLoggin() {
		if (m_isNaverLogin) {
			m_StepHandler.sendEmptyMessageDelayed(STEP_DATA_NETWORK_CHECK, STEP_DELAY_TIME);
		}
	}

	/**
	 * Asks a promotion service whether this device is allowed in. Code 1 continues to the network
	 * check; any other code, or a network error, shows the exit popup.
	 */
	private void reqChinaPromotionValidCheck() {
		BizConfirmReq req = new BizConfirmReq(DeviceUtil.getDeviceId(this));
		WebAPI webApi = new WebAPI(this, 1);
		webApi.setDomain("http://promo-api.example:");
		webApi.setPort(7010);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {

			}

			@Override
			public void onPostRequest(String strData) {
				BizConfirmRes res = new BizConfirmRes(strData);
				if (res.mCode == 1) {
					m_StepHandler.sendEmptyMessage(STEP_DATA_NETWORK_CHECK);
				} else {
					showExitPopup();
				}
			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				showExitPopup();
			}

		});
	}

	/**
	 * Looks up the API domain for the global build. On success it stores the domain and continues
	 * to the version request. Failures continue only when primary data exists from an earlier run.
	 */
	private void reqDomain() {
		DomainApiReq req = new DomainApiReq("tvgl", Constants.getDomainMode());

		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);
		webApi.setPort(7010);
		webApi.setDomain("http://domain-svc.example:");
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {
			}

			@Override
			public void onPostRequest(String strData) {

				final DomainApiRes res = new DomainApiRes(strData);
				// Code 0 is success; the domain is kept in webapi_global_domain.
				if (res.mCode == 0) {
					final SharedPref pref = new SharedPref(IntroAct.this);
					pref.SetUpdateMode();
					pref.setStringPref("webapi_global_domain", res.mHttp);
					pref.UpdateFinish();
					m_StepHandler.sendEmptyMessage(STEP_VERSION_REQ);
				} else {
					if (isInitPrimaryData()) {
						m_StepHandler.sendEmptyMessage(STEP_VERSION_REQ);
					} else {
						showExitPopup();
					}
				}
			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				// A network error is tolerated only when both hold: primary data exists, and
				// Flatrate still allows offline use.
				if (isInitPrimaryData() && Flatrate.isTimeValidForOffline(IntroAct.this)) {
					m_StepHandler.sendEmptyMessage(STEP_VERSION_REQ);
				} else {
					showExitPopup();
				}
			}
		});
	}

	/**
	 * Fetches version and configuration data that later steps rely on: event and promotion,
	 * flat-rate expiry, the metadata timestamps and the resource domain. It then shows an update
	 * popup or continues to the period list.
	 */
	private void reqVersion() {
		VersionReq req = new VersionReq(DeviceUtil.getAppVersionName(this), Constants.getStoreId(),
				DeviceUtil.getDeviceId(this));
		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {

			}

			@Override
			public void onPostRequest(String strData) {


				final VersionRes res = new VersionRes(strData);

				m_EventData = res.m_Event;
				setPromotionData(res.m_oPromotion);

				m_lPeriodExpire = res.m_lPeriodExpire;
				m_longLastModifiedCategory = res.m_lLastModifiedCategory;
				m_longLastModifiedProduct_ServerSide = res.m_lLastModifiedProduct;

				m_Pref.SetUpdateMode();
				// Base URL that the category and download steps put in front of relative image
				// paths.
				m_Pref.setStringPref("resourceDomain", res.m_strResourceDomain);

				// Only sets the flag, never clears it, so once set it holds for the rest of the
				// run.
				if (res.m_strForceRestore != null && res.m_strForceRestore.equals("Y")) {
					m_bForceRestore = true;
				}

				// These fields pass null when absent instead of skipping the write.
				if (res.m_strPeriodType != null) {
					m_Pref.setStringPref("PeoriodType", res.m_strPeriodType);
				} else {
					m_Pref.setStringPref("PeoriodType", null);
				}

				if (res.m_Badge != null) {
					m_Pref.setStringPref("newBadge", res.m_Badge);
				} else {
					m_Pref.setStringPref("newBadge", null);
				}

				if (res.m_TopLink != null) {
					m_Pref.setStringPref("topLink", res.m_TopLink);
				} else {
					m_Pref.setStringPref("topLink", null);
				}

				// Writes "Y" only; this step never changes the value otherwise.
				if (AppAgent.isSupportAdmob()) {
					m_Pref.setStringPref("admob_visible", "Y");
				}

				m_Pref.UpdateFinish();

				// Continues without a popup when the server gives no latest version, DeviceUtil
				// reports no update needed, or the force flag or the URL is missing. The popup
				// needs all three fields and a needed update.
				if (res.m_strLastVer == null || !DeviceUtil.isAppUpdateNecessary(IntroAct.this, res.m_strLastVer)
						|| res.m_strForce == null || res.m_strUrl == null) {

					m_StepHandler.sendEmptyMessage(STEP_PERIOD_LIST_REQ);

				} else {
					showUpdatePopup(res.m_strUrl, res.m_strForce, res.m_strDescription);
				}

			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				// The offline fallback skips every remaining online step and opens the main
				// screen.
				if (isInitPrimaryData() && Flatrate.isTimeValidForOffline(IntroAct.this)) {
					m_bOfflineMode = true;
					m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
				} else {
					showExitPopup();
				}
			}
		});
	}

	/**
	 * Keeps the promotion so goToNextActivity can pass it to the main screen with the event data.
	 */
	private void setPromotionData(PromotionData data) {
		m_PromotionData = data;
		m_Pref.SetUpdateMode();
		m_Pref.UpdateFinish();
	}

	/**
	 * Stores the raw response text as periodList when it is non-null, and continues to the SOS
	 * list either way.
	 */
	public void reqPeriodList() {
		PeriodListReq req = new PeriodListReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this));
		WebAPI api = new WebAPI(this, WebAPI.REQTYPE_GET);
		api.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
			}

			@Override
			public void onPostRequest(String strData) {
				if (strData != null) {
					m_Pref.SetUpdateMode();
					m_Pref.setStringPref("periodList", strData);
					m_Pref.UpdateFinish();
				}

				m_StepHandler.sendEmptyMessage(STEP_SOS_LIST_REQ);

			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				if (isInitPrimaryData() && Flatrate.isTimeValidForOffline(IntroAct.this)) {
					m_bOfflineMode = true;
					m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
				} else {
					showExitPopup();
				}
			}
		});
	}

	/**
	 * Stores the raw response as sosList and parses it into m_SosLists; downloadResourceFiles
	 * later queues the images of those items.
	 */
	public void reqSosList() {
		SosListReq req = new SosListReq(Constants.getStoreId(), DeviceUtil.getDeviceId(this));
		WebAPI api = new WebAPI(this, WebAPI.REQTYPE_GET);
		api.request(req, new WebListener() {
			@Override
			public void onPreRequest() {
			}

			@Override
			public void onPostRequest(String strData) {
				if (strData != null) {
					m_Pref.SetUpdateMode();
					m_Pref.setStringPref("sosList", strData);
					m_Pref.UpdateFinish();
				}

				SosListRes res = new SosListRes(strData);
				m_SosLists = res.mSosLists;
				m_StepHandler.sendEmptyMessage(STEP_PRODUCT_REQ);

			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				if (isInitPrimaryData() && Flatrate.isTimeValidForOffline(IntroAct.this)) {
					m_bOfflineMode = true;
					m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
				} else {
					showExitPopup();
				}
			}
		});
	}

	private IntroImageLayout mSecondView;

	/**
	 * Adds the intro layout, which also shows progress later, and schedules the sound step after
	 * STEP_DELAY_TIME.
	 */
	public void viewImage() {

		mSecondView = new IntroImageLayout(this, m_isNaverLogin);
		((RelativeLayout) findViewById(R.id.fl_activity_intro_image)).addView(mSecondView);

		m_StepHandler.sendEmptyMessageDelayed(STEP_SOUND_START, STEP_DELAY_TIME);

	}



	/**
	 * Fetches product metadata only when the stored client timestamp is older than the server's.
	 * The response is kept, not written, so innerUpdate can insert everything in one transaction.
	 */
	public void reqProductMeta() {

		long serverSide_ProductLastModifyDate = m_longLastModifiedProduct_ServerSide;
		m_longLastModifiedProduct_ClientSide = new SharedPref(getBaseContext()).getLongPref("MetaPackageVerstion",
				0L);

		MyLog.e(this.getClass(), "ServerSide[PRODUCT] : " + serverSide_ProductLastModifyDate);
		MyLog.e(this.getClass(), "Client    [PRODUCT] : " + m_longLastModifiedProduct_ClientSide);

		// For example, a client value of 0 and a server value of 1500 send the request; equal
		// values skip it and go straight to the category step.
		if (m_longLastModifiedProduct_ClientSide < serverSide_ProductLastModifyDate) {

			ProductMetaReq req = new ProductMetaReq(Constants.getStoreId(), Device_ID,
					m_longLastModifiedProduct_ClientSide);

			WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);

			webApi.request(req, new WebListener() {
				@Override
				public void onPreRequest() {
				}

				@Override
				public void onPostRequest(String strData) {
					MyLog.e(IntroAct.this, strData);
					// Held until innerUpdate; when this request is skipped the field stays null
					// and innerUpdate leaves products untouched.
					m_resProductMeta = new ProductMetaRes(strData);
					if (m_resProductMeta == null) {
						showExitPopup();
					} else {
						m_StepHandler.sendEmptyMessage(STEP_CATEGORY_REQ);
					}
				}

				@Override
				public void onNetworkError(final int nErrorCode) {
					showExitPopup();
				}
			});

		} else {
			MyLog.e(this.getClass(), "Already up-to-date PRODCUT data.");
			m_StepHandler.sendEmptyMessage(STEP_CATEGORY_REQ);
		}
	}

	private ProductMetaRes m_resProductMeta;

	private CategoryMetaRes m_resCategory;

	/**
	 * Fetches category metadata through the gzip port when the database's category date is older
	 * than the version response's, and queues the resource files it lists.
	 */
	private void reqCategoryMeta() {

		long serverSide_CategoryLastModifyDate = m_longLastModifiedCategory;
		long clientSide_CategoryLastModifyDate = dbm.getCategoryLastModifyDate(this);

		MyLog.e(this.getClass(), "ServerSide[CATEGORY] : " + serverSide_CategoryLastModifyDate);
		MyLog.e(this.getClass(), "Client    [CATEGORY] : " + clientSide_CategoryLastModifyDate);

		if (clientSide_CategoryLastModifyDate < serverSide_CategoryLastModifyDate) {

			MyLog.e(this.getClass(), "clientSide_CategoryLastModifyDate < serverSide_CategoryLastModifyDate");
			CategoryMetaReq req = new CategoryMetaReq(Device_ID);
			WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);
			webApi.setPort(NetworkManager.NETWORK_NORVILIX_GZIP_HTTP_PORT);

			webApi.request(req, new WebListener() {
				@Override
				public void onPreRequest() {
				}

				@Override
				public void onPostRequest(String strData) {
					MyLog.e(IntroAct.this, strData);
					CategoryMetaRes res = new CategoryMetaRes(strData);

					m_resCategory = res;

					// Both lists are required; if either is missing the chain stops with the exit
					// popup.
					if (res.m_arrCategoryList == null || res.m_arrCategory_Package_Mappings == null) {
						showExitPopup();
					} else {

						// Passes the resource domain and the download manager, so the files it
						// queues join the queue that downloadResourceFiles starts and counts.
						String strPrefix = m_Pref.getStringPref("resourceDomain");
						dbm.compResToDB_And_AddToDownloadList(res, strPrefix, m_CDM);

						m_StepHandler.sendEmptyMessage(STEP_SINGLE_PACKAGE_REQ);
					}

				}

				@Override
				public void onNetworkError(final int nErrorCode) {
					showExitPopup();
				}
			});

		} else {
			MyLog.e(this.getClass(), "Already up-to-date CATEGORY data.");
			m_StepHandler.sendEmptyMessage(STEP_SINGLE_PACKAGE_REQ);
		}

	}

	private SingleAndPackageMetaRes m_resPackageAndSingle;

	/**
	 * Uses the same preference and server timestamp as reqProductMeta. innerUpdate writes
	 * MetaPackageVerstion only after both requests, so in a run with stale product data both are
	 * made.
	 */
	public void reqSingleAndPackageMeta() {

		m_longLastModifiedProduct_ClientSide = new SharedPref(getBaseContext()).getLongPref("MetaPackageVerstion",
				0L);

		if (m_longLastModifiedProduct_ClientSide < m_longLastModifiedProduct_ServerSide) {

			SingleAndPackageMetaReq req = new SingleAndPackageMetaReq(Device_ID,
					m_longLastModifiedProduct_ClientSide);
			WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_GET);
			webApi.setPort(NetworkManager.NETWORK_NORVILIX_GZIP_HTTP_PORT);

			webApi.request(req, new WebListener() {
				@Override
				public void onPreRequest() {
				}

				@Override
				public void onPostRequest(String strData) {
					MyLog.e(IntroAct.this, strData);
					SingleAndPackageMetaRes res = new SingleAndPackageMetaRes(strData);


					if (res.m_arrPackage_Single_MappingList == null || res.m_arrPackageList == null
							|| res.m_arrSingleList == null)
						showExitPopup();
					m_Pref.getStringPref("resourceDomain");
					// Held for innerUpdate, which inserts package and single data inside its
					// transaction.
					m_resPackageAndSingle = res;
					m_StepHandler.sendEmptyMessage(STEP_COPY_RESOURCE);

				}

				@Override
				public void onNetworkError(final int nErrorCode) {
					showExitPopup();
				}
			});
		} else {
			MyLog.e(this.getClass(), "Already up-to-date SINGLE data.");
			m_StepHandler.sendEmptyMessage(STEP_COPY_RESOURCE);
		}
	}

	/**
	 * Queues the event image and each SOS image that is not already in the disk cache. It then
	 * starts the manager, whose queue may also hold category files, or moves to innerUpdate when
	 * nothing is queued.
	 */
	public void downloadResourceFiles() {

		ArrayList<String> arrPackageResourceDownloadedList = new ArrayList<String>();

		FileIOUtil.getUpdateCacheAbsolutePath();

		String strPrefix = m_Pref.getStringPref("resourceDomain");

		String strDirectory = MemCacheHelper.getDiskCacheDir(this);

		if (m_EventData != null && m_EventData.m_strImage != null) {
			DownloadableItem item = new DownloadableItem();
			// The list is still empty here, so the event item always gets id 0.
			item.m_nId = arrPackageResourceDownloadedList.size();
			item.m_strDownloadUrl = strPrefix + m_EventData.m_strImage;
			item.m_strSaveDirectory = strDirectory;
			// The file name comes from MemCacheHelper.getEncryptedFilePath, so the existence check
			// and the saved file use the same name.
			item.m_strFileName = MemCacheHelper.getEncryptedFilePath(m_EventData.m_strImage);

			File f = new File(item.m_strSaveDirectory, item.m_strFileName);
			if (f.exists() == false) {
				m_CDM.addContent(item);
			}
		}

		if (m_SosLists != null) {
			for (SosItem sosItem : m_SosLists) {
				DownloadableItem downloable = new DownloadableItem();

				downloable.m_nId = sosItem.mId;
				downloable.m_strDownloadUrl = strPrefix + sosItem.mImage;
				downloable.m_strSaveDirectory = strDirectory;
				downloable.m_strFileName = MemCacheHelper.getEncryptedFilePath(sosItem.mImage);

				File f = new File(downloable.m_strSaveDirectory, downloable.m_strFileName);
				if (f.exists() == false) {
					m_CDM.addContent(downloable);
				}
			}
		}


		// The total covers everything in the manager's queue, including category files that
		// Decompress did not drop.
		m_nWholeCountOfDownload = m_CDM.getLength();

		if (m_CDM.getLength() > 0)
			m_CDM.startDownload();
		else {
			donwloadStateListenerCallback();
			m_StepHandler.sendEmptyMessage(STEP_INNERUPDATE);
		}
	}

	/**
	 * Turns the item counts into a whole percent, truncated. For example, 3 of 8 items gives
	 * 0.375, so 37.
	 */
	private void updateProgreeToDlg() {
		double dPercent = (double) m_nCurrentCountOfDownload / m_nWholeCountOfDownload;
		int nPercent = (int) (dPercent * (double) 100);
		mSecondView.setProgress(nPercent);
	}

	private void donwloadStateListenerCallback() {
		MyLog.e(this.getClass(), "PackageDownloadSum:" + PackageDownloadSum);
		MyLog.e(this.getClass(), "PackageDownloadSuccessCount:" + PackageDownloadSuccessCount);
		MyLog.e(this.getClass(), "PackageDownloadFailureCount:" + PackageDownloadFailureCount);

	}

	/**
	 * Reports from the download manager. Any failure shows the retry popup; each finished item
	 * moves progress forward; the last item posts STEP_INNERUPDATE.
	 */
	ContentDownloadManager.OnDownloadStateListener m_DownloadListener = new ContentDownloadManager.OnDownloadStateListener() {

		@Override
		public void onDownloadNetworkFail(DownloadableItem item, int nErrorCode) {
			MyLog.e(this.getClass(), "onDownloadNetworkFail errorCode : " + nErrorCode);
			PackageDownloadFailureCount++;
			showRetryPopup();
		}

		@Override
		public void onDownloadMemoryError(DownloadableItem item, int nErrorCode) {
			MyLog.e(this.getClass(), "onDownloadMemoryError ");
			PackageDownloadFailureCount++;
			showRetryPopup();
		}

		@Override
		public void onDownloadCancel(DownloadableItem item) {
			MyLog.e(this.getClass(), "onDownloadCancel ");
			PackageDownloadFailureCount++;
			showRetryPopup();
		}

		// An item that is already present counts as a success and can end the queue like a
		// completed download.
		@Override
		public void onAlreadyDownloaded(DownloadableItem item, boolean bHasNextItem) {
			MyLog.e(this.getClass(), "onAlreadyDownloaded ");
			PackageDownloadSuccessCount++;
			m_nCurrentCountOfDownload++;
			updateProgreeToDlg();
			if (bHasNextItem == false) {
				donwloadStateListenerCallback();
				m_StepHandler.sendEmptyMessage(STEP_INNERUPDATE);
			}
		}

		@Override
		public void onDownloadStart(DownloadableItem item) {
			MyLog.e(this.getClass(), "onDownloadStart ");

		}

		@Override
		public void onDownloadPercent(DownloadableItem item, int nPercent) {
			MyLog.e(this.getClass(), "onDownloadPercent nPercent : " + nPercent);
		}

		@Override
		public void onDownloadComplete(DownloadableItem item, boolean bHasNextItem, boolean bUnzipExecute) {
			MyLog.e(this.getClass(), "onDownloadComplete:" + item.m_strDownloadUrl + " bHasNextItem "
					+ bHasNextItem);
			PackageDownloadSuccessCount++;
			m_nCurrentCountOfDownload++;
			updateProgreeToDlg();

			// bHasNextItem false marks the last item, so the chain goes on only after the whole
			// queue is done.
			if (bHasNextItem == false) {
				donwloadStateListenerCallback();
				m_StepHandler.sendEmptyMessage(STEP_INNERUPDATE);
			}
		}

		@Override
		public void onDownloadCancelForEach(DownloadableItem item, boolean bHasNextItem) {
		}

		@Override
		public void onUnzipPercent(DownloadableItem item, int nPercent) {
			MyLog.e(this.getClass(), "onUnzipPercent : " + nPercent);
		}

		@Override
		public void onUnzipComplete(DownloadableItem item, boolean bHasNextItem) {
			MyLog.e(this.getClass(), "onUnzipComplete bHasNextItem " + bHasNextItem);
		}

		@Override
		public void onUnzipError(DownloadableItem item, int nErrorCode) {
			MyLog.e(this.getClass(), "onUnzipError ");
		}

		@Override
		public void onUnzipStart(DownloadableItem item) {
			MyLog.e(this.getClass(), "onUnzipStart ");
		}

	};


	/**
	 * Writes the fetched metadata to the database. Package, single and product inserts share one
	 * transaction and commit or roll back together. The category insert and the event marking
	 * follow only on success.
	 */
	private void innerUpdate() {
		// These default to true, so a request that was skipped because the data was current counts
		// as success.
		boolean PackageAndSingleResult = true;
		boolean ProductResult = true;
		boolean CategoryProductResult = true;

		// Locking is turned off and a transaction opened before any insert; success turns locking
		// back on.
		dbm.setLockingEnabled(false);
		dbm.setTransactionStart();

		if (m_resPackageAndSingle != null) {
			// An insert result of -1 or lower counts as failure.
			if (dbm.insertPackageAndSingle(m_resPackageAndSingle) > -1)
				PackageAndSingleResult = true;
			else
				PackageAndSingleResult = false;
		}

		if (m_resProductMeta != null && m_resProductMeta.m_arrProductList != null) {
			if (dbm.insertProduct(m_resProductMeta) > -1)
				ProductResult = true;
			else
				ProductResult = false;
		}
		if (m_resProductMeta != null && m_resProductMeta.m_arrCategoryProductList != null) {
			if (dbm.insertCategoryProduct(m_resProductMeta) > -1)
				CategoryProductResult = true;
			else
				CategoryProductResult = false;
		}

		if (PackageAndSingleResult && ProductResult && CategoryProductResult) {
			SharedPref pref = new SharedPref(getBaseContext());

			pref.SetUpdateMode();
			// The new product timestamp is stored only on success, so a failed run fetches the
			// same metadata again next launch.
			pref.setLongPref("MetaPackageVerstion", m_longLastModifiedProduct_ServerSide);
			pref.UpdateFinish();

			dbm.setTransactionEnd();

			// Runs after the transaction has ended; the category timestamp is stored only when the
			// insert reports more than 0.
			if (dbm.insertCategory(m_resCategory) > 0) {
				m_Pref.SetUpdateMode();
				m_Pref.setLongPref("MetaCategoryVerstion", m_longLastModifiedCategory);
				m_Pref.UpdateFinish();
			}

			if (m_EventData != null) {
				MyLog.e(this.getClass(), ">>>" + m_EventData.m_strType);
				// An event is handled only while its id differs from LastEventId, which
				// goToNextActivity updates, so this marking happens once per event.
				if (m_Pref.getIntPref("LastEventId", -1) != m_EventData.m_nId) {
					if (m_EventData.m_strType.equals("NEW")) {
						// The link target holds two integers joined by a colon. For example,
						// "12:34" passes 12 and 34 to setCategoryIsUpdated.
						String[] target = m_EventData.m_strLinkTarget.split(":");
						dbm.setCategoryIsUpdated(Integer.parseInt(target[0]), Integer.parseInt(target[1]));
						MyLog.e(this.getClass(), ">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");

					}
				}
			}
			dbm.setLockingEnabled(true);
			// STEP_ACCOUNT falls through in the handler to STEP_RESTORE.
			m_StepHandler.sendEmptyMessage(STEP_ACCOUNT);
		} else {
			// Undoes the partial inserts; the retry popup can restart the chain from the network
			// check.
			dbm.setTransactionRollBack();
			showRetryPopup();
		}
	}

	/**
	 * Stores the subscription state from the version response, then either opens the
	 * purchase-restore screen or goes on to push setup or the main screen.
	 */
	private void reqRestore() {
		boolean bInitPrimaryData = m_Pref.getBooleanPref("IsInitPrimaryData", false);

		SharedPref pref = new SharedPref(this);
		pref.SetUpdateMode();

		// For example, an expiry of -1 stores UserStatus 0 and FlatrateExpireDate -1; any other
		// value stores UserStatus 1 with that expiry.
		if (m_lPeriodExpire == -1) {
			pref.setIntPref("UserStatus", 0);
			pref.setLongPref("FlatrateExpireDate", -1);
		} else {
			pref.setIntPref("UserStatus", 1);
			pref.setLongPref("FlatrateExpireDate", m_lPeriodExpire);
		}
		pref.UpdateFinish();

		// Restore runs when the server forces it, on a first run without primary data, or when
		// SubscriptionHelper asks for a validity check.
		if (m_bForceRestore || !bInitPrimaryData || SubscriptionHelper.isValidCheckNeeded(this)) {
			PurchaseData purchaseData = new PurchaseData();
			purchaseData.m_nUiType = 6;
			// Keeps the music playing while the purchase screen covers this one; the result comes
			// back through onActivityResult.
			App.m_bIsBgmContinueIntro = true;
			PurchaseHelper.startPurchaseActivity(this, purchaseData, "구매복원", RequestCode.RESTORE_ACTIVITY);
		} else {
			if (m_bRegistGcm) {
				m_StepHandler.sendEmptyMessage(STEP_GCM_INIT);
			} else {
				m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
			}
		}
	}

	/**
	 * Opens the main screen with the offline flag, event data, and any push target, records event
	 * and first-run state, and finishes this activity.
	 */
	private void goToNextActivity() {
		if (m_bOfflineMode) {
			SubscriptionHelper.isValidCheckNeeded(this);
		}

		// Set before leaving so that onPause and onDestroy leave the music running for the main
		// screen.
		App.m_bIsBgmContinueIntro = true;

		App.getSoundPool(this);

		Intent intent = new Intent(this, MainAct.class);
		intent.putExtra("com.norvilix.tomotv.START_OFFLINEMODE", m_bOfflineMode);

		// Event and promotion data come from the version response, so they are only passed on when
		// online.
		if (!m_bOfflineMode && m_EventData != null) {
			intent.putExtra("com.norvilix.tomotv.EVENTDATA", m_EventData);
			intent.putExtra("com.norvilix.tomotv.PROMOTIONDATA", m_PromotionData);

			m_Pref.SetUpdateMode();
			m_Pref.setBooleanPref("eventshowed", false);

			// The first time an event id is seen, it is recorded and its show date and show flag
			// are reset.
			if (m_Pref.getIntPref("LastEventId", -1) != m_EventData.m_nId) {
				m_Pref.setIntPref("LastEventId", m_EventData.m_nId);
				m_Pref.setStringPref("LastEventShowDate", "0000");
				m_Pref.setBooleanPref("LastEventShow", true);
			}
			m_Pref.UpdateFinish();
		}

		boolean bIsPrimarydata = m_Pref.getBooleanPref("IsInitPrimaryData", false);
		// Marks primary data as present. Later runs then allow the offline fallbacks and skip the
		// first-run restore.
		if (!bIsPrimarydata) {
			m_Pref.SetUpdateMode();
			m_Pref.setBooleanPref("IsInitPrimaryData", true);
			m_Pref.UpdateFinish();
		}


		MyLog.e(this.getClass(), "------------------------------------------>" + m_nCategoryId + ":" + m_nPackageId);
		// A push launch is routed by type. A package push carries category and package ids; a tab
		// push carries its target; any other type starts the main screen plainly.
		if (strGCM_Type != null) {
			if (strGCM_Type.equals(getString(R.string.GCM_TYPE_PKG))) {
				if (m_strExtraDetailToast != null && !m_strExtraDetailToast.equals(""))
					intent.putExtra("com.norvilix.tomotv.DETAILS_TOAST", m_strExtraDetailToast);

				intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", m_nCategoryId);
				intent.putExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", m_nPackageId);
				intent.putExtra("com.norvilix.tomotv.GCM_TYPE", strGCM_Type);
				// Reuses an existing main screen, brought to the top, instead of stacking a new
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

				startActivity(intent);

				// Clears the push extras from this intent so a later delivery of the same intent
				// does not repeat the routing.
				getIntent().removeExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID");
				getIntent().removeExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID");
				getIntent().removeExtra("com.norvilix.tomotv.GCM_TYPE");
				finish();

			} else if (strGCM_Type.equals(getString(R.string.GCM_TYPE_TAB))) {
				intent.putExtra("com.norvilix.tomotv.GCM_TYPE", strGCM_Type);
				intent.putExtra("com.norvilix.tomotv.GCM_TARGET", strGCM_Target);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(intent);

				getIntent().removeExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID");
				getIntent().removeExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID");
				getIntent().removeExtra("com.norvilix.tomotv.GCM_TYPE");
				finish();
			} else {
				startActivity(intent);
				finish();
			}

			if (m_bOfflineMode) {
				App.setAnalyticsEvent("인트로화면", "시작모드", "푸쉬-오프라인");
			} else {
				App.setAnalyticsEvent("인트로화면", "시작모드", "푸쉬-온라인");
			}
		} else {
			if (m_bOfflineMode) {
				App.setAnalyticsEvent("인트로화면", "시작모드", "일반-오프라인");
			} else {
				App.setAnalyticsEvent("인트로화면", "시작모드", "일반-온라인");
			}

			startActivity(intent);
			finish();
		}

	}

	/**
	 * Shows a non-cancelable update prompt. OK opens the store page and finishes; Cancel quits for
	 * a forced update and continues the chain otherwise.
	 */
	private void showUpdatePopup(final String strUrl, final String strForce, String description) {

		if (!isFinishing()) {
			String strUpdateMsg;
			// A server description shorter than 5 characters is replaced by the default update
			// message. A null description gets the default message too.
			if (description == null || description.length() < 5) {
				strUpdateMsg = getString(R.string.popup_msg_update);
			} else {
				strUpdateMsg = description;
			}


			new AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(strUpdateMsg).setCancelable(false)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							App.setAnalyticsEvent("인트로화면", "앱업데이트", "업데이트");
							String dest = strUrl;

							// An empty URL from the server falls back to the build's own store
							// link.
							if (dest.equals("")) {
								dest = AppAgent.getStoreLink();
							}

							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dest));
							startActivity(intent);
							finish();
						}
					}).setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							App.setAnalyticsEvent("인트로화면", "앱업데이트", "취소");
							// A force flag of "Y" makes declining an update close the app.
							if (strForce.equals("Y")) {
								finish();
							} else {
								// Declining an optional update resumes the chain at the period
								// list request, as the path without the popup does.
								m_StepHandler.sendEmptyMessage(STEP_PERIOD_LIST_REQ);
							}
						}
					}).show();
		}
	}

	/**
	 * Resets progress and offers a retry. OK restarts from the network check and cancels any
	 * running download; Cancel closes the activity.
	 */
	private void showRetryPopup() {
		m_nCurrentCountOfDownload = 0;
		m_nWholeCountOfDownload = 0;
		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(R.string.popup_msg_update_retry)
					.setCancelable(false).setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							m_StepHandler.sendEmptyMessage(STEP_DATA_NETWORK_CHECK);
							m_CDM.cancelDownload();
						}
					}).setNegativeButton(R.string.popup_cancel, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	/**
	 * Without a network, starts offline when allowed and otherwise exits. With a network, it sets
	 * DBManager's static flag and continues to the domain or version step.
	 */
	private void checkDataNetwork() {

		if (NetworkManager.checkNetworkState(this) == NetworkManager.NETWORK_DISCONNECTED) {
			if (IntroAct.this.isInitPrimaryData() && Flatrate.isTimeValidForOffline(this)) {
				m_bOfflineMode = true;
				// Runs SubscriptionHelper's check before the offline start, as goToNextActivity
				// does again for offline mode.
				SubscriptionHelper.isValidCheckNeeded(this);
				m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);
			} else {
				showExitPopup();
			}
		} else {
			DBManager.setM_isInit(true);
			m_StepHandler.sendEmptyMessage(STEP_GLOBAL_DOMAIN_REQ);
		}
	}

	/**
	 * Shown when FileUtil returns no file path; the only button closes the activity.
	 */
	private void showMemoryUnmountedPopup() {

		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle(R.string.popup_alarm)
					.setMessage(R.string.popup_msg_fail_externalmemoryunmounted).setCancelable(false)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}

	}

	/**
	 * The common dead end for failed required data: the only button closes the activity.
	 */
	private void showExitPopup() {

		if (!isFinishing()) {
			new AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(R.string.popup_msg_fail_primarydata)
					.setCancelable(false).setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	/**
	 * An AUTHENTICATION_FAILED error gets its own message; any other id, including null, gets the
	 * primary-data failure text.
	 */
	private void showPushErrorPopup(String errorId) {

		if (!isFinishing()) {
			String strMsg;
			if ("AUTHENTICATION_FAILED".equals(errorId)) {
				strMsg = getString(R.string.popup_msg_fail_gcm_authuntication_failed);
			} else {
				strMsg = getString(R.string.popup_msg_fail_primarydata);
			}

			if (errorId != null) {
				MyLog.e(this.getClass(), "Push Reg Error / " + errorId);
			}

			new AlertDialog.Builder(this).setTitle(R.string.popup_alarm).setMessage(strMsg).setCancelable(false)
					.setPositiveButton(R.string.popup_ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).show();
		}
	}

	/**
	 * True after a first run reaches goToNextActivity; set false again after a successful OAuth
	 * login.
	 */
	private boolean isInitPrimaryData() {
		return m_Pref.getBooleanPref("IsInitPrimaryData", false);
	}


	private int m_nCategoryId;
	private int m_nPackageId;
	private String strGCM_Type;
	private String strGCM_Target;

	/**
	 * Unpacks the bundled resources the first time, when the thumbnail directory is absent, then
	 * continues to the download step. A missing file path stops the chain with the storage popup.
	 */
	private void copyResources() {
		String strFilePath = FileUtil.getFilePath(this);
		if (strFilePath == null) {
			showMemoryUnmountedPopup();
		} else {
			File f = new File(strFilePath + File.separator + THUMBNAIL_CACHE_DIRNAME);
			if (f.isDirectory() == false) {
				// The copy runs off the main thread; onPostExecute goes back to the main thread to
				// pick the next step.
				new AsyncTask<Void, Void, Boolean>() {
					@Override
					protected Boolean doInBackground(Void... params) {
						boolean b;
						try {
							FileUtil.copyInitFile(IntroAct.this);
							b = true;
						} catch (Exception e) {
							e.printStackTrace();
							b = false;
						}
						return b;
					}

					@Override
					protected void onPostExecute(Boolean result) {
						// A successful copy goes on to unpack the zip; a failed copy skips to
						// downloading, so the files come from the server instead.
						if (result == true) {
							new Decompress(INIT_RESOURCE_ZIP_FILENAME, FileUtil.getFilePath(IntroAct.this))
									.execute();
						} else {
							m_StepHandler.sendEmptyMessage(STEP_DOWNLOAD_RESOURCE);
						}
					}
				}.execute();
			} else {
				m_StepHandler.sendEmptyMessage(STEP_DOWNLOAD_RESOURCE);
			}
		}
	}

	/**
	 * The receiver is registered before registration starts, so the result broadcast arrives at a
	 * listener.
	 */
	private void initGcm() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ENDGCMREGISTER_BROADCASTACTION);

		if (m_receiverEndGcmReg == null)
			m_receiverEndGcmReg = new EndGCMRegisterBroadcastReceiver();

		LocalBroadcastManager.getInstance(this).registerReceiver(m_receiverEndGcmReg, intentFilter);

		PushUtil.registerGCM(this);

	}

	/**
	 * Sends the stored registration id to the app's server, adding locale and time zone for the
	 * global build. Status 0 stores the id and opens the main screen; anything else clears it and
	 * shows the exit popup.
	 */
	private void reqRegistPushToken() {

		String strRegId = m_Pref.getStringPref("registration_id");
		PushRegisterReq req = new PushRegisterReq("tomotv", Constants.getStoreId(),
				DeviceUtil.getDeviceId(this), strRegId);
		if (AppAgent.isGlobalVersion()) {
			req.setGlobalParam(DeviceUtil.getLocaleLanguage(this), DeviceUtil.getTimeZone(this));
		}

		WebAPI webApi = new WebAPI(this, WebAPI.REQTYPE_POST);
		webApi.request(req, new WebListener() {

			@Override
			public void onPreRequest() {

			}

			@Override
			public void onPostRequest(String strData) {
				PushRegisterRes res = new PushRegisterRes(strData);

				if (res.m_nStatus == 0) {
					m_StepHandler.sendEmptyMessage(STEP_NEXT_ACTIVITY);

					// Stored only after the server accepts it, so a rejected id is retried on the
					// next launch.
					PushUtil.storeRegistrationId(IntroAct.this, strRegId);

				} else {
					showExitPopup();
					PushUtil.resetRegistrationId(IntroAct.this);
				}
			}

			@Override
			public void onNetworkError(final int nErrorCode) {
				showExitPopup();
				PushUtil.resetRegistrationId(IntroAct.this);
			}

		});
	}

	/**
	 * Receives the result of push registration. An unregister flag or an empty id shows the error
	 * popup; otherwise it stores the id and moves on to sending it to the server.
	 */
	public class EndGCMRegisterBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getBooleanExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCMUNREGID", false)) {
				MyLog.e(this.getClass(), "GCM . onUnregister reg Id ");
				String strError = intent.getStringExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCM_ERRORID");
				showPushErrorPopup(strError);

			} else {
				String strId = intent.getStringExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCMREGID");

				if (!isFinishing()) {
					// An empty id is treated as failure, and the error id that comes with it picks
					// the popup text.
					if (strId.equals("")) {
						String strError = intent.getStringExtra("com.norvilix.tomotv.INTENT_KEY_INTRO_GCM_ERRORID");
						showPushErrorPopup(strError);
					} else {
						SharedPref pref = new SharedPref(getApplicationContext());
						pref.SetUpdateMode();
						pref.setStringPref("registration_id", strId);
						pref.UpdateFinish();
						m_StepHandler.sendEmptyMessage(STEP_GCM_REG_THIRDPARTY);
					}
				}
			}
		}
	}

	/**
	 * Unpacks the bundled zip into the app's file path, drops queued downloads whose files are now
	 * in the disk cache, and deletes the zip. It continues to the download step whatever the
	 * result.
	 */
	private class Decompress extends AsyncTask<Void, Integer, Integer> {
		private static final int BUFFER_SIZE = 1024;
		private String m_zipFile;
		private String m_location;
		private int m_intZipLen;

		public Decompress(String zip, String loc) {
			m_zipFile = zip;
			m_location = loc;

			if (!m_location.endsWith("/")) {
				m_location += "/";
			}

			try {
				// Opens the archive only to count entries for the progress log; on an IOException
				// m_intZipLen stays 0.
				ZipFile zipFile = new ZipFile(m_location + m_zipFile);
				m_intZipLen = zipFile.size();
				MyLog.e(this.getClass(), "source files has " + m_intZipLen + "files");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Integer doInBackground(Void... params) {
			byte[] buffer = new byte[BUFFER_SIZE];

			try {
				int intCnt = 0;

				File f = new File(m_location);
				if (f.isDirectory() == false) {
					// Creates the target directory when it is missing, before any entry is
					// written.
					f.mkdirs();
					MyLog.e("unzip", "Make Dir :" + m_location);
				}

				ZipInputStream zis_srcFile = new ZipInputStream(new BufferedInputStream(new FileInputStream(
						m_location + m_zipFile), BUFFER_SIZE));

				ZipEntry ze = null;

				try {
					while ((ze = zis_srcFile.getNextEntry()) != null) {

						intCnt++;
						// Progress is the running entry count, logged against the total counted in
						// the constructor.
						publishProgress(intCnt);

						String fileName = m_location + ze.getName();

						File unzipFile = new File(fileName);

						if (ze.isDirectory()) {
							if (unzipFile.isDirectory() == false) {
								unzipFile.mkdirs();
							}
						} else {
							// Parent directories are created for each file entry, since the
							// archive need not list them as separate directory entries.
							File parentDir = unzipFile.getParentFile();

							if (null != parentDir) {
								if (parentDir.isDirectory() == false) {
									parentDir.mkdirs();
								}
							}

							// false opens the file for overwrite, so an earlier copy of the same
							// entry is replaced.
							FileOutputStream out = new FileOutputStream(unzipFile, false);
							BufferedOutputStream fout = new BufferedOutputStream(out, BUFFER_SIZE);
							try {
								int outFileSize = 0;
								while ((outFileSize = zis_srcFile.read(buffer, 0, BUFFER_SIZE)) != -1) {
									fout.write(buffer, 0, outFileSize);
								}
								zis_srcFile.closeEntry();
							} finally {
								fout.flush();
								fout.close();
							}
						}
					}
				} finally {
					zis_srcFile.close();
				}

				// Drop queued downloads whose files already exist in the disk cache
				long start = System.currentTimeMillis();

				// Matches queued downloads against files now present in the disk cache directory.
				File folder = new File(MemCacheHelper.getDiskCacheDir(IntroAct.this));

				if (folder.isDirectory()) {
					File[] list = folder.listFiles();
					if (list != null) {
						ArrayList<DownloadableItem> arrDownloadable = m_CDM.getItemsLeft();

						// Keyed by file name, so queued items with the same name collapse to the
						// last one. The rebuilt queue follows HashMap order, not the original
						// order.
						Map<String, DownloadableItem> hashMap = new HashMap<String, DownloadableItem>();
						m_Pref.getStringPref("resourceDomain");
						for (int i = 0; i < arrDownloadable.size(); i++) {
							DownloadableItem downloadable = arrDownloadable.get(i);
							hashMap.put(downloadable.m_strFileName, downloadable);
						}

						for (File file : list) {
							String strKey = file.getName();
							if (hashMap.containsKey(strKey)) {
								hashMap.remove(strKey);
							}
						}

						ArrayList<DownloadableItem> arrDownloadableNew = new ArrayList<DownloadableItem>(
								hashMap.values());
						// Replaces the manager's queue with the items still missing, so
						// downloadResourceFiles counts and fetches only those.
						m_CDM.setDownloadbles(arrDownloadableNew);
					}
				}
				long end = System.currentTimeMillis();
				MyLog.e(IntroAct.this, "Time spent :  " + (end - start));

				// The zip is deleted only after a full unpack; an exception leaves it in place.
				new File(m_location + m_zipFile).delete();

				return intCnt;
			} catch (Exception e) {
				MyLog.e("unzip", "Unzip exception:" + e);
			}

			// -1 marks a failed unpack; onPostExecute only logs it.
			return -1;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			MyLog.e(this.getClass(), progress[0] + "/" + m_intZipLen);
		}

		@Override
		protected void onPostExecute(Integer result) {
			MyLog.e(this.getClass(), result + " file unziped.");
			// The chain always continues to the download step; anything the unpack did not provide
			// is still in the download queue.
			m_StepHandler.sendEmptyMessage(STEP_DOWNLOAD_RESOURCE);

			super.onPostExecute(result);
		}
	}


	/**
	 * Only finishes the given activity, and only while this one is not already finishing.
	 */
	private void showNaverAppStoreInstallDialogForForceUpdate(Activity introAct) {
		if (!isFinishing()) {
			introAct.finish();

		}
	}

	/**
	 * Asks the launcher, through its install-shortcut broadcast, for a home-screen shortcut that
	 * reopens this activity; the duplicate extra false asks it not to add a second copy.
	 */
	private void addShortcut(Context context) {
		Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
		shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutIntent.setClassName(context, getClass().getName());
		shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

		Intent intentInstallShortcut = new Intent();
		intentInstallShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		intentInstallShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
				getResources().getString(com.norvilix.angelplayer.R.string.app_name));
		intentInstallShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				Intent.ShortcutIconResource.fromContext(context, R.drawable.ic_launcher));
		intentInstallShortcut.putExtra("duplicate", false);
		intentInstallShortcut.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		sendBroadcast(intentInstallShortcut);
	}

	/**
	 * Fetches the user's profile XML off the main thread with the OAuth token, then parses it on
	 * the main thread and stores the part of the email address before the at sign.
	 */
	private void getProfileAndSetNaverID(String accessToken) {

		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				String url = "https://apis.naver.com/nidlogin/nid/getUserProfile.xml";
				return mOAuthLoginInstance.requestApi(IntroAct.this, accessToken, url);
			}

			@Override
			protected void onPostExecute(String result) {
				MyLog.e(IntroAct.this, result);

				XmlPullParserFactory factory = null;

				try {
					factory = XmlPullParserFactory.newInstance();
				} catch (XmlPullParserException e1) {
					e1.printStackTrace();
				}

				factory.setNamespaceAware(true);
				XmlPullParser xpp = null;

				try {
					xpp = factory.newPullParser();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				try {
					xpp.setInput(new StringReader(result));
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}
				int eventType = 0;

				try {
					eventType = xpp.getEventType();
				} catch (XmlPullParserException e) {
					e.printStackTrace();
				}

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						// At an email element, moves on to its text node and reads the address
						// from there.
						if (xpp.getName().equals("email")) {
							try {
								xpp.next();
							} catch (XmlPullParserException e) {

								e.printStackTrace();
								break;
							} catch (IOException e) {
								e.printStackTrace();
								break;
							}
							// For example, "user@host" stores "user" as pref_naver_id.
							String id = xpp.getText().split("@")[0];

							m_Pref.SetUpdateMode();
							m_Pref.setStringPref("pref_naver_id", id);
							m_Pref.UpdateFinish();
						}
					}
					try {
						eventType = xpp.next();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
						break;
					} catch (IOException e) {
						e.printStackTrace();
						break;
					}
				}
			}

		}.execute();

	}


	/**
	 * Handles the OAuth login result. On success it starts the network check at once and clears
	 * IsInitPrimaryData, which turns off the offline fallbacks and makes reqRestore open the
	 * restore screen. It then fetches the profile. A failure is only logged.
	 */
	private OAuthLoginHandler mOAuthLoginHandler = new OAuthLoginHandler() {
		@Override
		public void run(boolean success) {
			if (success) {
				String accessToken = mOAuthLoginInstance.getAccessToken(IntroAct.this);
				mOAuthLoginInstance.getRefreshToken(IntroAct.this);
				mOAuthLoginInstance.getExpiresAt(IntroAct.this);
				mOAuthLoginInstance.getTokenType(IntroAct.this);

				// Posted with no delay, unlike the normal path, which waits STEP_DELAY_TIME after
				// checkNaverLoggin.
				m_StepHandler.sendEmptyMessageDelayed(STEP_DATA_NETWORK_CHECK, 0);

				m_Pref.SetUpdateMode();

				m_Pref.setBooleanPref("IsInitPrimaryData", false);

				m_Pref.UpdateFinish();

				getProfileAndSetNaverID(accessToken);

			} else {
				String errorCode = mOAuthLoginInstance.getLastErrorCode(IntroAct.this).getCode();
				String errorDesc = mOAuthLoginInstance.getLastErrorDesc(IntroAct.this);
				MyLog.e(IntroAct.this, "errorCode:" + errorCode + ", errorDesc:" + errorDesc);
			}
		}
	};

}
