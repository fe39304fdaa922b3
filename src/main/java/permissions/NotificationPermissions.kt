package permissions

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import java.util.concurrent.atomic.AtomicInteger

/** Whether the app may post notifications, and the ids the posted notifications get. */
object NotificationPermissions {
    // Seeded from the clock so ids from one run don't replace notifications still shown from an earlier one.
    private val lastId = AtomicInteger((System.currentTimeMillis() / 1000L % Int.MAX_VALUE).toInt())

    /** The runtime permission (Android 13+) is granted; always true on older versions. */
    fun hasPermission(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

    /** The permission is granted and the user has not turned the app's notifications off. */
    fun canNotify(context: Context): Boolean =
        hasPermission(context) && NotificationManagerCompat.from(context).areNotificationsEnabled()

    /** The same as [hasPermission], under the name the advent prompt calls. */
    fun isGranted(context: Context): Boolean = hasPermission(context)

    /** A fresh id, so a new notification does not replace one still shown. */
    fun nextId(): Int = lastId.incrementAndGet()

    fun getNotificationId(): Int = nextId()
}
