/*
 * Keeps a JSON list of Widget records in shared preferences and keeps it in step with the
 * home-screen widgets that the platform reports for this app's providers. Reads go through
 * getWidgets, which decodes the list and normalises each record's theme selection. Every change
 * reads that list, maps over it and passes the result to saveWidgets, so all callers share one
 * stored list and the last save wins. Update broadcasts are sent per provider, and feature flags
 * on several providers gate both the id lookups and the broadcasts. Daily resets are scheduled as
 * alarms to AlarmReceiver at the next local midnight, and createWidget builds a new record without
 * storing it.
 */
package com.velmerel.managers

import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.ThemeManager as ThemesRepository
import com.velmerel.managers.Analytics as AnalyticsManager
import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Size
import androidx.core.content.edit
import com.velmerel.model.Widget
import com.velmerel.receivers.AlarmReceiver
import com.velmerel.view.widget.CustomQuotesWidget
import com.velmerel.view.widget.DorreVan
import com.velmerel.view.widget.QuotesWidget
import com.velmerel.view.widget.StreaksWidget
import com.velmerel.view.widget.WordOfDayWidget
import app.model.misc.BackgroundType
import domain.ReminderInterval
import domain.UpdateState
import app.model.misc.WidgetType
import fortune.FortuneCookieWidget
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import mappers.toTheme
import themes.backgroundType
import app.res.ResourceIds
import catalog.ThemeSelection
import serialization.appJson
import theme.storage.DefaultThemes
import java.util.Calendar
import kotlin.math.min
import utils.formatted as format
import utils.log
import utils.logResult
import app.screen.PendingIntentFlags.flags as pendingFlags
import app.core.scheduleExactAlarm as scheduleAlarm
import utils.sharedPreferences
import utils.toReadOnlyList
import app.widget.WidgetQuoteHelper

object WidgetManager {
    /**
     * Getters, not stored values, so the context and preferences are looked up through
     * ServiceLocator on each access rather than captured when the object is first used.
     */
    private val appContext get() = ServiceLocator.appContext
    private val prefs get() = appContext.sharedPreferences()

    fun setWidgetDateUpdate(time: Long) {
        prefs.edit { putLong("widget_date_updatecom.hrd.vocabulary", time) }
    }

    fun setDefaultWidgetSize(width: Int, height: Int) {
        prefs.edit {
            putInt("widget_default_widthcom.hrd.vocabulary", width)
            putInt("widget_default_heightcom.hrd.vocabulary", height)
        }
    }

    /**
     * One-time check. Once the tap-to-activate check flag is set, later calls return at once. On
     * the first call, the show flag is raised only if no widget record is stored yet. The stored
     * list is read before the early return, even on calls that then do nothing.
     */
    fun markWidgetsInitialized() {
        val noWidgets = getWidgets().isEmpty()
        if (SettingsManager.isTapToActivateCheck()) return

        if (noWidgets) {
            SettingsManager.setTapToActivateShow(true)
        }
        SettingsManager.setTapToActivateCheck(true)
    }

    private fun getWidgetIds(
        widgetManager: AppWidgetManager,
        context: Context,
        provider: Class<*>
    ): IntArray {
        return widgetManager.getAppWidgetIds(
            ComponentName(context, provider)
        )
    }

    /**
     * True when any provider registered by this package has at least one placed widget id. Any
     * exception from the widget manager is logged through logResult and reported as false, so
     * callers never see it thrown.
     */
    fun hasInstalledWidgets(context: Context): Boolean {
        return runCatching {
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val providers = appWidgetManager.getInstalledProvidersForPackage(context.packageName, null)
            providers.any { appWidgetManager.getAppWidgetIds(it.provider).isNotEmpty() }
        }
            .logResult()
            .getOrDefault(false)
    }

