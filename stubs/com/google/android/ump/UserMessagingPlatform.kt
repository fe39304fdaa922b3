// Stand-in for Google's User Messaging Platform (com.google.android.ump:user-messaging-platform),
// which no registry here serves. Consent is never required (status NOT_REQUIRED) and no consent
// form is available: loading one reports a FormError. Tests alone may set testAnswer, the consent
// information and form that a user in a consent region would get.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {

    private const val NO_FORM_ERROR_CODE = 3

    /** Set by tests only: the consent information to answer with, and the form to load (null: none). */
    @JvmStatic
    var testAnswer: Pair<ConsentInformation, ConsentForm?>? = null

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = testAnswer?.first ?: NotRequiredConsentInformation

    @JvmStatic
    fun loadConsentForm(
        context: Context,
        onSuccess: OnConsentFormLoadSuccessListener,
        onFailure: OnConsentFormLoadFailureListener
    ) {
        testAnswer?.second?.let { onSuccess.onConsentFormLoadSuccess(it); return }
        onFailure.onConsentFormLoadFailure(FormError(NO_FORM_ERROR_CODE, "No consent form is available."))
    }

    fun interface OnConsentFormLoadSuccessListener {
        fun onConsentFormLoadSuccess(consentForm: ConsentForm)
    }

    fun interface OnConsentFormLoadFailureListener {
        fun onConsentFormLoadFailure(formError: FormError)
    }

    /** Every update succeeds and leaves the status at NOT_REQUIRED. */
    private object NotRequiredConsentInformation : ConsentInformation {
        override val consentStatus: Int = ConsentInformation.ConsentStatus.NOT_REQUIRED

        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onFailure: ConsentInformation.OnConsentInfoUpdateFailureListener
        ) {
            onSuccess.onConsentInfoUpdateSuccess()
        }
    }
}

interface ConsentInformation {
    val consentStatus: Int

    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onSuccess: OnConsentInfoUpdateSuccessListener,
        onFailure: OnConsentInfoUpdateFailureListener
    )

    object ConsentStatus {
        const val NOT_REQUIRED = 1
        const val REQUIRED = 2
    }

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(formError: FormError)
    }
}

class ConsentRequestParameters private constructor(val isTagForUnderAgeOfConsent: Boolean) {

    class Builder {
        private var tagForUnderAgeOfConsent = false

        fun setTagForUnderAgeOfConsent(underAge: Boolean) = apply { tagForUnderAgeOfConsent = underAge }

        fun build() = ConsentRequestParameters(tagForUnderAgeOfConsent)
    }
}

/** A consent form; the stand-in never loads one. */
interface ConsentForm {
    fun show(activity: Activity, onConsentFormDismissedListener: OnConsentFormDismissedListener)

    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)
