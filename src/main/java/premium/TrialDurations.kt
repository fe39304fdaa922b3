package premium

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.velmerel.vocabulary.R
import up.PremiumProduct

/** The length of the product's free trial, as the purchase button names it ("7-day"). */
@Composable
fun formatTrialDuration(product: PremiumProduct): String =
    stringResource(R.string.trial_duration_days, product.trialDays)
