package helpers

import android.app.Activity
import com.velmerel.managers.Analytics

/** Reports a tap on this screen's close button (as [trackCloseTapped]). */
fun Activity.trackClose() = trackCloseTapped()

/** Reports that the user changed this screen's setting, under the screen's class name. */
fun Activity.trackChange() {
    Analytics.trackEvent("${javaClass.simpleName} - Changed")
}
