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
) {
    /** The scrim over the board during a flight: rises with startScale. */
    val scrimAlpha: Float
        get() = startScale

    /** The door's glow around the portal: fades out as endScale does. */
    val glowAlpha: Float
        get() = endScale

    /** The board's zoom toward the door, which the opening lid follows. */
    val flightTransform: AdventTint
        get() = world
}
