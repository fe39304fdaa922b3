package com.velmerel.utils

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import com.velmerel.model.Quote
import com.velmerel.model.Theme
import managers.TextFormatter

// The practice screen's views drawn in its theme.

/** Shows [quote] in the theme, its word formatted as the quote page formats it (see setQuote). */
fun TextView.renderQuote(theme: Theme, quote: Quote) {
    setQuote(theme, quote, TextFormatter.format(quote.word))
}

/**
 * Places the text's centre at [verticalBias] (0 top, 1 bottom) of its parent's height, as
 * positionText does for the quote page.
 */
fun TextView.applyThemeStyle(theme: Theme, verticalBias: Float) {
    positionText(theme, verticalBias)
}

/** How an icon is tinted. */
sealed class IconTint {
    /** One colour for every state. */
    data class Solid(@ColorInt val color: Int) : IconTint()
}

fun ImageView.applyTint(tint: IconTint) {
    imageTintList = when (tint) {
        is IconTint.Solid -> ColorStateList.valueOf(tint.color)
    }
}

/** Fades every view in [views] to [alpha] over [duration] ms, after [startDelay] ms. */
fun animateAlpha(duration: Long, startDelay: Long, alpha: Float, vararg views: View) {
    views.forEach { view ->
        view.animate().cancel()
        view.animate().alpha(alpha).setDuration(duration).setStartDelay(startDelay).start()
    }
}

/** Hides the view but keeps its place in the layout (INVISIBLE). */
fun View.makeInvisible() {
    visibility = View.INVISIBLE
}
