package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.velmerel.managers.Analytics
import com.velmerel.vocabulary.R
import theme.AppTheme
import app.webview.MenuList
import app.webview.PaddedMenuScaffold

/**
 * The app's home-screen widgets (the widget providers the app declares), each with how many are
 * on the home screen now and a button that asks the launcher to place one. Where the launcher
 * can't place widgets for the app, the screen says how to add one by hand.
 */
@Composable
fun WidgetScreen(onBack: () -> Unit) {
    val context = LocalContext.current
    val manager = remember { AppWidgetManager.getInstance(context) }
    val providers = remember { appWidgetProviders(context, manager) }
    val canPin = remember {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.isRequestPinAppWidgetSupported
    }
    var placed by remember { mutableStateOf(placedCounts(manager, providers)) }
    LifecycleResumeEffect(Unit) {
        placed = placedCounts(manager, providers)
        onPauseOrDispose { }
    }
    PaddedMenuScaffold(title = stringResource(R.string.widget_screen_title), onBack = onBack) {
        Text(
            text = stringResource(if (canPin) R.string.widget_screen_description else R.string.widget_screen_manual),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary,
            modifier = Modifier.padding(horizontal = 24.dp, vertical = 8.dp),
        )
        MenuList(providers, empty = null) { info ->
            val label = info.loadLabel(context.packageManager)
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 24.dp, vertical = 8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = label,
                        style = AppTheme.typography.title,
                        color = AppTheme.colors.textPrimary,
                    )
                    Text(
                        text = stringResource(R.string.widget_screen_placed, placed[info.provider.className] ?: 0),
                        style = AppTheme.typography.caption,
                        color = AppTheme.colors.textSecondary,
                    )
                }
                if (canPin) {
                    Button(onClick = {
                        Analytics.trackEvent("Widget Screen - Add Tapped", "Widget" to label)
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            manager.requestPinAppWidget(info.provider, null, null)
                        }
                    }) {
                        Text(stringResource(R.string.widget_screen_add))
                    }
                }
            }
        }
    }
}

private fun appWidgetProviders(context: Context, manager: AppWidgetManager): List<AppWidgetProviderInfo> =
    manager.installedProviders.filter { it.provider.packageName == context.packageName }

private fun placedCounts(manager: AppWidgetManager, providers: List<AppWidgetProviderInfo>): Map<String, Int> =
    providers.associate { it.provider.className to manager.getAppWidgetIds(it.provider).size }
