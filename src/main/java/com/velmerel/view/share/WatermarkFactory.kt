package com.velmerel.view.share

import android.content.Context
import com.velmerel.utils.ThemeColors
import com.velmerel.vocabulary.R
import themes.ThemeSource

/** The app's watermark for a picture drawn in a theme: the watermark text in the theme's colours. */
object WatermarkFactory {

    /** What a watermark shows: its [text], in [color], with a [shadowColor] when the theme has one. */
    class Watermark(
        val text: String,
        val color: Int,
        val shadowColor: Int?,
    )

    fun create(context: Context, theme: ThemeSource): Watermark =
        Watermark(
            text = context.getString(R.string.watermark),
            color = ThemeColors.resolve(theme.textColor, context),
            shadowColor = theme.shadowColor?.takeIf { it.isNotBlank() }?.let { ThemeColors.resolve(it, context) },
        )
}
