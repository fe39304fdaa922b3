/*
 * Maps each AccountState to a status view with a matching string resource. The two lambdas differ
 * only in their loading and finished texts. They must be invoked from composition, because
 * stringResource reads from the current composition.
 */
package login

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import feed.AccountState
import feed.AccountStatusViews
import com.velmerel.vocabulary.R.string as StringRes

internal object AccountComposables {

    val loginContentPrimary: @Composable (AccountState) -> Unit = { state ->
        when (state) {
            AccountState.Loading -> AccountStatusViews.LoadingStatus(stringResource(StringRes.primaryLoadingText))
            AccountState.Finish -> AccountStatusViews.FinishedStatus(stringResource(StringRes.primaryFinishedText))
            // Both variants show the same errorText, so only the loading and finished messages
            // tell the two apart.
            AccountState.Error -> AccountStatusViews.ErrorStatus(stringResource(StringRes.errorText))
        }
    }

    val loginContentSecondary: @Composable (AccountState) -> Unit = { state ->
        when (state) {
            AccountState.Loading -> AccountStatusViews.LoadingStatus(stringResource(StringRes.secondaryLoadingText))
            AccountState.Finish -> AccountStatusViews.FinishedStatus(stringResource(StringRes.secondaryFinishedText))
            AccountState.Error -> AccountStatusViews.ErrorStatus(stringResource(StringRes.errorText))
        }
    }
}
