/*
 * Lays out one onboarding page as a column, with an optional full-width button at the bottom. A
 * weighted inner column takes all the height the button leaves and centres the looping animation,
 * icon, title and subtitle in it, 16 dp apart. Colours and text styles come from AppTheme.
 */
package app.learning

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.animation.onboardingHorizontalAlignment
import app.animation.onboardingScreenModifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition
import theme.AppTheme
import ui.components.PrimaryButton

/**
 * An onboarding header screen: the [animation] (looping) and the [icon] above the [title] and
 * [subtitle], and, when [showButton], a button with [buttonText] that calls [onClick].
 */
@Composable
fun OnboardingHeader(
    title: String,
    subtitle: String,
    @DrawableRes icon: Int,
    animation: LottieCompositionSpec,
    buttonText: String,
    showButton: Boolean,
    onClick: () -> Unit,
) {
    // The composition is loaded from the spec and remembered across recompositions; until it
    // loads, the value is null and LottieAnimation draws nothing.
    val composition by rememberLottieComposition(animation)
    Column(
        modifier = onboardingScreenModifier,
        horizontalAlignment = onboardingHorizontalAlignment,
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // weight(1f) gives this column all height left after the button, and CenterVertically
        // centres the group in it; without a button it fills the whole screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        ) {
            LottieAnimation(
                composition = composition,
                iterations = LottieConstants.IterateForever,
                modifier = Modifier.size(160.dp),
            )
            // A null contentDescription makes the icon decorative, so accessibility services skip
            // it.
            Image(painter = painterResource(icon), contentDescription = null, modifier = Modifier.size(48.dp))
            Text(
                text = title,
                color = AppTheme.colors.textPrimary,
                style = AppTheme.typography.headline,
                textAlign = TextAlign.Center,
            )
            // An empty subtitle adds no Text, so spacedBy leaves no extra 16 dp gap under the
            // title.
            if (subtitle.isNotEmpty()) {
                Text(
                    text = subtitle,
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.body,
                    textAlign = TextAlign.Center,
                )
            }
        }
        // When false, the weighted column alone fills the outer column and nothing calls onClick.
        if (showButton) {
            PrimaryButton(text = buttonText, modifier = Modifier.fillMaxWidth(), onClick = onClick)
        }
    }
}
