/*
 * Shows the onboarding premium screen inside a snackbar host, with no other state or logic of its
 * own.
 */
package com.velmerel.view.dormero

import android.os.Bundle
import androidx.activity.compose.setContent
import app.screen.BaseActivity
import app.icons.SnackbarComposeHost
import np.OnboardingVocabularyPremiumScreen

class DormeroOnboardingPaywallActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            SnackbarComposeHost(true) {
                // Continuing calls finish, so leaving this screen ends the activity.
                OnboardingVocabularyPremiumScreen(
                    onContinue = ::finish,
                )
            }
        }
    }
}
