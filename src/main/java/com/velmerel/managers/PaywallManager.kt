package com.velmerel.managers

import com.velmerel.Quotes
import com.velmerel.vocabulary.R
import trial.PaywallViewModel

/**
 * Builds the paywalls' state holders. The reverse-trial paywall follows a free premium period,
 * so it offers the plans without a trial: yearly first, then monthly.
 */
object PaywallManager {

    fun createPaywallViewModel(): PaywallViewModel {
        val context = Quotes.getContext()
        return PaywallViewModel(
            listOf(
                context.getString(R.string.inapp_yearly_no_trial),
                context.getString(R.string.inapp_monthly_no_trial),
            )
        )
    }
}
