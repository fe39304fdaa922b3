/*
 * Records the quote and type with a new ShareTracker, then finishes the share flow activity.
 */
package com.velmerel.view.share

import com.velmerel.model.UserQuote
import tracking.ShareTracker

internal fun ShareFlowDismissAction(
    quote: UserQuote,
    type: String,
    activity: ShareFlowActivity,
) {
    ShareTracker().track(quote, type)
    activity.finish()
}
