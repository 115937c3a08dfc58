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
import android.widget.ListView;

import com.norvilix.angelplayer.AngelPlayerAct;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.contentdownloader.FileIOUtil;
import com.norvilix.tomotv.server.TvServer;

import java.io.File;
import java.util.ArrayList;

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
	private static final String BASE = "http://domain-svc.example:7010/content/";
	private final Host m_Host = new Host();
	private MainAct m_Main;

	@Before
	public void setUp() {
		Host.startServer();
		TvServer.setVersionOverride("event", null);
	}

	@Test
	public void listShowsPackagesAndSinglesWithTheirState() {
		startApp();
		makeDownloaded(10012, BASE + "video/song_10012.mp4");
		DetailCategoryAct d = open(101);
		assertTrue(Host.text(d).contains("Free Songs | Hello Song | Counting Song | Song Pack | Colour Song | Animal Song | Rain Song |"));
		// five tiles a row: the Song Pack row has three singles and two empty tiles
		View row = (View) tile(d, "Rain Song").getParent();
		int nFilled = 0;
		for (int i = 0; i < 5; i++)
			nFilled += ((ContentView) ((android.view.ViewGroup) row).getChildAt(i)).getThumbnailContent().getVisibility() == View.VISIBLE ? 1 : 0;
		assertEquals(3, nFilled);
		assertTrue(free(tile(d, "Hello Song")) && free(tile(d, "Colour Song")));
		assertFalse(free(tile(d, "Animal Song")));
		assertTrue(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		assertFalse(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));

		ListView list = d.findViewById(R.id.lv_detailcategory_list);
		click(d.findViewById(R.id.ib_detailcategory_season));
		m_Host.runFor(300);
		assertTrue(list.getFirstVisiblePosition() > 0);
		assertEquals(View.VISIBLE, d.findViewById(R.id.ib_detailcategory_top).getVisibility());
		click(d.findViewById(R.id.ib_detailcategory_top));
		m_Host.runFor(300);
		assertEquals(0, list.getFirstVisiblePosition());
	}

	@Test
	public void tapDownloadsWithProgressAndTapAgainCancels() {
		startApp();
		DetailCategoryAct d = open(101);
		TvServer.setSlow("content/video/song_10011", 300);
		click(tile(d, "Hello Song"));
		ok(); // Wi-Fi advice
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Hello Song")) > 0, 5000));
		assertEquals(2, downloadState(10011));
		assertTrue(m_Host.runUntil(() -> downloadState(10011) == 1, 10000));
		assertTrue(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));
		assertTrue(new File(FileIOUtil.getContentPath(d, BASE + "video/song_10011.mp4")).length() > 0);

		// the next one is stopped while it downloads
		TvServer.setSlow("content/video/song_10012", 300);
		click(tile(d, "Counting Song"));
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Counting Song")) > 0, 5000));
		click(tile(d, "Counting Song"));
		m_Host.runFor(2500);
		assertFalse(shown(tile(d, "Counting Song"), "m_cpProgress"));
		assertFalse(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		assertFalse(new File(FileIOUtil.getContentPath(d, BASE + "video/song_10012.mp4")).exists());
	}

	@Test
	public void zipContentIsUnpacked() {
		startApp();
		DetailCategoryAct d = open(201);
		click(tile(d, "Shapes Book"));
		ok();
		assertTrue(m_Host.runUntil(() -> downloadState(20011) == 1, 10000));
		String zip = FileIOUtil.getContentPath(d, BASE + "book/book_20011.zip");
		assertTrue(new File(FileIOUtil.getFullPathToContentPath(zip), "document.st").isFile());
		assertTrue(m_Host.runUntil(() -> !new File(zip.replace("//", "/")).exists(), 3000));
		assertTrue(shown(tile(d, "Shapes Book"), "m_ivReadyToPlay"));
	}

	@Test
	public void downloadAllStopThenDownloadAll() {
		startApp();
		DetailCategoryAct d = open(101);
		TvServer.setSlow("content/video/", 300);
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadall));
		ok();
		assertTrue(m_Host.runUntil(() -> progress(tile(d, "Hello Song")) > 0, 5000));
		assertEquals(0, progress(tile(d, "Colour Song"))); // waits its turn
		assertEquals(-1, progress(tile(d, "Animal Song"))); // locked: not downloaded
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadallstop));
		m_Host.runFor(3000);
		for (String title : new String[] { "Hello Song", "Counting Song", "Colour Song" })
			assertEquals(-1, progress(tile(d, title)));
		assertTrue(downloadState(10012) != 1 && downloadState(10021) != 1);

		TvServer.setSlow(null, 0);
		click(d.findViewById(R.id.ib_detailcategory_menu_downloadall));
		assertTrue(m_Host.runUntil(() -> downloadState(10011) == 1 && downloadState(10012) == 1 && downloadState(10021) == 1, 10000));
		assertEquals(-1, downloadState(10022));
		assertTrue(shown(tile(d, "Colour Song"), "m_ivReadyToPlay"));
	}

	@Test
	public void playAllAndPlaySelected() {
		startApp();
		makeDownloaded(10011, BASE + "video/song_10011.mp4");
		makeDownloaded(10012, BASE + "video/song_10012.mp4");
		DetailCategoryAct d = open(101);
		click(d.findViewById(R.id.ib_detailcategory_menu_playall));
		AngelPlayerAct player = m_Host.runUntil(AngelPlayerAct.class, 3000);
		ArrayList<String> list = player.getIntent().getStringArrayListExtra(AngelPlayerAct.INTENTKEY_CONTENT_PATH);
		assertEquals(2, list.size());
		assertTrue(list.get(0).endsWith("song_10011.mp4") && list.get(1).endsWith("song_10012.mp4"));
		player.finish();
		m_Host.runFor(200);

		click(d.findViewById(R.id.ib_detailcategory_menu_selectstart));
		assertTrue(shown(tile(d, "Hello Song"), "m_cbSelect") && shown(tile(d, "Counting Song"), "m_cbSelect"));
		assertFalse(shown(tile(d, "Colour Song"), "m_cbSelect"));
		click(checkBox(tile(d, "Counting Song")));
		click(d.findViewById(R.id.ib_detailcategory_menu_playselect));
		player = m_Host.runUntil(AngelPlayerAct.class, 3000);
		list = player.getIntent().getStringArrayListExtra(AngelPlayerAct.INTENTKEY_CONTENT_PATH);
		assertEquals(1, list.size());
		assertTrue(list.get(0).endsWith("song_10012.mp4"));
		player.finish();
		m_Host.runFor(200);
		// leaving select mode keeps the downloaded tiles downloaded
		assertFalse(shown(tile(d, "Hello Song"), "m_cbSelect"));
		assertTrue(shown(tile(d, "Hello Song"), "m_ivReadyToPlay"));
	}

	@Test
	public void deleteModeTapDeletesTheContent() {
		startApp();
		makeDownloaded(10011, BASE + "video/song_10011.mp4");
		makeDownloaded(10012, BASE + "video/song_10012.mp4");
		DetailCategoryAct d = open(101);
		click(d.findViewById(R.id.ib_detailcategory_menu_deletestart));
		assertTrue(shown(tile(d, "Hello Song"), "m_ivDelete") && shown(tile(d, "Counting Song"), "m_ivDelete"));
		assertFalse(shown(tile(d, "Colour Song"), "m_ivDelete"));
		click(tile(d, "Hello Song"));
		m_Host.runFor(300);
		assertEquals(-1, downloadState(10011));
		assertFalse(new File(FileIOUtil.getContentPath(d, BASE + "video/song_10011.mp4")).exists());
		assertFalse(shown(tile(d, "Hello Song"), "m_ivDelete"));
		assertTrue(shown(tile(d, "Counting Song"), "m_ivDelete"));
		click(d.findViewById(R.id.ib_detailcategory_menu_deletestop));
		// leaving delete mode keeps the other one downloaded: a tap plays it
		assertTrue(shown(tile(d, "Counting Song"), "m_ivReadyToPlay"));
		click(tile(d, "Counting Song"));
		assertNotNull(m_Host.runUntil(AngelPlayerAct.class, 3000));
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
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", nCategoryId);
		m_Main.startActivity(intent);
		DetailCategoryAct d = m_Host.runUntil(DetailCategoryAct.class, 5000);
		m_Host.runFor(200);
		return d;
	}

	/** The tile over the title's text. */
	static ContentView tile(Activity a, String title) {
		ArrayList<View> found = new ArrayList<>();
		a.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
		int[] texts = { R.id.tv_detailcategory_content0_text, R.id.tv_detailcategory_content1_text, R.id.tv_detailcategory_content2_text,
				R.id.tv_detailcategory_content3_text, R.id.tv_detailcategory_content4_text };
		int[] tiles = { R.id.cv_detailcategory_content0, R.id.cv_detailcategory_content1, R.id.cv_detailcategory_content2,
				R.id.cv_detailcategory_content3, R.id.cv_detailcategory_content4 };
		for (View tv : found)
			for (int i = 0; i < 5; i++)
				if (tv.getId() == texts[i])
					return ((View) tv.getParent().getParent()).findViewById(tiles[i]);
		throw new AssertionError("no tile " + title);
	}

	/** Whether the tile's overlay (a ContentView field) is shown. */
	static boolean shown(ContentView cv, String field) {
		try {
			java.lang.reflect.Field f = ContentView.class.getDeclaredField(field);
			f.setAccessible(true);
			View v = (View) f.get(cv);
			return v != null && v.getVisibility() == View.VISIBLE;
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static boolean free(ContentView cv) {
		return shown(cv, "m_ivFreeBadge");
	}

	/** The percent on the tile's progress, -1 while it is hidden. */
	static int progress(ContentView cv) {
		for (int i = 0; i < cv.getChildCount(); i++)
			if (cv.getChildAt(i) instanceof CustomProgressWrapper && cv.getChildAt(i).getVisibility() == View.VISIBLE)
				return ((CustomProgressWrapper) cv.getChildAt(i)).getProgress().getProgress();
		return -1;
	}

	/** A tap, and the screen drawn again. */
	void click(View v) {
		v.performClick();
		m_Host.runFor(100);
	}

	static View checkBox(ContentView cv) {
		for (int i = 0; i < cv.getChildCount(); i++)
			if (cv.getChildAt(i) instanceof CustomCheckBox)
				return cv.getChildAt(i);
		throw new AssertionError();
	}

	/** Confirms the latest alert dialog. */
	void ok() {
		m_Host.runFor(50);
		AlertDialog dlg = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dlg.isShowing());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		m_Host.runFor(50);
	}

	/** SINGLE_STATE.isDownloaded of the single (-1 without a row). */
	static int downloadState(int nId) {
		try (Cursor c = Host.database().rawQuery("SELECT isDownloaded FROM SINGLE_STATE WHERE ID = ?", new String[] { "" + nId })) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	/** A content that an earlier run downloaded: its file, and its state in the app's DB. */
	static void makeDownloaded(int nId, String url) {
		com.norvilix.tomotv.db.DBManager db = new com.norvilix.tomotv.db.DBManager(RuntimeEnvironment.getApplication());
		try {
			File file = new File(FileIOUtil.getContentPath(RuntimeEnvironment.getApplication(), url));
			file.getParentFile().mkdirs();
			java.nio.file.Files.write(file.toPath(), new byte[100]);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		db.open();
		db.updateDownloadedContent(nId, 1, -1);
		db.insertDownloadedContentVersion(nId, FileIOUtil.getContentPath(RuntimeEnvironment.getApplication(), url));
		db.close();
	}
}
