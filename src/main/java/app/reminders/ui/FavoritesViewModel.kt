package app.reminders.ui

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.RemindersManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.Routine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** What the routines screen shows: the stored routines, whether premium is active and whether the help banner shows. */
data class RoutinesState(
    val routines: List<Routine> = emptyList(),
    val isPremium: Boolean = false,
    val showFaqBanner: Boolean = false,
)

/**
 * The routines screen's state: the routines RoutineManager stores, whether premium is active (the
 * stored state) and, while something keeps reminders from showing (RemindersManager.permissionIssues),
 * the help banner.
 */
class FavoritesViewModel(application: Application) : AndroidViewModel(application) {

    private val _routines = MutableStateFlow(RoutinesState())
    val routines: StateFlow<RoutinesState> = _routines.asStateFlow()

    /** Reads the routines, the premium state and the permission issues again. */
    fun refresh() {
        viewModelScope.launch {
            val context = getApplication<Application>()
            val (routines, issues) = withContext(Dispatchers.IO) {
                RoutineManager.getRoutines() to RemindersManager.permissionIssues(context)
            }
            _routines.value = RoutinesState(routines, SettingsManager.isPremium(), issues.isNotEmpty())
        }
    }

    /** Sets the reminders' alarms again (after the notification permission was asked) and reads the list again. */
    fun reload(context: Context) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) { RemindersManager.updateReminders(context.applicationContext) }
            refresh()
        }
    }

    /** The routine editor closed: its changes are stored, so the alarms and the list are read again. */
    fun onRoutineResult(context: Context) = reload(context)

    /** The premium screen closed: the premium state (and with it the locked rows and the button) is read again. */
    fun onPremiumResult() = refresh()

    /**
     * Turns [routine] on or off and sets the alarms again. A premium routine stays as it is for
     * users without premium.
     */
    fun toggleRoutineActive(routine: Routine) {
        if (routine.isPremium && !SettingsManager.isPremium()) return
        viewModelScope.launch {
            val context = getApplication<Application>()
            withContext(Dispatchers.IO) {
                RoutineManager.setRoutineActive(routine.copy(), !routine.isActive)
                RemindersManager.updateReminders(context)
            }
            refresh()
        }
    }
}
