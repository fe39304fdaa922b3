package managers

import android.content.Context
import com.velmerel.managers.MoodManager
import com.velmerel.model.MoodItem

/** The onboarding's mood reasons, kept where the mood features read them ([MoodManager]). */
object UserPreferences {

    /** The reasons the user can give for a mood. */
    fun getMoodReasons(context: Context): List<MoodItem> = MoodManager.getReasonItems(context)

    /** Saves [moodId] with its [reasons] as the current mood, added to the mood history. */
    fun saveMoodReasons(moodId: String, reasons: List<String>) = MoodManager.saveMood(moodId, reasons)

    /** The saved mood's reasons as analytics properties, one per reason. */
    fun getUserProperties(): Map<String, Any?> = MoodManager.getReasonItemsMap()

    /** The reasons a mood can be given for (MoodManager's reason list). */
    fun loadReasons(context: Context): List<MoodItem> =
        MoodManager.getReasonItems(context)

    /** Saves the mood [moodId] with [reasonIds] as the current mood and adds it to the history. */
    fun saveMood(moodId: String, reasonIds: List<String>) = MoodManager.saveMood(moodId, reasonIds)

    /** Every mood entry saved so far. */
    fun getMoodEntries(): List<com.velmerel.model.MoodUser> = MoodManager.getMoodHistory()

    /** The day (yyyyMMdd) the first mood was registered, or null before any. */
    fun getFirstRegisterDate(): String? = com.velmerel.managers.UserPreferences.getSettings().getString(FIRST_REGISTER_DATE_KEY, null)

    /** Stores today (yyyyMMdd) as the day the first mood was registered. */
    fun saveFirstRegisterDate() {
        com.velmerel.managers.UserPreferences.getSettings().edit()
            .putString(FIRST_REGISTER_DATE_KEY, utils.DateUtils.formatDate(utils.DateUtils.today(), "yyyyMMdd"))
            .apply()
    }

    /** The user's state that mood events carry: premium, language, current mood and its reasons. */
    fun getAnalyticsProperties(): Map<String, Any?> = mapOf(
        "Premium" to com.velmerel.managers.UserPreferences.isTrue(),
        "Language" to com.velmerel.managers.UserPreferences.getLanguage(),
        "Current Mood" to MoodManager.getCurrentMood()?.mood,
        "Mood Reasons" to MoodManager.getReasonString(),
        "First Register Date" to getFirstRegisterDate(),
    )

    private const val FIRST_REGISTER_DATE_KEY = "mood_first_register_date"
}
