/*
 * Records when the stats screen was last opened, then hosts a Compose navigation graph whose
 * nested stats graph holds a bottom-sheet main screen and a streaks screen. The route getters
 * supply both start destinations, and since both backing fields start empty here, the defaults are
 * used. Every back or dismiss action goes through handleBack, which closes the activity at the
 * root and pops otherwise.
 */
package com.velmerel.view.stats

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.navigation.NavController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import app.screen.BaseActivity
import com.velmerel.managers.SettingsManager
import stats.CustomBottomSheet
import stats.MainRoute
import stats.StatsRoute
import app.webview.StreaksScreen
import theme.AppTheme
import app.screen.addComposableStack as horizontallyAnimationComposable
import app.screen.addComposableRoute as verticallyAnimationComposable

class StatsActivity : BaseActivity() {
    private var mainRoute = ""
    private var statsRoute = ""

    // Usa a rota padrão quando nenhuma rota foi definida
    private val currentStatsRoute
        get() = statsRoute.ifEmpty { StatsRoute.Stats.route }

    /**
     * Start destination of the nested graph, so any non-empty value must name a route registered
     * inside it.
     */
    private val currentMainRoute
        get() = mainRoute.ifEmpty { MainRoute.Main.route }

    // Fecha a tela quando não há destino anterior na pilha
    private fun handleBack(navController: NavController) {
        with(navController) {
            if (previousBackStackEntry == null) {
                // At the graph root there is nothing to pop, so the whole activity is finished
                // instead.
                finishWithScreenTransition(this@StatsActivity)
            } else {
                popBackStack()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // onCreate also runs again after recreation such as rotation, so the timestamp is
        // rewritten then too.
        SettingsManager.setLastStatsAccessDate(System.currentTimeMillis())

        setContent {
            AppTheme {
                val navController = rememberNavController()

                NavHost(
                    navController = navController,
                    startDestination = currentStatsRoute
                ) {
                    navigation(
                        startDestination = currentMainRoute,
                        route = StatsRoute.Stats.route
                    ) {
                        verticallyAnimationComposable(route = MainRoute.Main.route) {
                            // Selecting a section navigates by its route, which must be one
                            // registered in this graph.
                            CustomBottomSheet(
                                onSection = { section -> navController.navigate(section.route) },
                                onDismiss = { handleBack(navController) }
                            )
                        }

                        horizontallyAnimationComposable(route = MainRoute.Streaks.route) {
                            StreaksScreen(onBack = { handleBack(navController) })
                        }
                    }
                }
            }
        }
    }
}
