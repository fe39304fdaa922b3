package com.velmerel.utils

import android.content.Context
import android.graphics.Color
import androidx.core.content.ContextCompat
import app.screen.normalizeHexColor
import com.velmerel.vocabulary.R

/** A theme's colour value as a colour int. */
object ThemeColors {

    /**
     * "#RRGGBB" or "#RRGGBBAA" (the form themes store) as a colour; the app's text colour when the
     * theme names none.
     */
    fun resolve(colorValue: String?, context: Context): Int {
        if (colorValue.isNullOrBlank()) return ContextCompat.getColor(context, R.color.textcolor)
        return Color.parseColor(colorValue.normalizeHexColor())
    }

    /** The theme colour [colorValue] as a colour, as [resolve] reads it (the practice screen's name). */
    fun resolveColor(colorValue: String?, context: Context): Int = resolve(colorValue, context)
}
