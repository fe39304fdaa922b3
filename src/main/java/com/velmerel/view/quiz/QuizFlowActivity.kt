/*
 * Reads the launch intent to pick a quiz type, an optional quote, quiz ids, a mission source and
 * an optional widget quiz. It then builds one navigation graph whose first screen depends on those
 * values. Each destination builds its view model from the captured launch values or its route
 * arguments, collects that view model's state, and turns screen callbacks into navigation, paywall
 * or sound launches, or closing the activity. A reminder goes from the reminder screen to the
 * editor as a route argument. It comes back under the "data" key of the previous entry's saved
 * state.
 */
package com.velmerel.view.quiz

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.core.content.IntentCompat
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.toRoute
import app.flashcards.FlashcardsDeckNavigation
import app.flashcards.FlashcardsDeckViewModel
import app.flashcards.FlashcardsOptionsNavigation
import app.flashcards.SelectedCategories
import app.screen.BaseActivity
import com.velmerel.managers.PremiumManager
import com.velmerel.managers.QuotesManager
import com.velmerel.managers.ServiceLocator
import com.velmerel.model.UserQuote
import com.velmerel.view.menu.reminders.SoundsRemindersActivity
import com.velmerel.view.quotes.QuotesHomeActivity
import com.velmerel.view.widget.quiz.DorreVanStore
import flashcards.FlashcardsOptionsScreen
import flashcards.FlashcardsScreenContent
import game.QuizGameScreen
import kotlin.reflect.typeOf
import model.QuizReminder
import model.quizReminderNavType
import practice.PracticeQuizScreen
import practice.PracticeViewModel
import reminder.EditReminderScreen
import reminder.EditReminderViewModel
import reminder.QuizReminderScreen
import reminder.QuizReminderViewModel
import result.QuizResultScreen
import result.QuizResultViewModel
import theme.AppTheme
import androidx.compose.ui.graphics.Color
import helpers.IntentExtras
import utils.formatTime
import app.screen.addComposableStack as horizontallyAnimationComposable
import utils.launchModal
import utils.launchScreen
import utils.millisToTime
import app.screen.addComposableRoute as verticallyAnimationComposable

/**
 * Quiz flow Activity - hosts the practice, quiz, result and reminder screens in a single NavHost.
 */
class QuizFlowActivity : BaseActivity() {

    /** Sets the reminder time from epoch millis, formatted as HH:mm. */
    private fun setReminderTime(viewModel: EditReminderViewModel, time: Long) {
        // The view model receives formatted text rather than a number. The epoch millis are first
        // turned into a time value and then formatted, so the editor state only ever holds the
        // "HH:mm" string.
        viewModel.setTime(formatTime(millisToTime(time), "HH:mm"))
    }

    /** Opens SoundsRemindersActivity with the current sound selected. */
    private fun openSoundsReminders(
        viewModel: EditReminderViewModel,
        launcher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    ) {
        // The "selected" extra tells the sounds screen which sound is current. The same key is
        // read back from the result in the editor's sound launcher callback, so both sides must
        // keep using this name.
        val intent = Intent(this, SoundsRemindersActivity::class.java)
            .putExtra("selected", viewModel.reminder.sound)
        // Starting through the launcher rather than startActivity sends the sounds screen's result
        // to the callback registered in the reminder editor destination.
        launchScreen(launcher, this, intent)
    }

    /** Hands the edited reminder back to the previous screen and closes the editor. */
    private fun setResultAndPop(navController: NavHostController, viewModel: EditReminderViewModel) {
        // The value is written before popping, so it is already in the reminder screen's saved
        // state when that entry returns to the top. If there is no previous entry, nothing is
        // stored but the editor is still popped.
        navController.previousBackStackEntry?.savedStateHandle?.set("data", viewModel.reminder)
        navController.popBackStack() // close current composable manually
    }

