// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: the native ad loader. A request never fills: its AdListener gets the "no fill" error.
package com.google.android.gms.ads

import android.content.Context
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions

class AdLoader private constructor(
    val adUnitId: String,
    private val adListener: AdListener?
) {

    /** The request does not fill, however many ads it asks for: the AdListener hears so once. */
    fun loadAds(adRequest: AdRequest, maxNumberOfAds: Int) {
        val listener = adListener ?: return
        NoFill.report { listener.onAdFailedToLoad(it) }
    }

    class Builder(context: Context, private val adUnitId: String) {
        private var onNativeAdLoaded: NativeAd.OnNativeAdLoadedListener? = null
        private var adListener: AdListener? = null
        private var nativeAdOptions: NativeAdOptions? = null

        fun forNativeAd(listener: NativeAd.OnNativeAdLoadedListener) = apply { onNativeAdLoaded = listener }

        fun withAdListener(listener: AdListener) = apply { adListener = listener }

        fun withNativeAdOptions(options: NativeAdOptions) = apply { nativeAdOptions = options }

        fun build() = AdLoader(adUnitId, adListener)
    }
}

class VideoOptions private constructor(val startMuted: Boolean) {

    class Builder {
        private var startMuted = true

        fun setStartMuted(muted: Boolean) = apply { startMuted = muted }

        fun build() = VideoOptions(startMuted)
    }
}
