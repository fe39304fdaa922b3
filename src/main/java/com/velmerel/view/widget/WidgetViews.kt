package com.velmerel.view.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import app.screen.PendingIntentFlags
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.DictionaryLookup
import com.velmerel.managers.WidgetManager
import com.velmerel.managers.toWordEntry
import com.velmerel.model.UserQuote
import com.velmerel.model.Widget
import com.velmerel.vocabulary.R
import helpers.IntentExtras
import utils.logFailure

/**
 * What the home-screen widgets share: the stored record of a placed widget, the entry a widget
 * shows for a period, the definition of a word from the content, and the views and taps of a
 * widget that shows one entry.
 */
internal object WidgetViews {

    /** The home screen's action for a quote opened from a widget (QuotesHomeActivity reads it). */
    const val ACTION_VIEW_QUOTE = "com.velmerel.widgets.ACTION_VIEW_QUOTE"

    /** The extra that carries the widget's quote to the home screen. */
    const val EXTRA_WIDGET_MESSAGE = "widget_message"

    private const val HOME_ACTIVITY = "com.velmerel.view.quotes.QuotesHomeActivity"

    /**
     * The stored record of the widget placed under [widgetId]; a widget placed before any record
     * was kept gets one now (WidgetManager.createWidget), which is stored.
     */
    fun widgetFor(context: Context, appWidgetManager: AppWidgetManager, widgetId: Int): Widget =
        WidgetManager.findWidget(widgetId)
            ?: WidgetManager.createWidget(context, appWidgetManager, widgetId).also {
                WidgetManager.saveWidgets(WidgetManager.getWidgets() + it)
            }

    /** Drops the stored records of the widgets removed from the home screen. */
    fun forget(widgetIds: IntArray) {
        val removed = widgetIds.toSet()
        WidgetManager.saveWidgets(WidgetManager.getWidgets().filter { it.id !in removed })
    }

    /**
     * The entries a widget draws from: those of its own categories, else those of the categories
     * the user follows, with the muted ones left out; ordered by id so that a pick stays the same
     * between redraws.
     */
    fun quotesFor(widget: Widget): List<UserQuote> {
        val categories = widget.categories.ifEmpty { CategoryManager.getSelectedCategories() }
        return QuotesManager.applyMutedFilters(QuotesManager.getQuotesForCategories(categories))
            .filter { it.quote.isNotBlank() }
            .distinctBy { it.id }
            .sortedBy { it.id }
    }

    /**
     * The entry of [quotes] for the period [period] of the widget [widgetId]: the same period gives
     * the same entry, the next period the next one; null when there are none.
     */
    fun pick(quotes: List<UserQuote>, widgetId: Int, period: Long): UserQuote? {
        if (quotes.isEmpty()) return null
        val index = Math.floorMod(period + widgetId.toLong(), quotes.size.toLong()).toInt()
        return quotes[index]
    }

    /**
     * The period a widget that changes every [updateTime] milliseconds is in at [now]; a widget that
     * does not change by itself (0) stays in its first period.
     */
    fun periodOf(widget: Widget, now: Long): Long =
        if (widget.updateTime > 0) now / widget.updateTime else 0L

    /** The definition the content gives for [word]; null when the content has none. */
    fun definitionOf(word: String): String? =
        runCatching { DictionaryLookup.lookupDefinition(word) }
            .logFailure()
            .getOrNull()
            ?.takeIf { it.isNotBlank() }

    /**
     * The views of a widget that shows one entry: [title] above the word (none when null), the
     * word, and its definition or part of speech. A tap opens the entry on the home screen.
     * With no entry the widget says so and a tap opens the app.
     */
    fun quoteViews(context: Context, widget: Widget, quote: UserQuote?, title: String?): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_quote)
        if (title != null) {
            views.setTextViewText(R.id.widget_title, title)
            views.setViewVisibility(R.id.widget_title, View.VISIBLE)
        } else {
            views.setViewVisibility(R.id.widget_title, View.GONE)
        }
        if (quote == null) {
            views.setTextViewText(R.id.widget_word, context.getString(R.string.widget_view_empty))
            views.setViewVisibility(R.id.widget_definition, View.GONE)
        } else {
            val entry = quote.toWordEntry(withDefinition = true)
            val definition = definitionOf(entry.word) ?: entry.definition
            views.setTextViewText(R.id.widget_word, entry.word)
            if (definition.isNullOrBlank()) {
                views.setViewVisibility(R.id.widget_definition, View.GONE)
            } else {
                views.setTextViewText(R.id.widget_definition, definition)
                views.setViewVisibility(R.id.widget_definition, View.VISIBLE)
            }
        }
        views.setOnClickPendingIntent(R.id.widget_root, openIntent(context, widget.id, quote))
        return views
    }

    /**
     * Opens [quote] on the home screen, or the app when there is none. One PendingIntent per
     * widget, so each widget's tap carries its own entry.
     */
    fun openIntent(context: Context, widgetId: Int, quote: UserQuote?): PendingIntent {
        val intent = if (quote != null) {
            Intent(ACTION_VIEW_QUOTE)
                .setClassName(context, HOME_ACTIVITY)
                .putExtra(EXTRA_WIDGET_MESSAGE, quote)
                .putExtra(IntentExtras.SOURCE, "Widget")
        } else {
            context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent()
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            widgetId,
            intent,
            PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
    }
}
