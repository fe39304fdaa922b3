/*
 * Renders the trial explainer inside a real ComponentActivity and wires its purchase callback to
 * an ActivityRecordMapper model. The test then taps the button whose text starts with "Start
 * your". It checks that the purchase ends in PurchaseEvent.Failure, with premium off both in the
 * model and in SettingsManager. Before each test, the startup provider runs, ServiceLocator is
 * initialized and premium is set off.
 */
package com.velmerel.vocabulary

import android.app.Activity
import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.animation.OnboardingNewHowTrialWorksScreen
import com.velmerel.managers.HostDialogController
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import purchase.PurchaseEvent
import theme.AppTheme
import up.ActivityRecordMapper

/** The trial explainer (OnboardingNewHowTrialWorksScreen), which nothing opens, over the onboarding paywall's model. */
@RunWith(RobolectricTestRunner::class)
class TrialExplainerTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun start() {
        // Registering InitializationProvider under the package's androidx-startup authority runs
        // the androidx.startup initializers, as a process start would, before ServiceLocator is
        // set up.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        ServiceLocator.initialize(app)
        // Premium is set off here, so the final assertions see a state this test fixed rather than
        // one left by another test.
        SettingsManager.setPremium(false)
    }

    // The trial explainer's purchase goes to the store through the onboarding paywall's model; the store
    // stand-in answers unpaid, so the purchase fails and nothing grants premium.
    @Test
    fun trialExplainerPurchaseIsRefusedByTheStore() {
        val activity: Activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val model = ActivityRecordMapper("Onboarding")
        (activity as ComponentActivity).setContent {
            AppTheme {
                // collectAsState recomposes the screen whenever the model's appPremiumState
                // changes, so the screen always shows the model's current state.
                val state by model.appPremiumState.collectAsState()
                OnboardingNewHowTrialWorksScreen(
                    state, HostDialogController(SnackbarHostState()),
                    onPurchase = { model.purchase(activity, "Onboarding") },
                    onRestore = {}, onClose = {}, onTerms = {}, onPrivacy = {},
                )
            }
        }
        // Ten rounds of settling and laying out the decor view let composition and layout finish.
        // The button's text can only be found among the texts after this.
        repeat(10) { settle(1, 20); layOut(activity.window.decorView) }
        val button = texts(activity).first { it.startsWith("Start your") }
        tap(activity, button)
        // Waits up to 50 rounds while the outcome is still None. Once an outcome is set, the
        // remaining rounds do nothing, and the outcome must then be Failure.
        repeat(50) { if (model.appPremiumState.value.outcome == PurchaseEvent.None) settle(1, 20) }
        assertEquals(PurchaseEvent.Failure, model.appPremiumState.value.outcome)
        assertFalse(model.appPremiumState.value.isPremium)
        assertFalse(SettingsManager.isTrue())
    }
}
