package app.webview

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.vocabulary.R

/**
 * The help pages (the FAQ) in a web view: the help address, in its Spanish folder for a Spanish
 * language setting. The back arrow calls [onBack].
 */
@Composable
fun HelpScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val url = remember {
        val base = context.getString(R.string.help_url)
        if (SubscriptionPrefs.getLanguage().startsWith("es")) base + "es/" else base
    }
    LaunchedEffect(Unit) { Analytics.logEvent("Faq View") }
    MenuScaffold(title = stringResource(R.string.help), onBack = onBack) { padding ->
        MenuWebPage(url = url, modifier = Modifier.padding(padding))
    }
}
