/*
 * Loads, tracks and reports Google Mobile Ads interstitial, native, rewarded and
 * rewarded-interstitial units described by FirebaseAd entries from the ads config. Each load first
 * passes canLoad, then adds an AdState to trackedAds and hands a per-type callback to the SDK.
 * That callback records the loaded ad or the error back into trackedAds and attaches a paid-event
 * listener and full-screen callbacks. Show, impression, click and dismiss events are logged to
 * Analytics with the shared origin. On dismissal, the unit's entry is dropped and the same unit is
 * reloaded, while the shared dismissListener and rewarded flag are consulted and then cleared.
 */
package ads

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.velmerel.managers.BillingManager
import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.velmerel.managers.Analytics
import com.velmerel.managers.SettingsManager
import com.velmerel.model.FirebaseAd
import app.screen.Logger
import adtype.FirebaseAdType as AdType

object AdsManager2 {

    /**
     * One-shot receiver of the dismiss result: onDismissed calls it with true and the unit id at
     * most once, then sets it to null, so it must be set again before each show.
     */
    var dismissListener: AdsResultCallback? = null
    /**
     * Read by onDismissed to decide whether a rewarded or rewarded-interstitial dismissal reports
     * a result; it is reset to false after every dismissal and when a rewarded load fails.
     */
    var rewarded: Boolean = false
    /**
     * Attached to the show, impression, click, dismiss and show-failure events; nothing in this
     * object clears it, so it keeps its last value across ads.
     */
    var origin: String? = null

    /**
     * One AdState per requested ad unit, looked up by adUnitId with find, which returns the first
     * match; canLoad, isLoaded and getError all read from this set.
     */
    val trackedAds = mutableSetOf<AdState>()

    /**
     * The context parameter is not used; every waterfall load below runs against
     * CustomAppAds.getAppContext() instead.
     */
    fun loadAppAds(context: Context) {
        // Nothing is preloaded when the ads flag is off or any subscription was purchased; later
        // calls to the load methods still apply their own canLoad checks.
        if (!AdsFlags.instance.shouldShowAds() || BillingManager.hasPurchaseSubscriptions()) return

        Logger.log("AdsManager", "loadAppAds")
        // The six placements are requested in this fixed order, each waterfall entry by entry, and
        // each entry is skipped by canLoad if its unit is already loading or ready.
        loadWaterfall(SettingsManager.getAdsConfig().saveImage.waterfall)
        loadWaterfall(SettingsManager.getAdsConfig().readQuotes.waterfall)
        loadWaterfall(SettingsManager.getAdsConfig().main.waterfall)
        loadWaterfall(SettingsManager.getAdsConfig().themes.waterfall)
        loadWaterfall(SettingsManager.getAdsConfig().categories.waterfall)
        loadWaterfall(SettingsManager.getAdsConfig().appIcons.waterfall)
    }

    /**
     * Dropping the entry makes canLoad return true for this unit again, because a missing entry is
     * treated as loadable.
     */
    fun removeTracked(adUnitId: String) {
        trackedAds.removeAll { it.adUnitId == adUnitId }
    }

    /**
     * Returns false both when the unit was never requested and when its state is not ready.
     */
    fun isLoaded(adUnitId: String): Boolean {
        return trackedAds.find { it.adUnitId == adUnitId }?.isReady() == true
    }

    fun getError(adUnitId: String): AdError? {
        return trackedAds.find { it.adUnitId == adUnitId }?.error
    }

    /**
     * Only starts a load for the full-screen types; native and unknown types do nothing, and a
     * unit that is already loading or ready is left alone by canLoad.
     */
    fun showAd(context: Context, firebaseAd: FirebaseAd) {
        when (firebaseAd.type) {
            AdType.interstitial -> loadInterstitial(context, firebaseAd)
            AdType.native -> Unit
            AdType.rewarded -> loadRewarded(context, firebaseAd)
            AdType.rewarded_interstitial -> loadRewardedInterstitial(context, firebaseAd)
            else -> Unit
        }
    }