    /** Brings QuotesHome to the top, reusing an existing instance */
    private fun openQuotesHome() {
        startActivity(
            Intent(this, QuotesHomeActivity::class.java).apply {
                // With CLEAR_TOP and SINGLE_TOP together, an existing QuotesHomeActivity in the
                // task has the activities above it removed and receives the intent, instead of a
                // second instance being created.
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
        )
        finishActivity(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        setSystemBarColor(Color.Transparent)
        super.onCreate(savedInstanceState)

        // Extract config from intent; the game type may also arrive as the enum name
        val serializedType: QuizType? = if (Build.VERSION.SDK_INT >= 33) {
            // From API 33 the typed overload is used. The older untyped call below uses a safe
            // cast, so an extra of another type gives null rather than an exception.
            intent.getSerializableExtra(IntentExtras.EXTRA_GAME_TYPE, QuizType::class.java)
        } else {
            intent.getSerializableExtra(IntentExtras.EXTRA_GAME_TYPE) as? QuizType
        }
        // Resolution order is the serializable enum, then the enum name as a string, then
        // GuessTheWord. For example, the string "Flashcards" resolves to QuizType.Flashcards,
        // while "flashcards" makes valueOf throw, runCatching turns that into null, and
        // GuessTheWord is used.
        val gameType = serializedType
            ?: intent.getStringExtra(IntentExtras.EXTRA_GAME_TYPE)
                ?.let { value -> runCatching { QuizType.valueOf(value) }.getOrNull() }
            ?: QuizType.GuessTheWord
        // Null when the extra is absent. The quote is passed to the practice view model and saved
        // on some exits from practice mode.
        val quote: UserQuote? =
            IntentCompat.getParcelableExtra(intent, IntentExtras.EXTRA_NOTIFICATION_MESSAGE, UserQuote::class.java)
        // Null when the extra is missing; the list is only handed on to the practice view model.
        val nestedQuizId: List<String>? = intent.getStringArrayListExtra(IntentExtras.EXTRA_QUIZ_IDS)
        val dailyMissionSource: String? = intent.getStringExtra(IntentExtras.EXTRA_DAILY_MISSION_SOURCE)
        val widgetToggleFrom: String? = intent.getStringExtra(IntentExtras.EXTRA_WIDGET_TOGGLE_FROM)
        // -1 is the "no widget" value, so an extra that is missing or equal to -1 leaves widgetId
        // null.
        val widgetId = intent.getIntExtra("com.velmerel.widget.extra.WIDGET_QUIZ_ID", -1).takeIf { it != -1 }
        // startQuizId is non-null only when the widget store returns a quiz for the id. In that
        // case the repository selects that quiz before setContent runs, so the selection is in
        // place before the quiz destination is first composed.
        val startQuizId = widgetId?.let { id ->
            val widgetQuiz = DorreVanStore.getQuiz(id)
            if (widgetQuiz != null) {
                // The repository is looked up in the service map by its class key.
                val repository = ServiceLocator.getServices()[QuizRepository::class]?.value as QuizRepository
                repository.selectWidgetQuiz(widgetQuiz)
            }
            widgetQuiz?.quizId
        }

        setContent {
            AppTheme {
                val navController = rememberNavController()

                // Determine start destination
                val startRoute: Any = when {
                    // A widget quiz takes priority over the game type. A widget launch whose game
                    // type is Flashcards still starts on the quiz route; without a widget quiz,
                    // Flashcards opens the deck and every other type opens practice.
                    startQuizId != null -> QuizRoute(startQuizId)
                    // The flashcards deck deals the topics chosen for flashcards (every topic when none).
                    gameType == QuizType.Flashcards -> FlashcardsDeckNavigation(SelectedCategories.getSelected())
                    else -> PracticeRoute
                }
                NavHost(
                    navController = navController,
                    startDestination = startRoute,
                ) {
                    // Practice screen
                    composable<PracticeRoute> { entry ->
                        val practiceViewModel = viewModel<PracticeViewModel> {
                            // The factory lambda runs only when this back stack entry has no
                            // PracticeViewModel yet. Later recompositions reuse the existing one,
                            // so the launch values are captured once.
                            PracticeViewModel(
                                entry.savedStateHandle,
                                gameType,
                                quote,
                                nestedQuizId,
                                widgetToggleFrom,
                            )
                        }
                        val quizUiState by practiceViewModel.uiState.collectAsState()
                        // The returned ActivityResult is ignored; any return from the paywall is
                        // reported as closed.
                        val paywallLauncher = rememberLauncherForActivityResult(
                            ActivityResultContracts.StartActivityForResult()
                        ) {
                            practiceViewModel.onPaywallClosed()
                        }

                        // The effect is keyed on isFinished and re-checks it, because it also runs
                        // on first composition while the flag is false. An unfinished practice
                        // session closes the activity. Any other finish opens the result screen
                        // for the current quizId.
                        LaunchedEffect(quizUiState.isFinished) {
                            if (quizUiState.isFinished) {
                                if (practiceViewModel.isPracticeMode && !quizUiState.isCompleted) {
                                    finishActivity(this@QuizFlowActivity)
                                } else {
                                    navController.navigate(
                                        QuizResultRoute(quizUiState.quizId)
                                    )
                                }
                            }
                        }

                        LaunchedEffect(quizUiState.showPaywall) {
                            // The view model is told the paywall is shown before the modal launch.
                            // The source and placement extras identify where the paywall came
                            // from.
                            if (quizUiState.showPaywall) {
                                practiceViewModel.onPaywallShown()
                                val intent = PremiumManager.paywallIntent(this@QuizFlowActivity)
                                    .putExtra(IntentExtras.EXTRA_PAYWALL_SOURCE, "Practice Screen Result")
                                    .putExtra(IntentExtras.EXTRA_PAYWALL_PLACEMENT, "Keep Practicing")
                                launchModal(paywallLauncher, this@QuizFlowActivity, intent)
                            }
                        }

                        PracticeQuizScreen(
                            uiState = quizUiState,
                            onOptionClicked = { index ->
                                practiceViewModel.selectOption(index)
                            },
                            onNextClicked = {
                                practiceViewModel.next()
                            },
                            onBackClick = {
                                if (practiceViewModel.isPracticeMode && !quizUiState.isCompleted && quote != null) {
                                    // The quote is saved only when leaving an uncompleted practice
                                    // session that has a quote. Outside practice mode, back just
                                    // closes the activity.
                                    QuotesManager.saveQuote(this@QuizFlowActivity, quote)
                                }
                                finishActivity(this@QuizFlowActivity)
                            },
                            onRetryClick = if (practiceViewModel.isPracticeMode) {
                                { practiceViewModel.retry() }
                            } else {
                                null
                            },
                            onCloseClick = if (practiceViewModel.isPracticeMode) {
                                {
                                    // The close button exists only in practice mode. It finishes
                                    // the quiz and saves any quote whether or not the quiz was
                                    // completed, unlike back.
                                    practiceViewModel.finishQuiz()
                                    quote?.let { QuotesManager.saveQuote(this@QuizFlowActivity, it) }
                                    finishActivity(this@QuizFlowActivity)
                                }
                            } else {
                                null
                            },
                        )
                    }

                    // Result screen
                    verticallyAnimationComposable<QuizResultRoute> { entry ->
                        val resultViewModel = viewModel<QuizResultViewModel> {
                            // createSavedStateHandle reads the creation extras of this back stack
                            // entry, so the handle carries this route's arguments, including
                            // quizId.
                            QuizResultViewModel(createSavedStateHandle(), gameType)
                        }
                        val resultState by resultViewModel.uiState.collectAsState()
                        // The id is taken from the route so that "quiz again" can push a QuizRoute
                        // for the same quiz on top of the result screen.
                        val quizId = entry.toRoute<QuizResultRoute>().quizId

                        QuizResultScreen(
                            resultState = resultState,
                            quizConfig = gameType,
                            onQuizAgainClick = {
                                navController.navigate(
                                    QuizRoute(quizId)
                                )
                            },
                            onExitClick = {
                                finishActivity(this@QuizFlowActivity)
                            },
                            source = dailyMissionSource,
                        )
                    }

                    // Quiz screen
                    horizontallyAnimationComposable<QuizRoute> {
                        // navigateUp returns false when the quiz is the only destination on the
                        // stack, as on a widget launch. In that case the app's quotes home is
                        // opened instead of just leaving.
                        QuizGameScreen(
                            onClose = {
                                if (!navController.navigateUp()) {
                                    openQuotesHome()
                                }
                            },
                            onSavedSuccess = { showReminder ->
                                if (showReminder) {
                                    // After a successful save, the reminder screen is pushed when
                                    // the game asks for it; otherwise the flow ends here.
                                    navController.navigate(ReminderRoute)
                                } else {
                                    // As task root nothing lies beneath this activity, so quotes
                                    // home is opened rather than returning to nothing. Otherwise
                                    // closing returns to whatever started the flow.
                                    if (isTaskRoot) {
                                        openQuotesHome()
                                    } else {
                                        finishActivity(this@QuizFlowActivity)
                                    }
                                }
                            },
                        )
                    }

                    // Flashcards deck
                    composable<FlashcardsDeckNavigation> { entry ->
                        val categoryIds = entry.toRoute<FlashcardsDeckNavigation>().categoryIds
                        // The category ids come from the route and are used only when the view
                        // model is first created for this entry.
                        val deckViewModel = viewModel<FlashcardsDeckViewModel> { FlashcardsDeckViewModel(categoryIds) }
                        val deckState by deckViewModel.uiState.collectAsState()
                        // The review id is read from a second state flow, separate from the
                        // uiState that drives the deck UI.
                        val reviewQuizId = deckViewModel.state.collectAsState().value.reviewQuizId
                        // Back from the options screen, the deck shows its cards with the options kept there.
                        LaunchedEffect(Unit) { deckViewModel.reloadOptions() }
                        // When a review id appears, the view model is told the review opened
                        // before the quiz route is pushed. Closing that quiz then navigates back
                        // up to the deck.
                        LaunchedEffect(reviewQuizId) {
                            reviewQuizId?.let {
                                deckViewModel.onReviewOpened()
                                navController.navigate(QuizRoute(it))
                            }
                        }
                        FlashcardsScreenContent(
                            state = deckState,
                            onClose = { finishActivity(this@QuizFlowActivity) },
                            onOptionsClick = { navController.navigate(FlashcardsOptionsNavigation) },
                            onFlip = { deckViewModel.flip() },
                            onPronounce = { deckViewModel.pronounce() },
                            onKnow = { deckViewModel.know() },
                            onDontKnow = { deckViewModel.dontKnow() },
                            onRestart = { deckViewModel.restart() },
                            onReview = { deckViewModel.startReview() },
                        )
                    }

                    // Flashcards options
                    horizontallyAnimationComposable<FlashcardsOptionsNavigation> {
                        // Popping returns to the deck, whose reload effect then picks up the
                        // options chosen here.
                        FlashcardsOptionsScreen(onClose = { navController.popBackStack() })
                    }

                    // Reminder screen
                    horizontallyAnimationComposable<ReminderRoute> { entry ->
                        val reminderViewModel = viewModel<QuizReminderViewModel>()
                        // Picks up a reminder handed back by the reminder editor
                        LaunchedEffect(entry.savedStateHandle.get<QuizReminder>("data")) {
                            // The reminder is read inside an effect keyed on the same value. A
                            // newly handed-back reminder restarts the effect and updates the view
                            // model once per change.
                            entry.savedStateHandle.get<QuizReminder>("data")?.let {
                                reminderViewModel.updateReminder(it)
                            }
                        }
                        // Edit passes the current reminder as a route argument. Confirm and exit
                        // act only on this screen's view model and the activity.
                        QuizReminderScreen(
                            reminder = reminderViewModel.reminder,
                            onConfirmClick = { reminderViewModel.enableReminder() },
                            onEditClick = { navController.navigate(EditReminderRoute(reminderViewModel.reminder)) },
                            onExitClick = {
                                finishActivity(this@QuizFlowActivity)
                            },
                        )
                    }

                    // Reminder editor
                    horizontallyAnimationComposable<EditReminderRoute>(
                        typeMap = mapOf(typeOf<QuizReminder>() to quizReminderNavType()),
                    ) {
                        // The editor route carries a QuizReminder, so the destination registers a
                        // custom NavType for that type through typeMap to encode it in the route.
                        val editViewModel = viewModel<EditReminderViewModel>()
                        // When the sounds screen returns without data, the view model receives a
                        // null sound.
                        val soundLauncher = rememberLauncherForActivityResult(
                            ActivityResultContracts.StartActivityForResult()
                        ) { result ->
                            editViewModel.setSound(result.data?.getStringExtra("selected"))
                        }
                        // The only close path hands the edited reminder back before popping, so
                        // there is no way out of the editor that discards the changes.
                        EditReminderScreen(
                            state = editViewModel.reminder,
                            onNotificationTimeChange = { setReminderTime(editViewModel, it) },
                            onSoundClick = { openSoundsReminders(editViewModel, soundLauncher) },
                            onClose = { setResultAndPop(navController, editViewModel) },
                        )
                    }
                }
            }
        }
    }

    /**
     * This empty override replaces BaseActivity's implementation of the hook for this activity.
     * The bars keep the transparent colour set in onCreate.
     */
    override fun configureSystemBars() {}
}
