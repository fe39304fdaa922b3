/*
 * Loads the font licenses and the OFL text once, when the screen first composes, and holds them in
 * remembered state. It then lists them in a LazyColumn inside the menu scaffold. The license list
 * stays null until loading ends, which keeps the empty message from appearing before anything is
 * loaded. After loading, the message shows only when there are no licenses and no OFL text.
 */
package licenses

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.webview.MenuHeader
import app.webview.MenuRow
import app.webview.MenuScaffold
import com.velmerel.managers.FontLicense
import com.velmerel.managers.LicenseManager
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The licenses of the fonts the app bundles, as LicenseManager loads them: one row per font
 * family with its copyright (a tap opens the license's page), then the SIL Open Font License
 * text. The back arrow calls [onBack].
 */
@Composable
fun OpenSourceLicensesScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    var licenses by remember { mutableStateOf<List<FontLicense>?>(null) }
    var oflText by remember { mutableStateOf("") }
    // Keyed on Unit, the effect runs once per entry into composition. The two loads run one after
    // the other in its coroutine, and each assignment recomposes the list.
    LaunchedEffect(Unit) {
        licenses = LicenseManager.loadFontLicenses()
        oflText = LicenseManager.loadOflLicenseText()
    }
    MenuScaffold(title = stringResource(R.string.open_source_licenses), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            val loaded = licenses
            if (loaded != null && loaded.isEmpty() && oflText.isEmpty()) {
                item {
                    Text(
                        text = stringResource(R.string.menu_licenses_empty),
                        style = AppTheme.typography.body,
                        color = AppTheme.colors.textSecondary,
                        modifier = Modifier.padding(24.dp),
                    )
                }
            }
            // orEmpty makes this add no rows while the licenses are still null.
            items(loaded.orEmpty()) { license ->
                MenuRow(
                    title = license.name,
                    subtitle = license.copyright,
                    onClick = {
                        if (license.licenseUrl.isNotEmpty()) {
                            // Rows with an empty license URL still show, but tapping them does
                            // nothing.
                            QuoteNotificationIntents.openUrl(context, license.licenseUrl)
                        }
                    },
                )
            }
            // The OFL text is a single item, so the header and its long body scroll as one block.
            if (oflText.isNotEmpty()) {
                item {
                    Column {
                        MenuHeader("SIL Open Font License")
                        Text(
                            text = oflText,
                            style = AppTheme.typography.caption,
                            color = AppTheme.colors.textPrimary,
                            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
                        )
                    }
                }
            }
        }
    }
}
