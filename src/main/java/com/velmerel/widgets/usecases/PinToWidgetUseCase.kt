package com.velmerel.widgets.usecases

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.core.content.edit
import app.model.misc.WidgetType
import com.velmerel.model.UserQuote
import com.velmerel.view.widget.QuotesWidget
import storage.AppPreferences

/**
 * Pins a quote to the home screen: asks the launcher to add a quotes widget and keeps the quote as
 * the pending one the new widget shows.
 */
object PinToWidgetUseCase {

    private const val KEY_PENDING_QUOTE = "pin_widget_pending_quote"

    private var appContext: Context? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext
    }

    /**
     * True when the launcher took the request; false when it can't pin widgets or
     * [initialize] was not called.
     */
    fun pinQuote(quote: UserQuote): Boolean {
        val context = appContext ?: return false
        val manager = AppWidgetManager.getInstance(context)
        if (!manager.isRequestPinAppWidgetSupported) return false
        AppPreferences.create(context).edit { putString(KEY_PENDING_QUOTE, quote.quote) }
        return manager.requestPinAppWidget(ComponentName(context, QuotesWidget::class.java), null, null)
    }

    private var pending: String? = null

    /** Reads the quote that a pin request keeps (pinQuote) for the widget it places. */
    fun load(context: Context) {
        pending = AppPreferences.create(context).getString(KEY_PENDING_QUOTE, null)
    }

    /** The quote the last [load] found waiting for its widget; null when no pin waits. */
    fun getPending(): String? = pending

    /** Whether a widget of [type] is the one a quote pin places (the quotes widget). */
    fun isSupported(type: WidgetType): Boolean = type == WidgetType.standard

    /** The pinned widget is placed: the quote that waited for it is no longer pending. */
    fun complete(context: Context) {
        AppPreferences.create(context).edit { remove(KEY_PENDING_QUOTE) }
        pending = null
    }
}
