/*
 * Hosts a Compose navigation graph of quote screens whose first screen is picked from the
 * launching Intent. onCreate must store the TOPIC extra in route before setContent, because
 * buildNavGraph reads that field as the nested graph's start destination. Every screen leaves
 * through exitScreen, which pops inside the graph or finishes the activity with RESULT_OK from the
 * first screen. The own-quotes and add screens pass a quote in both directions: forward as a JSON
 * query argument, and back through the "saved" key of the previous entry's savedStateHandle.
 */
package com.velmerel.view.home

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.state.TabDestination
import routes.TopicRoute
import theme.AppTheme
import app.screen.BaseActivity
import com.velmerel.model.UserQuote
import collections.CollectionsScreen
import collections.CollectionsViewModel
import favorites.FavoritesScreen
import favorites.FavoritesViewModel
import json.JsonKt.serializer as gson
import ownquotes.AddOwnQuoteScreen as QuoteDetailScreen
import ownquotes.OwnQuotesScreen as QuoteScreen
import ownquotes.OwnQuotesViewModel as QuoteViewModel
import app.reminders.ui.HistoryScreen as VoiceScreen
import history.HistoryViewModel as VoiceViewModel
import helpers.IntentExtras
import util.UserQuoteNavType as QuoteNavType
import com.velmerel.managers.QuoteNotificationIntents
import app.screen.addComposableStack as horizontallyAnimationComposable

class SpecialTopicActivity: BaseActivity() {

    /**
     * Start destination inside the Topics graph; Favorites unless the Intent names another topic.
     */
    private var route = TopicRoute.Favorites.route

    // Pops back inside the graph, or finishes the activity from its first screen
    private fun exitScreen(navController: NavController) {
        // No previous entry means this is the first screen shown, so going back leaves the
        // activity instead of popping.
        if (navController.previousBackStackEntry == null) {
            setResult(RESULT_OK, Intent())
            finishWithScreenTransition(this);
        } else {
            navController.popBackStack()
        }
    }

    private fun buildNavGraph(builder: NavGraphBuilder, navController : NavHostController) {
        // The nested graph is registered under the Topics route, so NavHost can start there while
        // the inner start destination follows the Intent.
        builder.navigation(startDestination = route, route = TabDestination.Topics.route) {
            horizontallyAnimationComposable(TopicRoute.Favorites.route) {
                composeFavorites(navController)
            }
            horizontallyAnimationComposable(TopicRoute.Own.route) {
                composeOwnQuote(navController, it)
            }
            // The quote query argument is optional and nullable, so navigating to the bare OwnAdd
            // route, as onAdd does, opens an empty add screen.
            horizontallyAnimationComposable(TopicRoute.OwnAdd.route + "?quote={quote}", arguments = listOf(
                navArgument("quote") {
                    nullable = true
                    type = QuoteNavType()
                }
            )) {
                composeOwnAdd(navController, it)
            }
            horizontallyAnimationComposable(TopicRoute.Collections.route) {
                composeCollections(navController)
            }

            horizontallyAnimationComposable(TopicRoute.PastQuotes.route) {
                composePastQuotes(navController)
            }
        }
    }

    @Composable
    private fun composeRoot() {
        AppTheme {
            composeTopics()
        }
    }

    @Composable
    private fun composeTopics() {
        val navController = rememberNavController()
        // This local value shadows the route field on purpose: NavHost starts at the graph, and
        // the graph's own start destination comes from the field.
        val route = TabDestination.Topics.route

        NavHost(
            navController = navController,
            startDestination = route,
            modifier = Modifier
                .windowInsetsPadding(WindowInsets.systemBars),
            builder = { buildNavGraph(this@NavHost, navController) }
        )
    }

    @Composable
    private fun composeFavorites(navController: NavHostController) {
        val model: FavoritesViewModel = viewModel()
        FavoritesScreen(
            model,
            onBack = { exitScreen(navController) },
            onNoOp = {}
        )
    }

    /**
     * Reads a quote that the add screen stored under "saved" in this entry's savedStateHandle
     * after a save, and supplies callbacks to add, edit or open the premium screen.
     */
    @Composable
    private fun composeOwnQuote(navController: NavHostController, entry: NavBackStackEntry) {
        // quote handed back by the add screen
        val quote = entry.savedStateHandle.get<UserQuote>("saved")
        val model: QuoteViewModel = viewModel()

        QuoteScreen(
            viewModel = model,
            savedQuote = quote,
            onBack = { exitScreen(navController) },
            onAdd = { navController.navigate(TopicRoute.OwnAdd.route) },
            onEdit = { userQuote ->
                val json = Uri.encode(gson().toJson(userQuote))
                navController.navigate(TopicRoute.OwnAdd.route + "?quote=" + json)
            },
            onPremium = { QuoteNotificationIntents.showPremium(this) }
        )
    }

    @Composable
    private fun composeOwnAdd(navController: NavHostController, entry: NavBackStackEntry) {
        // Arguments are null-safe here; with no quote in the route the screen gets null and works
        // as a new entry.
        val quote: UserQuote? = entry.arguments?.let {
            BundleCompat.getParcelable(it, "quote", UserQuote::class.java)
        }

        QuoteDetailScreen(
            "",
            quote,
            onBack = { exitScreen(navController) },
            onSaved = { savedQuote ->
                exitScreen(navController)

                // communicate back to previous screen
                navController.currentBackStackEntry?.savedStateHandle?.let {
                    // exitScreen has already popped this screen, so currentBackStackEntry is now
                    // the previous screen and receives the saved quote; reversing these steps
                    // would store it on the entry being removed.
                    it["saved"] = savedQuote
                }
            }
        )
    }

    @Composable
    private fun composeCollections(navController: NavHostController) {
        val model: CollectionsViewModel = viewModel()

        CollectionsScreen(model) { exitScreen(navController) }
    }

    @Composable
    private fun composePastQuotes(navController: NavHostController) {
        val model: VoiceViewModel = viewModel()

        VoiceScreen(
            model,
            onBack = { exitScreen(navController) },
            onPremium = { QuoteNotificationIntents.showPremium(this) }
        )
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(IntentExtras.TOPIC)) {
            // A present extra holding null becomes an empty route, not Favorites.
            route = intent.getStringExtra(IntentExtras.TOPIC) ?: ""
        }

        setContent {
            composeRoot()
        }
    }
}
