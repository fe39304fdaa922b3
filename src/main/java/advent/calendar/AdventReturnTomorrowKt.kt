/*
 * Builds the advent reminder screens: a settings row that turns reminders on or off and opens an
 * editor for reminder time and weekdays, and a prompt after a door is opened that offers a
 * reminder for tomorrow. State lives in Compose `remember` values, and changes are persisted
 * through AdventReminders and AdventPrefs. When Remind is tapped, the code checks notification
 * permission and takes one of three paths: it enables reminders, asks for the permission, or
 * offers the app's system settings page. Later, Dismiss and a successful Remind each mark the
 * prompt dismissed for that day of the month.
 */
package advent.calendar

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import com.velmerel.vocabulary.R
import app.screen.showSnackbar
import app.icons.ThemeTokens
import com.velmerel.advent.AdventDay as AdventDay2
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventReminders
import com.velmerel.managers.Analytics
import reminders.ReminderScheduler
import components.AppAlertDialog
import components.CrosspostSheet
import components.SurfaceCard as SettingsCard
import components.StepperRow
import permissions.NotificationPermissions as NotificationPermission
import widgets.DaySelectorRow
import java.time.DayOfWeek
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Calendar

@Composable
fun adventReminderEditorSheet(onDismiss: () -> Unit) {
    val context = LocalContext.current
    // Time and days are read once from AdventReminders. Edits stay local until Save calls
    // saveReminder, so closing the sheet any other way drops them.
    var time by remember { mutableStateOf(AdventReminders.reminderTime()) }
    var days by remember { mutableStateOf(AdventReminders.reminderDays()) }
    // Worked numbers: a Sunday-first locale gives (1 + 5) % 7 + 1 = 7, which is SUNDAY, and a
    // Monday-first locale gives (2 + 5) % 7 + 1 = 1, which is MONDAY. DayOfWeek.plus wraps, so the
    // list always holds all seven days once, in display order.
    val daysOfWeek = remember {
        // Calendar counts Sunday as 1, DayOfWeek counts Monday as 1.
        val first = DayOfWeek.of((Calendar.getInstance().firstDayOfWeek + 5) % 7 + 1)
        (0 until 7).map { first.plus(it.toLong()) }
    }
    // The sheet title comes from the editor-title string, and the label paired with the save
    // action comes from the save string.
    val enableNotifications = stringResource(R.string.advent_reminder_editor_title)
    val reminderTimeTitle = stringResource(R.string.save)
    // The Pair of label and lambda becomes the sheet's primary button. It stores the edited time
    // and days first and then closes the sheet.
    val saveAction = reminderTimeTitle to {
        AdventReminders.saveReminder(time, days, context)
        onDismiss()
    }
    CrosspostSheet(
        content = {
            SettingsCard(
                modifier = Modifier.padding(top = 8.dp, bottom = 16.dp),
                contentPadding = PaddingValues(0.dp),
            ) {
                Column(Modifier.fillMaxWidth()) {
                    // The value is zero-padded, so 7:05 shows as "07:05". Each arrow moves the
                    // time by 30 minutes, so 08:00 becomes 07:30 or 08:30.
                    StepperRow(
                        stringResource(R.string.advent_reminder_time),
                        "%02d:%02d".format(time.hour, time.minute),
                        Modifier.padding(horizontal = 16.dp, vertical = 12.dp).testTag("advent-reminder.time"),
                        true,
                        true,
                        { time = time.minusMinutes(30L) },
                        { time = time.plusMinutes(30L) },
                    )
                    HorizontalDivider(thickness = Dp.Hairline, color = ThemeTokens.colors.separator)
                    // The row receives seven booleans in daysOfWeek order and reports taps by
                    // index into that same list.
                    DaySelectorRow(
                        stringResource(R.string.advent_reminder_days),
                        daysOfWeek.map { days.contains(it) },
                        Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                    ) { index ->
                        val day = daysOfWeek[index]
                        // A tapped day that is selected is removed, and an unselected one is
                        // added. With only MONDAY selected, tapping Monday produces an empty set,
                        // which the check below rejects.
                        val updated = if (days.contains(day)) days - day else days + day
                        // At least one day has to stay selected.
                        if (updated.isNotEmpty()) {
                            days = updated
                        }
                    }
                }
            }
        },
        title = enableNotifications,
        primaryButton = saveAction,
        onDismiss = onDismiss,
    )
}

