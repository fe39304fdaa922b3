package themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * Where a theme puts the quote, as its theme.json's optional "layout" block gives it, in fractions
 * of the screen: the quote's centre ([x], [y]) turned by [rotation] degrees, and the text area
 * ([textWidth] × [textHeight]) the quote is fitted into. A theme without a layout (or without one
 * of the two parts) has the quote centred at the default size.
 */
@Keep
@Serializable
data class ThemeLayout(
    val x: Float? = null,
    val y: Float? = null,
    val rotation: Float = 0f,
    val textWidth: Float? = null,
    val textHeight: Float? = null,
) : java.io.Serializable
