package screen

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import app.screen.TransitionType
import helpers.IntentExtras

/**
 * Starts [intent] from [activity] through [launcher], so its result comes back to the launcher.
 * The screen opened slides in vertically (and leaves the same way) unless the intent already
 * names a transition.
 */
fun startWithTransition(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) {
    if (!intent.hasExtra(IntentExtras.EXTRA_TRANSITION_TYPE)) {
        intent.putExtra(IntentExtras.EXTRA_TRANSITION_TYPE, TransitionType.Vertical)
    }
    launcher.launch(intent)
}
