package app.screen

import android.app.Activity

/** Closes [activity] with the close animations of [transition]. */
fun finishActivityWithTransition(activity: Activity, transition: TransitionType) {
    activity.finishWithTransition(transition)
}
