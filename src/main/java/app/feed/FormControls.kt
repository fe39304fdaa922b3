/*
 * Supplies the small form pieces the feed screens are built from: headings, single-choice rows,
 * text fields, buttons and bullet points, each styled from AppTheme's colours and typography. None
 * of them keeps state of its own: the caller holds the text or the selection and passes callbacks,
 * so a change shows only once the caller recomposes with the new value. AppButton passes
 * everything on to PrimaryButton, so its look follows that component.
 */
package app.feed

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import theme.AppTheme

/** A section's heading in the theme's subtitle style. */
@Composable
fun SectionHeader(title: String, modifier: Modifier = Modifier) {
    Text(
        text = title,
        modifier = modifier,
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.subtitle
    )
}

/** One choice of a single-choice list: a radio mark and [text]; tapping the row calls [onClick]. */
@Composable
fun SelectableRow(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The order of the modifiers matters: the border is drawn around the whole row, the click area
    // covers those same bounds, and the padding applies inside them, so the whole outlined area
    // responds to a tap.
    Row(
        modifier = modifier
            .border(
                width = 1.dp,
                color = if (selected) AppTheme.colors.accent else AppTheme.colors.border,
                shape = RoundedCornerShape(12.dp)
            )
            .clickable(onClick = onClick)
            .padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The radio button takes the same onClick as the row, so a tap on the mark acts like a tap
        // anywhere else on the row; what shows as chosen comes only from the selected flag the
        // caller passes.
        RadioButton(
            selected = selected,
            onClick = onClick,
            colors = RadioButtonDefaults.colors(
                selectedColor = AppTheme.colors.accent,
                unselectedColor = AppTheme.colors.textSecondary
            )
        )
        Text(text = text, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
    }
}

/** A text field filling the width, with [label] above its text; [focusRequester] lets the caller move focus to it. */
@Composable
fun AppTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() },
    colors: TextFieldColors = OutlinedTextFieldDefaults.colors(),
) {
    // The default FocusRequester is remembered at this call site, so it survives recomposition,
    // but no other code can reach it; a caller that wants to call requestFocus must pass its own.
    OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier
            .fillMaxWidth()
            .focusRequester(focusRequester),
        label = { Text(text = label, style = AppTheme.typography.caption) },
        textStyle = AppTheme.typography.body,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        colors = colors
    )
}

/** The screens' main action button. */
@Composable
fun AppButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Passes each argument through unchanged, so how enabled looks and behaves is decided by
    // PrimaryButton.
    PrimaryButton(text = text, modifier = modifier, enabled = enabled, onClick = onClick)
}

/** A secondary action shown as plain text. */
@Composable
fun AppTextButton(
    text: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = AppTheme.colors.textAccent, style = AppTheme.typography.button)
    }
}

/** One point of a list, led by a bullet. */
@Composable
fun BulletItem(text: String, modifier: Modifier = Modifier) {
    // The bullet and the text are separate Texts in one row, so long text wraps within the width
    // left after the bullet and its lines stay clear of it.
    Row(modifier = modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(text = "•", color = AppTheme.colors.accent, style = AppTheme.typography.body)
        Text(text = text, color = AppTheme.colors.textPrimary, style = AppTheme.typography.body)
    }
}