    private fun buildAdRequest(): AdRequest {
        val builder = AdRequest.Builder()
        if (SettingsManager.isUnderAge()) {
            // Ask AdMob for non-personalized ads
            val extras = Bundle().apply { putString("npa", "1") }
            builder.addNetworkExtrasBundle(AdMobAdapter::class.java, extras)
        }
        return builder.build()
    }

    /**
     * A unit is loadable when ads are enabled and not blocked, and either it has no tracked entry
     * or its entry is neither loading nor ready.
     */
    private fun canLoad(adUnitId: String): Boolean {
        if (!AdsFlags.instance.shouldShowAds()) return false
        if (SettingsManager.isAdsBlocked()) return false

        // The elvis fallback is what lets a brand-new unit through: find returns null, so the
        // whole expression becomes true.
        return trackedAds.find { it.adUnitId == adUnitId }
            ?.let { !it.isLoading && !it.isReady() }
            ?: true
    }

    /**
     * Stores the SDK ad object on the unit's tracked state through withAd and puts the result back
     * into the set; if the unit has no entry, nothing happens.
     */
    private fun updateLoaded(adUnitId: String, ad: Any) {
        trackedAds.find { it.adUnitId == adUnitId }?.withAd(ad)?.let {
            trackedAds.remove(it)
            trackedAds.add(it)
        }
    }

    /**
     * Same pattern as updateLoaded, but it records the load or show error that getError later
     * returns.
     */
    private fun updateFailed(adUnitId: String, error: AdError) {
        trackedAds.find { it.adUnitId == adUnitId }?.withError(error)?.let {
            trackedAds.remove(it)
            trackedAds.add(it)
        }
    }

    /**
     * A null waterfall loads nothing; each entry is dispatched by type to the matching loader
     * using the application context.
     */
    private fun loadWaterfall(waterfall: List<FirebaseAd>?) {
        waterfall?.forEach { ad ->
            AdsConsentManager.adRequested = true
            when (ad.type) {
                AdType.interstitial -> loadInterstitial(CustomAppAds.getAppContext(), ad)
                AdType.native -> loadNative(CustomAppAds.getAppContext(), ad)
                AdType.rewarded -> loadRewarded(CustomAppAds.getAppContext(), ad)
                AdType.rewarded_interstitial -> loadRewardedInterstitial(CustomAppAds.getAppContext(), ad)
                null -> Unit
                else -> Unit
            }
        }
    }

    /**
     * A null adUnitId becomes an empty string through orEmpty, and that value is used both as the
     * tracking key and as the SDK unit id.
     */
    fun loadInterstitial(context: Context, firebaseAd: FirebaseAd) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()
        if (!canLoad(adUnitId)) return

        // The entry is added before the SDK call so that a second request for the same unit, made
        // while this one is pending, is refused by canLoad if the state reports loading.
        val state = AdState(adUnitId, firebaseAd.admobName ?: "", firebaseAd.type)
        trackedAds.add(state)

