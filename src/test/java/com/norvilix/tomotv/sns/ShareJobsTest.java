/*
 * Checks, on a local server driven through Host, that sharing the event single SINGLE to
 * KakaoStory unlocks it only for a signed-in user, and that the KakaoTalk link builds the expected
 * intent. setUp marks SINGLE as a share event on the server before any launch. openStoryShare goes
 * from app start to MainAct, builds the share data from that single's database row, starts
 * ShareContentPopupAct and presses its first button. single() then reads the same row back to
 * check m_isPurchased. The KakaoTalk test needs neither the server nor the launch and only uses a
 * bare Activity.
 */
package com.norvilix.tomotv.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;

import com.kakao.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.db.DBManager;
import com.norvilix.tomotv.server.TvServer;
import com.norvilix.tomotv.util.EventAction;
import com.norvilix.tomotv.vofordisplay.SingleData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sharing a share-event single to KakaoStory, and the KakaoTalk app link. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class ShareJobsTest {
	/** A locked single of package 1002 that the server offers as a share event. */
	private static final int SINGLE = 10023;

	/**
	 * A new Host per test, made in setUp after the server starts; each test launches, waits and
	 * finds activities through it.
	 */
	private Host m_Host;

	@Before
	public void setUp() {
		Host.startServer();
		m_Host = new Host();
		TvServer.setVersionOverride("event", null);
		// The server fields are set before any test launches the app, so its first download
		// already carries SINGLE as an event; openStoryShare checks the use flag arrives as "Y",
		// and the image path becomes the post picture.
		TvServer.setSingleField(SINGLE, "evtUseYn", "Y");
		TvServer.setSingleField(SINGLE, "evtStartDate", 1700000000000L);
		TvServer.setSingleField(SINGLE, "evtEndDate", 4102444800000L);
		TvServer.setSingleField(SINGLE, "evtImage", "images/event.png");
		// a new process: no image loader left from an earlier test
		if (ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().destroy();
	}

	@After
	public void tearDown() {
		// The signed-in flag on Session is static, so it is cleared after each test; otherwise the
		// signed-in test would leak into the next.
		Session.setTestSignedIn(false);
	}

	@Test
	public void signedOutShareFailsLoginAndUnlocksNothing() {
		KakaoStoryShareAct story = openStoryShare();
		story.findViewById(R.id.com_kakao_login).performClick();
		// Gives any login attempt time to finish before checking that the login screen is still
		// the one shown.
		m_Host.runFor(2000);
		assertEquals(View.VISIBLE, story.findViewById(R.id.rl_kakaostory_login_root).getVisibility());
		assertEquals(View.GONE, story.findViewById(R.id.rl_kakaostory_postview).getVisibility());
		assertTrue(Host.text(story).contains(story.getString(R.string.kakaostory_login_text)));
		// The popup is looked up while the story screen is open, so it can still be checked after
		// backing out.
		ShareContentPopupAct popup = m_Host.find(ShareContentPopupAct.class);
		story.onBackPressed();
		assertTrue(m_Host.runUntil(() -> popup.isFinishing(), 3000));
		assertEquals(Activity.RESULT_CANCELED, shadowOf(popup).getResultCode());
		// The row stays at -1, whereas the signed-in share sets it to 1.
		assertEquals(-1, single(popup).m_isPurchased);
	}

	@Test
	public void signedInSharePostsStoryAndUnlocksSingle() {
		// Signed in before opening, so the story screen shows its post view instead of the login
		// view.
		Session.setTestSignedIn(true);
		KakaoStoryShareAct story = openStoryShare();
		ShareContentPopupAct popup = m_Host.find(ShareContentPopupAct.class);
		View post = story.findViewById(R.id.btn_kakaostory_post_write);
		// The post button becomes visible only once the picture has loaded, so this waits up to 10
		// seconds.
		assertTrue("post view with the loaded picture", m_Host.runUntil(() -> post.getVisibility() == View.VISIBLE, 10000));
		assertTrue(Host.text(story).contains("<Rain Song>"));
		post.performClick();
		assertTrue(m_Host.runUntil(() -> popup.isFinishing(), 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(story).getResultCode());
		// The story screen answers with result type 2 under the SHARE_APPLINK extra. The popup
		// then finishes with OK and hands back SINGLE's data, and the database row turns to 1.
		ShareStoryData posted = shadowOf(story).getResultIntent().getParcelableExtra("com.norvilix.tomotv.SHARE_APPLINK");
		assertEquals(2, posted.m_nResultType);
		assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());
		ShareStoryData result = shadowOf(popup).getResultIntent().getParcelableExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA");
		assertEquals(SINGLE, result.m_nSingleId);
		assertEquals(1, single(popup).m_isPurchased);
	}

	/** Start to MainAct, the share popup for the event tile, then its first button (KakaoStory). */
	private KakaoStoryShareAct openStoryShare() {
		m_Host.launch();
		// Startup can take long on first launch, so this waits up to 30 seconds for MainAct.
		MainAct main = m_Host.runUntil(MainAct.class, 30000);
		assertNotNull(main);
		// the tile's data as DetailCateData makes it from the DB, and the popup as DetailCategoryAct starts it
		SingleData data = single(main);
		assertEquals("Y", data.m_strEvtUseYn);
		// The stored resourceDomain is the prefix for the relative image paths, so
		// "images/event.png" becomes strPrefix + "images/event.png".
		String strPrefix = new SharedPref(main).getStringPref("resourceDomain");
		// For this single the body reads msg + " <Rain Song> " + msg1, a blank line, then msg2;
		// test 2 looks for that bracketed title.
		String strBody = main.getString(R.string.share_content_msg) + " <" + data.m_strTitle + "> "
				+ main.getString(R.string.share_content_msg1) + "\n\n" + main.getString(R.string.share_content_msg2);
		ShareStoryData storyData = new ShareStoryData(data.m_intId, data.m_strTitle, AppAgent.FACEBOOK_APPLINK_URL, strBody,
				strPrefix + data.m_strIcon, strPrefix + data.m_strEvtImage, true);
		Intent intent = new Intent(main, ShareContentPopupAct.class);
		intent.putExtra("com.norvilix.tomotv.SHARE_CONTENT_DATA", storyData);
		Activity popup = m_Host.start(intent);
		assertTrue(Host.text(popup).contains("Rain Song"));
		popup.findViewById(R.id.v_sharepopup_button1).performClick();
		KakaoStoryShareAct story = m_Host.runUntil(KakaoStoryShareAct.class, 3000);
		assertNotNull(story);
		return story;
	}

	/**
	 * Scans package 1002's singles for SINGLE and gives null if it is absent. The finally block
	 * closes the database on both the return and an exception.
	 */
	private static SingleData single(Activity act) {
		DBManager db = new DBManager(act);
		db.openReadOnly();
		try {
			for (SingleData s : db.getSingleList(1002))
				if (s.m_intId == SINGLE)
					return s;
			return null;
		} finally {
			db.close();
		}
	}

	@Test
	public void kakaoTalkLinkOpensKakaoTalkWhenInstalled() throws Exception {
		// A bare Activity is enough here: kakaoLink only uses the Activity it is given and the
		// package manager.
		Activity act = Robolectric.setupActivity(Activity.class);
		EventAction.kakaoLink(act, "hi", true);
		// The first call comes before KakaoTalk is installed, so it only shows a toast and starts
		// nothing.
		assertEquals(act.getString(R.string.EVENT_KAKAO_NOT_INSTALLED), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).getNextStartedActivity());

		PackageInfo talk = new PackageInfo();
		talk.packageName = "com.kakao.talk";
		shadowOf(act.getPackageManager()).installPackage(talk);
		EventAction.kakaoLink(act, "hi", true);
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("com.kakao.talk", intent.getPackage());
		Uri uri = intent.getData();
		assertEquals("kakaolink://sendurl", uri.getScheme() + "://" + uri.getHost());
		// a message under five characters gives way to the default one
		assertEquals(act.getString(R.string.EVENT_KAKAO_DEFAULT_MSG), uri.getQueryParameter("msg"));
		assertEquals(act.getPackageName(), uri.getQueryParameter("appid"));
		// The metainfo parameter is a JSON object whose "metainfo" array holds the Android entry
		// first.
		JSONObject android = new JSONObject(uri.getQueryParameter("metainfo")).getJSONArray("metainfo").getJSONObject(0);
		assertEquals("android", android.getString("os"));
		// The query is appended with "&" if the link already has one, else "?", so "x?a=1" becomes
		// "x?a=1&kakaolink=freecharge".
		assertEquals(AppAgent.getCustomURLLink() + (AppAgent.getCustomURLLink().contains("?") ? "&" : "?") + "kakaolink=freecharge",
				android.getString("executeurl"));
	}
}
