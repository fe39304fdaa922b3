package com.velmerel.utils

import android.widget.TextView
import com.velmerel.managers.FontsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.Theme

// A text view drawn in a theme, as the theme rows preview it.

/** Outlines the view's text in the theme's shadow colour; a theme without one clears the outline. */
fun applyStroke(view: TextView, theme: Theme) {
    val outline = theme.shadowColor
    if (outline == null) {
        view.setShadowLayer(0f, 0f, 0f, 0)
    } else {
        view.setShadowLayer(STROKE_RADIUS, 0f, 0f, ThemeColors.resolve(outline, view.context))
    }
}

/** Shows [text] in the theme's font and text colour. */
fun applyThemedText(view: TextView, theme: Theme, text: String) {
    view.text = text
    view.setTextColor(ThemeColors.resolve(theme.colorValue, view.context))
    theme.font?.let { font ->
        val fonts = ServiceLocator.services[FontsManager::class]?.value as? FontsManager
        fonts?.let { view.typeface = it.getTypeface(font) }
    }
}

private const val STROKE_RADIUS = 2f
