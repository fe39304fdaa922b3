/*
 * Decides from resource flags whether widgets may run, and turns a user quote into the word,
 * pronunciation, definition and example a widget shows. isWidgetSupported feeds isWidgetActive,
 * which in turn gates the type checks, sanitizeWidget and the field-visibility rules.
 * getOrFetchQuote keeps one quote in a volatile cache until clearCachedQuote resets it, so callers
 * who want a new quote must clear it first. ensureWidget saves and logs a missing widget record
 * before asking WidgetsManager to update it.
 */
package app.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Typeface

import com.velmerel.managers.Analytics
import com.velmerel.managers.CategoryManager
import com.velmerel.managers.FontsManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.WidgetManager as WidgetsManager
import com.velmerel.managers.fetchRemote
import com.velmerel.managers.toQuote
import com.velmerel.managers.toRemoteQuote
import com.velmerel.model.UserQuote
import com.velmerel.model.Widget

import model.WidgetField
import app.model.misc.WidgetType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.first

import com.velmerel.vocabulary.R
import tracking.logEvent

object WidgetQuoteHelper {

    /**
     * Types that pass the regular checks; streakTypes adds streak, so only isStreakWidgetActive
     * accepts streak widgets.
     */
    private val widgetTypes = setOf(WidgetType.standard, WidgetType.custom, WidgetType.wordOfDay)
    private val streakTypes = widgetTypes + WidgetType.streak
    /**
     * Applied when no widget is given and widgets are active; sanitizeWidget also forces this list
     * onto active widgets.
     */
    private val defaultHiddenFields = listOf(
        WidgetField.pronunciation.name,
        WidgetField.example.name,
    )

    // Without a widget, a field is visible unless its name is in the hidden list.
    private fun isFieldVisible(
        widget: Widget?,
        hiddenFields: List<String>,
        field: WidgetField,
    ): Boolean = widget?.shows(field) ?: field.name !in hiddenFields

    fun getPaletteColor(
        preset: WidgetPreset,
        palette: WidgetPalette = WidgetPalette(),
    ): Int = if (preset.hasPaletteColor) {
        palette.colorAt(preset.paletteColorIndex).color
    } else {
        palette.defaultColor
    }

    /**
     * Yields null when the preset names no font, no catalog entry matches the name, or any step
     * throws, because runCatching turns every failure into null.
     */
    suspend fun loadPresetTypeface(
        preset: WidgetPreset,
    ): Typeface? = preset.fontName?.let { name ->
        withContext(Dispatchers.IO) {
            runCatching {
                val services = ServiceLocator.getServices()
                // A missing or differently typed entry makes this cast throw, which ends in a null
                // typeface.
                val fontsManager = services[FontsManager::class]?.value as FontsManager
                val catalog = fontsManager.listFonts()
                // The labelled return leaves only the runCatching lambda and gives null.
                val font = catalog.firstOrNull { it.name == name }
                    ?: return@runCatching null
                fontsManager.syncFont(font)
                // The font is synced first, and first() suspends until the observation emits once.
                fontsManager.observeFont(font.name, font.file).first()
            }.getOrNull()
        }
    }

    suspend fun buildWidgetQuote(
        context: Context,
        quote: UserQuote,
        widget: Widget?,
    ): WidgetQuote {
        val quoteData = quote.toQuote(syncToFirestore = true)
        val sanitizedWidget = widget?.let { sanitizeWidget(context, it) }
        val enabled = isWidgetActive(context)
        // With widgets active and no widget given, both pronunciation and example stay hidden;
        // otherwise only example does. A given widget decides through shows() instead.
        val hiddenFields = if (enabled) defaultHiddenFields else listOf(WidgetField.example.name)
        fun isVisible(field: WidgetField): Boolean =
            isFieldVisible(sanitizedWidget, hiddenFields, field)

        val pronunciation = if (isVisible(WidgetField.pronunciation)) {
            // One remote lookup for this quote alone; a blank pronunciation is treated as none.
            withContext(Dispatchers.Default) {
                fetchRemote(
                    listOf(
                        toRemoteQuote(
                            quote = quote,
                            fetchPronunciation = false,
                            publish = false
                        )
                    )
                ).firstOrNull()?.pronunciation
            }?.takeIf { it.isNotBlank() }
        } else {
            null
        }

        // For example, "(noun) a small bird" becomes "a small bird", and the definition shows that
        // stripped text.
        val title = stripLeadingParens(quoteData.text)
        val definition = if (isVisible(WidgetField.definition)) title else null
        val example = if (isVisible(WidgetField.example)) quoteData.example else null
        return WidgetQuote(quoteData.word, pronunciation, definition, example)
    }

