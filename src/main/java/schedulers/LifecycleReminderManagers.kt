package schedulers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.screen.Logger
import app.screen.PendingIntentFlags
import com.velmerel.managers.QuoteActionsManager
import com.velmerel.managers.RemoteConfigManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.WidgetManager
import com.velmerel.receivers.SparringReceiver
import java.util.concurrent.TimeUnit
import reminder.TrialReminderStore

/** The trial-ending reminder's state: the stored reminder day is given once. */
object TrialEndingManager {
    /** The reminder fired: its stored day is dropped, so it is not given again. */
    fun onReminderTriggered() {
        Logger.debug("TrialEndingManager", "Trial ending reminder triggered for ${TrialReminderStore.reminderDate()}")
        TrialReminderStore.clear()
    }
}

/** The one-time invitation to add a home-screen widget. */
object PromoteWidgetManager {
    /**
     * Whether the invitation is to be shown now: only once, and only while no widget of the app is
     * on the home screen. A true answer marks it as shown.
     */
    fun isShown(context: Context): Boolean {
        if (SettingsManager.isPromoteWidgetsNotificationViewed() || WidgetManager.hasInstalledWidgets(context)) return false
        SettingsManager.setPromoteWidgetsNotificationViewed(true)
        return true
    }
}

/** The Sunday summary of the week's reading. */
object SundayWrapManager {
    private const val ACTION = "com.velmerel.reminders.SUNDAY_WRAP_NOTIFICATION"
    private const val REQUEST_CODE = 2147483633

    /** On unless the remote switch sunday_wrap_enabled_android says "false". */
    fun isEnabled(): Boolean = RemoteConfigManager.findValue("sunday_wrap_enabled_android") != "false"

    /** The user keeps at least one reminder routine switched on. */
    fun isReminderOn(): Boolean = RoutineManager.hasActiveRoutine()

    /** How many words were read in the last seven days. */
    fun weeklyReads(): Int {
        val since = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(7)
        return QuoteActionsManager.getReadQuoteRecords().count { it.createdAt >= since }
    }

    /** Cancels a pending Sunday Wrap alarm. */
    fun cancel(context: Context) {
        val intent = Intent(context, SparringReceiver::class.java).setAction(ACTION)
        val pending = PendingIntent.getBroadcast(
            context, REQUEST_CODE, intent, PendingIntentFlags.flags(PendingIntent.FLAG_NO_CREATE)
        ) ?: return
        (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(pending)
        pending.cancel()
    }
}
