/*
 * Schedules the app's routine reminders as exact alarms and reports what can stop them from
 * firing. rescheduleAll first clears earlier alarms through cancelAll, then walks the active
 * routines and turns each into dated ScheduledReminder slots that fall on the routine's weekdays.
 * It sorts the slots and gives each one an AlarmReceiver broadcast whose request code is its
 * position in that order. One reminder per calendar day is flagged to show the game, and that
 * choice is kept in the default preferences next to a launch counter that each reschedule resets.
 * The permission helpers check battery optimization, exact-alarm access and notification settings.
 */
package com.velmerel.managers

import com.velmerel.managers.Analytics as AnalyticsManager
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.PowerManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.edit
import app.streak.StreakReminder
import com.velmerel.advent.AdConfig
import com.velmerel.model.Routine
import com.velmerel.receivers.AlarmReceiver
import com.velmerel.receivers.OffersReceiver
import dm.ScheduledReminder
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import sm.GameAlarms
import sm.GameNotifications
import sm.ReminderComparator
import vn.EXTRA_ALARM_DATE
import vn.EXTRA_ALARM_SHOW_GAME
import app.screen.Logger
import app.screen.LoggerRegistry
import utils.defaultPreferences
import utils.formatted as format
import utils.isLaterThan
import java.time.LocalDateTime.now
import app.screen.PendingIntentFlags.flags as pendingIntentFlags
import utils.plusDays
import app.core.scheduleExactAlarm as scheduleAlarm
import utils.toArrayList
import utils.toDateTime
import utils.toTimeOfDay
import utils.withTime

/**
 * As a Kotlin object there is a single instance, so preferences and scheduleCounter are shared by
 * every caller.
 */
object RemindersManager {

  /**
   * Initialized on first access to the object, so SubscriptionDirector.appContext must already be
   * set by then.
   */
  private val preferences = SubscriptionDirector.appContext.defaultPreferences()

  private fun cancelOffersNotification(context: Context) {
    val intent = Intent(context, OffersReceiver:: class.java).apply {
      action = "com.velmerel.OffersReceiver.SHOW_NOTIFICATION"
    }
    // FLAG_NO_CREATE returns null when no broadcast with this action, receiver and request code
    // exists, so only an already scheduled offers alarm is cancelled.
    val pendingIntent = PendingIntent.getBroadcast(
      context, 999999, intent,
      pendingIntentFlags(PendingIntent.FLAG_NO_CREATE)
    )
    if (pendingIntent != null) {
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      alarmManager.cancel(pendingIntent)
      pendingIntent.cancel()
    }
  }

  // Find next day that is active in the weekly frequency setting of a routine
  private fun nextActiveDay(
    routine: Routine,
    time: Long,
  ): Long {
    val calendar = Calendar.getInstance().apply { timeInMillis = time }
    var day = calendar.get(Calendar.DAY_OF_WEEK)
    // days is indexed by DAY_OF_WEEK minus one, so index 0 is Sunday; at least one entry must be
    // true for the loop below to stop.
    if (routine.days[day - 1]) {
      return calendar.timeInMillis
    } else {
      while (!routine.days[day - 1]) {
        calendar.add(Calendar.DAY_OF_MONTH, 1)
        day = calendar.get(Calendar.DAY_OF_WEEK)
      }
      return calendar.timeInMillis
    }
  }

  // Create pending intent instance for alarm manager
  private fun createPendingIntent(context: Context, index: Int, routine: Routine, date: Long, showGameNotification: Boolean): PendingIntent {
    // The index is the request code; FLAG_UPDATE_CURRENT replaces the extras of an existing
    // broadcast with the same code, because extras do not take part in PendingIntent matching.
    return PendingIntent.getBroadcast(
      context, index,
      Intent(context, AlarmReceiver:: class.java)
        .putExtra("extra_routine_id", routine.routineId)
        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        .putExtra(EXTRA_ALARM_DATE, date)
        .putExtra(EXTRA_ALARM_SHOW_GAME, showGameNotification),
      pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
    )
  }

