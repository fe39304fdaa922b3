/*
 * Records negative feedback on a quote. For Report or Dislike actions, it stores a dislike and
 * mutes the quote on the IO dispatcher, then logs an event. Any other action returns without doing
 * anything.
 */
package app.chat.quotereport

import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuoteFeedbackManager
import com.velmerel.managers.ThemeManager
import com.velmerel.managers.muted.MutedManager
import com.velmerel.model.UserQuote
import app.model.misc.ActionType
import com.velmerel.model.Theme
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ReportQuoteAction(
    private val action: ActionType,
) {

    /** The share flow's report or dislike: [flagQuote] with the category and origin it was opened with. */
    suspend fun submit(quote: UserQuote, theme: Theme, category: String?, origin: String?) =
        flagQuote(quote, theme, category.orEmpty(), origin.orEmpty())

    suspend fun flagQuote(
        quote: UserQuote,
        theme: Theme,
        category: String,
        origin: String,
    ) {
        // Report and Dislike both store the same Dislike feedback; only the logged event name
        // differs.
        if (action !in listOf(ActionType.Report, ActionType.Dislike)) return

        // withContext suspends until both storage calls finish, so the event is logged only after
        // they complete.
        withContext(Dispatchers.IO) {
            QuoteFeedbackManager.addFeedback(quote, QuoteFeedbackManager.Feedback.Dislike)
            MutedManager.addQuote(quote)
        }

        // The Theme entry reads Custom whenever an edited theme exists, otherwise the passed
        // theme's name.
        Analytics.logEvent(
            if (action == ActionType.Report) "Report Touched" else "Flag Touched",
            mapOf(
                "Quote" to quote,
                "Category" to category,
                "Topics" to CategoryManager.getOwnMixIdString(),
                "Theme" to if (ThemeManager.getEditedTheme() != null) "Custom" else theme.name,
                "Origin" to origin,
            ),
        )
    }
}
