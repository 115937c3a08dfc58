package com.norvilix.tomotv.bgmservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.SoundPool;
import android.view.View;
import android.view.ViewGroup;

import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.App;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.SharedPref;
import com.norvilix.tomotv.activity.detailcategory.DetailCategoryAct;
import com.norvilix.tomotv.activity.main.MainAct;
import com.norvilix.tomotv.server.TvServer;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowSoundPool;

/** Background music (BgmManager) and effect sounds (SoundPoolManager) as the screens ask for them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi", shadows = BgmTest.DeviceSoundPool.class)
public class BgmTest {

	/**
	 * The device's sound pool: a sound loaded from an asset gets an id of its own (Robolectric answers 0 for
	 * every one), and the ids played are kept.
	 */
	@Implements(SoundPool.class)
	public static class DeviceSoundPool extends ShadowSoundPool {
		/**
		 * Static so the test can read it without the shadow instance; it is shared by every pool
		 * and the test clears it before checking that nothing plays.
		 */
		static final List<Integer> s_arrPlayed = new ArrayList<>();
		/**
		 * Kept per shadow instance, so each pool's ids run 1, 2, 3…
		 */
		private int m_nLastId;

		@Implementation
		protected int _load(FileDescriptor fd, long lOffset, long lLength, int nPriority) {
			// Distinct ids are what let assertPlayed tell one asset from another.
			return ++m_nLastId;
		}

		@Implementation
		@Override
		protected int _play(int nId, float fLeft, float fRight, int nPriority, int nLoop, float fRate, int nPlayer) {
			s_arrPlayed.add(nId);
			return super._play(nId, fLeft, fRight, nPriority, nLoop, fRate, nPlayer);
		}
	}

	@Test
	public void musicAndEffectsFollowTheScreensAndTheSetting() {
		App.releaseSoundPool(); // a fresh process: no pool left by an earlier test's App
		List<MediaPlayer> players = new ArrayList<>();
		// Every MediaPlayer created is recorded, so players.size() counts the music tracks
		// started.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		Host.startServer();
		TvServer.setVersionOverride("event", null);
		Host host = new Host();
		host.launch();
		MainAct main = host.runUntil(MainAct.class, 30000);
		assertNotNull(main);
		// the first start turns music on: one looping track plays from IntroAct on into MainAct
		assertEquals(1, players.size());
		// Later state checks follow this one player: pausing and resuming must reuse it, not
		// replace it.
		ShadowMediaPlayer bgm = shadowOf(players.get(0));
		assertEquals(State.STARTED, bgm.getState());
		assertTrue(players.get(0).isLooping());

		// a category tile plays its sound and opens the detail screen, which pauses the music; back on MainAct it plays on
		DetailCategoryAct detail = openCategory(host, main);
		assertPlayed(main, "sound/sub1.mp3");
		assertEquals(State.PAUSED, bgm.getState());
		detail.onBackPressed();
		host.runUntil(() -> host.top() == main, 5000);
		assertEquals(State.STARTED, bgm.getState());
		// SOS and the page arrows play their effects
		main.findViewById(R.id.iv_main_sos).performClick();
		assertPlayed(main, "sound/sos_cut.mp3");
		main.onBackPressed();
		main.findViewById(R.id.iv_main_arrow_right).performClick();
		assertPlayed(main, "sound/button1.mp3");
		host.runFor(1000);

		// the settings' music button stops the music; then nothing plays, neither music nor effects
		main.findViewById(R.id.iv_main_settings).performClick();
		// One step lets the settings screen build its views before its button is looked up.
		host.step();
		main.findViewById(R.id.btn_settings_bgm).performClick();
		// END means the player was released, not just paused.
		assertEquals(State.END, bgm.getState());
		main.onBackPressed();
		// Cleared only after music is turned off, so only plays from here on count.
		DeviceSoundPool.s_arrPlayed.clear();
		main.findViewById(R.id.iv_main_sos).performClick();
		main.onBackPressed();
		openCategory(host, main).onBackPressed();
		host.runUntil(() -> host.top() == main, 5000);
		// Still one: closing the detail screen did not start a new track.
		assertEquals(1, players.size());
		assertTrue(DeviceSoundPool.s_arrPlayed.toString(), DeviceSoundPool.s_arrPlayed.isEmpty());
	}

	private static DetailCategoryAct openCategory(Host host, MainAct main) {
		assertTrue(host.runUntil(() -> tile(main.getWindow().getDecorView()) != null, 5000));
		tile(main.getWindow().getDecorView()).performClick();
		DetailCategoryAct detail = host.runUntil(DetailCategoryAct.class, 5000);
		assertNotNull(detail);
		return detail;
	}

	private static void assertPlayed(MainAct main, String strAsset) {
		// An asset never loaded has no id; contains(null) is false, so the assert fails.
		Integer id = App.getSoundPool(main).m_mapSoundId.get(strAsset);
		assertTrue(strAsset, DeviceSoundPool.s_arrPlayed.contains(id));
	}

	/** A category tile on screen. */
	private static View tile(View v) {
		// Depth first; the first tagged view that is shown wins.
		if (v.getTag(R.id.key_category_id) != null && v.isShown())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = tile(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}
}
