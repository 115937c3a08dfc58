package com.norvilix.tomotv.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.main.MainAct;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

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
		assertTrue(host.runUntil(() -> Host.categoryIds(main).containsAll(character) || Host.categoryIds(main).containsAll(appbook), 5000));
		Host.show(main);
		SQLiteDatabase db = Host.database();
		assertEquals(5, count(db, "SELECT * FROM PACKAGE"));
		assertEquals(11, count(db, "SELECT * FROM SINGLE"));
	}

	private static int count(SQLiteDatabase db, String sql) {
		try (Cursor c = db.rawQuery(sql, null)) {
			return c.getCount();
		}
	}
}
