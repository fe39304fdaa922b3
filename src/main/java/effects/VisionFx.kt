package effects

import android.provider.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

/**
 * Whether the screen plays its visual effects (the staggered entrances): true unless the system
 * turned animations off (animator duration scale 0). Read once per composition.
 */
@Composable
fun rememberHasVisionFx(): Boolean {
    val context = LocalContext.current
    return remember(context) {
        Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) > 0f
    }
}
