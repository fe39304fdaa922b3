package screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.analytics.onboarding.OnboardingNavigation
import app.icons.SnackbarComposeHost
import com.velmerel.managers.SubscriptionPrefs
import com.velmerel.view.onboarding.OnboardingData
import com.velmerel.vocabulary.R
import np.OnboardingVocabularyPremiumScreen
import onboarding.welcome.OnboardingVocabularyWelcomeScreen
import theme.AppTheme
import ui.components.PrimaryButton
import ui.components.SecondaryButton

/*
 * The four steps of the Compose vocabulary onboarding (OnboardingVocabulary's graph): welcome, the
 * configured questions, the onboarding paywall and the widget prompt.
 */

/** The welcome animation; [onContinue] once it is done. */
@Composable
fun WelcomeScreen(onContinue: () -> Unit) = OnboardingVocabularyWelcomeScreen(onFinished = onContinue)

/**
 * The configured onboarding questions (as the first run shows them): each answer is saved as it is
 * given; at the end the onboarding is marked done and [onDone] runs.
 */
@Composable
fun OnboardingScreen(onDone: () -> Unit) {
    val context = LocalContext.current
    OnboardingNavigation.OnboardingQuestions { answers ->
        val activity = context as? android.app.Activity
        if (activity != null) OnboardingNavigation.applyOnboardingData(activity, OnboardingData(answers), true)
        onDone()
    }
}

/** The onboarding paywall; [onClose] when the user closes it (or is done with it). */
@Composable
fun PremiumScreen(onClose: () -> Unit) {
    SnackbarComposeHost(true) {
        OnboardingVocabularyPremiumScreen(onContinue = onClose)
    }
}

/** The widget prompt: a preview of the home-screen widget, "Try it" or "Later". */
@Composable
fun WidgetScreen(onLater: () -> Unit, onTryIt: () -> Unit) {
    val image = if (SubscriptionPrefs.getLanguageCode().equals("es", ignoreCase = true)) {
        R.drawable.img_widget_es
    } else {
        R.drawable.img_widget
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .systemBarsPadding()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.layouts_on_boarding_widget_txt_title),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.headline,
        )
        Text(
            text = stringResource(R.string.layouts_on_boarding_widget_txt_message),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.body,
        )
        Image(
            painter = painterResource(image),
            contentDescription = null,
            contentScale = ContentScale.Fit,
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        )
        PrimaryButton(
            text = stringResource(R.string.onboarding_widget_try_it),
            modifier = Modifier.fillMaxWidth(),
            onClick = onTryIt,
        )
        SecondaryButton(
            text = stringResource(R.string.not_now),
            modifier = Modifier.fillMaxWidth(),
            onClick = onLater,
        )
    }
}
