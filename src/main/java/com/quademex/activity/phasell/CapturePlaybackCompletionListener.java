package com.quademex.activity.phasell;

import android.media.MediaPlayer;

/**
 * Keeps the player ready to play again from the beginning.
 */
class CapturePlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
  final TYCaptureActivity activity;

  CapturePlaybackCompletionListener(TYCaptureActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCompletion(MediaPlayer mp) {
    // rewind to the start once playback has finished
    mp.seekTo(0);
  }

}
