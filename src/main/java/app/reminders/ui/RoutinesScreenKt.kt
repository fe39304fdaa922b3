/*
 * Shows the user's reminder routines as a list of cards, with toggles and a bottom button that
 * either adds a routine or opens the premium screen. RoutinesScreen collects the view model's
 * state, owns three activity-result launchers and wires them into the stateless RoutinesContent
 * through callbacks. Each launcher hands its result back to the view model: reload after the
 * permission prompt, onRoutineResult after the editor, onPremiumResult after premium. Routines
 * flagged premium are dimmed and redirect to the premium screen unless the user is premium. A
 * Streak-driven extra row keeps its own toggle state, which it writes back to Streak.
 */
package app.reminders.ui

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Icon
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import app.streak.Streak
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.RoutineManager
import com.velmerel.model.Routine
import com.velmerel.view.menu.reminders.ReminderActivity
import com.velmerel.vocabulary.R
import theme.AppTheme
import components.SurfaceCard as AppCard
import ui.components.AppSwitch
import app.feed.AppTopBar
import app.feed.BackButton
import ui.components.InfoText
import app.feed.TrackScreen as TrackEventOnce
import ui.components.bounceClickable as appClickable
import ui.components.primaryTextButton
import helpers.IntentExtras
import utils.hasPermission
import utils.startPremium
import utils.startRoutine

/**
 * Stateful entry point that turns view model state and activity launchers into callbacks for
 * RoutinesContent, then registers the back handler after the content.
 */
@Composable
internal fun RoutinesScreen(
    viewModel: FavoritesViewModel,
    onNavigationClick: () -> Unit,
    onOpenFaqClick: () -> Unit
) {
    val context = LocalContext.current
    // The permission callback ignores the granted flag, so reload runs whether the user allows or
    // denies notifications.
    val requestPermissionsLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { viewModel.reload(context) }
    val state by viewModel.routines.collectAsState()
    // Runs when ReminderActivity returns, whether it was opened for an existing routine, a new one
    // or the Streak row.
    val reminderLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.onRoutineResult(context) }
    // Both the routine tap and the add button fall back to this launcher when the premium check
    // fails.
    val premiumLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { viewModel.onPremiumResult() }

    // Refresh on resume
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(lifecycleOwner) {
        // repeatOnLifecycle starts the block each time the screen reaches RESUMED and cancels it
        // when it drops below, so refresh runs on the first resume and on every return. Keying the
        // effect on lifecycleOwner restarts it if the owner changes.
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            viewModel.refresh()
        }
    }

    TrackEventOnce("Reminders Screen - Viewed")

    // Notification permission request
    LaunchedEffect(Unit) {
        // POST_NOTIFICATIONS only needs a runtime grant from API 33 on, so older devices skip the
        // prompt. LaunchedEffect(Unit) asks once each time the screen enters composition, not on
        // every recomposition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            !hasPermission(context, Manifest.permission.POST_NOTIFICATIONS)) {
            requestPermissionsLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    // Navigation goes through logScreenAndInvoke, so the screen event is tracked before
    // onNavigationClick runs.
    RoutinesContent(
        state = state,
        onNavigationClick = { logScreenAndInvoke(onNavigationClick) },
        onShowFaq = onOpenFaqClick,
        onToggleRoutine = viewModel::toggleRoutineActive,
        onFakeRoutineClicked = { openNewRoutineEditor(context, reminderLauncher) },
        onRoutineClicked = { routine ->
            if (state.isPremium || !routine.isPremium) {
                // Opened when the user is premium or the routine is not premium. For example, a
                // non-premium user tapping a premium routine gets false || false and lands on the
                // premium screen instead.
                openRoutineEditor(context, reminderLauncher, routine)
            } else openNewReminder(context, premiumLauncher)
        },
        onAddClicked = {
            if (state.isPremium) {
                // No routine is passed, so openRoutineEditor supplies one from
                // RoutineManager.createAndSaveRoutine() before starting the editor.
                openRoutineEditor(context, reminderLauncher)
            } else {
                // Non-premium users see the get-premium label on the same button, so a tap opens
                // the premium screen.
                openNewReminder(context, premiumLauncher)
            }
        }
    )

    // The system back gesture goes through a separate tracking helper from the top bar arrow, so
    // the two paths log different events before both call onNavigationClick.
    BackHandler { logAndInvokeBack(onNavigationClick) }
}

