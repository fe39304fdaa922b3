/*
 * Copies the quote through the copy manager as soon as the route appears, then closes the share
 * activity.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import com.velmerel.managers.CopyTextManager
import com.velmerel.model.UserQuote

/** Hands the quote to [CopyTextManager] and finishes the activity. */
@Composable
fun CopyTextRoute(quote: UserQuote, origin: String?, activity: ShareFlowActivity) {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // A null origin is reported as "Popup".
        CopyTextManager.copy(context, quote, origin ?: "Popup")
        activity.finish()
    }
}
