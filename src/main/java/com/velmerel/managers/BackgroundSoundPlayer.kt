package com.velmerel.managers

import android.content.Context
import android.media.MediaPlayer

/**
 * Plays the picked background sound (SoundFileManager's bundled or downloaded file) in a loop, at
 * the background volume the settings keep (0 to 100). One sound plays at a time.
 */
object BackgroundSoundPlayer {

    private var player: MediaPlayer? = null

    /** Plays the picked sound from its start, stopping what played before; "no sound", or a sound not on the device, plays nothing. */
    fun play(context: Context) {
        stop()
        val uri = SoundFileManager.getSoundUri(context) ?: return
        // create gives null when the file can't be prepared.
        player = MediaPlayer.create(context, uri)?.apply {
            isLooping = true
            start()
        }
        updateVolume()
    }

    /** Applies the stored background volume to the sound that plays. */
    fun updateVolume() {
        val volume = SettingsManager.getBackgroundSoundVolume() / 100f
        player?.setVolume(volume, volume)
    }

    fun stop() {
        player?.let {
            if (it.isPlaying) it.stop()
            it.release()
        }
        player = null
    }
}
