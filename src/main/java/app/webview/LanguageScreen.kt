package app.webview

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.velmerel.managers.Analytics
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.WidgetUpdater
import com.velmerel.vocabulary.R
import language.LanguageConfig
import language.LanguagePreferences
import java.util.Locale

/**
 * Lets the user pick the content language among the installed ones (the current one first).
 * Picking another language stores it in the language setting, refreshes the widgets and calls
 * [onLanguageChanged], which starts the app again under the new language; picking the current one
 * changes nothing. The back arrow calls [onBack].
 */
@Composable
fun LanguageScreen(
    onBack: () -> Unit,
    onLanguageChanged: () -> Unit,
) {
    val context = LocalContext.current
    val current = remember { SubscriptionPrefs.currentLanguage() }
    val languages = remember {
        (listOf(current) + LanguagePreferences.getInstalledLanguages(LanguageConfig.getAvailable()))
            .filter { it.isNotEmpty() }
            .distinct()
    }
    LaunchedEffect(Unit) { Analytics.trackScreen("Languages View") }
    MenuScaffold(title = stringResource(R.string.language), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            items(languages) { code ->
                val locale = Locale.forLanguageTag(code)
                MenuRow(
                    title = locale.getDisplayLanguage(locale).replaceFirstChar { it.titlecase(locale) }.ifEmpty { code },
                    trailing = if (code == current) stringResource(R.string.menu_language_current) else null,
                    onClick = {
                        if (code != current) {
                            Analytics.logEvent("Languages - Language Selected", "Language" to code)
                            SubscriptionPrefs.setLanguage(code)
                            WidgetUpdater.refresh(context)
                            onLanguageChanged()
                        }
                    },
                )
            }
        }
    }
}
