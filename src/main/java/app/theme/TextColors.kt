/*
 * Holds four Compose text colors as one value-compared data class.
 */
package app.theme

import androidx.compose.ui.graphics.Color

data class TextColors(
  val textBodyColor: Color,
  val textDetailColor: Color,
  val textMainMenuDividerColor: Color,
  val textIntroductionColor: Color
)
