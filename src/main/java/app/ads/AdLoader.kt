package app.ads

import androidx.appcompat.app.AppCompatActivity
import ads.AdsConsentManager
import ads.AdsManager2

/**
 * Keeps the app's ad waterfalls loaded: every screen registers itself as it is created, which
 * tops up the units that were shown or failed since (units already loading or ready are skipped,
 * and nothing loads while ads are off or a subscription is active). Until this run's first ad
 * request (AdsManager2 marks it), the screen first asks for the user's ads consent.
 */
object AdLoader {
    fun register(activity: AppCompatActivity) {
        if (!AdsConsentManager.adRequested) AdsConsentManager.requestConsent(activity)
        AdsManager2.loadAppAds(activity.applicationContext)
    }
}
