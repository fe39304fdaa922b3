package dl

import android.content.SharedPreferences
import androidx.core.content.edit
import com.velmerel.managers.AppDependencies
import utils.defaultPreferences

/**
 * When each in-app sale paywall (by its offer key, e.g. "normalSaleOffer") was last shown, in
 * epoch milliseconds, kept in the app's preferences. The sale push (OffersReceiver) waits a day
 * after the in-app paywall.
 */
object SaleOfferStore {
    private const val KEY_PREFIX = "sale_offer_last_shown_"

    private val preferences: SharedPreferences
        get() = AppDependencies.getAppContext().defaultPreferences()

    /** When [offerKey]'s paywall was last shown, or 0 when it never was. */
    fun lastShownAt(offerKey: String): Long = preferences.getLong(KEY_PREFIX + offerKey, 0L)

    /** Records that [offerKey]'s paywall is shown now (the sale paywall calls this as it opens). */
    fun markShown(offerKey: String, at: Long = System.currentTimeMillis()) {
        preferences.edit { putLong(KEY_PREFIX + offerKey, at) }
    }
}
