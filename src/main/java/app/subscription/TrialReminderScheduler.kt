package app.subscription

import android.content.Context
import com.velmerel.managers.DatePatterns
import com.velmerel.managers.SettingsManager
import reminder.TrialReminderStore
import utils.logd
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.util.Locale

/**
 * The reminder before a running trial ends, switched on the manage-subscription screen: its day
 * (TrialReminderStore.DAYS_BEFORE_END days before the stored premium expiry, today at the
 * earliest) is kept in the trial reminder store, as the onboarding paywall keeps it.
 */
object TrialReminderScheduler {

    /** Sets the reminder's day from the stored expiry; nothing is set while no expiry is stored or it can't be read. */
    fun schedule(context: Context) {
        val rawDate = SettingsManager.getPremiumExpiresDate()
        if (rawDate.isEmpty()) {
            logd("TrialReminderScheduler", "Premium expiration date is empty, no trial reminder for ${context.packageName}")
            return
        }
        val format = SimpleDateFormat(DatePatterns.patternFor(SettingsManager.getLanguage()), Locale.getDefault())
        val expiry = runCatching { format.parse(rawDate) }.getOrNull()
        if (expiry == null) {
            logd("TrialReminderScheduler", "Failed to parse expiration date: $rawDate")
            return
        }
        val endDay = expiry.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        val today = LocalDate.now()
        val reminderDay = endDay.minusDays(TrialReminderStore.DAYS_BEFORE_END.toLong())
        TrialReminderStore.save(if (reminderDay.isBefore(today)) today else reminderDay)
    }

    /** Drops the reminder. */
    fun cancel(context: Context) {
        logd("TrialReminderScheduler", "Trial reminder cancelled for ${context.packageName}")
        TrialReminderStore.clear()
    }
}
