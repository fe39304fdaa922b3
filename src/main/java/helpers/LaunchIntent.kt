package helpers

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher

/** Opens [intent] for a result through [launcher], sliding in from the side (PermissionUtils.launch). */
fun launchIntent(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) =
    PermissionUtils.launch(launcher, activity, intent)
