/*
 * Allows a reward only when CustomAppAds.showCustomAppAd returns 1, and names Pending as its
 * fallback display state.
 */
package com.velmerel.ads

import ads.AdTarget
import ads.CustomAppAds
import android.content.Context

internal class AdsRewardChecker : AdsRewardPolicy {
    override val fallbackResult: AdsDisplayState
        get() = AdsDisplayState.Pending

    override fun canShowReward(context: Context, rewardTarget: AdTarget): Boolean {
        return CustomAppAds.showCustomAppAd(context) == 1
    }
}
