/*
 * Gives any Context the privacy policy and terms URLs through ConfigManager, passing the URL type
 * together with the bundled string resource for that link.
 */
package app.core

import android.content.Context
import config.ConfigManager
import config.UrlType
import com.velmerel.vocabulary.R.string as StringRes

/**
 * Funciones de extensión para poder obtener las URL desde cualquier [Context]
 */
fun Context.getPrivacyPolicyUrl(): String =
    ConfigManager.getUrl(UrlType.PrivacyPolicyUrl, getString(StringRes.privacyPolicyUrl))

fun Context.getTermsAndConditionsUrl(): String =
    ConfigManager.getUrl(UrlType.TermsAndConditionsUrl, getString(StringRes.termsAndConditionsUrl))
