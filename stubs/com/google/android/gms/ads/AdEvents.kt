// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: the listener and value types of loaded ads. Since no ad ever loads in the stand-in, none
// of these callbacks is ever called: no impression, click, payment or reward is reported.
package com.google.android.gms.ads

/** The revenue of one paid event. */
class AdValue(val precisionType: Int, val currencyCode: String, val valueMicros: Long)

/** Which mediation source served a loaded ad. */
class ResponseInfo(val loadedAdapterResponseInfo: AdapterResponseInfo?)

class AdapterResponseInfo(
    val adSourceName: String,
    val adSourceId: String,
    val adSourceInstanceName: String,
    val adSourceInstanceId: String
)

fun interface OnPaidEventListener {
    fun onPaidEvent(adValue: AdValue)
}

fun interface OnUserEarnedRewardListener {
    fun onUserEarnedReward(rewardItem: com.google.android.gms.ads.rewarded.RewardItem)
}

/** Events of a full-screen ad while it is shown. */
abstract class FullScreenContentCallback {
    abstract fun onAdDismissedFullScreenContent()
    abstract fun onAdFailedToShowFullScreenContent(adError: AdError)
    abstract fun onAdImpression()
    abstract fun onAdClicked()
    abstract fun onAdShowedFullScreenContent()
}

/** Events of a native ad request made through [AdLoader]. */
abstract class AdListener {
    abstract fun onAdFailedToLoad(adError: LoadAdError)
    abstract fun onAdClicked()
}
