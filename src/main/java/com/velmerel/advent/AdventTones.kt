package com.velmerel.advent

import android.media.AudioManager
import android.media.ToneGenerator

/** Short system tones the advent calendar plays as sound feedback (it ships no sound files). */
internal class AdventTones {

    private var generator: ToneGenerator? = null

    /** Plays [tone] for [millis] ms, cutting off a tone still sounding. */
    fun play(tone: Int, millis: Int) {
        val tones = generator ?: create()?.also { generator = it } ?: return
        tones.stopTone()
        tones.startTone(tone, millis)
    }

    fun stop() {
        generator?.stopTone()
    }

    fun release() {
        generator?.release()
        generator = null
    }

    // The system refuses a generator when it has none free; the feedback then stays silent.
    private fun create(): ToneGenerator? = try {
        ToneGenerator(AudioManager.STREAM_MUSIC, 60)
    } catch (e: RuntimeException) {
        null
    }
}
