/*
 * Reports a content failure: logs "Content" as false to every analytics destination, then shows
 * the localized content error text in a snackbar.
 */
package app.lesson

import android.content.Context
import com.velmerel.managers.Analytics
import com.velmerel.managers.SnackbarManager
import com.velmerel.managers.SnackbarMessage
import com.velmerel.vocabulary.R.string as StringRes

class ContentErrorCoroutine(
    private val snackbar: SnackbarManager,
    private val context: Context
) {
    suspend fun launch() {
        Analytics.log(Analytics.Destination.all(), mapOf("Content" to false))
        snackbar.show(SnackbarMessage.Text(context.getString(StringRes.contentErrorMessage)))
    }
}
