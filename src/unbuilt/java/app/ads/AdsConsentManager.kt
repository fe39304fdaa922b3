/*
 * Runs the User Messaging Platform consent flow and sets up Mobile Ads after a consent form has
 * been shown successfully. requestConsent starts a chain of callbacks: an info update, then an
 * optional form load when consent is REQUIRED, then showing the form, and finally initializing
 * Mobile Ads in onConsentShown. Two boolean flags in preferences record whether consent is still
 * required and whether the user is an ads candidate. The candidate flag decides whether a form is
 * loaded at all. updateRequestConfiguration applies child-safe ad settings, but only for users
 * SettingsManager reports as under age.
 */
package app.ads

import android.app.Activity
import android.content.SharedPreferences
import androidx.core.content.edit
import app.debug.qa.RevylQaManager
import prefs.PreferencesFactory
import app.utils.logger
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.velmerel.Quotes
import com.velmerel.managers.SettingsManager

object AdsConsentManager {

    private val context get() = Quotes.context
    private const val ConsentRequiredKey = "ads_consent_required_com.velmerel.vocabulary"
    private const val AdsCandidateKey = "ads_candidatecom.hrd.vocabulary"

    /**
     * The preferences are created on first use rather than when the object is initialized, and
     * each later access reuses them.
     */
    private val preferences by lazy { createPreferences() }

    fun requestConsent(activity: Activity) {
        // When automation is enabled, the method returns before any consent request is made.
        RevylQaManager.isAutomationEnabled().takeIf { it }?.let { return }
        val isUnderAge = SettingsManager.isUnderAge()
        val consentParams = ConsentRequestParameters.Builder()
            .setTagForUnderAgeOfConsent(isUnderAge)
            .build()
        val consentInfo = UserMessagingPlatform.getConsentInformation(activity)
        consentInfo.requestConsentInfoUpdate(
            activity, consentParams,
            { onConsentUpdated(consentInfo, activity) },
            { logRequestConsentError(it) })
    }

    private fun onConsentUpdated(consentInfo: ConsentInformation, activity: Activity) {
        logger("AdsConsentManager", "Consent Updated")

        if (consentInfo.consentStatus == ConsentInformation.ConsentStatus.REQUIRED) {
            logger("AdsConsentManager", "Consent Status ${consentInfo.consentStatus} - Required -> ${isConsentRequired()}")
            val isAdsCandidate = isAdsCandidate()
            logger("AdsConsentManager", "AdsConsentManager.isAdsCandidate - $isAdsCandidate")
            // A form is loaded only when SettingsManager.alwaysTrue() returns false and the stored
            // candidate flag is true. Otherwise the flow stops here without initializing ads.
            if (!SettingsManager.alwaysTrue() && isAdsCandidate())
                UserMessagingPlatform.loadConsentForm(
                    activity,
                    { onConsentLoaded(activity, it) },
                    { logLoadConsentError(it) })
        }
    }

    private fun logRequestConsentError(error: FormError) {
        val errorLog = "${error.errorCode}: ${error.message}"
        logger("AdsConsentManager", "requestConsentInfoUpdate Error ->$errorLog")
    }

    private fun onConsentLoaded(activity: Activity, consentForm: ConsentForm) {
        logger("AdsConsentManager", "Consent Loaded")
        showConsentForm(activity, consentForm)
    }

    private fun logLoadConsentError(error: FormError) {
        val errorLog = "${error.errorCode}: ${error.message}"
        logger("AdsConsentManager", "Load Consent Error ->$errorLog")
    }

    private fun showConsentForm(activity: Activity, consentForm: ConsentForm) {
        consentForm.show(
            activity,
            { onConsentShown(activity, it) })
    }

    /**
     * The parameter is the show error, and null means the form was shown successfully.
     */
    private fun onConsentShown(activity: Activity, it: FormError?) {
        if (it != null) {
            val errorLog = "${it.errorCode}: ${it.message}"
            logger("AdsConsentManager", "Show Consent Error ->$errorLog")
            return
        }
        logger("AdsConsentManager", "Consent Showed")
        // Mobile Ads is initialized only on this success path, and the stored flag is cleared
        // first.
        setConsentRequired(false)
        MobileAds.initialize(activity)
        // The app volume for ads is set to 0.1 on the SDK's 0 to 1 scale.
        MobileAds.setAppVolume(0.1f)
        updateRequestConfiguration()
    }

    fun updateRequestConfiguration() {
        // For under-age users, ads are capped at the G rating, requests are tagged as under the
        // age of consent (1), and child-directed treatment is set to false (0).
        if (!SettingsManager.isUnderAge()) return
        val requestConfiguration = MobileAds.getRequestConfiguration().toBuilder()
            .setMaxAdContentRating(RequestConfiguration.MAX_AD_CONTENT_RATING_G)
            .setTagForUnderAgeOfConsent(1)
            .setTagForChildDirectedTreatment(0).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
    }

    fun isConsentRequired(): Boolean {
        // A flag that has never been stored reads as true, so consent counts as required until a
        // form has been shown successfully.
        return preferences.getBoolean(ConsentRequiredKey, true)
    }

    fun setConsentRequired(value: Boolean) {
        preferences.edit { putBoolean(ConsentRequiredKey, value) }
    }

    fun isAdsCandidate(): Boolean {
        // A flag that has never been stored reads as false, so no consent form is loaded until
        // setAdsCandidate(true) is called.
        return preferences.getBoolean(AdsCandidateKey, false)
    }

    fun setAdsCandidate(value: Boolean) {
        preferences.edit { putBoolean(AdsCandidateKey, value) }
    }

    private fun createPreferences(): SharedPreferences {
        return PreferencesFactory.create(context)
    }

}
