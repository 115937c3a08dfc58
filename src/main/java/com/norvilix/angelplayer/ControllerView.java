package com.norvilix.angelplayer;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Formatter;
import java.util.Locale;

/**
 * The player's control bar, made in code: lock, previous, play/pause and next buttons, the current
 * time, a seek bar whose secondary progress shows how much of a progressive download is on disk,
 * and the total time. It adds itself at the bottom of the anchor view when shown and removes
 * itself after a timeout.
 * <p>
 * For the progressive download types the seek bar starts locked: setSeekStatus lets it take
 * drags (and swaps its thumb), setControll lets a changed position reach the player. For the
 * preview type the current-time label shows the preview time given by setCurrentTimeForPreview.
 * Lock mode hides every control but the lock button, so a child can't stop or skip the video.
 */
public class ControllerView extends FrameLayout {

	/** What the controller drives; AngelPlayerAct implements it over its MediaPlayer. */
	public interface MediaPlayerControl {
		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		/** Percent of the stream buffered, 0 when unknown. */
		int getBufferPercentage();

		int getCurrentPosition();

		int getDuration();

		boolean isPlaying();

		void pause();

		void seekTo(int pos);

		/** Plays on from the paused position. */
		void resume();

		boolean isFullScreen();

		void toggleFullScreen();
	}

	private static final int DEFAULT_TIMEOUT = 3000; // ms
	/**
	 * The seek bar always runs 0 to PROGRESS_MAX whatever the video's length, so positions are
	 * scaled to it; see updateProgress.
	 */
	private static final int PROGRESS_MAX = 1000;
	private static final int PROGRESS_INTERVAL = 1000; // ms
	private static final int KEY_SEEK_STEP = 10000; // ms, fast forward / rewind keys
	private static final int COLOR_BAR = Color.argb(0x99, 0, 0, 0);

	private final int m_nPlayType;
	private final boolean m_bAndroidTv;

	private MediaPlayerControl m_PlayerControl;
	private ViewGroup m_Anchor;
	private boolean m_bShowing = false;
	/**
	 * True while the user drags the thumb; the progress loop then neither moves the thumb nor
	 * posts itself again.
	 */
	private boolean m_bDragging = false;
	private boolean m_bLockMode = false;
	/** Whether a position changed on the seek bar is passed to the player. */
	private boolean m_bControllable;
	/** Downloaded share of the file, 0 to 100. */
	private int m_nSecondaryPercent = 0;

	private LinearLayout m_llBar;
	private ImageButton m_btnLock;
	private ImageButton m_btnPrev;
	private ImageButton m_btnPause;
	private ImageButton m_btnNext;
	private TextView m_tvCurrentTime;
	private TextView m_tvEndTime;
	private AngelSeekBar m_SeekBar;

	private final StringBuilder m_FormatBuilder = new StringBuilder();
	private final Formatter m_Formatter = new Formatter(m_FormatBuilder, Locale.getDefault());
	/**
	 * Main looper, because the runnables posted here touch views.
	 */
	private final Handler m_Handler = new Handler(Looper.getMainLooper());

	/**
	 * @param nPlayType       one of AngelPlayerAct.PLAYTYPE_*
	 * @param bAndroidTv      on a TV the lock button is left out (no touch screen) and the
	 *                        play/pause button takes the focus when shown
	 */
	public ControllerView(Context context, int nPlayType, boolean bAndroidTv) {
		super(context);
		m_nPlayType = nPlayType;
		m_bAndroidTv = bAndroidTv;

		// Seeking a progressive download waits until the file is on disk.
		boolean bSeekable = !isProgressive();
		m_bControllable = bSeekable;

		// The seek bar exists only after this call, so setSeekable has to come after it.
		makeChildViews(context);
		m_SeekBar.setSeekable(bSeekable);
	}

