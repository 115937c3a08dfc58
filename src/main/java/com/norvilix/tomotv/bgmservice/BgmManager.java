/*
 * Plays one looping background track from the app's assets through a single MediaPlayer owned by
 * each instance, and switches to the carol track when an instance is built in December. startSound
 * and changeSound play only when the "music_on" preference is true, while startSoundBgmButton
 * plays regardless. All three pass into the private startSound, which either keeps a player that
 * is already playing or replaces it. pauseSound, resumeSound and finish act on the current player,
 * and finish releases it.
 */
package com.norvilix.tomotv.bgmservice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import com.norvilix.tomotv.SharedPref;

import java.io.IOException;
import java.util.Calendar;

public class BgmManager {
	private MediaPlayer	m_MediaPlayer;
	
	private static final String ASSET_PATH_BGM = "sound/bgm_tomotv.mp3";
	private static final String ASSET_PATH_BGM_CAROL = "sound/bgm_tomotv_carol.mp3";
	
	private static final boolean FEATURE_ENABLE = true;
	
	/**
	 * Static and shared by every instance; this class only ever sets it to true, so once a
	 * December construction sets it, it stays set.
	 */
	public static boolean mbCarolBgm = false;
	

	public BgmManager(Context context) {
		if (FEATURE_ENABLE) {
			setDefaultBgmType(context);
		}
	}
	
	private void setDefaultBgmType(Context context) {
		Calendar cal = Calendar.getInstance();
		int nYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH is zero-based, so comparing against the DECEMBER constant (rather than
		// 12) is what makes the check work.
		if (cal.get(Calendar.MONTH) == (Calendar.DECEMBER)) {
			mbCarolBgm = true;
		}
	}
	
	public static String getDefaultBgmForTomokids() {
		if (FEATURE_ENABLE == false) {
			return ASSET_PATH_BGM;
		} else {
			// FEATURE_ENABLE is a constant true, so in practice the result depends only on
			// mbCarolBgm.
			return (mbCarolBgm) ? ASSET_PATH_BGM_CAROL : ASSET_PATH_BGM;
		}
	}
	
	// 배경음이 없거나 다른 음원으로 교체 시에 배경음 변경처리 
	public void startSound(Context context, String strSourcePath) {
		boolean bMusicOn = new SharedPref(context).getBooleanPref("music_on", false);
		if (bMusicOn) {
			startSound(context, strSourcePath, true);
		}
	}
	
	public void changeSound(Context context, String strSourcePath) {
		boolean bMusicOn = new SharedPref(context).getBooleanPref("music_on", false);
		if (bMusicOn) {
			startSound(context, strSourcePath, false);
		}
	}
	
	// 배경음 on/off 버튼 터치 시에 배경음 on 하는 경우
	public void startSoundBgmButton(Context context, String strSourcePath) {
		startSound(context, strSourcePath, true);
	}
	
	/**
	 * With bKeepBgm true, a player that is already playing is left untouched, so the same track is
	 * not restarted. With false, any existing player is stopped and released and the new path
	 * always starts.
	 */
	private void startSound(Context context, String strSourcePath, boolean bKeepBgm) {
		AssetFileDescriptor fd = null;
		try {
			// If openFd fails, the current player is left as it is and nothing new is started.
			fd = context.getAssets().openFd(strSourcePath);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		
		if (m_MediaPlayer != null) {
			if (m_MediaPlayer.isPlaying() && bKeepBgm) {
				return;
			} else {
				m_MediaPlayer.stop();
				m_MediaPlayer.release();
			}
		}
		m_MediaPlayer = new MediaPlayer();
		try {
			m_MediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
			m_MediaPlayer.prepare();
			fd.close();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Full volume on both channels, and looping, so the track repeats until it is paused or
		// finished.
		m_MediaPlayer.setVolume(1, 1);
		m_MediaPlayer.setLooping(true);
		m_MediaPlayer.start();
	}
	
	public void pauseSound() {
		if (m_MediaPlayer != null) {
			Log.d("test", "pauseSound");
			m_MediaPlayer.pause();
		}
	}
	
	/**
	 * Returns true only when it actually called start on an existing, non-playing player. It
	 * returns false when there is no player or the player is already playing.
	 */
	public boolean resumeSound() {
		boolean bResult = false;
		if (m_MediaPlayer != null) {
			if (m_MediaPlayer.isPlaying() == false) {
				Log.d("test", "resumeSound");
				m_MediaPlayer.start();
				bResult = true;
			}
		}
		return bResult;
	}
	
	public void finish() {
		if (m_MediaPlayer != null) {
			m_MediaPlayer.release();
			// Clearing the field turns pauseSound and resumeSound into no-ops and makes the next
			// startSound build a fresh player.
			m_MediaPlayer = null;
		}
	}
}
