package utils

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/** Brings the home-screen widgets up to date, and opens screens from a widget's context. */
object WidgetRefresher {

    /**
     * Asks every widget provider of this app to redraw all its placed widgets, with the
     * APPWIDGET_UPDATE broadcast the launcher itself sends. Providers with no widget placed get none.
     */
    fun refresh(context: Context) {
        val manager = AppWidgetManager.getInstance(context) ?: return
        manager.getInstalledProvidersForPackage(context.packageName, null).forEach { info ->
            val ids = manager.getAppWidgetIds(info.provider)
            if (ids.isNotEmpty()) {
                context.sendBroadcast(updateIntent(info.provider, ids))
            }
        }
    }

    /**
     * Starts [intent]'s screen from [context]. A context that is no Activity (a widget's or a
     * receiver's) can only start one in a new task, so the flag is added there.
     */
    fun launch(context: Context, intent: Intent) {
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    private fun updateIntent(provider: ComponentName, ids: IntArray): Intent =
        Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .setComponent(provider)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
}
