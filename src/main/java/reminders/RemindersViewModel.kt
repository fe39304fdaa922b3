package reminders

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velmerel.managers.PermissionIssue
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

/**
 * The reminders screen's state: the routines RoutineManager stores, the permission issues that
 * keep reminders from showing (RemindersManager.permissionIssues) and whether premium is active.
 */
class RemindersViewModel(application: Application) : AndroidViewModel(application) {

    private val _routines = MutableStateFlow<List<Routine>>(emptyList())
    val routines: StateFlow<List<Routine>> = _routines.asStateFlow()

    private val _issues = MutableStateFlow<List<PermissionIssue>>(emptyList())
    val issues: StateFlow<List<PermissionIssue>> = _issues.asStateFlow()

    /** Whether premium is active, as the stored state says. */
    val isPremium: Boolean
        get() = SettingsManager.isPremium()

    /** Reads the routines and the permission issues again. */
    fun refresh() {
        viewModelScope.launch {
            val context = getApplication<Application>()
            val (routines, issues) = withContext(Dispatchers.IO) {
                RoutineManager.getRoutines() to RemindersManager.permissionIssues(context)
            }
            _routines.value = routines
            _issues.value = issues
        }
    }

    /**
     * Turns [routine] on or off and sets the alarms again. A premium routine stays as it is for
     * users without premium.
     */
    fun toggleRoutine(routine: Routine) {
        if (routine.isPremium && !isPremium) return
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
