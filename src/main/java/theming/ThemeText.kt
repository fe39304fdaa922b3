package theming

import android.content.Context
import android.graphics.Paint
import android.text.Layout
import android.text.TextPaint
import android.util.TypedValue
import androidx.compose.ui.Alignment
import app.model.misc.BackgroundType
import com.velmerel.utils.ThemeColors
import themes.ThemeSource

/** Where a theme puts its text: its theme.json's textAlignment ("left", "center", "right"). */
enum class TextAlignment {
    Left, Center, Right;

    fun toComposeAlignment(): Alignment.Horizontal = when (this) {
        Left -> Alignment.Start
        Center -> Alignment.CenterHorizontally
        Right -> Alignment.End
    }

    @Suppress("UNUSED_PARAMETER")
    fun toLayoutAlignment(context: Context): Layout.Alignment = when (this) {
        Left -> Layout.Alignment.ALIGN_NORMAL
        Center -> Layout.Alignment.ALIGN_CENTER
        Right -> Layout.Alignment.ALIGN_OPPOSITE
    }
}

/** The kind of media behind the theme's text; an image when its media type names none. */
fun ThemeSource.backgroundType(): BackgroundType =
    BackgroundType.entries.firstOrNull { it.name == mediaType } ?: BackgroundType.image

/** The theme's text alignment; centred when it names none of the known ones. */
fun ThemeSource.textAlignment(): TextAlignment =
    TextAlignment.entries.firstOrNull { it.name.equals(textAlignment, ignoreCase = true) } ?: TextAlignment.Center

/** The theme's text colour value ("#RRGGBBAA"). */
fun ThemeSource.textColor(): String = textColor

/** A paint for the theme's text: its colour, at its text size in sp. */
fun ThemeSource.textPaint(context: Context): TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
    color = ThemeColors.resolve(this@textPaint.textColor, context)
    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, this@textPaint.textSize.toFloat(), context.resources.displayMetrics)
}