/**
 * Stateless layout: everything it shows comes from state, and every action goes back out through
 * the callbacks. The one exception is the Streak row's toggle, which it keeps and persists itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RoutinesContent(
    state: RoutinesState,
    onNavigationClick: () -> Unit,
    onShowFaq: () -> Unit,
    onToggleRoutine: (Routine) -> Unit,
    onFakeRoutineClicked: () -> Unit,
    onRoutineClicked: (Routine) -> Unit,
    onAddClicked: () -> Unit
) {
    val ctx = LocalContext.current
    // Read from Streak only when this composable first enters composition. After that, the local
    // state drives the switch, and each toggle writes the new value back to Streak so the two stay
    // in step.
    var isFakeRoutineActive by remember { mutableStateOf(Streak.isRoutineActive()) }

    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.reminders_title),
                navigationIcon = { BackButton(onClick = onNavigationClick) }
            )
        },
        containerColor = AppTheme.colors.background
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            InfoText(stringResource(R.string.reminders_description))

            // The FAQ shortcut animates in or out as state.showFaqBanner changes, and the whole
            // row is the tap target for onShowFaq.
            AnimatedVisibility(visible = state.showFaqBanner) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 48.dp)
                        .padding(vertical = 4.dp)
                        .clip(AppTheme.shapes.medium)
                        .appClickable(onShowFaq),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_help),
                        contentDescription = null,
                        modifier = Modifier.size(30.dp),
                        tint = AppTheme.colors.textAccent
                    )
                    Text(
                        text = stringResource(R.string.reminders_help),
                        color = AppTheme.colors.textAccent,
                        style = AppTheme.typography.label
                    )
                }
            }

            // weight(1f) gives the list all the height left inside the Column, which keeps the
            // action button pinned below it.
            LazyColumn(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // Each routineId serves as the item key, so ids must be unique within
                // state.routines; LazyColumn rejects duplicate keys. isEnabled repeats the same
                // premium rule the screen applies to taps, so disabled cards match the redirect
                // behaviour.
                items(state.routines, key = { it.routineId }) { routine ->
                    RoutineItem(
                        title = routine.routineCategories(ctx),
                        count = routine.count,
                        startTime = routine.startDate,
                        endTime = routine.endDate,
                        weekDays = routine.routineDays(ctx),
                        isActive = routine.isActive,
                        isEnabled = state.isPremium || !routine.isPremium,
                        onActiveClicked = { onToggleRoutine(routine) },
                        onRoutineClicked = { onRoutineClicked(routine) }
                    )
                }

                // The Streak row is added only when this list test passes and Streak.isEnabled()
                // returns true. It is placed after every real routine and before the trailing
                // spacer.
                if (listOf("motivation", "iam", "vocabulary", "biblewidgets", "facts").contains("vocabulary") &&
                    Streak.isEnabled()) {
                    item {
                        // Tapping this card opens the editor with no routine extra at all, unlike
                        // the add button, which always passes one.
                        FakeRoutineItem(
                            title = stringResource(R.string.fake_routine_title),
                            count = 1,
                            isActive = isFakeRoutineActive,
                            isEnabled = true,
                            onActiveClicked = {
                                isFakeRoutineActive = !isFakeRoutineActive
                                Streak.setRoutineActive(isFakeRoutineActive)
                            },
                            onRoutineClicked = { onFakeRoutineClicked() }
                        )
                    }
                }

                // Leaves room under the last card so it does not sit directly against the button.
                item {
                    Spacer(modifier = Modifier.height(16.dp))
                }
            }

            // The label follows the same premium flag that onAddClicked checks, so the text
            // matches what a tap will do.
            val buttonText = if (state.isPremium) {
                stringResource(R.string.reminders_add)
            } else {
                stringResource(R.string.reminders_get_premium)
            }
            primaryTextButton(
                text = buttonText,
                modifier = Modifier.fillMaxWidth(),
                onClick = onAddClicked
            )
        }
    }
}

/**
 * Renders one routine card with an optional leading icon, a title, a time range, a repeat count,
 * weekday text and an active switch. When isEnabled is false, the card fades to 40% opacity and
 * both the card click and the switch are disabled.
 */
