package com.velmerel.managers

import android.content.Context
import com.velmerel.model.UserQuote
import managers.copyQuote

/** Copies a quote's text from the share flow: onto the clipboard (with its toast), and logs the share. */
object CopyTextManager {

    fun copy(context: Context, quote: UserQuote, origin: String) {
        context.copyQuote(quote.quote)
        Analytics.trackCopyText(quote, ThemeManager.getCurrentTheme(), origin)
    }
}
