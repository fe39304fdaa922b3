/*
 * Plays short audio clips through a single shared MediaPlayer and picks the voice ids used for
 * spoken quotes. playAudio and playVoice both stop and release the player they hold before
 * creating and starting a new one, so a new call cuts off the clip already playing. playVoice also
 * does nothing while the selected voice setting is "no_voice". updateVolume works only on the held
 * player, so it changes nothing until a play call has stored one. Voice choice reads
 * SettingsManager: defaultVoiceId passes the stored language through getVoiceIdForLanguage.
 */
package com.velmerel.managers

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import kotlin.properties.Delegates
import logging.logException
import com.velmerel.vocabulary.R
import app.model.misc.Voice

object VoicePlayer {

    private var appContext: Context by Delegates.notNull()

    /**
     * Kept between calls so the next play call or updateVolume can reach the clip that is playing;
     * it is null before the first successful play.
     */
    private var mediaPlayer: MediaPlayer? = null

    val defaultVoiceId: String
        get() = getVoiceIdForLanguage(SettingsManager.getLanguage())

    /**
     * Names and accents are read from context on each call. Only the first entry is the default
     * (the free voice), and its id matches the English voice.
     */
    fun getVoices(context: Context): List<Voice> = listOf(
        Voice(
            "ED42pF7eL0Ra2a7LdlOv",
            context.getString(R.string.voice_name_1),
            context.getString(R.string.voice_accent_1),
            "Male",
            free = true
        ),
        Voice(
            "tjaf42xLLWP9idK3u0Vt",
            context.getString(R.string.voice_name_2),
            context.getString(R.string.voice_accent_2),
            "Female",
            free = false
        ),
        Voice(
            "ZF6FPAbjXT4488VcRRnw",
            context.getString(R.string.voice_name_3),
            context.getString(R.string.voice_accent_3),
            "Female",
            free = false
        ),
        Voice("j9jfwdrw7BRfcR43Qohk", context.getString(R.string.voice_name_4), context.getString(R.string.voice_accent_4), "Male", free = false),
        Voice("WLKp2jV6nrS8aMkPPDRO", context.getString(R.string.voice_name_5), context.getString(R.string.voice_accent_5), "Male", free = false),
        Voice(
            "NihRgaLj2HWAjvZ5XNxl",
            context.getString(R.string.voice_name_6),
            context.getString(R.string.voice_accent_6),
            "Female",
            free = false
        )
    )

    fun getVoiceIdForLanguage(language: String): String {
        // Any other code, such as "it", falls back to the same id as "en".
        return when (language) {
            "en" ->
                "ED42pF7eL0Ra2a7LdlOv"

            "es" ->
                "43h7ymOnaaYdWr3dRbsS"

            "fr" ->
                "aQROLel5sQbj1vuIVi6B"

            "pt" ->
                "WFSxKvz27RguNRD3Phoq"

            "de" ->
                "RT0Ws4wraMnx4S5vInNL"

            else ->
                "ED42pF7eL0Ra2a7LdlOv"
        }
    }

    fun isVoiceAvailable(): Boolean {
        // All three settings must allow sound, so a zero device or quote volume alone makes this
        // false even when a voice is selected.
        return SettingsManager.getDeviceSoundVolume() > 0 &&
                SettingsManager.getQuoteSoundVolume() > 0 &&
                SettingsManager.getSelectedAiVoice() != "no_voice"
    }

    fun isPremiumVoice(): Boolean = false

    fun trackVoiceEvent(
        event: String,
        voice: Voice
    ) {
        // The map keys are the property names sent to analytics, and the voice id is not among
        // them.
        val props = mapOf(
            "Voice" to voice.name,
            "Voice Accent" to voice.accent,
            "Voice Gender" to voice.gender
        )
        Analytics.logEvent(event, props)
    }

    fun isVocabularyMode(): Boolean {
        val vocabularyModes = listOf("vocabulary", "zalrovia")
        return "vocabulary" in vocabularyModes
    }

    /**
     * Plays whatever the selected voice setting is; a null uri returns early and leaves any
     * current clip playing.
     */
    fun playAudio(context: Context, audioUri: Uri?) {
        if (audioUri == null) return
        try {
            mediaPlayer?.apply {
                stop()
                release()
            }
            // A released player must not be stopped again on the next call
            mediaPlayer = null
            // If creation fails and returns null, start throws, the catch logs it and mediaPlayer
            // stays null.
            val player = MediaPlayer.create(context, audioUri)
            player.start()
            mediaPlayer = player
        } catch (e: Exception) {
            e.printStackTrace()
            e.logException()
        }
    }

    /** Applies the stored quote volume (0 to 100) to the voice that plays. */
    fun updateVolume() {
        // A stored 40 gives 0.4f for both channels; with no player held the call does nothing.
        val volume = SettingsManager.getQuoteVoiceVolume() / 100f
        mediaPlayer?.setVolume(volume, volume)
    }

    fun playVoice(context: Context, audioUri: Uri?) {
        if (audioUri == null) return
        // With "no_voice" selected, the call returns without touching a clip that is already
        // playing.
        if (SettingsManager.getSelectedAiVoice() != "no_voice") {
            try {
                mediaPlayer?.apply {
                    stop()
                    release()
                }
                // A released player must not be stopped again on the next call
                mediaPlayer = null

                val player = MediaPlayer.create(context, audioUri)
                player.start()
                mediaPlayer = player
            } catch (e: Exception) {
                e.printStackTrace()
                e.logException()
            }
        }
    }
}
