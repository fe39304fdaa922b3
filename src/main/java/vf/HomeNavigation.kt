package vf

import android.app.Activity
import com.velmerel.managers.QuoteNotificationIntents
import helpers.trackBackPressed
import helpers.trackCloseTapped

/** Reports a tap on this screen's close button (as [trackBack] reports back). */
fun Activity.trackClose() = trackCloseTapped()

/**
 * Back from a screen that may have been opened straight from a widget, a link or a notification:
 * reports the back press and, when no screen of the app lies below this one, opens the home so
 * that leaving the screen lands there.
 */
fun Activity.goHome() {
    trackBackPressed()
    openHomeWhenAlone()
}

/**
 * Close of such a screen once the user is done with it: reports the close tap and, as [goHome],
 * opens the home when this screen is the task's only one.
 */
fun Activity.goHomeAndSave() {
    trackCloseTapped()
    openHomeWhenAlone()
}

private fun Activity.openHomeWhenAlone() {
    if (isTaskRoot) QuoteNotificationIntents.openHome(this)
}
