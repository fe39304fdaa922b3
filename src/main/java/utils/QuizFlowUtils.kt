package utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import helpers.PermissionUtils
import java.time.Instant
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** The time of day of the epoch milliseconds [millis], in the device's time zone. */
fun millisToTime(millis: Long): LocalTime = Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalTime()

/** [time] written with [pattern], e.g. "HH:mm" gives "21:05". */
fun formatTime(time: LocalTime, pattern: String): String = time.format(DateTimeFormatter.ofPattern(pattern))

/** Opens [intent] for a result as a modal, rising from the bottom. */
fun launchModal(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) =
    PermissionUtils.launchForResultModal(launcher, activity, intent)

/** Opens [intent] for a result as the next screen, sliding in from the side. */
fun launchScreen(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) =
    PermissionUtils.launch(launcher, activity, intent)
