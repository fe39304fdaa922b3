package qe

import ads.AdState
import ads.AdsManager2

/** The network ads AdsManager2 has loaded, for the ad page to show. */
object NativeAdCache {

    /** Whether the ad unit has an ad ready. */
    fun isLoaded(adUnitId: String): Boolean = AdsManager2.isLoaded(adUnitId)

    /** Every ad unit whose ad is ready. */
    fun loadedAds(): List<LoadedAd> = AdsManager2.trackedAds.filter { it.isReady() }.map { LoadedAd(it) }
}

/** A loaded ad of one ad unit. */
class LoadedAd(private val state: AdState) {

    fun unitId(): String = state.adUnitId

    /** True while the ad is loaded without an error. */
    fun isValid(): Boolean = state.isReady()

    /** The network's ad object (a NativeAd for a native unit). */
    fun ad(): Any? = state.ad
}
