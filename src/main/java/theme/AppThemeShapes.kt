package theme

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The shapes screens clip and outline with. */
class AppThemeShapes(
    val small: Shape = RoundedCornerShape(8.dp),
    val medium: Shape = RoundedCornerShape(12.dp),
    val large: Shape = RoundedCornerShape(20.dp),
    val card: Shape = RoundedCornerShape(16.dp),
    val button: Shape = RoundedCornerShape(10.dp),
    val pill: Shape = CircleShape,
    val home: Shape = RoundedCornerShape(24.dp),
    val bottomSheet: Shape = RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp),
) {
    /** A sheet's top: the bottom-sheet shape. */
    val sheet: Shape get() = bottomSheet
}