@Composable
fun adventReminderListRow(row: @Composable (Boolean, () -> Unit, () -> Unit) -> Unit) {
    val context = LocalContext.current
    // This is checked once when the row first enters composition. If it is false, the row is not
    // emitted at all.
    val available = remember { AdventPrefs.shouldEnableNotifications() && AdventReminders.isAvailable() }
    if (!available) {
        return
    }
    // The toggle flips the local flag and then calls enable or disable with the new value. The row
    // gets three things: the flag, the toggle lambda and the edit lambda.
    var enabled by remember { mutableStateOf(AdventReminders.isReminderEnabled()) }
    var editorOpen by remember { mutableStateOf(false) }
    row(
        enabled,
        {
            enabled = !enabled
            if (enabled) {
                AdventReminders.enable(context)
            } else {
                AdventReminders.disable(context)
            }
        },
        {
            // Editing is ignored while reminders are off.
            if (enabled) {
                editorOpen = true
            }
        },
    )
    // The editor stays composed while the flag is set. Its onDismiss, which also runs after Save,
    // clears the flag.
    if (editorOpen) {
        adventReminderEditorSheet(onDismiss = { editorOpen = false })
    }
}

@Composable
fun returnPrompt(door: AdventDay2, dayOfMonth: Int, onClosed: () -> Unit, onEditReminder: () -> Unit) {
    val context = LocalContext.current
    var showSettingsDialog by remember { mutableStateOf(false) }
    var promptVisible by remember { mutableStateOf(true) }
    // Every analytics event from this prompt carries the door's day.
    val properties: Map<String, Any> = mapOf("day" to door.day)

    // This is the success path. It enables reminders, records the prompt as dismissed for
    // dayOfMonth, hides the prompt and schedules the reminder. It then shows a snackbar with the
    // reminder time in the locale's short format, whose Edit action calls onEditReminder. onClosed
    // runs last.
    fun enableReminders() {
        AdventReminders.enable(context)
        Analytics.log("Advent Return Prompt - Reminders Enabled", properties)
        AdventPrefs.setAdventReturnPromptDismissed(dayOfMonth)
        promptVisible = false
        ReminderScheduler.scheduleAdventReturnReminderForDoor(context)
        val previewTime = AdventReminders.reminderTime().format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT))
        Analytics.log("Advent Reminder Toast", properties)
        val message = context.getString(R.string.advent_reminder_toast, previewTime)
        context.showSnackbar(
            message,
            actionLabel = context.getString(R.string.edit),
            onAction = {
                Analytics.log("Advent Reminder Toast - Edit Tapped", properties)
                onEditReminder()
            },
        )
        onClosed()
    }

    // The launcher is registered during composition. A granted result finishes through
    // enableReminders, and a refusal opens the settings dialog.
    val remindLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) {
            enableReminders()
        } else {
            showSettingsDialog = true
        }
    }

    // Status is "authorized" only when the permission is granted and notifications are on for the
    // app. It is "notDetermined" only on API 33+ when the permission is missing and no rationale
    // is due, or when the context is not an Activity. Example: API 34, not granted, no rationale
    // gives "notDetermined". API 30 with notifications switched off gives "denied".
    fun onRemindTapped() {
        val granted = NotificationPermission.isGranted(context)
        val authorized = granted && NotificationManagerCompat.from(context).areNotificationsEnabled()
        var notDetermined = false
        if (Build.VERSION.SDK_INT >= 33 && !NotificationPermission.isGranted(context)) {
            val activity = context as? Activity
            // Without a rationale to show, the system dialog can still be requested.
            if (activity == null || !activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                notDetermined = true
            }
        }
        val status = if (authorized) "authorized" else if (notDetermined) "notDetermined" else "denied"
        Analytics.log("Advent Return Prompt - Remind Tapped", properties + ("status" to status))
        if (authorized) {
            enableReminders()
            return
        }
        // On API 33+ without the permission, the request is launched even when the status was
        // "denied". A false result then lands in the settings dialog through the launcher
        // callback.
        if (Build.VERSION.SDK_INT >= 33 && !NotificationPermission.isGranted(context)) {
            remindLauncher.launch("android.permission.POST_NOTIFICATIONS")
            return
        }
        // This is reached when the permission is granted, or not needed below API 33, but
        // notifications are turned off for the app. Only the settings screen can change that.
        showSettingsDialog = true
    }

    // The lambdas are passed in this order: Remind, Later, Dismiss, then a "shown" hook that logs
    // Viewed. Later and Dismiss do the same work and differ only in the event they log.
    if (promptVisible) {
        returnTomorrowSheet(
            door,
            { onRemindTapped() },
            {
                AdventPrefs.setAdventReturnPromptDismissed(dayOfMonth)
                Analytics.log("Advent Return Prompt - Later Tapped", properties)
                promptVisible = false
                onClosed()
            },
            {
                AdventPrefs.setAdventReturnPromptDismissed(dayOfMonth)
                Analytics.log("Advent Return Prompt - Dismissed", properties)
                promptVisible = false
                onClosed()
            },
            { Analytics.log("Advent Return Prompt - Viewed", properties) },
        )
    }
    // The prompt stays visible under this dialog, because this path does not clear promptVisible.
    // Open Settings launches the app's details page, built from its package name.
    if (showSettingsDialog) {
        AppAlertDialog(
            onDismissRequest = { showSettingsDialog = false },
            title = stringResource(R.string.notifications_disabled_title),
            message = stringResource(R.string.notifications_disabled_message),
            confirmButton = stringResource(R.string.open_settings) to {
                showSettingsDialog = false
                context.startActivity(
                    Intent(
                        "android.settings.APPLICATION_DETAILS_SETTINGS",
                        Uri.fromParts("package", context.packageName, null),
                    ),
                )
            },
            dismissButton = stringResource(R.string.not_now) to { showSettingsDialog = false },
        )
    }
}

