/*
 * Holds start, top, end and bottom padding with fixed dp defaults.
 */
package app.theme

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

class AppPadding(
    val start: Dp = 2.dp,
    val top: Dp = 1.5.dp,
    val end: Dp = 2.dp,
    val bottom: Dp = 4.dp
)
