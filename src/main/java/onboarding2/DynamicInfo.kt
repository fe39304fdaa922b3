package onboarding2

import android.annotation.SuppressLint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.animation.isFirst
import app.animation.staggeredAppearance
import app.animation.staggeredSlideIn
import com.bumptech.glide.integration.compose.ExperimentalGlideComposeApi
import com.bumptech.glide.integration.compose.GlideImage
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.model.Screen
import com.velmerel.vocabulary.R
import theme.AppTheme
import ui.components.PrimaryButton
import ui.components.PrimaryButtonColors
import theme.primaryButtonColors

/** The space above an onboarding screen's content. */
val OnboardingTopPadding: Dp = 24.dp

/** The space above a dynamic screen's scrolling content: half of [OnboardingTopPadding] on short screens. */
@Composable
fun dynamicContentTopPadding(): Dp =
    if (LocalConfiguration.current.screenHeightDp < 640) OnboardingTopPadding / 2 else OnboardingTopPadding

/** The texts drawn on the screen: light ones on a dark theme ([useLightContent]), else the theme's. */
@Composable
private fun titleColor(useLightContent: Boolean): Color =
    if (useLightContent) Color.White else AppTheme.colors.textPrimary

@Composable
private fun subtitleColor(useLightContent: Boolean): Color =
    if (useLightContent) Color.White.copy(alpha = 0.8f) else AppTheme.colors.textSecondary

/** A dynamic screen's title and subtitle (from its content), centred, the subtitle only when it has one. */
@Composable
fun DynamicInfoText(
    screen: Screen,
    useLightContent: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        screen.content?.title?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                color = titleColor(useLightContent),
                style = AppTheme.typography.headline,
                textAlign = TextAlign.Center,
            )
        }
        screen.content?.subtitle?.takeIf { it.isNotBlank() }?.let {
            Text(
                text = it,
                color = subtitleColor(useLightContent),
                style = AppTheme.typography.body,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * A dynamic screen's picture at [aspectRatio] (width / height): an address (http/https) is loaded,
 * any other value names a drawable of the app. Nothing is drawn without an image, or for a name the
 * app has no drawable for.
 */
@OptIn(ExperimentalGlideComposeApi::class)
@SuppressLint("DiscouragedApi")
@Composable
fun DynamicInfoImage(
    image: String?,
    aspectRatio: Float,
    useLightContent: Boolean,
) {
    if (image.isNullOrBlank()) return
    val context = LocalContext.current
    val isAddress = image.startsWith("http://") || image.startsWith("https://")
    val drawableId = remember(image) {
        if (isAddress) 0 else context.resources.getIdentifier(image, "drawable", context.packageName)
    }
    if (!isAddress && drawableId == 0) return
    // The frame behind the picture shows while it loads; light on a dark theme, else the theme's card.
    val frame = if (useLightContent) Color.White.copy(alpha = 0.12f) else AppTheme.colors.cardBackground
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp)
            .aspectRatio(aspectRatio)
            .clip(AppTheme.shapes.medium)
            .background(frame),
    ) {
        if (isAddress) {
            GlideImage(
                model = image,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            Image(
                painter = painterResource(drawableId),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}

/** A dynamic screen's continue button: it records the tap and goes on. */
@Composable
fun DynamicInfoButton(
    screen: Screen,
    useLightContent: Boolean,
    onContinue: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // On a dark theme the button is light with dark text, so it stands out from the background.
    val colors = if (useLightContent) {
        PrimaryButtonColors(containerColor = Color.White, contentColor = Color.Black)
    } else {
        primaryButtonColors(AppTheme.colors)
    }
    PrimaryButton(
        text = stringResource(R.string.onboarding_continue),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        colors = colors,
        onClick = {
            AnalyticsManager.trackEvent(AnalyticsManager.OnboardingEvents.continueButtonEvent(screen.eventsPrefix()))
            onContinue()
        },
    )
}

/**
 * The upper part of an info screen: its title and subtitle. With [hasVisionFx] they appear as item
 * [animationIndex] of the screen's [animationCount] staggered items; otherwise they show at once.
 */
@Composable
fun InfoTextHeader(
    screen: Screen,
    hasVisionFx: Boolean,
    animationIndex: Int = 0,
    animationCount: Int = 2,
) {
    val visible = !hasVisionFx || isFirst()
    DynamicInfoText(
        screen = screen,
        useLightContent = theme.shouldUseLightContent(),
        modifier = Modifier.staggeredSlideIn(visible, animationIndex, animationCount),
    )
}

/**
 * The lower part of an info screen: its continue button, item [animationIndex] of the screen's
 * [animationCount] staggered items when [hasVisionFx], else shown at once.
 */
@Composable
fun InfoTextFooter(
    screen: Screen,
    hasVisionFx: Boolean,
    animationIndex: Int = 1,
    animationCount: Int = 2,
    onContinue: () -> Unit,
) {
    val visible = !hasVisionFx || isFirst()
    DynamicInfoButton(
        screen = screen,
        useLightContent = theme.shouldUseLightContent(),
        onContinue = onContinue,
        modifier = Modifier.staggeredAppearance(visible, animationIndex, animationCount),
    )
}
