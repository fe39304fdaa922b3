package app.core

import android.app.Activity
import android.content.Intent
import anim.Anims
import app.screen.TransitionType

/**
 * Starts a screen from another with the transition the caller names: sliding in from the side,
 * rising from the bottom, or the plain system transition.
 */
object Navigation {

    fun launch(activity: Activity, intent: Intent, transition: TransitionType) {
        activity.startActivity(intent)
        when (transition) {
            TransitionType.Horizontal -> activity.overridePendingTransition(Anims.horizontalEnter, Anims.horizontalExit)
            TransitionType.Vertical -> activity.overridePendingTransition(Anims.verticalEnter, Anims.verticalExit)
            TransitionType.None -> Unit
        }
    }
}
