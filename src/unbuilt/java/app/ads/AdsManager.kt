/*
 * Chooses and shows ads for the app's screens from a remotely configured waterfall held in
 * SettingsManager.adsConfig, while AdLoader keeps the loaded ad objects and their load errors.
 * Public entry points check premium status, install age and per-screen counters against each
 * group's adFrequency. They then walk the waterfall in order and hand the first usable entry to a
 * show helper, which either shows a ready ad or logs a miss and starts a reload. When no ad unit
 * fits, getCrossPromotionAd picks a promotion for an app that is not installed and records the
 * time it was picked, which holds that promotion back for seven days.
 */
package app.ads

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.FeedManager
import com.velmerel.managers.SettingsManager
import com.velmerel.model.FirebaseAd
import com.velmerel.model.FirebaseGroupAd
import adtype.CrossPromotionTypes
import adtype.FirebaseAdType
import flags.FlagKey
import flags.Tracker
import app.profile.GenderPrefs
import gender.ReligionPrefs
import java.util.concurrent.TimeUnit
import app.screen.Logger
import utils.isAppInstalled

object AdsManager {
    /**
     * Maps each AdTarget to its group in the ads config; the when has no else, so a new AdTarget
     * value needs a new branch here to compile.
     */
    private fun getAdGroup(target: AdTarget): FirebaseGroupAd {
        val config = SettingsManager.adsConfig
        return when (target) {
            AdTarget.SaveImage -> config.saveImage
            AdTarget.Theme -> config.themes
            AdTarget.Category -> config.categories
            AdTarget.AppIcon -> config.appIcons
        }
    }
    /**
     * A group with a null waterfall is treated like an empty one, so callers only need to check
     * isEmpty.
     */
    private fun getWaterfall2(target: AdTarget): List<FirebaseAd>{
        return getAdGroup(target).waterfall ?: emptyList()
    }
    /**
     * Returns the entry to use for the read-quotes feed slot, a cross promotion wrapped as a
     * FirebaseAd, or null when neither exists. Only the first waterfall entry is considered. Each
     * path that calls getCrossPromotionAd also stamps that promotion's last-show time, whether or
     * not the caller displays it.
     */
    fun getReadQuotesAd(context: Context): FirebaseAd? {
        val waterfall = SettingsManager.adsConfig.readQuotes.waterfall ?: emptyList()
        if (waterfall.isEmpty()) {
            val crossAd = getCrossPromotionAd(context)
            return if (crossAd != null) FirebaseAd(crossAd) else null
        }
        // The waterfall is known to be non-empty here, so first() cannot throw.
        val ad = waterfall.first()
        when (ad.type) {
            FirebaseAdType.native -> {
                // Fall back to a cross promotion when no ready native ad is loaded for this unit
                val adUnitId = ad.adUnitId ?: ""
                // A loaded entry counts only if it is ready and holds a NativeAd; a ready entry of
                // another ad type falls back the same way as no entry at all.
                val loaded = AdLoader.loadedAds().firstOrNull { it.unitId == adUnitId }
                val nativeAd = if (loaded != null && loaded.isReady && loaded.ad is NativeAd) loaded.ad else null
                if (nativeAd == null) {
                    val crossAd = getCrossPromotionAd(context)
                    return if (crossAd != null) FirebaseAd(crossAd) else null
                }
            }
            // A random entry always resolves to a cross promotion and never to an ad unit.
            FirebaseAdType.random -> {
                val crossAd = getCrossPromotionAd(context)
                return if (crossAd != null) FirebaseAd(crossAd) else null
            }
            else -> {
            }
        }
        // Interstitial and other types, and a native entry with a ready ad, return the config
        // entry unchanged.
        return ad
    }
    /**
     * Save-image uses its own counter; every other target shares the theme and category counter.
     * Example: with adFrequency 3, a count of 3 gives true and 2 gives false.
     */
    fun isFrequencyMet(target: AdTarget): Boolean {
        val count = when (target) {
            AdTarget.SaveImage -> {
                SettingsManager.savedImagesSinceAd
            }
            else -> {
                SettingsManager.themesCategoriesSelected
            }
        }
        return count >= getAdGroup(target).adFrequency
    }
    fun hasAvailableAd(target: AdTarget): Boolean {
        val waterfall = getWaterfall2(target)
        if (waterfall.isEmpty()) {
            return false
        }
        // True as soon as one waterfall entry has a loaded ad; a null unit id is looked up as an
        // empty string.
        return waterfall.any { AdLoader.isLoaded(it.adUnitId ?: "") }
    }
    /**
     * Returns whether any recorded load error for this target's units has code 3 or 9, then logs
     * and reloads every unit in the waterfall.
     */
    fun loadAdsAndCheckNoFill(context: Context, target: AdTarget): Boolean {
        val waterfall = getWaterfall2(target)
        val errors = waterfall.mapNotNull { AdLoader.getLoadError(it.adUnitId ?: "") }
        // Error codes treated as "no fill"
        val isNoFill = if (errors.isEmpty()) false else errors.any {
            listOf(3, 9).contains(it.code)
        }
        for (item in waterfall) {
            logNoAvailableAd(item, target.origin)
            AdLoader.loadAd(context, item)
        }
        return isNoFill
    }
    private fun logNoAvailableAd(ad: FirebaseAd, origin: String) {
        // The error code is read before the unit is cleared at the end, so the event carries it;
        // it is null when no error is recorded.
        val admobError = AdLoader.getLoadError(ad.adUnitId ?: "")?.code
        AnalyticsManager.trackEvent(
            "Ad - No Available",
            mapOf(
                "Origin" to origin,
                "Ad Unit Id" to (ad.adUnitId ?: ""),
                "Error" to admobError,
                "Admob Name" to ad.admobName,
                "Type" to ad.type.name
            )
        )
        AdLoader.clearAdUnit(ad.adUnitId ?: "")
    }
    /**
     * Returns true when an interstitial was shown or treated as shown. Only the first entry of the
     * main waterfall is tried, and only if it is an interstitial; actionsTriggered is not reset
     * here.
     */
    fun showActionAd(context: AppCompatActivity): Boolean {
        if (!isInstallAgeMet()) return false
        Logger.debug("AdsManager", "triggerActionsSinceAd -> ${SettingsManager.actionsTriggered} -> firebaseAdsJson -> ${SettingsManager.adsConfig.main}")
        // Example: with a main adFrequency of 5, actionsTriggered 4 returns false, while 5 or more
        // goes on to the waterfall.
        if (SettingsManager.isPremium() || SettingsManager.actionsTriggered < SettingsManager.adsConfig.main.adFrequency)  {
            return false
        }

        val waterfall = SettingsManager.adsConfig.main.waterfall ?: return false
        val ad = waterfall.firstOrNull() ?: return false

        return when (ad.type) {
            FirebaseAdType.interstitial -> showInterstitialMain(context, ad)
            else -> false
        }
    }
    /**
     * Walks the whole read-quotes waterfall in order and stops at the first entry that shows or
     * inserts an ad. quotesReadSinceAd is reset to 0 only then, so if every entry fails the
     * counter stays and the next read tries again.
     */
    fun showQuoteReadAd(context: AppCompatActivity, position: Int) {
        if (!isInstallAgeMet()) return
        Logger.debug("AdsManager", "quotesReadSinceAd -> ${SettingsManager.quotesReadSinceAd} -> firebaseAdsJson -> ${SettingsManager.adsConfig.readQuotes}")
        if (SettingsManager.isPremium() || SettingsManager.quotesReadSinceAd < SettingsManager.adsConfig.readQuotes.adFrequency)  {
            return
        }
        val waterfall = SettingsManager.adsConfig.readQuotes.waterfall ?: return
        for (ad in waterfall) {
            val result = when {
                // Comparing with === works here because enum constants are single instances.
                ad.type === FirebaseAdType.native -> {
                    Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.native")
                    showNativeMain(context, position, ad)
                }
                ad.type === FirebaseAdType.interstitial -> {
                    Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.interstitial")
                    showInterstitialMain(context, ad)
                }
                // Any cross-promotion type inserts a feed slot at position. The promotion chosen
                // by getCrossPromotionAd is only tested for null, but the call still records its
                // show time.
                CrossPromotionTypes.types().contains(ad.type) -> {
                    Logger.debug("AdsManager", "showAdReadQuote -> FirebaseAdType.crossPromotion")
                    val crossAd = getCrossPromotionAd(context)
                    if (crossAd != null) {
                         FeedManager.insertAdAt(position)
                        true
                    } else {
                        false
                    }
                }
                else -> {
                    false
                }
            }
            if (result) {
                SettingsManager.setQuotesReadSinceAd(0);
                return;
            }
        }
    }
    /**
     * Shows the first loaded ad of an accepted type in waterfall order; filter keeps the waterfall
     * order, so the order of acceptedTypes does not set priority. Units that are not loaded are
     * dropped before any show attempt, so none of them is reloaded from here.
     */
    fun showRewardAd(context: AppCompatActivity, rewardTarget: AdTarget, rewardListener: RewardListener) {

        val acceptedTypes: List<FirebaseAdType> = when (rewardTarget) {
            AdTarget.SaveImage -> listOf(FirebaseAdType.rewarded_interstitial, FirebaseAdType.interstitial, FirebaseAdType.rewarded)
            else -> listOf(FirebaseAdType.rewarded, FirebaseAdType.interstitial)
        }

        val waterfall = getWaterfall2(rewardTarget)
        val filteredAds = waterfall.filter { ad -> acceptedTypes.contains(ad.type) && AdLoader.isLoaded(ad.adUnitId ?: "") }

        if (filteredAds.any()) {
            // The listener is replaced only when at least one candidate exists; with none,
            // whatever listener was set before stays in AdLoader.
            AdLoader.setRewardListener(rewardListener)
        }

        for (ad in filteredAds) {
            val isAdShown = when (ad.type) {
                FirebaseAdType.interstitial -> showInterstitial(context, rewardTarget.origin, ad)
                FirebaseAdType.rewarded -> showRewardedVideo(context, rewardTarget.origin, ad)
                FirebaseAdType.rewarded_interstitial -> showRewardedInterstitial(context, rewardTarget.origin, ad)
                else -> false
            }
            // A false result moves on to the next loaded candidate.
            if (isAdShown) break
        }
    }
    /**
     * Returns the type of the first eligible promotion in CrossPromotionOrder, or null. An entry
     * is eligible when its identifier maps to a package that is not installed, it was not picked
     * in the last seven days, all its conditions hold, and its identifier maps to a
     * FirebaseAdType.
     */
    private fun getCrossPromotionAd(context: Context): FirebaseAdType?  {
        val crossPromotions = Tracker.getCrossPromotions().ads
        val sortedPromotions = crossPromotions.sortedWith(CrossPromotionOrder())

        for (ad in sortedPromotions) {
            val packageName = when (ad.identifier) {
                "barber" -> "com.monkeytaps.barber"
                "facts" -> "com.velmerel.facts"
                "motivation" -> "com.velmerel.motivation"
                "vocabulary" -> "com.velmerel.vocabulary"
                "iam" -> "com.velmerel.iam"
                "bible" -> "com.velmerel.biblewidgets"
                else -> null
            }
            // An identifier outside the list gives a null package and is skipped, the same as a
            // promotion whose app is already installed.
            if (packageName != null && !isAppInstalled(context, packageName)) {
                // Ensure this ad hasn't been shown in the last 7 days
                val lastShownAt = SettingsManager.getCrossPromotionLastShow(ad.identifier)
                // A stored 0 means never shown. Example: picked 3 days ago, elapsed is about
                // 259,200,000 ms, below 604,800,000, so the entry is skipped; after 8 days it is
                // eligible again.
                if (lastShownAt != 0L) {
                    val elapsedSinceShown = System.currentTimeMillis() - lastShownAt
                    if (elapsedSinceShown < TimeUnit.DAYS.toMillis(7)) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - shown within last 7 days")
                        continue
                    }
                }

                val conditions = ad.conditions
                Logger.debug("AdsManager", "Start Check conditions for:  ${ad.identifier}")
                // A null conditions object skips every check below. Otherwise the checks run in
                // order and the first failure skips the promotion. A null requiredGender or
                // requiredReligion is not checked, and a null current religion key never equals a
                // non-null requirement.
                if (conditions != null) {
                    // minReads
                    if (SettingsManager.quotesRead < conditions.minReads) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - minReads not met (numberQuotesRead=${SettingsManager.quotesRead}, minReads=${conditions.minReads})")
                        continue
                    }
                    // minDaysSinceInstall
                    if (SettingsManager.daysSinceAppAccess() < conditions.minDaysSinceInstall) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - minDaysSinceInstall not met (daysSinceInstall=${SettingsManager.daysSinceAppAccess()}, minDaysSinceInstall=${conditions.minDaysSinceInstall})")
                        continue
                    }
                    // requiresFreeUser
                    if (conditions.requiresFreeUser && SettingsManager.isPremium()) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - requiresFreeUser but user is premium")
                        continue
                    }

