/*
 * Holds one ad unit's load state: it starts loading, and withAd or withError give a finished copy
 * with the other outcome cleared.
 */
package ads

import adtype.FirebaseAdType as AdType
import com.google.android.gms.ads.AdError

data class AdState(
    val adUnitId: String,
    val admobName: String,
    val type: AdType?,
    val isLoading: Boolean = true,
    val error: AdError? = null,
    val ad: Any? = null
) {
    fun isReady() = !isLoading && error == null && ad != null
    
    fun withError(error: AdError) = copy(
        isLoading = false,
        error = error,
        ad = null
    )
    
    fun withAd(loadedAd: Any) = copy(
        isLoading = false,
        error = null,
        ad = loadedAd
    )

    /**
     * Equality and hash use adUnitId alone, so a Set keeps one state per unit.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdState) return false
        return adUnitId == other.adUnitId
    }

    override fun hashCode(): Int {
        return adUnitId.hashCode()
    }
}