    /**
     * Builds a list of feature labels, one per provider that has at least one placed widget.
     * Streak, fortune cookie, DorreVan and word-of-day count only when their isEnabled flag is
     * set. It reports the labels together with the exact number of placed word-of-day widgets.
     * That number is 0 when the flag is off, even if such widgets are placed.
     */
    fun reportWidgetFeatures(context: Context) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val features = mutableListOf<String>()
        if (getWidgetIds(appWidgetManager, context, QuotesWidget::class.java).isNotEmpty()) features.add("Standard")
        if (getWidgetIds(appWidgetManager, context, CustomQuotesWidget::class.java).isNotEmpty()) features.add("Custom")
        if (StreaksWidget.isEnabled && getWidgetIds(appWidgetManager, context, StreaksWidget::class.java).isNotEmpty()) features.add("Streak")
        if (FortuneCookieWidget.isEnabled && getWidgetIds(appWidgetManager, context, FortuneCookieWidget::class.java).isNotEmpty()) features.add("Fortune Cookie")
        if (DorreVan.isEnabled && getWidgetIds(appWidgetManager, context, DorreVan::class.java).isNotEmpty()) features.add("Smart Practice")
        val wordOfDayCount = if (WordOfDayWidget.isEnabled) getWidgetIds(appWidgetManager, context, WordOfDayWidget::class.java).size else 0
        if (wordOfDayCount > 0) features.add("Word of the Day")
        
