// Stand-in for Google Mobile Ads (com.google.android.gms:play-services-ads), which no registry here
// serves: the SDK entry point. Initialization completes at once; no ad ever loads (see AdRequest.kt).
package com.google.android.gms.ads

import android.content.Context

object MobileAds {

    private var initialized = false
    private var appVolume = 1f
    private var requestConfiguration = RequestConfiguration.Builder().build()

    /** Nothing is started: the stand-in is ready as soon as this returns. */
    @JvmStatic
    fun initialize(context: Context) {
        initialized = true
    }

    @JvmStatic
    fun setAppVolume(volume: Float) {
        appVolume = volume.coerceIn(0f, 1f)
    }

    @JvmStatic
    fun getRequestConfiguration(): RequestConfiguration = requestConfiguration

    @JvmStatic
    fun setRequestConfiguration(configuration: RequestConfiguration) {
        requestConfiguration = configuration
    }
}

/** The request settings the app applies for under-age users; kept by [MobileAds]. */
class RequestConfiguration private constructor(
    val maxAdContentRating: String?,
    val tagForUnderAgeOfConsent: Int,
    val tagForChildDirectedTreatment: Int
) {

    fun toBuilder(): Builder = Builder()
        .setMaxAdContentRating(maxAdContentRating)
        .setTagForUnderAgeOfConsent(tagForUnderAgeOfConsent)
        .setTagForChildDirectedTreatment(tagForChildDirectedTreatment)

    class Builder {
        private var maxAdContentRating: String? = null
        private var tagForUnderAgeOfConsent = TAG_UNSPECIFIED
        private var tagForChildDirectedTreatment = TAG_UNSPECIFIED

        fun setMaxAdContentRating(rating: String?) = apply { maxAdContentRating = rating }

        fun setTagForUnderAgeOfConsent(tag: Int) = apply { tagForUnderAgeOfConsent = tag }

        fun setTagForChildDirectedTreatment(tag: Int) = apply { tagForChildDirectedTreatment = tag }

        fun build() = RequestConfiguration(maxAdContentRating, tagForUnderAgeOfConsent, tagForChildDirectedTreatment)
    }

    companion object {
        private const val TAG_UNSPECIFIED = -1
        const val MAX_AD_CONTENT_RATING_G = "G"
        const val TAG_FOR_UNDER_AGE_OF_CONSENT_TRUE = 1
        const val TAG_FOR_CHILD_DIRECTED_TREATMENT_FALSE = 0
    }
}
