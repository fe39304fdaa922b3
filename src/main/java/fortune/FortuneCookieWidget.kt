/*
 * Draws the fortune cookie widget and opens it on a tap. onUpdate draws each widget id through
 * viewsOf. That shows either a closed cookie wired to send ACTION_OPEN back to this provider, or
 * the open cookie with an entry picked for the widget and the current day. onReceive handles
 * ACTION_OPEN by storing the widget as Revealed through WidgetManager and requesting a redraw.
 * Every other action goes to the base provider, which calls onUpdate, onDeleted, onEnabled or
 * onDisabled. Both async paths keep the broadcast alive with goAsync until their IO work ends.
 */
package fortune

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.screen.Logger
import app.screen.PendingIntentFlags
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.managers.toWordEntry
import com.velmerel.model.Widget
import com.velmerel.view.widget.WidgetViews
import com.velmerel.vocabulary.R
import domain.UpdateState
import featureflags.Feature
import featureflags.FeatureFlags
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.time.LocalDate

/**
 * The fortune cookie widget: a closed cookie until the user taps it, then the day's entry of the
 * followed categories with its definition. The daily reset alarm (WidgetManager.scheduleFortuneCookieReset,
 * handled by AlarmReceiver) closes every cookie again at midnight ([UpdateState.Idle]); an open
 * cookie is [UpdateState.Revealed].
 */
class FortuneCookieWidget : AppWidgetProvider() {

    companion object {
        /** Switched from remote config (Feature.FortuneCookieWidget); on unless the config turns it off. */
        val isEnabled: Boolean
            get() = FeatureFlags.isEnabled(Feature.FortuneCookieWidget, default = true)

        /** The same switch, as a call (the widget gallery's form). */
        @JvmName("isEnabledNow")
        fun isEnabled(): Boolean = isEnabled

        /** The tap on a closed cookie, sent to this provider with the widget's id. */
        const val ACTION_OPEN = "com.velmerel.widget.FORTUNE_COOKIE_OPEN"
    }

    /**
     * ACTION_OPEN is handled before the base class, whose onReceive acts only on the standard
     * widget actions.
     */
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_OPEN) {
            val widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            // A tap without a widget id has nothing to open, so it is dropped.
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) return
            // goAsync keeps the broadcast alive after onReceive returns while the coroutine loads
            // and saves the widget. The finally block ends it even when that work throws.
            val pendingResult = goAsync()
            val appContext = context.applicationContext
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val widget = WidgetViews.widgetFor(appContext, AppWidgetManager.getInstance(appContext), widgetId)
                    // An already open cookie is left alone, so a second tap neither resets
                    // stateChangedAt nor tracks the event again.
                    if (widget.updateState != UpdateState.Revealed) {
                        val opened = widget.copy(
                            updateState = UpdateState.Revealed,
                            stateChangedAt = System.currentTimeMillis()
                        )
                        WidgetManager.updateWidget(opened)
                        AnalyticsManager.trackEvent("Fortune Cookie Widget - Opened")
                        WidgetManager.sendWidgetUpdate(appContext, opened)
                    }
                } finally {
                    pendingResult.finish()
                }
            }
            // Returning here stops the open tap from also reaching the base provider.
            return
        }
        super.onReceive(context, intent)
    }

    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {
        Logger.log("FortuneCookieWidget", "onUpdate => ${appWidgetIds.joinToString()}")
        // This uses the same goAsync pattern as the open tap, with the widgets read and drawn on
        // the IO dispatcher.
        val pendingResult = goAsync()
        val appContext = context.applicationContext
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Each id is drawn in turn; if one throws, the ids after it are not drawn, but
                // finish still runs.
                for (id in appWidgetIds) {
                    val widget = WidgetViews.widgetFor(appContext, appWidgetManager, id)
                    appWidgetManager.updateAppWidget(id, viewsOf(appContext, widget))
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    /** A closed cookie that opens on a tap, or the open cookie with the day's entry. */
    private fun viewsOf(context: Context, widget: Widget): RemoteViews {
        val widgetId = widget.id
        val opened = widget.updateState == UpdateState.Revealed
        val views = RemoteViews(context.packageName, R.layout.widget_fortune_cookie)
        // A closed cookie shows only its title, hides the text, and sends ACTION_OPEN to this
        // provider when tapped.
        if (!opened) {
            views.setTextViewText(R.id.widget_fortune_title, context.getString(R.string.widget_view_fortune_closed))
            views.setViewVisibility(R.id.widget_fortune_text, View.GONE)
            val open = Intent(context, FortuneCookieWidget::class.java)
                .setAction(ACTION_OPEN)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
            // The widget id is the request code, so each widget gets its own PendingIntent.
            // FLAG_UPDATE_CURRENT refreshes its extras.
            views.setOnClickPendingIntent(
                R.id.widget_root,
                PendingIntent.getBroadcast(context, widgetId, open, PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT))
            )
            return views
        }
        // pick gets the widget's quotes, the widget id and today as an epoch-day count.
        val quote = WidgetViews.pick(WidgetViews.quotesFor(widget), widgetId, LocalDate.now().toEpochDay())
        val entry = quote?.toWordEntry(withDefinition = true)
        views.setTextViewText(R.id.widget_fortune_title, entry?.word ?: context.getString(R.string.widget_view_empty))
        // A definition from WidgetViews.definitionOf wins over the entry's own; the text line is
        // hidden when neither gives non-blank text.
        val text = entry?.let { WidgetViews.definitionOf(it.word) ?: it.definition }
        if (text.isNullOrBlank()) {
            views.setViewVisibility(R.id.widget_fortune_text, View.GONE)
        } else {
            views.setTextViewText(R.id.widget_fortune_text, text)
            views.setViewVisibility(R.id.widget_fortune_text, View.VISIBLE)
        }
        // A tap on the open cookie goes through WidgetViews.openIntent with the picked quote,
        // which can be null.
        views.setOnClickPendingIntent(R.id.widget_root, WidgetViews.openIntent(context, widgetId, quote))
        return views
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        WidgetViews.forget(appWidgetIds)
    }

    override fun onEnabled(context: Context) {
        AnalyticsManager.trackEvent("Add widget")
        // onEnabled runs when the first instance of this widget is added, so the daily reset alarm
        // is scheduled then.
        WidgetManager.scheduleFortuneCookieReset(context)
    }

    override fun onDisabled(context: Context) {
        AnalyticsManager.trackEvent("Remove widget")
    }
}
