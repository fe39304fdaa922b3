package kf

import android.content.Context
import com.velmerel.managers.MoodManager
import com.velmerel.model.MoodItem

/** The onboarding's mood check, kept where the mood features read it ([MoodManager]). */
object UserPreferences {

    /** The moods the user can pick from, in order. */
    fun getMoods(context: Context): List<MoodItem> = MoodManager.getMoodItems(context)

    /** Marks today's mood check as done, so the home does not ask for the mood again today. */
    fun saveMoodCheck() = MoodManager.setMoodShown()
}
