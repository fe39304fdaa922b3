/*
 * Renders the onboarding welcome screen and picks one of two layouts from the theme's mascot
 * style. Both layouts end with the same social-proof row and footer, whose button calls
 * onFinished. The mascot layout brings its parts in one after another through welcomeReveal, with
 * delays from 550 to 1500 ms. The Lottie layout fades from an empty placeholder to a looping
 * animation once the composition has loaded.
 */
package onboarding.welcome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.min
import app.components.BodyMediumBoldWhiteText
import app.components.FooterCaption
import app.theme.PrimaryButton
import app.theme.SmallButtonText
import app.components.SmallSpacerText
import app.motion.Easings
import app.motion.isReducedMotionEnabled
import com.velmerel.vocabulary.R
import app.strings.getStringByKey
import app.icons.LottieMascot
import app.icons.ThemeTokens
import app.icons.windowBackground
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmerel.managers.Analytics
import kotlinx.coroutines.delay

/**
 * Entry point of the welcome step. The content insets are zeroed, so innerPadding holds no
 * system-bar space and each body handles the status bar itself (only the mascot body adds it
 * back). The onFinished callback is passed unchanged to whichever body is chosen.
 */
@Composable
fun OnboardingVocabularyWelcomeScreen(onFinished: () -> Unit) {
    Scaffold(
        containerColor = ThemeTokens.colorScheme.windowBackground(),
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    ) { innerPadding ->
        LaunchedEffect(Unit) {
            // Keyed on Unit, so the event is sent once each time this screen enters composition,
            // not on every recomposition. Leaving the screen and returning logs it again.
            Analytics.track("Onboarding Welcome Screen - Viewed")
        }

        // Only the Mascot style gets the mascot layout; every other mascotStyle value falls
        // through to the Lottie layout. The choice is re-read on each recomposition.
        if (ThemeTokens.styles.mascotStyle == LottieMascot.Mascot) {
            WelcomeMascotBody(paddingValues = innerPadding, onFinished = onFinished)
        } else {
            WelcomeLottieBody(paddingValues = innerPadding, onFinished = onFinished)
        }
    }
}


/**
 * Layout for themes without the mascot style: a weighted animation area above fixed title text,
 * then the social proof and the footer.
 */
@Composable
private fun WelcomeLottieBody(paddingValues: PaddingValues, onFinished: () -> Unit) {
    // Stays false until the composition resolves, so the placeholder shows first.
    var showLottie by remember { mutableStateOf(false) }
    val composition by rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.onboarding_welcome_animation))
    // IterateForever makes progress loop without end while this body is composed.
    val progress by animateLottieCompositionAsState(
        composition = composition,
        iterations = LottieConstants.IterateForever,
    )

    // Re-runs whenever the composition reference changes. While it is null (still loading),
    // showLottie stays false and the placeholder remains.
    LaunchedEffect(key1 = composition) {
        showLottie = composition != null
    }

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
    ) {
        Spacer(modifier = Modifier.height(24.dp))

        // Takes all height left after the top spacer and the text column, so the animation shrinks
        // on short screens instead of pushing the button off screen.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
        ) {
            // Placeholder until the animation has loaded
            androidx.compose.animation.AnimatedVisibility(
                visible = !showLottie,
                exit = fadeOut(animationSpec = tween(durationMillis = 500)),
            ) {
                // Both AnimatedVisibility blocks sit in the same Box, so this 500 ms fade-out
                // overlaps the animation's 500 ms fade-in as a crossfade.
                Box(modifier = Modifier.fillMaxSize())
            }
            androidx.compose.animation.AnimatedVisibility(
                visible = showLottie,
                enter = fadeIn(animationSpec = tween(durationMillis = 500)),
            ) {
                LottieAnimation(progress = { progress }, composition = composition, modifier = Modifier.fillMaxWidth())
            }
        }

        Column(
            modifier = Modifier.padding(start = 12.dp, top = 32.dp, end = 12.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SmallSpacerText(text = stringResource(R.string.onboarding_welcome_title))
            Spacer(modifier = Modifier.height(8.dp))
            BodyMediumBoldWhiteText(
                text = stringResource(R.string.onboarding_welcome_subtitle),
            )
            Spacer(modifier = Modifier.height(24.dp))
            Spacer(modifier = Modifier.weight(1f))

            WelcomeSocialProof(
                modifier = Modifier
                    .padding(bottom = 40.dp),
            )

            WelcomeFooter(
                onFinished = onFinished,
            )
        }
    }
}

