package app.screen

import android.app.Activity
import androidx.core.content.IntentCompat
import helpers.IntentExtras

/**
 * Closes this screen with the close animations of the transition it was opened with (the
 * transition type extra of its intent; none when the intent has no such extra).
 */
fun Activity.finishActivityWithTransition() {
    val transition = IntentCompat.getSerializableExtra(intent, IntentExtras.EXTRA_TRANSITION_TYPE, TransitionType::class.java)
    finishActivityWithTransition(activity = this, transition = transition ?: TransitionType.None)
}
