package app.core

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResult
import anim.Anims

/** Whether the started activity finished with RESULT_OK. */
val ActivityResult.isOk: Boolean
    get() = resultCode == Activity.RESULT_OK

/** Starts [intent] from [activity], sliding in from the side. */
fun launchActivity(activity: Activity, intent: Intent) {
    activity.startActivity(intent)
    @Suppress("DEPRECATION")
    activity.overridePendingTransition(Anims.horizontalEnter, Anims.horizontalExit)
}
