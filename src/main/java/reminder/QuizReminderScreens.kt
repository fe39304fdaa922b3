/*
 * Offers and edits the daily practice reminder, which is stored as the practice routine.
 * QuizReminderViewModel reads that routine once, when it is created; QuizReminderScreen shows it,
 * with a view for before and after it is set. The edit button leads to EditReminderScreen, backed
 * by EditReminderViewModel, which starts from the reminder carried in its navigation route. The
 * edited reminder returns through updateReminder, and the confirm button calls enableReminder,
 * which stores the routine and reschedules. Neither screen changes state itself; they only raise
 * callbacks.
 */
package reminder

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.navigation.toRoute
import com.velmerel.managers.Analytics
import com.velmerel.managers.RemindersManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.view.quiz.EditReminderRoute
import com.velmerel.vocabulary.R
import game.QuizGameViewModel
import model.QuizReminder
import model.quizReminderNavType
import theme.AppTheme
import utils.toTimeOfDay
import java.util.Calendar
import kotlin.reflect.typeOf

/** The daily practice reminder (the "practice" routine) as the quiz offers it, and turning it on. */
class QuizReminderViewModel : ViewModel() {

    /**
     * Compose state with a private setter, so the screen recomposes whenever updateReminder or
     * enableReminder assigns it.
     */
    var reminder: QuizReminder by mutableStateOf(load())
        private set

    private fun load(): QuizReminder {
        // With no stored routine, a newly created practice routine only supplies default values
        // here; load does not store it.
        val routine = RoutineManager.findRoutineById(QuizGameViewModel.PRACTICE_ROUTINE_ID)
            ?: RoutineManager.createPracticeRoutine()
        return QuizReminder(time = routine.startDate, sound = routine.sound, isEnabled = routine.isActive)
    }

    /** The reminder as the editor handed it back. */
    fun updateReminder(edited: QuizReminder) {
        reminder = edited
    }

    /** Stores the reminder as the active practice routine and schedules its alarms. */
    fun enableReminder() {
        // A stored routine is edited and reactivated in place; otherwise the new one is appended
        // already active. Either way, its time and sound are set first.
        val stored = RoutineManager.findRoutineById(QuizGameViewModel.PRACTICE_ROUTINE_ID)
        val routine = (stored ?: RoutineManager.createPracticeRoutine()).apply {
            startDate = reminder.time
            sound = reminder.sound
        }
        if (stored != null) RoutineManager.setRoutineActive(routine, true)
        else RoutineManager.appendRoutine(routine.apply { isActive = true })
        // Runs only after the routine has been stored or reactivated.
        RemindersManager.rescheduleAll(ServiceLocator.context)
        // Flipping isEnabled switches QuizReminderScreen to its confirmation view.
        reminder = reminder.copy(isEnabled = true)
        Analytics.trackEvent("Quiz - Reminder Set", "Time" to reminder.time, "Sound" to reminder.sound)
    }
}

/** The reminder editor's copy of the reminder named by its route (EditReminderRoute). */
class EditReminderViewModel(savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * The map supplies the NavType that toRoute needs to decode the custom QuizReminder argument
     * from the saved state.
     */
    var reminder: QuizReminder by mutableStateOf(
        savedStateHandle.toRoute<EditReminderRoute>(mapOf(typeOf<QuizReminder>() to quizReminderNavType())).reminder
    )
        private set

    /** [time] as "HH:mm". */
    fun setTime(time: String) {
        reminder = reminder.copy(time = time)
    }

    /** The sound picked; null (nothing picked) keeps the one set. */
    fun setSound(sound: String?) {
        // A blank value is ignored as well as null, so the current sound stays.
        if (!sound.isNullOrBlank()) reminder = reminder.copy(sound = sound)
    }
}

@Composable
fun QuizReminderScreen(
    reminder: QuizReminder,
    onConfirmClick: () -> Unit,
    onEditClick: () -> Unit,
    onExitClick: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.quiz_reminder_title), style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
        // Once enabled, only the set time and a done button show; otherwise the time, sound,
        // confirm, edit and not-now actions.
        if (reminder.isEnabled) {
            Text(stringResource(R.string.quiz_reminder_set, reminder.time), color = AppTheme.colors.textPrimary)
            Button(onClick = onExitClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_done)) }
        } else {
            Text(stringResource(R.string.quiz_reminder_time, reminder.time), color = AppTheme.colors.textPrimary)
            Text(stringResource(R.string.quiz_reminder_sound, reminder.sound), color = AppTheme.colors.textSecondary)
            Button(onClick = onConfirmClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_reminder_confirm)) }
            OutlinedButton(onClick = onEditClick, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_reminder_edit)) }
            TextButton(onClick = onExitClick, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.quiz_not_now), color = AppTheme.colors.textPrimary)
            }
        }
    }
}

/** [time] ("HH:mm") moved by [minutes], as epoch milliseconds today. */
private fun shiftedMillis(time: String, minutes: Int): Long {
    val day = Calendar.getInstance()
    // A time that fails to parse falls back to 10:00.
    val current = runCatching { time.toTimeOfDay() }.getOrNull()
    day.set(Calendar.HOUR_OF_DAY, current?.hour ?: 10)
    day.set(Calendar.MINUTE, current?.minute ?: 0)
    // Seconds and milliseconds are cleared so the result lands on a whole minute.
    day.set(Calendar.SECOND, 0)
    day.set(Calendar.MILLISECOND, 0)
    // Calendar.add carries into the day: "09:45" +30 gives 10:15 today, and "00:15" −30 gives
    // 23:45 of the previous day.
    day.add(Calendar.MINUTE, minutes)
    return day.timeInMillis
}

@Composable
fun EditReminderScreen(
    state: QuizReminder,
    onNotificationTimeChange: (Long) -> Unit,
    onSoundClick: () -> Unit,
    onClose: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize().background(AppTheme.colors.background).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(stringResource(R.string.quiz_reminder_edit), style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
        // The shown time only changes when the caller hands back an updated [state]; the buttons
        // only report milliseconds.
        Text(state.time, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Each tap moves STEP_MINUTES from the time currently shown, not from the last value
            // reported.
            OutlinedButton(onClick = { onNotificationTimeChange(shiftedMillis(state.time, -STEP_MINUTES)) }) {
                Text(stringResource(R.string.quiz_reminder_earlier))
            }
            OutlinedButton(onClick = { onNotificationTimeChange(shiftedMillis(state.time, STEP_MINUTES)) }) {
                Text(stringResource(R.string.quiz_reminder_later))
            }
        }
        OutlinedButton(onClick = onSoundClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.quiz_reminder_sound, state.sound))
        }
        Button(onClick = onClose, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.quiz_save)) }
    }
}

/**
 * The size of one earlier/later step in the editor, in minutes.
 */
private const val STEP_MINUTES = 30
