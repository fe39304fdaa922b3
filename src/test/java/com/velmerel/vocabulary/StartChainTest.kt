/*
 * Checks several pure rules: how the update gate resolves from a policy, the app version, the
 * prompt history, the clock and the version Play offers; when a policy refresh is due; how version
 * names parse; the order in which the policy repository falls back; and that the onboarding result
 * can be read only once. gate() fixes the current version at 5.15.1 and the clock at hour 1000, so
 * each case varies only the config, the prompt history and the offered version. The repository
 * test runs its steps in order against one preferences store. Each step depends on what the step
 * before it left stored.
 */
package com.velmerel.vocabulary

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.onboarding.OnboardingFlow
import app.update.AppVersion
import app.update.EnvironmentManager
import app.update.GateState
import app.update.PolicyState
import com.velmerel.model.InAppUpdateConfiguration
import com.velmerel.view.onboarding.OnboardingData
import inappupdate.InAppUpdatePreferences
import inappupdate.InAppUpdateRepository
import inappupdate.LocalInAppUpdateDatasource
import inappupdate.RemoteInAppUpdateDatasource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartChainTest {

    /**
     * Robolectric's application context, used for the preferences store and the bundled asset.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * One hour in milliseconds. now is 1000 hours, which keeps now - 72 * hour well above zero.
     */
    private val hour = 3_600_000L
    private val now = 1_000 * hour
    private val current = AppVersion.parse("5.15.1")
    /**
     * A last-shown time of 0 puts the soft prompt at the epoch, so any prompt interval has passed.
     */
    private val neverShown = PolicyState(lastSoftShownAt = 0L, lastVersionShown = 0)

    /**
     * available is null when Play offers no version, which is the default here.
     */
    private fun gate(config: InAppUpdateConfiguration, state: PolicyState = neverShown, available: Int? = null) =
        EnvironmentManager.resolve(config, current, state, now, available)

    @Test
    fun gateFollowsTheStrongestRuleThatHolds() {
        // 5.15.1 is above blockedBelow 5.0 but below the 5.16 minimum, so the gate is Force. The
        // next case raises blockedBelow to 5.15.2, and the gate becomes Blocked even though the
        // Force rule still holds. So Blocked outranks Force.
        val config = InAppUpdateConfiguration(blockedBelow = "5.0", minimumVersion = "5.16", recommendedVersion = "6.0")
        assertEquals(GateState.Force, gate(config))
        assertEquals(GateState.Blocked, gate(config.copy(blockedBelow = "5.15.2")))
        assertEquals(GateState.Blocked, gate(InAppUpdateConfiguration(blockedVersions = listOf("5.15.1"))))
        // 5.15.1 is below the recommended 5.16, and the history says the prompt was never shown,
        // so the gate is Soft.
        assertEquals(GateState.Soft, gate(InAppUpdateConfiguration(recommendedVersion = "5.16")))
        // The current version meets the minimum exactly and is above the recommended version, so
        // no rule holds.
        assertEquals(GateState.None, gate(InAppUpdateConfiguration(minimumVersion = "5.15.1", recommendedVersion = "5.15")))
        // Turning the policy off overrides the Force case above.
        assertEquals(GateState.None, gate(config.copy(enabled = false)))
        assertEquals(GateState.None, gate(InAppUpdateConfiguration.getDefault()))
    }

    @Test
    fun recommendedSheetWaitsForItsIntervalUnlessPlayOffersANewerVersion() {
        val config = InAppUpdateConfiguration(recommendedVersion = "5.16", softPromptIntervalHours = 72)
        // The prompt was shown 24 hours ago against a 72-hour interval, for version 120. Offering
        // 120 again gives None. Offering 121 gives Soft inside the interval. At exactly 72 hours
        // the gate is Soft, so the interval ends inclusively.
        val shownYesterday = PolicyState(lastSoftShownAt = now - 24 * hour, lastVersionShown = 120)
        assertEquals(GateState.None, gate(config, shownYesterday, available = 120))
        assertEquals(GateState.Soft, gate(config, shownYesterday, available = 121))
        assertEquals(GateState.Soft, gate(config, shownYesterday.copy(lastSoftShownAt = now - 72 * hour)))
    }

    @Test
    fun policyRefreshIsDueAfterItsIntervalOrWhileAGateHoldsTheApp() {
        // A last fetch at 0 is always due. A fetch 1 hour old is not due, but one 6 hours old is.
        // Force and Blocked make a refresh due even 1 hour after the last fetch.
        assertTrue(EnvironmentManager.shouldRefresh(GateState.None, 0L, now))
        assertFalse(EnvironmentManager.shouldRefresh(GateState.Soft, now - hour, now))
        assertTrue(EnvironmentManager.shouldRefresh(GateState.None, now - 6 * hour, now))
        assertTrue(EnvironmentManager.shouldRefresh(GateState.Force, now - hour, now))
        assertTrue(EnvironmentManager.shouldRefresh(GateState.Blocked, now - hour, now))
    }

    @Test
    fun versionNamesCompareByNumberAndMalformedOnesAreRejected() {
        // Parts compare as numbers: 9 < 15, so 5.9 sorts first. Missing parts count as zero and
        // the -beta suffix is ignored, so 5.15 equals 5.15.0-beta.
        assertTrue(AppVersion.parse("5.9") < AppVersion.parse("5.15.1"))
        assertEquals(0, AppVersion.parse("5.15").compareTo(AppVersion.parse("5.15.0-beta")))
        assertTrue(runCatching { AppVersion.parse("five") }.isFailure)
        // A malformed version in the policy throws; the update manager then resolves to None.
        assertTrue(runCatching { gate(InAppUpdateConfiguration(minimumVersion = "x.1")) }.isFailure)
    }

    @Test
    fun repositoryReadsTheBundledPolicyAndKeepsItWhenTheRemoteFetchFails() = runBlocking {
        // The test holds the same preferences the repository uses, so it can check and plant the
        // stored policy directly.
        val preferences = InAppUpdatePreferences(app)
        val repository = InAppUpdateRepository(
            preferences,
            RemoteInAppUpdateDatasource(Dispatchers.IO),
            LocalInAppUpdateDatasource("inappupdate/inappupdate.json", app),
        )
        // Nothing is stored yet, so the bundled asset is read, and it must equal the default
        // configuration.
        assertEquals(InAppUpdateConfiguration.getDefault(), repository.getConfig().getConfiguration())
        // No Firebase here: the remote config has no policy, the fetch fails and stores nothing.
        assertTrue(repository.fetchPolicy().isFailure)
        // A failed fetch leaves no policy JSON behind.
        assertNull(preferences.getPolicyJson())
        // A policy stored by an earlier fetch wins over the bundled one.
        preferences.savePolicyJson("""{"in_app_update":{"minimum_version":"9.0"}}""")
        // The stored JSON sets only minimum_version under in_app_update.
        assertEquals("9.0", repository.getConfig().getConfiguration().minimumVersion)
        // A corrupt stored policy falls back to the bundled file.
        preferences.savePolicyJson("{not json")
        assertEquals(InAppUpdateConfiguration.getDefault(), repository.getConfig().getConfiguration())
    }

    @Test
    fun onboardingResultIsConsumedOnce() {
        // Clears session state that earlier tests may have left in OnboardingFlow.
        OnboardingFlow.resetSession()
        // A fresh start shows no flow; a restored process does.
        assertFalse(OnboardingFlow.shouldShowOnboardingFlow(isRestored = false))
        assertTrue(OnboardingFlow.shouldShowOnboardingFlow(isRestored = true))
        val data = OnboardingData(mapOf("level" to listOf("advanced")))
        // Finishing with a result makes the flow count as shown for a fresh start as well, and
        // marks onboarding complete.
        OnboardingFlow.finish(OnboardingFlow.OnboardingResult.Completed(data))
        assertTrue(OnboardingFlow.shouldShowOnboardingFlow(isRestored = false))
        assertTrue(OnboardingFlow.isOnboardingComplete())
        // The first consume returns the result. After it, the second consume is null and the
        // completion flag is cleared.
        assertEquals(OnboardingFlow.OnboardingResult.Completed(data), OnboardingFlow.consumeResult())
        assertNull(OnboardingFlow.consumeResult())
        assertFalse(OnboardingFlow.isOnboardingComplete())
    }
}
