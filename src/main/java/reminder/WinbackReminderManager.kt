package reminder

import android.content.Context
import app.subscription.WinbackReminder

/** What happens when the user comes in through the winback reminder. */
object WinbackReminderManager {

    /**
     * The reminder has fired and been opened, so nothing is pending any more: the stored time is
     * cleared and any alarm still armed for it is cancelled.
     */
    fun onReminderOpened(context: Context) {
        WinbackReminder.cancelWinback(context)
    }
}
