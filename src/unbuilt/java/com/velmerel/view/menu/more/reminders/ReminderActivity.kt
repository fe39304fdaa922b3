/*
 * Opens either a routine editor or an empty-state screen, depending on whether the intent carries
 * a Routine parcelable. onCreate reads the extra once into the routine field, and renderContent
 * branches on it. When a routine is present, only its routineId is passed to RoutineEditor. The
 * back callbacks of both screens finish the activity with a screen transition.
 */
package com.velmerel.view.menu.more.reminders

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.core.content.IntentCompat
import com.velmerel.model.Routine
import reminders.EmptyReminderScreen
import reminders.RoutineEditor
import app.screen.BaseActivity
import theme.AppScaffold
import helpers.IntentExtras as IntentKeys

class ReminderActivity : BaseActivity() {
    private var routine: Routine? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Null when the extra is missing or is not a Routine, and null selects the empty screen.
        routine = IntentCompat.getParcelableExtra(intent, IntentKeys.EXTRA_ROUTINE, Routine::class.java)

        setContent {
            renderScreen(activity = this)
        }
    }

    @Composable
    private fun ReminderActivity.renderScreen(activity: ReminderActivity) {
        AppScaffold {
            renderContent(activity)
        }
    }

    @Composable
    private fun ReminderActivity.renderContent(activity: ReminderActivity) {
        val currentRoutine = activity.routine

        if (currentRoutine != null) {
            RoutineEditor(currentRoutine.routineId) {
                onRoutineBack(activity)
            }
        } else {
            EmptyReminderScreen { onEmptyBack(activity) }
        }
    }
}

private fun onRoutineBack(activity: ReminderActivity) {
    activity.finishWithScreenTransition(activity)
}

private fun onEmptyBack(activity: ReminderActivity) {
    activity.finishWithScreenTransition(activity)
}
