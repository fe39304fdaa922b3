/*
 * Holds shared composable lambdas for the import-own-content screen: two private previews that
 * render ImportOwnContent with the same two-line sample text, a small spinner sized to sit in the
 * primary button's row, and an empty composable. Because they are object vals, each lambda is
 * created once and callers get the same instance.
 */
package app.importcontent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme.AppTheme

object ImportOwnContentSingletons {
    /**
     * Saving preview; every callback is a no-op, so input changes nothing.
     */
    private val previewSaving: @Composable () -> Unit = {
        ImportOwnContent(
            state = ImportOwnContentState(text = "Stay curious\nKeep going", isSaving = true),
            onClose = {},
            onTextChanged = {},
            onPaste = {},
            onSave = {},
        )
    }

    /**
     * Idle preview with isSaving left at false.
     */
    private val previewIdle: @Composable () -> Unit = {
        ImportOwnContent(
            state = ImportOwnContentState(text = "Stay curious\nKeep going"),
            onClose = {},
            onTextChanged = {},
            onPaste = {},
            onSave = {},
        )
    }

    // Progress shown inside the primary button while saving
    val savingIndicator: @Composable RowScope.() -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.size(20.dp),
            color = AppTheme.colors.onPrimaryButton,
            strokeWidth = 2.dp,
        )
    }

    /**
     * Renders nothing, for slots that require some composable.
     */
    val emptyContent: @Composable () -> Unit = {
    }
}
