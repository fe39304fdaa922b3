package com.velmerel.managers

import android.media.MediaPlayer
import androidx.annotation.RawRes
import com.velmerel.vocabulary.R

/** The short sounds of the app's controls (a sheet opening, a tap), at the device volume the settings keep (0 to 100). */
object Sounds {

    fun playClick() = play(R.raw.sound_tick)

    fun playOpen() = play(R.raw.sound_pop)

    private fun play(@RawRes sound: Int) {
        val volume = SettingsManager.getDeviceSoundVolume() / 100f
        if (volume <= 0f) return
        // create gives null when the sound can't be prepared; the player is released once it is done.
        MediaPlayer.create(ServiceLocator.getContext(), sound)?.apply {
            setVolume(volume, volume)
            setOnCompletionListener { it.release() }
            start()
        }
    }
}
