/*
 * Stores two ad flags in shared preferences and runs the consent flow for ads. requestConsent
 * checks the ads and skip gates, then asks for a consent info update. When consent is REQUIRED and
 * this device is an ads candidate, it loads the consent form and shows it. Only after the form is
 * dismissed without an error does it clear the consent-required flag, initialize the ads SDK, set
 * its volume and apply the request configuration. The preferences are taken from Quotes.getContext
 * on first use, so that context must be ready by then.
 */
package ads

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.screen.Logger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.velmerel.Quotes
import com.velmerel.managers.SettingsManager
import config.AppConfig
import storage.PreferencesProvider

// UMP-based consent manager
object AdsConsentManager {
    private fun getContext(): Context = Quotes.getContext()

    /**
     * Resolved lazily on first access, so every getter and setter below depends on the app context
     * being set up before it is first called.
     */
    private val preferences: SharedPreferences by lazy {
        PreferencesProvider.get(getContext())
    }

    /**
     * Written with apply, so the value is stored asynchronously, but a read from the same
     * preferences sees it at once.
     */
    fun setAdsCandidate(isAdsCandidate: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("ads_candidatecom.hrd.vocabulary", isAdsCandidate)
        editor.apply()
    }

    fun setConsentRequired(consentRequired: Boolean) {
        val editor = preferences.edit()
        editor.putBoolean("ads_consent_required_com.velmerel.vocabulary", consentRequired)
        editor.apply()
    }

    /**
     * Defaults to false, so the consent form is never loaded until setAdsCandidate(true) has been
     * stored.
     */
    fun isAdsCandidate(): Boolean {
        return preferences.getBoolean("ads_candidatecom.hrd.vocabulary", false)
    }

    /**
     * Defaults to true, and only the successful form dismissal in requestConsent sets it to false.
     */
    fun isConsentRequired(): Boolean {
        return preferences.getBoolean("ads_consent_required_com.velmerel.vocabulary", true)
    }

    /**
     * Returns at once, with no callback and no logging, when ads are off or the consent request is
     * skipped.
     */
    fun requestConsent(activity: Activity) {
        if (!AdsFlags.instance.shouldShowAds()) return
        if (AppConfig.isConsentRequestSkipped()) return

        val consentInformation =
            UserMessagingPlatform.getConsentInformation(activity)
        // The stored under-age setting goes into the UMP request, so under-age users are tagged
        // before any consent form is chosen.
        val params = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(SettingsManager.isUnderAge())
            .build()

        // The update runs asynchronously, and only one of the two listeners below is called.
        consentInformation.requestConsentInfoUpdate(
            activity,
            params,
            object : ConsentInformation.OnConsentInfoUpdateSuccessListener {
                override fun onConsentInfoUpdateSuccess() {
                    Logger.debug("AdsConsentManager","Consent Updated")
                    // Any status other than REQUIRED ends the flow here, so the ads SDK is not
                    // initialized by this method on that path.
                    if (consentInformation.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
                        val consentStatus = consentInformation.consentStatus
                        Logger.debug("AdsConsentManager","Consent Status " + consentStatus + " - Required -> " + isConsentRequired())
                        Logger.debug("AdsConsentManager","AdsConsentManager.isAdsCandidate - " + isAdsCandidate())

                        // The form is loaded only when SettingsManager.alwaysTrue() returns false
                        // and the candidate flag is set.
                        if (!SettingsManager.alwaysTrue() && isAdsCandidate()) {
                            UserMessagingPlatform.loadConsentForm(
                                activity,
                                object : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
                                    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
                                        Logger.debug("AdsConsentManager","Consent Loaded")
                                        consentForm.show(
                                            activity,
                                            object : ConsentForm.OnConsentFormDismissedListener {
                                                override fun onConsentFormDismissed(formError: FormError?) {
                                                    // On a dismissal error the method only logs and
                                                    // returns, so the consent-required flag stays true
                                                    // and ads stay uninitialized.
                                                    if (formError != null) {
                                                        val errorMsg = String.format(
                                                            "%s: %s",
                                                            formError.errorCode,
                                                            formError.message
                                                        )
                                                        Logger.debug("AdsConsentManager","Show Consent Error ->$errorMsg")
                                                        return
                                                    }

                                                    Logger.debug("AdsConsentManager","Consent Showed")
                                                    // The flag is cleared before the SDK starts, so
                                                    // isConsentRequired already reads false once ads
                                                    // initialize.
                                                    setConsentRequired(false)

                                                    MobileAds.initialize(activity)
                                                    MobileAds.setAppVolume(0.1f)
                                                    // Runs after initialize, so the under-age settings
                                                    // are merged into the SDK's current configuration.
                                                    applyRequestConfiguration()
                                                }
                                            })
                                    }
                                },
                                object : UserMessagingPlatform.OnConsentFormLoadFailureListener {
                                    // A load failure is only logged. The flow is not retried here.
                                    override fun onConsentFormLoadFailure(formError: FormError) {
                                        val loadErrorMsg = String.format(
                                            "%s: %s",
                                            formError.errorCode,
                                            formError.message
                                        )
                                        Logger.debug("AdsConsentManager","Load Consent Error ->$loadErrorMsg")
                                    }
                                })
                        }
                    }
                }
            },
            object : ConsentInformation.OnConsentInfoUpdateFailureListener {
                // An update failure is only logged, and no form is loaded.
                override fun onConsentInfoUpdateFailure(formError: FormError) {
                    val errorMessage = String.format(
                        "%s: %s",
                        formError.errorCode,
                        formError.message
                    )
                    Logger.debug("AdsConsentManager","requestConsentInfoUpdate Error ->$errorMessage")
                }
            })
    }

    /**
     * Has an effect only for under-age users. It copies the current configuration and overrides
     * three fields: content rating G, under-age-of-consent true and child-directed false. Every
     * other field keeps its existing value.
     */
    fun applyRequestConfiguration() {
        if (!SettingsManager.isUnderAge()) return

        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
            .setTagForUnderAgeOfConsent(RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE)
            .setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE)
            .build()

        MobileAds.setRequestConfiguration(requestConfiguration)
    }

    fun updateRequestConfiguration() = applyRequestConfiguration()
    /**
     * Set once an ad has been requested in this run (AdsManager2 sets it as it loads a
     * waterfall).
     */
    @Volatile
    var adRequested: Boolean = false
}
