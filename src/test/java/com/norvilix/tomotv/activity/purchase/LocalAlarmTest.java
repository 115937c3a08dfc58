/*
 * Schedules local notifications with LocalAlarmManager and reads the alarms back from the shadow
 * AlarmManager. It then fires each alarm and waits for a notification under the expected id. One
 * test covers a download alarm set 1.5 hours ahead and a next-day push for watched content. The
 * other covers the cases where nothing is scheduled or nothing is shown.
 */
package com.norvilix.tomotv.activity.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.gcm.GCMIntentService;
import com.norvilix.tomotv.server.TvServer;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** Local notifications: LocalAlarmManager schedules them, LocalAlarmIntentService shows them when the alarm goes off. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class LocalAlarmTest {
	private final Context m_Ctx = RuntimeEnvironment.getApplication();
	/**
	 * The shadow keeps the scheduled alarms, so the test can read their type and trigger time and
	 * fire them by hand.
	 */
	private final ShadowAlarmManager m_Alarms = shadowOf((AlarmManager) m_Ctx.getSystemService(Context.ALARM_SERVICE));
	private final NotificationManager m_Nm = (NotificationManager) m_Ctx.getSystemService(Context.NOTIFICATION_SERVICE);
	private Host m_Host;

	@Before
	public void setUp() {
		Host.startServer();
		TvServer.setVersionOverride("event", null);
		m_Host = new Host();
	}

	@Test
	public void alarmsShowTheirMessage() {
		// Launching up to MainAct fills the DB; the second test skips this and so finds no
		// content.
		m_Host.launch();
		assertNotNull(m_Host.runUntil(MainAct.class, 30000));
		LocalAlarmManager lam = new LocalAlarmManager(m_Ctx);

		// Taken just before scheduling, so that the expected trigger time is measured from the
		// same moment.
		long lNow = System.currentTimeMillis();
		lam.setAlarmDownload("Your songs are ready", "101:1001", 1.5);
		ScheduledAlarm alarm = m_Alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		// 1.5 hours is 90 × 60 × 1000 = 5,400,000 ms ahead, checked within 5 s.
		assertEquals(lNow + 90 * 60 * 1000, alarm.getTriggerAtMs(), 5000);
		Notification n = fire(alarm, GCMIntentService._ID);
		assertEquals("Your songs are ready", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Kids TV", n.extras.getString(Notification.EXTRA_TITLE));

		// yesterday's viewing: tomorrow at 16:00, shown under the local push id with the toast for the detail screen
		lam.setTomorrowLocalPush(101, 1001, 10011);
		alarm = m_Alarms.peekNextScheduledAlarm();
		Calendar when = Calendar.getInstance();
		when.setTimeInMillis(alarm.getTriggerAtMs());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// Tomorrow is built with Calendar.add, so the comparison also holds across a year end, for
		// example Dec 31 against Jan 1.
		assertEquals(tomorrow.get(Calendar.DAY_OF_YEAR), when.get(Calendar.DAY_OF_YEAR));
		assertEquals(16, when.get(Calendar.HOUR_OF_DAY));
		assertEquals(0, when.get(Calendar.MINUTE));
		// The next-day push appears under a different notification id from the download alarm.
		n = fire(alarm, GCMIntentService._LOCAL_PUSH_ID);
		assertTrue(n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("[Free Songs]"));
		// The notification's content intent carries the extras that open the detail screen with
		// its toast.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertTrue(open.getStringExtra("com.norvilix.tomotv.DETAILS_TOAST").contains("[Hello Song]"));
		assertEquals(1001, open.getIntExtra("com.norvilix.tomotv.DETAIL_PACKAGE_ID", -1));
	}

	@Test
	public void noAlarmForUnknownContentAndNoNotificationWithPushOff() {
		// the DB holds no such content: nothing is scheduled
		new LocalAlarmManager(m_Ctx).setTomorrowLocalPush(101, 1001, 10011);
		// Content 101/1001 is not in the DB yet, so no alarm is scheduled.
		assertNull(m_Alarms.peekNextScheduledAlarm());
		SharedPref pref = new SharedPref(m_Ctx);
		// The preference write goes between SetUpdateMode and UpdateFinish.
		pref.SetUpdateMode();
		pref.setBooleanPref("push_on", false);
		pref.UpdateFinish();
		new LocalAlarmManager(m_Ctx).setAlarmDownload("Your songs are ready", "101:1001", 1);
		// The alarm is still scheduled; only the notification is missing, so fire waits its full
		// second and returns null.
		assertNull(fire(m_Alarms.peekNextScheduledAlarm(), GCMIntentService._ID));
	}

	/** The alarm goes off: the system sends its PendingIntent, which starts LocalAlarmIntentService. */
	private Notification fire(ScheduledAlarm alarm, int nId) {
		// Clears earlier notifications, so one left from a previous fire cannot satisfy the wait.
		m_Nm.cancelAll();
		m_Alarms.fireAlarm(alarm);
		// The wait's result is ignored; the return below gives the notification, or null when none
		// appeared within 1 s.
		m_Host.runUntil(() -> shadowOf(m_Nm).getNotification(nId) != null, 1000);
		return shadowOf(m_Nm).getNotification(nId);
	}
}
