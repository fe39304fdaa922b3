package app.analytics.onboarding

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.learning.OnboardingCategorySelectionScreen
import app.learning.OnboardingPersonalizationHeaderSecondaryScreen
import app.migration.SupabaseClient
import app.model.misc.filterScreens
import app.onboarding.OnboardingFlow
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.SelectionStore
import com.velmerel.managers.ServiceLocator
import com.velmerel.managers.SettingsManager
import com.velmerel.model.OnboardingJson
import com.velmerel.model.Screen
import com.velmerel.model.ScreenContentOption
import com.velmerel.view.onboarding.OnboardingData
import com.velmerel.vocabulary.R
import kotlinx.serialization.json.Json
import onboarding.LanguageOptionFilter
import onboarding.OnboardingRepository
import onboarding.ScreenType
import onboarding2.OnboardingDynamicInfoTextImageScreen
import onboarding2.OnboardingDynamicInfoTextScreen
import theme.AppTheme
import ui.components.OnboardingPage
import ui.components.PrimaryButton
import utils.DateUtils

/**
 * The first-run onboarding that the onboarding configuration describes (the last remote
 * configuration, else the bundled onboarding/onboarding.json): its screens in order, each shown
 * with the composable the app has for its type or id. Each answer is saved where the settings read
 * it (SelectionStore, the followed tags); at the end the answers go to [OnboardingFlow] as a
 * completed result, and a new splash applies them and opens the home.
 */
object OnboardingNavigation {

    private val json = Json { ignoreUnknownKeys = true }

    /** The onboarding, shown by the splash on a first run. */
    @Composable
    fun OnboardingLoading() {
        val context = LocalContext.current
        OnboardingQuestions { answers -> finishOnboarding(context.findActivity(), answers) }
    }