/**
 * Mascot layout: a scrollable area with the mascot message, staggered title, subtitle and social
 * proof, plus a footer pinned below it. Every welcomeReveal delay counts from first composition,
 * because each effect starts at the same time. That gives the order title 550 ms, subtitle 1300
 * ms, social proof 1400 ms, footer 1500 ms.
 */
@Composable
private fun WelcomeMascotBody(paddingValues: PaddingValues, onFinished: () -> Unit) {
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // Keyed on context and configuration, so the lookup runs again only when either instance
    // changes, not on every recomposition.
    val mascotMessage = remember(context, configuration) {
        getStringByKey(context, "onboarding_welcome_mascot_bubble")
    }
    // Because the Scaffold insets are zeroed, the status bar height is read here and applied as
    // top padding to the scrolling column.
    val statusBarTop = WindowInsets.statusBars
        .only(WindowInsetsSides.Top)
        .asPaddingValues()
        .calculateTopPadding()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
    ) {
        BoxWithConstraints(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
        ) {
            // Worked example: with maxHeight 700 dp and a 24 dp status bar, (700 − 24) × 0.47 =
            // 317.72 dp, which is below the cap and is used. With maxHeight 800 dp, (800 − 24) ×
            // 0.47 = 364.72 dp, so the height is capped at 340 dp.
            val mascotHeight = min((maxHeight - statusBarTop) * 0.47f, MascotMaxWidth)
            // heightIn(min = maxHeight) keeps the scrolling content at least as tall as the
            // visible box. verticalScroll lets it grow and scroll when the content is taller.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(rememberScrollState())
                    .heightIn(min = maxHeight)
                    .padding(top = statusBarTop),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                SmallButtonText(
                    text = mascotMessage,
                    modifier = Modifier
                        .padding(vertical = 24.dp)
                        .fillMaxWidth()
                        .height(mascotHeight),
                )
                Column(
                    modifier = Modifier.padding(horizontal = 12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // Title appears first, with a 600 ms tween after a 550 ms delay.
                    Box(
                        modifier = Modifier.welcomeReveal(
                            delayMillis = 550,
                            offset = SmallRevealOffset,
                            animationSpec = tween(durationMillis = 600, easing = Easings.emphasized),
                        ),
                    ) {
                        SmallSpacerText(text = stringResource(R.string.onboarding_welcome_title))
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                    // The subtitle uses an underdamped spring (damping 0.75), so alpha can briefly
                    // pass 1. welcomeReveal clamps the drawn alpha, but the translation then dips
                    // slightly above the resting position before settling.
                    Box(
                        modifier = Modifier.welcomeReveal(
                            delayMillis = 1300,
                            offset = SmallRevealOffset,
                            animationSpec = spring(dampingRatio = 0.75f, stiffness = 110f),
                        ),
                    ) {
                        BodyMediumBoldWhiteText(text = stringResource(R.string.onboarding_welcome_subtitle))
                    }
                }
                Spacer(modifier = Modifier.height(24.dp))
                Spacer(modifier = Modifier.weight(1f))
                // Offset 0 dp means the social proof only fades in, without sliding.
                WelcomeSocialProof(
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp, bottom = 24.dp)
                        .welcomeReveal(
                            delayMillis = 1400,
                            offset = 0.dp,
                            animationSpec = tween(durationMillis = 400, easing = Easings.emphasized),
                        ),
                )
            }
        }

        // Placed outside the scrolling BoxWithConstraints, so the button stays visible below the
        // scroll area. It reveals last, at 1500 ms, with a 40 dp slide and a bouncier spring
        // (damping 0.58).
        Column(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 24.dp)
                .welcomeReveal(
                    delayMillis = 1500,
                    offset = LargeRevealOffset,
                    animationSpec = spring(dampingRatio = 0.58f, stiffness = 93f),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            WelcomeFooter(
                onFinished = onFinished,
            )
        }
    }
}