@Composable
fun RoutineItem(
    title: String,
    icon: Int? = null,
    count: Int,
    startTime: String,
    endTime: String,
    weekDays: String,
    isActive: Boolean,
    isEnabled: Boolean,
    onActiveClicked: () -> Unit,
    onRoutineClicked: () -> Unit
) {
    // Empty ends are dropped before joining. "08:00" and "20:00" give "08:00 - 20:00", "08:00" and
    // "" give "08:00", and two empty strings give an empty label. The result is recomputed only
    // when either input changes.
    val times = remember(startTime, endTime) {
        listOf(startTime, endTime).filter { it.isNotEmpty() }.joinToString(" - ")
    }
    // The alpha and the clickable both read isEnabled, so a dimmed card ignores taps as well as
    // looking inactive.
    AppCard(
        modifier = Modifier
            .alpha(if (isEnabled) 1.0f else 0.4f)
            .appClickable(onRoutineClicked, isEnabled),
        contentPadding = PaddingValues(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // With no icon, neither the icon nor its 10 dp gap is drawn, so the title starts
                // at the card's edge.
                if (icon != null) {
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = "",
                        modifier = Modifier.size(24.dp),
                        tint = AppTheme.colors.textPrimary
                    )
                    Spacer(modifier = Modifier.width(10.dp))
                }
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title
                )
                Text(
                    text = times,
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.body
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count is shown with a trailing X, so 3 becomes "3X".
                Text(
                    text = "${count}X",
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.label
                )
                Text(
                    text = weekDays,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
                // The switch reports only that it was tapped, not the new value; the caller
                // decides the next state from its own data.
                AppSwitch(
                    checked = isActive,
                    onCheckedChange = { onActiveClicked() },
                    enabled = isEnabled,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = AppTheme.colors.switchCheckedThumb,
                        checkedTrackColor = AppTheme.colors.switchCheckedTrack,
                        checkedBorderColor = AppTheme.colors.switchCheckedBorder,
                        uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
                        uncheckedBorderColor = AppTheme.colors.switchUncheckedBorder,
                        uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack
                    )
                )
            }
        }
    }
}

/**
 * Card for the Streak row. It has the same shape as RoutineItem but no icon or time range, and its
 * subtitle comes from a fixed string resource instead of weekday text.
 */
@Composable
fun FakeRoutineItem(
    title: String,
    count: Int,
    isActive: Boolean,
    isEnabled: Boolean = true,
    onActiveClicked: () -> Unit,
    onRoutineClicked: () -> Unit
) {
    val ctx = LocalContext.current
    AppCard(
        modifier = Modifier
            .alpha(if (isEnabled) 1.0f else 0.4f)
            .appClickable(onRoutineClicked, isEnabled),
        contentPadding = PaddingValues(16.dp)
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = title,
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    style = AppTheme.typography.title
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "${count}X",
                    color = AppTheme.colors.textPrimary,
                    style = AppTheme.typography.label
                )
                Text(
                    text = ctx.getString(R.string.fake_routine_subtitle),
                    modifier = Modifier.weight(1f),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption
                )
                // This switch is enabled unconditionally, so toggling never depends on the
                // isEnabled parameter, which only affects the card's opacity and click.
                AppSwitch(
                    checked = isActive,
                    onCheckedChange = { onActiveClicked() },
                    enabled = true,
                    colors = SwitchDefaults.colors(
                        checkedThumbColor = AppTheme.colors.switchCheckedThumb,
                        checkedTrackColor = AppTheme.colors.switchCheckedTrack,
                        checkedBorderColor = AppTheme.colors.switchCheckedBorder,
                        uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
                        uncheckedBorderColor = AppTheme.colors.switchUncheckedBorder,
                        uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack
                    )
                )
            }
        }
    }
}

// Opens the premium screen with the reminders source
private fun openNewReminder(context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    // The intent comes from IntentFactory, and the source extra tags this entry point before
    // startPremium hands it to the launcher.
    val intent = IntentFactory.createPremiumIntent(context)
    intent.putExtra(IntentExtras.EXTRA_SOURCE, "Reminders")
    startPremium(launcher, context, intent)
}
/**
 * Starts ReminderActivity with a routine always attached: the given one for edits, or one from
 * RoutineManager.createAndSaveRoutine() when the argument is null.
 */
private fun openRoutineEditor(
    context: Context,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    routine: Routine? = null
) {
    val i = Intent(context, ReminderActivity::class.java)
        .putExtra(IntentExtras.EXTRA_ROUTINE, routine ?: RoutineManager.createAndSaveRoutine())
    startRoutine(launcher, context, i)
}
/**
 * Same activity as openRoutineEditor but without EXTRA_ROUTINE, so ReminderActivity receives no
 * routine extra.
 */
private fun openNewRoutineEditor(context: Context, launcher: ManagedActivityResultLauncher<Intent, ActivityResult>) {
    val i = Intent(context, ReminderActivity::class.java)
    startRoutine(launcher, context, i)
}
/**
 * Tracks the screen event first and then runs the action, so the event is recorded before
 * navigation leaves the screen.
 */
private fun logScreenAndInvoke(action: () -> Unit) {
    AnalyticsManager.trackScreen("Reminders Screen")
    action()
}
/**
 * Used only by the system back handler; it records a back-button event under the same screen name
 * before invoking the action.
 */
private fun logAndInvokeBack(action: () -> Unit) {
    AnalyticsManager.trackBackButton("Reminders Screen")
    action()
}
