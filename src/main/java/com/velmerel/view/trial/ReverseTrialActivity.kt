/*
 * Shows a themed, edge-to-edge Compose navigation graph with two destinations, an intro screen and
 * a paywall screen. The launching intent's "type" extra picks the destination that opens first.
 * Both screens call closeActivity from their close callback. The paywall screen receives a view
 * model built by PaywallManager.
 */
package com.velmerel.view.trial

import android.os.Bundle
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.screen.BaseActivity
import com.velmerel.managers.PaywallManager
import theme.AppTheme
import trial.PaywallViewModel
import trial.TrialIntroScreen
import trial.TrialPaywallScreen

class ReverseTrialActivity : BaseActivity() {

    /**
     * TYPE is the intent extra key. INTRO and PAYWALL are route names, so a supplied extra must
     * equal one of them to be a valid start destination.
     */
    companion object {
        private const val TYPE = "type"
        private const val INTRO = "intro"
        private const val PAYWALL = "paywall"
    }

    fun setupViews() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both scrim colors are transparent, so content draws behind the system bars in light and
        // dark mode.
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.auto(Color.Transparent.toArgb(), Color.Transparent.toArgb())
        )
        setContent {
            AppTheme {
                renderNavHost()
            }
        }
    }

    @Composable
    private fun renderNavHost() {
        val navController = rememberNavController()
        // The screen to open first comes from the "type" extra and defaults to the intro
        val startDestination = rememberSaveable {
            intent.getStringExtra(TYPE) ?: INTRO
        }
        NavHost(
            navController = navController,
            startDestination = startDestination,
        ) {
            composable(INTRO) { renderIntroScreen() }
            composable(PAYWALL) { renderPaywallScreen() }
        }
    }

    @Composable
    private fun renderIntroScreen() {
        TrialIntroScreen { closeActivity() }
    }

    @Composable
    private fun renderPaywallScreen() {
        // remember builds the view model once while this destination stays composed; it is built
        // again after activity recreation.
        val viewModel: PaywallViewModel = remember { PaywallManager.createPaywallViewModel() }
        TrialPaywallScreen(viewModel) { closeActivity() }
    }
}
