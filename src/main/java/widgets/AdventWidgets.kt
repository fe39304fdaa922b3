package widgets

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.velmerel.advent.AdventCalendarManager
import com.velmerel.advent.AdventDateHelper
import com.velmerel.advent.AdventDay
import com.velmerel.advent.AdventPrefs
import com.velmerel.advent.AdventProgress
import com.velmerel.managers.Analytics
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import helpers.IntentExtras

/**
 * What the two advent widgets show, read from the calendar's own state: whether it runs, today's
 * door, the doors opened this season and the text behind today's door. A tap opens the calendar
 * through the home screen's ACTION_OPEN_CALENDAR.
 */
object AdventWidgets {

    /** Today's door while the calendar runs, else null. */
    private fun runningToday(): Int? =
        AdventDateHelper.todayOrNull()?.takeIf { AdventCalendarManager.isActive() }

    private fun openedNow(): Set<Int> = AdventProgress.openedDays(AdventDateHelper.currentMonth())

    /** The calendar widget's lines for now. */
    fun calendarLines(context: Context): Pair<String, String?> =
        runningToday().let { today -> calendarLines(context, today, if (today == null) emptySet() else openedNow()) }

    /**
     * The calendar widget's lines: a title and one line about door [today] (null while the
     * calendar is closed) and the season's [opened] doors.
     */
    fun calendarLines(context: Context, today: Int?, opened: Set<Int>): Pair<String, String?> {
        val title = context.getString(R.string.advent_widget_calendar_name)
        if (today == null) return title to context.getString(R.string.advent_widget_closed)
        val door = if (today in opened) {
            context.getString(R.string.advent_widget_door_opened, today)
        } else {
            context.getString(R.string.advent_widget_door_waiting, today)
        }
        // As on the calendar's board: the count stands alone with none opened, else within the progress line.
        val progress = when (opened.size) {
            0 -> context.getString(R.string.advent_opened_none)
            1 -> context.getString(R.string.advent_opened_one)
            else -> context.getString(R.string.advent_opened_many, opened.size.toString())
        }.let { if (opened.isEmpty()) it else context.getString(R.string.advent_progress_line, it) }
        return title to "$door\n$progress"
    }

    /** The verse widget's lines for now. */
    fun verseLines(context: Context): Pair<String, String?> =
        runningToday().let { today ->
            verseLines(context, today, if (today == null) emptySet() else openedNow(), AdventPrefs::day)
        }

    /**
     * The verse widget's lines: the verse behind door [today] ([verseOf]) and its source once
     * that door is among the [opened] ones; until then a prompt to open it (the verse stays behind
     * its door).
     */
    fun verseLines(context: Context, today: Int?, opened: Set<Int>, verseOf: (Int) -> AdventDay?): Pair<String, String?> {
        val name = context.getString(R.string.advent_widget_verse_name)
        if (today == null) return name to context.getString(R.string.advent_widget_closed)
        val day = if (today in opened) verseOf(today) else null
        return if (day != null) {
            day.verse to day.reference.ifBlank { null }
        } else {
            name to context.getString(R.string.advent_widget_open_to_read, today)
        }
    }

    /** The widget's views: [lines] on the shared widget layout, a tap opening the calendar. */
    fun views(context: Context, widgetId: Int, lines: Pair<String, String?>): RemoteViews {
        val views = RemoteViews(context.packageName, R.layout.widget_quote)
        views.setViewVisibility(R.id.widget_title, View.GONE)
        views.setTextViewText(R.id.widget_word, lines.first)
        val second = lines.second
        if (second.isNullOrBlank()) {
            views.setViewVisibility(R.id.widget_definition, View.GONE)
        } else {
            views.setTextViewText(R.id.widget_definition, second)
            views.setViewVisibility(R.id.widget_definition, View.VISIBLE)
        }
        views.setOnClickPendingIntent(R.id.widget_root, openCalendar(context, widgetId))
        return views
    }

    /** Opens the calendar from the home screen, reported with the widget as its origin. */
    fun openCalendar(context: Context, widgetId: Int): PendingIntent {
        val intent = Intent(QuotesHomeActivity.ACTION_OPEN_CALENDAR)
            .setClass(context, QuotesHomeActivity::class.java)
            .putExtra(IntentExtras.ORIGIN, "Widget")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        return PendingIntent.getActivity(
            context,
            widgetId,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    /** Redraws every placed advent widget, e.g. after a door was opened. */
    fun refresh(context: Context) {
        val manager = AppWidgetManager.getInstance(context)
        listOf(AdventCalendarWidgetProvider::class.java, AdventVerseWidgetProvider::class.java).forEach { provider ->
            val ids = manager.getAppWidgetIds(ComponentName(context, provider))
            if (ids.isNotEmpty()) {
                context.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setClass(context, provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }
}

/** The advent calendar widget: today's door and how many doors are open this season. */
class AdventCalendarWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val lines = AdventWidgets.calendarLines(context)
        appWidgetIds.forEach { id -> appWidgetManager.updateAppWidget(id, AdventWidgets.views(context, id, lines)) }
    }

    override fun onEnabled(context: Context) {
        Analytics.trackEvent("Add widget", mapOf("type" to "Advent Calendar"))
    }
}

/** The advent verse widget: the verse behind today's door once it is open. */
class AdventVerseWidgetProvider : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val lines = AdventWidgets.verseLines(context)
        appWidgetIds.forEach { id -> appWidgetManager.updateAppWidget(id, AdventWidgets.views(context, id, lines)) }
    }

    override fun onEnabled(context: Context) {
        Analytics.trackEvent("Add widget", mapOf("type" to "Advent Verse"))
    }
}
