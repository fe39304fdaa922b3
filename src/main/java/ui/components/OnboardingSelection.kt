package ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme

/**
 * One choosable onboarding option: its label, with a check mark while [selected]; a tap calls
 * [onClick]. The highlight around it is the caller's (Modifier.selectionHighlight).
 */
@Composable
fun onboardingSelectionCheck(label: String, selected: Boolean, onClick: () -> Unit) {
    val color = if (selected) AppTheme.colors.background else AppTheme.colors.textPrimary
    Row(
        modifier = Modifier
            .semantics { this.selected = selected }
            .clickable(role = Role.Checkbox, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text = label, color = color, style = AppTheme.typography.body)
        if (selected) Text(text = "✓", color = color, style = AppTheme.typography.body)
    }
}

/** The note under an onboarding choice: the choices can be changed later in the settings. */
@Composable
fun VocabularyFooter(modifier: Modifier = Modifier) {
    Text(
        text = stringResource(R.string.onboarding_footer_change_later),
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption,
        textAlign = TextAlign.Center,
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp),
    )
}
