/*
 * Exercises DetailCategoryAct after a full app start. startApp launches to MainAct, and open()
 * then starts the detail screen for a category id the way a MainAct tile does. Tests tap tiles and
 * menu buttons with click(), which runs the Host clock 300 ms so the screen catches up. Tile state
 * comes from ContentView's private overlay views, read by reflection in shown, free and progress.
 * Download state comes from SINGLE_STATE in the app's database, and files from the path FileIOUtil
 * gives each server URL. makeDownloaded stages a song's file and database rows as an earlier run
 * would leave them. TvServer setters slow downloads and change single fields; TvServer also
 * records the clicks and purchases the tests check.
 */
package com.norvilix.tomotv.activity.detailcategory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.norvilix.angelplayer.AngelPlayerAct;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.activity.purchase.PurchaseData;
import com.norvilix.tomotv.activity.purchase.PurchaseGoogleAct;
import com.norvilix.tomotv.popup.DetailDcPopup;
import com.norvilix.tomotv.sns.ShareContentPopupAct;
import com.norvilix.tomotv.sns.ShareStoryData;
import com.norvilix.tomotv.util.Rotate3dAnimation;

import com.norvilix.tomotv.contentdownloader.FileIOUtil;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.server.TvServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import kr.co.welrirex.viewer.Player4UxActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The detail screen, opened from a category tile after the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DetailCategoryActTest {
	/**
	 * Content base URL; path() and makeDownloaded resolve file names against it through
	 * FileIOUtil, as the app does, so their paths match the app's.
	 */
	private static final String BASE = "http://domain-svc.example:7010/content/";
	private final Host m_Host = new Host();
	/**
	 * Set by startApp; open() and the notification test start activities from it, so startApp must
	 * run first.
	 */
	private MainAct m_Main;

	@Before
	public void setUp() {
		Host.startServer();
		// Sets the event answer to null before each test, so an override from an earlier test does
		// not carry over.
		TvServer.setVersionOverride("event", null);
	}

	@Test
	public void listShowsPackagesAndSinglesWithTheirState() {
		startApp();
		// Song 10012 is staged as downloaded before the screen opens, so its tile shows ready to
		// play.
		makeDownloaded(10012);
		DetailCategoryAct d = open(101);
		assertTrue(Host.text(d).contains("Free Songs | Hello Song | Counting Song | Song Pack | Colour Song | Animal Song | Rain Song |"));
		// five tiles a row: the Song Pack row has three singles and two empty tiles
		ViewGroup row = (ViewGroup) tile(d, "Rain Song").getParent();
		// The row holding Rain Song has five tile slots; this counts the slots whose thumbnail is
		// visible.
		int nFilled = 0;
		for (int i = 0; i < 5; i++)
			nFilled += ((ContentView) row.getChildAt(i)).getThumbnailContent().getVisibility() == View.VISIBLE ? 1 : 0;
		assertEquals(3, nFilled);
		assertTrue(free(tile(d, "Hello Song")) && free(tile(d, "Colour Song")));
		assertFalse(free(tile(d, "Animal Song")));
		// Counting Song is the staged 10012, so it alone shows the ready overlay.
		assertTrue(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		assertFalse(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));

		ListView list = d.findViewById(R.id.lv_detailcategory_list);
		// The season button scrolls the list down and shows the top button; the top button scrolls
		// back to position 0.
		click(d.findViewById(R.id.ib_detailcategory_season));
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_detailcategory_top).getVisibility());
		click(d.findViewById(R.id.ib_detailcategory_top));
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void tapDownloadsWithProgressAndTapAgainCancels() {
		startApp();
		DetailCategoryAct d = open(101);
		// Slows this file's download so its progress can be seen before it ends.
		TvServer.setSlow("content/video/song_10011", 300);
		click(tile(d, "Hello Song"));
		ok(); // the Wi-Fi advice
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Hello Song")) > 0, 5000));
		// While the download runs, SINGLE_STATE holds 2; once it finishes, it holds 1 and the file
		// has data.
		assertEquals(2, downloadState(10011));
		assertTrue(m_Host.runUntil(() -> downloadState(10011) == 1, 10000));
		assertTrue(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));
		assertTrue(path("video/song_10011.mp4").length() > 0);

		// stopped while it downloads
		TvServer.setSlow("content/video/song_10012", 300);
		click(tile(d, "Counting Song"));
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Counting Song")) > 0, 5000));
		// A second tap during the download stops it; 2500 ms lets the stop settle, leaving neither
		// progress nor ready overlay and no file.
		click(tile(d, "Counting Song"));
		m_Host.runFor(2500);
		assertFalse(shown(tile(d, "Counting Song"), "m_cpProgress"));
		assertFalse(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		assertFalse(path("video/song_10012.mp4").exists());
	}

	@Test
	public void zipContentIsUnpackedAndOpensInTheViewer() {
		startApp();
		// Category 201 holds the books, which arrive as zip files.
		DetailCategoryAct d = open(201);
		click(tile(d, "Shapes Book"));
		ok();
		assertTrue(m_Host.runUntil(() -> downloadState(20011) == 1, 10000));
		File zip = path("book/book_20011.zip");
		// The zip is unpacked into its own folder, where document.st appears, and the zip itself
		// is removed within 3 s.
		assertTrue(new File(zip.getParentFile(), "document.st").isFile());
		assertTrue(m_Host.runUntil(() -> !zip.exists(), 3000));
		assertTrue(shown(tile(d, "Shapes Book"), "m_ivReadyToPlay"));

		click(tile(d, "Shapes Book"));
		// Tapping a ready book opens Player4UxActivity with request 50002 and the unpacked folder
		// as contents_path.
		Player4UxActivity viewer = m_Host.runUntil(Player4UxActivity.class, 3000);
		assertEquals(50002, m_Host.requestCodeOf(viewer));
		assertEquals(zip.getParent(), viewer.getIntent().getStringExtra("contents_path"));
		viewer.onBackPressed();
		// Leaving the viewer reports one click, for content 20011.
		assertTrue(m_Host.runUntil(() -> TvServer.getClicks().size() == 1, 5000));
		assertEquals(20011, TvServer.getClicks().get(0).m_nContentId);
	}

	@Test
	public void alreadyDownloadedZipIsInstalledOpensAndDeletesItsFiles() throws Exception {
		startApp();
		// a download that stopped after its last byte, before the file was renamed
		File folder = path("book/book_20012.zip").getParentFile();
		folder.mkdirs();
		// The downloaded file is staged under the Prebook_ name in the book's folder, beside where
		// the final zip would go.
		Files.copy(new File("stubs/com/norvilix/tomotv/server/files/media/book.zip").toPath(), new File(folder, "Prebook_20012.zip").toPath());
		// This table and the two triggers record, in order, every isDownloaded value written to
		// SINGLE_STATE for any single.
		Host.database().execSQL("CREATE TABLE states (id INT, state INT)");
		for (String event : new String[] { "INSERT", "UPDATE" })
			Host.database().execSQL("CREATE TRIGGER log" + event + " AFTER " + event + " ON SINGLE_STATE BEGIN INSERT INTO states VALUES (NEW.ID, NEW.isDownloaded); END");
		DetailCategoryAct d = open(201);
		click(tile(d, "Letters Book"));
		ok();
		assertTrue(m_Host.runUntil(() -> new File(folder, "document.st").isFile() && downloadState(20012) == 1, 5000));
		try (Cursor c = Host.database().rawQuery("SELECT group_concat(state) FROM states", null)) {
			assertTrue(c.moveToFirst() && "2,3,1".equals(c.getString(0))); // installing while it is unpacked
		}
		click(tile(d, "Letters Book"));
		// Opens the viewer, closes it, and allows 300 ms for the return before entering delete
		// mode.
		m_Host.runUntil(Player4UxActivity.class, 3000).onBackPressed();
		m_Host.runFor(300);
		click(d.findViewById(R.id.ib_detailcategory_menu_deletestart));
		click(tile(d, "Letters Book"));
		// A tap in delete mode removes the state row and the unpacked files.
		assertEquals(-1, downloadState(20012));
		assertFalse(new File(folder, "document.st").exists());
	}

	@Test
	public void downloadAllStopThenDownloadAll() {
		startApp();
		DetailCategoryAct d = open(101);
		// Slows every file under content/video/, so download all stays in progress long enough to
		// inspect.
		TvServer.setSlow("content/video/", 300);
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadall));
		ok();
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Hello Song")) > 0, 5000));
		assertEquals(-1, progress(tile(d, "Animal Song"))); // locked
		// Progress 0 means the overlay is shown at zero; -1 means it is hidden.
		assertEquals(0, progress(tile(d, "Colour Song"))); // queued: a tap cancels it
		click(tile(d, "Colour Song"));
		assertEquals(-1, progress(tile(d, "Colour Song")));
		// Stopping all then waiting 3 s leaves no progress shown, and neither song finished.
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadallstop));
		m_Host.runFor(3000);
		assertTrue(progress(tile(d, "Hello Song")) == -1 && progress(tile(d, "Colour Song")) == -1);
		assertTrue(downloadState(10012) != 1 && downloadState(10021) != 1);

		// Removes the slowdown, so the second download all completes.
		TvServer.setSlow(null, 0);
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadall));
		assertTrue(m_Host.runUntil(() -> downloadState(10011) == 1 && downloadState(10012) == 1 && downloadState(10021) == 1, 10000));
		// Download all never gives 10022 a state row.
		assertEquals(-1, downloadState(10022));
		assertTrue(shown(tile(d, "Colour Song"), "m_ivReadyToPlay"));
	}

	@Test
	public void playAllAndPlaySelected() {
		startApp();
		makeDownloaded(10011);
		makeDownloaded(10012);
		DetailCategoryAct d = open(101);
		click(d.findViewById(R.id.ib_detailcategory_menu_playall));
		AngelPlayerAct player = m_Host.runUntil(AngelPlayerAct.class, 3000);
		// The played list follows the tile order of the downloaded songs.
		assertEquals("[song_10011.mp4, song_10012.mp4]", played(player));
		// Finishing the player and running 200 ms returns to the detail screen before the next
		// step.
		player.finish();
		m_Host.runFor(200);

		click(d.findViewById(R.id.ib_detailcategory_menu_selectstart));
		// In select mode, checkboxes appear only on downloaded tiles.
		assertTrue(shown(tile(d, "Hello Song"), "m_cbSelect") && shown(tile(d, "Counting Song"), "m_cbSelect"));
		assertFalse(shown(tile(d, "Colour Song"), "m_cbSelect"));
		// Only Counting Song is checked, so play selected hands the player that one file.
		click(overlay(tile(d, "Counting Song"), "m_cbSelect"));
		click(d.findViewById(R.id.ib_detailcategory_menu_playselect));
		player = m_Host.runUntil(AngelPlayerAct.class, 3000);
		assertEquals("[song_10012.mp4]", played(player));
		player.finish();
		m_Host.runFor(200);
		// leaving select mode keeps the downloaded tiles downloaded
		assertFalse(shown(tile(d, "Hello Song"), "m_cbSelect"));
		assertTrue(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));
	}

	@Test
	public void deleteModeTapDeletesTheContent() {
		startApp();
		makeDownloaded(10011);
		makeDownloaded(10012);
		DetailCategoryAct d = open(101);
		click(d.findViewById(R.id.ib_detailcategory_menu_deletestart));
		// Delete mode puts a delete overlay only on downloaded tiles.
		assertTrue(shown(tile(d, "Hello Song"), "m_ivDelete") && shown(tile(d, "Counting Song"), "m_ivDelete"));
		assertFalse(shown(tile(d, "Colour Song"), "m_ivDelete"));
		// Tapping removes both the row and the file, and the tile loses its delete overlay.
		click(tile(d, "Hello Song"));
		assertEquals(-1, downloadState(10011));
		assertFalse(path("video/song_10011.mp4").exists());
		assertFalse(shown(tile(d, "Hello Song"), "m_ivDelete"));
		assertTrue(shown(tile(d, "Counting Song"), "m_ivDelete"));
		click(d.findViewById(R.id.ib_detailcategory_menu_deletestop));
		// leaving delete mode keeps the other one downloaded: a tap plays it
		assertTrue(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		click(tile(d, "Counting Song"));
		assertNotNull(m_Host.runUntil(AngelPlayerAct.class, 3000));
	}

	@Test
	public void tapDownloadedVideoFlipsPlaysReportsThenReviewOrDiscount() {
		startApp();
		makeDownloaded(10011);
		makeDownloaded(10012);
		// Setting 10012's downloaded version to 0 marks its file as older than the catalogue,
		// which the last part of this test uses.
		Host.database().execSQL("UPDATE DOWNLOAD_STATE SET downloadedVersion = 0 WHERE ID = 10012");
		DetailCategoryAct d = open(101);
		ContentView cv = tile(d, "Hello Song");
		cv.performClick();
		// A tap on a ready tile starts a Rotate3dAnimation before the player opens.
		assertTrue(cv.getAnimation() instanceof Rotate3dAnimation);
		AngelPlayerAct player = m_Host.runUntil(AngelPlayerAct.class, 3000);
		assertEquals(50001, m_Host.requestCodeOf(player));
		assertEquals("[song_10011.mp4]", played(player));
		// the video plays to its end and the player returns its played list: the click reaches the server
		assertTrue(m_Host.runUntil(() -> m_Host.find(AngelPlayerAct.class) == null, 10000));
		assertTrue(m_Host.runUntil(() -> TvServer.getClicks().size() == 1, 5000));
		// The reported click names package 1001 and content 10011.
		assertEquals(1001, TvServer.getClicks().get(0).m_nPackageId);
		assertEquals(10011, TvServer.getClicks().get(0).m_nContentId);
		// first time back: the review dialog; next time: the subscription discount popup
		AlertDialog review = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(review.isShowing() && shadowOf(review).getTitle().equals(d.getString(R.string.detailcategory_review_title)));
		// Declining the review, then playing again, leads to DetailDcPopup within 10 s.
		review.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		click(tile(d, "Hello Song"));
		assertNotNull(m_Host.runUntil(AngelPlayerAct.class, 3000));
		assertTrue(m_Host.runUntil(() -> ShadowDialog.getLatestDialog() instanceof DetailDcPopup, 10000));
		ShadowDialog.getLatestDialog().dismiss();

		// a download of an older version offers its deletion
		click(tile(d, "Counting Song"));
		// 600 ms is enough for the update message to appear.
		m_Host.runFor(600);
		assertEquals(d.getString(R.string.detailcategory_content_update_msg), message());
		// Confirming removes the old version's state row and its file.
		ok();
		assertEquals(-1, downloadState(10012));
		assertFalse(path("video/song_10012.mp4").exists());
	}

	@Test
	public void lockedTileOpensThePurchaseAndStaysLocked() {
		startApp();
		DetailCategoryAct d = open(101);
		click(tile(d, "Animal Song"));
		// A locked tile opens the purchase screen with request 50000, carrying full pack 1002 in
		// its PurchaseData.
		PurchaseGoogleAct purchase = m_Host.runUntil(PurchaseGoogleAct.class, 3000);
		assertEquals(50000, m_Host.requestCodeOf(purchase));
		assertEquals(1002, ((PurchaseData) purchase.getIntent().getParcelableExtra("com.norvilix.tomotv.PURCHASEPOPUP_DATA")).m_nFullPackId);
		// buy: the billing stand-in ends the purchase unpaid
		click(purchase.findViewById(R.id.iv_iab_touch_area));
		assertTrue(m_Host.runUntil(() -> m_Host.find(PurchaseGoogleAct.class) == null, 5000));
		// No purchase reached the server, the tile stays locked, and the detail screen is on top
		// again.
		assertTrue(TvServer.getPurchases().isEmpty());
		assertFalse(free(tile(d, "Animal Song")));
		assertTrue(m_Host.top() == d);
	}

	@Test
	public void shareEventTileOpensTheSharePopup() {
		long now = System.currentTimeMillis();
		// The event runs from one day before now to seven days after; 86400000 ms is a day.
		TvServer.setSingleField(10023, "evtUseYn", "Y");
		TvServer.setSingleField(10023, "evtStartDate", now - 86400000L);
		TvServer.setSingleField(10023, "evtEndDate", now + 7 * 86400000L);
		startApp();
		DetailCategoryAct d = open(101);
		// During the event, the tile shows the free badge.
		assertTrue(free(tile(d, "Rain Song")));
		click(tile(d, "Rain Song"));
		ShareContentPopupAct share = m_Host.runUntil(ShareContentPopupAct.class, 3000);
		// The share popup opens with request 50016 and the single's id in its ShareStoryData.
		assertEquals(50016, m_Host.requestCodeOf(share));
		assertEquals(10023, ((ShareStoryData) share.getIntent().getParcelableExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA")).m_nSingleId);
	}

	@Test
	public void backAsksDuringDownloadAndFromNotificationReturnsToMain() {
		startApp();
		DetailCategoryAct d = open(101);
		TvServer.setSlow("content/video/", 300);
		click(tile(d, "Hello Song"));
		ok();
		// Back during a download asks first; the negative button keeps the screen, while a second
		// back with OK finishes it before the download completes.
		d.onBackPressed();
		assertEquals(d.getString(R.string.detailcategory_stopdownload_back), message());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertFalse(d.isFinishing());
		d.onBackPressed();
		ok();
		assertTrue(d.isFinishing());
		assertTrue(downloadState(10011) != 1);

		// A screen opened from a notification returns to a new MainAct on back, not to the
		// existing one.
		Intent intent = new Intent(m_Main, DetailCategoryAct.class);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", 101);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_FROM_NOTI", true);
		DetailCategoryAct fromNoti = (DetailCategoryAct) m_Host.start(intent);
		fromNoti.onBackPressed();
		m_Host.runFor(200);
		assertTrue(fromNoti.isFinishing());
		assertTrue(m_Host.top() instanceof MainAct && m_Host.top() != m_Main);
	}

	@Test
	public void newIntentForACategoryNotInTheDatabaseClosesTheScreen() {
		startApp();
		DetailCategoryAct d = open(101);
		// Category 999 has no row in the database, so handling the new intent finishes the screen.
		Intent intent = new Intent(m_Main, DetailCategoryAct.class);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", 999);
		d.onNewIntent(intent);
		assertTrue(d.isFinishing());
	}

	// ------------------------------------------------------------------------------------------

	private void startApp() {
		m_Host.launch();
		m_Main = m_Host.runUntil(MainAct.class, 30000);
		assertNotNull(m_Main);
	}

	/** The detail screen as a category tile on MainAct opens it. */
	private DetailCategoryAct open(int nCategoryId) {
		Intent intent = new Intent(m_Main, DetailCategoryAct.class);
		// CLEAR_TOP and SINGLE_TOP, as the tile sets them; the 200 ms after the screen appears
		// lets the list draw.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", nCategoryId);
		m_Main.startActivity(intent);
		DetailCategoryAct d = m_Host.runUntil(DetailCategoryAct.class, 5000);
		m_Host.runFor(200);
		return d;
	}

	/** The tile over the title's text: the same column of the row's tile container. */
	static ContentView tile(Activity a, String title) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		// The first view with the title sits in a row of texts; that row's parent holds the tile
		// container as child 0, and the tile is taken from the same index. For example, the third
		// text maps to the third ContentView. A title that is not on screen throws
		// IndexOutOfBoundsException.
		ViewGroup texts = (ViewGroup) found.get(0).getParent(), row = (ViewGroup) texts.getParent();
		return (ContentView) ((ViewGroup) row.getChildAt(0)).getChildAt(texts.indexOfChild(found.get(0)));
	}

	/** An overlay of the tile (a ContentView field). */
	static View overlay(ContentView cv, String field) {
		try {
			java.lang.reflect.Field f = ContentView.class.getDeclaredField(field);
			f.setAccessible(true);
			return (View) f.get(cv);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean shown(ContentView cv, String field) {
		View v = overlay(cv, field);
		// A null overlay counts as hidden.
		return v != null && v.getVisibility() == View.VISIBLE;
	}

	static boolean free(ContentView cv) {
		return shown(cv, "m_ivFreeBadge");
	}

	/** The percent on the tile's progress, -1 while it is hidden. */
	static int progress(ContentView cv) {
		// Reads the percent from the progress view inside the CustomProgressWrapper.
		return shown(cv, "m_cpProgress") ? ((CustomProgressWrapper) overlay(cv, "m_cpProgress")).getProgress().getProgress() : -1;
	}

	/** A tap, and the screen drawn again. */
	void click(View v) {
		v.performClick();
		m_Host.runFor(300);
	}

	/** The file names the player was given. */
	static String played(AngelPlayerAct player) {
		ArrayList<String> names = new ArrayList<>();
		for (String path : player.getIntent().getStringArrayListExtra(AngelPlayerAct.INTENTKEY_CONTENT_PATH))
			names.add(new File(path).getName());
		return names.toString();
	}

	/** Where the content file of the server's file path is saved. */
	static File path(String file) {
		// Collapses double slashes so the path matches a File made from the same location.
		return new File(FileIOUtil.getContentPath(RuntimeEnvironment.getApplication(), BASE + file).replace("//", "/"));
	}

	static String message() {
		// Fails with ClassCastException if the latest dialog is not an AlertDialog.
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
	}

	/** Confirms the latest alert dialog. */
	void ok() {
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		click(dlg.getButton(DialogInterface.BUTTON_POSITIVE));
	}

	/** SINGLE_STATE.isDownloaded of the single (-1 without a row). */
	static int downloadState(int nId) {
		try (Cursor c = Host.database().rawQuery("SELECT isDownloaded FROM SINGLE_STATE WHERE ID = ?", new String[] { "" + nId })) {
			// -1 when no row exists; otherwise the stored state, such as 1 for downloaded and 2
			// while downloading.
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** A song that an earlier run downloaded: its file, and its state in the app's DB. */
	static void makeDownloaded(int nId) {
		File file = path("video/song_" + nId + ".mp4");
		file.getParentFile().mkdirs();
		try {
			// 100 zero bytes are enough for the file to exist with content.
			Files.write(file.toPath(), new byte[100]);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		DBManager db = new DBManager(RuntimeEnvironment.getApplication());
		db.open();
		// Stores state 1, the value downloadState reports for a finished download.
		db.updateDownloadedContent(nId, 1, -1);
		// Records the downloaded version against the same content path the app computes for this
		// song.
		db.insertDownloadedContentVersion(nId, FileIOUtil.getContentPath(RuntimeEnvironment.getApplication(), BASE + "video/song_" + nId + ".mp4"));
		db.close();
	}
}
