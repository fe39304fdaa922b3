package utils

import android.app.Activity

/** Closes the soft keyboard that this screen's focused view (or its window) has open. */
fun Activity.hideKeyboard() {
    val view = currentFocus ?: window.decorView
    KeyboardUtils.hideKeyboard(this, view)
}

/** The same as [hideKeyboard]. */
fun Activity.closeKeyboard() = hideKeyboard()
