/*
 * Resolves the privacy policy and terms links through SubscriptionProducts, passing the app's
 * string resource for each as the fallback.
 */
package app.screen

import android.content.Context
import config.SubscriptionProduct
import config.SubscriptionProducts
import com.velmerel.vocabulary.R.string as R

fun Context.privacyPolicyUrl(): String =
    SubscriptionProducts.getString(
        product = SubscriptionProduct.PrivacyPolicyUrl,
        fallback = getString(R.privacy_policy_url),
    )

fun Context.termsUrl(): String =
    SubscriptionProducts.getString(
        product = SubscriptionProduct.TermsAndConditionsUrl,
        fallback = getString(R.terms_and_conditions_url),
    )
