package ads

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.velmerel.managers.SettingsManager

/**
 * The ads set-up at app start: who may see ads (an ads candidate: ads are on for this app and the
 * stored premium state says the user has no premium, which AdsConsentManager asks before it shows
 * the consent form), and, once consent is no longer required, the ads SDK started with the app's
 * volume and the under-age request limits.
 */
object AdConfig {

    fun setup(context: Context) {
        AdsConsentManager.setAdsCandidate(AdsFlags.instance.shouldShowAds() && !SettingsManager.isAdsBlocked())
        if (AdsConsentManager.isAdsCandidate() && !AdsConsentManager.isConsentRequired()) {
            MobileAds.initialize(context)
            // The same volume the consent flow sets: a tenth of full volume.
            MobileAds.setAppVolume(0.1f)
            AdsConsentManager.applyRequestConfiguration()
        }
    }
}
