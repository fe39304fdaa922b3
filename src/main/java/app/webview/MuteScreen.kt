package app.webview

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R

/**
 * The mutes, for a user who has some: one row opens the muted words ([onWords]), one the muted
 * authors ([onAuthors]). The back arrow calls [onBack].
 */
@Composable
fun MuteScreen(
    onBack: () -> Unit,
    onWords: () -> Unit,
    onAuthors: () -> Unit,
) {
    LaunchedEffect(Unit) { Analytics.logEvent("Mute View") }
    MenuScaffold(title = stringResource(R.string.menu_mute), onBack = onBack) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            MenuRow(
                title = stringResource(R.string.mute_words),
                onClick = {
                    Analytics.logEvent("Mute - Words")
                    onWords()
                },
            )
            MenuRow(
                title = stringResource(R.string.menu_mute_authors),
                onClick = {
                    Analytics.logEvent("Mute - Authors")
                    onAuthors()
                },
            )
        }
    }
}
