package reminder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.core.content.edit
import com.velmerel.managers.ServiceLocator
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import up.AppPremiumState
import up.PremiumProduct

/**
 * The trial reminder the onboarding paywall offers: the day it is due is kept in the app's
 * settings while the user has it switched on, and dropped when it is switched off.
 */
object TrialReminderStore {
    private const val KEY_REMINDER_DATE = "trial_reminder_date"

    /** The reminder is given this many days before the trial ends. */
    const val DAYS_BEFORE_END = 2

    private fun preferences() = ServiceLocator.getPreferences(ServiceLocator.getContext())

    fun save(date: LocalDate) = preferences().edit { putString(KEY_REMINDER_DATE, date.toString()) }

    fun clear() = preferences().edit { remove(KEY_REMINDER_DATE) }

    /** The day the reminder is due, or null when none is set. */
    fun reminderDate(): LocalDate? =
        preferences().getString(KEY_REMINDER_DATE, null)?.let { runCatching { LocalDate.parse(it) }.getOrNull() }

    /** The reminder's day for a trial of [trialDays] starting [today]: [reminderDays] before its end, today at the earliest. */
    fun dateFor(today: LocalDate, trialDays: Int, reminderDays: Int): LocalDate =
        today.plusDays((trialDays - reminderDays).coerceAtLeast(0).toLong())
}

/** How many days before the trial's end the reminder comes. */
@Composable
fun rememberReminderDays(): Int = remember { TrialReminderStore.DAYS_BEFORE_END }

/** The reminder's day for [product]'s trial, in the user's date format. */
fun reminderDateText(product: PremiumProduct, reminderDays: Int): String =
    TrialReminderStore.dateFor(LocalDate.now(), product.trialDays, reminderDays)
        .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))

/** Keeps the stored trial reminder in step with the switch: set while [enabled] for a product with a trial, dropped otherwise. */
@Composable
fun TrialReminderEffect(state: AppPremiumState, enabled: Boolean, reminderDays: Int) {
    val trialDays = state.product.trialDays
    LaunchedEffect(enabled, trialDays, reminderDays) {
        if (enabled && trialDays > 0) {
            TrialReminderStore.save(TrialReminderStore.dateFor(LocalDate.now(), trialDays, reminderDays))
        } else {
            TrialReminderStore.clear()
        }
    }
}
