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
}
