/*
 * Hands the quote to the dismiss action once, with a null origin passed on as an empty string.
 */
package com.velmerel.view.share

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.velmerel.model.UserQuote

@Composable
fun PlayQuoteRoute(quote: UserQuote, origin: String?, activity: ShareFlowActivity) {
    LaunchedEffect(Unit) { ShareFlowDismissAction(quote, origin.orEmpty(), activity) }
}
