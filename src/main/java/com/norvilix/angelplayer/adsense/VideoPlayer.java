package com.norvilix.angelplayer.adsense;

/**
 * A <code>VideoPlayer</code> provides basic video playback functionality.
 */
public interface VideoPlayer {
  /**
   * Plays the loaded video.
   */
  public void play();
  
  /**
   * Pauses the video.
   */
  public void pause();

  /**
   * Seeks to a position in the video.
   * @param milliseconds
   */
  public void seekTo(int milliseconds);

  /**
   * Sets the video path of the video to be played.
   * @param videoPath
   */
  public void setVideoPath(String videoPath);
  
  /**
   * Enables the playback controls.
   */
  public void enablePlaybackControls();
  
  /**
   * Disables the playback controls.
   */
  public void disablePlaybackControls();
  
  /**
   * Stops media playback and releases the player.
   */
  public void stopPlayback();
  
  /**
   * @return Current position of the video
   */
  public int getCurrentPosition();
  
  /**
   * @return Total duration of the video
   */
  public int getDuration();

  /**
   * Adds a <code>PlayerCallback</code> to listen to VideoPlayer events.
   * @param playerCallback
   */
  public void addPlayerCallback(PlayerCallback playerCallback);

  /**
   * Removes a <code>PlayerCallback</code> from the list of callbacks.
   * @param playerCallback
   */
  public void removePlayerCallback(PlayerCallback playerCallback);

  /**
   * Listener for <code>VideoPlayer</code> events.
   */
  public static interface PlayerCallback {

    /** 
     * Called when the content completes playback.
     */
    public void onCompleted();

    /**
     * Called when an error occurs during video playback.
     */
    public void onError();

    /**
     * Called when the video is paused.
     */
    public void onPause();

    /**
     * Called when the video is resumed.
     */
    public void onResume();

    /**
     * Called when the video is played.
     */
    public void onPlay();
  }
}
