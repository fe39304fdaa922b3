package app.device

import com.velmerel.model.UserQuote

/**
 * One answer choice tied to a quote. isCorrect marks the right one.
 */
data class JourneyOption(
    val quote: UserQuote,
    val text: String,
    val isCorrect: Boolean,
)
