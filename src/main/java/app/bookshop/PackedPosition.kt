/*
 * Holds a packed xy offset together with a width and height.
 */
package app.bookshop

import androidx.compose.ui.geometry.Offset

internal class PackedPosition(val packedXy: Offset, val width: Float, val height: Float)
