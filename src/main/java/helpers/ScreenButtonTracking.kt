package helpers

import android.app.Activity
import app.screen.getActivityMetaString
import com.velmerel.managers.Analytics

/**
 * Reports a back press on this screen, under the "screen_name" of its manifest entry (or the
 * activity's class name when the entry has none).
 */
fun Activity.trackBackPressed() {
    Analytics.trackBackButton(trackedScreenName())
}

/** Reports a tap on this screen's close button, named as in [trackBackPressed]. */
fun Activity.trackCloseTapped() {
    Analytics.trackCloseButton(trackedScreenName())
}

private fun Activity.trackedScreenName(): String =
    getActivityMetaString("screen_name") ?: javaClass.simpleName

/** Reports a back press on [activity] (see [trackBackPressed]). */
fun handleBackPressed(activity: Activity) = activity.trackBackPressed()

/** Reports a tap on [activity]'s close button (see [trackCloseTapped]). */
fun handleCloseClicked(activity: Activity) = activity.trackCloseTapped()