  // Picks one reminder per day; the choice is stored so it stays the same on later reschedules
  private fun assignSlots(list: List<ScheduledReminder>): Set<Int> {
    if (list.isEmpty()) return emptySet()
    val zoneId = ZoneId.systemDefault()
    // Groups positions by local date in the system zone; positions keep the sorted order of the
    // list.
    val byDay = list.mapIndexed { index, scheduledReminder ->
      scheduledReminder.date.toInstant().atZone(zoneId).toLocalDate() to index
    }.groupBy({ it.first }, { it.second })
    return byDay.mapNotNull { (day, indices) ->
      if (indices.isEmpty()) return@mapNotNull null

      val key = "reminder_game_slot_$day"
      val stored = preferences.getInt(key, -1)
      // The default of -1 and any slot past the day's current size both fail this check; for
      // example, a stored 3 on a day that now has 2 reminders is replaced by a new pick.
      val slot = if (stored in indices.indices) {
        stored
      } else {
        // Seeding with the epoch day gives the same pick for the same day and size even if the
        // stored value is lost.
        val random = Random(day.toEpochDay()).nextInt(indices.size)
        preferences.edit { putInt(key, random) }
        random
      }

      // Maps the slot back to the list position, e.g. positions [4, 5, 6] with slot 1 yield 5.
      indices[slot]
    }.toSet()
  }

  private fun logRoutines(list: List<Routine>) {
    GlobalScope.launch(Dispatchers.IO) {
      // Clears the properties "Reminder [1]" to "Reminder [10]", then sends one property per
      // routine, numbered from 0, holding its fields joined into one string.
      val array = (1..10).map { "Reminder [$it]" }.toTypedArray()
      AnalyticsManager.unsetProperties(*array)
      list.forEachIndexed { index, it ->
        val properties = listOf(
          "id=${it.routineId}",
          "number=${it.count}",
          "days=${it.days.joinToString()}",
          "start=${it.startDate}",
          "end=${it.endDate}",
          "active=${it.isActive}"
        )
        AnalyticsManager.broadcastUserProperties("Reminder [$index]" to properties.joinToString())
      }
    }
  }

  @JvmStatic
  val launchCount: Int
    get() = preferences.getInt("reminders_launched_numbercom.hrd.vocabulary", 0)

  @JvmStatic
  fun resetLaunchCount() {
    preferences.edit {
      putInt("reminders_launched_numbercom.hrd.vocabulary", 0)
    }
  }

  @JvmStatic
  fun incrementLaunchCount() {
    preferences.edit {
      // Reads the current value and writes it plus one.
      putInt("reminders_launched_numbercom.hrd.vocabulary", launchCount + 1)
    }
  }

  /**
   * Caps the per-day loop for three or more reminders at 20 counted slots; reset for each routine
   * and in cancelAll.
   */
  private var scheduleCounter = 0

