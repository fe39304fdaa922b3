package utils

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.content.getSystemService

/** The soft keyboard of the views that take text input. */
object KeyboardUtils {

    /** Closes the soft keyboard that [view]'s window shows; nothing happens when none is open. */
    @JvmStatic
    fun hideKeyboard(context: Context, view: View) {
        val imm = context.getSystemService<InputMethodManager>() ?: return
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
