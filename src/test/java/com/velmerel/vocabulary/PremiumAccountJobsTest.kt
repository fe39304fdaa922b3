package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkManagerInitializer
import account.ThemeEventsKt
import app.core.ContextUtils
import app.uuid.AccountManager
import auth.AuthState
import com.velmerel.backup.AutoBackupManager
import com.velmerel.backup.AutoBackupManager.AutoBackupResult
import com.velmerel.backup.BackupSyncWorker
import com.velmerel.managers.PaywallManager
import com.velmerel.managers.SettingsManager
import com.velmerel.view.menu.settings.login.AccountActivity
import com.velmerel.view.menu.settings.login.LoginActivity
import com.velmerel.view.menu.settings.subscription.ManageSubscriptionActivity
import com.velmerel.view.premium.BillingIssueActivity
import com.velmerel.view.premium.PremiumActivity
import com.velmerel.view.refund.RefundActivity
import com.velmerel.view.trial.ReverseTrialActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.RobolectricTestRunner
import trial.PaywallViewModel

/** The jobs of the premium/ads and account/sync areas that this branch joins. */
@RunWith(RobolectricTestRunner::class)
class PremiumAccountJobsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    // Each step here waits longer than the shared default.
    private fun settle() = settle(rounds = 15, pauseMs = 100)

    private fun tap(activity: Activity, text: String) = tap(activity, text) { settle() }

    private fun reverseTrial(type: String?): Activity {
        val intent = Intent(app, ReverseTrialActivity::class.java)
        type?.let { intent.putExtra("type", it) }
        return Robolectric.buildActivity(ReverseTrialActivity::class.java, intent).setup().get().also { settle() }
    }

    // Job 82: the reverse trial starts on its intro, which closes the screen.
    @Test
    fun theReverseTrialIntroTellsThePeriodEndedAndCloses() {
        val activity = reverseTrial(null)
        assertTrue(texts(activity).contains(app.getString(R.string.reverse_trial_title)))
        tap(activity, app.getString(R.string.premium_continue))
        assertTrue(activity.isFinishing)
    }

    // Job 82: its paywall offers the no-trial plans; the store here sells nothing, so the purchase
    // ends in the failed branch and the user stays unpaid on the paywall until "Not now".
    @Test
    fun theReverseTrialPaywallLeavesTheUserUnpaidWhenTheStoreRefuses() {
        SettingsManager.initialize(app)
        val activity = reverseTrial("paywall")
        val shown = texts(activity)
        assertTrue(shown.contains(app.getString(R.string.inapp_yearly_no_trial)))
        assertTrue(shown.contains(app.getString(R.string.inapp_monthly_no_trial)))
        assertTrue(shown.contains(app.getString(R.string.premium_subscription_store_not_available_message)))

        tap(activity, app.getString(R.string.premium_continue))
        assertFalse(SettingsManager.alwaysTrue())
        assertFalse(activity.isFinishing)

        tap(activity, app.getString(R.string.reverse_trial_not_now))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theReverseTrialRestoreFindsNothingAndPicksTheTappedPlan() = runBlocking {
        SettingsManager.initialize(app)
        val viewModel = PaywallManager.createPaywallViewModel()
        assertEquals(app.getString(R.string.inapp_yearly_no_trial), viewModel.state.selected)
        viewModel.select(app.getString(R.string.inapp_monthly_no_trial))
        assertEquals(app.getString(R.string.inapp_monthly_no_trial), viewModel.state.selected)
        viewModel.restore()
        assertEquals(PaywallViewModel.Message.NothingToRestore, viewModel.state.message)
        assertFalse(viewModel.state.isPremium)
        assertFalse(viewModel.state.busy)
    }

    // Job 97: the weekly backup follows the account screen's switch and runs under WorkManager.
    @Test
    fun theBackupWorkerFailsWhileSignedOutOrWithoutTheBackend() {
        assertFalse(AutoBackupManager.isAutoBackupEnabled())
        ThemeEventsKt().onAutoBackupChanged(true)
        assertTrue(AutoBackupManager.isAutoBackupEnabled())
        assertNull(AutoBackupManager.lastBackupDate())

        // Signed out: the worker stops at its first check.
        assertEquals(WorkInfo.State.FAILED, runBackupWorker())
        assertEquals(AutoBackupResult.Failure("Not signed in"), runBlocking { AutoBackupManager.performBackup() })

        // Signed in, switch on, never backed up: the backup is due and no backend address is set.
        ContextUtils.getPreferences(app).edit().putLong("account_session_user_id", 7L).apply()
        AccountManager.setLoginState(AuthState.LOGGED_ACTIVE)
        assertEquals(
            AutoBackupResult.Failure("No account sync backend address is set (user_backup)"),
            runBlocking { AutoBackupManager.performBackup() }
        )
        assertEquals(WorkInfo.State.FAILED, runBackupWorker())
        assertNull(AutoBackupManager.lastBackupDate())
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): Activity =
        Robolectric.buildActivity(cls, intent).setup().get().also { settle() }

    // Job 94: with no account backend address set, the sign-in that comes back fails, says so and
    // signs nobody in.
    @Test
    fun aSignInWithNoBackendSaysSoAndNobodyIsSignedIn() {
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().also { settle() }
        assertTrue(texts(login.get()).contains(app.getString(R.string.login_title)))
        tap(login.get(), app.getString(R.string.login_apple))
        login.newIntent(shadowOf(app).nextStartedActivity)
        settle()
        layOut(login.get().window.decorView)
        assertTrue(texts(login.get()).contains("No account sync backend address is set (auth)"))
        assertFalse(AccountManager.isSignedIn())
    }

    // Job 95: signed out, the account screen has nothing to show and closes.
    @Test
    fun theAccountScreenClosesWhenNobodyIsSignedIn() {
        assertTrue(open(AccountActivity::class.java).isFinishing)
    }

    // Jobs 79, 83, 84, 86: the paywall, the billing notice, subscription management and the refund
    // screen open over the store stand-in and leave the user unpaid.
    @Test
    fun thePremiumScreensOpenAndLeaveTheUserUnpaid() {
        SettingsManager.initialize(app)
        val paywall = open(PremiumActivity::class.java)
        assertTrue(texts(paywall).contains(app.getString(R.string.premium_subscription_store_not_available_message)))
        tap(paywall, app.getString(R.string.restore_purchases))
        assertTrue(texts(paywall).contains(app.getString(R.string.store_manager_error_restoring_subscription)))
        listOf(BillingIssueActivity::class.java, ManageSubscriptionActivity::class.java, RefundActivity::class.java)
            .forEach { cls -> assertTrue(cls.simpleName, open(cls).let { it.isFinishing || texts(it).isNotEmpty() }) }
        assertFalse(SettingsManager.alwaysTrue())
    }

    private fun runBackupWorker() = runWork(app, OneTimeWorkRequestBuilder<BackupSyncWorker>().build())
}
