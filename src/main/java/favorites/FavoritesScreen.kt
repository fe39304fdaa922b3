package favorites

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Share
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.viewmodel.compose.viewModel
import app.webview.MenuList
import app.webview.PaddedMenuScaffold
import app.webview.RowIcon
import app.webview.TextRow
import com.velmerel.managers.ShareManager
import com.velmerel.vocabulary.R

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
    PaddedMenuScaffold(title = stringResource(R.string.favorites_title), onBack = onBack) {
        if (!isPremium) {
            PremiumOfferRow(stringResource(R.string.favorites_premium_offer), stringResource(R.string.favorites_premium_button), onPremium)
        }
        MenuList(favorites, stringResource(R.string.favorites_empty)) { quote ->
            TextRow(quote.toComparableString(), onClick = null) {
                RowIcon(Icons.Filled.Share, stringResource(R.string.favorites_share)) {
                    ShareManager.shareText(context, quote.toComparableString())
                }
                RowIcon(Icons.Filled.Delete, stringResource(R.string.favorites_remove)) { viewModel.remove(quote) }
            }
        }
    }
}
