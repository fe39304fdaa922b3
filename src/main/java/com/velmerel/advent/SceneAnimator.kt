package com.velmerel.advent

import android.media.ToneGenerator
import android.os.Handler
import android.os.Looper

/**
 * The sounds of the calendar's scene (the door's latch, the flight to the picture, its arrival,
 * the reveal of the text, ...), each played now or a given number of seconds later. While halted
 * (muted) no event sounds until [unmute].
 */
class SceneAnimator {

    enum class Event(internal val tone: Int, internal val millis: Int) {
        Latch(ToneGenerator.TONE_PROP_BEEP, 60),
        Door(ToneGenerator.TONE_PROP_ACK, 160),
        Flight(ToneGenerator.TONE_CDMA_PIP, 200),
        Arrival(ToneGenerator.TONE_PROP_BEEP2, 120),
        Whoosh(ToneGenerator.TONE_CDMA_SOFT_ERROR_LITE, 160),
        Reveal(ToneGenerator.TONE_PROP_PROMPT, 200),
        Locked(ToneGenerator.TONE_PROP_NACK, 160),
        Closing(ToneGenerator.TONE_PROP_BEEP2, 100),
    }

    private val handler = Handler(Looper.getMainLooper())
    private val tones = AdventTones()
    private var muted = false

    /** Plays [event] [after] seconds from now, unless the scene is muted by then. */
    fun event(event: Event, after: Double = 0.0) {
        if (muted) return
        handler.postDelayed({ if (!muted) tones.play(event.tone, event.millis) }, (after * 1000).toLong())
    }

    /** Cuts off the sound playing now; events still to come play. */
    fun silence() = tones.stop()

    /** Stops the scene's sounds: the one playing and every event still to come. */
    fun stop() {
        handler.removeCallbacksAndMessages(null)
        tones.stop()
    }

    /** Mutes the scene and drops every event still to come. */
    fun halt() {
        muted = true
        stop()
    }

    /** Lets the scene sound again after [halt]. */
    fun unmute() {
        muted = false
    }

    /** Stops the scene and frees its player. */
    fun release() {
        stop()
        tones.release()
    }
}
