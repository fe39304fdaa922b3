package com.velmerel.managers

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the text-to-speech engine's start status ([TtsInitListener]) to the screens waiting for
 * it: each listener gets TextToSpeech.SUCCESS or ERROR.
 */
object TtsStatusHandler {
    private val listeners = CopyOnWriteArrayList<(Int) -> Unit>()

    fun addListener(listener: (Int) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (Int) -> Unit) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun handleStatus(status: Int) {
        listeners.forEach { it(status) }
    }
}
