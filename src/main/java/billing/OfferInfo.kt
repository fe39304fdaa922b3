package billing

/**
 * A product the store sells, as the offer checks read it: its SKU and formatted price (blank when
 * unknown), and its name as the store shows it (blank when unknown).
 */
data class OfferInfo(val sku: String, val price: String, val title: String = "")
