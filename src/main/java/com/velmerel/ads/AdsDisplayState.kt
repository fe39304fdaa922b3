package com.velmerel.ads

import ads.AdTarget
import ads.AdsFlags
import android.content.Context
import com.velmerel.managers.PremiumManager

/**
 * What the rewarded-ad gateway shows for a locked item: a screen (its navigation [route]) or, for
 * [Completed] and [Cancelled], a result with no screen.
 */
sealed class AdsDisplayState(val route: String) {
    /** Nothing to unlock: the gateway ends with RESULT_OK. */
    object Completed : AdsDisplayState("completed")

    /** Nothing can unlock the item here: the gateway ends with RESULT_CANCELED. */
    object Cancelled : AdsDisplayState("cancelled")

    /** The rewarded ad is offered, with premium as the other way. */
    object WatchAd : AdsDisplayState("watch_ad")

    /** The maker's other apps are shown. */
    object MoreApps : AdsDisplayState("more_apps")

    /** One of the maker's other apps is promoted. */
    object Pending : AdsDisplayState("pending")
}

/**
 * One check of the gateway (AdBehaviorResolver runs them in order): [canShowReward] false holds
 * the gateway at [fallbackResult]; true passes the item on to the next check.
 */
internal interface AdsRewardPolicy {
    val fallbackResult: AdsDisplayState

    fun canShowReward(context: Context, rewardTarget: AdTarget): Boolean
}

/** The checks for a locked item, in order; every target runs the same ones. */
internal object AdsRewardPolicies {

    /** A premium user has every item already: the gateway completes (the stored premium state). */
    private object PremiumUser : AdsRewardPolicy {
        override val fallbackResult: AdsDisplayState get() = AdsDisplayState.Completed
        override fun canShowReward(context: Context, rewardTarget: AdTarget) = !PremiumManager.isPremium()
    }

    /** While the app shows ads, a free user is offered the rewarded ad or premium. */
    private object RewardedAdOffer : AdsRewardPolicy {
        override val fallbackResult: AdsDisplayState get() = AdsDisplayState.WatchAd
        override fun canShowReward(context: Context, rewardTarget: AdTarget) = !AdsFlags.instance.shouldShowAds()
    }

    fun forTarget(target: AdTarget): List<AdsRewardPolicy> =
        listOf(PremiumUser, RewardedAdOffer, AdsRewardChecker())
}
