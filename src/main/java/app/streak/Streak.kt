package app.streak

import com.velmerel.Quotes
import featureflags.Feature
import featureflags.FeatureFlags
import sm.GameAlarms

/** The streak as the reminders list offers it: a row of its own whose switch turns the streak reminder on or off. */
object Streak {
    /** Whether the streak row is offered (Remote Config switch Feature.Streaks; on unless the config turns it off). */
    fun isEnabled(): Boolean = FeatureFlags.isEnabled(Feature.Streaks, default = true)

    /** Whether the streak reminder is on (StreakReminder's flag). */
    fun isRoutineActive(): Boolean = StreakReminder.isEnabled()

    /** Turns the streak reminder on or off and sets or cancels its daily alarms to match. */
    fun setRoutineActive(active: Boolean) {
        LocalStreakStore.isEnabled = active
        GameAlarms.schedule(Quotes.getContext())
    }
}
