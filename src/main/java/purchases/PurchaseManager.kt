package purchases

import android.content.Context
import com.velmerel.managers.SettingsManager

/**
 * The purchase state the registry hands out: what the billing code stored in SettingsManager.
 * Nothing here grants premium; it only reads the stored purchase check.
 */
object PurchaseManager {

    @Suppress("UNUSED_PARAMETER")
    fun getInstance(context: Context): PurchaseManager = this

    /** The stored premium check (SettingsManager.isTrue). */
    fun isPremium(): Boolean = SettingsManager.isTrue()
}
