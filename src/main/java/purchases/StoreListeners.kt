package purchases

import com.velmerel.billing.RestoreResult

/** A product the store lists. */
data class Product(val productId: String)

/** Gets the store's products once they are listed. */
interface ProductsListener {
    fun onProductsLoaded(products: ArrayList<Product?>?)
}

/** Gets how a purchase ended. */
interface PurchaseListener {
    fun onPurchaseResult(purchases: PurchaseResult)
}

/** Gets how a restore ended. */
interface RestoreListener {
    fun onRestoreResult(purchases: RestoreResult)
}
