/*
 * Groups the face, lip and ink colours that toneColors returns per palette.
 */
package app.icons

import androidx.compose.ui.graphics.Color

data class Tone(
    val face: Color,
    val lip: Color,
    val ink: Color
)
