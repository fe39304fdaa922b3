package utils

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import helpers.PermissionUtils

/** Whether the started activity finished with RESULT_OK. */
fun isResultOk(result: ActivityResult): Boolean = result.resultCode == Activity.RESULT_OK

/** Opens [intent] through [launcher] for a result, sliding in from the side. */
fun launchActivity(launcher: ActivityResultLauncher<Intent>, activity: Activity, intent: Intent) =
    PermissionUtils.launch(launcher, activity, intent)
