package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import helpers.launchWithTransition

/** Whether the started activity finished with RESULT_OK. */
fun ActivityResult.isResultOk(): Boolean = resultCode == Activity.RESULT_OK

/** Opens [intent] through this launcher from [context], sliding in from the side. */
fun ActivityResultLauncher<Intent>.launchFrom(context: Context, intent: Intent) =
    launchWithTransition(context, intent)
