/*
 * Lays out one onboarding screen: text and an image drawn from the given Screen sit in a scrolling
 * area, with a continue button pinned below it that calls onContinue.
 */
package onboarding2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.velmerel.model.Screen
import theme.shouldUseLightContent

@Composable
fun OnboardingDynamicInfoTextImageScreen(
    screen: Screen,
    onContinue: () -> Unit,
) {
    // The flag is read once and passed to the text, image and button so all three use the same
    // contrast.
    val useLightContent = shouldUseLightContent()
    Column(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Scrollable content takes the remaining height above the button
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState())
                .padding(top = dynamicContentTopPadding()),
        ) {
            DynamicInfoText(screen = screen, useLightContent = useLightContent)
            Spacer(modifier = Modifier.height(24.dp))
            // With the 400:448 aspect ratio, the image's height is 1.12 times its width, for
            // example 448 for a width of 400.
            DynamicInfoImage(
                image = screen.resolvedImage(),
                aspectRatio = 400f / 448f,
                useLightContent = useLightContent,
            )
            // This keeps the image 24dp clear of the button when scrolled to the end.
            Spacer(modifier = Modifier.height(24.dp))
        }
        // The button sits outside the scrolling column, so it stays visible however long the
        // content is.
        DynamicInfoButton(
            screen = screen,
            useLightContent = useLightContent,
            onContinue = onContinue,
        )
    }
}
