/*
 * Renders an onboarding info screen with a header and a footer that holds the continue action, and
 * picks one of two layouts. When the screen id is "quizEnd" and the theme's image kind is the
 * mascot, both parts go into MascotLayout, which passes the vision-effect flag to each slot.
 * Otherwise a full-size column places the header between two weighted spacers and reads the flag
 * itself.
 */
package onboarding2

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.velmerel.model.Screen
import effects.rememberHasVisionFx
import mascot.MascotLayout
import app.icons.ImageKind
import app.icons.ThemeTokens

@Composable
fun OnboardingDynamicInfoTextScreen(
    screen: Screen,
    contentStatic: List<Any>? = emptyList(),
    onContinue: () -> Unit,
) {
    // The quiz end screen switches to the mascot layout when the theme uses the mascot.
    val isTextDisplayMode = screen.id == "quizEnd" &&
        ThemeTokens.config.imageKind == ImageKind.Mascot

    if (isTextDisplayMode) {
        // The header and footer get animation positions 0 and 1 out of a count of 2, and the
        // footer also receives onContinue.
        MascotLayout(
            contentStatic,
            Modifier.padding(top = OnboardingTopPadding),
            { hasVisionFx ->
                InfoTextHeader(screen, hasVisionFx, animationIndex = 0, animationCount = 2)
            },
        ) { hasVisionFx ->
            InfoTextFooter(screen, hasVisionFx, 1, 2, onContinue)
        }
    } else {
        val hasVisionFx = rememberHasVisionFx()
        Column(modifier = Modifier.fillMaxSize().padding(top = OnboardingTopPadding)) {
            // The two spacers with weight 1f share the leftover height equally, so the header sits
            // midway between the top padding and the footer.
            Spacer(Modifier.weight(1f))
            InfoTextHeader(screen, hasVisionFx)
            Spacer(Modifier.weight(1f))
            // The named argument skips the animation index and count, so the footer keeps its
            // defaults in this layout.
            InfoTextFooter(screen, hasVisionFx, onContinue = onContinue)
        }
    }
}