    /**
     * The configured screens in order, each answer saved as it is given; [onFinished] gets the
     * answers by screen id once the last screen is passed.
     */
    @Composable
    fun OnboardingQuestions(onFinished: (Map<String, List<String>>) -> Unit) {
        val screens = remember { loadScreens() }
        var index by rememberSaveable { mutableIntStateOf(0) }
        val answers = remember { mutableStateMapOf<String, List<String>>() }

        val screen = screens.getOrNull(index)
        if (screen == null) {
            // Past the last screen (or no screen configured): the onboarding is done.
            LaunchedEffect(Unit) { onFinished(answers.toMap()) }
            return
        }

        LaunchedEffect(screen.id, index) {
            OnboardingScreenTracker.logScreenViewed(screen)
            // The app's own pages are already reported as viewed, under the same name, just above.
            if (OnboardingPage.fromId(screen.id) == null) OnboardingScreenTracker.logOnboardingScreenById(screen)
        }
        BackHandler(enabled = index > 0) {
            OnboardingScreenTracker.logBackButtonTapped(screen)
            index -= 1
        }

        val next: () -> Unit = { index += 1 }
        val answer: (List<String>) -> Unit = { values ->
            answers[screen.id] = values
            SelectionStore.applySelection(screen, values.joinToString(","))
            index += 1
        }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(AppTheme.colors.background)
                .systemBarsPadding(),
        ) {
            ScreenContent(screen, next, answer)
        }
    }

    @Composable
    private fun ScreenContent(screen: Screen, next: () -> Unit, answer: (List<String>) -> Unit) {
        when (screen.screenType) {
            ScreenType.dynamicInfo, ScreenType.dynamicInfoText ->
                OnboardingDynamicInfoTextScreen(screen = screen, onContinue = next)

            ScreenType.dynamicInfoImageText, ScreenType.dynamicInfoTextImage ->
                OnboardingDynamicInfoTextImageScreen(screen = screen, onContinue = next)

            ScreenType.dynamicSingle -> OptionsScreen(screen, multiple = false, onAnswer = answer)

            ScreenType.dynamicMultiple, ScreenType.dynamicMultipleChips ->
                OptionsScreen(screen, multiple = true, onAnswer = answer)

            else -> when (screen.id) {
                "tagCloud" -> OnboardingCategorySelectionScreen { tags ->
                    // The followed topics are the settings' tags.
                    SettingsManager.saveTags((SettingsManager.getTags() + tags).distinctBy { it.name })
                    answer(tags.mapNotNull { it.name })
                }

                "makeYours" -> OnboardingPersonalizationHeaderSecondaryScreen(onContinue = next)

                // A screen the app has no composable for is passed over.
                else -> LaunchedEffect(screen.id) { next() }
            }
        }
    }

    /**
     * A question screen: its options (as the language filter narrows them), one choice or several,
     * and a continue button once something is chosen.
     */
    @Composable
    private fun OptionsScreen(screen: Screen, multiple: Boolean, onAnswer: (List<String>) -> Unit) {
        val options = remember(screen.id) { LanguageOptionFilter.getVisibleOptions(screen) }
        val selected = remember(screen.id) { mutableStateListOf<String>() }
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            screen.content?.title?.let {
                Text(text = it, color = AppTheme.colors.textPrimary, style = AppTheme.typography.headline)
            }
            screen.content?.subtitle?.let {
                Text(text = it, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                options.forEach { option ->
                    OptionRow(option, option.id in selected) {
                        when {
                            option.id in selected -> selected.remove(option.id)
                            multiple -> selected.add(option.id)
                            else -> {
                                selected.clear()
                                selected.add(option.id)
                            }
                        }
                    }
                }
            }
            PrimaryButton(
                text = stringResource(R.string.onboarding_continue),
                modifier = Modifier.fillMaxWidth(),
                enabled = selected.isNotEmpty(),
                onClick = { onAnswer(selected.toList()) },
            )
        }
    }

    @Composable
    private fun OptionRow(option: ScreenContentOption, selected: Boolean, onClick: () -> Unit) {
        Text(
            text = option.title ?: option.id,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.title,
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    width = if (selected) 2.dp else 1.dp,
                    color = if (selected) AppTheme.colors.accent else AppTheme.colors.border,
                    shape = AppTheme.shapes.medium,
                )
                .clickable(onClick = onClick)
                .padding(16.dp),
        )
    }

    /**
     * The screens of the stored (else bundled) configuration that the app can show, in order: those
     * filterScreens keeps, and the app's own pages ([OnboardingPage]), whose types are no dynamic
     * screen type and so read as unknown.
     */
    private fun loadScreens(): List<Screen> {
        val repository = ServiceLocator.dependencies[OnboardingRepository::class]?.value as OnboardingRepository
        val config = json.decodeFromString(OnboardingJson.serializer(), repository.getConfigJson())
        val shown = config.filterScreens().toSet()
        return config.onboardingScreens.screens.filter { it in shown || OnboardingPage.fromId(it.id) != null }
    }

    private fun finishOnboarding(activity: Activity?, answers: Map<String, List<String>>) {
        AnalyticsManager.trackEvent("Onboarding - Finished", mapOf("Answered Screens" to answers.size))
        OnboardingFlow.finish(OnboardingFlow.OnboardingResult.Completed(OnboardingData(answers)))
        // A new splash picks up the completed result, applies it and goes on to the home.
        activity ?: return
        activity.startActivity(Intent(activity, activity.javaClass))
        activity.finish()
    }

    /**
     * Marks the onboarding done after the user went through it: the first run is over, the open
     * date starts the count towards the return paywall, and the answers go to analytics as user
     * properties. [trackCompletion] also records the completion event.
     */
    fun applyOnboardingData(activity: Activity, data: OnboardingData, trackCompletion: Boolean) {
        SettingsManager.setFirstTimeApp(false)
        SettingsManager.isOnboardingCompleted = true
        SettingsManager.openDate = DateUtils.today()
        SupabaseClient.setOnboardingActive(false)
        val properties = data.answers.map { (screenId, values) -> "Onboarding $screenId" to values.joinToString(",") }
        if (properties.isNotEmpty()) AnalyticsManager.broadcastUserProperties(*properties.toTypedArray())
        if (trackCompletion) {
            AnalyticsManager.trackEvent(
                "Onboarding - Completed",
                mapOf("Answered Screens" to data.answers.size, "Screen" to activity.javaClass.simpleName),
            )
        }
    }

    /**
     * For a returning user the onboarding is over: no onboarding session stays marked active and
     * the onboarding counts as completed (users who started before the flag existed get it here).
     */
    fun completeOnboarding(activity: Activity) {
        SupabaseClient.setOnboardingActive(false)
        if (!SettingsManager.isOnboardingCompleted) {
            SettingsManager.isOnboardingCompleted = true
            AnalyticsManager.trackEvent(
                "Onboarding - Marked Completed",
                mapOf("Screen" to activity.javaClass.simpleName),
            )
        }
    }

    private tailrec fun Context.findActivity(): Activity? = when (this) {
        is Activity -> this
        is ContextWrapper -> baseContext.findActivity()
        else -> null
    }
}
