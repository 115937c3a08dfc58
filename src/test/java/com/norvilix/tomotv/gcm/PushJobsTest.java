/*
 * Runs the app under Robolectric with the Host harness and the in-process TvServer to check push
 * handling from registration to the screen a message opens. Each test starts the server afresh in
 * setUp, then either launches the app to MainAct or hands a message bundle to
 * GCMRegistrar.deliverMessage while no screen is open. deliver builds the bundle, waits briefly
 * for a notification under GCMIntentService._ID and returns it or null. popup reuses deliver with
 * popup "Y" and checks the PushPopupAct dialog. Test purchases are cleared after each test, so a
 * plan added in one test does not reach the next.
 */
package com.norvilix.tomotv.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.gcm.GCMRegistrar;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.PushPopupAct;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.server.TvServer;
import com.norvilix.tomotv.util.DeviceUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Push: registration on the first start, messages shown as notifications or the popup, and where opening them leads. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class PushJobsTest {
	/**
	 * Picture URL for PKG messages; pkgPushOpensThePackage only checks that some picture reaches
	 * the notification extras.
	 */
	private static final String IMAGE = "http://domain-svc.example:7010/res/images/icon_10011.png";
	private final Context m_Ctx = RuntimeEnvironment.getApplication();
	/**
	 * deliver cancels all notifications here before each message, so getNotification sees only the
	 * one the current message posts.
	 */
	private final NotificationManager m_Nm = (NotificationManager) m_Ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	private Host m_Host;

	@Before
	public void setUp() {
		Host.startServer();
		// Sets the server's "event" version override to null before each test, as the other push
		// and purchase tests do.
		TvServer.setVersionOverride("event", null);
		m_Host = new Host();
	}

	@After
	public void tearDown() {
		// Drops test purchases, such as the subscription planUserGetsNoPkgOrHotPush adds, so the
		// next test starts without a plan.
		IabHelper.clearTestPurchases();
	}

	@Test
	public void firstStartRegistersThePushToken() {
		m_Host.launch();
		assertNotNull(m_Host.runUntil(MainAct.class, 30000));
		// The id the push service returned is kept in prefs, and the server's token map, keyed by
		// this device's id, must hold the same value.
		String strRegId = new SharedPref(m_Ctx).getStringPref("registration_id");
		assertTrue(strRegId, strRegId.startsWith("standin-"));
		assertEquals(strRegId, TvServer.getPushTokens().get(DeviceUtil.getDeviceId(m_Ctx)));
	}

	@Test
	public void tokenRefusedByTheServerStopsTheStart() {
		// Makes the server fail the register API, so the start cannot finish: the primary-data
		// alert shows and MainAct is never opened.
		TvServer.setFailing("v1/push/register");
		m_Host.launch();
		assertTrue(m_Host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 30000));
		assertEquals(m_Ctx.getString(R.string.popup_msg_fail_primarydata), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(m_Host.find(MainAct.class));
		// the id the push service gave is dropped, so the next start registers again
		assertEquals("", new SharedPref(m_Ctx).getStringPref("registration_id"));
	}

	@Test
	public void pkgPushOpensThePackage() throws Exception {
		// The target is category then package, "101:1002", which the detail screen's intent
		// carries as extras below; no popup key means a notification only.
		Notification n = deliver("PKG", "101:1002", IMAGE, null);
		assertNull("no popup without popup Y", m_Host.find(PushPopupAct.class));
		assertEquals("Title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Body", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertNotNull("big picture", n.extras.get(Notification.EXTRA_PICTURE));
		// Sends the notification's pending intent as a tap would, starting the app from no open
		// screen.
		n.contentIntent.send();
		DetailCategoryAct detail = m_Host.runUntil(DetailCategoryAct.class, 30000);
		assertNotNull(detail);
		assertEquals(101, detail.getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1));
		assertEquals(1002, detail.getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1));
	}

	@Test
	public void tabPushOpensTheNamedTab() throws Exception {
		// MainAct otherwise opens on a random tab: both tabs are asked for in turn, each from a closed app
		for (String strTab : new String[] { "education", "character" }) {
			deliver("TAB", strTab, "", null).contentIntent.send();
			MainAct main = m_Host.runUntil(MainAct.class, 30000);
			// The education tab shows categories 201 and 202, the character tab 101 and 102, as
			// the server's data has them.
			List<Integer> ids = strTab.equals("education") ? Arrays.asList(201, 202) : Arrays.asList(101, 102);
			assertTrue(strTab, m_Host.runUntil(() -> Host.categoryIds(main).containsAll(ids), 5000));
			// Finishing MainAct and stepping once closes the app, so the next message again opens
			// it from nothing.
			main.finish();
			m_Host.step();
		}
	}

	@Test
	public void urlPushOpensTheUrl() throws Exception {
		deliver("URL", "http://example.com/news", "", null).contentIntent.send();
		m_Host.step();
		// An opened URL is not an app screen: Host records the view intent in its list of external
		// intents.
		Intent view = m_Host.m_arrExternalIntents.get(0);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("http://example.com/news"), view.getData());
	}

	@Test
	public void planUserGetsNoPkgOrHotPush() {
		// A subscription bought before launch makes the start store UserStatus 1; the default 2
		// makes the assert fail if nothing is stored.
		IabHelper.addTestPurchase(m_Ctx, IabHelper.ITEM_TYPE_SUBS, "tomotv_subs_month");
		m_Host.launch();
		assertNotNull(m_Host.runUntil(MainAct.class, 30000));
		assertEquals(1, new SharedPref(m_Ctx).getIntPref("UserStatus", 2));
		// For a plan user PKG and HOTZONE messages post no notification, while MAIN still does.
		assertNull(deliver("PKG", "101:1002", "", null));
		assertNull(deliver("HOTZONE", "", "", null));
		assertNotNull(deliver("MAIN", "", "", null));
	}

	@Test
	public void pushTurnedOffShowsNoNotificationNorPopup() {
		// With push_on false no notification shows and, with popup "Y", no PushPopupAct opens
		// either.
		new SharedPref(m_Ctx).setBooleanPref("push_on", false);
		assertNull(deliver("MAIN", "", "", null));
		assertNull(deliver("MAIN", "", "", "Y"));
		assertNull(m_Host.find(PushPopupAct.class));
	}

	@Test
	public void pushPopupOpensTheAppOrTheUrlOrCloses() {
		// URL: OK hands the URL on
		Dialog popup = popup("URL", "http://example.com/news");
		popup.findViewById(R.id.btn_pushpopup_ok).performClick();
		m_Host.step();
		// The URL popup's OK opens no screen and closes the popup; its intent is the first
		// external one recorded.
		assertEquals(Uri.parse("http://example.com/news"), m_Host.m_arrExternalIntents.get(0).getData());
		assertNull(m_Host.find(PushPopupAct.class));
		// Cancel closes it and opens nothing
		popup("MAIN", "").findViewById(R.id.btn_pushpopup_cancel).performClick();
		m_Host.step();
		// Cancel leaves no screen on top at all.
		assertNull(m_Host.top());
		// PKG: OK starts the app through StartFromPushAct and IntroAct, and MainAct opens the package
		popup("PKG", "101:1001").findViewById(R.id.btn_pushpopup_ok).performClick();
		DetailCategoryAct detail = m_Host.runUntil(DetailCategoryAct.class, 30000);
		assertNotNull(detail);
		assertEquals(1001, detail.getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1));
	}

	/** Delivers a message marked as a popup: PushPopupAct shows it instead of a notification; returns its dialog. */
	private Dialog popup(String strType, String strTarget) {
		// A popup message posts no notification, so deliver returns null here.
		assertNull("no notification", deliver(strType, strTarget, "", "Y"));
		assertNotNull(m_Host.runUntil(PushPopupAct.class, 5000));
		// The latest dialog is the one PushPopupAct shows.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertEquals("Title", ((TextView) popup.findViewById(R.id.tv_pushpopup_title)).getText().toString());
		assertEquals("Body", ((TextView) popup.findViewById(R.id.tv_pushpopup_body)).getText().toString());
		return popup;
	}

	/** Delivers a push message through the push stand-in; returns the notification shown, or null. */
	private Notification deliver(String strType, String strTarget, String strPicture, String strPopup) {
		m_Nm.cancelAll();
		Bundle extras = new Bundle();
		extras.putString("msg", "Body");
		extras.putString("pictureURL", strPicture);
		extras.putString("type", strType);
		extras.putString("target", strTarget);
		extras.putString("title", "Title");
		// The popup key goes in only when given; null delivers a plain notification message.
		if (strPopup != null)
			extras.putString("popup", strPopup);
		GCMRegistrar.deliverMessage(m_Ctx, extras);
		// The wait's result is ignored: after at most 1000 ms the lookup below returns the
		// notification or null.
		m_Host.runUntil(() -> shadowOf(m_Nm).getNotification(GCMIntentService._ID) != null, 1000);
		return shadowOf(m_Nm).getNotification(GCMIntentService._ID);
	}
}