/**
 * onDismissAction is passed to CrosspostSheet as onShown, so it runs when the sheet is shown, not
 * when it is dismissed.
 */
@Composable
fun returnTomorrowSheet(
    door: AdventDay2,
    onRemindClick: () -> Unit,
    onLaterClick: () -> Unit,
    onDismiss: () -> Unit,
    onDismissAction: () -> Unit = {},
) {
    CrosspostSheet(
        header = { adventTomorrowDoor(door) },
        title = stringResource(R.string.advent_return_title),
        message = stringResource(R.string.advent_return_message),
        primaryButton = stringResource(R.string.advent_return_remind) to onRemindClick,
        secondaryButton = stringResource(R.string.advent_return_later) to onLaterClick,
        onShown = onDismissAction,
        onDismiss = onDismiss,
    )
}

@Composable
private fun adventTomorrowDoor(day: AdventDay2) {
    // This converts 76dp to pixels at the current density. At density 2.0 that is 152px, so
    // DoorGlow receives 66.88 and 152.
    val doorSizePx = with(LocalDensity.current) { 76.dp.toPx() }
    Box(
        Modifier
            .padding(top = 32.dp, bottom = 28.dp)
            .size(76.dp)
            .testTag("advent-return.door"),
        contentAlignment = Alignment.Center,
    ) {
        // requiredSize gives 182.4dp, which overrides the 76dp box constraint. The glow is
        // centered and extends past the tile on every side.
        DoorGlow(doorSizePx * 0.44f, doorSizePx, 0.75f, Modifier.requiredSize((76 * 2.4f).dp))
        AdventDayTile(day, day.number.toString(), null, false)
    }
}
