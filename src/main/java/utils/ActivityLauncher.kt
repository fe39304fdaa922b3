package utils

import android.app.Activity
import android.content.Intent

/** Starts screens from a screen, with the app's slide-in where the screen has one. */
object ActivityLauncher {

    fun startActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        (activity as? app.screen.BaseActivity)?.applyEnterTransition()
    }
}
