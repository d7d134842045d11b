/*
 * Links the playback seek bar to the container, where the bar counts whole seconds. Dragging
 * pauses playback, every progress change rewrites the time label, and releasing the thumb seeks
 * the player.
 */
package com.pellezo.me.camera.video.view;

import android.widget.SeekBar;

import java.util.Date;

class VideoProgressListener
  implements SeekBar.OnSeekBarChangeListener
{
  final VideoPlayerContainer container;

  VideoProgressListener(VideoPlayerContainer container)
  {
    this.container = container;
  }

  // Seek bar progress is in seconds, player positions in milliseconds.
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
  {
    // Progress 75 becomes 75000 ms, which timeFormat turns into the label text.
    int i = progress * 1000;
    this.container.timeText.setText(this.container.timeFormat.format(new Date(i)));
  }

  public void onStartTrackingTouch(SeekBar seekBar)
  {
    this.container.pausePlayback();
  }

  public void onStopTrackingTouch(SeekBar seekBar)
  {
    // The player seeks only once, on release, and not during the drag.
    int i = 1000 * seekBar.getProgress();
    this.container.seekTo(i);
  }
}
