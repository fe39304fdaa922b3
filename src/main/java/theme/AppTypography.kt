package theme

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.velmerel.vocabulary.R

/** The app's primary family: regular, medium and bold cuts from the app's fonts. */
val PrimaryFontFamily: FontFamily = FontFamily(
    Font(R.font.primary_font_res, FontWeight.Normal),
    Font(R.font.primary_medium_font_res, FontWeight.Medium),
    Font(R.font.primary_bold_font_res, FontWeight.Bold),
)

/** The family quotes are set in. */
val QuoteFontFamily: FontFamily = FontFamily(Font(R.font.secondary_font_res, FontWeight.Normal))

/**
 * The app's text styles. Every style is derived from one family: the theme's family replaces the
 * default one and keeps each style's size, weight and line height.
 */
class AppTypography(
    val headline: TextStyle,
    val title: TextStyle,
    val subtitle: TextStyle,
    val body: TextStyle,
    val label: TextStyle,
    val caption: TextStyle,
    val cardCaption: TextStyle,
    val button: TextStyle,
    val quote: TextStyle,
) {
    /** Text links: the body style, underlined. */
    val link: TextStyle get() = body.copy(textDecoration = TextDecoration.Underline)

    /** Medium labels (chips): the label style. */
    val labelMedium: TextStyle get() = label

    /** Medium titles (a figure over its caption): the title style. */
    val titleMedium: TextStyle get() = title

    /** Large labels: the label style. */
    val labelLarge: TextStyle get() = label

    /** Small labels (day letters): the card caption style. */
    val labelSmall: TextStyle get() = cardCaption

    /** Large body text (a verse on a shared card): the quote style. */
    val bodyLarge: TextStyle get() = quote

    /** Medium body text: the body style. */
    val bodyMedium: TextStyle get() = body

    /** Large titles: the title style. */
    val titleLarge: TextStyle get() = title

    /** Small headlines (a count): the title style. */
    val headlineSmall: TextStyle get() = title

    /** The smallest line (a weekday under its date): the card caption style. */
    val micro: TextStyle get() = cardCaption

    /** A verse shown on its own: the quote style. */
    val verse: TextStyle get() = quote
}

private fun style(family: FontFamily, size: TextUnit, weight: FontWeight, lineHeight: TextUnit) =
    TextStyle(fontFamily = family, fontSize = size, fontWeight = weight, lineHeight = lineHeight)

/**
 * Builds the styles in [family] (the theme's font), with [quoteFamily] for quotes. The scale is
 * multiplied by [scale], so a larger text setting grows every style by the same factor.
 */
fun appTypography(
    family: FontFamily = PrimaryFontFamily,
    quoteFamily: FontFamily = QuoteFontFamily,
    scale: Float = 1f,
): AppTypography {
    fun sp(value: Float) = (value * scale).sp
    return AppTypography(
        headline = style(family, sp(28f), FontWeight.Bold, sp(34f)),
        title = style(family, sp(18f), FontWeight.Bold, sp(24f)),
        subtitle = style(family, sp(16f), FontWeight.Medium, sp(22f)),
        body = style(family, sp(16f), FontWeight.Normal, sp(22f)),
        label = style(family, sp(14f), FontWeight.Medium, sp(18f)),
        caption = style(family, sp(13f), FontWeight.Normal, sp(18f)),
        cardCaption = style(family, sp(12f), FontWeight.Medium, sp(16f)),
        button = style(family, sp(17f), FontWeight.Bold, sp(22f)),
        quote = style(quoteFamily, sp(26f), FontWeight.Normal, sp(34f)),
    )
}
