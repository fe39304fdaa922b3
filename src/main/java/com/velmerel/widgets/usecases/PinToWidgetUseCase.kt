package com.velmerel.widgets.usecases

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.core.content.edit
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
}
