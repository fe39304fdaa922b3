package favorites

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import app.feed.AppTopBar
import app.feed.BackButton
import com.velmerel.managers.ShareManager
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The user's favorites, with a view model of this screen's own (the menu's call form).
 */
@Composable
fun FavoritesScreen(
    onBack: () -> Unit,
    onPremium: () -> Unit,
) {
    FavoritesScreen(viewModel<FavoritesViewModel>(), onBack, onPremium)
}

/**
 * The user's favorites from [viewModel], the latest saved first, each with share and remove
 * buttons. Users without premium see an offer that calls [onNoOp], the caller's premium action
 * (a caller with none passes an empty one).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FavoritesScreen(
    viewModel: FavoritesViewModel,
    onBack: () -> Unit,
    onNoOp: () -> Unit,
) {
    val context = LocalContext.current
    val favorites by viewModel.favorites.collectAsState()
    val isPremium = viewModel.isPremium
    val onPremium = onNoOp
    Scaffold(
        topBar = {
            AppTopBar(
                title = stringResource(R.string.favorites_title),
                navigationIcon = { BackButton(onClick = onBack) },
            )
        },
        containerColor = AppTheme.colors.background,
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .padding(padding),
        ) {
            if (!isPremium) {
                PremiumOfferRow(stringResource(R.string.favorites_premium_offer), stringResource(R.string.favorites_premium_button), onPremium)
            }
            val list = favorites
            if (list != null && list.isEmpty()) {
                Text(
                    text = stringResource(R.string.favorites_empty),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textSecondary,
                    modifier = Modifier.padding(24.dp),
                )
            }
            LazyColumn(
                contentPadding = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                items(list.orEmpty()) { quote ->
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 24.dp, end = 8.dp, top = 8.dp, bottom = 8.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = quote.toComparableString(),
                            style = AppTheme.typography.quote,
                            color = AppTheme.colors.textPrimary,
                            modifier = Modifier.weight(1f),
                        )
                        IconButton(onClick = { ShareManager.shareText(context, quote.toComparableString()) }) {
                            Icon(
                                Icons.Filled.Share,
                                contentDescription = stringResource(R.string.favorites_share),
                                tint = AppTheme.colors.textSecondary,
                            )
                        }
                        IconButton(onClick = { viewModel.remove(quote) }) {
                            Icon(
                                Icons.Filled.Delete,
                                contentDescription = stringResource(R.string.favorites_remove),
                                tint = AppTheme.colors.textSecondary,
                            )
                        }
                    }
                }
            }
        }
    }
}
