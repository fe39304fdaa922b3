package app.sale

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.feed.AppTopBar
import app.feed.BackButton
import billing.BillingIssueType
import com.velmerel.vocabulary.R
import theme.AppTheme
import ui.components.VocabularyPrimaryButton

/**
 * Tells the user about a payment problem: in the grace period how many days are left
 * ([daysSince], counted from today to the stored grace-period end), on account hold that access is
 * paused. A null [issueType] (no known issue) shows the grace-period text. The button opens the
 * store's subscription management; back calls [onBackTap].
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BillingIssueScreen(
    daysSince: Int,
    issueType: BillingIssueType?,
    onManageSubscriptionTap: () -> Unit,
    onBackTap: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val onHold = issueType == BillingIssueType.AccountHold
    val title = stringResource(if (onHold) R.string.account_hold_title else R.string.grace_period_title)
    val message = if (onHold) {
        stringResource(R.string.account_hold_message)
    } else {
        stringResource(R.string.grace_period_message, daysSince.toString())
    }
    Scaffold(
        modifier = modifier.fillMaxSize(),
        containerColor = AppTheme.colors.background,
        topBar = { AppTopBar(title = "", navigationIcon = { BackButton(onClick = onBackTap) }) },
    ) { padding ->
        Column(
            modifier = Modifier.fillMaxSize().padding(padding).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            Text(text = title, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
            Text(text = message, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            VocabularyPrimaryButton(modifier = Modifier.fillMaxWidth(), onClick = onManageSubscriptionTap) {
                Text(
                    text = stringResource(R.string.manage_subscription_button),
                    style = AppTheme.typography.button,
                    color = AppTheme.colors.onPrimary,
                )
            }
        }
    }
}
