package com.velmerel.advent

import android.media.ToneGenerator

/** Sound feedback for the calendar's doors: opening, reopening, a locked door and closing. */
class DoorController {

    enum class Event(internal val tone: Int, internal val millis: Int) {
        DoorOpening(ToneGenerator.TONE_PROP_ACK, 180),
        Reopening(ToneGenerator.TONE_PROP_BEEP, 120),
        Locked(ToneGenerator.TONE_PROP_NACK, 160),
        Closing(ToneGenerator.TONE_PROP_BEEP2, 120),
    }

    private val tones = AdventTones()

    /** Plays the feedback of [event]. */
    fun play(event: Event) = tones.play(event.tone, event.millis)

    /** Stops any feedback still sounding and frees the player. */
    fun reset() = tones.release()
}
