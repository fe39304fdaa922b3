/*
 * Decides at app start whether to run the onboarding flow or go straight to the next screen,
 * holding the system splash screen until the in-app update policy has been fetched. onCreate
 * captures intent data, sets startup preferences and routines, then starts two coroutines: one
 * runs the start tracker, the other waits for the update gate before calling continueStartup.
 * continueStartup routes returning users onward, sends a completed onboarding result to the quotes
 * home screen, or starts a new onboarding session and flips readyState so the Compose content
 * shows the loading screen.
 */
package com.velmerel.view.onboarding

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.lifecycleScope
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.onboarding.OnboardingNavigation
import com.velmerel.managers.AppStartTracker
import app.migration.SupabaseClient
import app.onboarding.OnboardingFlow
import app.screen.BaseActivity
import app.session.OnboardingSession
import theme.AppTheme
import app.update.GateState
import app.update.InAppUpdateManager
import utils.DateUtils as DateUtils2
import helpers.IntentExtras as IntentKeys
import app.util.PreferencesKt
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.DeeplinkManager
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.ProfileAttribute
import com.velmerel.managers.RemindersManager
import com.velmerel.managers.RoutineManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.UserProperties
import com.velmerel.onboarding.worker.OnboardingResourceWorker
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.vocabulary.R
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class OnboardingSplashActivity : BaseActivity() {

    /**
     * False until the update policy fetch returns; on API 31 and above the splash screen stays up
     * while it is false.
     */
    private var startupReady = false
    /**
     * Can be cleared by onNewIntent, and is cleared in continueStartup before the onboarding
     * result is consumed, so a result is taken at most once.
     */
    private var showOnboardingFlow = false
    /**
     * Compose state read by composeOnboardingContent; nothing is drawn until continueStartup sets
     * it to true.
     */
    private val readyState: MutableState<Boolean> = mutableStateOf(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (android.os.Build.VERSION.SDK_INT >= 31) {
            // Older versions only get the splash theme and have no keep-on-screen condition.
            installSplashScreen().setKeepOnScreenCondition { isStartupPending() }
        } else {
            setTheme(R.style.Theme_ReelReady)
        }
        // Read the nudge-return flag before the intent can be replaced.
        val fromOnboardingNudge = intent.getBooleanExtra("com.velmerel.extra.ONBOARDING_RETURN_NUDGE", false)
        // A restored instance is passed to the flow check, and a nudge return always turns the
        // onboarding flow off.
        showOnboardingFlow = OnboardingFlow.shouldShowOnboardingFlow(savedInstanceState != null) && !fromOnboardingNudge
        // Only a fresh create hands the launch intent to the tracker, so a recreated activity does
        // not handle the same intent again.
        if (savedInstanceState == null) AppStartTracker.handleIntent(intent)

        intent.extras?.let { DeeplinkManager.captureNotificationExtras(it) }

        applyStartupPreferences()
        initAppContext()
        prepareManagerData()

        lifecycleScope.launch { runStartupSteps() }

        setContent { composeSplashContent(this) }

        lifecycleScope.launch {
            val state = InAppUpdateManager.fetchPolicyWithTimeout()
            // Set before the gate check, so the splash screen is released even while a blocking or
            // forced update holds startup back.
            startupReady = true
            if (state == GateState.Blocked || state == GateState.Force) {
                // Wait until the update gate no longer blocks startup.
                InAppUpdateManager.gateStateFlow.first { it != GateState.Blocked && it != GateState.Force }
            }
            // Reached only once the gate state is neither Blocked nor Force, or straight away when
            // the fetched state is neither.
            continueStartup()
        }
    }

    // Each start after the onboarding turns tracking back on (and retries a kept attribution request).
    private fun runStartupSteps() {
        AppStartTracker.onAppStart(applicationContext)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        if (AppStartTracker.handleIntent(intent)) {
            // An intent the tracker handles cancels the onboarding flow for the continueStartup
            // call that follows.
            showOnboardingFlow = false
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Passes a copy of the current resource configuration down the view hierarchy, which
        // includes the Compose content set in onCreate.
        window.decorView.dispatchConfigurationChanged(Configuration(resources.configuration))
    }

    private fun isStartupPending(): Boolean = !startupReady

    @Composable
    private fun composeSplashContent(activity: OnboardingSplashActivity) {
        AppTheme { composeOnboardingContent(activity) }
    }

    @Composable
    private fun composeOnboardingContent(activity: OnboardingSplashActivity) {
        if (activity.readyState.value) {
            OnboardingNavigation.OnboardingLoading()
        }
    }

    private fun applyStartupPreferences() {
        // 999: no mode chosen yet
        if (SettingsManager.isFirstTimeApp() && SettingsManager.getModeSelected() == 999) {
            SettingsManager.setModeSelected(2, this)
            return
        }

        if (SettingsManager.getModeSelected() == 999) {
            SettingsManager.setModeSelected(
                if (PreferencesKt.prefersTemplates()) {
                    1
                } else {
                    0
                },
                this
            )
            return
        }

        // In mode 2 dark mode follows the system setting on each start.
        if (SettingsManager.getModeSelected() == 2) {
            SettingsManager.setDarkMode(PreferencesKt.isSystemDarkMode(this))
        }
    }

    private fun prepareManagerData() {
        // An empty routine list gets a starter routine; otherwise the existing reminders are
        // rescheduled.
        if (RoutineManager.getRoutines().isEmpty()) {
            RoutineManager.addStarterRoutine()
        } else {
            // Reschedule existing reminders
            RemindersManager.rescheduleAll(this)
        }
    }

    private fun initAppContext() {
        AnalyticsManager.trackInstallSource(applicationContext)
    }

    private fun continueStartup() {
        // The gate coroutine can resume after the activity has begun finishing; nothing is routed
        // then.
        if (isFinishing) return

        val readyForHome = showOnboardingFlow && OnboardingFlow.isOnboardingComplete()

        // Example: a user who is not new (hasCompletedSetup false) and has no finished onboarding
        // flow takes this branch; a first-time user or a finished flow continues below.
        if (!hasCompletedSetup() && !readyForHome) {
            // Returning user — go straight to the next screen.
            OnboardingNavigation.completeOnboarding(this)
            launchNextScreen()
            return
        }

        SupabaseClient.setOnboardingActive(true)

        if (showOnboardingFlow) {
            // Cleared before consuming, so a result that is not Completed falls through to a fresh
            // session.
            showOnboardingFlow = false
            val result = OnboardingFlow.consumeResult()
            if (result is OnboardingFlow.OnboardingResult.Completed) {
                navigateToQuotesWithData(result.data)
                return
            }
        }

        // Start a fresh onboarding session and show the loading screen.
        OnboardingFlow.resetSession()
        UserProperties.setProperty(ProfileAttribute.Origin to "onboarding")
        OnboardingSession.start()
        // Enqueued once per new session; readyState is set only after the session and worker have
        // started.
        WorkManager.getInstance(ServiceLocator.context)
            .enqueue(OneTimeWorkRequest.Builder(OnboardingResourceWorker::class.java).build())
        readyState.value = true
    }

    private fun hasCompletedSetup(): Boolean {
        // Returns true only on a first-time app; otherwise it records today as the open date when
        // none is stored and returns false.
        if (SettingsManager.isFirstTimeApp()) return true
        if (SettingsManager.getOpenDate().isNullOrEmpty()) {
            SettingsManager.setOpenDate(DateUtils2.today())
        }
        return false
    }

    private fun navigateToQuotesWithData(data: OnboardingData) {
        AppStartTracker.markOnboardingFinished()
        OnboardingNavigation.applyOnboardingData(this, data, true)
        val quotesHomeActivity = Intent(this, QuotesHomeActivity::class.java)
        startActivity(quotesHomeActivity)
        finish()
    }

    private fun launchNextScreen() {
        // A missing or unparsable open date leaves openDate null, which sends the user to the
        // quotes home screen.
        val openDate = SettingsManager.getOpenDate()?.let { DateUtils2.parse(it, "yyyyMMdd") }
        // Example: an open date five days old gives 5 >= 3, so when alwaysTrue() returns false the
        // date is reset and the factory intent is used.
        val intent = if (openDate != null && DateUtils2.daysSince(openDate) >= 3 && !SettingsManager.alwaysTrue()) {
            SettingsManager.setOpenDate(DateUtils2.today())
            IntentFactory.createIntent(this)
                .putExtra(IntentKeys.ORIGIN, "App Open")
        } else {
            Intent(this, QuotesHomeActivity::class.java)
        }
        // Both routes carry this flag.
        intent.putExtra("from_splash", true)
        startActivity(intent)
        finish()
    }
}
