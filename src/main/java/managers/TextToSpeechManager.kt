package managers

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import app.screen.Logger
import com.velmerel.managers.LanguageManager
import com.velmerel.managers.ServiceLocator

/**
 * Speaks text aloud with the device's text-to-speech engine, in the app's language. The engine
 * starts on first use; text asked for before it is ready is spoken once it is.
 */
object TextToSpeechManager {

    private var engine: TextToSpeech? = null
    private var ready = false
    private var failed = false
    private var pending: String? = null

    private fun engine(): TextToSpeech? {
        if (failed) return null
        engine?.let { return it }
        return TextToSpeech(ServiceLocator.getContext()) { status ->
            if (status == TextToSpeech.SUCCESS) {
                ready = true
                engine?.language = LanguageManager.getLocale()
                pending?.let { speakNow(it) }
            } else {
                failed = true
                engine?.shutdown()
                engine = null
                Logger.log("TextToSpeechManager", "Text-to-speech engine failed to start ($status)")
            }
            pending = null
        }.also { engine = it }
    }

    /** Whether speech can be had: the engine started, or is starting, on a device that has one. */
    fun isAvailable(): Boolean {
        val current = engine() ?: return false
        return ready || current.engines.isNotEmpty()
    }

    /** Speaks [text], cutting off anything still being spoken. */
    fun speak(text: String) {
        engine() ?: return
        if (ready) speakNow(text) else pending = text
    }

    /** The voices the device's engine offers (none while it has none or failed to start). */
    fun voices(): List<Voice> = engine()?.voices.orEmpty().toList()

    /** The voice the engine speaks with now; null while it has none. */
    fun currentVoice(): Voice? = engine()?.voice

    /** Makes the engine speak with the voice of [name], when it offers one of that name. */
    fun useVoice(name: String) {
        val current = engine() ?: return
        current.voices.orEmpty().firstOrNull { it.name == name }?.let { current.voice = it }
    }

    /** Stops what is being spoken (and forgets text waiting for the engine). */
    fun stop() {
        pending = null
        if (ready) engine?.stop()
    }

    private fun speakNow(text: String) {
        engine?.speak(text, TextToSpeech.QUEUE_FLUSH, null, text.hashCode().toString())
    }
}
