package com.norvilix.angelplayer.adsense;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.norvilix.angelplayer.AngelPlayerAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The player layout's ad view (R.id.videoPlayerWithAdPlayback): it plays the pre-roll ad through
 * its own video view, then hands over to AngelPlayerAct, which plays the content on its own
 * surface. Its children are made in code: the video view that plays the ad media and, above it,
 * the container for the ad's UI.
 * <p>
 * VideoPlayerController drives it: the ads SDK plays ads through getVideoAdPlayer, asks for the
 * content position through getContentProgressProvider, and pauseContentForAdPlayback and
 * resumeContentAfterAdPlayback mark the ad break. The break ends exactly once per loadVideo,
 * however it ends (ad done, ad error, no ad), and then AngelPlayerAct.startPlay plays the content.
 */
public class VideoPlayerWithAdPlayback extends FrameLayout {

	/** Told when the content played by this view ends. */
	public interface OnContentCompleteListener {
		public void onContentComplete();
	}

	private final AdVideoView m_VideoPlayer;
	private final FrameLayout m_AdUiContainer;
	/** True from the ad being loaded until the ad break ends. */
	private boolean m_bIsAdDisplayed = false;
	/** Ad position kept while the activity is paused (the video view loses its surface). */
	private int m_nSavedAdPosition = 0;
	/** Activity that plays the content after the ad break. */
	private AngelPlayerAct m_PlayerActivity;
	private boolean m_bContentResumed = false;
	private OnContentCompleteListener m_OnContentCompleteListener;

	/**
	 * Filled and emptied by the ads SDK through m_VideoAdPlayer's addCallback and removeCallback.
	 */
	private final List<VideoAdPlayer.VideoAdPlayerCallback> m_AdCallbacks = new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>();

	public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
		super(context, attrs);

		m_VideoPlayer = new AdVideoView(context);
		addView(m_VideoPlayer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
		m_AdUiContainer = new FrameLayout(context);
		addView(m_AdUiContainer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		// Player events go to the ads SDK during an ad, and count as the content's otherwise.
		m_VideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
			@Override
			public void onPlay() {
				if (m_bIsAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks()) {
						callback.onPlay();
					}
				}
			}

			@Override
			public void onPause() {
				if (m_bIsAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks()) {
						callback.onPause();
					}
				}
			}

