/*
 * Follows the app's start from launch through IntroAct to MainAct against TvServer, which setUp
 * starts. Each test creates a Host, launches, and then waits for either MainAct or IntroAct's
 * newest alert popup. It checks the screen, the app's SQLite database through Host.database(),
 * TvServer's request log, or the intents Host records as leaving the app. Before launch, TvServer
 * overrides change the version answer or make matching requests fail. offline() makes
 * ConnectivityManager report no network. Tests that launch twice call closeAll in between, so the
 * second launch begins with no screens open.
 */
package com.norvilix.tomotv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.database.sqlite.SQLiteDatabase;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.network.response.CategoryMetaRes;
import com.norvilix.tomotv.server.TvServer;
import com.norvilix.tomotv.vo.MainMeta;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** The program's start: App, then IntroAct through its steps, to MainAct. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Before
	public void setUp() {
		Host.startServer();
	}

	@Test
	public void firstStartReachesMain() {
		Host host = new Host();
		host.launch();
		MainAct main = host.runUntil(MainAct.class, 30000);
		assertNotNull("MainAct reached", main);
		// MainAct opens on a tab of its own choosing: its tiles carry that tab's categories from the server
		List<Integer> character = Arrays.asList(101, 102), appbook = Arrays.asList(201, 202);
		// The opening tab is not fixed, so the check passes for the categories of either tab (101
		// and 102, or 201 and 202), waiting up to 5 s.
		assertTrue(host.runUntil(() -> Host.categoryIds(main).containsAll(character) || Host.categoryIds(main).containsAll(appbook), 5000));
		Host.show(main);
		SQLiteDatabase db = Host.database();
		// After a first start, the database holds the 5 packages and 11 singles the server sent.
		assertEquals(5, count(db, "SELECT * FROM PACKAGE"));
		assertEquals(11, count(db, "SELECT * FROM SINGLE"));
	}

	/** A NEW event marks its link target's category as updated and its package as new. */
	@Test
	public void newEventMarksItsCategoryAndPackage() throws Exception {
		// The link target "101:1002" names category 101 and package 1002, which the two counts
		// below expect to be flagged.
		TvServer.setVersionOverride("event", new JSONObject("{id:7, type:'NEW', displayType:'POPUP', image:'images/event.png',"
				+ " linkType:'PKG', linkTarget:'101:1002', description:'Go', subLinkType:'CLOSE', subLinkTarget:'', subDescription:'Close',"
				+ " modifiedDate:1700000000, today:'Y', title:'New', message:'New songs'}"));
		Host host = new Host();
		host.launch();
		assertNotNull("MainAct reached", host.runUntil(MainAct.class, 30000));
		SQLiteDatabase db = Host.database();
		assertEquals(1, count(db, "SELECT * FROM CATEGORY WHERE ID = 101 AND isUpdated = 'Y'"));
		assertEquals(1, count(db, "SELECT * FROM PACKAGE WHERE ID = 1002 AND isNew = 'Y'"));
	}

	/** A category update whose insert fails leaves the earlier catalogue in place. */
	@Test
	public void failedCategoryUpdateKeepsTheCatalogue() {
		Host host = new Host();
		host.launch();
		assertNotNull(host.runUntil(MainAct.class, 30000));
		SQLiteDatabase db = Host.database();
		int nCategories = count(db, "SELECT * FROM CATEGORY");
		// One valid category is parsed, then a MainMeta with a null second argument is added to
		// its main list, and insertCategory returns -1 for the result.
		CategoryMetaRes res = new CategoryMetaRes("[{id:9, name:'new', child:[{id:901, name:'New', packages:[1001]}]}]");
		res.m_arrMainList.add(new MainMeta(10, null));
		DBManager dbm = new DBManager(RuntimeEnvironment.getApplication());
		dbm.open();
		assertEquals(-1, dbm.insertCategory(res));
		dbm.close();
		assertTrue(nCategories > 0);
		// The same row count as before shows the failed insert left the earlier categories in
		// place.
		assertEquals(nCategories, count(db, "SELECT * FROM CATEGORY"));
	}

	@Test
	public void offlineStartWithEarlierDataReachesMainOffline() {
		Host host = new Host();
		host.launch();
		assertNotNull(host.runUntil(MainAct.class, 30000));
		// The first run fills the database; then every screen closes and the network goes down
		// before the second launch.
		closeAll(host);
		offline();
		// The request log's size is noted so that only requests from the offline launch are
		// checked.
		int nRequests = TvServer.getRequestLog().size();
		host.launch();
		MainAct main = host.runUntil(MainAct.class, 15000);
		assertNotNull("MainAct reached offline", main);
		assertTrue(ShadowToast.showedToast(main.getString(R.string.main_start_offlinemode)));
		// None of the offline launch's requests use the tomotv API path.
		assertTrue(TvServer.getRequestLog().subList(nRequests, TvServer.getRequestLog().size()).stream()
				.noneMatch(r -> r.contains("v1/tomoapp/tomotv/")));
	}

	@Test
	public void offlineFirstStartShowsExitPopup() {
		// The network is down before any data exists, so IntroAct cannot get its first data.
		offline();
		Host host = new Host();
		Activity intro = host.launch();
		AlertDialog popup = popup(host);
		assertEquals(intro.getString(R.string.popup_msg_fail_primarydata), shadowOf(popup).getMessage().toString());
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// 100 ms lets the click finish IntroAct; no MainAct is ever started.
		host.runFor(100);
		assertTrue(intro.isFinishing());
		assertNull(host.find(MainAct.class));
	}

	@Test
	public void newerVersionShowsUpdatePopup() {
		// 9.9.9 is newer than the app's own version, so an update popup appears on every launch.
		TvServer.setVersionOverride("lastVer", "9.9.9");
		Host host = new Host();
		host.launch();
		// "force" is N: later goes on to MainAct
		popup(host).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertNotNull(host.runUntil(MainAct.class, 30000));
		closeAll(host);
		Activity intro = host.launch();
		// the catalog's url is empty: update opens the store link
		popup(host).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// One step delivers the store intent the click started.
		host.step();
		assertTrue(intro.isFinishing());
		// The Host records intents aimed outside the app; exactly one, an ACTION_VIEW of the store
		// link, is expected.
		assertEquals(1, host.m_arrExternalIntents.size());
		Intent store = host.m_arrExternalIntents.get(0);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(AppAgent.getStoreLink(), store.getDataString());
	}

	/** 1.1 is newer than the app's 1.0.0, part by part; an answer without a description gets the default message. */
	@Test
	public void updateWithoutDescriptionShowsTheDefaultMessage() {
		TvServer.setVersionOverride("lastVer", "1.1");
		// A null override removes the description from the version answer.
		TvServer.setVersionOverride("description", null);
		Host host = new Host();
		Activity intro = host.launch();
		assertEquals(intro.getString(R.string.popup_msg_update), shadowOf(popup(host)).getMessage().toString());
	}

	@Test
	public void failedResourceDownloadShowsRetryPopup() {
		// Requests matching "res/" fail, so the resource download at start fails and IntroAct
		// offers a retry.
		TvServer.setFailing("res/");
		Host host = new Host();
		Activity intro = host.launch();
		AlertDialog popup = popup(host);
		assertEquals(intro.getString(R.string.popup_msg_update_retry), shadowOf(popup).getMessage().toString());
		// The failure is cleared before the tap, so the retried download succeeds.
		TvServer.setFailing(null);
		popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertNotNull("retry goes on to MainAct", host.runUntil(MainAct.class, 30000));
	}

	/** Waits for IntroAct's newest alert popup. */
	private static AlertDialog popup(Host host) {
		// Waits up to 30 s until the latest alert dialog exists and is showing; a dismissed older
		// dialog does not count.
		assertTrue("popup shown", host.runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing(), 30000));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The user leaves the app: every screen closes. */
	private static void closeAll(Host host) {
		// Finishes every tracked activity, then one step lets them all close.
		for (Activity a : host.m_arrActivities)
			a.finish();
		host.step();
	}

	/** The device has no network, as ConnectivityManager reports it (IntroAct.checkDataNetwork asks it). */
	private static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A disconnected Wi-Fi NetworkInfo with subtype 0 and isAvailable true.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
	}

	private static int count(SQLiteDatabase db, String sql) {
		// The cursor is closed by try-with-resources; the count is the number of rows the query
		// returned.
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.getCount();
		}
	}
}
