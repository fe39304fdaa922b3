package premium

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import lp.formatPriceBullet
import up.PremiumProduct

/** The product's price with its billing period, as the purchase button names it. */
@Composable
fun priceLabel(product: PremiumProduct): String =
    formatPriceBullet(LocalContext.current, product.price, product.period)
