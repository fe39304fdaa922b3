/*
 * Exposes composable lambdas: the main one shows a view-model-backed EvnoNixScreen inside
 * SnackbarComposeHost, while both preview lambdas render nothing.
 */
package app.evnonix

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import app.icons.SnackbarComposeHost

object EvnoNixComposables {
    @Composable
    private fun renderMainContent() {
        SnackbarComposeHost {
            renderViewModelScreen()
        }
    }

    @Composable
    private fun renderViewModelScreen() {
        // viewModel() hands back the instance held by the nearest ViewModelStoreOwner, so
        // recompositions reuse the same CategoryEvnoNixViewModel rather than creating a new one.
        val viewModel = viewModel<CategoryEvnoNixViewModel>()
        EvnoNixScreen(viewModel)
    }

    val mainLambda: @Composable () -> Unit = { renderMainContent() }
    val emptyPreviewLambda: @Composable () -> Unit = { renderEmptyPreview() }
    val previewLambda: @Composable () -> Unit = { renderPreview() }
    private val viewModelLambda: @Composable () -> Unit = { renderViewModelScreen() }

    @Composable
    private fun renderEmptyPreview() {
    }

    @Composable
    private fun renderPreview() {
    }
}
