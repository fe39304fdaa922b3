package widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.core.content.ContextCompat
import app.model.misc.WidgetType
import com.velmerel.managers.Analytics
import com.velmerel.managers.WidgetManager
import com.velmerel.view.widget.QuotesWidget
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
    // The launcher's word that a widget was pinned: its record is kept (as WidgetPinnedReceiver
    // does) and the count follows.
    DisposableEffect(Unit) {
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                intent.getStringExtra(EXTRA_PROVIDER)?.let { keepPinnedWidgets(context, manager, ComponentName(context, it)) }
                placed = placedCounts(manager, providers)
            }
        }
        ContextCompat.registerReceiver(context, receiver, IntentFilter(ACTION_WIDGET_PINNED), ContextCompat.RECEIVER_NOT_EXPORTED)
        onDispose { context.unregisterReceiver(receiver) }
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
                            val pinned = Intent(ACTION_WIDGET_PINNED).setPackage(context.packageName)
                                .putExtra(EXTRA_PROVIDER, info.provider.className)
                            // Mutable: the launcher adds the new widget's id to the callback.
                            val callback = PendingIntent.getBroadcast(
                                context, info.provider.className.hashCode(), pinned,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
                            )
                            manager.requestPinAppWidget(info.provider, null, callback)
                        }
                    }) {
                        Text(stringResource(R.string.widget_screen_add))
                    }
                }
            }
        }
    }
}

private const val ACTION_WIDGET_PINNED = "com.velmerel.action.WIDGET_PINNED_CONFIG"
private const val EXTRA_PROVIDER = "provider"

/**
 * Keeps a record (WidgetManager.createWidget) for each widget of [provider] that has none yet and
 * sends it its update, so a widget that draws only from its record (the quiz) starts. Providers
 * that WidgetManager has no type for (they would be kept as word widgets) get none.
 */
private fun keepPinnedWidgets(context: Context, manager: AppWidgetManager, provider: ComponentName) {
    val created = manager.getAppWidgetIds(provider)
        .filter { WidgetManager.findWidget(it) == null }
        .map { WidgetManager.createWidget(context, manager, it) }
        .filter { it.type != WidgetType.standard || provider.className == QuotesWidget::class.java.name }
    if (created.isEmpty()) return
    WidgetManager.saveWidgets(WidgetManager.getWidgets() + created)
    created.forEach { WidgetManager.sendWidgetUpdate(context, it) }
}

private fun appWidgetProviders(context: Context, manager: AppWidgetManager): List<AppWidgetProviderInfo> =
    manager.installedProviders.filter { it.provider.packageName == context.packageName }

private fun placedCounts(manager: AppWidgetManager, providers: List<AppWidgetProviderInfo>): Map<String, Int> =
    providers.associate { it.provider.className to manager.getAppWidgetIds(it.provider).size }