			@Override
			public void onResume() {
				if (m_bIsAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks()) {
						callback.onResume();
					}
				}
			}

			@Override
			public void onError() {
				if (m_bIsAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks()) {
						callback.onError();
					}
				}
			}

			@Override
			public void onCompleted() {
				// An ad's end goes to the SDK as onEnded; with no ad on, the end counts as the
				// content's.
				if (m_bIsAdDisplayed) {
					for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks()) {
						callback.onEnded();
					}
				} else if (m_OnContentCompleteListener != null) {
					m_OnContentCompleteListener.onContentComplete();
				}
			}
		});
	}

	/** A copy, so a callback may remove itself while being told. */
	private List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks() {
		return new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(m_AdCallbacks);
	}

	/** The activity whose content plays when the coming ad break ends. */
	public void setAdAfterPlayInfo(AngelPlayerAct playerActivity) {
		m_PlayerActivity = playerActivity;
		// A new break: the content may be started once more when it ends.
		m_bContentResumed = false;
	}

	public void setOnContentCompleteListener(OnContentCompleteListener listener) {
		m_OnContentCompleteListener = listener;
	}

	/** An ad break starts: the view belongs to the ad, without playback controls. */
	public void pauseContentForAdPlayback() {
		m_bIsAdDisplayed = true;
		// No MediaController over the ad, so the user cannot seek or pause it with one.
		m_VideoPlayer.disablePlaybackControls();
	}

	/** The ad break is over: the ad media is released and the activity plays the content. */
	public void resumeContentAfterAdPlayback() {
		// Cleared first, so player events and both progress providers stop treating the view as
		// playing an ad.
		m_bIsAdDisplayed = false;
		m_VideoPlayer.stopPlayback();
		// A second end of the same break, before setAdAfterPlayInfo is called again, does not
		// start the content again.
		if ((m_PlayerActivity != null) && !m_bContentResumed) {
			m_bContentResumed = true;
			m_PlayerActivity.startPlay();
		}
	}

	/** Keeps the ad position before the activity pauses. */
	public void savePosition() {
		// Outside an ad there is nothing to keep here, since the content plays in the activity.
		if (m_bIsAdDisplayed) {
			m_nSavedAdPosition = m_VideoPlayer.getCurrentPosition();
		}
	}

	/** Goes back to the kept ad position after the activity resumes. */
	public void restorePosition() {
		if (m_bIsAdDisplayed) {
			m_VideoPlayer.seekTo(m_nSavedAdPosition);
		}
	}

	/** Container the ads SDK puts the ad's own UI in. */
	public ViewGroup getAdUiContainer() {
		return m_AdUiContainer;
	}

	public VideoAdPlayer getVideoAdPlayer() {
		return m_VideoAdPlayer;
	}

	public ContentProgressProvider getContentProgressProvider() {
		return m_ContentProgressProvider;
	}

	/** The ads SDK plays the ad media through this. */
	private final VideoAdPlayer m_VideoAdPlayer = new VideoAdPlayer() {
		@Override
		public void loadAd(String url) {
			// Set before the path, so the player events that follow go to the ads SDK even before
			// pauseContentForAdPlayback.
			m_bIsAdDisplayed = true;
			m_VideoPlayer.setVideoPath(url);
		}

		@Override
		public void playAd() {
			// play rather than start, so the callbacks hear onPlay or onResume.
			m_VideoPlayer.play();
		}

		@Override
		public void stopAd() {
			m_VideoPlayer.stopPlayback();
		}

		@Override
		public void pauseAd() {
			m_VideoPlayer.pause();
		}

		@Override
		public void resumeAd() {
			// After pauseAd, play reports onResume instead of onPlay.
			m_VideoPlayer.play();
		}

		@Override
		public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
			m_AdCallbacks.add(callback);
		}

		@Override
		public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
			m_AdCallbacks.remove(callback);
		}

		@Override
		public VideoProgressUpdate getAdProgress() {
			int nDuration = m_VideoPlayer.getDuration();
			// The SDK gets NOT_READY when no ad is on and while the ad's length is unknown (0 or
			// less).
			if (!m_bIsAdDisplayed || (nDuration <= 0)) {
				return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
			}
			return new VideoProgressUpdate(m_VideoPlayer.getCurrentPosition(), nDuration);
		}
	};

	/** Position of the content in the activity's player; not ready during the ad break. */
	private final ContentProgressProvider m_ContentProgressProvider = new ContentProgressProvider() {
		@Override
		public VideoProgressUpdate getContentProgress() {
			// NOT_READY during the ad, before the content is started, and once the activity is
			// finishing or destroyed.
			if (m_bIsAdDisplayed || !m_bContentResumed || (m_PlayerActivity == null)
					|| m_PlayerActivity.isFinishing() || m_PlayerActivity.isDestroyed()) {
				return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
			}
			int nDuration = m_PlayerActivity.getDuration();
			if (nDuration <= 0) {
				return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
			}
			return new VideoProgressUpdate(m_PlayerActivity.getCurrentPosition(), nDuration);
		}
	};

	/**
	 * The video view inside: a VideoView that reports play, pause, resume, completion and errors
	 * to its PlayerCallbacks.
	 */
	private static class AdVideoView extends VideoView implements VideoPlayer {
		/**
		 * What the callbacks were last told, so play can tell a first start (onPlay) from a resume
		 * (onResume).
		 */
		private static final int STATE_STOPPED = 0;
		private static final int STATE_PAUSED = 1;
		private static final int STATE_PLAYING = 2;

		private int m_nState = STATE_STOPPED;
		private final List<PlayerCallback> m_Callbacks = new ArrayList<PlayerCallback>();
		private MediaController m_MediaController;

		AdVideoView(Context context) {
			super(context);
			setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stopped, so playing again reports onPlay.
					m_nState = STATE_STOPPED;
					for (PlayerCallback callback : callbacks()) {
						callback.onCompleted();
					}
				}
			});
			setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					m_nState = STATE_STOPPED;
					for (PlayerCallback callback : callbacks()) {
						callback.onError();
					}
					// handled: no completion call and no system error dialog follow
					return true;
				}
			});
		}

		private List<PlayerCallback> callbacks() {
			return new ArrayList<PlayerCallback>(m_Callbacks);
		}

		@Override
		public void play() {
			start();
			int nOldState = m_nState;
			m_nState = STATE_PLAYING;
			for (PlayerCallback callback : callbacks()) {
				// Already playing: no callback is sent.
				if (nOldState == STATE_PAUSED) {
					callback.onResume();
				} else if (nOldState == STATE_STOPPED) {
					callback.onPlay();
				}
			}
		}

		@Override
		public void pause() {
			super.pause();
			// Pausing while paused or stopped sends no callback.
			if (m_nState == STATE_PLAYING) {
				m_nState = STATE_PAUSED;
				for (PlayerCallback callback : callbacks()) {
					callback.onPause();
				}
			}
		}

		@Override
		public void stopPlayback() {
			super.stopPlayback();
			// No callback on stop; the next play reports onPlay.
			m_nState = STATE_STOPPED;
		}

		@Override
		public void enablePlaybackControls() {
			// One MediaController is made and then reused.
			if (m_MediaController == null) {
				m_MediaController = new MediaController(getContext());
			}
			setMediaController(m_MediaController);
		}

		@Override
		public void disablePlaybackControls() {
			setMediaController(null);
		}

		@Override
		public void addPlayerCallback(PlayerCallback playerCallback) {
			m_Callbacks.add(playerCallback);
		}

		@Override
		public void removePlayerCallback(PlayerCallback playerCallback) {
			m_Callbacks.remove(playerCallback);
		}
	}
}
