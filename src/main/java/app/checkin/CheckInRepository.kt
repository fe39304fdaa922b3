package app.checkin

import android.content.Context
import android.content.SharedPreferences
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.model.ScreenContent
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import java.time.LocalDate

/**
 * The check-in questions and what the user answered. The questions come from the Remote Config
 * value `check_in_config` when it holds a valid list, else from the bundled
 * `assets/checkin/checkin.json`. Answers are kept in the "check_in" preferences under each
 * question's persistence key (or its id), with the days on which a check-in was completed.
 */
class CheckInRepository(private val context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    /** The questions of a check-in, in order. */
    fun loadScreens(): List<CheckInScreen> {
        val remote = RemoteConfigManager.findValue(REMOTE_KEY)?.takeIf { it.isNotBlank() }
        val parsed = remote?.let { runCatching { parse(it) }.getOrNull() }?.takeIf { it.isNotEmpty() }
        return parsed ?: parse(context.assets.open(ASSET).bufferedReader().use { it.readText() })
    }

    /** The stored answer of [screen]: the chosen option ids, or the typed text as one entry. */
    fun storedAnswer(screen: CheckInScreen): List<String> =
        preferences.getStringSet(answerKey(screen), null)?.sorted().orEmpty()

    /** Stores [answer] for [screen]; an empty answer removes the stored one. */
    fun saveAnswer(screen: CheckInScreen, answer: List<String>) {
        val editor = preferences.edit()
        if (answer.isEmpty()) editor.remove(answerKey(screen)) else editor.putStringSet(answerKey(screen), answer.toSet())
        editor.apply()
    }

    /**
     * Records a completed check-in on [day] and returns how many days in a row end with it
     * (a second check-in on one day counts that day once).
     */
    fun recordCheckIn(day: LocalDate = LocalDate.now()): Int {
        val days = preferences.getStringSet(DAYS_KEY, emptySet()).orEmpty().mapNotNull {
            runCatching { LocalDate.parse(it) }.getOrNull()
        }.toMutableSet()
        days += day
        preferences.edit().putStringSet(DAYS_KEY, days.map { it.toString() }.toSet()).apply()
        var run = 0
        var cursor = day
        while (cursor in days) {
            run++
            cursor = cursor.minusDays(1)
        }
        return run
    }

    private fun answerKey(screen: CheckInScreen): String = ANSWER_PREFIX + (screen.persistenceKey ?: screen.id)

    @Serializable
    private data class Config(val screens: List<ScreenConfig> = emptyList())

    @Serializable
    private data class ScreenConfig(
        val id: String,
        val kind: CheckInKind,
        val block: CheckInBlock? = null,
        val content: ScreenContent = ScreenContent(),
        val skip: Boolean = true,
        val navBar: Boolean = true,
        val restoreAnswer: Boolean = false,
    )

    private fun parse(text: String): List<CheckInScreen> =
        json.decodeFromString<Config>(text).screens.map {
            CheckInScreen(it.id, it.kind, it.block, it.content, it.skip, it.navBar, it.restoreAnswer)
        }

    companion object {
        const val PREFERENCES = "check_in"
        const val REMOTE_KEY = "check_in_config"
        private const val ASSET = "checkin/checkin.json"
        private const val ANSWER_PREFIX = "answer_"
        private const val DAYS_KEY = "check_in_days"
        private val json = Json { ignoreUnknownKeys = true }
    }
}
