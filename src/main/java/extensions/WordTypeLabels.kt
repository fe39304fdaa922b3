package extensions

import android.app.ProgressDialog
import android.content.Context

/** The small dialogs the paywalls show while the store works. */
object WordTypeLabels {

    /** Shows a spinner with [message] until it is dismissed. */
    @Suppress("DEPRECATION")
    fun createProgressDialog(context: Context, message: String, cancelable: Boolean): ProgressDialog =
        ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(cancelable)
            show()
        }
}
