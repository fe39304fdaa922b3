/*
 * Holds default stroke widths from 1.5 to 5 dp as constructor defaults that callers may override.
 */
package app.icons

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class Dimensions(
    val thin: Dp = 2f.dp,
    val hairline: Dp = 1.5f.dp,
    val small: Dp = 2f.dp,
    val medium: Dp = 4f.dp,
    val slim: Dp = 1.5f.dp,
    val regular: Dp = 2f.dp,
    val large: Dp = 5f.dp,
    val wide: Dp = 4f.dp
)