	private void makeChildViews(Context context) {
		m_llBar = new LinearLayout(context);
		m_llBar.setOrientation(LinearLayout.HORIZONTAL);
		m_llBar.setGravity(Gravity.CENTER_VERTICAL);
		m_llBar.setBackgroundColor(COLOR_BAR);
		int nPadding = dp(8);
		m_llBar.setPadding(nPadding, nPadding, nPadding, nPadding);

		m_btnLock = makeButton(context, android.R.drawable.ic_partial_secure);
		m_btnLock.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				m_bLockMode = !m_bLockMode;
				updateLockState();
				// Restarts the hide countdown so the bar stays up after the tap.
				show(DEFAULT_TIMEOUT);
			}
		});
		if (m_bAndroidTv) {
			m_btnLock.setVisibility(View.GONE);
		}

		// Previous and next appear only once setPrevNextListeners gives them something to do.
		m_btnPrev = makeButton(context, android.R.drawable.ic_media_previous);
		m_btnPrev.setVisibility(View.GONE);

		m_btnPause = makeButton(context, android.R.drawable.ic_media_pause);
		m_btnPause.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				doPauseResume();
				show(DEFAULT_TIMEOUT);
			}
		});

		m_btnNext = makeButton(context, android.R.drawable.ic_media_next);
		m_btnNext.setVisibility(View.GONE);

		m_tvCurrentTime = makeTimeText(context);
		m_tvEndTime = makeTimeText(context);

		m_SeekBar = new AngelSeekBar(context);
		m_SeekBar.setMax(PROGRESS_MAX);
		m_SeekBar.setOnSeekBarChangeListener(m_SeekListener);
		LinearLayout.LayoutParams lpSeek = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		lpSeek.leftMargin = dp(8);
		lpSeek.rightMargin = dp(8);

		int nButtonSize = dp(48);
		m_llBar.addView(m_btnLock, new LinearLayout.LayoutParams(nButtonSize, nButtonSize));
		m_llBar.addView(m_btnPrev, new LinearLayout.LayoutParams(nButtonSize, nButtonSize));
		m_llBar.addView(m_btnPause, new LinearLayout.LayoutParams(nButtonSize, nButtonSize));
		m_llBar.addView(m_btnNext, new LinearLayout.LayoutParams(nButtonSize, nButtonSize));
		m_llBar.addView(m_tvCurrentTime);
		m_llBar.addView(m_SeekBar, lpSeek);
		m_llBar.addView(m_tvEndTime);

		addView(m_llBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	private ImageButton makeButton(Context context, int nIconRes) {
		ImageButton button = new ImageButton(context);
		button.setImageResource(nIconRes);
		button.setBackgroundColor(Color.TRANSPARENT);
		button.setScaleType(ImageButton.ScaleType.CENTER_INSIDE);
		return button;
	}

	private TextView makeTimeText(Context context) {
		TextView tv = new TextView(context);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setText(stringForTime(0));
		return tv;
	}

	/**
	 * Rounds to the nearest pixel: 8 dp at density 1.5 gives 12 px.
	 */
	private int dp(int nDp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nDp,
				getResources().getDisplayMetrics()) + 0.5f);
	}

	private boolean isProgressive() {
		return (m_nPlayType == AngelPlayerAct.PLAYTYPE_PROGRESSIVE_DOWNLOAD)
				|| (m_nPlayType == AngelPlayerAct.PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW);
	}

	private boolean isPreview() {
		return m_nPlayType == AngelPlayerAct.PLAYTYPE_PROGRESSIVE_DOWNLOAD_PREVIEW;
	}

	// ---------------------- public api

	public void setMediaPlayer(MediaPlayerControl player) {
		m_PlayerControl = player;
		updatePausePlay();
	}

	/** The view the controller is added to (at its bottom) while shown. */
	public void setAnchorView(ViewGroup view) {
		// Same anchor: the bar stays where it is, shown or not.
		if (m_Anchor == view) {
			return;
		}
		// hide removes the view from m_Anchor, so it has to run while m_Anchor is still the old
		// anchor.
		hide();
		m_Anchor = view;
	}

	/** Shows the controller for the default 3 seconds. */
	public void show() {
		show(DEFAULT_TIMEOUT);
	}

	/**
	 * Shows the controller, or keeps it shown, and hides it nTimeout ms from now; 0 keeps it until
	 * hide is called. Nothing happens before an anchor is set.
	 */
	public void show(int nTimeout) {
		if (m_Anchor == null) {
			return;
		}
		// Adding a view that already has a parent throws, so the bar is added only once until
		// hide.
		if (!m_bShowing) {
			m_Anchor.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			m_bShowing = true;
		}
		updateLockState();
		updatePausePlay();
		if (m_bAndroidTv && !m_bLockMode) {
			m_btnPause.requestFocus();
		}

		// Remove before post, so repeated show calls never run two update loops at once.
		m_Handler.removeCallbacks(m_ProgressUpdater);
		m_Handler.post(m_ProgressUpdater);

		// Each call restarts the countdown instead of adding a second one.
		m_Handler.removeCallbacks(m_Hider);
		if (nTimeout > 0) {
			m_Handler.postDelayed(m_Hider, nTimeout);
		}
	}

	public void hide() {
		m_Handler.removeCallbacks(m_Hider);
		m_Handler.removeCallbacks(m_ProgressUpdater);
		if (m_bShowing && (m_Anchor != null)) {
			m_Anchor.removeView(this);
		}
		m_bShowing = false;
	}

	/** Next listener first, then previous; both buttons become visible. */
	public void setPrevNextListeners(OnClickListener next, OnClickListener prev) {
		m_btnNext.setOnClickListener(next);
		m_btnPrev.setOnClickListener(prev);
		updateLockState();
	}

	/** nPercent (0 to 100) of the file is downloaded. */
	public void setSecondaryProgress(int nPercent) {
		m_nSecondaryPercent = nPercent;
		// Scaled to the bar's range: 45 percent gives 450 of 1000.
		m_SeekBar.setSecondaryProgress(nPercent * PROGRESS_MAX / 100);
	}

	/** Whether the seek bar takes drags; its thumb shows which. */
	public void setSeekStatus(boolean bSeekable) {
		m_SeekBar.setSeekable(bSeekable);
	}

	/** Whether a position picked on the seek bar is passed on to the player. */
	public void setControll(boolean bControllable) {
		m_bControllable = bControllable;
	}

	/** Time of the preview played so far, e.g. "00:15", shown as the current time. */
	public void setCurrentTimeForPreview(String strTime) {
		m_tvCurrentTime.setText(strTime);
	}

	public boolean isLockMode() {
		return m_bLockMode;
	}

	/** Hides the controller and lets go of the player and the anchor. */
	public void release() {
		hide();
		// Beyond hide's two runnables, this drops any other message still queued on the handler.
		m_Handler.removeCallbacksAndMessages(null);
		m_PlayerControl = null;
		m_Anchor = null;
	}

	// ---------------------- internal

	private final Runnable m_Hider = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	private final Runnable m_ProgressUpdater = new Runnable() {
		@Override
		public void run() {
			updateProgress();
			// The loop ends on hide or while dragging; show and onStopTrackingTouch start it
			// again.
			if (m_bShowing && !m_bDragging) {
				m_Handler.postDelayed(this, PROGRESS_INTERVAL);
			}
		}
	};

	private void updateProgress() {
		if ((m_PlayerControl == null) || m_bDragging) {
			return;
		}
		int nPosition;
		int nDuration;
		try {
			nPosition = m_PlayerControl.getCurrentPosition();
			nDuration = m_PlayerControl.getDuration();
		} catch (IllegalStateException e) {
			// the player is being set up again for a new source
			return;
		}

		// An unknown duration (0 or less) leaves the thumb where it is and avoids dividing by
		// zero.
		if (nDuration > 0) {
			// long first: 1000 times a position past 2147483 ms (about 35 minutes) overflows int.
			// 90000 ms of 360000 ms gives 250.
			m_SeekBar.setProgress((int) ((long) PROGRESS_MAX * nPosition / nDuration));
		}
		// Shows the larger of the downloaded share and the player's own buffer.
		int nBuffered = Math.max(m_nSecondaryPercent, m_PlayerControl.getBufferPercentage());
		m_SeekBar.setSecondaryProgress(nBuffered * PROGRESS_MAX / 100);

		m_tvEndTime.setText(stringForTime(nDuration));
		// For the preview type the label holds the time from setCurrentTimeForPreview and is not
		// overwritten here.
		if (!isPreview()) {
			m_tvCurrentTime.setText(stringForTime(nPosition));
		}
	}

	private void updatePausePlay() {
		if (m_PlayerControl == null) {
			return;
		}
		boolean bPlaying;
		try {
			bPlaying = m_PlayerControl.isPlaying();
		} catch (IllegalStateException e) {
			return;
		}
		m_btnPause.setImageResource(bPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
		// Disabled only while the player is playing and cannot be paused.
		m_btnPause.setEnabled(!bPlaying || m_PlayerControl.canPause());
	}

	/** In lock mode only the lock button stays. */
	private void updateLockState() {
		m_btnLock.setImageResource(m_bLockMode ? android.R.drawable.ic_lock_lock : android.R.drawable.ic_partial_secure);
		// INVISIBLE rather than GONE keeps the bar's layout unchanged while locked.
		int nVisibility = m_bLockMode ? View.INVISIBLE : View.VISIBLE;
		m_btnPause.setVisibility(nVisibility);
		m_tvCurrentTime.setVisibility(nVisibility);
		m_SeekBar.setVisibility(nVisibility);
		m_tvEndTime.setVisibility(nVisibility);
		// previous / next only when a playlist gave them listeners
		m_btnPrev.setVisibility(m_btnPrev.hasOnClickListeners() ? nVisibility : View.GONE);
		m_btnNext.setVisibility(m_btnNext.hasOnClickListeners() ? nVisibility : View.GONE);
	}

	private void doPauseResume() {
		if (m_PlayerControl == null) {
			return;
		}
		if (m_PlayerControl.isPlaying()) {
			if (m_PlayerControl.canPause()) {
				m_PlayerControl.pause();
			}
		} else {
			m_PlayerControl.resume();
		}
		updatePausePlay();
	}

	/** Moves the play position by nDelta ms, if seeking is allowed that way. */
	private void seekBy(int nDelta) {
		// For the progressive types, key seeks do nothing until setControll(true).
		if ((m_PlayerControl == null) || !m_bControllable) {
			return;
		}
		if ((nDelta < 0) ? !m_PlayerControl.canSeekBackward() : !m_PlayerControl.canSeekForward()) {
			return;
		}
		int nDuration = m_PlayerControl.getDuration();
		int nPosition = m_PlayerControl.getCurrentPosition() + nDelta;
		// Clamped to 0..duration: 5000 - 10000 gives 0, and 55000 + 10000 with a 60000 duration
		// gives 60000. An unknown duration clamps only at 0.
		nPosition = Math.max(0, (nDuration > 0) ? Math.min(nPosition, nDuration) : nPosition);
		m_PlayerControl.seekTo(nPosition);
		updateProgress();
	}

	private final SeekBar.OnSeekBarChangeListener m_SeekListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onStartTrackingTouch(SeekBar bar) {
			// stay shown and stop moving the thumb while the user drags it
			show(0);
			m_bDragging = true;
			// show(0) has just posted the updater; it is removed here so the thumb stays under the
			// finger.
			m_Handler.removeCallbacks(m_ProgressUpdater);
		}

		@Override
		public void onProgressChanged(SeekBar bar, int nProgress, boolean bFromUser) {
			// Only user drags reach the player; setProgress from updateProgress also lands here,
			// with bFromUser false.
			if (!bFromUser || (m_PlayerControl == null) || !m_bControllable) {
				return;
			}
			// long first to avoid overflow: a 600000 ms video at progress 250 seeks to 150000 ms.
			long lNewPosition = (long) m_PlayerControl.getDuration() * nProgress / PROGRESS_MAX;
			m_PlayerControl.seekTo((int) lNewPosition);
			if (!isPreview()) {
				m_tvCurrentTime.setText(stringForTime((int) lNewPosition));
			}
		}

		@Override
		public void onStopTrackingTouch(SeekBar bar) {
			m_bDragging = false;
			updateProgress();
			updatePausePlay();
			// Starts the update loop again and brings back the 3 second timeout that show(0)
			// cleared.
			show(DEFAULT_TIMEOUT);
		}
	};

	/** A tap on the bar keeps it shown; it does not reach the activity behind. */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(DEFAULT_TIMEOUT);
		return true;
	}

	/** Media keys (remote controls, TV) while the controller has the focus. */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int nKeyCode = event.getKeyCode();
		// Back goes on unchanged and does not bring up the bar.
		if (nKeyCode == KeyEvent.KEYCODE_BACK) {
			return super.dispatchKeyEvent(event);
		}
		// Only the first down press acts; key-ups and repeats are still consumed below but do
		// nothing.
		boolean bDown = (event.getAction() == KeyEvent.ACTION_DOWN) && (event.getRepeatCount() == 0);
		// While locked or without a player, media keys fall through to the default handling at the
		// end.
		if (!m_bLockMode && (m_PlayerControl != null)) {
			switch (nKeyCode) {
			case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			case KeyEvent.KEYCODE_HEADSETHOOK:
				if (bDown) {
					doPauseResume();
					show(DEFAULT_TIMEOUT);
				}
				return true;
			case KeyEvent.KEYCODE_MEDIA_PLAY:
				if (bDown && !m_PlayerControl.isPlaying()) {
					doPauseResume();
					show(DEFAULT_TIMEOUT);
				}
				return true;
			case KeyEvent.KEYCODE_MEDIA_PAUSE:
			// Stop only pauses, so playing can go on from the same place.
			case KeyEvent.KEYCODE_MEDIA_STOP:
				if (bDown && m_PlayerControl.isPlaying()) {
					doPauseResume();
					show(DEFAULT_TIMEOUT);
				}
				return true;
			case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
				if (bDown) {
					seekBy(KEY_SEEK_STEP);
					show(DEFAULT_TIMEOUT);
				}
				return true;
			case KeyEvent.KEYCODE_MEDIA_REWIND:
				if (bDown) {
					seekBy(-KEY_SEEK_STEP);
					show(DEFAULT_TIMEOUT);
				}
				return true;
			default:
				break;
			}
		}
		// Any other key shows the bar, then gets the normal handling.
		show(DEFAULT_TIMEOUT);
		return super.dispatchKeyEvent(event);
	}

	/** 65000 gives "01:05", 3725000 gives "1:02:05". */
	private String stringForTime(int nTimeMs) {
		// Negative times show as 00:00.
		int nTotalSeconds = Math.max(nTimeMs, 0) / 1000;
		int nSeconds = nTotalSeconds % 60;
		int nMinutes = (nTotalSeconds / 60) % 60;
		int nHours = nTotalSeconds / 3600;

		// Formatter appends to the shared builder, so it is emptied first or each result would
		// hold all earlier ones.
		m_FormatBuilder.setLength(0);
		if (nHours > 0) {
			return m_Formatter.format("%d:%02d:%02d", nHours, nMinutes, nSeconds).toString();
		}
		return m_Formatter.format("%02d:%02d", nMinutes, nSeconds).toString();
	}
}
