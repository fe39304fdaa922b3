package app.webview

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R

/**
 * The page where users vote on the next features, in a web view. The back arrow calls [onBack].
 */
@Composable
fun VoteScreen(onBack: () -> Unit) {
    val url = stringResource(R.string.vote_feature_url)
    LaunchedEffect(Unit) { Analytics.logEvent("Vote View") }
    MenuScaffold(title = stringResource(R.string.profile_settings_cell_vote_on_next_features), onBack = onBack) { padding ->
        MenuWebPage(url = url, modifier = Modifier.padding(padding))
    }
}
