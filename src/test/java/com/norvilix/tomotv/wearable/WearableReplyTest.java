package com.norvilix.tomotv.wearable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.RemoteInput;

import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.server.TvServer;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Wearable: MainAct's ResponderService offers the categories as reply choices; a reply opens the category. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class WearableReplyTest {
	private final Context m_Ctx = RuntimeEnvironment.getApplication();

	@Test
	public void replyOpensTheNamedCategory() throws Exception {
		Host.startServer();
		TvServer.setVersionOverride("event", null);
		// badges of the NEW and HOT kinds only: no BEST category
		TvServer.setVersionOverride("badge", new JSONArray("[{type:'NEW', category:102}, {type:'HOT', category:101}]"));
		Host host = new Host();
		host.launch();
		assertNotNull(host.runUntil(MainAct.class, 30000));
		// The responder posts its notification after MainAct starts; replyAction asserts that it
		// came.
		host.runUntil(() -> notification() != null, 2000);
		NotificationCompat.Action action = replyAction();
		// the global build offers every category of its tabs that the responder knows
		assertArrayEquals(new CharSequence[] { "Songs", "Stories" }, action.getRemoteInputs()[0].getChoices());

		// a reply that names no category opens nothing and leaves the notification
		reply(host, action, "Lullabies");
		host.runFor(100);
		assertNull(host.find(DetailCategoryAct.class));
		// The action is read again from the notification as it stands after the first reply.
		reply(host, replyAction(), "Stories");
		DetailCategoryAct detail = host.runUntil(DetailCategoryAct.class, 5000);
		assertNotNull(detail);
		assertEquals(102, detail.getIntent().getIntExtra("com.norvilix.tomotv.DETAIL_CATEGORY_ID", -1));
	}

	private Notification notification() {
		// The responder's notification has id 0.
		return shadowOf((NotificationManager) m_Ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private NotificationCompat.Action replyAction() {
		assertNotNull("responder notification", notification());
		// The reply action is the first wearable action of the notification.
		return new NotificationCompat.WearableExtender(notification()).getActions().get(0);
	}

	/**
	 * The wearable answers as the system does: the action's PendingIntent goes out with the reply filled in, to the
	 * service that takes its (implicit) intent; Robolectric's own send() refuses an implicit service intent.
	 */
	private void reply(Host host, NotificationCompat.Action action, String strReply) {
		Bundle results = new Bundle();
		results.putCharSequence(ResponderService.EXTRA_REPLY, strReply);
		Intent fillIn = new Intent();
		RemoteInput.addResultsToIntent(action.getRemoteInputs(), fillIn, results);
		Intent sent = new Intent(shadowOf(action.getActionIntent()).getSavedIntent());
		// Flags 0 still merge the fill-in's extras, and set its clip data where the saved intent
		// has none, which is where RemoteInput keeps the reply; the saved action and target stay.
		sent.fillIn(fillIn, 0);
		host.runService(sent);
	}
}
