package vn

import android.media.AudioManager

/** The media stream's volume now, in the stream's own steps (0..[maxVolume]). */
fun AudioManager.currentVolume(): Int = getStreamVolume(AudioManager.STREAM_MUSIC)

/** The media stream's highest volume step. */
fun AudioManager.maxVolume(): Int = getStreamMaxVolume(AudioManager.STREAM_MUSIC)
