package ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The primary button with a text label: [PrimaryButton] taking the label, state and action. */
@Composable
fun primaryTextButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    PrimaryButton(text = text, modifier = modifier, enabled = enabled, onClick = onClick)
}
