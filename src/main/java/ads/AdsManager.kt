/*
 * Decides when and which ads appear, using the ad-serving config from SettingsManager and the
 * loaded-ad state kept in AdsManager2. The quote-read and action paths first check gates: the ads
 * flags, days since install, and a per-trigger counter against adFrequency. They then walk a
 * configured waterfall of FirebaseAd entries in order and stop at the first ad shown. A unit that
 * is not ready is logged to Analytics, removed from AdsManager2's tracking and usually asked to
 * load, so a later call can show it. When no network ad fits, another app is picked for
 * cross-promotion by weight and per-app conditions, and picking one records its show time.
 */
package ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import adtype.FirebaseAdType as AdType
import app.model.misc.DefaultTypesHolder
import app.profile.GenderPrefs
import app.profile.ProfileStore
import app.screen.ActivityTransitionHelper
import app.screen.Logger
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.velmerel.managers.Analytics
import com.velmerel.managers.FeedManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.FirebaseAd
import com.velmerel.model.FirebaseGroupAd
import config.SubscriptionProduct
import config.SubscriptionProducts

/**
 * Holds no state of its own: every decision rereads SettingsManager and the config, while loaded,
 * shown and error state lives in AdsManager2.
 */
object AdsManager {

    /**
     * Maps a target to its group in the ad-serving config and reloads the config on each call.
     * Because the when is used as an expression it must cover every AdTarget, so a new target
     * needs a branch here.
     */
    private fun getAdGroup(target: AdTarget): FirebaseGroupAd {
        val config = SettingsManager.loadAdServingConfig()
        return when (target) {
            AdTarget.SaveImage -> config.saveImage
            AdTarget.SelectTheme -> config.themes
            AdTarget.SelectCategory -> config.categories
            AdTarget.SelectAppIcon -> config.appIcons
        }
    }

    /**
     * True once the days since app access reach the configured minimum, with 1 passed to getInt as
     * the fallback. For example, a minimum of 1 with 0 days gives false, so no read-quote or
     * action ad is shown that day.
     */
    private fun isMinDaysSinceInstallReached(): Boolean {
        val minDays = SubscriptionProducts.getInt(
            SubscriptionProduct.AdsMinDaysSinceInstall,
            1
        )
        val daysSinceInstall = SettingsManager.getDaysSinceAppAccess()
        return daysSinceInstall >= minDays
    }

