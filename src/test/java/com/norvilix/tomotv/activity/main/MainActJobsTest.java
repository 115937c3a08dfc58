/*
 * Drives the app through Host from its launcher start to MainAct, against a TvServer that is reset
 * for each test. The tests press views, swipe the pager and press back, then check what MainAct
 * shows, writes to preferences, sends to the server or asks the system to start. Every wait runs
 * Host.step, which also moves the device clock. Helpers read state through Robolectric shadows:
 * res gives a background's resource, tiles and page read the page in view, and bgm reaches the
 * music player by reflection.
 */
package com.norvilix.tomotv.activity.main;

import static com.norvilix.tomotv.IntentKey.DETAIL_CATEGORY_ID;
import static com.norvilix.tomotv.IntentKey.DETAIL_PACKAGE_ID;
import static com.norvilix.tomotv.IntentKey.GCM_TARGET;
import static com.norvilix.tomotv.IntentKey.GCM_TYPE;
import static com.norvilix.tomotv.IntentKey.PURCHASEPOPUP_DATA;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.IntentKey;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.IntroAct;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseGoogleAct;
import com.norvilix.tomotv.activity.purchase.iap.IabHelper;
import com.norvilix.tomotv.activity.webview.WebViewAct;
import com.norvilix.tomotv.bgmservice.BgmManager;
import com.norvilix.tomotv.popup.AdmobClosePopup;
import com.norvilix.tomotv.server.TvServer;
import com.norvilix.tomotv.util.DeviceUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** MainAct's jobs, each from the program's start (IntroAct) against the server stand-in, without the event popup. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class MainActJobsTest {

	/**
	 * Created anew in setUp, so activity stacks and external intents do not carry over between
	 * tests.
	 */
	private Host m_Host;
	private MainAct m_Main;

	@Before
	public void setUp() {
		// The server is started and reset before Host is built, so the app's first requests meet a
		// freshly reset server.
		Host.startServer();
		// Test purchases are cleared before each test; a test that needs one adds it before
		// calling start.
		IabHelper.clearTestPurchases();
		m_Host = new Host();
	}

	private void start(Intent intent) {
		// Removing the event from the version answer keeps the event popup from covering MainAct,
		// so clicks reach its views.
		TvServer.setVersionOverride("event", null);
		if (intent == null)
			m_Host.launch();
		else
			m_Host.start(intent);
		// This returns null if MainAct has not come up after 30 s of real time; the assert then
		// fails with its message.
		m_Main = m_Host.runUntil(MainAct.class, 30000);
		assertNotNull("MainAct reached", m_Main);
		// Lets work posted during MainAct's first frames finish before a test touches its views.
		m_Host.runFor(200);
	}

	private View view(int id) {
		return m_Main.findViewById(id);
	}

	private void click(int id) {
		view(id).performClick();
		// Click handlers that post work or start activities need some Host steps before their
		// effect shows.
		m_Host.runFor(100);
	}

	static int res(View v) {
		// Robolectric records the resource id a drawable was inflated from, and the tests compare
		// backgrounds by that id.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private static SharedPref pref() {
		return new SharedPref(RuntimeEnvironment.getApplication());
	}

	/** A swipe across the pager by a fraction of its width (negative: to the left); tells whether a page turned in 3D meanwhile. */
	static boolean swipe(Host host, ViewGroup pager, float fraction) {
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		// The swipe starts near the edge the finger moves away from. With w = 1280 and fraction
		// -0.8, x0 is 1216, each of the ten moves (40 ms apart) goes 102.4 px left, and the finger
		// ends at 192.
		float x0 = fraction < 0 ? w * 0.95f : w * 0.05f;
		long t = SystemClock.uptimeMillis();
		boolean turned = false;
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
		for (int i = 1; i <= 10; i++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 40, MotionEvent.ACTION_MOVE, x0 + fraction * w * i / 10, y, 0));
			// Rotation is sampled after every move, while a page is mid-turn; at rest
			// CubeTransformer sets the page in view to 0.
			for (int c = 0; c < pager.getChildCount(); c++)
				turned |= pager.getChildAt(c).getRotationY() != 0;
		}
		// The up event ends the drag, and ViewPager then settles on a page; callers wait for that
		// with frames or page.
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 440, MotionEvent.ACTION_UP, x0 + fraction * w, y, 0));
		return turned;
	}

	/** Runs the system's work for the time of the device's clock while the display draws the top screen (page turns advance as it draws). */
	static void frames(Host host, long ms) {
		// Drawing goes into an off-screen 1280x720 bitmap, the size the qualifiers give at mdpi.
		Canvas canvas = new Canvas(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		// The end time is on the device clock, which each Host step moves on by 10 ms, so 700 ms
		// takes about 70 steps.
		long end = SystemClock.uptimeMillis() + ms;
		host.runUntil(() -> {
			// The 20000 ms cap is real time, so very slow steps end the wait before the device
			// clock reaches the end.
			host.top().getWindow().getDecorView().draw(canvas);
			return SystemClock.uptimeMillis() >= end;
		}, 20000);
	}

	/** The category tiles of the page in view. */
	private List<View> tiles() {
		ViewPager pager = (ViewPager) view(R.id.vp_main_viewpager);
		List<View> tiles = new ArrayList<>();
		// ViewPager keeps neighbouring pages as children side by side; the one whose left edge
		// equals the scroll offset is the page in view.
		for (int i = 0; i < pager.getChildCount(); i++)
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				collect(pager.getChildAt(i), tiles);
		return tiles;
	}

	private static void collect(View v, List<View> tiles) {
		// Only visible views that carry a category tag count, so slots hidden on a page are left
		// out.
		if (v.getTag(R.id.key_category_id) != null && v.getVisibility() == View.VISIBLE)
			tiles.add(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			collect(((ViewGroup) v).getChildAt(i), tiles);
	}

	/** Once the pager settles: the category ids of the page in view and the selected dot (of two). */
	private String page() {
		frames(m_Host, 700); // a page turns in 300 ms; the arrows stay locked 300 ms after it settles
		List<Object> ids = new ArrayList<>();
		for (View tile : tiles())
			ids.add(tile.getTag(R.id.key_category_id));
		// Only two indicator ids are checked, so dot stays -1 when neither shows the selected
		// drawable.
		int dot = -1, dots[] = { R.id.iv_main_indicator1, R.id.iv_main_indicator2 };
		for (int i = 0; i < dots.length; i++)
			if (view(dots[i]) != null && res(view(dots[i])) == R.drawable.main_number_s)
				dot = i;
		return ids + " dot " + dot;
	}

	private View tile(int categoryId) {
		// The int is boxed, so equals compares Integer with Integer. The method gives null when
		// the category is not on the page in view.
		for (View tile : tiles())
			if (tile.getTag(R.id.key_category_id).equals(categoryId))
				return tile;
		return null;
	}

	/** The server's catalog with eight more categories (103..110) in the character tab: two pages of eight. */
	private static void serveTwoCharacterPages() throws Exception {
		File dir = new File("stubs/com/norvilix/tomotv/server").getAbsoluteFile();
		// The relative path resolves against the working directory.
		JSONObject catalog = new JSONObject(new String(Files.readAllBytes(new File(dir, "catalog.json").toPath()), UTF_8));
		JSONArray child = catalog.getJSONArray("mains").getJSONObject(0).getJSONArray("child");
		// Each new entry copies the second character category and changes only its id and name.
		// That gives 2 + 8 = 10 tiles, which fill pages of 8 and 2.
		for (int id = 103; id <= 110; id++)
			child.put(new JSONObject(child.getJSONObject(1).toString()).put("id", id).put("name", "Category " + id));
		Path tmp = Files.createTempDirectory("tvserver");
		Files.write(tmp.resolve("catalog.json"), catalog.toString().getBytes(UTF_8));
		// The files directory is linked, not copied, so requests for files are served from the
		// original ones.
		Files.createSymbolicLink(tmp.resolve("files"), new File(dir, "files").toPath());
		// The property points the reset at the temporary catalog. It is set only around reset and
		// is cleared in finally even when reset throws.
		System.setProperty("tvserver.dir", tmp.toString());
		try {
			TvServer.reset();
		} finally {
			System.clearProperty("tvserver.dir");
			// deleteOnExit deletes in reverse order of registration, so the file and link go
			// before their directory. Deleting the link leaves the linked files in place.
			for (Path p : new Path[] { tmp, tmp.resolve("catalog.json"), tmp.resolve("files") })
				p.toFile().deleteOnExit();
		}
	}

	@Test
	public void tabsSwitchPagesThatSwipeWrapAndTurnByArrows() throws Exception {
		// Runs before start, so the app's first requests already see ten character categories.
		serveTwoCharacterPages();
		start(null);
		click(R.id.iv_main_tab_character);
		assertEquals(R.drawable.main_ani_bt_s, res(view(R.id.iv_main_tab_character)));
		assertNull("two dots", view(R.id.iv_main_indicator3));
		String first = "[101, 102, 103, 104, 105, 106, 107, 108] dot 0", second = "[109, 110] dot 1";
		assertEquals(first, page());
		click(R.id.iv_main_arrow_right);
		assertEquals(second, page());
		// The arrows wrap: right from the last page gives the first page, and left from the first
		// page gives the last.
		click(R.id.iv_main_arrow_right);
		assertEquals("wraps forward", first, page());
		click(R.id.iv_main_arrow_left);
		assertEquals("wraps back", second, page());
		// A leftward swipe on the last page wraps to the first, and pages rotate while the finger
		// moves.
		assertTrue("the cube turns", swipe(m_Host, (ViewGroup) view(R.id.vp_main_viewpager), -0.8f));
		assertEquals(first, page());
		// The rightward swipe wraps from the first page back to the last; its rotation is not
		// checked.
		swipe(m_Host, (ViewGroup) view(R.id.vp_main_viewpager), 0.8f);
		assertEquals(second, page());
		// Switching tab shows the new tab's first page at dot 0, even though the character tab was
		// left on page two.
		click(R.id.iv_main_tab_appbook);
		assertEquals(R.drawable.main_book_bt_s, res(view(R.id.iv_main_tab_appbook)));
		assertEquals("[201, 202] dot 0", page());
	}

	@Test
	public void tileOpensItsCategoryAndTilesShowTheirBadges() {
		// The bought pack 2002 is what the main_my badge of category 202 depends on.
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), IabHelper.ITEM_TYPE_INAPP, "tomotv_pack_2002");
		start(null);
		int[][] badges = { { 101, R.drawable.main_hot }, { 102, R.drawable.main_new }, { 201, R.drawable.main_best },
				{ 202, R.drawable.main_my } }; // 202 holds the bought package
		for (int[] b : badges) {
			// Ids below 200 belong to the character tab and the rest to the appbook tab; page
			// waits for the pager to settle after each switch.
			click(b[0] < 200 ? R.id.iv_main_tab_character : R.id.iv_main_tab_appbook);
			page();
			// The badge is the tile's second child. tile gives null when the category is not on
			// the page in view.
			assertEquals("badge of " + b[0], b[1], res(((ViewGroup) tile(b[0])).getChildAt(1)));
		}
		tile(201).performClick(); // the tile zooms for 500 ms, then the detail screen opens
		// 5 s covers the 500 ms zoom and the start through Host steps.
		DetailCategoryAct detail = m_Host.runUntil(DetailCategoryAct.class, 5000);
		assertEquals(201, detail.getIntent().getIntExtra(DETAIL_CATEGORY_ID, -1));
	}

	private static MediaPlayer bgm() throws Exception {
		// Reflection reads the player that App.m_BgmManager holds; the settings test expects null
		// while music is off.
		Field f = BgmManager.class.getDeclaredField("m_MediaPlayer");
		f.setAccessible(true);
		return (MediaPlayer) f.get(App.m_BgmManager);
	}

	/** Taps the view, checks the purchase screen it asks for, and closes that as the user would. */
	private void tapOpensPurchase(int id, int nUiType, int nRequestCode) {
		view(id).performClick();
		// The request is peeked, not taken, so the next Host step still finds it and starts the
		// purchase screen. After runUntil the queue would already be empty.
		IntentForResult next = shadowOf(m_Main).peekNextStartedActivityForResult();
		assertEquals(nUiType, ((PurchaseData) next.intent.getParcelableExtra(PURCHASEPOPUP_DATA)).m_nUiType);
		assertEquals(nRequestCode, next.requestCode);
		Activity purchase = m_Host.runUntil(PurchaseGoogleAct.class, 5000);
		// For UI type 5 the screen is not backed out of; the loop below answers its dialogs until
		// MainAct is on top again.
		if (nUiType != 5)
			purchase.onBackPressed();
		// the restore asks, then tells its result: the user answers OK
		assertTrue(m_Host.runUntil(() -> {
			Dialog d = ShadowDialog.getLatestDialog();
			if (d instanceof AlertDialog && d.isShowing())
				((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			// Each step presses the positive button of any AlertDialog that is showing; the wait
			// ends once MainAct is top again.
			return m_Host.top() == m_Main;
		}, 15000));
	}

	@Test
	public void settingsPanelWritesItsTogglesAndOpensItsPages() throws Exception {
		start(null);
		click(R.id.iv_main_settings);
		assertEquals("no plan: buy", R.drawable.setting_ticket_buy, res(view(R.id.btn_settings_period)));
		// Without a plan, the period button opens purchase UI type 1 with request code 50015.
		tapOpensPurchase(R.id.btn_settings_period, 1, 50015);
		// One click turns lock_on from off to on.
		click(R.id.btn_settings_lock);
		assertTrue(pref().getBooleanPref("lock_on", false));
		assertTrue(bgm().isPlaying());
		click(R.id.btn_settings_bgm);
		assertFalse(pref().getBooleanPref("music_on", true));
		// Turning music off drops the player entirely, and turning it on again creates and starts
		// a new one.
		assertNull("music stopped", bgm());
		click(R.id.btn_settings_bgm);
		assertTrue(pref().getBooleanPref("music_on", false) && bgm().isPlaying());
		// The device Host sets up has only its mounted external storage, so memory stays disabled
		// and its background is drawn at alpha 123 of 255.
		assertFalse("no second SD card in this device: greyed out", view(R.id.btn_settings_memory).isEnabled());
		assertEquals(123, view(R.id.btn_settings_memory).getBackground().getAlpha());
		// push: on by default; off after the user confirms; both through the server
		String device = DeviceUtil.getDeviceId(m_Main);
		click(R.id.btn_settings_push);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The icon is polled for up to 5 s because it may change only after the request has run.
		assertTrue(m_Host.runUntil(() -> res(view(R.id.btn_settings_push)) == R.drawable.setting_push_off, 5000));
		assertTrue(TvServer.getRequestLog().contains("POST v1/push/unregister/tomotv/" + device));
		// Turning push on again asks nothing. The token stored under registration_id must equal
		// the one the server keeps for this device id.
		click(R.id.btn_settings_push);
		assertTrue(m_Host.runUntil(() -> res(view(R.id.btn_settings_push)) == R.drawable.setting_push_on, 5000));
		assertEquals(pref().getStringPref("registration_id"), TvServer.getPushTokens().get(device));
		// Restore uses UI type 5 with request code 50005 and ends through its dialogs instead of
		// back.
		tapOpensPurchase(R.id.btn_settings_restore, 5, 50005);
		for (int type = 1; type <= 2; type++) { // FAQ, user agreement
			click(type == 1 ? R.id.btn_settings_faq : R.id.btn_settings_useagreement);
			Activity web = m_Host.runUntil(WebViewAct.class, 5000);
			// Each page gets its URL from AppAgent and type 1 or 2 in WEBVIEW_TYPE.
			assertEquals(type == 1 ? AppAgent.getFaqUrl() : AppAgent.getUseAgreement(), web.getIntent().getStringExtra(IntentKey.WEBVIEW_URL));
			assertEquals(type, web.getIntent().getIntExtra(IntentKey.WEBVIEW_TYPE, 0));
			web.onBackPressed();
			// Back finishes WebViewAct; Host's next step destroys it and resumes MainAct.
			assertTrue(m_Host.runUntil(() -> m_Host.top() == m_Main, 5000));
		}
		click(R.id.btn_settings_inquire);
		// Mail leaves the app, so Host records it among external intents. The send intent is held
		// inside the last one as EXTRA_INTENT.
		Intent mail = m_Host.m_arrExternalIntents.get(m_Host.m_arrExternalIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(m_Main.getString(R.string.CONTACT_EMAIL_ADDRESS), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		// The body must contain the same device id that the push requests use.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(device));
	}

	@Test
	public void sosTileOpensItsPackage() {
		start(null);
		click(R.id.iv_main_sos);
		assertEquals(View.VISIBLE, view(R.id.iv_main_sos_category1).getVisibility());
		assertTrue("two SOS items", view(R.id.iv_main_sos_category3).getVisibility() != View.VISIBLE);
		// The second SOS item points to package 2001 in category 201, and DetailCategoryAct
		// receives both ids.
		click(R.id.iv_main_sos_category2);
		DetailCategoryAct detail = m_Host.runUntil(DetailCategoryAct.class, 5000);
		assertEquals(201, detail.getIntent().getIntExtra(DETAIL_CATEGORY_ID, -1));
		assertEquals(2001, detail.getIntent().getIntExtra(DETAIL_PACKAGE_ID, -1));
	}

	@Test
	public void backClosesThePanelThenOffersTheAdClosePopup() {
		start(null);
		click(R.id.iv_main_sos);
		// The panel is the root's parent, the view whose visibility the SOS button and back
		// change.
		View panel = (View) view(R.id.rl_main_indepth_root).getParent();
		assertEquals(View.VISIBLE, panel.getVisibility());
		m_Main.onBackPressed();
		// Back closes the panel at once; no Host step runs between the press and the check.
		assertEquals(View.GONE, panel.getVisibility());
		m_Main.onBackPressed();
		// With no panel open, back shows AdmobClosePopup instead of finishing, and only its yes
		// button finishes MainAct.
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof AdmobClosePopup && popup.isShowing());
		assertFalse(m_Main.isFinishing());
		popup.findViewById(R.id.iv_admob_close_yes).performClick();
		assertTrue(m_Main.isFinishing());
	}

	@Test
	public void planUserSeesThePlanAndLeavesOnASecondBack() {
		IabHelper.addTestPurchase(RuntimeEnvironment.getApplication(), IabHelper.ITEM_TYPE_SUBS, "tomotv_subs_month");
		start(null);
		// A subscription hides the main screen's ticket button and shows the forever ticket in
		// settings.
		assertEquals(View.GONE, view(R.id.iv_main_ticket).getVisibility());
		click(R.id.iv_main_settings);
		assertEquals(R.drawable.setting_ticket_forever, res(view(R.id.btn_settings_period)));
		// The first back closes the settings panel; for this plan user the second shows the exit
		// toast instead of the ad popup.
		m_Main.onBackPressed();
		m_Main.onBackPressed();
		assertEquals(m_Main.getString(R.string.backkey_exit), ShadowToast.getTextOfLatestToast());
		assertFalse(m_Main.isFinishing());
		// The third back comes 500 ms later and still finishes MainAct, so the exit window is
		// longer than that.
		m_Host.runFor(500);
		m_Main.onBackPressed();
		assertTrue(m_Main.isFinishing());
	}

	@Test
	public void tabPushOpensOnlyAValidTab() {
		// Started as from a push: IntroAct gets the tab type and a target that names no tab.
		start(new Intent(RuntimeEnvironment.getApplication(), IntroAct.class).putExtra(GCM_TYPE, "TAB").putExtra(GCM_TARGET, "bogus"));
		List<Integer> ids = Host.categoryIds(m_Main);
		// The test does not fix which valid tab the app falls back to. It accepts either, then
		// pushes the other one.
		boolean character = ids.contains(101);
		assertTrue("a valid tab instead: " + ids, character || ids.contains(201));
		// a tab push while the main screen runs: the system hands it the new intent
		Intent again = new Intent(m_Main, MainAct.class).putExtra(GCM_TYPE, "TAB").putExtra(GCM_TARGET, character ? "education" : "character");
		// controller.newIntent hands the intent to the running MainAct through onNewIntent instead
		// of starting a second MainAct.
		for (ActivityController<? extends Activity> c : m_Host.m_arrControllers)
			if (c.get() == m_Main)
				c.newIntent(again);
		m_Host.runFor(200);
		// "education" selects the appbook tab (201, 202), and "character" selects the character
		// tab (101, 102).
		assertEquals(character ? R.drawable.main_book_bt_s : R.drawable.main_ani_bt_s,
				res(view(character ? R.id.iv_main_tab_appbook : R.id.iv_main_tab_character)));
		assertTrue(Host.categoryIds(m_Main).contains(character ? 201 : 101));
	}
}
