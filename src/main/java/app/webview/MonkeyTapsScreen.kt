/*
 * Shows a fixed list of other apps as tappable rows inside MenuScaffold. The list comes from the
 * private studioApps, where each StudioApp holds a string resource id, a drawable resource id and
 * a package name. Opening the screen logs one view event. Each tap logs a second event and passes
 * the row's package name, along with the Context read at composition, to
 * QuoteNotificationIntents.onMonkeyTapsAppTapped. Rows are drawn in the list's order, each with an
 * inset divider under it.
 */
package app.webview

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.vocabulary.R
import theme.AppTheme

/** One of the studio's other apps: its name, its icon and the package its store page shows. */
private class StudioApp(val title: Int, val icon: Int, val packageName: String)

/** In display order; the package names go into the store links. */
private val studioApps = listOf(
    StudioApp(R.string.motivation_ad, R.drawable.ic_motivation, "com.example.motivation"),
    StudioApp(R.string.iam_ad, R.drawable.ic_iam, "com.example.iam"),
    StudioApp(R.string.facts_ad, R.drawable.ic_facts, "com.example.facts"),
    StudioApp(R.string.loving_kindness_ad, R.drawable.ic_lk, "com.example.lk"),
    StudioApp(R.string.moodlight_ad, R.drawable.ic_moodlight, "com.example.moodlight"),
)

/**
 * The studio's other apps, one row each; a tap logs it and opens the app's store page. The back
 * arrow calls [onBack].
 */
@Composable
fun MonkeyTapsScreen(onBack: () -> Unit) {
    /**
     * The Context is read here, during composition, because the click lambda runs outside
     * composition and cannot read LocalContext itself.
     */
    val context = LocalContext.current
    /**
     * Keyed on Unit, so the event is logged once each time the screen enters composition and not
     * again on recomposition.
     */
    LaunchedEffect(Unit) { Analytics.logEvent("Studio View") }
    /**
     * The top bar's padding goes on the LazyColumn so the first row starts below the bar.
     */
    MenuScaffold(title = stringResource(R.string.other_apps), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            // No keys are given, so rows are identified by their position in studioApps.
            items(studioApps) { app ->
                Column {
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable {
                                // Every app logs the same event name, so the event alone does not
                                // say which app was tapped.
                                Analytics.logEvent("Studio - Other Apps")
                                QuoteNotificationIntents.onMonkeyTapsAppTapped(context, app.packageName)
                            }
                            .padding(horizontal = 24.dp, vertical = 12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // A null contentDescription leaves the icon out of accessibility, since
                        // the app's name is in the Text beside it.
                        Image(
                            painter = painterResource(app.icon),
                            contentDescription = null,
                            modifier = Modifier.size(44.dp),
                        )
                        Text(
                            text = stringResource(app.title),
                            style = AppTheme.typography.body,
                            color = AppTheme.colors.textPrimary,
                            modifier = Modifier.padding(start = 16.dp),
                        )
                    }
                    // The divider is inset 24dp, the same as the row's horizontal padding, so it
                    // lines up with the row's content.
                    HorizontalDivider(color = AppTheme.colors.divider, modifier = Modifier.padding(horizontal = 24.dp))
                }
            }
        }
    }
}
