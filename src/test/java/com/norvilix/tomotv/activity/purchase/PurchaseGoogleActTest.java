package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.purchase.iap.BillingStore;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.server.TvServer;
import com.norvilix.tomotv.util.EventAction;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** PurchaseGoogleAct on the billing and server stand-ins, opened as the app's callers open it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PurchaseGoogleActTest extends PurchaseTestBase {

	/** UI type 1 (MainAct's buy popup): unpaid nothing changes; the agreement, then a paid plan. */
	@Test
	public void periodPopupRecordsPlan() {
		start();
		// Opened through MainAct, as its buy popup is.
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, main::showPurchasePopup);
		// the 30-day pass (903) asks no agreement: the server's check, then the store's flow, closed unpaid
		tap(act, R.id.rl_periodpopup_button2);
		closes(act);
		// The check request carries the pass id 903.
		assertTrue(requested("GET v1/purchase/period/check/tomotv/", 903));
		// 0 means no plan, so the unpaid flow left the status unchanged.
		assertEquals(0, pref().getIntPref("UserStatus", 0));
		assertTrue(TvServer.getPurchases().isEmpty());

		act = open(PurchaseGoogleAct.class, main::showPurchasePopup);
		tap(act, R.id.rl_periodpopup_button1);
		assertTrue("the monthly subscription asks for the agreement", ShadowDialog.getLatestDialog().isShowing());
		// Added after the tap but before agreeing: the store's flow starts only after the
		// agreement.
		IabHelper.addTestPurchase(act, "subs", SUBS);
		agree();
		closes(act);
		assertTrue(recorded("period", 901));
		assertPlan("SUBS");
	}

	/** The 30-day pass bought: a PAID plan, the store's purchase used up; a restore keeps the running pass. */
	@Test
	public void dayPassIsConsumedAndKept() {
		start();
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, main::showPurchasePopup);
		IabHelper.addTestPurchase(act, "inapp", PASS);
		tap(act, R.id.rl_periodpopup_button2);
		closes(act);
		assertTrue(recorded("period", 903));
		assertPlan("PAID");
		// The pass is consumed, so the store lists no owned inapp purchase.
		assertTrue(BillingStore.getOwnedPurchases(main.getPackageName(), "inapp").isEmpty());
		// nothing owned in the store: the silent restore ends a subscription, not a paid pass still running
		PurchaseData restore = new PurchaseData();
		restore.m_nUiType = 6;
		closes(open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, restore, "구매복원")));
		// PAID survives a restore that finds nothing owned.
		assertPlan("PAID");
	}

	/** UI type 2 (a locked package, as DetailCategoryAct opens it): the server's answer unlocks its singles. */
	@Test
	public void packagePopupUnlocksSingles() {
		start();
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, packagePopupData(), "구매팝업-", 50000));
		IabHelper.addTestPurchase(act, "inapp", PACK);
		tap(act, R.id.iv_iab_touch_area);
		closes(act);
		assertTrue(recorded("package", 1002));
		assertEquals(3, unlocked(SINGLES_1002));
		// The result makes MainAct reload, so its categories are filled.
		assertFalse("MainAct, refreshed by the result, shows its categories", Host.categoryIds(main).isEmpty());
	}

	/** UI types 3 (direct purchase, DBManager's data) and 4 (direct subscription, EventAction.SubsType); then both owned. */
	@Test
	public void directPurchaseAndSubscription() {
		start();
		// Added before opening, because a direct purchase starts the store's flow at once.
		IabHelper.addTestPurchase(main, "inapp", PACK);
		closes(open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, directData(), "다이렉트구매")));
		assertTrue(recorded("package", 1002));
		assertEquals(3, unlocked(SINGLES_1002));
		// bought: the next direct purchase answers "already purchased" (6) without a second receipt
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, directData(), "다이렉트구매"));
		closes(act);
		assertEquals(6, shadowOf(act).getResultIntent().<PurchaseData>getParcelableExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA").m_nResultType);
		// Still one server purchase: no second receipt was sent.
		assertEquals(1, TvServer.getPurchases().size());

		act = open(PurchaseGoogleAct.class, () -> EventAction.SubsType(main, "SUBS", false));
		IabHelper.addTestPurchase(act, "subs", SUBS);
		agree();
		closes(act);
		assertPlan("SUBS");
		// owned: the store's subscription is named, no second flow
		act = open(PurchaseGoogleAct.class, () -> EventAction.SubsType(main, "SUBS", false));
		// An owned subscription shows the already-owned alert instead of a flow.
		alert(R.string.popup_already_owned_subs).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		closes(act);
		// Two purchases in total: the package and the subscription.
		assertEquals(2, TvServer.getPurchases().size());
	}

	/**
	 * The direct purchase data for package 1002, as DBManager builds it; the DB is closed after
	 * reading.
	 */
	private PurchaseData directData() {
		DBManager db = new DBManager(main);
		db.openReadOnly();
		PurchaseData data = db.getPurchaseDirect(1002);
		db.close();
		return data;
	}

	/** UI type 6 (IntroAct's silent restore at the first start) and 5 (MainAct's restore, with its question). */
	@Test
	public void restoreRebuildsFromInventory() {
		// Added before start(), so IntroAct's silent restore at the first start picks them up.
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), "inapp", PACK);
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), "inapp", PACK_2002);
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), "subs", SUBS);
		start();
		assertEquals(3, unlocked(SINGLES_1002));
		assertTrue(recorded("period", 901));
		assertPlan("SUBS");
		restore();
		assertEquals(Arrays.asList(PACK, PACK_2002), iab());

		// 2002 refunded: only its record leaves the IAB table
		IabHelper.clearTestPurchases();
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), "inapp", PACK);
		restore();
		assertEquals(Arrays.asList(PACK), iab());

		// the store owns nothing any more: the restore locks the package again and ends the plan
		IabHelper.clearTestPurchases();
		restore();
		assertEquals("free 10021 stays, 10022 and 10023 lock", 1, unlocked(SINGLES_1002));
		// Default -1, so a missing key fails instead of passing as 0.
		assertEquals(0, pref().getIntPref("UserStatus", -1));
		// -1 after the plan ends; default 0, so a missing key fails.
		assertEquals(-1L, pref().getLongPref("FlatrateExpireDate", 0));
		assertFalse(SubscriptionHelper.isFlatrateUser(main));
	}

	/** MainAct's restore (UI type 5): asked, then its result told. */
	private void restore() {
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, main::goRestore);
		// Two alerts in order: the confirmation, then the result.
		alert(R.string.popup_restore).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		alert(R.string.popup_restore_result).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		closes(act);
	}

	/** A receipt the server could not take stays in the DB history, goes again at the next opening, then leaves it. */
	@Test
	public void failedReceiptIsResent() {
		start();
		// Only the period receipt path fails, so the receipt stays in the history.
		TvServer.setFailing("v1/purchase/period/google");
		PurchaseGoogleAct act = open(PurchaseGoogleAct.class, main::showPurchasePopup);
		IabHelper.addTestPurchase(act, "subs", SUBS);
		tap(act, R.id.rl_periodpopup_button1);
		agree();
		closes(act);
		assertEquals(1, history());
		assertTrue(TvServer.getPurchases().isEmpty());

		TvServer.setFailing(null);
		// The history is resent first and the screen closes without showing the package popup.
		closes(open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, packagePopupData(), "구매팝업-")));
		assertTrue(recorded("period", 901));
		assertEquals(0, history());
		// the history is gone: the next opening is the package popup again, and its purchase goes through
		act = open(PurchaseGoogleAct.class, () -> PurchaseHelper.startPurchaseActivity(main, packagePopupData(), "구매팝업-"));
		IabHelper.addTestPurchase(act, "inapp", PACK);
		tap(act, R.id.iv_iab_touch_area);
		closes(act);
		assertEquals(3, unlocked(SINGLES_1002));
	}
}
