package app.theme

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.velmerel.model.Quote
import com.velmerel.utils.ThemeColors
import themes.ThemeSource
import java.util.Locale

/**
 * The quote's text drawn in a theme outside a view (a wallpaper, a shared picture): the theme's
 * font, colour, shadow, alignment and letter case, laid out like the quote page: the word large
 * and bold (with its transcription), then the definition, then the example in italics.
 */
object TextStyleFactory {
    private val MARGIN = 24.dp
    private const val WORD_SCALE = 1.6f
    private const val SHADOW_RADIUS = 4f

    /** The margin kept on each side of the text when the theme gives no fitted area. */
    fun getMargin(): Dp = MARGIN

    /** The theme's text style at [size] sp, in [typeface]. */
    fun createTextStyle(context: Context, theme: ThemeSource, typeface: Typeface, size: Float): TextStyle =
        TextStyle(
            color = Color(ThemeColors.resolve(theme.textColor, context)),
            fontSize = size.sp,
            fontFamily = FontFamily(typeface),
            textAlign = textAlign(theme.textAlignment),
            shadow = theme.shadowColor?.takeIf { it.isNotBlank() }?.let {
                Shadow(Color(ThemeColors.resolve(it, context)), Offset.Zero, SHADOW_RADIUS)
            },
        )

    /**
     * The entry as drawn text: the word (with its [transcription] after it when there is one) at
     * [WORD_SCALE] times [style]'s size in bold, the definition, and the example in italics, each
     * in the theme's letter case.
     */
    fun buildQuoteText(quote: Quote, theme: ThemeSource, style: TextStyle, transcription: String?): AnnotatedString =
        buildAnnotatedString {
            withStyle(SpanStyle(fontWeight = FontWeight.Bold, fontSize = style.fontSize * WORD_SCALE)) {
                append(applyCase(quote.word, theme.textSentenceCase))
            }
            if (!transcription.isNullOrBlank()) {
                append("\n")
                append(transcription)
            }
            if (quote.text.isNotEmpty()) {
                append("\n\n")
                append(applyCase(quote.text, theme.textSentenceCase))
            }
            if (quote.example.isNotEmpty()) {
                append("\n\n")
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                    append(applyCase(quote.example, theme.textSentenceCase))
                }
            }
        }

    private fun textAlign(alignment: String): TextAlign =
        when (alignment.lowercase(Locale.ROOT)) {
            "left", "start" -> TextAlign.Start
            "right", "end" -> TextAlign.End
            "justify" -> TextAlign.Justify
            else -> TextAlign.Center
        }

    private fun applyCase(text: String, case: String): String =
        when (case.lowercase(Locale.ROOT)) {
            "upper", "uppercase" -> text.uppercase(Locale.getDefault())
            "lower", "lowercase" -> text.lowercase(Locale.getDefault())
            "sentence", "sentencecase" -> text.lowercase(Locale.getDefault())
                .replaceFirstChar { it.titlecase(Locale.getDefault()) }
            else -> text
        }
}
