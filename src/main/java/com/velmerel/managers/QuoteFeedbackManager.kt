package com.velmerel.managers

import androidx.core.content.edit
import com.velmerel.model.UserQuote
import storage.AppPreferences

/**
 * The feedback the user gave on quotes (a dislike or report from the share screen), kept per quote
 * text in the app's preferences.
 */
object QuoteFeedbackManager {

    enum class Feedback { Like, Dislike }

    private const val KEY_PREFIX = "quote_feedback_"

    private val preferences get() = AppPreferences.create(App.context)

    fun addFeedback(quote: UserQuote, feedback: Feedback) {
        preferences.edit { putString(KEY_PREFIX + quote.quote, feedback.name) }
    }

    /** The feedback stored for [quote]; null when none was given. */
    fun getFeedback(quote: UserQuote): Feedback? =
        preferences.getString(KEY_PREFIX + quote.quote, null)
            ?.let { name -> Feedback.entries.firstOrNull { it.name == name } }
}
