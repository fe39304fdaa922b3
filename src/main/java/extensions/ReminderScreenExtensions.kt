package extensions

import android.content.Context
import android.widget.Toast
import com.velmerel.managers.NotificationHelper
import utils.formatted
import java.util.Date

/** Whether the app's notifications are turned off (so reminders would not show). */
fun Context.areNotificationsDisabled(): Boolean = !NotificationHelper.areNotificationsEnabled(this)

/** The date in [pattern] (e.g. "HH:mm"); null for no date. */
fun Date?.toFormattedString(pattern: String): String? = this?.formatted(pattern)

/** Shows [message] in a short toast. */
fun Context.toast(message: String) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
