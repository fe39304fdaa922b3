package pricing

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import lp.formatPriceBullet

/** [price] for each billing [period] (an ISO period such as P1Y), as the price lines write it. */
@Composable
fun formatPricePerPeriod(period: String, price: String): String =
    formatPriceBullet(LocalContext.current, price, period)
