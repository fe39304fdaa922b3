/*
 * Stores two JSON records for each app widget instance, a game state and a widget state, in the
 * app's SharedPreferences under keys that include the widget id. Loads return null when the key is
 * absent or decoding fails, and decoding failures are logged. Saves skip the write without logging
 * when encoding fails. clearWidget removes both records in one edit.
 */
package app.dorrevan

import android.content.SharedPreferences
import com.velmerel.managers.App
import com.velmerel.view.widget.quiz.DorreVanGameState
import com.velmerel.view.widget.quiz.DorreVanState
import serialization.json
import utils.appPreferences
import utils.logFailure

object DorreVanStorage {

    private fun preferences(): SharedPreferences {
        return appPreferences(App.context)
    }

    /**
     * Because the widget id is appended, each instance has its own key; for example, id 7 gives a
     * key ending in "_7".
     */
    private fun gameKey(appWidgetId: Int): String = "quiz_widget_game_com.velmerel.vocabulary_$appWidgetId"

    private fun stateKey(appWidgetId: Int): String = "quiz_widget_state_com.velmerel.vocabulary_$appWidgetId"

    fun loadGameState(appWidgetId: Int): DorreVanGameState? {
        // A missing key returns null before any decoding is tried.
        val raw = preferences().getString(gameKey(appWidgetId), null) ?: return null
        return runCatching {
            json.decodeFromString(DorreVanGameState.serializer(), raw)
        }.logFailure().getOrNull()
    }

    fun loadWidgetState(appWidgetId: Int): DorreVanState? {
        val raw = preferences().getString(stateKey(appWidgetId), null) ?: return null
        return runCatching {
            json.decodeFromString(DorreVanState.serializer(), raw)
        }.logFailure().getOrNull()
    }

    fun saveGameState(appWidgetId: Int, game: DorreVanGameState) {
        // If encoding fails, the function returns without writing, so any earlier stored game
        // state stays in place.
        val encoded = runCatching {
            json.encodeToString(DorreVanGameState.serializer(), game)
        }.getOrNull() ?: return

        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        preferences().edit()
            .putString(gameKey(appWidgetId), encoded)
            .apply()
    }

    fun saveWidgetState(appWidgetId: Int, state: DorreVanState) {
        val encoded = runCatching {
            json.encodeToString(DorreVanState.serializer(), state)
        }.getOrNull() ?: return

        preferences().edit()
            .putString(stateKey(appWidgetId), encoded)
            .apply()
    }

    /**
     * Both keys are removed in the same editor, so the two records are dropped together.
     */
    fun clearWidget(appWidgetId: Int) {
        preferences().edit()
            .remove(gameKey(appWidgetId))
            .remove(stateKey(appWidgetId))
            .apply()
    }
}
