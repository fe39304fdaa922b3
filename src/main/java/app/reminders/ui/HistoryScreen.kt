package app.reminders.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import favorites.PremiumOfferRow
import app.webview.MenuList
import app.webview.PaddedMenuScaffold
import app.webview.RowIcon
import com.velmerel.managers.CollectionsManager
import com.velmerel.managers.FavoritesManager
import com.velmerel.managers.ShareManager
import com.velmerel.vocabulary.R
import history.HistoryViewModel
import java.text.DateFormat
import java.util.Date
import managers.copyQuote
import managers.toggleFavorite
import theme.AppTheme

/**
 * The words the user has read, from [viewModel], the latest first with the day each was read when
 * it is known, each with its share, copy, favorite and add-to-collection buttons. The top bar's
 * clear button forgets them after a confirmation. Users without premium see an offer that calls
 * [onPremium].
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
    val context = LocalContext.current
    // Counts the favorite taps, so that the rows read the favorites again.
    var favoritesShown by remember { mutableIntStateOf(0) }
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
            Row(
                modifier = Modifier.padding(start = 24.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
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
                // Each word's actions: share or copy its text, favorite it (again to take it out),
                // and pick a collection to add it to.
                RowIcon(Icons.Filled.Share, stringResource(R.string.favorites_share)) {
                    ShareManager.shareText(context, quote.toComparableString())
                }
                RowIcon(painterResource(R.drawable.ic_copy_text), stringResource(R.string.collection_quote_copy)) {
                    context.copyQuote(quote.quote)
                }
                val favorite = remember(favoritesShown, quote) { FavoritesManager.isFavorite(quote) }
                RowIcon(
                    if (favorite) Icons.Filled.Favorite else Icons.Filled.FavoriteBorder,
                    stringResource(R.string.layouts_cd_favorite),
                ) {
                    context.toggleFavorite(quote.quote)
                    favoritesShown++
                }
                RowIcon(painterResource(R.drawable.ic_collection), stringResource(R.string.layouts_cd_bookmark)) {
                    context.startActivity(CollectionsManager.addTo(context, quote.toRenderQuoteFormat()).putExtra("is_picker", true))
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
