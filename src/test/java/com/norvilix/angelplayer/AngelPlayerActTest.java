/*
 * Runs AngelPlayerAct under Robolectric through the same AngelPlayerManager calls the detail
 * screen uses, with request code 50001 and the ad turned on before the content. setUp records
 * every DataSource the shadow media player is asked to prepare, in order. It also names a
 * file-descriptor source by its start offset, so a test can tell a descriptor opened past a header
 * ("file from 512") from a file opened by its path. Each test writes content files with content()
 * and starts the player with play(). It then advances the Host clock with runUntil or runFor until
 * the expected state appears. Private fields of the player and its controller are read by
 * reflection.
 */
package com.norvilix.angelplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdSize;
import com.norvilix.angelplayer.progressivedownload.WebServer;
import com.norvilix.tomotv.AppAgent;
import com.norvilix.tomotv.Host;
import com.norvilix.tomotv.util.DeviceUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import fi.iki.elonen.NanoHTTPD;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** The player as the detail screen starts it (AngelPlayerManager, request 50001, ad before the content). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class AngelPlayerActTest {
	/**
	 * Intent extra key under which the player hands its caller the list of paths it played.
	 */
	private static final String PLAYED = "com.norvilix.angelplayer.constant.INTENTKEY_ANGELPLAYER_PLAYEDLIST";
	private final Host m_Host = new Host();
	/** What the device's media player was given to play, in order. */
	private final List<DataSource> m_arrSources = new ArrayList<>();
	/**
	 * Activity that AngelPlayerManager launches the player from; setUp creates it, so it exists
	 * before any play() call.
	 */
	private Activity m_Caller;

	@Before
	public void setUp() {
		// a file descriptor source shows where in the file it starts
		DataSource.setFileDescriptorTransform((fd, lOffset) -> "file from " + lOffset);
		// Each prepared source gets a 1000 ms duration and no preparation delay, so a video
		// reaches its end within the waits below.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			m_arrSources.add(source);
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		m_Caller = m_Host.start(new Intent(RuntimeEnvironment.getApplication(), Activity.class));
	}

	@Test
	public void playsFromTheSavedPositionSkippingTheHeader() throws Exception {
		String path = content("song.mp4", "NTVDATA");
		// The state file shares the video's base name with a .txt extension; PLAYINGTIME 400 is
		// the position the player must resume from.
		Files.write(new File(path.replace(".mp4", ".txt")).toPath(), "{\"STATE\":1,\"PLAYINGTIME\":400}".getBytes());
		AngelPlayerAct player = play(path);
		assertTrue(playing(player));
		// The NTVDATA header makes the player open the file by descriptor from offset 512 instead
		// of by path, and only that one source is prepared.
		assertEquals(Arrays.asList(DataSource.toDataSource("file from 512")), m_arrSources);
		assertTrue(mediaPlayer(player).getCurrentPosition() >= 400);
		// back twice leaves it, keeping the position for the next time
		player.onBackPressed();
		player.onBackPressed();
		assertTrue(m_Host.runUntil(player::isDestroyed, 1000));
		String state = new String(Files.readAllBytes(new File(path.replace(".mp4", ".txt")).toPath()));
		// Leaving rewrites the state file with the position reached; the pattern accepts 400 to
		// 599, allowing for time played between the seek and the second back press.
		assertTrue(state, state.matches("\\{\"STATE\":1,\"PLAYINGTIME\":(4|5)\\d\\d\\}"));
	}

	@Test
	public void playsAListWithNextAndPrevious() throws Exception {
		// Only the first file starts with a header, so the second is expected to be opened by its
		// plain path.
		String first = content("first.mp4", "TOMOKIDS_VOD_DRM"), second = content("second.mp4", "plain video");
		AngelPlayerAct player = play(first, second);
		assertTrue(playing(player));
		((View) field(field(player, "m_Controller"), "m_btnNext")).performClick();
		((View) field(field(player, "m_Controller"), "m_btnPrev")).performClick();
		DataSource skipped = DataSource.toDataSource("file from 512");
		// Expected order: the first file past its header, the second by path, then the first again
		// after previous.
		assertEquals(Arrays.asList(skipped, DataSource.toDataSource(second), skipped), m_arrSources);
		// played to the end: the first, then the second, then back to the caller with both
		assertTrue(m_Host.runUntil(player::isDestroyed, 5000));
		assertEquals(Activity.RESULT_OK, shadowOf(player).getResultCode());
		assertEquals(Arrays.asList(first, second), shadowOf(player).getResultIntent().getStringArrayListExtra(PLAYED));
		// After previous, the first file plays to its end and the second is prepared once more,
		// giving four sources.
		assertEquals(4, m_arrSources.size());
	}

	@Test
	public void showsTheSubtitlesBesideIt() throws Exception {
		String path = content("story.mp4", "plain video");
		// A .srt with the video's base name, copied into the same folder, is loaded as the
		// subtitles.
		Files.copy(new File("stubs/com/norvilix/tomotv/server/files/media/sample.srt").toPath(), new File(path.replace(".mp4", ".srt")).toPath());
		AngelPlayerAct player = play(path);
		TextView subtitles = player.findViewById(R.id.txtSubtitles);
		// Each cue gets up to 3 s: first the view must become visible with the first line, then
		// the text must change to the next.
		assertTrue(m_Host.runUntil(() -> subtitles.getVisibility() == View.VISIBLE && "Hello!".equals(subtitles.getText().toString()), 3000));
		assertTrue(m_Host.runUntil(() -> "Let us sing.".equals(subtitles.getText().toString()), 3000));
	}

	@Test
	public void theAdBeforePlayEndsWithNoAdAndTheContentPlays() throws Exception {
		AngelPlayerAct player = play(content("song.mp4", "plain video"));
		assertTrue(playing(player));
		// The ad step has ended without an ad, and the controller reports it closed and not
		// playing while the content plays.
		assertTrue(player.adVideoController.isAdClose());
		assertFalse(player.adVideoController.isAdPlaying());
		assertEquals(View.VISIBLE, player.findViewById(R.id.videoSurfaceContainer).getVisibility());
	}

	@Test
	public void wvmContentMeetsTheDrmAndShowsItsMessage() throws Exception {
		// A .wvm file leads to the drm_invalid message, and no source is ever prepared.
		AngelPlayerAct player = play(content("movie.wvm", "widevine"));
		m_Host.runFor(100);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(player.getString(R.string.drm_invalid), shadowOf(dialog).getMessage().toString());
		assertTrue(m_arrSources.isEmpty());
		// Confirming the message finishes the player.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertTrue(m_Host.runUntil(player::isDestroyed, 1000));
	}

	/** During a progressive download, a range that isn't on disk yet is refused, not served from the file's start. */
	@Test
	public void progressiveServerRefusesARangeNotYetOnDisk() throws Exception {
		File file = new File(content("part.mp4", "plain video"));
		NanoHTTPD.Response[] res = new NanoHTTPD.Response[1];
		// An anonymous WebServer on port 0 is told the file will be 10000 bytes, though only 2048
		// are on disk, and is asked for bytes 5000-9999. The response goes into a one-element
		// array because the initializer cannot assign a local variable.
		new WebServer(0) {{
			setFileLength(10000);
			res[0] = serveFile("/", Collections.singletonMap("range", "bytes=5000-9999"), file, "video/mp4");
		}};
		assertEquals(NanoHTTPD.Response.Status.RANGE_NOT_SATISFIABLE, res[0].getStatus());
	}

	/** Starts the player as DetailCategoryAct does for one downloaded video, or for a list (play all). */
	private AngelPlayerAct play(String... paths) {
		AngelPlayerManager apm = new AngelPlayerManager(m_Caller);
		apm.setAdPlay(true);
		String id = DeviceUtil.getDeviceId(m_Caller);
		// A single path goes through drmStartPlayContentForResult; several go through the bunch
		// variant, which gets an ArrayList copy of the paths.
		if (paths.length == 1)
			apm.drmStartPlayContentForResult(id, paths[0], 50001, AppAgent.ADMOB_GLOBAL_ID, AdSize.BANNER, false, false);
		else
			apm.drmStartPlayContentBunchForResult(id, new ArrayList<>(Arrays.asList(paths)), 50001, AppAgent.ADMOB_GLOBAL_ID, AdSize.BANNER, false, false);
		// Waits up to 3000 ms for the player activity to appear in the Host.
		return m_Host.runUntil(AngelPlayerAct.class, 3000);
	}

	/** A downloaded content file in the content cache, beginning with the header. */
	private static String content(String name, String header) throws Exception {
		// Each file gets its own folder, named by the part of the name before the first dot, under
		// the app's .contentcache; for example, "song.mp4" becomes .contentcache/song/song.mp4.
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + AppAgent.getPackageNameByStore()
				+ "/files/.contentcache/" + name.substring(0, name.indexOf('.')));
		dir.mkdirs();
		File file = new File(dir, name);
		// The file is 2048 bytes: the header's ASCII bytes first, zeros after. A header longer
		// than 2048 bytes would make arraycopy throw.
		byte[] data = new byte[2048];
		System.arraycopy(header.getBytes(StandardCharsets.US_ASCII), 0, data, 0, header.length());
		Files.write(file.toPath(), data);
		return file.getPath();
	}

	private static Object field(Object o, String name) {
		try {
			// getDeclaredField searches only the object's own class, not its superclasses; a
			// missing field fails the test as an AssertionError.
			java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private static MediaPlayer mediaPlayer(AngelPlayerAct player) {
		return (MediaPlayer) field(player, "m_Player");
	}

	private boolean playing(AngelPlayerAct player) {
		// True once the player's MediaPlayer field is set and playing, within 3 s.
		return m_Host.runUntil(() -> mediaPlayer(player) != null && mediaPlayer(player).isPlaying(), 3000);
	}
}
