/*
 * Renders one quiz state from PracticeUiState and reports taps through the callbacks, keeping no
 * state of its own besides the scroll position. The state's derived fields choose the branch:
 * loading, no question to show, or the question with its progress line. An answer is known only by
 * selectedIndex leaving -1; from then on the buttons are coloured and the verdict and next button
 * appear.
 */
package practice

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import quiz2.GameResult
import quiz2.toBackgroundColor
import quiz2.toTextColor
import theme.AppTheme

/**
 * A quiz question: what it asks, its options (coloured right and wrong once one is picked), and
 * next; in practice mode also try again and close.
 */
@Composable
fun PracticeQuizScreen(
    uiState: PracticeUiState,
    onOptionClicked: (Int) -> Unit,
    onNextClicked: () -> Unit,
    onBackClick: () -> Unit,
    onRetryClick: (() -> Unit)?,
    onCloseClick: (() -> Unit)?,
) {
    // The whole column scrolls, so a long prompt and its options stay reachable; the padding comes
    // after the scroll modifier, so it scrolls with the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(AppTheme.colors.background)
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            TextButton(onClick = onBackClick) { Text(stringResource(R.string.quiz_back), color = AppTheme.colors.textPrimary) }
            // Close shows only when the caller passes a handler; back is always there.
            onCloseClick?.let { close ->
                TextButton(onClick = close) { Text(stringResource(R.string.quiz_close), color = AppTheme.colors.textPrimary) }
            }
        }
        val question = uiState.current
        // Loading is checked first, and isEmpty is false while loading anyway; a null question (no
        // text at the current index) falls to the same message as an empty quiz.
        when {
            uiState.isLoading -> Text(stringResource(R.string.quiz_loading), color = AppTheme.colors.textSecondary)
            uiState.isEmpty || question == null ->
                Text(stringResource(R.string.quiz_not_enough_words), style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            else -> {
                // The index is zero-based, so the first question reads 1 of the total, e.g. index
                // 0 of 5 shows 1 and 5.
                Text(
                    stringResource(R.string.quiz_progress, uiState.index + 1, uiState.total),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
                Text(question.prompt, style = AppTheme.typography.title, color = AppTheme.colors.textPrimary)
                val answered = uiState.selectedIndex >= 0
                // After an answer the right option turns to success and a wrong pick to failure,
                // while all others stay neutral; a right pick leaves only that option coloured.
                question.options.forEachIndexed { index, option ->
                    val result = when {
                        !answered -> GameResult.Neutral
                        index == uiState.answerIndex -> GameResult.Success
                        index == uiState.selectedIndex -> GameResult.Failure
                        else -> GameResult.Neutral
                    }
                    // Taps stay live after an answer; selectOption in the view model ignores them
                    // once the question is answered.
                    Button(
                        onClick = { onOptionClicked(index) },
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = result.toBackgroundColor(),
                            contentColor = result.toTextColor(),
                        ),
                    ) { Text(option) }
                }
                if (answered) {
                    val right = uiState.selectedIndex == uiState.answerIndex
                    Text(
                        if (right) stringResource(R.string.quiz_correct) else stringResource(R.string.quiz_wrong, question.answer),
                        color = if (right) AppTheme.colors.success else AppTheme.colors.error,
                    )
                    // Try again appears only after an answer, and only when a retry handler is
                    // passed.
                    onRetryClick?.let { retry ->
                        TextButton(onClick = retry) { Text(stringResource(R.string.quiz_try_again), color = AppTheme.colors.textPrimary) }
                    }
                    Button(onClick = onNextClicked, modifier = Modifier.fillMaxWidth()) {
                        // On the last question the label turns to finish, e.g. index 4 of 5 gives
                        // 5 < 5, which is false.
                        Text(
                            if (uiState.index + 1 < uiState.total) stringResource(R.string.quiz_next)
                            else stringResource(R.string.quiz_finish)
                        )
                    }
                }
            }
        }
    }
}
