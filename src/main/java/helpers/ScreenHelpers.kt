package helpers

import android.app.Activity
import android.content.pm.ApplicationInfo
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Whether the app runs as a debuggable build. */
object DebugConfig {
    fun isDebug(): Boolean =
        (ServiceLocator.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
}

/** Reports that the user left the screen with the system back action. */
fun Activity.handleBack() {
    Analytics.trackEvent("Back Tapped", mapOf("Screen" to javaClass.simpleName))
}

/** Reports that the user left the screen with its close button. */
fun Activity.handleClose() {
    Analytics.trackEvent("Close Tapped", mapOf("Screen" to javaClass.simpleName))
}

/** The window's width in pixels. */
fun Activity.screenWidth(): Int = resources.displayMetrics.widthPixels

/** The window's height in pixels. */
fun Activity.screenHeight(): Int = resources.displayMetrics.heightPixels

/** Draws the screen edge to edge and hides the status and navigation bars until swiped in. */
fun Activity.setupFullScreen() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
    WindowCompat.getInsetsController(window, window.decorView).apply {
        hide(WindowInsetsCompat.Type.systemBars())
        systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
    }
}

/** The date written in this string in [pattern] for [locale]; null when it doesn't parse. */
fun String.toDate(locale: Locale, pattern: String): Date? =
    try {
        SimpleDateFormat(pattern, locale).parse(this)
    } catch (e: ParseException) {
        null
    }

/** Reports that the user left [activity] with the system back action (see handleBack). */
fun performBackAction(activity: Activity) = activity.handleBack()

/** Reports that the user left [activity] with its close button (see handleClose). */
fun performCloseAction(activity: Activity) = activity.handleClose()
