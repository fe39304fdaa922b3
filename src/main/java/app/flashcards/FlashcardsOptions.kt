/*
 * Holds the flashcards display options: pronunciation autoplay, which fields each card face shows,
 * and whether unknown cards repeat. load reads every value from SharedPreferences under keys built
 * from a face key and a field key. Any key that is missing falls back to Defaults. save writes
 * every value back under the same keys, so a saved set loads back unchanged. configFor and
 * withFace map a Face to its config, so callers can read or replace one side without naming the
 * property.
 */
package app.flashcards

import android.content.SharedPreferences
import androidx.core.content.edit
import app.screen.ActivityTransitionHelper
import com.velmerel.managers.App

data class FlashcardsOptions(
    val pronunciationAutoplay: Boolean,
    val front: FlashcardsFaceConfig,
    val back: FlashcardsFaceConfig,
    val repeatUnknown: Boolean
) {
    fun configFor(face: Face): FlashcardsFaceConfig {
        return when (face) {
            Face.Front -> front
            Face.Back -> back
        }
    }

    /**
     * Returns a new copy with one side replaced; the receiver keeps its old config.
     */
    fun withFace(face: Face, config: FlashcardsFaceConfig): FlashcardsOptions {
        return when (face) {
            Face.Front -> copy(front = config)
            Face.Back -> copy(back = config)
        }
    }

    companion object {
        val Defaults = FlashcardsOptions(
            pronunciationAutoplay = false,
            front = FlashcardsFaceConfig(
                word = true,
                pronunciation = true,
                definition = false,
                example = false
            ),
            back = FlashcardsFaceConfig(
                word = false,
                pronunciation = false,
                definition = true,
                example = false
            ),
            repeatUnknown = true
        )

        /**
         * Each preference is read on its own, so a partly saved set mixes stored values with
         * defaults.
         */
        fun load(preferences: SharedPreferences = ActivityTransitionHelper.getPreferences(App.context)): FlashcardsOptions {
            return FlashcardsOptions(
                pronunciationAutoplay = preferences.getBoolean(
                    "flashcards.options.pronunciationAutoplay",
                    Defaults.pronunciationAutoplay
                ),
                front = loadFace(preferences, Face.Front),
                back = loadFace(preferences, Face.Back),
                repeatUnknown = preferences.getBoolean(
                    "flashcards.options.repeatUnknown",
                    Defaults.repeatUnknown
                )
            )
        }

        /**
         * Falls back to this face's own default for each missing key, so an unsaved front shows
         * word and pronunciation and an unsaved back shows only the definition.
         */
        private fun loadFace(preferences: SharedPreferences, face: Face): FlashcardsFaceConfig {
            val default = Defaults.configFor(face)
            return FlashcardsFaceConfig(
                word = preferences.getBoolean(keyFor(face, FaceField.Word), default.word),
                pronunciation = preferences.getBoolean(keyFor(face, FaceField.Pronunciation), default.pronunciation),
                definition = preferences.getBoolean(keyFor(face, FaceField.Definition), default.definition),
                example = preferences.getBoolean(keyFor(face, FaceField.Example), default.example)
            )
        }

        private fun keyFor(face: Face, field: FaceField): String {
            return "flashcards.options.${face.key}.${field.key}"
        }
    }

    /**
     * Writes every Face and FaceField pair, not just the changed ones. The androidx edit helper
     * applies the changes asynchronously by default.
     */
    fun save(preferences: SharedPreferences = ActivityTransitionHelper.getPreferences(App.context)) {
        preferences.edit {
            putBoolean("flashcards.options.pronunciationAutoplay", pronunciationAutoplay)
            putBoolean("flashcards.options.repeatUnknown", repeatUnknown)

            for (face in Face.entries) {
                val config = configFor(face)
                for (field in FaceField.entries) {
                    putBoolean(
                        keyFor(face, field),
                        config.isFieldShown(field)
                    )
                }
            }
        }
    }
}
