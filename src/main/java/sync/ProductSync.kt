package sync

import android.content.Context
import billing.BillingRepositoryProvider
import billing.ProductInfo

/**
 * Brings the store's products and the user's purchases up to date before a purchase lookup: the
 * products the store lists (kept in [products]) and what the user owns (stored by the store's
 * refresh).
 */
object ProductSync {

    @Volatile
    var products: List<ProductInfo> = emptyList()
        private set

    /** [context] is the app the store is asked for; the store's repository is the app's own. */
    suspend fun sync(@Suppress("UNUSED_PARAMETER") context: Context) {
        val repository = BillingRepositoryProvider.repository()
        products = repository.queryProductDetails("")
        repository.refresh(force = false)
    }
}
