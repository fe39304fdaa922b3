package helpers

import android.app.Activity
import com.velmerel.managers.Analytics

/** Reports that the user left this screen (the screen is named by its class). */
fun Activity.trackScreen() = Analytics.trackScreen("${javaClass.simpleName} Closed")

/** Reports that the user confirmed this screen with its save button. */
fun Activity.trackEvent() = Analytics.trackEvent("Save Tapped", mapOf("Screen" to javaClass.simpleName))
