package helpers

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import anim.Anims

/** Opens [intent] through this launcher for a result, sliding in from the side. */
fun ActivityResultLauncher<Intent>.launchActivity(activity: Activity, intent: Intent) =
    PermissionUtils.launch(this, activity, intent)

/** Starts [intent] from this activity, sliding in from the side. */
fun Activity.launchActivity(intent: Intent) {
    startActivity(intent)
    @Suppress("DEPRECATION")
    overridePendingTransition(Anims.horizontalEnter, Anims.horizontalExit)
}
