package com.velmerel.managers

import android.content.Intent
import ads.RewardedAdListener
import com.velmerel.model.ShareResult
import com.velmerel.model.Theme
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R

/**
 * The share that a rewarded ad unlocks: once the ad ends with its reward, the quote's text goes
 * to the share sheet and the share ([type], in the style [result]) is logged; without the reward
 * nothing is shared.
 */
class ShareRewardCallback(
    private val type: String,
    private val result: ShareResult,
    private val theme: Theme,
    private val quote: UserQuote,
) : RewardedAdListener {

    override fun onRewardedAdResult(rewarded: Boolean, adUnitId: String) {
        if (!rewarded) return
        val context = AppDependencies.context
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, quote.quote)
        }
        context.startActivity(
            Intent.createChooser(send, context.getString(R.string.share)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
        Analytics.trackEvent(
            "Shared", mapOf(
                "type" to type,
                "Theme" to theme.name,
                "Style" to result.value,
                "Quote" to quote.quote,
                "Quote Id" to quote.id,
                "Share Origin" to "Popup",
            )
        )
    }
}
