/*
 * Shared quiz helpers: a navigation argument type that carries GameType as JSON text in a Bundle,
 * mapping of reminder types back to their base games, day-by-day LocalDate iteration, test result
 * conversion and theme colours per GameResult. The colour extensions are @Composable because they
 * read ThemeTokens during composition.
 */
package quiz2

import android.os.Bundle
import game.GameType
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavType
import serialization.JsonProvider
import java.time.LocalDate
import app.icons.ThemeTokens

/**
 * Declared non-nullable, and put and get round-trip through serializeAsValue and parseValue, so
 * the Bundle holds JsonProvider's JSON encoding of the value.
 */
private val gameTypeSaver: NavType<GameType> = object : NavType<GameType>(false) {
    override fun put(bundle: Bundle, key: String, value: GameType) {
        bundle.putString(key, serializeAsValue(value))
    }

    override fun get(bundle: Bundle, key: String): GameType? {
        // A missing key yields null, while text that is not valid GameType JSON makes decoding
        // throw a SerializationException.
        val encoded = bundle.getString(key) ?: return null
        return parseValue(encoded)
    }

    override fun serializeAsValue(value: GameType): String {
        val json = JsonProvider.json()
        return json.encodeToString(GameType.serializer(), value)
    }

    override fun parseValue(value: String): GameType {
        val json = JsonProvider.json()
        return json.decodeFromString(GameType.serializer(), value)
    }
}

/**
 * Only reminder types change here, so a type that toReminderGame collapsed, such as FillInTheGap
 * into MeaningMatch, is not recovered.
 */
fun GameType.toBaseGameType(): GameType = when (this) {
    GameType.ReminderMeaningMatch -> GameType.MeaningMatch
    GameType.ReminderSynonymMatch -> GameType.MatchSynonyms
    else -> this
}

fun getGameTypeSaver(): NavType<GameType> = gameTypeSaver

fun GameType.isReminderType(): Boolean =
    this == GameType.ReminderMeaningMatch || this == GameType.ReminderSynonymMatch

// Yields the days after start, up to and including endInclusive
operator fun ClosedRange<LocalDate>.iterator(): Iterator<LocalDate> {
    // The start day is never yielded: a range from day D to D+2 gives D+1 then D+2, and a range
    // whose start is not before endInclusive yields nothing.
    return object : Iterator<LocalDate> {
        private var current = start
        override fun hasNext(): Boolean = current < endInclusive
        override fun next(): LocalDate {
            current = current.plusDays(1)
            return current
        }
    }
}

/**
 * A null result gives only the status entry, so "Previous score" appears only when a test was
 * taken.
 */
fun testStatusProperties(testResult: TestResult?): Map<String, Any> {
    return if (testResult == null) {
        mapOf("Test status" to "Not taken")
    } else {
        mapOf(
            "Test status" to "Taken",
            "Previous score" to testResult.score,
        )
    }
}

@Composable
fun GameResult.toBackgroundColor(): Color {
    return when (this) {
        GameResult.Neutral -> ThemeTokens.colors.neutralBackground
        GameResult.Success -> ThemeTokens.colors.successBackground
        GameResult.Failure -> ThemeTokens.colors.failureBackground
    }
}

/**
 * The date is the day this conversion runs.
 */
fun TestAttemptResult.testResult(): TestResult {
    return TestResult(
        score = score,
        totalQuestions = totalQuestions,
        date = LocalDate.now(),
    )
}

@Composable
fun GameResult.toTextColor(): Color {
    return when (this) {
        GameResult.Neutral -> ThemeTokens.colors.neutralText
        GameResult.Success -> ThemeTokens.colors.successText
        GameResult.Failure -> ThemeTokens.colors.failureText
    }
}
