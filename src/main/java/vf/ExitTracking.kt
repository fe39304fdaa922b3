package vf

import android.app.Activity
import helpers.trackBackPressed
import helpers.trackCloseTapped

/** Reports the back press that is about to close this screen. */
fun Activity.prepareBackExit() = trackBackPressed()

/** Reports the close-button tap that is about to close this screen. */
fun Activity.prepareCloseExit() = trackCloseTapped()
