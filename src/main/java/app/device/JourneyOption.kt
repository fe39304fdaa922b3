/*
 * Holds one answer option: its quote, shown text and whether it is correct.
 */
package app.device

import app.model.misc.Choice
import com.velmerel.model.UserQuote

data class JourneyOption(
    val quote: UserQuote,
    override val text: String,
    val isCorrect: Boolean,
) : Choice
