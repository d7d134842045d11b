/*
 * Bundles the player's completion, prepared and seek-complete callbacks into one listener type.
 */
package com.pellezo.me.camera.video.view;

import android.media.MediaPlayer;

public abstract interface VideoPlayerEvents extends MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener
{
}
