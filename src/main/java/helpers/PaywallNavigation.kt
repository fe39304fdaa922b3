package helpers

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context

/** The campaign extras a paywall is opened with. */
object PremiumExtras {
    const val SOURCE_CAMPAIGN = IntentExtras.campaign
    const val SOURCE_MEDIUM = IntentExtras.medium
    const val SOURCE_NAME = IntentExtras.source
    const val SOURCE_CONTENT = "utm_content"
}

/** The paywall's back and close taps (reported) and its messages. */
object ActivityNavigator {

    fun onBackNavigation(activity: Activity) = activity.trackBackPressed()

    fun onCloseNavigation(activity: Activity) = activity.trackCloseTapped()

    fun showMessage(context: Context, message: String, duration: Int) = context.showToast(message, duration)

    fun showToast(context: Context, message: String, duration: Int) = context.showToast(message, duration)
}

object DialogHelper {

    /** Shows a spinner with [message] until the caller dismisses it. */
    @Suppress("DEPRECATION")
    fun showProgressDialog(context: Context, message: String, cancelable: Boolean): ProgressDialog =
        ProgressDialog(context).apply {
            setMessage(message)
            setCancelable(cancelable)
            show()
        }
}
