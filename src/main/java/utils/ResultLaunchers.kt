package utils

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityOptionsCompat
import anim.Anims
import helpers.launchWithTransition

/** Opens the premium screen [intent] for a result, rising from the bottom like a modal. */
fun startPremium(launcher: ActivityResultLauncher<Intent>, context: Context, intent: Intent) {
    launcher.launch(intent, ActivityOptionsCompat.makeCustomAnimation(context, Anims.verticalEnter, Anims.verticalExit))
}

/** Opens the routine editor [intent] for a result, sliding in from the side. */
fun startRoutine(launcher: ActivityResultLauncher<Intent>, context: Context, intent: Intent) {
    launcher.launchWithTransition(context, intent)
}