  // Setup reminders
  @JvmStatic
  fun rescheduleAll(context: Context) {
    // Clearing first stops earlier alarms, including game and ad alarms, from firing next to the
    // new set.
    cancelAll(context)
    resetLaunchCount()

    // Premium routines pass only when SubscriptionDirector.alwaysTrue holds.
    val freePassedRoutines = RoutineManager.getRoutines().filter { it.isActive }.filter { !it.isPremium || SubscriptionDirector.alwaysTrue }
    val executedRoutines = freePassedRoutines.toArrayList()
    logRoutines(executedRoutines)

    val list = mutableListOf<ScheduledReminder?>()
    for (routine in executedRoutines) {
      scheduleCounter = 0

      val receiver = ComponentName(context, AlarmReceiver::class.java)
      // The receiver is enabled before any alarm is set so the broadcasts reach AlarmReceiver;
      // DONT_KILL_APP keeps the running app alive during the change.
      context.packageManager.setComponentEnabledSetting(
        receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP
      )

      val differentWeekdays = routine.count // Number of reminders per day
      val startDay = routine.startDate.toTimeOfDay()
      var calendarStart = Calendar.getInstance().withTime(startDay)
      var timeMillisStart = calendarStart.timeInMillis

      // One reminder per day
      if (differentWeekdays == 1 || routine.endDate.isEmpty()) {
        for (i in 0..<20) {
            list += calendarStart.getSlot(routine)
          // Every turn resets the time of day to the start, so the next getSlot looks from the
          // following day.
          calendarStart = calendarStart.plusDays(1).withTime(startDay)
        }
      } else { // Two or more reminders per day
        val endDay = routine.endDate.toTimeOfDay()
        var calendarEnd = Calendar.getInstance().withTime(endDay)
        var timeMillisEnd = calendarEnd.timeInMillis

        if (differentWeekdays == 2) {
          for (i in 0..<20) {
            list += calendarStart.getSlot(routine)
            list += calendarEnd.getEndSlot(routine)
            calendarStart = calendarStart.plusDays(1).withTime(startDay)
            calendarEnd = calendarEnd.plusDays(1).withTime(endDay)
          }
        } else if (differentWeekdays > 2) {
          if (startDay.isAfter(endDay)) {
            // An end earlier than the start belongs to the next day: start 22:00, end 02:00 and
            // count 3 give a 4 h span and reminders at 22:00, 00:00 and 02:00.
            timeMillisEnd = calendarEnd.plusDays(1).withTime(endDay).timeInMillis
          }

          val diff = timeMillisEnd - timeMillisStart
          // Spreads count reminders evenly over the span, e.g. 08:00 to 20:00 with count 4 gives
          // delta 4 h and times 08:00, 12:00, 16:00 and 20:00; equal start and end gives delta 0.
          val delta = diff / (differentWeekdays - 1)

          var dayOfReminders: List<Long>
          for (i in 0..<20) {
            val millis = nextActiveDay(routine, calendarStart.timeInMillis)
            calendarStart.timeInMillis = millis
            // Each day adds count to the counter, including skipped past times; with count 4 the
            // sixth day reaches 21 and breaks, so five days are scheduled.
            scheduleCounter++
            if (scheduleCounter > 20) break
            list += calendarStart.getSlot(routine)

            dayOfReminders = listOf()
            for (j in 1..<differentWeekdays) {
              scheduleCounter++
              dayOfReminders = dayOfReminders + (delta * j + millis)
              val date = dayOfReminders.last().toDateTime()
              // Times already past are left out but still counted.
              if (date.isLaterThan(now())) {
                list += ScheduledReminder(Date(dayOfReminders.last()), routine)
              }
            }

            calendarStart = calendarStart.plusDays(1).withTime(startDay)
          }
        }
      }

      // Drops the past slots returned as null, then sorts so that the list position, the request
      // code and the game slot all refer to the same reminder.
      val filteredRaw = list.filterNotNull()
      val updatedItems = filteredRaw.sortedWith(ReminderComparator())
      val items = ArrayList(updatedItems)
      val gameIndices = assignSlots(items)

      items.forEachIndexed { index, item ->
        Logger.log("RemindersManager", "Scheduling reminder at ${item.date.format("dd-MM-yyyy hh:mm a")}")
        // Only request codes 0 to 255 are found again by cancelAll.
        setAlarm(context, item.date.time, createPendingIntent(context, index, item.routine, item.date.time, index in gameIndices))
      }
    }

    // These were cancelled in cancelAll and are set up again after the reminders.
    GameNotifications.refresh(SubscriptionDirector.appContext)
    GameAlarms.schedule(context)
    AdConfig.schedule(context)

    for (it in LoggerRegistry.loggers()) {
      it.log("RemindersManger", "Setup of ${list.filterNotNull().size} reminders")
    }
  }

  private fun setAlarm(context: Context, triggerAtMillis: Long, pendingIntent: PendingIntent) {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    alarmManager.scheduleAlarm(
      triggerAtMillis,
      pendingIntent,
      tag = "Reminder"
    )
  }

