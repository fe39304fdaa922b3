/*
 * Shows the advent calendar screen, or finishes at once when AdventPrefs reports it unavailable.
 * Compose content follows AdventCalendarViewModel's uiState. An optional return prompt and
 * reminder editor sit above a zoom host, which is given the door grid, the presented day and a
 * lookup of each door's recorded bounds. The view model is unmuted in onStart and muted in onStop,
 * and asked to refresh on resume and whenever a launched activity returns. A pending missed door
 * is handed off to another screen.
 */
package com.velmerel.view.advent

import advent.calendar.AdventCalendarViewModel
import advent.calendar.AdventPresentedDay
import advent.calendar.ScreenState
import advent.calendar.AdventCalendarScreen
import advent.calendar.renderAdventDay
import advent.calendar.AdventZoomHost
import advent.calendar.adventReminderEditorSheet
import advent.calendar.returnPrompt
import app.screen.BaseActivity
import app.icons.SnackbarComposeHost
import app.screen.AppConstants
import screen.startWithTransition
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.velmerel.advent.AdventPrefs
import com.velmerel.managers.NavigationIntents

class AdventCalendarActivity : BaseActivity() {

    companion object {
        /**
         * Stores origin under AppConstants.originKey, where it may be null; onCreate reads it back
         * with getStringExtra.
         */
        fun newIntent(
            context: Context,
            origin: String?,
        ): Intent {
            return Intent(
                context,
                AdventCalendarActivity::class.java
            ).putExtra(
                AppConstants.originKey,
                origin
            )
        }
    }

    private val viewModel: AdventCalendarViewModel by viewModels()

    /**
     * Registered as a property initializer, before the activity reaches STARTED, as the Activity
     * Result API requires; the returned result is ignored and only triggers a refresh.
     */
    private val resultLauncher = registerForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) { _ -> viewModel.refreshIfIdle() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState = savedInstanceState)
        // Returning right after finish skips setContent, so no UI is built for an unavailable
        // calendar.
        if (!AdventPrefs.isAvailable()) {
            finish()
            return
        }
        val origin = intent.getStringExtra(AppConstants.originKey)
        setContent {
            SnackbarComposeHost {
                AdventCalendarContent(origin = origin)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.refreshIfIdle()
    }

    override fun onStart() {
        super.onStart()
        viewModel.unmute()
    }

    override fun onStop() {
        // Muting happens before super.onStop, mirroring onStart, which unmutes after
        // super.onStart.
        viewModel.mute()
        super.onStop()
    }

    @Composable
    private fun AdventCalendarContent(
        origin: String?,
    ) {
        val state by viewModel.uiState.collectAsStateWithLifecycle()
        // Maps a day number to its door's layout coordinates, filled by the grid's onTileBounds
        // and read by sourceFrame; as a plain HashMap, writes cause no recomposition.
        val coordinatesByDay = remember {
            HashMap<Int, LayoutCoordinates>()
        }

        // Keyed on Unit, so the view is tracked once when this content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            viewModel.trackViewed(
                origin = origin,
            )
        }

        // Reruns only when shouldFinish changes, so the finish transition starts once per change
        // to true.
        LaunchedEffect(state.shouldFinish) {
            if (state.shouldFinish) finishActivityWithTransition()
        }

        // The view model is told the missed door was handled before navigation starts; only its
        // non-null presence matters here, not its value.
        LaunchedEffect(state.missedDoor) {
            val missed = state.missedDoor
            if (missed != null) {
                viewModel.onMissedReleased()

                val intent = NavigationIntents.intentFor(this@AdventCalendarActivity)
                intent.putExtra(AppConstants.originKey, "Advent Calendar")
                intent.putExtra(AppConstants.extraSuborigin, "Missed Door")
                startWithTransition(resultLauncher, this@AdventCalendarActivity, intent)
            }
        }

        // Back is intercepted only while no day is presented; while a day is shown, back goes to
        // other handlers.
        BackHandler(
            enabled = (state.presentedDay == null)
        ) { viewModel.clearTransient() }

        // Opened by the return prompt's edit action and closed by the sheet's dismiss, so the
        // sheet stays shown even after the prompt closes.
        val editorOpen = remember {
            mutableStateOf(value = false)
        }

        val returnPrompt = state.returnPrompt
        if (returnPrompt != null) {
            returnPrompt(
                door = returnPrompt,
                dayOfMonth = state.today,
                onClosed = viewModel::onComebackReleased,
                onEditReminder = { editorOpen.value = true },
            )
        }

        if (editorOpen.value) {
            adventReminderEditorSheet(
                onDismiss = { editorOpen.value = false }
            )
        }

        // Marks the zoom host's contents as one traversal group for accessibility services.
        val semantics = Modifier.semantics { isTraversalGroup = true }

        AdventZoomHost(
            displayingScene = state.presentedDay,
            // Bounds of a door, only while its layout is still attached
            sourceFrame = { day ->
                coordinatesByDay[day]?.takeIf { it.isAttached }?.boundsInRoot()
            },
            onDismissed = viewModel::onBack,
            board = { AdventGridContent(coordinatesByDay = coordinatesByDay, state = state) },
            day = { presented, aboveUnlocked, onDismiss ->
                DialogContent(
                    presented = presented,
                    today = state.today,
                    aboveUnlocked = aboveUnlocked,
                    onDismiss = onDismiss
                )
            },
            modifier = semantics
        )
    }

    @Composable
    private fun AdventGridContent(
        coordinatesByDay: HashMap<Int, LayoutCoordinates>,
        state: ScreenState,
    ) {
        AdventCalendarScreen(
            state = state.calendarState(),
            onDoorTapped = viewModel::onDoorTapped,
            onLidOpened = viewModel::onRevealFinished,
            onOpeningFinished = viewModel::markOpened,
            onEntranceFinished = viewModel::silence,
            onTileBounds = { day, coordinates ->
                coordinatesByDay[day] = coordinates
            },
            onCloseClick = viewModel::clearTransient,
            hideCelebration = (state.presentedDay != null)
        )
    }

    @Composable
    private fun DialogContent(
        presented: AdventPresentedDay,
        today: Int,
        aboveUnlocked: Boolean,
        onDismiss: () -> Unit,
    ) {
        // Keying on presented.token drops the previous day's remembered state when a new token
        // arrives, rather than reusing it.
        key(presented.token) {
            renderAdventDay(
                content = presented.content,
                dayNumber = today,
                isUnlocked = aboveUnlocked,
                onSettled = viewModel::onFront,
                onVerseRevealStarted = viewModel::playReveal,
                onActionStarted = viewModel::isCalendarAvailable,
                onCloseClick = {
                    viewModel.onClosing()
                    onDismiss()
                },
            )
        }
    }
}
