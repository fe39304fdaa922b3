package advent.calendar

/**
 * Holds values only; nothing checks startScale, endScale or portalScale against each other.
 */
class PortalState(
    val world: AdventTint,
    val portal: androidx.compose.ui.geometry.Rect,
    val portalScale: Float,
    val portalTransform: AdventTint,
    val scene: AdventTint,
    val startScale: Float,
    val endScale: Float
)
