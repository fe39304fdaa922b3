package themes

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

/**
 * A theme as its directory's theme.json describes it: the font ([fontName], stored in [fontFile]),
 * the text's colour, shadow, the overlay under it, stroke, size, alignment and case, and the kind of media behind it
 * ([mediaType]: "image", "video", ...). [isMigrated] marks a theme carried over from the first
 * theme model. [layout] is where the theme puts the quote, when its theme.json says.
 * Java-serializable, so a screen can keep it in its saved state.
 */
@Keep
@Serializable
data class ThemeSource @JvmOverloads constructor(
    val id: String,
    val name: String,
    val fontName: String,
    val fontFile: String,
    val textColor: String,
    val shadowColor: String? = null,
    val textStrokeWeight: String? = null,
    val textSize: Int,
    val textAlignment: String,
    val textSentenceCase: String,
    val mediaType: String,
    val createdDate: String,
    val hasAudio: Boolean,
    val isMigrated: Boolean = false,
    val overlayColor: String? = null,
    val layout: ThemeLayout? = null,
) : java.io.Serializable
