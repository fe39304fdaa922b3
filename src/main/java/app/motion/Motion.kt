package app.motion

import android.provider.Settings
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext

/** The app's animation curves. */
object Easings {
    /** Quick start, long gentle settle: for things that come into place. */
    val emphasized: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
}

/** Whether the user turned animations off (the system's animator duration scale is 0). */
@Composable
fun isReducedMotionEnabled(): Boolean {
    val resolver = LocalContext.current.contentResolver
    return Settings.Global.getFloat(resolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) == 0f
}