/**
 * Three-part row. The centre wreath is measured at its natural width first, and the two weighted
 * side columns split the remaining width equally.
 */
@Composable
private fun WelcomeSocialProof(
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.onboarding_welcome_proof_start_title),
                color = ThemeTokens.colorScheme.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(R.string.onboarding_welcome_proof_start_caption),
                color = ThemeTokens.colorScheme.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.labelLarge,
            )
        }

        Row(
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Decorative images pass a null contentDescription, so accessibility services skip
            // them.
            Image(
                painter = painterResource(R.drawable.welcome_laurel),
                contentDescription = null,
                modifier = Modifier.height(46.dp),
            )
            Column(
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(
                    text = stringResource(R.string.onboarding_welcome_proof_center),
                    color = ThemeTokens.colorScheme.textSecondary,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.labelMedium,
                )
                Image(
                    painter = painterResource(R.drawable.welcome_proof_badge),
                    contentDescription = null,
                )
            }
            // Same laurel, mirrored horizontally
            Image(
                painter = painterResource(R.drawable.welcome_laurel),
                contentDescription = null,
                modifier = Modifier
                    .height(46.dp)
                    .scale(scaleX = -1f, scaleY = 1f),
            )
        }

        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(R.string.onboarding_welcome_proof_end_title),
                color = ThemeTokens.colorScheme.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.titleMedium.copy(fontWeight = FontWeight.Bold),
            )
            Text(
                text = stringResource(R.string.onboarding_welcome_proof_end_caption),
                color = ThemeTokens.colorScheme.textPrimary,
                textAlign = TextAlign.Center,
                style = ThemeTokens.typography.labelLarge,
            )
        }
    }
}

/**
 * Emits the button and caption straight into the caller's column with no container of its own, so
 * the caller's padding, alignment and reveal apply to both.
 */
@Composable
private fun WelcomeFooter(
    onFinished: () -> Unit,
) {
    val ctaText = stringResource(R.string.onboarding_welcome_cta)

    PrimaryButton(
        text = ctaText,
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 12.dp, end = 12.dp),
        onClick = { onFinished() },
    )

    FooterCaption(
        modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp),
    )
}

// Fades in and slides into place after a delay; shown at once when motion is reduced or in preview.
@Composable
private fun Modifier.welcomeReveal(
    delayMillis: Int,
    offset: Dp,
    animationSpec: AnimationSpec<Float>,
): Modifier {
    // True when the system reduced-motion setting is on or when rendering in inspection mode. It
    // is read on each call, but the initial alpha and the effect below act only on the value from
    // first composition.
    val reducedMotion = if (isReducedMotionEnabled()) true else LocalInspectionMode.current
    // Remembered without keys at each call site, so each revealed element owns its own Animatable.
    // Later recompositions do not restart the animation.
    val alpha = remember { Animatable(initialValue = if (reducedMotion) 1f else 0f) }

    LaunchedEffect(Unit) {
        // When reduced motion is on, alpha already started at 1, so there is nothing to animate.
        if (reducedMotion) return@LaunchedEffect
        delay(timeMillis = delayMillis.toLong())
        alpha.animateTo(targetValue = 1f, animationSpec = animationSpec)
    }

    // alpha.value is read inside the graphicsLayer block, so animation frames update the layer
    // without recomposing the content.
    return graphicsLayer {
        this.alpha = alpha.value.coerceIn(0f, 1f)
        // Offset shrinks as alpha rises. With 14 dp at density 3 (42 px), alpha 0 gives 42 px
        // below rest, 0.5 gives 21 px and 1 gives 0. A spring overshoot to 1.05 gives −2.1 px,
        // just above rest.
        translationY = (1f - alpha.value) * offset.toPx()
    }
}

/**
 * Upper bound for mascotHeight in WelcomeMascotBody.
 */
private val MascotMaxWidth = 340.dp

/**
 * Slide distance for the title, subtitle and their reveal in the mascot layout.
 */
private val SmallRevealOffset = 14.dp

/**
 * Longer slide distance, used only for the footer's reveal.
 */
private val LargeRevealOffset = 40.dp
