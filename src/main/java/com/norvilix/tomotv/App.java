package com.norvilix.tomotv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;

import com.google.analytics.tracking.android.Fields;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.norvilix.tomotv.bgmservice.BgmManager;
import com.norvilix.tomotv.bgmservice.SoundPoolManager;
import com.norvilix.tomotv.imagecache.MemCacheHelper;
import com.norvilix.tomotv.ui.UICoordinator;
import com.norvilix.tomotv.util.GA;
import com.norvilix.tomotv.util.MyLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Application of the app: holds what the screens share (background music, effect sounds, the
 * UI coordinators, the image loader and the analytics tracker).
 */
public class App extends Application {
	/** Background music shared by all screens; created before any activity starts. */
	public static BgmManager m_BgmManager;

	/**
	 * Set by a screen that hands the playing music over to the next one, so its onPause/onDestroy
	 * leave the music alone.
	 */
	public static boolean m_bIsBgmContinueIntro = false;
	/**
	 * Same rule as m_bIsBgmContinueIntro, one flag per screen.
	 */
	public static boolean m_bIsBgmContinueMain = false;
	public static boolean m_bIsBgmContinueStudy = false;
	public static boolean m_bIsBgmContinuePopup = false;
	public static boolean m_bIsBgmContinueTutorial = false;
	public static boolean m_bIsBgmContinuePointInfo = false;

	/** Purchases made while MainAct lives; MainAct resets it when destroyed. */
	public static int purchaseCount = 0;

	/** The running application, for code without a Context of its own (AppAgent). */
	static App m_Instance;

	/** Placeholder analytics property id: the real one is not part of this tree. */
	private static final String GA_TRACKING_ID = "UA-00000000-0";

	/**
	 * Design canvas per coordinator key: {key, width, height}. Key 4 is the 1280x720 canvas of the
	 * main, detail and purchase screens; keys 2 and 3 are the 960x720 canvas of the popups,
	 * tutorial button and share layout (2) and of the intro (3).
	 */
	private static final int[][] COORDINATOR_CANVAS = { { 2, 960, 720 }, { 3, 960, 720 }, { 4, 1280, 720 } };

	private static final Map<Integer, UICoordinator> m_mapCoordinator = new HashMap<Integer, UICoordinator>();
	private static SoundPoolManager m_SoundPoolManager;
	private static Tracker m_GaTracker;

	@Override
	public void onCreate() {
		super.onCreate();
		// getGaTracker reads this; it is null until onCreate runs.
		m_Instance = this;
		m_BgmManager = new BgmManager(this);
	}

	/**
	 * (Re)builds the coordinators for the activity's current screen size.
	 */
	public static void initCoodinator(Activity activity) {
		makeCoordinators(activity);
	}

	/**
	 * Coordinator of the given canvas key (2, 3 or 4). Built from the context's screen size when
	 * initCoodinator has not run yet.
	 */
	public static UICoordinator getCoodinator(Context context, int nKey) {
		// makeCoordinators takes the same lock again, which Java allows the thread holding it.
		synchronized (m_mapCoordinator) {
			if (m_mapCoordinator.isEmpty()) {
				makeCoordinators(context);
			}
			UICoordinator coordinator = m_mapCoordinator.get(nKey);
			// Only keys 2, 3 and 4 exist; any other key fails at once.
			if (coordinator == null) {
				throw new IllegalArgumentException("Unknown coordinator key: " + nKey);
			}
			return coordinator;
		}
	}

	private static void makeCoordinators(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Every screen is landscape: the longer side is the width even if the metrics were taken
		// while the device was still upright.
		int nWidth = Math.max(dm.widthPixels, dm.heightPixels);
		// Metrics of 720x1280 taken upright give a width of 1280 and a height of 720.
		int nHeight = Math.min(dm.widthPixels, dm.heightPixels);
		MyLog.e(App.class, "initCoodinator : " + nWidth + "x" + nHeight);

		synchronized (m_mapCoordinator) {
			// Cleared and refilled under the lock, so a reader never sees the map half built.
			m_mapCoordinator.clear();
			for (int[] canvas : COORDINATOR_CANVAS) {
				m_mapCoordinator.put(canvas[0], new UICoordinator(nWidth, nHeight, canvas[1], canvas[2]));
			}
		}
	}