  // Moves the calendar to the next active day and returns a reminder for it unless that time is already past
  private fun Calendar.getSlot(routine: Routine): ScheduledReminder? {
    val millis = nextActiveDay(routine, timeInMillis)
    timeInMillis = millis
    // Keeps only times strictly after now, so a slot earlier today moves the calendar but yields
    // null.
    return if (millis.toDateTime().isLaterThan(now())) {
      ScheduledReminder(Date(millis), routine)
    } else null
  }

  // Like getSlot for the end time: an end earlier than the start falls on the next day
  private fun Calendar.getEndSlot(routine: Routine): ScheduledReminder? {
    // Both times are read again on each call to detect an end that falls past midnight.
    val startDay = routine.startDate.toTimeOfDay()
    val endDay = routine.endDate.toTimeOfDay()
    var millis = nextActiveDay(routine, timeInMillis)
    timeInMillis = millis
    // The extra day moves only the returned reminder, so the calendar still advances one day a turn.
    if (startDay.isAfter(endDay)) {
      millis = plusDays(1).timeInMillis
    }
    return if (millis.toDateTime().isLaterThan(now())) {
      ScheduledReminder(Date(millis), routine)
    } else null
  }

  fun totalRoutineCount(): Int {
    // Sums over all stored routines, inactive ones included.
    return RoutineManager.getRoutines().sumOf { it.count }
  }

  fun cancelAll(context: Context) {
    Logger.log("RemindersManger", "CancelAlarms")

    cancelOffersNotification(context)
    GameAlarms.cancel(context)
    AdConfig.cancel(context)

    Intent(context, AlarmReceiver::class.java).also { intent ->
      val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
      // Probes each request code that rescheduleAll may have used; FLAG_NO_CREATE skips codes with
      // no existing broadcast.
      for (requestCode in 0..<256) {
        val pendingIntent = PendingIntent.getBroadcast(
          context,
          requestCode,
          intent,
          pendingIntentFlags(PendingIntent.FLAG_NO_CREATE)
        )

        if (pendingIntent != null) {
          for (it in LoggerRegistry.loggers()) {
            it.log("RemindersManger", "Pending intent with $requestCode is not null")
          }
          alarmManager.cancel(pendingIntent)
          pendingIntent.cancel()
        }
      }
    }
    scheduleCounter = 0
  }

  fun batteryOptimizationStatus(context: Context): String {
    val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
    // Reports true or false as a string for the package named by this literal, not for
    // context.packageName.
    return powerManager.isIgnoringBatteryOptimizations("com.velmerel.vocabulary").toString()
  }

  fun hasNoPermissionIssues(context: Context): Boolean {
    // True only when none of the three checks in permissionIssues adds an entry.
    return permissionIssues(context).isEmpty()
  }

  fun notificationsEnabled(context: Context?): Boolean {
    // A null context throws NullPointerException here.
    return NotificationManagerCompat.from(context!!).areNotificationsEnabled()
  }

  fun canScheduleExactAlarms(context: Context): Boolean {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // Before Android 12 (API 31) exact alarms need no grant, so the result is true without asking
    // AlarmManager.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.S || alarmManager.canScheduleExactAlarms()
  }

  fun permissionIssues(context: Context): List<PermissionIssue> {
    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    return mutableListOf<PermissionIssue>().apply {
      val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
      // Issues are added in a fixed order: battery optimization, exact alarms, then disabled
      // notifications.
      if (!powerManager.isIgnoringBatteryOptimizations(context.packageName)) {
        add(PermissionIssue.BatteryOptimization)
      }
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
        add(PermissionIssue.ExactAlarmPermission)
      }
      if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
        add(PermissionIssue.DisabledNotifications)
      }
    }.toList()
  }

  /**
   * Adds one for the streak reminder when it is enabled.
   */
  fun totalWithPremium(): Int = totalRoutineCount() + if (StreakReminder.isEnabled()) 1 else 0

  /** Sets all reminders again after the routines changed (a new or paused routine): rescheduleAll. */
  @JvmStatic
  fun updateReminders(context: Context) = rescheduleAll(context)

  /** Sets all reminders again (rescheduleAll). */
  @JvmStatic
  fun reschedule(context: Context) = rescheduleAll(context)
}
