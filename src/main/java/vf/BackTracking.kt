package vf

import android.app.Activity
import app.screen.getActivityMetaString
import com.velmerel.managers.Analytics

/**
 * Reports a tap on back for this screen, under the "screen_name" of its manifest entry; a screen
 * without one reports nothing.
 */
fun Activity.trackBack() {
    getActivityMetaString("screen_name")?.let { Analytics.trackBackButton(it) }
}
