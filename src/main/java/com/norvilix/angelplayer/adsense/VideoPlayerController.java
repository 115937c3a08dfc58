package com.norvilix.angelplayer.adsense;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.norvilix.angelplayer.AngelPlayerAct;
import com.norvilix.angelplayer.R;

/**
 * This class works with the VideoPlayerWithAdPlayback to integrate the Android
 * IMA SDK into the video player.
 */
public class VideoPlayerController {
  private AdsLoader mAdsLoader;
  private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
  private AdsManager mAdsManager;
  private AdDisplayContainer mAdDisplayContainer;
  private boolean mIsAdPlaying;
  private View mPlayButton;
  private View mPlayPauseToggle;
 
  // Factory class for creating SDK objects.
  private ImaSdkFactory mSdkFactory;

  // The saved URL that we pass into the ad request as a parameter.
  private String mCurrentAdTagUrl;

  /**
   * The activity layout must contain videoPlayerWithAdPlayback, playButton and videoContainer, or
   * init fails on a null view.
   */
  public VideoPlayerController(Activity activity) {
	    VideoPlayerWithAdPlayback videoPlayerWithAdPlayback =
	      (VideoPlayerWithAdPlayback) activity.findViewById(R.id.videoPlayerWithAdPlayback);
	    View playButton = activity.findViewById(R.id.playButton);
	    View playPauseToggle = activity.findViewById(R.id.videoContainer);
	    init(activity, videoPlayerWithAdPlayback, playButton, playPauseToggle,
	        activity.getResources().getConfiguration().locale.getLanguage());
	  }

  /**
   * Stores the ad tag before requesting, since requestAndPlayAds reads it; a missing tag falls
   * back to resuming content.
   */
  public void loadVideo(AngelPlayerAct playerActivity, VideoMetadata videoMetadata) {

    setAdTagUrl(videoMetadata.adTagUrl);
    mVideoPlayerWithAdPlayback.setAdAfterPlayInfo(playerActivity);
    requestAndPlayAds();

  }

  /**
   * Wires the IMA loader and UI listeners once; the play button reuses the same request path.
   */
  void init(final Context context,
      final VideoPlayerWithAdPlayback videoPlayerWithAdPlayback, View playButton,
      View playPauseToggle, String language) {
    mVideoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
    mPlayButton = playButton;
    mPlayPauseToggle = playPauseToggle;
    
    mIsAdPlaying = false;

    // Configure the SDK language.
    ImaSdkSettings imaSdkSettings = new ImaSdkSettings();
    imaSdkSettings.setLanguage(language);

    // Create an AdsLoader from the SDK factory.
    mSdkFactory = ImaSdkFactory.getInstance();
    mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings);

