package components

import androidx.compose.runtime.Composable

/**
 * A sheet that asks to confirm a step: [title], [description] and two buttons, each a label with
 * its action. [onSheetViewed] runs once when it shows, [onSheetClosed] when it is dismissed.
 */
@Composable
fun ConfirmationBottomSheet(
    title: String,
    description: String,
    primaryButton: Pair<String, () -> Unit>,
    secondaryButton: Pair<String, () -> Unit>,
    onSheetViewed: () -> Unit,
    onSheetClosed: () -> Unit,
) = CrosspostSheet(
    title,
    primaryButton,
    onSheetClosed,
    message = description,
    secondaryButton = secondaryButton,
    onShown = onSheetViewed,
)
