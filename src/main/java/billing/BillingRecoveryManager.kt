package billing

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.core.scheduleExactAlarm
import app.screen.PendingIntentFlags
import com.velmerel.managers.SettingsManager
import com.velmerel.receivers.SparringReceiver
import java.util.concurrent.TimeUnit

/** The account-hold reminders: one a day while the stored billing issue is an account hold. */
object BillingRecoveryManager {
    private const val ACTION = "com.velmerel.reminders.BILLING_ACCOUNT_HOLD_REMINDER"
    private const val REQUEST_CODE = 2147483634

    /** Sets the next reminder a day from now while the account is on hold; cancels it otherwise. */
    fun scheduleNext(context: Context) {
        val intent = Intent(context, SparringReceiver::class.java).setAction(ACTION)
        val pending = PendingIntent.getBroadcast(
            context, REQUEST_CODE, intent, PendingIntentFlags.flags(PendingIntent.FLAG_UPDATE_CURRENT)
        )
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(pending)
        if (BillingIssueType.fromState(SettingsManager.getBillingIssueState()) != BillingIssueType.AccountHold) return
        alarmManager.scheduleExactAlarm(
            System.currentTimeMillis() + TimeUnit.DAYS.toMillis(1), pending, tag = "BillingRecoveryManager"
        )
    }
}