    suspend fun getOrFetchQuote(): UserQuote? {
        // A cached null is not returned, so a null result leads to a fresh lookup on the next
        // call.
        cachedQuote?.let { return it }

        val local = withContext(Dispatchers.IO) {
            QuotesManager.getCurrentCategoryFlow(-1)
                .let { it.toMutableList() }
                .let { QuotesManager.applyMutedFilters(it) }
                .let { QuotesManager.filterShortQuotes(it) }
                .firstOrNull()
        }

        // The remote fallback for the user's own mix ids applies only the muted filters, not the
        // short-quote filter.
        val result = local ?: QuotesManager.fetchQuotesForCategories(
            CategoryManager.getOwnMixIds()
        ).let {
            QuotesManager.applyMutedFilters(it).firstOrNull()
        }

        cachedQuote = result
        return result
    }

    /**
     * Returns false for an invalid id, inactive widgets or a type outside streakTypes, and true
     * once the widget has been updated.
     */
    fun ensureWidget(context: Context, id: Int): Boolean {
        if (id == AppWidgetManager.INVALID_APPWIDGET_ID) return false
        if (!isWidgetActive(context)) return false

        val manager = AppWidgetManager.getInstance(context)
        val type = Widget.typeOf(manager, id)
        if (!isStreakWidgetActive(context, type)) return false

        val existing = WidgetsManager.getWidgetById(id)
        // A new widget is appended to the saved list and logged once, at creation.
        val widget = existing ?: WidgetsManager.createWidget(context, manager, id).also {
            WidgetsManager.saveWidgets(WidgetsManager.getWidgets() + it)
            Analytics.logEvent("Create Widget", it)
        }

        WidgetsManager.updateWidget(context, widget)
        return true
    }

    fun clearCachedQuote() { cachedQuote = null }

    /**
     * Only active regular types are reset: font, author, hidden fields, background and lock. Every
     * other widget is returned unchanged.
     */
    fun sanitizeWidget(context: Context, widget: Widget): Widget {
        if (!isWidgetTypeActive(context, widget.type)) return widget
        return widget.copy(
            fontName = "None",
            showAuthor = false,
            hiddenFields = defaultHiddenFields,
            background = null,
            isLocked = false
        )
    }

    /**
     * Only text that contains "(" changes: everything up to the first ")" is dropped and the rest
     * trimmed, so "a) b (c" gives "b (c".
     */
    fun stripLeadingParens(text: String): String {
        if (!text.contains("(")) return text
        val index = text.indexOf(')')
        return if (index >= 0) text.substring(index + 1).trim() else text
    }

    fun isStreakWidgetActive(context: Context, type: WidgetType): Boolean {
        return type in streakTypes && isWidgetActive(context)
    }

    fun getWidgetPadding(context: Context): Float =
        context.resources.getDimension(R.dimen.widget_padding)

    /**
     * Unlike buildWidgetQuote, this checks only the supported flag and ignores the restricted
     * flag.
     */
    fun getHiddenFields(
        context: Context,
        type: WidgetType,
    ): List<String> = if (isWidgetTypeEnabled(context, type)) listOf(WidgetField.example.name) else emptyList()

    fun isWidgetTypeEnabled(context: Context, type: WidgetType): Boolean =
        type in widgetTypes && isWidgetSupported(context)

    fun isWidgetTypeActive(context: Context, type: WidgetType): Boolean =
        type in widgetTypes && isWidgetActive(context)

    fun isWidgetActive(context: Context): Boolean =
        isWidgetSupported(context) && !context.resources.getBoolean(R.bool.widget_restricted)

    fun isWidgetSupported(context: Context): Boolean =
        context.resources.getBoolean(R.bool.widget_supported)

    /** Whether the app offers its widgets on this device, so the gallery lets the user add them. */
    fun canAddWidgets(context: Context): Boolean = isWidgetSupported(context)

    /**
     * Volatile makes writes visible to other threads, but two concurrent callers can still both
     * fetch.
     */
    @Volatile
    private var cachedQuote: UserQuote? = null
}
