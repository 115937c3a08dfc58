package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.database.Cursor;

import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.amazon.device.iap.PurchasingService;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.server.TvServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Steps the purchase tests share: the app's start to MainAct, waiting for a screen, the DB, prefs and server. */
abstract class PurchaseTestBase {
	/**
	 * Store product ids the purchase tests compare against what the DB, the IAB table and the
	 * server record.
	 */
	static final String PACK = "tomotv_pack_1002", PACK_2002 = "tomotv_pack_2002", SUBS = "tomotv_subs_month", PASS = "tomotv_pass_30days";
	static final int[] SINGLES_1002 = { 10021, 10022, 10023 };
	Host host;
	MainAct main;
	/**
	 * Every screen created since open() last cleared it, in creation order; filled only by
	 * m_Monitor.
	 */
	final List<Activity> m_arrCreated = new ArrayList<>();
	/** Held here: the registry keeps only a weak reference. */
	final ActivityLifecycleCallback m_Monitor = (a, stage) -> {
		// Only the CREATED stage is counted, so a screen that has already finished stays in the
		// list; this is why open() can return a closed screen.
		if (stage == Stage.CREATED)
			m_arrCreated.add(a);
	};

	@Before
	public void setUp() {
		// Cleared before the Host is built, so this test's launch sees no event version override,
		// purchases or receipts left by an earlier test.
		Host.startServer();
		TvServer.setVersionOverride("event", null);
		IabHelper.clearTestPurchases();
		PurchasingService.clearTestReceipts();
		host = new Host();
		// Registered after the Host is built and before any launch, so every screen the tests open
		// gets recorded.
		ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(m_Monitor);
	}

	/** Launches the app and runs it to MainAct: the DB and prefs then hold the server's data. */
	void start() {
		host.launch();
		// A null result means MainAct was not reached within the limit; the assert below turns
		// that into a failure.
		main = host.runUntil(MainAct.class, 30000);
		assertNotNull("MainAct reached", main);
	}

	/** Runs the caller's entry and returns the screen of the class it opened (it may have closed already). */
	<T extends Activity> T open(Class<T> cls, Runnable entry) {
		// Cleared before the entry runs, so a screen of the same class from an earlier open() is
		// never returned.
		m_arrCreated.clear();
		entry.run();
		assertTrue(cls.getSimpleName() + " opens", host.runUntil(() -> m_arrCreated.stream().anyMatch(cls::isInstance), 5000));
		// The first created instance wins, even if the entry created a second one later.
		return cls.cast(m_arrCreated.stream().filter(cls::isInstance).findFirst().get());
	}

	/** The alert dialog that shows the message, once it shows. */
	AlertDialog alert(int nMessage) {
		// Resolved through main, so start() must have run first.
		String msg = main.getString(nMessage);
		// Matches on the message text, so an older alert that is still showing with another text
		// does not count.
		assertTrue("alert: " + msg, host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& msg.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()), 5000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps the view of the screen once the screen shows it. */
	void tap(Activity act, int nViewId) {
		assertTrue("shows its popup", host.runUntil(() -> act.findViewById(nViewId) != null, 5000));
		act.findViewById(nViewId).performClick();
	}

	/** Agrees in the subscription agreement popup, once it shows. */
	void agree() {
		// Only the latest dialog is checked; if another dialog lies over the agreement popup, this
		// waits out the limit and fails.
		assertTrue("agreement shows", host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.iv_subscriptionagreepopup_agree1) != null, 5000));
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_subscriptionagreepopup_agree1).performClick();
	}

	void closes(Activity act) {
		assertTrue(act.getClass().getSimpleName() + " closes", host.runUntil(act::isFinishing, 8000));
		// A short extra run lets the work that follows the finish happen before the caller checks
		// its results.
		host.runFor(50);
	}

	/** The package popup's data as DetailCategoryAct builds it for a locked content of package 1002. */
	PurchaseData packagePopupData() {
		DBManager db = new DBManager(main);
		// Closed again below; the DB is opened only for the two reads.
		db.openReadOnly();
		PurchaseData data = db.getPurchasePopupData(1002);
		data.m_strCategoryThumbUrl = db.getCategoryData(101).m_strCharImg;
		db.close();
		// Set after the DB is closed: it is a field of the built data, not something read from the
		// DB.
		data.m_bPopupInCenter = true;
		return data;
	}

	SharedPref pref() {
		// A new SharedPref on each call, so each call reads what the prefs hold at that moment.
		return new SharedPref(main);
	}

	/** How many of the singles the DB holds as purchased. */
	static int unlocked(int... ids) {
		int n = 0;
		for (int id : ids)
			try (Cursor c = Host.database().rawQuery("SELECT isPurchased FROM SINGLE_STATE WHERE ID = ?", new String[] { "" + id })) {
				// An id with no SINGLE_STATE row counts as not purchased; an id passed twice
				// counts twice.
				n += c.moveToFirst() && c.getInt(0) == 1 ? 1 : 0;
			}
		return n;
	}

	/** Receipts kept in the DB history. */
	static int history() {
		try (Cursor c = Host.database().rawQuery("SELECT * FROM PURCHACES_HISTORY", null)) {
			return c.getCount();
		}
	}

	/** The store ids the IAB table holds, in order. */
	static List<String> iab() {
		List<String> ids = new ArrayList<>();
		// Sorted by store id, so a comparison with a list does not depend on the order of
		// insertion.
		try (Cursor c = Host.database().rawQuery("SELECT storeIapId FROM IAB ORDER BY storeIapId", null)) {
			while (c.moveToNext())
				ids.add(c.getString(0));
		}
		return ids;
	}

	/** The server recorded the purchase (kind "package" or "period", with its id). */
	static boolean recorded(String kind, int id) {
		return TvServer.getPurchases().stream().anyMatch(r -> r.m_strKind.equals(kind) && r.m_nId == id);
	}

	/** The server was asked the API for this id (the path's last segment). */
	static boolean requested(String api, int id) {
		// The "/" keeps ids apart: requested("v1/tomoapp/purchase/check", 7) matches
		// ".../check/tomotv/1/dev/7" but not ".../dev/17".
		return TvServer.getRequestLog().stream().anyMatch(l -> l.startsWith(api) && l.endsWith("/" + id));
	}

	/** The plan the prefs hold: status 1, the type and an expiry still ahead, which the rules accept. */
	void assertPlan(String strType) {
		SharedPref p = pref();
		// The default of 0 makes a missing status fail, as only 1 passes.
		assertEquals(1, p.getIntPref("UserStatus", 0));
		assertEquals(strType, p.getStringPref("PeoriodType"));
		// A missing expiry reads as -1, which lies in the past and fails.
		assertTrue(SubscriptionHelper.isValidDate(p.getLongPref("FlatrateExpireDate", -1L)));
		assertTrue(SubscriptionHelper.isFlatrateUser(main));
	}
}
