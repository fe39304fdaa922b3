package app.webview

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.streak.LocalStreakStore
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * The user's streak as the streak store holds it: the days in a row, the longest run and the
 * freezes left to cover missed days. [onBack] is called by the top bar's back arrow.
 */
@Composable
fun StreaksScreen(onBack: () -> Unit) {
    val data = remember { LocalStreakStore.currentData() }
    val freezesLeft = (data.freezesEarned - data.freezesUsed).coerceAtLeast(0)
    PaddedMenuScaffold(
        title = stringResource(R.string.streak),
        onBack = onBack,
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = stringResource(R.string.streak_progress_days, data.currentStreak.toString()),
            style = AppTheme.typography.headline,
            color = AppTheme.colors.textPrimary,
        )
        Text(
            text = stringResource(R.string.streaks_longest, data.longestStreak),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        Text(
            text = stringResource(R.string.streaks_freezes_left, freezesLeft),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textPrimary,
        )
        Text(
            text = stringResource(R.string.streak_message),
            style = AppTheme.typography.body,
            color = AppTheme.colors.textSecondary,
        )
    }
}
