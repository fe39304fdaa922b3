/*
 * Runs once when shown: gets the author page URL for the quote, opens it from the activity, logs
 * the visit with its origin and closes the activity, so no UI is ever drawn.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.model.UserQuote
import app.screen.toAnalyticsValue
import app.screen.withoutNullValues as toParams
import repositories.AuthorRepository

/** Opens the author's page, logs the event and finishes the activity. */
@Composable
fun AboutRoute(quote: UserQuote, activity: ShareFlowActivity, origin: String?) {
    // Keyed on Unit, so the lookup, open and log run once per entry, not on each recomposition.
    LaunchedEffect(Unit) {
        val repo = AuthorRepository()
        val (url, isNew) = repo.loadAboutUrl(quote)
        val authorManager = QuoteNotificationIntents
        authorManager.open(activity, url)
        Analytics.log(" About this author",
            mapOf(
            "URL" to url,
            "Author" to isNew.toAnalyticsValue(),
            "Origin" to origin
        ).toParams())
        activity.finish()
    }
}
