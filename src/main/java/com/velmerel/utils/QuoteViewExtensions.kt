package com.velmerel.utils

import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.Quote
import com.velmerel.model.Theme
import com.velmerel.vocabulary.R

// The quote page's views drawn in its theme.

/** Makes the view visible. */
fun showView(view: View) = view.show()

/** Removes the view from the layout (GONE). */
fun hideView(view: View) = view.hide()

/**
 * Shows the entry on the page: the [word] large and bold, then the definition, then the example
 * in italics, in the theme's font and text colour (with its shadow colour when it names one).
 * The text without watermark is kept for [setWatermark].
 */
fun TextView.setQuote(theme: Theme, quote: Quote, word: String) {
    val text = SpannableStringBuilder()
    text.append(word)
    text.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    text.setSpan(RelativeSizeSpan(WORD_SCALE), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    if (quote.text.isNotEmpty()) {
        text.append("\n\n").append(quote.text)
    }
    if (quote.example.isNotEmpty()) {
        val start = text.length + 2
        text.append("\n\n").append(quote.example)
        text.setSpan(StyleSpan(Typeface.ITALIC), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    gravity = Gravity.CENTER
    setTextColor(ThemeColors.resolve(theme.colorValue, context))
    val shadow = theme.shadowColor
    if (shadow != null) setShadowLayer(SHADOW_RADIUS, 0f, 0f, ThemeColors.resolve(shadow, context)) else setShadowLayer(0f, 0f, 0f, 0)
    theme.font?.let { font ->
        val fonts = ServiceLocator.services[FontsManager::class]?.value as? FontsManager
        fonts?.let { typeface = it.getTypeface(font) }
    }
    setTag(R.id.txtQuote, text)
    this.text = text
}

/**
 * With [renderingForOthers] (the page drawn for sharing) the [watermark] follows the quote on a
 * line of its own, smaller; otherwise the page shows the quote alone.
 */
@Suppress("UNUSED_PARAMETER")
fun TextView.setWatermark(theme: Theme, watermark: String, renderingForOthers: Boolean) {
    val quote = getTag(R.id.txtQuote) as? CharSequence ?: text
    if (!renderingForOthers) {
        text = quote
        return
    }
    val text = SpannableStringBuilder(quote).append("\n\n")
    val start = text.length
    text.append(watermark)
    text.setSpan(RelativeSizeSpan(WATERMARK_SCALE), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    this.text = text
}

/**
 * Moves the text so that its centre sits at [position] (0 top, 1 bottom) of its parent's height.
 */
@Suppress("UNUSED_PARAMETER")
fun TextView.positionText(theme: Theme, position: Float) {
    val parentHeight = (parent as? View)?.height ?: return
    y = position * parentHeight - height / 2f
}

/** The favorite button: a filled heart for a favorite, an outline otherwise, in the theme's colour. */
fun ImageView.setFavoriteState(theme: Theme, isFavorite: Boolean) {
    setImageResource(if (isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite)
    imageTintList = ColorStateList.valueOf(ThemeColors.resolve(theme.colorValue, context))
}

/** The collection button: filled while the quote is in a collection, in the theme's colour. */
fun ImageView.setBookmarkState(theme: Theme, isInCollection: Boolean) {
    setImageResource(if (isInCollection) R.drawable.ic_bookmark_fill else R.drawable.ic_bookmark)
    imageTintList = ColorStateList.valueOf(ThemeColors.resolve(theme.colorValue, context))
}

private const val WORD_SCALE = 1.6f
private const val WATERMARK_SCALE = 0.6f
private const val SHADOW_RADIUS = 4f