    // Add listeners for when ads are loaded and for errors.
    mAdsLoader.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
      @Override
      public void onAdError(AdErrorEvent adErrorEvent) {
        log("Ad Error: " + adErrorEvent.getError().getMessage());
        resumeContent();
      }
    });

    mAdsLoader.addAdsLoadedListener(new AdsLoadedListener());

    // Add a listener so we can tell the ads loader when our content has
    // completed.
    videoPlayerWithAdPlayback.setOnContentCompleteListener(
        new VideoPlayerWithAdPlayback.OnContentCompleteListener() {
          @Override
          public void onContentComplete() {
            // Tells the SDK content ended so post-roll ads can be scheduled.
            mAdsLoader.contentComplete();
          }
        });

    mPlayButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        requestAndPlayAds();
      }
    });
  }

  private void log(String message) {
        Log.e("12345", message);
      
  }

 
  /**
   * Pauses the content video and sets up ad UI for ad playback.
   */
  private void pauseContent() {
    mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
    mIsAdPlaying = true;
    setPlayPauseOnAdTouch();
  }

  /**
   * Resumes the content video from its previous position and resets ad UI.
   */
  private void resumeContent() {
    mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
    mIsAdPlaying = false;
    mIsAdClose = true;
    removePlayPauseOnAdTouch();
  }

  /**
   * Saves the VAST ad tag URL used by requestAndPlayAds().
   *
   * @param adTagUrl the VAST ad tag URL to load into the AdsLoader.
   */
  public void setAdTagUrl(String adTagUrl) {
    mCurrentAdTagUrl = adTagUrl;

  }

  /**
   * Request video ads from the given VAST ad tag and display them.
   * Before requesting ads we check to see if the AdsLoader has been given a
   * VAST ad tag.
   */
  public void requestAndPlayAds() {
    // The previous AdsManager is destroyed before each new request so two managers never drive the
    // same player.
    if (mCurrentAdTagUrl != null && !mCurrentAdTagUrl.isEmpty()) {
      // Get rid of the old AdsManager and request a new one.
    	  if(mAdsManager != null) {
    		  mAdsManager.destroy();
    	  }
      // Signals the loader that prior content finished before a fresh request begins.
      mAdsLoader.contentComplete();
      mPlayButton.setVisibility(View.GONE);
      // A new display container per request binds the ads to the current player and UI container.
      mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
      mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
      mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

      AdsRequest request = mSdkFactory.createAdsRequest();
  
      request.setAdTagUrl(mCurrentAdTagUrl);
      request.setAdDisplayContainer(mAdDisplayContainer);
      request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());
      mAdsLoader.requestAds(request);
    } else {
      // No VAST ad tag URL specified, play content directly.
      log("No VAST ad tag URL specified");
      resumeContent();
    }
  }

  /**
   * An event listener that toggles ad pause/resume when the user
   * taps the play/pause area during ad playback.
   */
  private void setPlayPauseOnAdTouch() {
	  // A tap toggles based on mIsAdPlaying, which PAUSED and RESUMED events keep in step. Only
	  // ACTION_DOWN is consumed.
	  mPlayPauseToggle.setOnTouchListener(new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean handledEvent = false;
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if (mIsAdPlaying){
					 mAdsManager.pause();
				}else{
					 mAdsManager.resume();
				}
				handledEvent = true;
			}
			return handledEvent;
		}
	});
  }

  /**
   * Remove the onTouchListener that responds to the user tapping
   * the play/pause area during ad playback.
   */
  private void removePlayPauseOnAdTouch() {
   mPlayPauseToggle.setOnTouchListener(null);
  }

  /**
   * Set true on CONTENT_RESUME_REQUESTED or ALL_ADS_COMPLETED and reset on every other ad event;
   * resume() uses it to avoid resuming a finished ad.
   */
  private boolean mIsAdClose = false;
  public boolean isAdPlaying(){
	  return mIsAdPlaying;
  }
  public boolean isAdClose(){
	  return mIsAdClose;
  }

  /**
   * Internal listener class used to handle ads loaded events using the ads
   * loader.
   */
  private class AdsLoadedListener implements AdsLoader.AdsLoadedListener {
    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
      // Replaces the manager reference; listeners are attached before init so no early event is
      // lost.
      mAdsManager = adsManagerLoadedEvent.getAdsManager();
      mAdsManager.addAdErrorListener(new AdErrorEvent.AdErrorListener() {
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
          log("Ad Error: " + adErrorEvent.getError().getMessage());
          // On any ad playback error the content resumes so the user is not left on a stalled ad.
          resumeContent();
        }
      });

      // Listen for all other AdEvents.
      mAdsManager.addAdEventListener(new AdEvent.AdEventListener() {
        @Override
        public void onAdEvent(AdEvent event) {
          // Handle other events based on event.getType().
          log("Event: " + event.getType());
          mIsAdClose = false;
          switch (event.getType()) {
            case LOADED:
              // Ads start only once loaded; starting earlier has nothing to play.
              mAdsManager.start();
              break;
            case CONTENT_PAUSE_REQUESTED:
              pauseContent();
              break;
            case CONTENT_RESUME_REQUESTED:
              mIsAdClose = true;
              resumeContent();
              break;
              case PAUSED:
            	mIsAdPlaying = false;
            	break;
            case RESUMED:
            	mIsAdPlaying = true;
        		break;
            case ALL_ADS_COMPLETED:
            	mIsAdClose = true;
                if (mAdsManager != null) {
                  // Nulled after destroy so pause() and resume() skip the finished manager.
                  mAdsManager.destroy();
                  mAdsManager = null;
                }
              break;
            default:
              break;
          }
        }
      });

      mAdsManager.init();
    }
  }
  
  /**
   * Saves content position first so it survives the activity pausing, then pauses only an ad that
   * is actually playing.
   */
  public void pause(){
	  
	  mVideoPlayerWithAdPlayback.savePosition();
	  if(mAdsManager != null && mIsAdPlaying ){
		  mAdsManager.pause();
	  }
  }
  /**
   * Restores content position, and resumes the ad only when the ad break has not closed.
   */
  public void resume(){
	  
	  mVideoPlayerWithAdPlayback.restorePosition();
	  if(mAdsManager != null && !mIsAdClose){
		  mAdsManager.resume();
	  }
	  
  }
}
