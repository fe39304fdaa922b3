package theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * Sizes shared by the theme's components: the border stroke and the depth of raised (toon)
 * buttons, which is zero for flat themes.
 */
class AppDimens(
    val borderWidth: Dp = 1.dp,
    val raisedDepth: Dp = 0.dp,
) {
    /** How far a raised button stands out: [raisedDepth]. */
    val buttonDepth: Dp get() = raisedDepth
}

/** Fixed component sizes. */
class AppSizes(
    val toonBarButton: Dp = 44.dp,
)
