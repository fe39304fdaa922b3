/*
 * Builds the profile menu and settings screens as one Compose navigation host and decides from the
 * launching intent where that host starts. In onCreate, the extras pick the start routes for the
 * host and its graphs, and optionally a section to open right after the first composition.
 * Sections that ProfileSectionRouter supports are opened through it with this activity's result
 * launchers. Every other section is navigated inside the More or Settings graph. The result
 * callbacks share quoteFlowHandlesExit, which is set once in onCreate and decides whether the
 * activity finishes when an outside flow returns without success.
 */
package com.velmerel.view.menu

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.navigation
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.screen.BaseActivity
import app.screen.closeScreen
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.muted.MutedSettings
import com.velmerel.model.UserQuote
import com.velmerel.view.quotes.QuotesHomeActivity
import favorites.FavoritesScreen
import app.reminders.ui.HistoryScreen
import history.HistoryViewModel
import json.JsonKt.serializer as jsonConverter
import licenses.OpenSourceLicensesScreen
import mainmenu.MainMenuScreen
import mainmenu.VoiceScreen
import app.lifecycle.AppMigrationLifecycle
import mute.AddMuteScreen
import mute.MuteAuthorsScreen
import app.webview.MuteScreen
import mute.MuteWordsScreen
import ownquotes.AddOwnQuoteScreen
import ownquotes.OwnQuotesScreen
import ownquotes.OwnQuotesViewModel
import reminders.RemindersFaqScreen
import reminders.RemindersIssueScreen
import app.reminders.ui.FavoritesViewModel
import app.reminders.ui.RoutinesScreen
import com.velmerel.vocabulary.R
import no.ProfileSectionRouter
import sections.Route
import sections.Section
import settings.AgeScreen
import settings.BeliefsScreen
import settings.ContentPreferencesScreen
import settings.DenominationScreen
import settings.EarnPremiumScreen
import settings.GenderScreen
import app.webview.HelpScreen
import app.webview.LanguageScreen
import settings.LevelScreen
import settings.ModeScreen
import app.webview.MonkeyTapsScreen
import settings.RelationshipScreen
import app.webview.SettingsScreen
import settings.SoundsScreen
import app.webview.StreaksScreen
import app.webview.UsernameScreen
import app.webview.VoteScreen
import theme.AppTheme
import com.velmerel.managers.FeedManager
import app.res.ResourceIds
import util.UserQuoteNavType
import app.screen.addComposableStack as horizontallyAnimationComposable
import util.isResultOk
import helpers.launchWithTransition
import app.screen.addComposableRoute as verticallyAnimationComposable
import app.widget.screens.WidgetsScreen

class MainMenuActivity : BaseActivity() {
    /**
     * Written only in onCreate. True only when the requested section was opened directly and is
     * one of compactThemeSections; finishIfNeeded and the quote and section result callbacks then
     * finish this activity.
     */
    private var quoteFlowHandlesExit = false
    /**
     * Start destination shared by both nested graphs. When empty, graphStartRoute falls back to
     * Section.Main.route().
     */
    private var startRoute: String = ""
    /**
     * Start route of the NavHost itself, which picks the More or the Settings graph. When empty,
     * hostStartRoute falls back to Route.More.route().
     */
    private var moreRoute: String = ""
    /**
     * Read from the intent and handed unchanged to AddOwnQuoteScreen.
     */
    private var initialRoute: String = ""

    /**
     * Directly opened sections in this set keep the activity alive until their flow returns. Any
     * other directly opened section only sets the local shouldFinish value.
     */
    private val compactThemeSections = setOf(Section.Themes, Section.Wallpapers, Section.Review)

