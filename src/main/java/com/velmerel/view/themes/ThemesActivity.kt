/*
 * Lets the user pick a theme, either for the whole app or for one target passed in by the caller:
 * a quote, widget, practice configuration, wallpaper or screen saver. onCreate reads these targets
 * into nullable fields and hands them to the view-model factories of a Compose navigation graph.
 * The graph links a home screen, a section list, a mix list and a mix editor, and each screen
 * reports its choice through finishWithSelection. That method blocks animated themes for free
 * users, logs the choice, then either applies the theme app-wide or returns it to the caller.
 * onSaveInstanceState writes the fields under the same keys onCreate reads, so they survive
 * recreation.
 */
package com.velmerel.view.themes

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.core.os.BundleCompat
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.screen.BaseActivity
import app.screen.closeScreen
import app.screen.screenOrigin
import com.velmerel.managers.Analytics
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.FeedManager
import com.velmerel.managers.SettingsManager
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.managers.ThemeManager
import com.velmerel.model.PracticeConfiguration
import com.velmerel.model.ScreenSaver
import com.velmerel.model.UserQuote
import com.velmerel.model.Wallpaper
import com.velmerel.model.Widget
import com.velmerel.view.premium.PremiumActivity
import app.model.misc.animatedTypes
import home.ThemesScreen
import home.ThemesViewModel
import home.ThemesViewModelFactory
import mixeditor.MixEditorScreen
import mixeditor.MixEditorViewModel
import mixes.ThemeMixesScreen
import mixes.ThemeMixesViewModel
import mixes.ThemeMixesViewModelFactory
import routes.CreateMixRoute
import routes.EditMixRoute
import routes.ThemeMixesRoute
import routes.ThemeSectionRoute
import routes.ThemesHomeRoute
import section.ThemeSectionScreen
import section.ThemeSectionViewModel
import section.ThemeSectionViewModelFactory
import theme.ThemeSource
import themes.ThemesRepository
import themes.backgroundType
import theme.AppTheme
import helpers.IntentExtras
import utils.WidgetRefresher
import utils.orElse
import java.text.SimpleDateFormat
import java.util.Date

class ThemesActivity : BaseActivity() {

    companion object

    /**
     * The targets being themed. Which ones are non-null decides the analytics context and whether
     * the selection is applied here or returned as a result.
     */
    private var widget: Widget? = null
    private var userQuote: UserQuote? = null
    private var practiceConfiguration: PracticeConfiguration? = null
    private var wallpaper: Wallpaper? = null
    private var screenSaver: ScreenSaver? = null