    /**
     * Entries are tried highest weight first; the sort is stable, so equal weights keep config
     * order. The first entry whose app is not installed and that passes the cooldown and every
     * condition wins.
     */
    private fun getCrossPromotionType(context: Context): AdType? {
        val sortedImageAds = SubscriptionProducts.getConfig().ads.sortedByDescending { it.weight }
        for (img in sortedImageAds) {
            // Identifiers with no package here skip all further checks.
            val packageName = when (img.identifier) {
                "motivation" -> "com.velmerel.motivation"
                "bible" -> "com.velmerel.biblewidgets"
                "facts" -> "com.velmerel.facts"
                "iam" -> "com.velmerel.iam"
                "vocabulary" -> "com.velmerel.vocabulary"
                "barber" -> "com.monkeytaps.barber"
                else -> null
            }
            if (packageName != null) {
                // An app that is already installed is never promoted.
                if (!ActivityTransitionHelper.isInstalled(context, packageName)) {
                    // Respect last show: only suggest if never shown or shown at least 7 days ago
                    val lastShowMs = com.velmerel.managers.SettingsManager.getCrossPromotionLastShow(img.identifier)
                    val canShow = (lastShowMs == 0L) || (System.currentTimeMillis() - lastShowMs >= java.util.concurrent.TimeUnit.DAYS.toMillis(7))
                    if (!canShow) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - shown within last 7 days")
                        continue
                    }

                    // Check conditions if present
                    val conditions = img.conditions
                    Logger.debug("AdsManager", "Start Check conditions for:  ${img.identifier}")
                    // A null conditions object means only the install and cooldown checks apply.
                    if (conditions != null) {
                        val minReads = conditions.minReads
                        // Each condition rejects on its own and moves on to the next entry. For
                        // example, minReads 10 with 7 quotes read skips this entry.
                        if (SettingsManager.getQuotesReadCount() < minReads) {
                            Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - minReads not met (numberQuotesRead=${SettingsManager.getQuotesReadCount()}, minReads=$minReads)")
                            continue
                        }

                        val minDaysSinceInstall = conditions.minDaysSinceInstall
                        val daysSinceInstall = SettingsManager.getDaysSinceAppAccess()
                        if (daysSinceInstall < minDaysSinceInstall) {
                            Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - minDaysSinceInstall not met (daysSinceInstall=$daysSinceInstall, minDaysSinceInstall=$minDaysSinceInstall)")
                            continue
                        }

                        val requiresFreeUser = conditions.requiresFreeUser
                        // The entry is skipped when it requires a free user and
                        // SettingsManager.alwaysTrue() returns true.
                        if (requiresFreeUser && SettingsManager.alwaysTrue()) {
                            Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - requiresFreeUser but user is premium")
                            continue
                        }

                        val requiredGender = conditions.requiredGender
                        // The comparison ignores case, so "Female" matches "female". A null
                        // current gender never equals a non-null requirement.
                        if (requiredGender != null && !requiredGender.equals(GenderPrefs.getGender(), ignoreCase = true)) {
                            Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - requiredGender mismatch (required=$requiredGender, current=${GenderPrefs.getGender()})")
                            continue
                        }

                        val requiredReligion = conditions.requiredReligion
                        if (requiredReligion != null) {
                            val currentProfile = ProfileStore.loadProfile()
                            val currentReligion = currentProfile.religion
                            // If the profile has no religion, the left side is null and never
                            // equals the non-null requirement, so the entry is skipped.
                            if (!currentReligion?.name.equals(requiredReligion, ignoreCase = true)) {
                                Logger.debug("AdsManager", "crossPromotionAd: skip ${img.identifier} - requiredReligion mismatch (required=$requiredReligion, current=${ProfileStore.loadProfile().religion?.name})")
                                continue
                            }
                        }
                    }

                    // An identifier that has a package but no branch here is skipped, and its
                    // last-show time stays unchanged.
                    val adType = when(img.identifier){
                        "motivation" -> AdType.motivation
                        "bible" -> AdType.bible
                        "iam" -> AdType.iam
                        "vocabulary" -> AdType.vocabulary
                        "barber" -> AdType.barber
                        else -> null
                    } ?: continue
                    // Passed: mark last show and return mapped AdType
                    com.velmerel.managers.SettingsManager.setCrossPromotionLastShow(img.identifier, System.currentTimeMillis())
                    return adType

                }
            }
        }
        // Null when the list is empty or every entry was filtered out.
        return null
    }

    /**
     * A group without a waterfall yields an empty list, so callers loop zero times instead of
     * handling null.
     */
    private fun getWaterfall2(target: AdTarget): List<FirebaseAd> {
        val group = getAdGroup(target)
        return group.waterfall?: listOf()
    }

    /**
     * Returns true when any waterfall unit has a stored error with code 3 or 9, which the caller
     * can use to fall back to cross-promotion. Errors are gathered before the second loop. That
     * loop logs each unit through logNoAvailableAd, which calls removeTracked, then calls
     * AdsManager2.showAd for every unit, not just the first.
     */
    fun reportAdErrors(context: Context, target: AdTarget): Boolean {
        var showCrossPromotion = false
        val errors = ArrayList<AdError>()
        val waterfall = getWaterfall2(target)
        for (ad in waterfall) {
            // A null adUnitId is looked up as an empty string.
            val error = AdsManager2.getError(ad.adUnitId ?: "")
            if (error != null) {
                errors.add(error)
            }
        }
        if (errors.isNotEmpty()) {
            showCrossPromotion = errors.any {
                listOf(3, 9).contains(it.code)
            }
        }
        for (ad in waterfall) {
            logNoAvailableAd(ad, target.origin)
            AdsManager2.showAd(context, ad)
        }
        return showCrossPromotion
    }

    /**
     * Sets AdsManager2.origin first so the ad is attributed to the main placement. A loaded unit
     * returns true. Otherwise, if no load is in flight, the miss is logged and a load is
     * requested. False tells the caller to try the next waterfall item.
     */
    private fun showInterstitialMainAd(activity: AppCompatActivity, ad: FirebaseAd): Boolean {
        AdsManager2.origin = "Ad Interstitial Main"
        Logger.debug("AdsManager", "showInterstitialMainAd -> ${ad.adUnitId}")
        val id = ad.adUnitId ?: ""
        if (AdsManager2.isLoaded(id)) {
            Logger.debug("AdsManager", "Show Ad -> ${ad.admobName} : ${ad.adUnitId}")
            val rewardedAd = AdsManager2.trackedAds.find { it.adUnitId == id }
                ?.let { if (it.isReady()) it.ad else null }
            (rewardedAd as? InterstitialAd)?.show(activity)
            return true
        } else if (AdsManager2.trackedAds.isAdLoading(id).not()) {
            // Only request a new ad if this unit isn't tracked yet
            logNoAvailableAd(ad, "Ad Interstitial Main")
            AdsManager2.loadInterstitial(activity, ad)
        }
        return false
    }

    /**
     * A loaded native unit is not rendered here: FeedManager.insertAd is given originalIndex.
     * Otherwise it follows showInterstitialMainAd and requests a load only when none is in
     * progress.
     */
    private fun showNativeMainAd(activity: AppCompatActivity, originalIndex: Int, ad: FirebaseAd): Boolean {
        val id = ad.adUnitId ?: ""
        if (AdsManager2.isLoaded(id)) {
            Logger.debug("AdsManager", "Show Ad -> ${ad.admobName} : ${ad.adUnitId}")
            FeedManager.insertAd(originalIndex)
            return true
        } else if (AdsManager2.trackedAds.isAdLoading(id).not()) {
            logNoAvailableAd(ad, "Ad Native Main")
            AdsManager2.loadNative(activity, ad)
        }
        return false
    }

    /**
     * Shows at most one ad after quote reading. The gates run in order: ads enabled, install age,
     * then SettingsManager.alwaysTrue() or a read counter below readQuotes.adFrequency. For
     * example, adFrequency 5 with 4 reads since the last ad returns with nothing shown.
     */
    fun showAdAfterQuotesRead(context: AppCompatActivity, originalIndex: Int) {
        if (AdsFlags.instance.isEnabled().not()) return
        if (!isMinDaysSinceInstallReached()) return
        Logger.debug("AdsManager", "quotesReadSinceAd -> ${SettingsManager.getQuotesReadSinceAd()} -> firebaseAdsJson -> ${SettingsManager.loadAdServingConfig().readQuotes}")
        if (SettingsManager.alwaysTrue() || SettingsManager.getQuotesReadSinceAd() < SettingsManager.loadAdServingConfig().readQuotes.adFrequency) return
        val items =  SettingsManager.loadAdServingConfig().readQuotes.waterfall ?: return
        var adShowed = false
        // When shouldShowAds() is false, native and interstitial items are dropped, leaving only
        // the other types. The remaining items are tried in config order.
        for (item in items.filter { AdsFlags.instance.shouldShowAds() || it.type !in listOf(AdType.native, AdType.interstitial)}) {
            when (item.type) {
                AdType.native -> {
                    Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.native")
                    adShowed = showNativeMainAd(context, originalIndex, item)
                }
                AdType.interstitial -> {
                    Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.interstitial")
                    adShowed =  showInterstitialMainAd(context, item)
                }
                else -> {
                    // Other types count only if DefaultTypesHolder lists them. A successful
                    // cross-promotion lookup records a show time, and FeedManager.insertAd gets
                    // the same index a native ad would use.
                    if (DefaultTypesHolder.getDefaultTypes().contains(item.type)){
                        Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.crossPromotion")
                        val crossPromotion = getCrossPromotionType(context)
                        if(crossPromotion != null) {
                            FeedManager.insertAd(originalIndex)
                            adShowed = true
                        }
                    }
                }
            }
            if (adShowed)
                break
        }
        // Reset the counter once an ad was shown
        if (adShowed) {
            // Because the counter resets only on success, a miss leaves it at or above
            // adFrequency, so the next read tries again.
            SettingsManager.setQuotesReadSinceAd(0)
        }
    }

    /**
     * Predicts the ad for the next feed slot from the first readQuotes waterfall item without
     * showing it. An empty or missing waterfall falls back to cross-promotion. A native first item
     * is returned only when its tracked unit is ready and holds a NativeAd; otherwise
     * cross-promotion is tried. Any other type is returned unchanged. Each cross-promotion branch
     * calls getCrossPromotionType, which records a show time, so calling this alone starts that
     * app's seven-day cooldown.
     */
    fun getNextAd(context: Context): FirebaseAd? {
        if (AdsFlags.instance.isEnabled().not()) return null
        val maybeAd = SettingsManager.loadAdServingConfig().readQuotes.waterfall
        if (maybeAd.isNullOrEmpty()) {
            val crossPromotionAdType = getCrossPromotionType(context)
            return if (crossPromotionAdType != null)
                FirebaseAd(crossPromotionAdType)
            else null
        }
        val firstElement = maybeAd.first()
        return when(firstElement.type) {
            AdType.crossPromotion -> {
                val crossPromotionAdType = getCrossPromotionType(context)
                return if (crossPromotionAdType != null)
                    return FirebaseAd(crossPromotionAdType)
                else
                    null
            }
            AdType.native -> {
                val maybeAd = AdsManager2.trackedAds.find { it.adUnitId == firstElement.adUnitId ?: "" }
                    ?.let { if (it.isReady()) it.ad else null }
                val ad = if (maybeAd != null) {
                    if (maybeAd is NativeAd) {
                        firstElement
                    }
                    else null
                } else  null

                if (ad != null) {
                    ad
                }
                else {
                    val crossPromotionAdType = getCrossPromotionType(context)
                    if (crossPromotionAdType != null)
                        FirebaseAd(crossPromotionAdType)
                    else null
                }
            }
            else -> firstElement
        }
    }

    /**
     * Unlike the main-path helpers, a miss always logs and requests a load, with no in-flight
     * check. AdsManager2.origin is set only when the unit is loaded, and the reward callback only
     * sets AdsManager2.rewarded.
     */
    private fun showRewardedAd(
        activity: AppCompatActivity,
        origin: String,
        ad: FirebaseAd
    ): Boolean {
        val adUnitId = ad.adUnitId ?: ""
        if (AdsManager2.isLoaded(adUnitId)) {
            AdsManager2.origin = origin
            val rewardedAd = AdsManager2.trackedAds.find { it.adUnitId == adUnitId }
                ?.let { if (it.isReady()) it.ad else null }
            (rewardedAd as? RewardedAd)?.show(activity) { AdsManager2.rewarded = true }
            return true
        } else {
            logNoAvailableAd(ad, origin)
            AdsManager2.loadRewarded(activity, ad)
        }
        return false
    }

    /**
     * Same flow as showRewardedAd, for the rewarded-interstitial format.
     */
    private fun showRewardedInterstitialAd(
        activity: AppCompatActivity,
        origin: String,
        ad: FirebaseAd
    ): Boolean {
        val adUnitId = ad.adUnitId ?: ""
        if (AdsManager2.isLoaded(adUnitId)) {
            AdsManager2.origin = origin
            val rewardedAd = AdsManager2.trackedAds.find { it.adUnitId == adUnitId }
                ?.let { if (it.isReady()) it.ad else null }
            (rewardedAd as? RewardedInterstitialAd)?.show(activity) { AdsManager2.rewarded = true }
            return true
        } else {
            logNoAvailableAd(ad, origin)
            AdsManager2.loadRewardedInterstitial(activity, ad)
        }
        return false
    }

    /**
     * Logs the stored error code, or null when the unit has no error, together with the origin and
     * type. It then calls removeTracked for the unit; a null adUnitId is logged and removed as an
     * empty string.
     */
    private fun logNoAvailableAd(ad: FirebaseAd, origin: String) {
        var error: Int? = null
        if (AdsManager2.getError(ad.adUnitId ?: "") != null) {
            error = AdsManager2.getError(ad.adUnitId ?: "")?.code
        }
        Analytics.logEvent(
            "Ad - No Available", mapOf(
                "Origin" to origin,
                "Ad Unit Id" to (ad.adUnitId ?: ""),
                "Error" to error,
                "Admob Name" to ad.admobName,
                "Type" to ad.type?.name
            )
        )
        AdsManager2.removeTracked(ad.adUnitId ?: "")
    }

    /**
     * SaveImage counts saved images. Every other target shares one counter for theme and category
     * selections, compared with that target's own group frequency. For example, adFrequency 3 with
     * 3 selections gives true.
     */
    fun hasReachedAdFrequency(target: AdTarget): Boolean {
        val triggersSinceLastAd =
            if (target == AdTarget.SaveImage) SettingsManager.getSavedImagesSinceAd()
            else SettingsManager.getThemesCategoriesSelectedSinceAd()
        return triggersSinceLastAd >= getAdGroup(target).adFrequency
    }

    /**
     * True if any unit in the target's waterfall is loaded, whatever its type. It can therefore be
     * true when showRewardedAdForTarget, which filters by type, finds nothing to show.
     */
    fun hasLoadedAd(target: AdTarget): Boolean {
        val waterfall = getWaterfall2(target)
        return waterfall.any {
            AdsManager2.isLoaded(it.adUnitId ?: "")
        }
    }

    fun showRewardedAdForTarget(
        context: AppCompatActivity,
        rewardTarget: AdTarget,
        rewardListener: AdsResultCallback
    ) {
        // This list only filters: ads still run in waterfall order, not in the order listed here.
        val types = when (rewardTarget) {
            AdTarget.SaveImage -> listOf(
                AdType.rewarded_interstitial,
                AdType.interstitial,
                AdType.rewarded
            )
            else -> listOf(AdType.rewarded, AdType.interstitial)
        }
        val waterfall = getWaterfall2(rewardTarget).filter { types.contains(it.type) }.filter {
            AdsManager2.isLoaded(it.adUnitId?: "")
        }

        // The listener is stored only when at least one matching ad is loaded. With none, nothing
        // is shown and this method does not store rewardListener.
        if (waterfall.isNotEmpty()) {
            AdsManager2.dismissListener = rewardListener
        }

        for (ad in waterfall) {
            val result = when (ad.type) {
                AdType.interstitial -> showInterstitialAd(context, rewardTarget.origin, ad)
                AdType.rewarded -> showRewardedAd(context, rewardTarget.origin, ad)
                AdType.rewarded_interstitial -> showRewardedInterstitialAd(context, rewardTarget.origin, ad)
                else -> false
            }
            // Stops at the first unit a helper reports as shown.
            if (result) break
        }
    }

    /**
     * Sets origin before checking readiness, so a miss still overwrites AdsManager2.origin. A miss
     * requests a load and logs it, with no in-flight check.
     */
    private fun showInterstitialAd(
        activity: AppCompatActivity,
        origin: String,
        ad: FirebaseAd
    ): Boolean {
        AdsManager2.origin = origin
        val id = ad.adUnitId ?: ""
        if (AdsManager2.isLoaded(id)) {
            val rewardedAd = AdsManager2.trackedAds.find { it.adUnitId == id }
                ?.let { if (it.isReady()) it.ad else null }
            (rewardedAd as? InterstitialAd)?.show(activity)
            return true
        } else {
            AdsManager2.loadInterstitial(activity, ad)
            logNoAvailableAd(ad, origin)
        }
        return false
    }

    /**
     * Gated by shouldShowAds() rather than isEnabled(), then by install age and the action counter
     * against main.adFrequency. Only the first main waterfall item is considered, and only if it
     * is an interstitial. For example, a native first item returns false without trying the rest.
     */
    fun showInterstitialAfterActions(context: AppCompatActivity): Boolean {
        if (AdsFlags.instance.shouldShowAds().not()) return false
        if (!isMinDaysSinceInstallReached()) return false
        Logger.debug("AdsManager", "triggerActionsSinceAd -> ${SettingsManager.getActionsTriggeredSinceAd()} -> firebaseAdsJson -> ${SettingsManager.loadAdServingConfig().main}")
        if (SettingsManager.alwaysTrue() || SettingsManager.getActionsTriggeredSinceAd() < SettingsManager.loadAdServingConfig().main.adFrequency) return false
        val items =  SettingsManager.loadAdServingConfig().main.waterfall ?: return false
        val first = items.firstOrNull() ?: return false
        if (first.type != AdType.interstitial) return false
        return showInterstitialMainAd(context, first)
    }

    /**
     * The ad shown after a counted user action: the same gate and main-group interstitial as
     * showInterstitialAfterActions.
     */
    fun showActionAd(context: AppCompatActivity): Boolean = showInterstitialAfterActions(context)

}
