package com.norvilix.tomotv;

import android.app.Activity;

/**
 * Base of the intro and purchase screens: lets a screen pause and resume the shared background
 * music (App.m_BgmManager) it inherited from the previous screen.
 */
public class BaseActivity extends Activity {

	/**
	 * Without background music there is nothing to pause or resume, and the call does nothing.
	 */
	protected void pauseSound() {
		if (App.m_BgmManager != null) {
			App.m_BgmManager.pauseSound();
		}
	}

	protected void resumeSound() {
		if (App.m_BgmManager != null) {
			App.m_BgmManager.resumeSound();
		}
	}
}
