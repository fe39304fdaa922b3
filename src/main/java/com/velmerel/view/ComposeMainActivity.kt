/*
 * Hosts a Compose navigation graph in an activity whose host start route and first screen come
 * from the launching intent's extras. onCreate reads those extras, registers the back callback and
 * then builds a NavHost with a nested "home" graph of three screens: a people list, a name editor
 * and a per-type people editor. The navController field is set during composition and shared by
 * the back handler and the screen callbacks. Both system back and the list screen's own back go
 * through onSuppressBack, which pops a screen or closes the activity.
 */
package com.velmerel.view

import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.ui.Modifier
import androidx.core.view.WindowCompat
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.screen.BaseActivity
import com.velmerel.model.PeopleType
import app.webview.UsernameScreen as NameEditScreen
import people.PeopleEditScreen
import people.PeopleScreen
import theme.AppTheme
import helpers.IntentExtras
import app.screen.closeScreen
import vf.ActivityExtensions.notifyBackPressed as handleBackPressed
import app.screen.addComposableStack as horizontallyAnimationComposable
import app.screen.addComposableRoute as verticallyAnimationComposable

class ComposeMainActivity : BaseActivity() {

    /**
     * lateinit because rememberNavController can only run inside setContent; a back press before
     * the first composition fails the isInitialized check and closes the activity instead.
     */
    private lateinit var navController: NavHostController
    /**
     * These defaults never survive onCreate: orEmpty() turns a missing extra into an empty string
     * rather than keeping them.
     */
    private var startRoute: String = "settings/gender"
    private var graphRoute: String = "settings"

    // Back pops the screen on top; on the graph's first screen there is nothing to pop, so the
    // activity closes.
    private fun onSuppressBack(activity: BaseActivity) {
        if (::navController.isInitialized && navController.previousBackStackEntry != null) {
            navController.popBackStack()
        } else {
            activity.closeScreen()
        }
    }

    private fun registerBackHandler() {
        // An enabled callback replaces the default back action, so system back runs only these two
        // calls: the back is reported, then the screen on top is popped (or the activity closes).
        onBackPressedDispatcher.addCallback {
            handleBackPressed(this@ComposeMainActivity)
            onSuppressBack(this@ComposeMainActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Drawing edge to edge leaves insets to the app; the systemBars padding on the NavHost
        // keeps content clear of the status and navigation bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // The launching intent picks the start destinations of the host and of the "home" graph.
        startRoute = intent.getStringExtra(IntentExtras.EXTRA_START_ROUTE).orEmpty()
        graphRoute = intent.getStringExtra(IntentExtras.EXTRA_GRAPH_ROUTE).orEmpty()
        registerBackHandler()
        setContent {
            AppTheme {
                // Reassigned on each recomposition, but rememberNavController returns the same
                // remembered controller, so the field keeps pointing at the one this NavHost uses.
                navController = rememberNavController()
                // The only route declared at this host's top level is the "home" graph, and
                // startRoute must name one of its three screens.
                NavHost(
                    navController = navController,
                    startDestination = graphRoute,
                    modifier = Modifier.windowInsetsPadding(WindowInsets.systemBars)
                ) {
                    navigation(
                        startDestination = startRoute,
                        route = "home"
                    ) {
                        verticallyAnimationComposable(route = "home/people") {
                            PeopleScreen(
                                onBack = { onSuppressBack(this@ComposeMainActivity) },
                                onNavNameEdit = { navController.navigate("home/name-edit") },
                                onNavPersonEdit = { navController.navigate("home/people-edit/${it.name}") })
                        }
                        horizontallyAnimationComposable(route = "home/name-edit") {
                            NameEditScreen(
                                onBack = { navController.popBackStack() },
                                onSaved = { navController.popBackStack() })
                        }
                        horizontallyAnimationComposable(
                            route = "home/people-edit/{peopleType}",
                            arguments = listOf(
                                navArgument("peopleType") {
                                    type = NavType.StringType
                                }
                            )
                        ) { backstackEntry ->
                            val peopleArg = backstackEntry.arguments?.getString("peopleType")
                                .orEmpty()
                            PeopleEditScreen(
                                onBack = { navController.popBackStack() },
                                peopleType = PeopleType.fromName(peopleArg)!!,
                                onNavBackToHome = { navController.popBackStack() })
                        }
                    }
                }
            }
        }
    }
}
