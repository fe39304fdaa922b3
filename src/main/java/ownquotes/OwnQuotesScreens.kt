package ownquotes

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Button
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import favorites.PremiumOfferRow
import app.webview.MenuList
import app.webview.PaddedMenuScaffold
import app.webview.RowIcon
import app.webview.TextRow
import com.velmerel.managers.Analytics
import com.velmerel.managers.OwnQuotesManager
import com.velmerel.model.UserQuote
import com.velmerel.vocabulary.R
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import theme.AppTheme

/**
 * The user's own quotes from [viewModel]. Tapping one edits it ([onEdit]), the add button opens
 * an empty editor ([onAdd]), the bin removes it. The list is read again whenever the editor hands
 * back a [savedQuote]. Users without premium see an offer that calls [onPremium].
 */
@Composable
fun OwnQuotesScreen(
    viewModel: OwnQuotesViewModel,
    savedQuote: UserQuote?,
    onBack: () -> Unit,
    onAdd: () -> Unit,
    onEdit: (UserQuote) -> Unit,
    onPremium: () -> Unit,
) {
    val quotes by viewModel.quotes.collectAsState()
    LaunchedEffect(savedQuote) { viewModel.load() }
    PaddedMenuScaffold(
        title = stringResource(R.string.own_quotes_title),
        onBack = onBack,
        floatingActionButton = {
            FloatingActionButton(onClick = onAdd) {
                Icon(Icons.Filled.Add, contentDescription = stringResource(R.string.own_quotes_add))
            }
        },
    ) {
        if (!viewModel.isPremium) {
            PremiumOfferRow(stringResource(R.string.own_quotes_premium_offer), stringResource(R.string.own_quotes_premium_button), onPremium)
        }
        MenuList(quotes, stringResource(R.string.own_quotes_empty)) { quote ->
            TextRow(quote.toComparableString(), onClick = { onEdit(quote) }) {
                RowIcon(Icons.Filled.Delete, stringResource(R.string.own_quotes_remove)) { viewModel.remove(quote) }
            }
        }
    }
}

/**
 * Writes a new own quote, or edits [quote] when one is given. A new one starts from [initialText],
 * the text the menu was opened with (a word shared from another app), if any. An empty text is
 * refused with a message; the stored quote goes to [onSaved].
 */
@Composable
fun AddOwnQuoteScreen(
    initialText: String,
    quote: UserQuote?,
    onBack: () -> Unit,
    onSaved: (UserQuote) -> Unit,
) {
    val scope = rememberCoroutineScope()
    var text by remember { mutableStateOf(quote?.toComparableString() ?: initialText) }
    var showError by remember { mutableStateOf(false) }
    PaddedMenuScaffold(
        title = stringResource(if (quote == null) R.string.own_quotes_add else R.string.own_quotes_edit),
        onBack = onBack,
        modifier = Modifier.padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        OutlinedTextField(
            value = text,
            onValueChange = {
                text = it
                showError = false
            },
            label = { Text(stringResource(R.string.own_quotes_hint)) },
            isError = showError,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = 160.dp),
        )
        if (showError) {
            Text(
                text = stringResource(R.string.own_quotes_error_empty),
                style = AppTheme.typography.caption,
                color = AppTheme.colors.error,
            )
        }
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = {
                val value = text.trim()
                if (value.isEmpty()) {
                    showError = true
                    return@Button
                }
                scope.launch {
                    val saved = withContext(Dispatchers.IO) {
                        if (quote != null) {
                            // The edited text replaces the old quote; the placeholders are
                            // already filled into it.
                            OwnQuotesManager.remove(quote)
                            quote.copy(quote = value, placeholder = emptyList())
                        } else {
                            UserQuote(quote = value, id = UUID.randomUUID().toString())
                        }.also { OwnQuotesManager.add(it) }
                    }
                    Analytics.trackEvent(if (quote == null) "Own Quote Added" else "Own Quote Edited")
                    onSaved(saved)
                }
            },
        ) {
            Text(stringResource(R.string.own_quotes_save))
        }
    }
}
