package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.activity.purchase.amazon.PurchaseAmazonAct;
import com.norvilix.tomotv.server.TvServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** PurchaseAmazonAct on the Amazon stand-in, through the app's amazon glue classes and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PurchaseAmazonActTest extends PurchaseTestBase {

	/** Starts PurchaseAmazonAct from MainAct with the extras and flags PurchaseHelper puts in its intent. */
	private PurchaseAmazonAct amazon(PurchaseData data) {
		return open(PurchaseAmazonAct.class, () -> {
			Intent intent = new Intent(main, PurchaseAmazonAct.class);
			intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", data);
			intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS", "구매팝업-");
			// With these flags, an instance already on the stack is brought forward and reused
			// instead of a second one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			main.startActivity(intent);
		});
	}

	/**
	 * Only the UI type is set; every other field keeps its default.
	 */
	private static PurchaseData uiType(int nUiType) {
		PurchaseData data = new PurchaseData();
		data.m_nUiType = nUiType;
		return data;
	}

	/** UI types 1 and 2: a subscription receipt records the plan; unpaid nothing; an entitlement unlocks the package. */
	@Test
	public void periodAndPackagePurchases() {
		start();
		PurchaseAmazonAct act = amazon(uiType(1));
		// The receipt must exist before the tap so the store's flow returns it.
		PurchasingService.addTestReceipt(SUBS, ProductType.SUBSCRIPTION);
		tap(act, R.id.rl_periodpopup_button1);
		agree();
		closes(act);
		assertTrue(recorded("period", 901));
		assertPlan("SUBS");

		// No receipt for PACK yet, so the flow closes unpaid.
		tap(act = amazon(packagePopupData()), R.id.iv_iab_touch_area);
		closes(act);
		assertFalse("unpaid", recorded("package", 1002));
		PurchasingService.addTestReceipt(PACK, ProductType.ENTITLED);
		tap(act = amazon(packagePopupData()), R.id.iv_iab_touch_area);
		closes(act);
		assertTrue(recorded("package", 1002));
		// All three singles of package 1002 unlock.
		assertEquals(3, unlocked(SINGLES_1002));
	}

	/** UI type 4 whose receipt the server could not take: resent once at the next opening; then the silent restore (6) follows the store. */
	@Test
	public void resendAndRestore() {
		start();
		// Amazon's period receipt goes to the same path as Google's, so this failure catches it.
		TvServer.setFailing("v1/purchase/period/google");
		PurchaseAmazonAct act = amazon(uiType(4));
		PurchasingService.addTestReceipt(SUBS, ProductType.SUBSCRIPTION);
		agree();
		closes(act);
		// The unsent receipt stays as one history row.
		assertEquals(1, history());
		TvServer.setFailing(null);
		// Opening the screen again resends the history first.
		closes(amazon(uiType(6)));
		assertTrue(recorded("period", 901));
		assertEquals(0, history());

		PurchasingService.addTestReceipt(PACK, ProductType.ENTITLED);
		PurchasingService.addTestReceipt(PACK_2002, ProductType.ENTITLED);
		closes(amazon(uiType(6)));
		// The restore runs asynchronously, so the test waits for the plan.
		assertTrue(host.runUntil(() -> SubscriptionHelper.isFlatrateUser(main), 3000));
		assertPlan("SUBS");
		assertEquals(3, unlocked(SINGLES_1002));
		assertEquals(Arrays.asList(PACK, PACK_2002), iab());
		// 2002 refunded: only its record leaves the IAB table
		PurchasingService.clearTestReceipts();
		PurchasingService.addTestReceipt(PACK, ProductType.ENTITLED);
		closes(amazon(uiType(6)));
		assertEquals(Arrays.asList(PACK), iab());
		PurchasingService.clearTestReceipts();
		closes(amazon(uiType(6)));
		// With no entitlement, only the free single stays unlocked and the plan ends.
		assertEquals(1, unlocked(SINGLES_1002));
		assertFalse(SubscriptionHelper.isFlatrateUser(main));
	}
}
