/*
 * Holds composable lambdas that other screens can embed as ready-made content. `headerContent`
 * shows the streaks onboarding screen in a full-size box with top padding and a continue action
 * that does nothing. The two card lambdas both run in a `ColumnScope` and draw the same thing: the
 * streak day row above a centred caption in the secondary text colour.
 */
package app.learning

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.res.StringIds
import app.streak.StreakDaysRow
import theme.AppTheme

object OnboardingStreaksComposables {
    val headerContent: @Composable () -> Unit = {
        Box(modifier = Modifier.fillMaxSize().padding(top = 24.dp)) {
            // The empty lambda means tapping continue in this embedded copy has no effect.
            OnboardingStreaksScreen(onContinue = {})
        }
    }
    val streakCardContent: @Composable ColumnScope.() -> Unit = {
        StreakDaysRow()
        Text(
            text = stringResource(StringIds.onboarding_streaks_card_text),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.secondaryText,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.cardCaption
        )
    }
    val vocabularyCardContent: @Composable ColumnScope.() -> Unit = {
        StreakDaysRow()
        Text(
            text = stringResource(StringIds.onboarding_streaks_card_text),
            modifier = Modifier.fillMaxWidth(),
            color = AppTheme.colors.secondaryText,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.cardCaption
        )
    }
}
