package utils

import android.app.Activity
import android.content.Intent
import anim.Anims
import helpers.launchActivity

/** Starts screens with the app's transitions. */
object ActivityNavigation {
    /** Opens [intent] as a screen over this one, sliding up from the bottom. */
    fun openActivity(activity: Activity, intent: Intent) {
        activity.startActivity(intent)
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(Anims.verticalEnter, Anims.verticalExit)
    }

    /** Pushes [intent] as the next screen, sliding in from the side. */
    fun pushActivity(activity: Activity, intent: Intent) = activity.launchActivity(intent)
}
