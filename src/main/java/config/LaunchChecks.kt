package config

import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs

/** Whether this is the app's first run (the onboarding's first pass). */
object ConnectivityHelper {

    fun isFirstLaunch(): Boolean = SettingsManager.isFirstTimeApp()
}

/**
 * Whether the review prompt is due on the tag step: only for a user past the first run who was
 * never asked before.
 */
object FirstLaunchChecker {

    fun check(): Boolean = !SettingsManager.isFirstTimeApp() && !SubscriptionPrefs.hasRated()
}
