package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.ProductType;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.activity.purchase.amazon.PurchaseAmazonAct;
import com.norvilix.tomotv.server.TvServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** PurchaseAmazonAct on the Amazon stand-in, through the app's amazon glue classes and the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PurchaseAmazonActTest extends PurchaseTestBase {

	/** Starts PurchaseAmazonAct from MainAct with the extras PurchaseHelper puts in its intent. */
	private PurchaseAmazonAct amazon(PurchaseData data) {
		return open(PurchaseAmazonAct.class, () -> {
			Intent intent = new Intent(main, PurchaseAmazonAct.class);
			intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA", data);
			intent.putExtra("com.norvilix.tomotv.PURCHASEPOPUP_SUPER_CLASS", "구매팝업-");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			main.startActivity(intent);
		});
	}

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
		screen(PurchaseAmazonAct.class, R.id.rl_periodpopup_button1).findViewById(R.id.rl_periodpopup_button1).performClick();
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		PurchasingService.addTestReceipt(SUBS, ProductType.SUBSCRIPTION);
		agreement.findViewById(R.id.iv_subscriptionagreepopup_agree1).performClick();
		closes(act);
		assertTrue(recorded("period", 901));
		assertPlan("SUBS");

		act = amazon(packagePopupData());
		screen(PurchaseAmazonAct.class, R.id.iv_iab_touch_area).findViewById(R.id.iv_iab_touch_area).performClick();
		closes(act);
		assertFalse("unpaid", recorded("package", 1002));
		act = amazon(packagePopupData());
		PurchasingService.addTestReceipt(PACK, ProductType.ENTITLED);
		screen(PurchaseAmazonAct.class, R.id.iv_iab_touch_area).findViewById(R.id.iv_iab_touch_area).performClick();
		closes(act);
		assertTrue(recorded("package", 1002));
		assertEquals(3, unlocked(SINGLES_1002));
	}

	/** A receipt the server could not take is resent once at the next opening; the silent restore (6) follows the store. */
	@Test
	public void resendAndRestore() {
		start();
		TvServer.setFailing("v1/purchase/period/google");
		PurchaseAmazonAct act = amazon(uiType(4));
		assertTrue(host.runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
		PurchasingService.addTestReceipt(SUBS, ProductType.SUBSCRIPTION);
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_subscriptionagreepopup_agree1).performClick();
		closes(act);
		assertEquals(1, count("PURCHACES_HISTORY"));
		TvServer.setFailing(null);
		closes(amazon(uiType(6)));
		assertTrue(recorded("period", 901));
		assertEquals(0, count("PURCHACES_HISTORY"));

		PurchasingService.addTestReceipt(PACK, ProductType.ENTITLED);
		closes(amazon(uiType(6)));
		assertTrue(host.runUntil(() -> SubscriptionHelper.isFlatrateUser(main), 3000));
		assertPlan("SUBS");
		assertEquals(3, unlocked(SINGLES_1002));
		PurchasingService.clearTestReceipts();
		closes(amazon(uiType(6)));
		assertEquals(1, unlocked(SINGLES_1002));
		assertFalse(SubscriptionHelper.isFlatrateUser(main));
	}
}
