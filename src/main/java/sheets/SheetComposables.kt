package sheets

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.PrimaryButton
import app.theme.SecondaryButton
import com.velmerel.vocabulary.R
import theme.AppTheme

/** The prompt sheets of the home that show one illustration each: the picture that heads them. */
enum class BottomSheetTypes(@DrawableRes val iconRes: Int) {
    addToCollection(R.drawable.ic_collection),
    dailyReminders(R.drawable.img_reminder),
    battery(R.drawable.ic_shortcut_reminders),
}

/** Icons the message sheets ([BottomSheet]) show above their title. */
object SheetDefaults {
    object Icons {
        @Composable
        fun moodIcon(): Painter = painterResource(R.drawable.mood_good)

        @Composable
        fun categoryIcon(): Painter = painterResource(R.drawable.ic_category)
    }
}

/**
 * The frame every prompt sheet shares: a close button at the top end ([onClose]) and the
 * [content] centred below it. [onShown] runs once when the sheet first composes.
 */
@Composable
internal fun SheetFrame(
    onClose: () -> Unit,
    onShown: () -> Unit = {},
    content: @Composable ColumnScope.() -> Unit,
) {
    LaunchedEffect(Unit) { onShown() }
    Box(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 24.dp, vertical = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            content = content,
        )
        IconButton(onClick = onClose, modifier = Modifier.align(Alignment.TopEnd)) {
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = stringResource(R.string.sheet_close),
                tint = AppTheme.colors.textPrimary,
            )
        }
    }
}

@Composable
internal fun SheetTitle(text: String) {
    Text(
        text = text,
        style = AppTheme.typography.title,
        color = AppTheme.colors.textPrimary,
        textAlign = TextAlign.Center,
        modifier = Modifier.fillMaxWidth(),
    )
}

@Composable
internal fun SheetText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        style = AppTheme.typography.body,
        color = AppTheme.colors.textSecondary,
        textAlign = TextAlign.Center,
        modifier = modifier.fillMaxWidth(),
    )
}

/** The primary button of a sheet: its label and what a tap does. */
@Composable
internal fun SheetPrimaryButton(button: Pair<String, () -> Unit>) {
    PrimaryButton(text = button.first, modifier = Modifier.fillMaxWidth(), onClick = button.second)
}

@Composable
internal fun SheetSecondaryButton(button: Pair<String, () -> Unit>) {
    SecondaryButton(text = button.first, modifier = Modifier.fillMaxWidth(), onClick = button.second)
}

/**
 * A goal sheet: the [icon], [title] and [description] above one [button] (its label and action).
 * [onShown] runs when the sheet shows, [onClose] on the close button.
 */
@Composable
fun BottomSheetContentGoal(
    title: String,
    description: String,
    button: Pair<String, () -> Unit>,
    icon: @Composable () -> Unit,
    onShown: () -> Unit,
    onClose: () -> Unit,
) {
    SheetFrame(onClose = onClose, onShown = onShown) {
        icon()
        SheetTitle(title)
        SheetText(description)
        SheetPrimaryButton(button)
    }
}

/**
 * A question sheet with two answers: [title] and [subtitle] above [primaryButton] and
 * [secondaryButton]. [onShown] runs when it shows, [onDismiss] on the close button.
 */
@Composable
fun BottomSheetContent(
    title: String,
    subtitle: String,
    primaryButton: Pair<String, () -> Unit>,
    secondaryButton: Pair<String, () -> Unit>,
    onShown: () -> Unit,
    onDismiss: () -> Unit,
) {
    SheetFrame(onClose = onDismiss, onShown = onShown) {
        SheetTitle(title)
        SheetText(subtitle)
        SheetPrimaryButton(primaryButton)
        SheetSecondaryButton(secondaryButton)
    }
}

/**
 * An information sheet headed by the picture of its [type]: [title], [titleDescription] (a tap on
 * the picture or the text calls [onClickCta]), the [primaryButton] and, when given, the
 * [secondaryButton]. The close button calls [onClickDismiss].
 */
@Composable
fun InfoBottomSheet(
    type: BottomSheetTypes,
    title: String,
    titleDescription: String,
    primaryButton: Pair<String, () -> Unit>,
    secondaryButton: Pair<String, () -> Unit>? = null,
    onClickCta: () -> Unit,
    onClickDismiss: () -> Unit,
) {
    SheetFrame(onClose = onClickDismiss) {
        Image(
            painter = painterResource(type.iconRes),
            contentDescription = null,
            modifier = Modifier
                .size(140.dp)
                .clickable(onClick = onClickCta),
        )
        SheetTitle(title)
        SheetText(titleDescription, modifier = Modifier.clickable(onClick = onClickCta))
        SheetPrimaryButton(primaryButton)
        secondaryButton?.let { SheetSecondaryButton(it) }
    }
}

/**
 * A message sheet: the [icon], [title] and [message] (a tap on the message calls
 * [logOnlyAction]) above the [primaryAction]; the close button calls [dismissAction].
 */
@Composable
fun BottomSheet(
    icon: Painter,
    title: String,
    message: String,
    primaryAction: Pair<String, () -> Unit>,
    logOnlyAction: () -> Unit,
    dismissAction: () -> Unit,
) {
    SheetFrame(onClose = dismissAction) {
        Image(painter = icon, contentDescription = null, modifier = Modifier.size(96.dp))
        SheetTitle(title)
        SheetText(message, modifier = Modifier.clickable(onClick = logOnlyAction))
        SheetPrimaryButton(primaryAction)
    }
}
