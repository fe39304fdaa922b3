/*
 * Hosts the onboarding flow as a Compose navigation graph inside a fragment, and on first creation
 * either sends a routing result to the splash screen or hands off to StartupManager. The graph
 * runs welcome, then onboarding, then premium or widget, and premium always leads to widget. Every
 * navigation pops the route it leaves (inclusive), so the back stack holds only the current
 * destination. The widget screen ends the flow by opening QuotesHomeActivity or finishing the host
 * activity.
 */
package com.velmerel.view.onboarding.vocabulary

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.facebook.bolts.Task
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.StartupManager
import com.velmerel.managers.UserManager
import com.velmerel.managers.WidgetManager
import com.velmerel.view.quotes.QuotesHomeActivity
import utils.ActivityLauncher
import utils.Defaults
import theme.AppTheme
import screens.OnboardingScreen
import screens.PremiumScreen
import screens.WelcomeScreen
import screens.WidgetScreen
import effects.NavControllerEffect

class OnboardingVocabulary : Fragment() {

    // Sends the paywall route once the stored value reaches three and the user isn't premium.
    private fun sendSplashResult() {
        // For example, a count of 3 for a non-premium user gives the premium route, a count of 2
        // gives home, and a premium user with a count of 5 also gives home.
        val routeToPremium =
            Defaults.count(UserManager.storedLanguage()) >= 3 && !UserManager.isPremium()

        // The stored language is reset only on the premium route and is left as is on the home
        // route.
        if (routeToPremium) {
            UserManager.setStoredLanguage(Defaults.default())
        }

        // The listener registered under "SplashNavigation" reads the "result" key, which holds
        // either "premium" or "home".
        setFragmentResult(
            "SplashNavigation", bundleOf("result" to if (routeToPremium) "premium" else "home")
        )
        AnalyticsManager.flush()
    }

    // EN: Completes onboarding and notifies the splash screen.
    // ES: Completa el onboarding y notifica a SplashScreen.
    private fun completeOnboarding() {
        // Users who have not onboarded get the delayed fragment result. Onboarded users go to
        // StartupManager instead, and no fragment result is sent.
        if (!UserManager.hasOnboarded()) {
            // Makes sure a value is stored before sendSplashResult reads it for the count.
            if (UserManager.storedLanguage().isNullOrEmpty()) {
                UserManager.setStoredLanguage(Defaults.default())
            }
            // Runs after 200 ms on the UI thread. The isAdded check matters because
            // setFragmentResult needs the parent fragment manager, which throws if the fragment
            // was detached during the delay.
            Task.delay(200L).continueWith({
                if (isAdded) sendSplashResult()
            }, Task.UI_THREAD_EXECUTOR)
            return
        }

        StartupManager.routeToStartup("onboarding")
    }

    /** EN: Compose UI host. ES: Host de UI Compose. */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Runs only on first creation, so recreating the fragment with saved state does not route
        // or send the result a second time.
        if (savedInstanceState == null) {
            completeOnboarding()
        }
        return ComposeView(requireContext()).apply {
            setContent {
                // Disposes the composition when the view tree's lifecycle is destroyed, so it
                // follows the fragment's view rather than the fragment itself.
                setViewCompositionStrategy(
                    ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed
                )

                AppTheme {
                    val navController = rememberNavController()
                    NavControllerEffect(navController)
                    NavHost(
                        navController = navController,
                        startDestination = "welcome",
                        builder = { buildNavGraph(navController) }
                    )
                }
            }
        }
    }

    // MARK: NavHost
    private fun NavGraphBuilder.buildNavGraph(navController: NavHostController) {

        // Welcome fades out over 1000 ms when popped, and onboarding below fades in over the same
        // 1000 ms.
        composable(
            route = "welcome",
            popExitTransition = {
                fadeOut(
                    animationSpec = tween(1000)
                )
            }
        ) { WelcomeDestination(navController) }

        composable(
            route = "onboarding",
            enterTransition = {
                fadeIn(animationSpec = tween(1000))
            }
        ) { OnboardingDestination(navController) }

        composable(route = "premium") {
            PremiumDestination(navController)
        }

        composable(route = "widget") {
            WidgetDestination()
        }
    }

    // MARK: Destinos

    @Composable
    private fun WelcomeDestination(navController: NavHostController) {
        WelcomeScreen(
            onContinue = {
                navController.navigate("onboarding") {
                    // Removing welcome inclusively means Back from onboarding leaves the flow
                    // instead of showing welcome again.
                    popUpTo("welcome") {
                        inclusive = true
                    }
                }
            }
        )
    }

    @Composable
    private fun OnboardingDestination(navController: NavHostController) {
        // Only a non-premium user without a widget sees the paywall. A premium user, or one who
        // already added a widget, goes straight to the widget screen.
        OnboardingScreen(
            onDone = {
                val needsPremium = !UserManager.isPremium() && !WidgetManager.isWidgetAdded()
                if (needsPremium) {
                    navController.navigate("premium") {
                        popUpTo("onboarding") {
                            inclusive = true
                        }
                    }
                } else {
                    navController.navigate("widget") {
                        popUpTo("onboarding") {
                            inclusive = true
                        }
                    }
                }
            }
        )
    }

    @Composable
    private fun PremiumDestination(navController: NavHostController) {
        // Closing logs the event, then replaces premium with widget on the back stack.
        PremiumScreen(
            onClose = {
                AnalyticsManager.logEvent(
                    "Onboarding Original Paywall - Close Button Tapped",
                    "Suborigin" to "Original Paywall"
                )
                navController.navigate("widget") {
                    popUpTo("premium") {
                        inclusive = true
                    }
                }
            },
        )
    }

    @Composable
    private fun WidgetDestination() {
        // "Later" opens the quotes home and finishes the host. "Try it" only finishes the host
        // activity and starts nothing.
        WidgetScreen(
            onLater = {
                AnalyticsManager.logEvent("Onboarding Widget Screen - Later Button Tapped")
                openQuotesHome()
            },
            onTryIt = {
                AnalyticsManager.logEvent("Onboarding Widget Screen - Try it Button Tapped")
                activity?.finish()
            }
        )
    }

    private fun openQuotesHome() {
        val intent = Intent(requireContext(), QuotesHomeActivity::class.java)
        ActivityLauncher.startActivity(requireActivity(), intent)
        // Finishing after the launch keeps the onboarding host from staying beneath the quotes
        // home.
        requireActivity().finish()
    }
}