        InterstitialAd.load(
            context,
            adUnitId,
            buildAdRequest(),
            InterstitialCallback(firebaseAd, context)
        )
    }

    fun loadNative(context: Context, firebaseAd: FirebaseAd) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()
        if (!canLoad(adUnitId)) return

        val state = AdState(adUnitId, firebaseAd.admobName ?: "", firebaseAd.type)
        trackedAds.add(state)

        // Native video starts with sound on; these options apply only to this native load.
        val videoOptions = VideoOptions.Builder().setStartMuted(false).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()

        // Success is reported through forNativeAd, which is where the ad is recorded as loaded;
        // failures go to NativeListener. loadAds with 1 requests a single ad.
        AdLoader.Builder(context, adUnitId)
            .forNativeAd { nativeAd -> attachPaidListener(firebaseAd, nativeAd) }
            .withAdListener(NativeListener(firebaseAd))
            .withNativeAdOptions(adOptions)
            .build()
            .loadAds(buildAdRequest(), 1)
    }

    fun loadRewarded(context: Context, firebaseAd: FirebaseAd) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()
        if (!canLoad(adUnitId)) return

        val state = AdState(adUnitId, firebaseAd.admobName ?: "", firebaseAd.type)
        trackedAds.add(state)

        RewardedAd.load(
            context,
            adUnitId,
            buildAdRequest(),
            RewardedCallback(firebaseAd, context)
        )
    }

    fun loadRewardedInterstitial(context: Context, firebaseAd: FirebaseAd) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()
        if (!canLoad(adUnitId)) return

        val state = AdState(adUnitId, firebaseAd.admobName ?: "", firebaseAd.type)
        trackedAds.add(state)

        RewardedInterstitialAd.load(
            context,
            adUnitId,
            buildAdRequest(),
            RewardedInterstitialCallback(firebaseAd, context)
        )
    }

    /**
     * Besides wiring revenue reporting, this is the only place a native load is marked loaded in
     * trackedAds.
     */
    private fun attachPaidListener(firebaseAd: FirebaseAd, nativeAd: NativeAd) {
        nativeAd.setOnPaidEventListener { adValue -> reportNativeRevenue(nativeAd, firebaseAd, adValue) }
        val adUnitId = firebaseAd.adUnitId.orEmpty()
        updateLoaded(adUnitId, nativeAd)
    }

    /**
     * Revenue is dropped when the native ad has no responseInfo, since logPaidRevenue needs it for
     * source details.
     */
    private fun reportNativeRevenue(nativeAd: NativeAd, firebaseAd: FirebaseAd, adValue: AdValue) {
        nativeAd.responseInfo?.also { info ->
            logPaidRevenue(adValue, info, firebaseAd)
        }
    }

    fun logPaidRevenue(adValue: AdValue, responseInfo: ResponseInfo, firebaseAd: FirebaseAd) {
        val adapterInfo = responseInfo.loadedAdapterResponseInfo
        // valueMicros is in millionths of the currency unit, so 1250000 micros gives a revenue of
        // 1.25.
        val revenue = adValue.valueMicros / 1e6
        val currency = adValue.currencyCode
        val precision = adValue.precisionType

        Logger.log(
            "AdsManager",
            "IMPRESSION REVENUE DATA | ${firebaseAd.adUnitId} | revenue=$revenue | currency=$currency | precision=$precision | sourceName=${adapterInfo?.adSourceName} | sourceId=${adapterInfo?.adSourceId} | sourceInstanceName=${adapterInfo?.adSourceInstanceName} | sourceInstanceId=${adapterInfo?.adSourceInstanceId}"
        )

        // Missing adapter details become empty strings here, while the log line above prints them
        // as null.
        Analytics.logEvent(
            "Ad - Paid",
            mapOf(
                "Ad Unit Id" to firebaseAd.adUnitId.orEmpty(),
                "Revenue" to revenue,
                "Currency" to currency,
                "Precision" to precision,
                "Source Name" to (adapterInfo?.adSourceName.orEmpty()),
                "Source Id" to (adapterInfo?.adSourceId.orEmpty()),
                "Source Instance Name" to (adapterInfo?.adSourceInstanceName.orEmpty()),
                "Source Instance Id" to (adapterInfo?.adSourceInstanceId.orEmpty())
            )
        )
    }

    /**
     * The reset flag is true only from RewardedCallback, so a failed rewarded load also clears the
     * pending rewarded result; the other loaders pass false.
     */
    fun onLoadFailed(adError: LoadAdError, firebaseAd: FirebaseAd, reset: Boolean) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()

        Logger.log("AdsManager", "Failed to load -> $adUnitId with error -> $adError")

        Analytics.logEvent(
            "Ad - Failed Load",
            mapOf(
                "Error" to adError.code,
                "Ad Unit Id" to adUnitId,
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )

        updateFailed(adUnitId, adError)

        if (reset) rewarded = false
    }

    /**
     * Uses Log.e directly rather than Logger, and records the show error on the unit so getError
     * reflects it.
     */
    fun onShowFailed(adError: AdError, firebaseAd: FirebaseAd) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()

        Log.e("AdsManager", "Failed to show fullscreen -> $adUnitId")

        Analytics.logEvent(
            "Ad - Failed Show",
            mapOf(
                "Origin" to origin,
                "Error" to adError.code,
                "Ad Unit Id" to adUnitId,
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )

        updateFailed(adUnitId, adError)
    }

    /**
     * Called from each full-screen callback with the type fixed by that callback, not taken from
     * firebaseAd.type.
     */
    fun onDismissed(firebaseAd: FirebaseAd, type: AdType, context: Context) {
        val adUnitId = firebaseAd.adUnitId.orEmpty()

        Logger.log("AdsManager", "Ad dismissed fullscreen -> $adUnitId" + "Ad type -> ${type.name}")
        // Takes a snapshot of the shared origin so the dismissed event below uses the value
        // current at dismissal.
        val origin = origin
        // Must run before the reload below: the entry still holds the shown ad, so canLoad would
        // otherwise refuse to load a fresh one.
        removeTracked(adUnitId)

        // Rewarded types report a result only if rewarded was set while the ad was up. For
        // example, closing a rewarded ad early with rewarded still false reloads the unit without
        // calling the listener.
        when (type) {
            AdType.rewarded -> {
                if (rewarded) dismissListener?.onResult(true, adUnitId)
                loadRewarded(context, firebaseAd)
            }

            AdType.rewarded_interstitial -> {
                if (rewarded) dismissListener?.onResult(true, adUnitId)
                loadRewardedInterstitial(context, firebaseAd)
            }

            else -> {
                // Interstitials and any other type always count as rewarded: the listener fires,
                // the read and action counters restart at 0, and a new interstitial is requested
                // for the same unit.
                rewarded = true
                dismissListener?.onResult(true, adUnitId)
                SettingsManager.setQuotesReadSinceAd(0)
                SettingsManager.setActionsTriggeredSinceAd(0)
                loadInterstitial(context, firebaseAd)
            }
        }

        // The Rewarded value logged here is the one decided above, before the flag is cleared at
        // the end.
        Analytics.logEvent(
            "Ad - Dismissed",
            mapOf(
                "Origin" to origin,
                "Rewarded" to rewarded,
                "Ad Unit Id" to adUnitId,
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )

        // Clearing both shared values after every dismissal keeps a result from the previous ad
        // from leaking into the next show.
        dismissListener = null
        rewarded = false
    }

    fun logImpression(firebaseAd: FirebaseAd) {
        val unitId = firebaseAd.adUnitId.orEmpty()
        Logger.log("AdsManager", "Recorded an impression -> $unitId")

        Analytics.logEvent(
            "Ad - Impression",
            mapOf(
                "Origin" to origin,
                "Ad Unit Id" to firebaseAd.adUnitId.orEmpty(),
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )
    }

    fun logClicked(firebaseAd: FirebaseAd) {
        val unitId = firebaseAd.adUnitId.orEmpty()
        Logger.log("AdsManager", "Ad  clicked -> $unitId")

        Analytics.logEvent(
            "Ad - Clicked",
            mapOf(
                "Origin" to origin,
                "Ad Unit Id" to firebaseAd.adUnitId.orEmpty(),
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )
    }

    fun logShown(firebaseAd: FirebaseAd) {
        val unitId = firebaseAd.adUnitId.orEmpty()
        Logger.log("AdsManager", "Showed fullscreen content -> $unitId")

        Analytics.logEvent(
            "Ad - Viewed",
            mapOf(
                "Origin" to origin,
                "Ad Unit Id" to firebaseAd.adUnitId.orEmpty(),
                "Admob Name" to firebaseAd.admobName,
                "Type" to firebaseAd.type?.name
            )
        )
    }

    /**
     * Bridges interstitial load results into trackedAds and wires revenue and full-screen
     * callbacks onto the loaded ad.
     */
    private class InterstitialCallback(
        private val firebaseAd: FirebaseAd,
        private val context: Context
    ) : InterstitialAdLoadCallback() {

        /**
         * The ad is marked loaded before the listeners are attached, so isLoaded becomes true as
         * soon as this runs.
         */
        override fun onAdLoaded(interstitialAd: InterstitialAd) {
            updateLoaded(firebaseAd.adUnitId.orEmpty(), interstitialAd)

            Logger.log("AdsManager", "onAdLoaded - loadInterstitialAd - ${firebaseAd.adUnitId}")

            // Each paid event forwards the ad's responseInfo to logPaidRevenue for this unit.
            interstitialAd.setOnPaidEventListener { adValue ->
                logPaidEvent(interstitialAd, firebaseAd, adValue)
            }
            interstitialAd.fullScreenContentCallback =
                InterstitialContentCallback(firebaseAd, context)
        }

        /**
         * Passes false, so an interstitial failure leaves the shared rewarded flag as it is.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            onLoadFailed(adError, firebaseAd, false)
        }

        companion object {
            fun logPaidEvent(interstitialAd: InterstitialAd, firebaseAd: FirebaseAd, adValue: AdValue) {
                logPaidRevenue(adValue, interstitialAd.responseInfo, firebaseAd)
            }
        }

        /**
         * Interstitial full-screen events; unlike the rewarded callbacks, it also sets the
         * recent-ad flag on impression and on dismissal.
         */
        private class InterstitialContentCallback(
            private val firebaseAd: FirebaseAd,
            private val context: Context
        ) : FullScreenContentCallback() {

            override fun onAdDismissedFullScreenContent() {
                // The flag is set before onDismissed so it is already true when the dismiss
                // listener runs.
                SettingsManager.setAdShowedLastSeconds(true)
                onDismissed(firebaseAd, AdType.interstitial, context)
            }

            /**
             * The error is recorded twice, here and again inside onShowFailed, with the same
             * result.
             */
            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                updateFailed(firebaseAd.adUnitId.orEmpty(), adError)
                onShowFailed(adError, firebaseAd)
            }

            override fun onAdImpression() {
                SettingsManager.setAdShowedLastSeconds(true)
                logImpression(firebaseAd)
            }

            override fun onAdClicked() {
                logClicked(firebaseAd)
            }

            override fun onAdShowedFullScreenContent() {
                logShown(firebaseAd)
            }
        }
    }

    /**
     * Handles only native load failures and clicks; a successful native load is handled by
     * forNativeAd in loadNative.
     */
    private class NativeListener(private val firebaseAd: FirebaseAd) : AdListener() {
        override fun onAdFailedToLoad(adError: LoadAdError) {
            onLoadFailed(adError, firebaseAd, false)
        }

        override fun onAdClicked() {
            // Native clicks log this parameterless event instead of going through logClicked, so
            // they carry no origin or unit id.
            Analytics.logEvent("Native Ad Touched")
        }
    }

    /**
     * Rewarded load callback; its failure path is the only one that resets the shared rewarded
     * flag.
     */
    private class RewardedCallback(
        private val firebaseAd: FirebaseAd,
        private val context: Context
    ) : RewardedAdLoadCallback() {

        /**
         * The error is stored here and again inside onLoadFailed; onLoadFailed is passed true, so
         * rewarded becomes false.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            Logger.log("AdsManager", "onAdFailedToLoad")
            updateFailed(firebaseAd.adUnitId.orEmpty(), adError)
            onLoadFailed(adError, firebaseAd, true)
        }

        /**
         * Marks the unit loaded, then wires revenue logging and the rewarded full-screen callback
         * on the loaded ad.
         */
        override fun onAdLoaded(rewardedAd: RewardedAd) {
            val adUnitId = firebaseAd.adUnitId.orEmpty()
            updateLoaded(adUnitId, rewardedAd)

            Logger.log("AdsManager", "onAdLoaded - loadRewardedAd")

            rewardedAd.setOnPaidEventListener { adValue -> logPaidEvent(rewardedAd, firebaseAd, adValue) }
            rewardedAd.fullScreenContentCallback = RewardedContentCallback(firebaseAd, context)
        }

        companion object {
            fun logPaidEvent(rewardedAd: RewardedAd, firebaseAd: FirebaseAd, adValue: AdValue) {
                logPaidRevenue(adValue, rewardedAd.responseInfo, firebaseAd)
            }
        }

        /**
         * Rewarded full-screen events; unlike the interstitial callback, it does not touch the
         * recent-ad flag.
         */
        private class RewardedContentCallback(
            private val firebaseAd: FirebaseAd,
            private val context: Context
        ) : FullScreenContentCallback() {

            /**
             * Passes the rewarded type, so onDismissed reports a result only when rewarded is true
             * and then reloads this unit.
             */
            override fun onAdDismissedFullScreenContent() {
                onDismissed(firebaseAd, AdType.rewarded, context)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                updateFailed(firebaseAd.adUnitId.orEmpty(), adError)
                onShowFailed(adError, firebaseAd)
            }

            override fun onAdImpression() {
                logImpression(firebaseAd)
            }

            override fun onAdClicked() {
                logClicked(firebaseAd)
            }

            override fun onAdShowedFullScreenContent() {
                logShown(firebaseAd)
            }
        }
    }

    // -- Rewarded Interstitial

    private class RewardedInterstitialCallback(
        private val firebaseAd: FirebaseAd,
        private val context: Context
    ) : RewardedInterstitialAdLoadCallback() {

        /**
         * Same flow as the rewarded loader: record the ad in trackedAds, then attach revenue and
         * full-screen callbacks.
         */
        override fun onAdLoaded(rewardedInterstitialAd: RewardedInterstitialAd) {
            val adUnitId = firebaseAd.adUnitId.orEmpty()
            updateLoaded(adUnitId, rewardedInterstitialAd)

            Logger.log("AdsManager", "onAdLoaded - loadRewardedInterstitialAd")

            rewardedInterstitialAd.setOnPaidEventListener { adValue ->
                logPaidEvent(rewardedInterstitialAd, firebaseAd, adValue)
            }
            rewardedInterstitialAd.fullScreenContentCallback =
                RewardedInterstitialContentCallback(firebaseAd, context)
        }

        /**
         * Passes false, so a failed rewarded-interstitial load does not clear the shared rewarded
         * flag, unlike a failed rewarded load.
         */
        override fun onAdFailedToLoad(adError: LoadAdError) {
            onLoadFailed(adError, firebaseAd, false)
        }

        companion object {
            fun logPaidEvent(rewardedInterstitialAd: RewardedInterstitialAd, firebaseAd: FirebaseAd, adValue: AdValue) {
                logPaidRevenue(adValue, rewardedInterstitialAd.responseInfo, firebaseAd)
            }
        }

        /**
         * Full-screen events for rewarded interstitials, logged through the same shared helpers as
         * the rewarded callback.
         */
        private class RewardedInterstitialContentCallback(
            private val firebaseAd: FirebaseAd,
            private val context: Context
        ) : FullScreenContentCallback() {

            /**
             * The rewarded-interstitial branch of onDismissed reports a result only if rewarded is
             * set, then reloads this unit.
             */
            override fun onAdDismissedFullScreenContent() {
                onDismissed(firebaseAd, AdType.rewarded_interstitial, context)
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                updateFailed(firebaseAd.adUnitId.orEmpty(), adError)
                onShowFailed(adError, firebaseAd)
            }

            override fun onAdImpression() {
                logImpression(firebaseAd)
            }

            override fun onAdClicked() {
                logClicked(firebaseAd)
            }

            override fun onAdShowedFullScreenContent() {
                logShown(firebaseAd)
            }
        }
    }

}
