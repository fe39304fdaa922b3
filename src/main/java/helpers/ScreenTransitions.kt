package helpers

import android.app.Activity
import android.content.Intent
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import app.screen.ActivityTransitionHelper

/** A lazy value for the main thread only (views and bindings): no locking. */
fun <T> unsafeLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

/** Opens [intent] through this launcher for a result, with the side-slide of [launchActivity]. */
fun ActivityResultLauncher<Intent>.launchAnimated(activity: Activity, intent: Intent) = launchActivity(activity, intent)

/** The screen that closes next slides back out to the side (a back step). */
fun applyBackTransition(activity: Activity) =
    overrideClose(activity, ActivityTransitionHelper.horizontalFinishAnimations(activity))

/** The screen that closes next slides down (a close button). */
fun applyCloseTransition(activity: Activity) =
    overrideClose(activity, ActivityTransitionHelper.verticalFinishAnimations(activity))

private fun overrideClose(activity: Activity, animations: Pair<Int, Int>) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, animations.first, animations.second)
    } else {
        @Suppress("DEPRECATION")
        activity.overridePendingTransition(animations.first, animations.second)
    }
}