    /**
     * The launchers are created in field initializers so they are registered before the activity
     * is started, which the Activity Result API requires; each one routes its result to a matching
     * on*Result method.
     */
    private val navigateSettings = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSettingsResult(result) }

    private val navigateQuote = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onQuoteResult(result) }

    private val sectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> onSectionResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without the extra, the field keeps its empty default. With the extra but a null value,
        // orEmpty also gives empty.
        if (intent.hasExtra(ResourceIds.EXTRA_START)) {
            startRoute = intent.getStringExtra(ResourceIds.EXTRA_START).orEmpty()
        }

        if (intent.hasExtra(ResourceIds.EXTRA_MORE)) {
            moreRoute = intent.getStringExtra(ResourceIds.EXTRA_MORE).orEmpty()
        }

        if (intent.hasExtra(ResourceIds.EXTRA_INITIAL)) {
            initialRoute = intent.getStringExtra(ResourceIds.EXTRA_INITIAL).orEmpty()
        }

        // The section name must match an enum entry's name exactly; a missing or unknown name
        // gives null.
        val sectionName = intent.getStringExtra(ResourceIds.EXTRA_SECTION)
        val sectionType = Section.entries.firstOrNull { it.name == sectionName }

        // Wallpapers and ScreenSaver have no destination in either graph. For them the graph
        // starts at Main and the section is returned to be opened once composition starts. For
        // example, startRoute equal to Wallpapers.route() becomes Main.route(), and initial
        // becomes Wallpapers.
        val initial = when (startRoute) {
            Section.Wallpapers.route() -> {
                startRoute = Section.Main.route()
                Section.Wallpapers
            }

            Section.ScreenSaver.route() -> {
                startRoute = Section.Main.route()
                Section.ScreenSaver
            }

            else -> {
                // A router-supported section is returned as initial. Any other section becomes the
                // graph start and overrides the EXTRA_START and EXTRA_MORE values. Its host graph
                // is Settings when its route begins with the Settings route and More otherwise, so
                // such a section opens with nothing behind it in its graph.
                if (sectionType != null) {
                    if (ProfileSectionRouter.isSupportedSection(sectionType)) {
                        sectionType
                    } else {
                        startRoute = sectionType.route()
                        moreRoute = if (sectionType.route().startsWith(Route.Settings.route())) {
                            Route.Settings.route()
                        } else {
                            Route.More.route()
                        }
                        null
                    }
                } else {
                    null
                }
            }
        }

        // True only for a section that came from EXTRA_SECTION itself and is not in
        // compactThemeSections. A Wallpapers start route without a matching section extra yields
        // false here and in quoteFlowHandlesExit.
        val shouldFinish = initial != null
            && initial == sectionType
            && initial !in compactThemeSections

        quoteFlowHandlesExit = initial != null
            && initial == sectionType
            && initial in compactThemeSections

        // The section decision above is finished before composition, so MainEntry receives fixed
        // values.
        setContent {
            AppTheme {
                MainEntry(
                    initial = initial,
                    shouldFinishOnExit = shouldFinish,
                )
            }
        }
    }

    @Composable
    private fun MainEntry(
        initial: Section?,
        shouldFinishOnExit: Boolean,
    ) {
        // The controller survives recomposition, so the LaunchedEffect and all graph callbacks act
        // on the same back stack.
        val navController = rememberNavController()
        if (initial != null) {
            // Sections handled outside the menu are opened right after the first composition.
            LaunchedEffect(Unit) {
                openSection(initial, navController)
            }
        }

        // Both nested graphs take their start destination from graphStartRoute, so startRoute must
        // name a route registered in whichever graph hostStartRoute selects.
        NavHost(
            navController = navController,
            startDestination = hostStartRoute()
        ) {
            navigation(startDestination = graphStartRoute(), route = Route.More.route()) {
                moreGraph(navController)
            }
            navigation(startDestination = graphStartRoute(), route = Route.Settings.route()) {
                settingsGraph(navController)
            }
        }
    }

    private fun NavGraphBuilder.moreGraph(navController: NavHostController) {
        // The Main screen's callbacks go back, open a section through openSection, and launch the
        // separate settings activity through openSettings.
        verticallyAnimationComposable(Section.Main.route()) {
            MainMenuScreen(
                { navController.goBack() },
                { sectionType -> openSection(sectionType, navController) },
                { openSettings() },
            )
        }
        horizontallyAnimationComposable(Section.Widget.route()) {
            WidgetsScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Reminders.route()) {
            val viewModel: FavoritesViewModel = viewModel()
            RoutinesScreen(
                viewModel,
                { navController.goBack() },
                { openSection(Section.RemindersIssue, navController) },
            )
        }
        horizontallyAnimationComposable(Section.RemindersIssue.route()) {
            RemindersIssueScreen(
                { navController.goBack() },
                { openSection(Section.RemindersFaq, navController) },
            )
        }
        horizontallyAnimationComposable(Section.RemindersFaq.route()) {
            RemindersFaqScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Favorites.route()) {
            FavoritesScreen(
                onBack = { navController.goBack() },
                onPremium = { QuoteNotificationIntents.showPremium(this@MainMenuActivity) },
            )
        }
        horizontallyAnimationComposable(Section.Voice.route()) {
            VoiceScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.History.route()) {
            val viewModel: HistoryViewModel = viewModel()
            HistoryScreen(
                viewModel,
                { navController.goBack() },
                { QuoteNotificationIntents.showPremium(this@MainMenuActivity) },
            )
        }
        // "saved" is written into this entry's savedStateHandle by AddOwn's save callback after it
        // pops back here. It stays null on a first visit.
        horizontallyAnimationComposable(Section.Own.route()) { entry ->
            val savedQuote = entry.savedStateHandle?.get<UserQuote>("saved")
            val viewModel: OwnQuotesViewModel = viewModel()
            OwnQuotesScreen(
                viewModel,
                savedQuote,
                { navController.goBack() },
                { navController.navigate(Route.More.route() + "/own/add") },
                { userQuote ->
                    val quote = Uri.encode(jsonConverter().toJson(userQuote))
                    // The quote travels as URL-encoded JSON in the query. Encoding keeps
                    // characters such as & or ? in the text from breaking the route.
                    navController.navigate(Route.More.route() + "/own/add?quote=" + quote)
                },
                { QuoteNotificationIntents.showPremium(this@MainMenuActivity) },
            )
        }
        horizontallyAnimationComposable(
            Section.AddOwn.route(),
            listOf(
                navArgument("quote") {
                    // Nullable so that the plain "/own/add" route resolves without a quote.
                    nullable = true
                    type = UserQuoteNavType()
                }
            ),
        ) { entry ->
            val quote = entry.arguments?.let { BundleCompat.getParcelable(it, "quote", UserQuote::class.java) }
            // On save, the screen pops back first, so currentBackStackEntry is the Own entry that
            // reads "saved". Writing before the pop would store the value on the entry being
            // removed.
            AddOwnQuoteScreen(
                initialRoute,
                quote,
                { navController.goBack() },
                { savedQuote ->
                    navController.goBack()
                    // Hands the saved quote back to the previous screen.
                    navController.currentBackStackEntry?.savedStateHandle?.set("saved", savedQuote)
                },
            )
        }
    }

    private fun NavGraphBuilder.settingsGraph(navController: NavHostController) {
        horizontallyAnimationComposable(Section.Settings.route()) {
            // Settings rows go through openSection, so they can either use ProfileSectionRouter or
            // navigate within this graph.
            SettingsScreen(
                { navController.goBack() },
                { sectionType -> openSection(sectionType, navController) },
            )
        }
        horizontallyAnimationComposable(Section.Gender.route()) {
            GenderScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Age.route()) {
            AgeScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Relationship.route()) {
            RelationshipScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Beliefs.route()) {
            BeliefsScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Denomination.route()) {
            DenominationScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Level.route()) {
            LevelScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.ContentPreferences.route()) {
            ContentPreferencesScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Mode.route()) {
            // The second callback leaves the menu through openQuotesHome.
            ModeScreen(
                { navController.goBack() },
                { openQuotesHome() },
            )
        }
        horizontallyAnimationComposable(Section.Language.route()) {
            // The second callback restarts the task through openExternalIntent.
            LanguageScreen(
                { navController.goBack() },
                { openExternalIntent() },
            )
        }
        horizontallyAnimationComposable(Section.Streaks.route()) {
            StreaksScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Sounds.route()) {
            SoundsScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.OpenSourceLicenses.route()) {
            OpenSourceLicensesScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Username.route()) {
            // Both callbacks only go back.
            UsernameScreen(
                { navController.goBack() },
                { navController.goBack() },
            )
        }
        horizontallyAnimationComposable(Section.MonkeyTaps.route()) {
            MonkeyTapsScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.EarnPremium.route()) {
            EarnPremiumScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Help.route()) {
            HelpScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Vote.route()) {
            VoteScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(Section.Mute.route()) {
            // remember reads the mute state once while this entry is in composition, so mutes
            // added on sub-screens don't switch the branch until the entry is composed again.
            val hasMutes = remember { MutedSettings.hasMutes() }
            // With existing mutes, an overview links to the word and author lists. Without any,
            // the word editor is shown directly in place of the overview.
            if (hasMutes) {
                MuteScreen(
                    { navController.goBack() },
                    { navController.navigate(Section.MuteWords.route()) },
                    { navController.navigate(Section.MuteAuthors.route()) },
                )
            } else {
                // changed reloads quotes only when the list changed. A tapped word opens add-mute,
                // with a null word sent as an empty encoded string.
                MuteWordsScreen(
                    { changed ->
                        navController.goBack()
                        if (changed) {
                            QuotesManager.reload()
                        }
                    },
                    { word ->
                        navController.navigate(Route.Settings.route() + "/mute/add-mute?muteWord=" + Uri.encode(word.orEmpty()))
                    },
                )
            }
        }
        horizontallyAnimationComposable(Section.MuteWords.route()) {
            // Only this variant passes an explicit title; the direct branch above uses the
            // screen's default.
            val title = stringResource(R.string.mute_words)
            MuteWordsScreen(
                { changed ->
                    navController.goBack()
                    if (changed) {
                        QuotesManager.reload()
                    }
                },
                { word ->
                    navController.navigate(Route.Settings.route() + "/mute/add-mute?muteWord=" + Uri.encode(word.orEmpty()))
                },
                title,
            )
        }
        horizontallyAnimationComposable(Section.MuteAuthors.route()) {
            MuteAuthorsScreen({ navController.goBack() })
        }
        horizontallyAnimationComposable(
            Section.AddMute.route(),
            listOf(navArgument("muteWord") { type = NavType.StringType }),
        ) { entry ->
            val muteWord = entry.arguments?.getString("muteWord") ?: ""
            AddMuteScreen(
                muteWord,
                { navController.goBack() },
                {
                    // Quotes are reloaded on confirm before popping, so the new mute applies to
                    // what is shown next.
                    QuotesManager.reload()
                    navController.goBack()
                },
            )
        }
    }

    /** Opens [section] as the menu's own rows do (SaveAndFinishAction's step). */
    fun navigateToSection(section: Section, navController: NavHostController) = openSection(section, navController)

    /**
     * Router-supported sections leave the graph and get both result launchers plus finishIfNeeded.
     * Every other section is navigated by its route, which must be registered in the host or
     * navigate throws.
     */
    private fun openSection(sectionType: Section, navController: NavHostController) {
        val router = ProfileSectionRouter
        if (router.isSupportedSection(sectionType)) {
            router.openSection(this, sectionType, navigateQuote, sectionLauncher, ::finishIfNeeded)
            return
        }
        navController.navigate(sectionType.route())
    }

    // Pops the back stack, or closes the screen when there is nothing to go back to.
    private fun NavController.goBack() {
        // A null previous entry means this is the only screen in the stack, as with a section
        // started directly from the intent.
        if (previousBackStackEntry == null) {
            closeScreen()
            return
        }
        popBackStack()
    }

    /**
     * For example, an empty moreRoute gives Route.More.route(), while a moreRoute set in onCreate
     * keeps its value.
     */
    private fun hostStartRoute(): String = moreRoute.ifEmpty { Route.More.route() }

    /**
     * For example, an empty startRoute gives Section.Main.route().
     */
    private fun graphStartRoute(): String = startRoute.ifEmpty { Section.Main.route() }

    private fun openExternalIntent() {
        // A null launch intent makes this a no-op. The visited state is cleared before the launch,
        // and NEW_TASK with CLEAR_TASK replaces the whole task, this activity included.
        QuoteNotificationIntents.getAppLaunchIntent(this)?.let { intent ->
            AppMigrationLifecycle.clearVisited()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
    }

    private fun openQuotesHome() {
        // The OK result is set before leaving, so the caller receives it when this activity
        // finishes. CLEAR_TOP with SINGLE_TOP brings back an existing QuotesHomeActivity and
        // finishes the activities above it, rather than stacking a new one.
        setResult(RESULT_OK, Intent())
        FeedManager.clear()
        val intent = Intent(this, QuotesHomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
    }

    private fun openSettings() {
        // The source extra tags the launch as coming from the settings button. Going through
        // navigateSettings delivers the outcome to onSettingsResult.
        val intent = IntentFactory.createIntent(this)
        intent.putExtra(ResourceIds.SOURCE_KEY, "Button Settings")
        navigateSettings.launchWithTransition(this, intent)
    }

    /**
     * Passed to ProfileSectionRouter as its completion callback. It does nothing unless
     * quoteFlowHandlesExit was set.
     */
    private fun finishIfNeeded() {
        if (quoteFlowHandlesExit) finish()
    }

    private fun onSettingsResult(result: ActivityResult) {
        // Only an OK result hands this activity to FeedManager.finishAnimated; any other result
        // leaves the menu open.
        if (result.isResultOk()) {
            FeedManager.finishAnimated(this)
        }
    }

    private fun onQuoteResult(result: ActivityResult) {
        // On OK, KEY_RESULT=true is passed up to this activity's caller before finishAnimated.
        // Otherwise the activity finishes only when quoteFlowHandlesExit is set, without setting a
        // result.
        if (result.isResultOk()) {
            setResult(
                RESULT_OK,
                Intent().putExtra(ResourceIds.KEY_RESULT, true)
            )
            FeedManager.finishAnimated(this)
            return
        }
        if (quoteFlowHandlesExit) finish()
    }

    private fun onSectionResult(result: ActivityResult) {
        // The theme is applied only on OK. The exit check runs either way, so a directly opened
        // compact section closes the menu even after a cancel.
        if (result.isResultOk()) {
            ProfileSectionRouter.applyThemeFromIntent(this, result.data)
        }
        if (quoteFlowHandlesExit) finish()
    }
}
