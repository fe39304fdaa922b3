package helpers

import android.app.Activity
import app.screen.getActivityMetaString
import com.velmerel.managers.Analytics

/** Reports a tap on this screen's close button (as [trackCloseTapped]). */
fun Activity.trackClose() = trackCloseTapped()

/**
 * Reports that the user changed this screen's setting, under the "screen_name" of its manifest
 * entry (or the activity's class name when the entry has none).
 */
fun Activity.trackChange() {
    val screen = getActivityMetaString("screen_name") ?: javaClass.simpleName
    Analytics.trackEvent("$screen - Changed")
}
