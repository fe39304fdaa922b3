package ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.BottomSheetDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.AppTheme
import ui.components.PrimaryButton

/** A full-width action of a bottom sheet: the app's primary button showing [text]. */
@Composable
fun SheetButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    PrimaryButton(text = text, modifier = modifier, onClick = onClick)
}

/**
 * A modal bottom sheet with an [image], a [title], a [body] and one [button] (its label and
 * action). [onViewed] runs once when the sheet is first shown; [onDisappearedWithoutAction] runs
 * when the sheet is dismissed (swipe, back, outside tap) without the button being tapped.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalBottomSheetContent(
    image: @Composable () -> Unit,
    title: String,
    body: String,
    button: Pair<String, () -> Unit>,
    onViewed: () -> Unit,
    onDisappearedWithoutAction: () -> Unit,
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var acted by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) { onViewed() }
    ModalBottomSheet(
        onDismissRequest = { if (!acted) onDisappearedWithoutAction() },
        sheetState = sheetState,
        containerColor = AppTheme.colors.secondarySystemBackground,
        dragHandle = { BottomSheetDefaults.DragHandle() },
    ) {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.sheetBackground, AppTheme.shapes.bottomSheet)
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            image()
            Spacer(Modifier.height(8.dp))
            Text(
                text = title,
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.title,
            )
            Spacer(Modifier.height(10.dp))
            Text(
                text = body,
                color = AppTheme.colors.primaryText,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.body,
            )
            Spacer(Modifier.height(24.dp))
            SheetButton(text = button.first, modifier = Modifier.fillMaxWidth()) {
                acted = true
                button.second()
            }
        }
    }
}
