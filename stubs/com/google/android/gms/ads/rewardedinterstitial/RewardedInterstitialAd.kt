// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: rewarded interstitial ads. A load never fills: the callback gets the "no fill" error, so
// no RewardedInterstitialAd instance ever exists and no reward is ever earned.
package com.google.android.gms.ads.rewardedinterstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.NoFill
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.ResponseInfo

abstract class RewardedInterstitialAd {
    abstract var fullScreenContentCallback: FullScreenContentCallback?
    abstract val responseInfo: ResponseInfo

    abstract fun setOnPaidEventListener(listener: OnPaidEventListener?)

    abstract fun show(activity: Activity, onUserEarnedRewardListener: OnUserEarnedRewardListener)

    companion object {
        @JvmStatic
        fun load(
            context: Context,
            adUnitId: String,
            adRequest: AdRequest,
            loadCallback: RewardedInterstitialAdLoadCallback
        ) {
            NoFill.report { loadCallback.onAdFailedToLoad(it) }
        }
    }
}

abstract class RewardedInterstitialAdLoadCallback {
    abstract fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd)
    abstract fun onAdFailedToLoad(adError: LoadAdError)
}
