package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import theme.AppTheme

/**
 * A sheet that asks to confirm a step: [title], [description] and two buttons, each a label with
 * its action. [onSheetViewed] runs once when it shows, [onSheetClosed] when it is dismissed.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ConfirmationBottomSheet(
    title: String,
    description: String,
    primaryButton: Pair<String, () -> Unit>,
    secondaryButton: Pair<String, () -> Unit>,
    onSheetViewed: () -> Unit,
    onSheetClosed: () -> Unit,
) {
    LaunchedEffect(Unit) { onSheetViewed() }
    ModalBottomSheet(onDismissRequest = onSheetClosed, containerColor = AppTheme.colors.surface) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text(text = title, color = AppTheme.colors.textPrimary, style = AppTheme.typography.title)
            Text(text = description, color = AppTheme.colors.textSecondary, style = AppTheme.typography.body)
            PrimaryButton(text = primaryButton.first, modifier = Modifier.fillMaxWidth(), onClick = primaryButton.second)
            SecondaryButton(text = secondaryButton.first, modifier = Modifier.fillMaxWidth(), onClick = secondaryButton.second)
        }
    }
}
