package model

import android.net.Uri
import android.os.Bundle
import androidx.navigation.NavType
import kotlinx.serialization.Serializable
import serialization.JsonProvider

/**
 * The practice reminder the quiz offers after a game: the daily [time] ("HH:mm"), its [sound] and
 * whether it is on ([isEnabled]). It is kept as the "practice" routine.
 */
@Serializable
data class QuizReminder(
    val time: String = "10:00",
    val sound: String = "positive",
    val isEnabled: Boolean = false,
) : java.io.Serializable

private val quizReminderType: NavType<QuizReminder> = object : NavType<QuizReminder>(false) {
    override fun put(bundle: Bundle, key: String, value: QuizReminder) {
        bundle.putString(key, JsonProvider.json.encodeToString(QuizReminder.serializer(), value))
    }

    override fun get(bundle: Bundle, key: String): QuizReminder? =
        bundle.getString(key)?.let { JsonProvider.json.decodeFromString(QuizReminder.serializer(), it) }

    // The route carries the reminder as URI-encoded JSON.
    override fun serializeAsValue(value: QuizReminder): String =
        Uri.encode(JsonProvider.json.encodeToString(QuizReminder.serializer(), value))

    override fun parseValue(value: String): QuizReminder =
        JsonProvider.json.decodeFromString(QuizReminder.serializer(), Uri.decode(value))
}

/** The navigation argument type of a [QuizReminder] (the reminder editor's route). */
fun quizReminderNavType(): NavType<QuizReminder> = quizReminderType
