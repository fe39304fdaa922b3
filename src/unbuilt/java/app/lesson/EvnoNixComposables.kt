/*
 * Supplies composable lambdas for a host to render: the main one wraps content in AppTheme, which
 * obtains a EvnoNixViewModel and hands it to FeedScreen, while both placeholder lambdas emit no
 * UI.
 */
package app.lesson

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import theme.AppTheme

object EvnoNixComposables {
    private val viewModelComposable: @Composable () -> Unit = {
        viewModelContent()
    }

    val mainContentComposable: @Composable () -> Unit = {
        mainContent()
    }

    val placeholderComposable1: @Composable () -> Unit = {
        placeholderContent1()
    }

    val placeholderComposable2: @Composable () -> Unit = {
        placeholderContent2()
    }


    @Composable
    private fun mainContent() {
        AppTheme(
            content = viewModelComposable
        )
    }

    @Composable
    private fun viewModelContent() {
        // viewModel() returns the instance held by the nearest ViewModelStoreOwner, so
        // recompositions reuse one EvnoNixViewModel.
        val viewModel = viewModel<EvnoNixViewModel>()

        FeedScreen(viewModel)
    }
    @Composable
    private fun placeholderContent1() {
    }
    @Composable
    private fun placeholderContent2() {
    }
}
