package reminders

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LifecycleResumeEffect
import app.webview.PaddedMenuScaffold
import com.velmerel.managers.PermissionIssue
import com.velmerel.managers.RemindersManager
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The problems that keep reminders from showing on this device (battery optimization, the
 * exact-alarm permission, notifications turned off), each with a button to the system setting
 * that fixes it, or a line saying none was found; [onFaq] opens the questions and answers.
 */
@Composable
fun RemindersIssueScreen(
    onBack: () -> Unit,
    onFaq: () -> Unit,
) {
    val context = LocalContext.current
    var issues by remember { mutableStateOf(RemindersManager.permissionIssues(context)) }
    LifecycleResumeEffect(Unit) {
        issues = RemindersManager.permissionIssues(context)
        onPauseOrDispose { }
    }
    PaddedMenuScaffold(title = stringResource(R.string.reminders_issue_title), onBack = onBack) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (issues.isEmpty()) {
                Text(
                    text = stringResource(R.string.reminders_issue_none),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textPrimary,
                )
            }
            for (issue in issues) {
                Text(
                    text = stringResource(issue.descriptionRes()),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textPrimary,
                )
                Button(onClick = { openIssueSettings(context, issue) }, modifier = Modifier.fillMaxWidth()) {
                    Text(stringResource(R.string.reminders_issue_fix))
                }
            }
            TextButton(onClick = onFaq, modifier = Modifier.fillMaxWidth()) {
                Text(stringResource(R.string.reminders_faq_title))
            }
        }
    }
}

/** Questions and answers about reminders that don't show. */
@Composable
fun RemindersFaqScreen(onBack: () -> Unit) {
    val entries = listOf(
        R.string.reminders_faq_question_1 to R.string.reminders_faq_answer_1,
        R.string.reminders_faq_question_2 to R.string.reminders_faq_answer_2,
        R.string.reminders_faq_question_3 to R.string.reminders_faq_answer_3,
        R.string.reminders_faq_question_4 to R.string.reminders_faq_answer_4,
    )
    PaddedMenuScaffold(title = stringResource(R.string.reminders_faq_title), onBack = onBack) {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            for ((question, answer) in entries) {
                Text(
                    text = stringResource(question),
                    style = AppTheme.typography.title,
                    color = AppTheme.colors.textPrimary,
                    modifier = Modifier.padding(top = 8.dp),
                )
                Text(
                    text = stringResource(answer),
                    style = AppTheme.typography.body,
                    color = AppTheme.colors.textSecondary,
                )
            }
        }
    }
}

private fun PermissionIssue.descriptionRes(): Int = when (this) {
    PermissionIssue.BatteryOptimization -> R.string.reminders_issue_battery
    PermissionIssue.ExactAlarmPermission -> R.string.reminders_issue_exact_alarm
    PermissionIssue.DisabledNotifications -> R.string.reminders_issue_notifications
}

/** Opens the system setting that fixes [issue]; the app's details page when that one is missing. */
private fun openIssueSettings(context: Context, issue: PermissionIssue) {
    val packageUri = Uri.parse("package:" + context.packageName)
    val intent = when (issue) {
        PermissionIssue.BatteryOptimization -> Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)
        PermissionIssue.ExactAlarmPermission -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, packageUri)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        }
        PermissionIssue.DisabledNotifications -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
        } else {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri)
        }
    }
    try {
        context.startActivity(intent)
    } catch (e: ActivityNotFoundException) {
        context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageUri))
    }
}
