/*
 * Reads the share action from the route arguments, submits the quote report for it, shows a
 * snackbar when the action maps to a share result, then closes the activity.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.velmerel.managers.SnackbarManager
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.model.resolveShareResult
import extensions.readShareAction
import app.chat.quotereport.ReportQuoteAction

/** Submits the action from the route arguments, hands any resulting share result on and finishes. */
@Composable
fun ReportDislikeRoute(
    backStackEntry: NavBackStackEntry,
    quote: UserQuote,
    theme: Theme,
    srcName: String?,
    origin: String?,
    activity: ShareFlowActivity,
) {
    val context = LocalContext.current
    // Throws during composition if the route has no readable "action" argument, so the effect
    // never runs in that case.
    val action = requireNotNull(backStackEntry.arguments?.readShareAction("action"))
    LaunchedEffect(Unit) {
        val repository = ReportQuoteAction(action)
        repository.submit(quote, theme, srcName, origin)
        // A null result skips the snackbar; the activity is finished either way.
        action.resolveShareResult(context)?.let { shareResult ->
            SnackbarManager.handle(shareResult)
        }
        activity.finish()
    }
}
