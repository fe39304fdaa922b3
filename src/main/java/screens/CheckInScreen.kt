/*
 * Draws one step of a check-in questionnaire from a CheckInUiState and reports every user action
 * back through callbacks, keeping no state of its own apart from the remembered option order.
 * CheckInScreen lays out the header, the scrolling question and the bottom buttons, and hands the
 * answer area to QuestionBody, which picks its controls by the question's kind. Single-choice
 * answers go straight to onSelect, while multi-choice, chip and text answers produce a new
 * CheckInDraft through onDraftChange. The caller must feed that draft back in state for the new
 * selection or text to show.
 */
package screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Checkbox
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.checkin.CheckInKind
import app.checkin.CheckInScreen as CheckInQuestion
import app.theme.PrimaryButton
import com.velmerel.view.checkin.CheckInDraft
import com.velmerel.view.checkin.CheckInUiState
import com.velmerel.vocabulary.R
import components.AppAlertDialog
import theme.AppTheme

/**
 * The check-in questionnaire: the current question with its options (a tap answers a single
 * choice; several choices or typed text are confirmed with Continue), Skip where the question
 * allows it, the premium offer's button, and a close button that asks before leaving.
 */
@Composable
fun CheckInScreen(
    state: CheckInUiState,
    onContinue: () -> Unit,
    onSelect: (String) -> Unit,
    onDraftChange: (CheckInDraft) -> Unit,
    onSkip: () -> Unit,
    onExit: () -> Unit,
    onLeave: () -> Unit,
    onKeepGoing: () -> Unit,
) {
    // With no current question nothing is drawn at all, not even the leave-confirmation dialog
    // further down.
    val screen = state.current ?: return
    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            if (screen.shouldShowNavBar) {
                // Shows a one-based position: with index 0 and five screens the string gets 1 and
                // 5.
                Text(
                    text = stringResource(R.string.check_in_progress, state.index + 1, state.screens.size),
                    style = AppTheme.typography.caption,
                    color = AppTheme.colors.textSecondary,
                )
            }
            // The weighted spacer pushes the close button to the end of the row even when the
            // progress text is hidden.
            Spacer(Modifier.weight(1f))
            // Close only reports onExit; the dialog below appears once the caller sets
            // isExitConfirmationShown.
            TextButton(onClick = onExit) {
                Text(stringResource(R.string.check_in_close), color = AppTheme.colors.textSecondary)
            }
        }
        // Weight 1 gives the question all the height left over, so it scrolls while the buttons
        // below stay at the bottom.
        Column(
            modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            screen.block?.title?.let {
                Text(it, style = AppTheme.typography.label, color = AppTheme.colors.textAccent)
            }
            screen.content.title?.let {
                Text(it, style = AppTheme.typography.headline, color = AppTheme.colors.textPrimary)
            }
            screen.content.subtitle?.let {
                Text(it, style = AppTheme.typography.body, color = AppTheme.colors.textSecondary)
            }
            QuestionBody(screen, state.draft, onSelect, onDraftChange)
        }
        // Single-choice questions get no bottom button because a tap on an option answers them.
        // The paywall's button has no enabled flag, so it always works, and every other kind, Info
        // included, waits for canContinue.
        when (screen.kind) {
            CheckInKind.Single -> Unit
            CheckInKind.Paywall -> PrimaryButton(
                text = stringResource(R.string.check_in_go_premium),
                modifier = Modifier.fillMaxWidth(),
                onClick = onContinue,
            )
            else -> PrimaryButton(
                text = stringResource(R.string.check_in_continue),
                modifier = Modifier.fillMaxWidth(),
                enabled = state.canContinue,
                onClick = onContinue,
            )
        }
        if (screen.shouldShowSkip) {
            TextButton(onClick = onSkip, modifier = Modifier.align(Alignment.CenterHorizontally)) {
                // The same link reads "not now" on a paywall step and "skip" on any other step.
                Text(
                    stringResource(if (screen.kind == CheckInKind.Paywall) R.string.not_now else R.string.check_in_skip),
                    color = AppTheme.colors.textSecondary,
                )
            }
        }
    }
    // Dismissing the dialog by back or an outside tap counts as keeping going, the same as its
    // confirm button; only the leave button calls onLeave.
    if (state.isExitConfirmationShown) {
        AppAlertDialog(
            onDismissRequest = onKeepGoing,
            title = stringResource(R.string.check_in_leave_title),
            message = stringResource(R.string.check_in_leave_message),
            confirmButton = stringResource(R.string.check_in_keep_going) to onKeepGoing,
            dismissButton = stringResource(R.string.check_in_leave) to onLeave,
        )
    }
}

/**
 * Draws the answer controls for the screen's kind, labelling each option with its title or, when
 * it has none, its id.
 */
@Composable
private fun QuestionBody(
    screen: CheckInQuestion,
    draft: CheckInDraft,
    onSelect: (String) -> Unit,
    onDraftChange: (CheckInDraft) -> Unit,
) {
    // The shuffled order is remembered per question id, so it stays fixed across recompositions
    // and is drawn afresh only when a different question comes up.
    val options = androidx.compose.runtime.remember(screen.id) { screen.getShuffledOptions() }
    when (screen.kind) {
        // Both the row and its radio button call onSelect with the option's id; whether
        // draft.selected then holds that id is up to the caller.
        CheckInKind.Single -> options.forEach { option ->
            Row(
                modifier = Modifier.fillMaxWidth().clickable { onSelect(option.id) }.padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                RadioButton(selected = option.id in draft.selected, onClick = { onSelect(option.id) })
                Text(option.title ?: option.id, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            }
        }
        CheckInKind.Multiple -> options.forEach { option ->
            val checked = option.id in draft.selected
            // The new draft is built from this composition's draft and checked value: a selected
            // id is removed and an unselected one is added. The row and the checkbox share this
            // one lambda.
            val toggle = { onDraftChange(draft.copy(selected = if (checked) draft.selected - option.id else draft.selected + option.id)) }
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = toggle).padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Checkbox(checked = checked, onCheckedChange = { toggle() })
                Text(option.title ?: option.id, style = AppTheme.typography.body, color = AppTheme.colors.textPrimary)
            }
        }
        CheckInKind.Chips -> Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            options.forEach { option ->
                val checked = option.id in draft.selected
                // Chips toggle the same way as the checkbox rows, stacked in a column 8 dp apart.
                FilterChip(
                    selected = checked,
                    onClick = {
                        onDraftChange(draft.copy(selected = if (checked) draft.selected - option.id else draft.selected + option.id))
                    },
                    label = { Text(option.title ?: option.id) },
                )
            }
        }
        // Every keystroke passes a copy of the draft with the new text. The label is the open-text
        // option's title, or the generic answer hint when there is none.
        CheckInKind.TextInput -> OutlinedTextField(
            value = draft.text,
            onValueChange = { onDraftChange(draft.copy(text = it)) },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(screen.openTextOption?.title ?: stringResource(R.string.check_in_answer_hint)) },
        )
        // Info and paywall steps have only the titles drawn above and no answer controls.
        CheckInKind.Info, CheckInKind.Paywall -> Unit
    }
}