    /**
     * The offset lambda receives the full width, so a pushed screen slides in from the right edge.
     */
    private val enterTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        slideInHorizontally { it }
    }

    /**
     * Used as popExitTransition, so a popped screen slides back out to the right, mirroring its
     * entry.
     */
    private val exitTransition: AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        slideOutHorizontally { it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stores the access day as an eight-digit year-month-day string, formatted with the
        // default locale.
        SettingsManager.themesAccessDate = SimpleDateFormat("yyyyMMdd").format(Date())
        // The literal key "extra_quote" must match the one written in onSaveInstanceState, or the
        // quote is lost on recreation.
        userQuote = intent.extras.orElse(savedInstanceState)?.let {
            BundleCompat.getParcelable(it, "extra_quote", UserQuote::class.java)
        }
        widget = intent.extras.orElse(savedInstanceState)?.let {
            BundleCompat.getParcelable(it, IntentExtras.EXTRA_WIDGET, Widget::class.java)
        }
        practiceConfiguration = intent.extras.orElse(savedInstanceState)?.let {
            BundleCompat.getParcelable(it, IntentExtras.EXTRA_PRACTICE_CONFIGURATION, PracticeConfiguration::class.java)
        }
        wallpaper = intent.extras.orElse(savedInstanceState)?.let {
            BundleCompat.getParcelable(it, IntentExtras.EXTRA_WALLPAPER, Wallpaper::class.java)
        }
        screenSaver = intent.extras.orElse(savedInstanceState)?.let {
            BundleCompat.getParcelable(it, IntentExtras.EXTRA_SCREEN_SAVER, ScreenSaver::class.java)
        }
        // A screen saver is themed through a default wallpaper when none was passed
        if (screenSaver != null && wallpaper == null) {
            // The wallpaper is now non-null, so trackThemeSelection reports the Wallpaper context
            // for a screen saver. finishWithSelection also takes the return-result path for it.
            wallpaper = Wallpaper()
        }

        setContent {
            AppTheme {
                val navController = rememberNavController()
                // Routes are typed classes. Each destination below is keyed by its route type, and
                // navigation starts at the home route.
                NavHost(
                    navController = navController,
                    startDestination = ThemesHomeRoute
                ) {
                    composable<ThemesHomeRoute> {
                        // The factory captures the target fields as they are when this destination
                        // first builds its view model. The view model is scoped to the back stack
                        // entry, so later recompositions reuse it.
                        val viewModel = viewModel<ThemesViewModel>(
                            factory = ThemesViewModelFactory(
                                widget,
                                userQuote,
                                practiceConfiguration,
                                screenOrigin(),
                                wallpaper,
                                screenSaver
                            )
                        )
                        // The section id "theme_mixes" opens the mix list instead of a generic
                        // section. Any other id opens that section with the given context.
                        ThemesScreen(
                            viewModel,
                            { section, context ->
                                if (section == "theme_mixes") {
                                    navController.navigate(ThemeMixesRoute("theme_mixes"))
                                } else {
                                    navController.navigate(ThemeSectionRoute(context, section))
                                }
                            },
                            { context, selection ->
                                navController.navigate(CreateMixRoute(context, selection))
                            },
                            { context, mixId, mixName, mixThemeIds, selection ->
                                navController.navigate(EditMixRoute(context, mixId, mixName, mixThemeIds, selection))
                            },
                            { closeScreen() },
                            { selection, origin -> finishWithSelection(selection, origin) }
                        )
                    }
                    // Only pushed destinations get slide transitions; the start destination keeps
                    // the NavHost defaults.
                    composable<ThemeSectionRoute>(
                        enterTransition = enterTransition,
                        popExitTransition = exitTransition
                    ) {
                        // The section view model sees only the widget and the practice
                        // configuration, not the quote, wallpaper or screen saver.
                        val viewModel = viewModel<ThemeSectionViewModel>(
                            factory = ThemeSectionViewModelFactory(widget, practiceConfiguration)
                        )
                        ThemeSectionScreen(
                            viewModel,
                            navController::popBackStack,
                            { finishWithSelection(it) }
                        )
                    }
                    composable<CreateMixRoute>(
                        enterTransition = enterTransition,
                        popExitTransition = exitTransition
                    ) {
                        // Creating and editing a mix share this screen and view-model type. Each
                        // route's back stack entry still gets its own instance.
                        val viewModel = viewModel<MixEditorViewModel>()
                        MixEditorScreen(
                            viewModel,
                            navController::popBackStack,
                            { finishWithSelection(it) }
                        )
                    }
                    composable<EditMixRoute>(
                        enterTransition = enterTransition,
                        popExitTransition = exitTransition
                    ) {
                        val viewModel = viewModel<MixEditorViewModel>()
                        MixEditorScreen(
                            viewModel,
                            navController::popBackStack,
                            { finishWithSelection(it) }
                        )
                    }
                    composable<ThemeMixesRoute>(
                        enterTransition = enterTransition,
                        popExitTransition = exitTransition
                    ) {
                        // Like sections, the mix list is built from only the widget and the
                        // practice configuration.
                        val viewModel = viewModel<ThemeMixesViewModel>(
                            factory = ThemeMixesViewModelFactory(widget, practiceConfiguration)
                        )
                        ThemeMixesScreen(
                            viewModel,
                            { finishWithSelection(it) },
                            navController::popBackStack
                        )
                    }
                }
            }
        }
    }

    /**
     * Writes every target, null ones included, under the keys onCreate reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("extra_quote", userQuote)
        outState.putParcelable(IntentExtras.EXTRA_WIDGET, widget)
        outState.putParcelable(IntentExtras.EXTRA_PRACTICE_CONFIGURATION, practiceConfiguration)
        outState.putParcelable(IntentExtras.EXTRA_WALLPAPER, wallpaper)
        outState.putParcelable(IntentExtras.EXTRA_SCREEN_SAVER, screenSaver)
    }

    /**
     * Context follows a fixed precedence. For example, with both a practice configuration and a
     * widget set, the context is Practice. With only a screen saver, the default wallpaper from
     * onCreate makes it Wallpaper.
     */
    private fun trackThemeSelection(themeSelection: ThemeSource, sourceEvent: String) {
        // ThemesRepository must be registered in the service locator; a missing entry makes the
        // non-null cast throw.
        val themesRepository = ServiceLocator.dependencies[ThemesRepository::class]?.value as ThemesRepository
        val themeContext = when {
            practiceConfiguration != null -> ThemeContext.Practice
            widget != null -> ThemeContext.Widget
            wallpaper != null -> ThemeContext.Wallpaper
            else -> ThemeContext.App
        }
        // "Origin" and the type-specific keys never collide with "Theme" or "Context", so the
        // merge below keeps every entry.
        val properties = mutableMapOf<String, Any?>("Origin" to sourceEvent)
        when (themeSelection) {
            is ThemeSource.Random -> properties["Random Selection"] = themeSelection.value
            is ThemeSource.Mix -> properties["theme_mix"] = themeSelection.id
            is ThemeSource.Static -> Unit
        }
        // Mix ids are looked up through getTheme as well; an unknown id gives a null theme name,
        // which is still sent.
        val themeName = when (themeSelection) {
            is ThemeSource.Static -> themesRepository.getTheme(themeSelection.themeId)?.name
            is ThemeSource.Mix -> themesRepository.getTheme(themeSelection.id)?.name
            is ThemeSource.Random -> "random"
        }
        ThemeManager.flush()
        // The base map is combined with properties. A Random pick of, say, true gives Theme
        // "random", the context, Origin and "Random Selection" true.
        Analytics.trackEvent(
            "Selected Theme",
            mapOf("Theme" to themeName, "Context" to themeContext) + properties
        )
    }

    /** True when [selection] holds an animated (video or animation) theme, which is for premium users. */
    private fun holdsAnimatedTheme(selection: ThemeSource): Boolean {
        // Same precondition as in trackThemeSelection: the repository must be registered.
        val repository = ServiceLocator.dependencies[ThemesRepository::class]?.value as ThemesRepository
        val ids = when (selection) {
            is ThemeSource.Static -> listOf(selection.themeId)
            is ThemeSource.Mix -> selection.themeIds
            is ThemeSource.Random -> selection.themeIds
        }
        // Ids with no theme in the repository are dropped. A mix of two known themes where one has
        // an animated background type returns true.
        return ids.mapNotNull { repository.getTheme(it) }.any { it.backgroundType in animatedTypes }
    }

    /**
     * The home screen passes its own origin; the other screens rely on the default.
     */
    private fun finishWithSelection(selection: ThemeSource, sourceEvent: String = "themes") {
        // An animated theme asks a free user for premium, as the category screen does.
        if (!SubscriptionPrefs.isPremium() && holdsAnimatedTheme(selection)) {
            startActivity(Intent(this, PremiumActivity::class.java).putExtra(IntentExtras.EXTRA_ORIGIN, "Animated"))
            return
        }
        trackThemeSelection(selection, sourceEvent)

        // Opened for the app itself: apply the theme directly instead of returning it
        if (practiceConfiguration == null && widget == null && wallpaper == null && screenSaver == null) {
            ThemeManager.setTheme(selection)
            FeedManager.reloadVoices()
            // The result carries the activity's own incoming intent rather than a new one holding
            // the selection.
            setResult(RESULT_OK, intent)
            WidgetRefresher.refresh(this)
            finish()
            return
        }
        // With a target present, the selection travels back under the key "theme" for the caller
        // to apply.
        val resultExtras = Bundle().apply {
            putParcelable("theme", selection)
        }
        setResult(RESULT_OK, Intent().putExtras(resultExtras))
        // Widgets are refreshed on both paths before finishing.
        WidgetRefresher.refresh(this)
        finish()
    }
}
