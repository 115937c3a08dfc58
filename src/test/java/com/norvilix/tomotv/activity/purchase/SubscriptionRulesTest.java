package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.activity.purchase.iap.Purchase;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The plan rules of SubscriptionHelper and Flatrate: they decide from the stored dates alone. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionRulesTest {
	private final Context m_Context = RuntimeEnvironment.getApplication();
	private final SharedPref m_Pref = new SharedPref(m_Context);

	private void storePlan(long lExpire, long lLastShown) {
		// All four values are written between SetUpdateMode and UpdateFinish, so each test's plan
		// replaces the last one as a whole.
		m_Pref.SetUpdateMode();
		m_Pref.setIntPref("UserStatus", 1);
		m_Pref.setStringPref("PeoriodType", "SUBS");
		m_Pref.setLongPref("FlatrateExpireDate", lExpire);
		m_Pref.setLongPref("lastShowContentDate", lLastShown);
		m_Pref.UpdateFinish();
	}

	/** A valid date is a plan; an expired one is not: the status drops to expired and the type goes. */
	@Test
	public void expiredDateIsNoPlan() {
		long now = System.currentTimeMillis();
		assertTrue(SubscriptionHelper.isValidDate(now + 60000));
		// The boundary is tight: one millisecond in the past is already invalid.
		assertFalse(SubscriptionHelper.isValidDate(now - 1));

		storePlan(now + 60000, now);
		assertFalse(SubscriptionHelper.isValidCheckNeeded(m_Context));
		assertTrue(SubscriptionHelper.isFlatrateUser(m_Context));

		// Expired one second ago, last shown two seconds ago: old enough to fail only on the
		// expiry.
		storePlan(now - 1000, now - 2000);
		assertTrue(SubscriptionHelper.isValidCheckNeeded(m_Context));
		assertFalse(SubscriptionHelper.isFlatrateUser(m_Context));
		// The calls above rewrite the prefs: after them the status is EXPIRED_USER and the type is
		// gone.
		assertEquals(Flatrate.EXPIRED_USER, m_Pref.getIntPref("UserStatus", 0));
		assertNull(m_Pref.getStringPref("PeoriodType"));
	}

	/** A plan whose last shown content lies ahead of the clock (clock set back) is refused offline; test SKUs are no subscription. */
	@Test
	public void clockSetBackAndTestSkusDoNotCount() {
		long now = System.currentTimeMillis();
		// The last shown content lies one hour ahead of the clock, while the plan itself is still
		// valid.
		storePlan(now + 60000, now + 3600000);
		assertFalse(Flatrate.isTimeValidForOffline(m_Context));
		storePlan(now + 60000, now - 1000);
		assertTrue(Flatrate.isTimeValidForOffline(m_Context));

		Purchase test = IabHelper.addTestPurchase(m_Context, "subs", "com.norvilix.tomokids2_subs_test_month");
		assertEquals(-1, Flatrate.getIndexOfSubsPurchase(new ArrayList<>(Arrays.asList(test))));
		Purchase real = IabHelper.addTestPurchase(m_Context, "subs", "tomotv_subs_month");
		// The index counts within the list passed in: the test SKU at 0 is skipped and the real
		// one at 1 is found.
		assertEquals(1, Flatrate.getIndexOfSubsPurchase(new ArrayList<>(Arrays.asList(test, real))));
		// Cleared here, as this class has no setup that clears test purchases.
		IabHelper.clearTestPurchases();
	}
}
