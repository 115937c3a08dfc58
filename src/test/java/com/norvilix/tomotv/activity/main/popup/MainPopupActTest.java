/*
 * Tests the event popup that MainAct opens over itself at launch from the server's event data, and
 * the popup opened by MainAct's top link. Most tests set the event's type, display form and links
 * on TvServer, launch through Host, act on the dialog or full-screen buttons, and check the
 * outcome. Outcomes checked are a saved preference, an external intent, the popup's result, or the
 * next activity started. m_Host and m_Main are shared, and each start() call reassigns m_Main to
 * the newly launched MainAct.
 */
package com.norvilix.tomotv.activity.main.popup;

import static com.norvilix.tomotv.IntentKey.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.ImageView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseGoogleAct;
import com.norvilix.tomotv.server.TvServer;

import java.util.Calendar;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The server's event as MainAct shows it on start (MainPopupAct), and the top link popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainPopupActTest {

	private Host m_Host;
	private MainAct m_Main;

	/**
	 * Each test starts the server and gets a fresh Host before anything is launched.
	 */
	@Before
	public void setUp() {
		Host.startServer();
		m_Host = new Host();
	}

	/** The server's event of the given form; links are "type target". */
	private static void event(String type, String display, String link, String subLink) throws Exception {
		// Fields common to every event form; the type, display form and links are added below.
		JSONObject e = new JSONObject("{id:2, image:'images/event.png', modifiedDate:1700000000, today:'Y', title:'Hello',"
				+ " message:'New songs', description:'Go', subDescription:'Or this'}");
		// Each link must hold a space between its two parts. For example, "PKG 101:1002" gives
		// type PKG and target "101:1002", and "CLOSE -" gives target "-". Without a space, index 1
		// throws.
		String[] main = link.split(" "), sub = subLink.split(" ");
		TvServer.setVersionOverride("event", e.put("type", type).put("displayType", display).put("linkType", main[0])
				.put("linkTarget", main[1]).put("subLinkType", sub[0]).put("subLinkTarget", sub[1]));
	}

	/** Starts the app; returns the popup MainAct shows over itself, or null. */
	private MainPopupAct start() {
		// Waits up to 30 s for MainAct, then runs 300 ms more so that MainAct has time to open its
		// popup; find gives null when none opened.
		m_Host.launch();
		m_Main = m_Host.runUntil(MainAct.class, 30000);
		assertNotNull("MainAct reached", m_Main);
		m_Host.runFor(300);
		return m_Host.find(MainPopupAct.class);
	}

	private void gone(Activity a) {
		assertTrue(m_Host.runUntil(() -> !m_Host.m_arrActivities.contains(a), 5000));
	}

	/**
	 * This test sets no event, so it relies on the server's own event, a SINGLE popup.
	 */
	@Test
	public void notTodayIsKeptAcrossStartsAndTheTopLinkOpensItsPopup() {
		MainPopupAct popup = start();
		assertNotNull("the server's SINGLE popup", popup);
		ShadowDialog.getLatestDialog().findViewById(R.id.v_pu_event_nomore).performClick();
		gone(popup);
		Calendar c = Calendar.getInstance();
		// The stored date is the zero-based month followed by the day with no separator, for
		// example March 5 gives "2" + "5" = "25".
		assertEquals("" + c.get(Calendar.MONTH) + c.get(Calendar.DATE), new SharedPref(m_Main).getStringPref("LastEventShowDate"));
		// the app closes and starts again the same day: no popup
		m_Main.finish();
		gone(m_Main);
		// A second launch on the same day finds the date stored and shows no popup.
		assertNull(start());
		m_Main.findViewById(R.id.v_main_applink).performClick();
		popup = m_Host.runUntil(MainPopupAct.class, 5000);
		// The popup opened by the top link carries popup type 1.
		assertEquals(1, popup.getIntent().getIntExtra(POPUP_TYPE, -1));
		popup.findViewById(R.id.iv_main_fullpopup_button1).performClick();
		gone(popup);
		// The last external intent is the one the popup's first button sent.
		Intent url = m_Host.m_arrExternalIntents.get(m_Host.m_arrExternalIntents.size() - 1);
		assertEquals(Intent.ACTION_VIEW, url.getAction());
		assertTrue(url.getDataString().endsWith(":7010/faq.html"));
	}

	/** A popup recycles its bitmaps when it closes: the next one opened still draws its image. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void popupImagesDrawEachTimeTheyOpen() throws Exception {
		event("SINGLE", "FULL", "PKG 101:1002", "CLOSE -");
		// Two rounds, each opening the launch popup and then the top-link popup, so that every
		// popup after the first opens after another one has closed.
		for (int i = 0; i < 2; i++) {
			drawAndClose(start());
			m_Main.findViewById(R.id.v_main_applink).performClick();
			drawAndClose(m_Host.runUntil(MainPopupAct.class, 5000));
			m_Main.finish();
			gone(m_Main);
		}
	}

	/** Draws the popup's window once its image is loaded, as the display does, then closes it. */
	private void drawAndClose(MainPopupAct popup) {
		ImageView bg = popup.findViewById(R.id.iv_main_fullpopup_bg);
		assertTrue("image loaded", m_Host.runUntil(() -> bg.getDrawable() != null, 5000));
		Host.show(popup);
		// 1280 by 720 pixels matches the test's 1280dp by 720dp mdpi screen, where one dp is one
		// pixel.
		popup.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888)));
		popup.findViewById(R.id.iv_main_fullpopup_close).performClick();
		gone(popup);
	}

	@Test
	public void dualPopupSecondLinkSwitchesTheTab() throws Exception {
		event("DUAL", "POPUP", "PKG 101:1002", "TAB education");
		MainPopupAct popup = start();
		ShadowDialog.getLatestDialog().findViewById(R.id.v_pu_event_dual_action_second).performClick();
		// The second link of a DUAL popup is given back to MainAct as an OK result naming the tab.
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		assertEquals("education", shadowOf(popup).getResultIntent().getStringExtra(EVENTPOPUP_SCREEN_NAME));
		gone(popup);
		// After the result, MainAct shows the education tab's categories, which include 201, and
		// marks its book tab as selected.
		assertTrue(Host.categoryIds(m_Main).contains(201));
		assertEquals(R.drawable.main_book_bt_s, shadowOf(m_Main.findViewById(R.id.iv_main_tab_appbook).getBackground()).getCreatedFromResId());
	}

	@Test
	public void fullDualPopupSecondButtonOpensTheSubscription() throws Exception {
		event("DUAL", "FULL", "PKG 101:1002", "SUBS -");
		MainPopupAct popup = start();
		popup.findViewById(R.id.iv_main_fullpopup_button2).performClick();
		// The second button of a full DUAL popup starts PurchaseGoogleAct for a result with UI
		// type 4 and closes the popup.
		ShadowActivity.IntentForResult next = shadowOf(popup).peekNextStartedActivityForResult();
		assertEquals(PurchaseGoogleAct.class.getName(), next.intent.getComponent().getClassName());
		assertEquals(4, ((PurchaseData) next.intent.getParcelableExtra(PURCHASEPOPUP_DATA)).m_nUiType);
		assertTrue(popup.isFinishing());
	}

	@Test
	public void systemDialogOkOpensTheLinkedPackage() throws Exception {
		event("SYSTEM", "POPUP", "PKG 102:1003", "CLOSE -");
		MainPopupAct popup = start();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals("New songs", shadowOf(dialog).getMessage().toString());
		// The dialog's OK opens the PKG target, "102:1003", as category 102 and package 1003.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		DetailCategoryAct detail = m_Host.runUntil(DetailCategoryAct.class, 5000);
		assertEquals(102, detail.getIntent().getIntExtra(DETAIL_CATEGORY_ID, -1));
		assertEquals(1003, detail.getIntent().getIntExtra(DETAIL_PACKAGE_ID, -1));
		assertTrue(popup.isFinishing());
	}
}
