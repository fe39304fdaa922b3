package app.reminders.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import favorites.PremiumOfferRow
import app.webview.MenuList
import app.webview.PaddedMenuScaffold
import com.velmerel.vocabulary.R
import history.HistoryViewModel
import java.text.DateFormat
import java.util.Date
import theme.AppTheme

/**
 * The words the user has read, from [viewModel], the latest first with the day each was read when
 * it is known. The top bar's clear button forgets them after a confirmation. Users without
 * premium see an offer that calls [onPremium].
 */
@Composable
fun HistoryScreen(
    viewModel: HistoryViewModel,
    onBack: () -> Unit,
    onPremium: () -> Unit,
) {
    val history by viewModel.history.collectAsState()
    var confirmClear by remember { mutableStateOf(false) }
    val dateFormat = remember { DateFormat.getDateInstance(DateFormat.MEDIUM) }
    PaddedMenuScaffold(
        title = stringResource(R.string.history_title),
        onBack = onBack,
        actions = {
            if (!history.isNullOrEmpty()) {
                TextButton(onClick = { confirmClear = true }) {
                    Text(stringResource(R.string.history_clear))
                }
            }
        },
    ) {
        if (!viewModel.isPremium) {
            PremiumOfferRow(stringResource(R.string.history_premium_offer), stringResource(R.string.history_premium_button), onPremium)
        }
        MenuList(history, stringResource(R.string.history_empty)) { quote ->
            Column(modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp)) {
                Text(
                    text = quote.toComparableString(),
                    style = AppTheme.typography.quote,
                    color = AppTheme.colors.textPrimary,
                )
                if (quote.date > 0L) {
                    Text(
                        text = dateFormat.format(Date(quote.date)),
                        style = AppTheme.typography.caption,
                        color = AppTheme.colors.textSecondary,
                    )
                }
            }
        }
    }
    if (confirmClear) {
        AlertDialog(
            onDismissRequest = { confirmClear = false },
            title = { Text(stringResource(R.string.history_clear)) },
            text = { Text(stringResource(R.string.history_clear_message)) },
            confirmButton = {
                TextButton(onClick = {
                    confirmClear = false
                    viewModel.clear()
                }) { Text(stringResource(R.string.history_clear_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { confirmClear = false }) { Text(stringResource(R.string.history_clear_cancel)) }
            },
        )
    }
}
