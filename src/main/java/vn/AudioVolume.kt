package vn

import android.media.AudioManager

/** The media stream's volume now, in the stream's own steps (0..[maxVolume]); 0 without the service. */
fun AudioManager?.currentVolume(): Int = this?.getStreamVolume(AudioManager.STREAM_MUSIC) ?: 0

/** The media stream's highest volume step. */
fun AudioManager.maxVolume(): Int = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
