package helpers

import android.app.Activity
import com.velmerel.managers.Analytics

/** Reports a tap on a collection's "add quote" button (it leads back to the quotes to add from). */
fun Activity.trackAddQuote() {
    Analytics.logEvent("Collection - Add Quote Tapped")
}
