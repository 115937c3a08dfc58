/*
 * Tests the network test screen once the app has reached MainAct. It checks that opening
 * NetworkActivity ran the subscription check, which bound the billing service and released it. It
 * then clicks chosen list rows. Each row's output must start with its request URL at once and,
 * within 10 seconds, contain a part of the server's answer.
 */
package com.norvilix.tomotv.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.purchase.GoogleSubsManager;
import com.norvilix.tomotv.activity.main.MainAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The network test screen: each listed request against the server stand-in, and its billing check. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class NetworkActivityTest {

	@Before
	public void setUp() {
		// The local server must be running before the launch, so that each listed request gets an
		// answer.
		Host.startServer();
	}

	@Test
	public void listedRequestsShowUrlAndAnswer() {
		Host host = new Host();
		host.launch();
		// NetworkActivity is started only after startup has reached MainAct.
		assertNotNull(host.runUntil(MainAct.class, 30000));
		NetworkActivity act = (NetworkActivity) host.start(new Intent(RuntimeEnvironment.getApplication(), NetworkActivity.class));
		// Gives the subscription check, started when the screen opens, time to bind and unbind the
		// billing service before the check below.
		host.runFor(200);
		// the subscription check got the store's billing service (GoogleSubsManager unbinds only a bound one) and ran
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().stream()
				.anyMatch(c -> c.getClass().getName().startsWith(GoogleSubsManager.class.getName())));

		ListView list = (ListView) act.findViewById(R.id.lv_test_list);
		TextView output = (TextView) act.findViewById(R.id.tv_test_output);
		// The screen lists 12 rows, and only the rows in expected are clicked.
		assertEquals(12, list.getCount());
		// Each entry holds a row position, the URL shown right after the click, and a part of the
		// answer; for example row 6 asks a purchase check for package 123, which the server
		// answers with "Unknown package 123".
		String[][] expected = {
				{ "0", "URL : http://api.service.example:7009/v1/tomoapp/tomotv/", "\"resourceDomain\"" },
				{ "2", "URL : http://api.service.example:7009/v1/tomoapp/data/pkg2/tomotv/", "\"single\"" },
				{ "3", "URL : http://api.service.example:7009/v1/tomoapp/category/tomotv/", "\"Songs\"" },
				{ "6", "URL : http://api.service.example:7009/v1/tomoapp/purchase/check/tomotv/", "Unknown package 123" },
				{ "7", "URL : http://api.service.example:7009/v1/tomoapp/purchase/V3/", "No product for package 33" },
				{ "8", "URL : http://api.service.example:7009/v1/tomoapp/data/pkg2/tomotv/google/17", "Unknown package 17" } };
		for (String[] row : expected) {
			int pos = Integer.parseInt(row[0]);
			// The row view comes from the adapter and the position doubles as the id, so the
			// screen's item listener runs as on a tap.
			list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
			// The URL is written when the row is clicked, but the answer arrives later, so
			// runUntil polls for it.
			assertTrue(row[1], output.getText().toString().startsWith(row[1]));
			assertTrue(row[2], host.runUntil(() -> output.getText().toString().contains(row[2]), 10000));
		}
		// a row with no request only clears the output
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("", output.getText().toString());
	}
}