        AnalyticsManager.broadcastUserProperties(
            "Widget Feature Types" to features,
            "Num Word of Day Widget" to wordOfDayCount
        )
    }

    /**
     * The quotes and custom providers are always sent ACTION_APPWIDGET_UPDATE with all their
     * placed ids, even when the array is empty. The four helpers called after them each return
     * without sending when their provider's flag is off.
     */
    fun sendAllWidgetUpdates(application: Application) {
        appContext.sendBroadcast(
            Intent(appContext, QuotesWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(application)
                        .getAppWidgetIds(ComponentName(application, QuotesWidget::class.java))
                )
            })
        appContext.sendBroadcast(
            Intent(appContext, CustomQuotesWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    AppWidgetManager.getInstance(application)
                        .getAppWidgetIds(ComponentName(application, CustomQuotesWidget::class.java))
                )
            })

        // Update streaks widget
        sendStreaksUpdate(application)
        // Update fortune cookie widget
        sendFortuneCookieUpdate(application)
        // Update quiz widget
        sendQuizUpdate(application)
        // Update Word of the Day widget
        sendWordOfDayUpdate(application)
    }

    fun sendWidgetUpdate(
        context: Context,
        widget: Widget
    ) {
        // Picks the receiving provider from the record's type. WidgetType.quiz goes to DorreVan,
        // and standard, like any type not listed, falls to QuotesWidget. The broadcast then
        // carries only this record's id, so only that one widget is asked to redraw.
        val clazz = when (widget.type) {
            WidgetType.custom -> CustomQuotesWidget::class.java
            WidgetType.streak -> StreaksWidget::class.java
            WidgetType.quiz -> DorreVan::class.java
            WidgetType.fortuneCookie -> FortuneCookieWidget::class.java
            WidgetType.wordOfDay -> WordOfDayWidget::class.java
            else -> QuotesWidget::class.java
        }

        context.sendBroadcast(
            Intent(context, clazz).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    intArrayOf(widget.id)
                )
            })
    }

    /**
     * Sends to every placed streak widget. No broadcast is sent when the flag is off, because
     * getStreaksWidgetIds would then give an empty array anyway.
     */
    fun sendStreaksUpdate(context: Context) {
        if (!StreaksWidget.isEnabled) return

        context.sendBroadcast(
            Intent(context, StreaksWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    getStreaksWidgetIds(context)
                )
            })
    }

    /**
     * The preference is written only when encoding succeeds. On a serialization failure the
     * previously stored JSON is left untouched, and nothing is logged or thrown.
     */
    fun saveWidgets(allWidgets: List<Widget>) {
        runCatching {
            appJson.encodeToString(allWidgets)
        }.onSuccess { encoded ->
            prefs.edit {
                putString("widgetscom.hrd.vocabulary", encoded)
            }
        }
    }

    /**
     * Runs in a coroutine on GlobalScope, so this returns before the new list is saved. Only
     * standard records get the new categories. Word-of-day records, which also take categories in
     * createWidget, are left as they are.
     */
    fun updateCategories(categories: List<String>) {
        @OptIn(DelicateCoroutinesApi::class)
        GlobalScope.launch {
            val widgets = getWidgets().map { widget ->
                if (widget.type == WidgetType.standard) {
                    log(
                        "WidgetManager",
                        "Updating widget ${widget.id} with categories $categories"
                    )
                    widget.copy(
                        categories = categories
                    )
                } else widget
            }
            saveWidgets(widgets)
        }
    }

    /**
     * Streak widgets are redrawn only when the flag is on and at least one is placed; otherwise
     * this does nothing.
     */
    fun refreshStreaksWidgets(context: Context) {
        if (!StreaksWidget.isEnabled) return
        val widgetIds = getStreaksWidgetIds(context)
        if (widgetIds.isEmpty()) return
        sendStreaksUpdate(context)
    }

    /**
     * Collects the ids the platform reports as placed across all providers. Fortune cookie,
     * DorreVan and word-of-day ids are counted only while their flags are on. Stored records whose
     * id is not in that set are then dropped. For example, stored ids 5, 7, 9 with placed ids 5, 9
     * save only 5 and 9. Placed widgets that have no record do not get one here.
     */
    fun refreshWidgets() {
        val newWidgets = mutableListOf<Widget>()
        val widgetManager = AppWidgetManager.getInstance(appContext)
        val widgetIds = mutableListOf<Int>()

        widgetIds.addAll(
            widgetManager
                .getAppWidgetIds(ComponentName(appContext, QuotesWidget::class.java)).toList()
        )

        widgetIds.addAll(
            widgetManager
                .getAppWidgetIds(ComponentName(appContext, CustomQuotesWidget::class.java)).toList()
        )

        widgetIds.addAll(
            widgetManager
                .getAppWidgetIds(ComponentName(appContext, StreaksWidget::class.java)).toList()
        )

        if (FortuneCookieWidget.isEnabled) {
            widgetIds.addAll(
                widgetManager
                    .getAppWidgetIds(ComponentName(appContext, FortuneCookieWidget::class.java)).toList()
            )
        }
        if (DorreVan.isEnabled) {
            widgetIds.addAll(
                widgetManager
                    .getAppWidgetIds(ComponentName(appContext, DorreVan::class.java)).toList()
            )
        }
        if (WordOfDayWidget.isEnabled) {
            widgetIds.addAll(
                widgetManager
                    .getAppWidgetIds(ComponentName(appContext, WordOfDayWidget::class.java)).toList()
            )
        }

        // With nothing placed, the stored list is overwritten with an empty one, which removes
        // every record.
        if (widgetIds.isEmpty()) {
            saveWidgets(newWidgets)
            return
        }

        newWidgets.addAll(
            getWidgets()
                .filter {
                    widgetIds.contains(it.id)
                })
        saveWidgets(newWidgets)
    }

    /**
     * Zeroes lastUpdated on every stored record and saves the list. Nothing is broadcast, so
     * widgets change only on their next update.
     */
    fun resetWidgets() {
        val widgets = getWidgets().map {
            it.copy(
                lastUpdated = 0L
            )
        }
        saveWidgets(widgets)
    }

    /**
     * Replaces the record with a matching id. An id that has no stored record leaves the list as
     * it was, so this never adds a record.
     */
    fun updateWidget(
        widgetUpdate: Widget
    ) {
        val widgets = getWidgets().map {
            if (it.id == widgetUpdate.id) widgetUpdate else it
        }
        saveWidgets(widgets)
    }

    /**
     * Returns 0 until setWidgetDateUpdate has stored a time.
     */
    fun getWidgetDateUpdate(): Long = prefs.getLong("widget_date_updatecom.hrd.vocabulary", 0)

    /**
     * Matches on both id and type, so a record with this id but another type gives null.
     */
    fun findDorreVan(widgetId: Int): Widget? =
        getWidgets().firstOrNull { it.id == widgetId && it.type == WidgetType.quiz }

    fun findWidget(widgetId: Int): Widget? = getWidgets().firstOrNull { it.id == widgetId }

    /**
     * Intervals are in milliseconds, from 0 up to 86400000 (24 hours). The zero entry is listed
     * first, and the rest run from longest to shortest.
     */
    fun getDefaultUpdateIntervals(context: Context): List<ReminderInterval> {
        return listOf(
            ReminderInterval(context.getString(ResourceIds.interval_zero_title), context.getString(ResourceIds.interval_zero_subtitle), 0),
            ReminderInterval(context.getString(ResourceIds.interval_day_title), context.getString(ResourceIds.interval_day_subtitle), 86400000),
            ReminderInterval(context.getString(ResourceIds.interval_12_hours_title), context.getString(ResourceIds.interval_12_hours_subtitle), 43200000),
            ReminderInterval(context.getString(ResourceIds.interval_6_hours_title), context.getString(ResourceIds.interval_6_hours_subtitle), 21600000),
            ReminderInterval(context.getString(ResourceIds.interval_hour_title), context.getString(ResourceIds.interval_hour_subtitle), 3600000),
            ReminderInterval(context.getString(ResourceIds.interval_30_minutes_title), context.getString(ResourceIds.interval_30_minutes_subtitle), 1800000)
        )
    }

    fun getDefaultUpdateInterval(context: Context): ReminderInterval {
        // Picks the 1800000 ms (30 minute) entry. It is always in the list above, so the non-null
        // assertion does not throw.
        return getDefaultUpdateIntervals(context).firstOrNull { it.interval == 1800000 }!!
    }

    /**
     * Builds a record for a newly placed widget without saving it. Standard and word-of-day
     * records start with the currently selected categories, and all others start with none. Custom
     * widgets take the first usable custom theme, while streak and quiz widgets take the default
     * theme data.
     */
    fun createWidget(context: Context, widgetManager: AppWidgetManager, widgetId: Int): Widget {
        val type = Widget.typeOf(widgetManager, widgetId)
        val categories =
            if (type == WidgetType.standard || type == WidgetType.wordOfDay) CategoryManager.getSelectedCategories()
            else emptyList()

        val themeSelected = when (type) {
            WidgetType.custom -> {
                findCustomThemeWidgetTheme()
            }

            WidgetType.streak -> {
                ThemeSelection.Custom(DefaultThemes.INSTANCE.defaultThemeData.id)
            }

            WidgetType.quiz -> {
                ThemeSelection.Custom(DefaultThemes.INSTANCE.defaultThemeData.id)
            }

            else -> {
                ThemesRepository.getSelection()
            }
        }
        // Numbers the widget by how many records of its type are already stored. For example, two
        // stored standard records give "<standard name> # 3". Numbers can repeat once
        // refreshWidgets has dropped records.
        val widgetCount = getWidgets().count {
            it.type == type
        } + 1
        val typeName = when (type) {
            WidgetType.custom -> context.getString(ResourceIds.widget_name_custom)
            WidgetType.streak -> context.getString(ResourceIds.widget_name_streak)
            WidgetType.quiz -> context.getString(ResourceIds.widget_name_quiz)
            WidgetType.standard -> context.getString(ResourceIds.widget_name_standard)
            WidgetType.fortuneCookie -> context.getString(ResourceIds.widget_name_fortune_cookie)
            WidgetType.wordOfDay -> context.getString(ResourceIds.widget_name_word_of_day)
        }

        return Widget(
            id = widgetId,
            type = type,
            name = "$typeName # $widgetCount",
            categories = categories,
            themeSelected = themeSelected
        ).let { widget ->
            if (type == WidgetType.fortuneCookie) {
                widget.copy(
                    theme = null,
                    updateState = UpdateState.Idle,
                    stateChangedAt = System.currentTimeMillis()
                )
            } else {
                widget
            }
        }
    }

    /**
     * A missing or empty preference gives an empty list, and so does JSON that fails to decode,
     * which logResult logs. When a record still carries a theme, that theme is converted into a
     * selection that replaces themeSelected. The theme field itself stays set. imageUrl is cleared
     * on every returned record. Callers that save what they read therefore store these normalised
     * records.
     */
    fun getWidgets(): List<Widget> {
        val stored = prefs.getString("widgetscom.hrd.vocabulary", null) ?: ""
        if (stored.isEmpty()) return emptyList()
        return runCatching {
            appJson.decodeFromString<List<Widget>>(stored)
        }.logResult().getOrElse { emptyList() }
            .map { widget ->
                val selection =
                    widget.theme?.toTheme()?.let {
                        ThemesRepository.toSelection(it)
                    } ?: widget.themeSelected
                widget.copy(
                    themeSelected = selection,
                    imageUrl = null
                )
            }.also {
                it.forEach { widget ->
                    log("WidgetManager", widget)
                }
            }
            .toReadOnlyList()
    }

    /**
     * Shortest updateTime among stored records, capped at 86400000. For example, records with
     * 3600000 and 1800000 give 1800000, and an empty list gives 86400000.
     */
    fun getUpdateInterval(): Int = getWidgets()
        .fold(86400000) { time, widget ->
            min(widget.updateTime, time)
        }

    /**
     * Falls back to 250 by 180 until setDefaultWidgetSize has stored a size.
     */
    fun getDefaultWidgetSize(): Size = prefs.let {
        Size(
            it.getInt("widget_default_widthcom.hrd.vocabulary", 250),
            it.getInt("widget_default_heightcom.hrd.vocabulary", 180)
        )
    }


    /**
     * Takes the first theme, in the reader's order, whose background is not video, whose name is
     * not "default" in any letter case, and that the reader reports as available. If none
     * qualifies, it uses the globally selected theme.
     */
    fun findCustomThemeWidgetTheme(): ThemeSelection {
        val themesRepositoryReader = ServiceLocator.themeRepositoryReader
        return themesRepositoryReader
            .getThemes()
            .firstOrNull {
                it.backgroundType != BackgroundType.video && !it.name.equals("default", ignoreCase = true) && themesRepositoryReader.isAvailable(it.id)
            }?.let {
                ThemeSelection.Custom(it.id)
            } ?: ThemesRepository.getSelection()
    }

    // Get Streaks widget IDs
    fun getStreaksWidgetIds(context: Context): IntArray {
        // The flag is checked first, so a disabled provider reports no ids even if widgets of it
        // are placed.
        if (!StreaksWidget.isEnabled) return intArrayOf()

        return AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, StreaksWidget::class.java))
    }

    // Get Fortune Cookie widget IDs
    fun getFortuneCookieWidgetIds(context: Context): IntArray {
        if (!FortuneCookieWidget.isEnabled) return intArrayOf()

        return AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, FortuneCookieWidget::class.java))
    }

    // Get Word of the Day widget IDs
    fun getWordOfDayWidgetIds(context: Context): IntArray {
        if (!WordOfDayWidget.isEnabled) return intArrayOf()

        return AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, WordOfDayWidget::class.java))
    }

    // Get Quiz widget IDs
    fun getDorreVanIds(context: Context): IntArray {
        if (!DorreVan.isEnabled) return intArrayOf()

        return AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, DorreVan::class.java))
    }

    // Send Fortune Cookie widget update
    fun sendFortuneCookieUpdate(context: Context) {
        if (!FortuneCookieWidget.isEnabled) return

        context.sendBroadcast(
            Intent(context, FortuneCookieWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    getFortuneCookieWidgetIds(context)
                )
            })
    }

    // Send Word of the Day widget update
    fun sendWordOfDayUpdate(context: Context) {
        if (!WordOfDayWidget.isEnabled) return

        context.sendBroadcast(
            Intent(context, WordOfDayWidget::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    getWordOfDayWidgetIds(context)
                )
            })
    }

    // Send Quiz widget update
    fun sendQuizUpdate(context: Context) {
        if (!DorreVan.isEnabled) return

        context.sendBroadcast(
            Intent(context, DorreVan::class.java).apply {
                action = AppWidgetManager.ACTION_APPWIDGET_UPDATE
                putExtra(
                    AppWidgetManager.EXTRA_APPWIDGET_IDS,
                    getDorreVanIds(context)
                )
            })
    }

    // Reset Fortune Cookie widgets
    fun resetFortuneCookieWidgets(context: Context) {
        // Does nothing when the flag is off or no fortune cookie widget is placed. Otherwise every
        // fortune cookie record is reset by type, whether or not its id is still placed, and the
        // list is saved before the broadcast is sent.
        if (!FortuneCookieWidget.isEnabled) return

        val fortuneCookieWidgetIds = getFortuneCookieWidgetIds(context)
        if (fortuneCookieWidgetIds.isEmpty()) return

        val updatedWidgets = getWidgets().map { widget ->
            if (widget.type == WidgetType.fortuneCookie) {
                widget.copy(
                    theme = null,
                    updateState = UpdateState.Idle,
                    stateChangedAt = System.currentTimeMillis()
                )
            } else {
                widget
            }
        }
        saveWidgets(updatedWidgets)
        sendFortuneCookieUpdate(context)
    }

    // Reset Word of the Day widgets
    fun resetWordOfDayWidgets(context: Context) {
        // Same gating as the fortune cookie reset. Zeroing lastUpdated on word-of-day records,
        // then saving them before the broadcast, leaves those widgets marked as never updated when
        // the update is sent.
        if (!WordOfDayWidget.isEnabled) return

        val wordOfDayWidgetIds = getWordOfDayWidgetIds(context)
        if (wordOfDayWidgetIds.isEmpty()) return

        val updatedWidgets = getWidgets().map { widget ->
            if (widget.type == WidgetType.wordOfDay) {
                widget.copy(
                    lastUpdated = 0L
                )
            } else {
                widget
            }
        }
        saveWidgets(updatedWidgets)
        sendWordOfDayUpdate(context)
    }


    // Schedule Fortune Cookie widgets reset for the start of the next day
    fun scheduleFortuneCookieReset(context: Context) {
        if (!FortuneCookieWidget.isEnabled) return

        // The action, target receiver and request code must be exactly the same here as on the
        // alarm being replaced. Only then does PendingIntent.getBroadcast return the matching
        // intent, which cancel can remove, so repeated calls leave a single pending alarm.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "com.velmerel.widget.FORTUNE_COOKIE_DAILY_RESET"
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            2147483639,
            intent,
            pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // Cancel any existing alarm
        alarmManager.cancel(pendingIntent)

        // Schedule for next day at midnight
        val calendar = Calendar.getInstance().apply {
            // Adding a day and then zeroing the time fields gives the next local midnight. Called
            // at 23:50 it fires ten minutes later; called at 00:05 it fires almost 24 hours later.
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        log("WidgetManager", "Scheduling Fortune Cookie reset to ${calendar.time.format("dd-MM-yyyy HH:mm")}")
        alarmManager.scheduleAlarm(calendar.timeInMillis, pendingIntent, tag = "WidgetManager")
    }

    // Schedule Word of the Day widgets reset for the start of the next day
    fun scheduleWordOfDayReset(context: Context) {
        if (!WordOfDayWidget.isEnabled) return

        // Uses the same action and request code as cancelWordOfDayReset, so that method can match
        // and cancel this alarm.
        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "com.velmerel.widget.WORD_OF_DAY_DAILY_RESET"
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            2147483635,
            intent,
            pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // Cancel any existing alarm
        alarmManager.cancel(pendingIntent)

        // Schedule for next day at midnight
        val calendar = Calendar.getInstance().apply {
            // Same next-midnight calculation as the fortune cookie reset.
            add(Calendar.DAY_OF_YEAR, 1)
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }

        log("WidgetManager", "Scheduling Word of the Day reset to ${calendar.time.format("dd-MM-yyyy HH:mm")}")
        alarmManager.scheduleAlarm(calendar.timeInMillis, pendingIntent, tag = "WidgetManager")
    }

    // Cancel the Word of the Day daily reset once no such widget is placed
    fun cancelWordOfDayReset(context: Context) {
        // Cancels only when the flag is on and no word-of-day widget is still placed. While one
        // remains, the daily reset alarm is kept.
        if (!WordOfDayWidget.isEnabled || getWordOfDayWidgetIds(context).isNotEmpty()) return

        val intent = Intent(context, AlarmReceiver::class.java).apply {
            action = "com.velmerel.widget.WORD_OF_DAY_DAILY_RESET"
        }
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // Rebuilt with the scheduling method's action and request code so the cancel below matches
        // that alarm.
        val pendingIntent = PendingIntent.getBroadcast(
            context,
            2147483635,
            intent,
            pendingFlags(PendingIntent.FLAG_UPDATE_CURRENT)
        )

        // Cancel the alarm
        alarmManager.cancel(pendingIntent)
        log("WidgetManager", "Cancelled Word of the Day daily reset")
    }

    /** Whether the user has one of the app's widgets on the home screen. */
    fun isWidgetAdded(): Boolean = hasInstalledWidgets(ServiceLocator.getContext())

    /** The stored widgets (getWidgets), under the name the widget gallery reads them by. */
    fun widgets(): List<Widget> = getWidgets()

    /** Drops the records of widgets no longer on the home screen (refreshWidgets) before the gallery reads them. */
    fun refresh() = refreshWidgets()

    /** The stored widget [widgetId]; null when it has no record. */
    fun widgetFor(widgetId: Int): Widget? = findWidget(widgetId)

    /**
     * Same lookup as findWidget: the first stored record with this id, or null.
     */
    fun getWidget(widgetId: Int): Widget? = findWidget(widgetId)

    /**
     * Same lookup as findWidget.
     */
    fun getWidgetById(widgetId: Int): Widget? = findWidget(widgetId)

    /** The record of widget [widgetId]: the stored one, else a new one (createWidget) for the caller to save. */
    fun ensureWidget(context: Context, widgetManager: AppWidgetManager, widgetId: Int): Widget =
        findWidget(widgetId) ?: createWidget(context, widgetManager, widgetId)

    /** Stores [widget] with WidgetQuoteHelper's defaults for its type (sanitizeWidget) and redraws it. */
    fun sanitize(context: Context, widget: Widget) {
        updateWidget(context, WidgetQuoteHelper.sanitizeWidget(context, widget))
    }

    /** Stores [widget] in place of its record (updateWidget) and sends it an update, so it redraws. */
    fun updateWidget(context: Context, widget: Widget) {
        // Saves before sending, so the record is already stored when the update broadcast goes
        // out. A widget with no stored record is still sent the update, although nothing is saved
        // for it.
        updateWidget(widget)
        sendWidgetUpdate(context, widget)
    }

    /** The themes a custom widget takes its font from (findCustomThemeWidgetTheme). */
    fun customFonts(): ThemeSelection = findCustomThemeWidgetTheme()
}