	/**
	 * The shared image loader, configured on first use with a disc cache in MemCacheHelper's
	 * thumbnail directory. It keeps no bitmap in memory: the screens recycle theirs when they close.
	 */
	public static synchronized ImageLoader getImageLoader(Context context) {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The check and init run under the class lock, so only the first call configures the
		// loader.
		if (!imageLoader.isInited()) {
			// The application context, so the process-wide loader holds no activity.
			Context appContext = context.getApplicationContext();
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(false)
					.cacheOnDisc(true)
					.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(appContext)
					// KakaoStoryShareAct reads a loaded image back from here (MemCacheHelper's name for its URL)
					.discCache(new UnlimitedDiscCache(new File(MemCacheHelper.getDiskCacheDir(appContext)), new Md5FileNameGenerator()))
					.defaultDisplayImageOptions(options)
					.build();
			imageLoader.init(config);
		}
		return imageLoader;
	}

	/** Loads the effect sounds once; a later call keeps the loaded pool. */
	public static synchronized void initSoundPool(Context context) {
		if (m_SoundPoolManager == null) {
			m_SoundPoolManager = new SoundPoolManager(context);
		}
	}

	/** The effect sound pool, loaded again if it was released. */
	public static synchronized SoundPoolManager getSoundPool(Context context) {
		// Loads the sounds again after releaseSoundPool, which leaves the field null.
		initSoundPool(context);
		return m_SoundPoolManager;
	}

	public static synchronized void releaseSoundPool() {
		if (m_SoundPoolManager != null) {
			m_SoundPoolManager.release();
			// Null, so the next getSoundPool loads the sounds again.
			m_SoundPoolManager = null;
		}
	}

	public static synchronized Tracker getGaTracker() {
		if (m_GaTracker == null) {
			// Made once, from the running application.
			m_GaTracker = GoogleAnalytics.getInstance(m_Instance).getTracker(GA_TRACKING_ID);
		}
		return m_GaTracker;
	}

	/** Sends a screen view. */
	public static void setAnalyticsView(String strScreenName) {
		Tracker tracker = getGaTracker();
		tracker.set(Fields.SCREEN_NAME, strScreenName);
		tracker.send(MapBuilder.createAppView().build());
	}

	public static void setAnalyticsEvent(String strCategory, String strAction, String strLabel) {
		// Sent with no event value.
		getGaTracker().send(MapBuilder.createEvent(strCategory, strAction, strLabel, null).build());
	}

	/** Sends the transaction of a completed purchase. */
	public static void setAnalyticsPurchaseTransaction(String strTransactionId, String strAffiliation, double dRevenue,
			double dTax, double dShipping, String strCurrency) {
		getGaTracker().send(MapBuilder.createTransaction(strTransactionId, strAffiliation, dRevenue, dTax, dShipping,
				strCurrency).build());
	}

	/** Sends the item of a completed purchase. */
	public static void setAnalyticsPurchase(String strTransactionId, String strName, String strSku, String strCategory,
			double dPrice, long lQuantity, String strCurrency) {
		getGaTracker().send(MapBuilder.createItem(strTransactionId, strName, strSku, strCategory, dPrice, lQuantity,
				strCurrency).build());
	}

	/**
	 * Sends the start screen view with the device's custom dimensions and, when the app was
	 * opened through a link, the campaign parameters of that link.
	 */
	public static void setReferrerMapFromUri(String strScreenName, String strDeviceId, String strModelName,
			String strMaxMemory, String strStoreId, Uri uri) {
		MapBuilder builder = MapBuilder.createAppView();
		builder.set(Fields.SCREEN_NAME, strScreenName);
		builder.set(Fields.customDimension(GA.CUSTOM_USERID), strDeviceId);
		builder.set(Fields.customDimension(GA.CUSTOM_MODEL_NAME), strModelName);
		builder.set(Fields.customDimension(GA.CUSTOM_MEMORY_MAX), strMaxMemory);
		builder.set(Fields.customDimension(GA.CUSTOM_STORE), strStoreId);
		// Without a link only the screen view and the custom dimensions are sent.
		if (uri != null) {
			builder.setCampaignParamsFromUrl(uri.toString());
		}
		getGaTracker().send(builder.build());
	}
}
