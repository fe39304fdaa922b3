package components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.velmerel.vocabulary.R
import kotlinx.coroutines.delay
import theme.AppTheme

/** Shows [content] with a fade once [delayMillis] have passed after it enters composition. */
@Composable
fun DelayedFadeIn(delayMillis: Long, content: @Composable () -> Unit) {
    var visible by remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        delay(delayMillis)
        visible = true
    }
    AnimatedVisibility(visible = visible, enter = fadeIn()) {
        content()
    }
}

/** A small centred text link in the paywall's footer. */
@Composable
fun FooterLink(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
            textAlign = TextAlign.Center,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/** The paywall's line on how the subscription renews and can be cancelled. */
@Composable
fun PaywallNotice(modifier: Modifier = Modifier) {
    Text(
        stringResource(R.string.paywall_notice),
        modifier = modifier,
        color = AppTheme.colors.textSecondary,
        style = AppTheme.typography.caption,
        textAlign = TextAlign.Center,
    )
}

/** A surface in the theme's card colour holding [content] inside [contentPadding]. */
@Composable
fun SurfaceCard(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    shape: Shape = AppTheme.shapes.card,
    content: @Composable () -> Unit,
) {
    Surface(modifier = modifier, shape = shape, color = AppTheme.colors.cardBackground) {
        Box(modifier = Modifier.padding(contentPadding)) {
            content()
        }
    }
}

/**
 * Holds [modifier]'s place from the start and fades [content] in once [delayMillis] have passed.
 */
@Composable
fun AppearAfterDelay(delayMillis: Long, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    Box(modifier = modifier) {
        DelayedFadeIn(delayMillis, content)
    }
}

/** A text link button: [text] underlined in the accent colour; a tap calls [onClick]. */
@Composable
fun TextLinkButton(text: String, modifier: Modifier = Modifier, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(
            text,
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.link,
            textAlign = TextAlign.Center,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
