/*
 * Preloads the short effect sounds in LIST_SOUND into a SoundPool at construction, keyed by asset
 * path, then plays them on request whenever the "music_on" preference is true.
 */
package com.norvilix.tomotv.bgmservice;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norvilix.tomotv.SharedPref;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundPoolManager {
	public static final String ASSET_PATH_02_BUTTON1 = "sound/button1.mp3";				// 대기화면 하단 버튼
	public static final String ASSET_PATH_03_SOS = "sound/sos_cut.mp3";					// 메인롤 SOS
	public static final String ASSET_PATH_05_CATEGORY = "sound/sub1.mp3";				// 메인롤 대분류 토스트메시지
	
	/**
	 * Only these paths are loaded, and playSound silently ignores any other path.
	 */
	public static final String[] LIST_SOUND = {ASSET_PATH_02_BUTTON1, ASSET_PATH_03_SOS, ASSET_PATH_05_CATEGORY};
	
	// 동시 재생 가능한 최대 스트림 수
	private final int MAX_STREAMS = 14;
	
	private SoundPool m_SoundPool;
	public Map<String, Integer> m_mapSoundId;
	public boolean m_bSoundOn;
	private Context m_Context;

	
	public SoundPoolManager(Context context) {
		
		m_Context = context.getApplicationContext();
		// Arguments are the concurrent-stream limit, the music audio stream, and sample-rate
		// quality 0.
		m_SoundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
		m_mapSoundId = new HashMap<String, Integer>(MAX_STREAMS);
		
		// The try wraps the whole loop, so an IOException on one asset leaves that asset and every
		// later one unloaded.
		try {
			for (String strPath : LIST_SOUND) {
				AssetFileDescriptor fd = m_Context.getAssets().openFd(strPath);
				// load returns a SoundPool sound ID at priority 1, and playSound later looks that
				// ID up by path.
				int nIndex = m_SoundPool.load(fd, 1);
				m_mapSoundId.put(strPath, nIndex);
				fd.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		m_bSoundOn = new SharedPref(context).getBooleanPref("music_on", false);
	}
	
	public void setSoundOn(boolean bFlag) {
		m_bSoundOn = bFlag;
	}
	
	public void playSound(String strAssetPath) {
		// The preference is re-read on every call, so a value set through setSoundOn is
		// overwritten before it is checked.
		m_bSoundOn = new SharedPref(m_Context).getBooleanPref("music_on", false);
		if (m_bSoundOn) {
			Integer nSoundId = m_mapSoundId.get(strAssetPath);
			if (nSoundId != null) {
				// Left and right volume 1, priority 0, loop 0 (play once) and rate 1 (normal
				// speed).
				m_SoundPool.play(nSoundId, 1, 1, 0, 0, 1);
			}
		}
	}
	
	// 사용하지 않을 때 Release 함
	public void release() {
		// The SoundPool cannot be used after release, so playSound must not follow this call.
		m_SoundPool.release();
	}
}
