/*
 * Hosts a three-route Compose navigation graph. A main toolkit screen opens either an A/B tests
 * screen or a subscription screens list. Closing from main, by its callback or system back,
 * finishes the activity with a vertical transition. The two child screens pop back to main.
 */
package com.velmerel.view.dormero

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.dormero.DormeroAbTestsScreen
import app.dormero.DormeroSubscriptionsScreen
import app.dormero.DormeroToolkit
import app.icons.SnackbarComposeHost
import app.icons.ThemeTokens
import app.screen.TransitionType
import app.screen.finishWithTransition

class ToolkitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            SnackbarComposeHost {
                // The remembered controller keeps the back stack across recompositions and drives
                // every route change below.
                val navController = rememberNavController()

                CompositionLocalProvider(LocalContentColor provides ThemeTokens.colorScheme.contentColor) {
                    // "main" is the start route, and each navigate call must use a route string
                    // registered here exactly.
                    NavHost(navController, "main") {
                        composable("main") {
                            DormeroToolkit(
                                { finishWithTransition(TransitionType.Vertical) },
                                { navController.navigate("ab_tests") },
                                { navController.navigate("subscription_screens") },
                            )
                            // Overrides default back so leaving main uses the same vertical
                            // transition as the close callback.
                            BackHandler { finishWithTransition(TransitionType.Vertical) }
                        }
                        composable("ab_tests") {
                            DormeroAbTestsScreen { navController.popBackStack() }
                            // Popping from here returns to main, which stays on the stack, so the
                            // activity keeps running.
                            BackHandler { navController.popBackStack() }
                        }
                        composable("subscription_screens") {
                            DormeroSubscriptionsScreen { navController.popBackStack() }
                            BackHandler { navController.popBackStack() }
                        }
                    }
                }
            }
        }
    }
}
