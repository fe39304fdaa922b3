package am

import com.google.firebase.analytics.FirebaseAnalytics
import com.velmerel.Quotes

/**
 * Keeps the app's content language known to analytics: it goes with every event as the
 * "language" user property, so reports can be split by language.
 */
object LanguageSync {
    fun update(language: String?) {
        FirebaseAnalytics.getInstance(Quotes.getContext()).setUserProperty(USER_PROPERTY, language?.takeIf { it.isNotBlank() })
    }

    private const val USER_PROPERTY = "language"
}
