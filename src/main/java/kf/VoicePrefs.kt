package kf

import android.speech.tts.Voice
import androidx.core.content.edit
import app.core.ContextUtils
import com.velmerel.managers.SettingsManager
import managers.TextToSpeechManager

/**
 * The device voice that reads words aloud (the text-to-speech engine's voices), and the line the
 * voice introduces itself with, in the settings store.
 */
object VoicePrefs {

    private fun preferences() = ContextUtils.getPreferences(SettingsManager.getContext())

    /** The picked voice's name ("" while none is picked); setting it also makes the engine speak with it. */
    var selectedVoiceName: String
        get() = preferences().getString(KEY_VOICE_NAME, "").orEmpty()
        set(value) {
            preferences().edit { putString(KEY_VOICE_NAME, value) }
            TextToSpeechManager.useVoice(value)
        }

    /** The line the picked voice introduces itself with ("" while none is stored). */
    var introText: String
        get() = preferences().getString(KEY_INTRO_TEXT, "").orEmpty()
        set(value) = preferences().edit { putString(KEY_INTRO_TEXT, value) }

    /** The voice the engine speaks with now; null while it has none. */
    fun getCurrentVoice(): Voice? = TextToSpeechManager.currentVoice()

    /** The voices the device's engine offers. */
    fun getVoices(): List<Voice> = TextToSpeechManager.voices()

    private const val KEY_VOICE_NAME = "pref_voice_name"
    private const val KEY_INTRO_TEXT = "pref_voice_intro_text"
}

/** Groups voices by their language. */
object VoiceLanguages {

    /** The voice's language tag (e.g. "en-US"), the key its group is sorted by. */
    fun keyOf(voice: Voice): String = voice.locale.toLanguageTag()
}
