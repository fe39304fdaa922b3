/*
 * Shows a full-screen message built from a ThemeDataSupplier: a Scaffold whose top bar shows the
 * supplier's title with one close action, and whose body centres the supplier's text in its
 * colour. The same onClose callback goes to whichever button isPremium selects.
 */
package app.topics

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.icons.ThemeTokens
import ui.components.InfoText
import app.feed.CloseButton as PrimaryButton
import app.feed.BackButton as SecondaryButton
import widgets.ScreenTopBar as TopBar
import com.velmerel.view.topics.ThemeDataSupplier

@Composable
fun EmptyContentScreen(
    content: ThemeDataSupplier,
    onClose: () -> Unit
) {
    Scaffold(
        topBar = { EmptyContentBody(content, onClose) },
        containerColor = ThemeTokens.colorScheme.background,
        content = { padding -> PaddedContent(content, padding) }
    )
}

@Composable
private fun EmptyContentBody(content: ThemeDataSupplier, onClose: () -> Unit) {
    // Supplies the Scaffold's top bar: the title string plus an action slot.
    TopBar(stringResource(content.titleRes), {
        EmptyStateAction(content, onClose)
    })
}

@Composable
private fun EmptyStateAction(content: ThemeDataSupplier, onClose: () -> Unit) {
    // When isPremium is true, onClose goes to PrimaryButton as a named onClick; otherwise it goes
    // positionally to SecondaryButton.
    if (content.isPremium) PrimaryButton(onClick = onClose) else SecondaryButton(onClose)
}

@Composable
private fun PaddedContent(content: ThemeDataSupplier, padding: PaddingValues) {
    Box(
        Modifier
            .fillMaxSize()
            .padding(padding), contentAlignment = Alignment.Center
    ) {
        InfoText(stringResource(content.textRes), textColor = content.textColor)
    }
}
