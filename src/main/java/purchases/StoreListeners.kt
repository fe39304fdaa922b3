package purchases

import com.velmerel.billing.RestoreResult

/** A product the store lists. */
data class Product(val productId: String)

/** Gets the store's products once they are listed. */
fun interface ProductsListener {
    fun onProductsLoaded(products: ArrayList<Product?>?)
}

/** Gets how a purchase ended. */
fun interface PurchaseListener {
    fun onPurchaseResult(purchases: PurchaseResult)
}

/** Gets how a restore ended. */
fun interface RestoreListener {
    fun onRestoreResult(purchases: RestoreResult)
}