                    if (conditions.requiredGender != null &&
                        !conditions.requiredGender.equals(GenderPrefs.gender, ignoreCase=true)) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - requiredGender mismatch (required=${conditions.requiredGender}, current=${GenderPrefs.gender})")
                        continue
                    }
                    if (conditions.requiredReligion != null &&
                        !conditions.requiredReligion.equals(ReligionPrefs.preferences().religion?.key, ignoreCase=true)
                    ) {
                        Logger.debug("AdsManager", "crossPromotionAd: skip ${ad.identifier} - requiredReligion mismatch (required=${conditions.requiredReligion}, current=${ReligionPrefs.preferences().religion?.key})")
                        continue
                    }
                }

                // Mark this ad as shown now and return
                val type = when (ad.identifier) {
                    "barber" -> FirebaseAdType.barber
                    "motivation" -> FirebaseAdType.motivation
                    "vocabulary" -> FirebaseAdType.vocabulary
                    "iam" -> FirebaseAdType.iam
                    "bible" -> FirebaseAdType.bible
                    else -> null
                } ?: continue
                // The time is stamped only once every check has passed and a type was found, so
                // skipped promotions keep their old time.
                SettingsManager.setCrossPromotionLastShow(ad.identifier, System.currentTimeMillis())
                return type
            }
        }
        return null
    }
    /**
     * Sets the origin before the check so AdLoader has it on both paths. Unlike
     * showInterstitialMain, a miss here always starts a load and logs, with no hasAdUnit check.
     */
    private fun showInterstitial(context: AppCompatActivity, origin: String, ad: FirebaseAd): Boolean {
        AdLoader.setOrigin(origin)
        if (AdLoader.isLoaded(ad.adUnitId ?: "")) {
             val interstitialAd = AdLoader.loadedAds().firstOrNull { it.unitId == (ad.adUnitId ?: "") }?.takeIf { it.isReady }?.ad as? InterstitialAd ?: return true
            interstitialAd.show(context)
            return true
        } else {
            AdLoader.loadInterstitial(context, ad)
            logNoAvailableAd(ad, origin)
            return false
        }
    }
    /**
     * A loaded native unit is shown only by asking FeedManager to insert an ad at position; the ad
     * object is not passed along.
     */
    private fun showNativeMain(context: AppCompatActivity, position: Int, ad: FirebaseAd): Boolean {
        if (AdLoader.isLoaded(ad.adUnitId ?: "")) {
            Logger.debug("AdsManager", "Show Ad -> ${ad.admobName} : ${ad.adUnitId}")
            FeedManager.insertAdAt(position)
            return true
        } else {
            // A unit that already has an entry among loaded ads, ready or not, is neither logged
            // nor reloaded.
            if (!hasAdUnit(AdLoader.loadedAds(), ad.adUnitId ?: "")) {
                logNoAvailableAd(ad, "Ad Native Main")
                AdLoader.loadNative(context, ad)
            }
            return false
        }
    }
    /**
     * Works like showInterstitial but with a fixed origin string and the hasAdUnit guard before
     * logging and reloading.
     */
    private fun showInterstitialMain(context: AppCompatActivity, ad: FirebaseAd): Boolean {
        AdLoader.setOrigin("Ad Interstitial Main")
        Logger.debug("AdsManager", "showInterstitialMainAd -> ${ad.adUnitId}")
        if (AdLoader.isLoaded(ad.adUnitId ?: "")) {
            Logger.debug("AdsManager", "Show Ad -> ${ad.admobName} : ${ad.adUnitId}")
            val interstitialAd = AdLoader.loadedAds().firstOrNull { it.unitId == (ad.adUnitId ?: "") }?.takeIf { it.isReady }?.ad as? InterstitialAd ?: return true
            interstitialAd.show(context)
            return true
        } else {
            if (!hasAdUnit(AdLoader.loadedAds(), ad.adUnitId ?: "")) {
                logNoAvailableAd(ad, "Ad Interstitial Main")
                AdLoader.loadInterstitial(context, ad)
            }
            return false
        }
    }
    /**
     * The origin is set only when a unit is loaded. The earn callback only calls
     * AdLoader.setRewardGranted(true); the RewardListener is not called here.
     */
    private fun showRewardedVideo(context: AppCompatActivity, origin: String, ad: FirebaseAd): Boolean {
        if (AdLoader.isLoaded(ad.adUnitId ?: "")) {
            AdLoader.setOrigin(origin)
            val rewarded = AdLoader.loadedAds().firstOrNull { it.unitId == (ad.adUnitId ?: "") }?.takeIf { it.isReady }?.ad as? RewardedAd ?: return true
            rewarded.show(context) { AdLoader.setRewardGranted(true) }
            return true
        } else {
            logNoAvailableAd(ad, origin)
            AdLoader.loadRewarded(context, ad)
            return false
        }
    }
    /**
     * Mirrors showRewardedVideo for a RewardedInterstitialAd, reloading with
     * loadRewardedInterstitial on a miss.
     */
    private fun showRewardedInterstitial(context: AppCompatActivity, origin: String, ad: FirebaseAd): Boolean {
        if (AdLoader.isLoaded(ad.adUnitId ?: "")) {
            AdLoader.setOrigin(origin)
            val rewarded = AdLoader.loadedAds().firstOrNull { it.unitId == (ad.adUnitId ?: "") }?.takeIf { it.isReady }?.ad as? RewardedInterstitialAd ?: return true
            rewarded.show(context) { AdLoader.setRewardGranted(true) }
            return true
        } else {
            logNoAvailableAd(ad, origin)
            AdLoader.loadRewardedInterstitial(context, ad)
            return false
        }
    }

    /**
     * Gates showActionAd and showQuoteReadAd. Example: with the fallback of 1 passed to
     * Tracker.getInt, a daysSinceAppAccess of 0 returns false and 1 returns true.
     */
    private fun isInstallAgeMet(): Boolean {
        val minDaysSinceInstall = Tracker.getInt(FlagKey.AdsMinDaysSinceInstall, 1)
        return SettingsManager.daysSinceAppAccess() >= minDaysSinceInstall
    }
}
