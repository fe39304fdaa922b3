package com.velmerel.managers

import ads.AdTarget
import ads.AdsManager

/** What the share flow asks of the user's access: premium, or a rewarded ad in its place. */
object Subscriptions {

    /** The stored purchase state. */
    fun isPro(): Boolean = PremiumManager.isPremium()

    /** A free user for whom a rewarded ad for saving an image is loaded. */
    fun hasRewardedAccess(): Boolean = !isPro() && AdsManager.hasLoadedAd(AdTarget.SaveImage)
}
