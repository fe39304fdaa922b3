/*
 * Draws a vocabulary onboarding welcome page with a looping Lottie illustration, a title and
 * subtitle, a row of gesture hints around a central swipe graphic, and a continue button. The
 * Lottie composition loads asynchronously, and the isVisible flag cross-fades an empty placeholder
 * into the animation once the composition is non-null. A screen-view analytics event is sent when
 * the Scaffold content first enters composition. Only the button invokes onFinished; the screen
 * holds no other state and decides nothing about navigation itself.
 */
package welcome

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.animateLottieCompositionAsState
import com.airbnb.lottie.compose.rememberLottieComposition
import com.velmerel.managers.Analytics as AnalyticsManager
import androidx.compose.material3.Divider
import components.OnboardingSubtitle
import components.OnboardingTitle
import ui.components.primaryTextButton
import app.res.DrawableIds
import res.RawIds
import app.res.StringIds
import theme.AppTheme
import theme.screenBackground

/**
 * Stateless apart from the animation flag, so the caller owns what happens after the user taps
 * continue through onFinished.
 */
@Composable
fun OnboardingVocabularyWelcomeScreen(
    onFinished: () -> Unit,
) {
    // Estado para mostrar/ocultar contenido principal con animación
    var isVisible by remember { mutableStateOf(false) }
    // The delegated composition is null until the raw resource has been parsed, and it stays null
    // if loading fails.
    val composition by rememberLottieComposition(
        LottieCompositionSpec.RawRes(RawIds.vocabulary_onboarding_welcome_animation)
    )
    // Progress runs from 0 to 1 and restarts endlessly; it changes every frame, so where it is
    // read decides how much of the UI recomposes.
    val progress by animateLottieCompositionAsState(
        composition,
        iterations = LottieConstants.IterateForever,
    )
    
    // Activar visibilidad al cargar
    LaunchedEffect(composition) { 
        // Keyed on composition, so the effect reruns when the value changes from null to loaded
        // and flips the flag to true; if loading fails the flag stays false and the placeholder
        // remains.
        isVisible = composition != null 
    }

    // Zero content insets mean innerPadding carries no system-bar padding, and with no top or
    // bottom bars it adds nothing else either.
    Scaffold(
        containerColor = AppTheme.colors.screenBackground(),
        contentWindowInsets = WindowInsets(0.dp, 0.dp, 0.dp, 0.dp),
    ) { innerPadding ->
        LaunchedEffect(Unit) {
            // Keyed on Unit, so recompositions do not log again; only leaving and re-entering
            // composition sends another event.
            AnalyticsManager.trackScreenView("Onboarding Welcome Screen - Viewed")
        }

        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding),
        ) {
            // The fixed top gap is the only space above the square illustration area.
            Spacer(modifier = Modifier.height(24.dp))
           
                    // The box is a square as wide as the screen, so both visibility children share
                    // the same fixed area and the layout does not jump when the 500 ms fade-out
                    // and fade-in overlap.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(1f),
                    ) {
                        // Placeholder mientras se carga
                        AnimatedVisibility(
                            visible = !isVisible,
                            exit = fadeOut(animationSpec = tween(500))
                        ) {
                            // The empty box draws nothing and only gives the exit fade something
                            // to animate until the composition arrives.
                            Box(modifier = Modifier.fillMaxSize())
                        }
                        
                        // Contenido con progreso
                        AnimatedVisibility(
                            visible = isVisible,
                            enter = fadeIn(animationSpec = tween(500)),
                        ) {
                            // Passing progress as a lambda means the delegated state is read when
                            // the animation asks for it, not while this block composes, so
                            // per-frame changes do not recompose the surrounding column.
                            LottieAnimation(
                                composition = composition,
                                progress = { progress },
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        
                    }
                
            // The inner column holds the text, gesture hints and button beneath the illustration,
            // with side padding of 12 dp.
            Column(
                modifier = Modifier
                    .padding(start = 12.dp, top = 32.dp, end = 12.dp, bottom = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The title and subtitle texts come from string resources, so their wording and
                // length depend on the locale.
                OnboardingTitle(stringResource(StringIds.vocabulary_onboarding_welcome_description))
                Spacer(modifier = Modifier.height(8.dp))

                OnboardingSubtitle(stringResource(StringIds.vocabulary_onboarding_welcome_instruction))
                Spacer(modifier = Modifier.height(24.dp))
                // The weighted spacer absorbs whatever vertical space this column has left, which
                // pushes the gesture row and button downward.
                Spacer(modifier = Modifier.weight(1f))
                // The two side columns each have weight 1f, so they split equally whatever width
                // the unweighted centre group does not use.
                Row(
                    modifier = Modifier.padding(bottom = 40.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Left hint, with a bold headline and a body-styled detail line stacked and
                    // centred.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(StringIds.vocabulary_onboarding_welcome_main_go),
                            color = AppTheme.colors.primaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold),
                        )

                        Text(
                            text = stringResource(StringIds.vocabulary_onboarding_welcome_main_go_detail),
                            color = AppTheme.colors.primaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body,
                        )

                    }
                    // The centre group is unweighted, so it is measured first at its natural width
                    // before the side columns share what remains.
                    Row(
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // This side image is 46 dp tall, while its mirrored twin below is 50 dp;
                        // the scale(-1f, 1f) on the twin flips only the drawing, not its measured
                        // bounds.
                        Image(
                            painter = painterResource(DrawableIds.welcome_side_image),
                            contentDescription = null,
                            modifier = Modifier.height(46.dp),
                        )
                        Column(
                            verticalArrangement = Arrangement.Center,
                            horizontalAlignment = Alignment.CenterHorizontally,
                        ) {
                            // Secondary-coloured label placed above the swipe drawable.
                            Text(
                                text = stringResource(StringIds.vocabulary_onboarding_welcome_main_oneBackCard),
                                color = AppTheme.colors.secondaryText,
                                textAlign = TextAlign.Center,
                                style = AppTheme.typography.label,
                            )
                            // No size modifier is given, so the drawable's own size sets the
                            // height of this centre column.
                            Image(
                                painter = painterResource(DrawableIds.lottie_swipe),
                                contentDescription = null,
                            )
                        }
                        // Misma imagen, reflejada horizontalmente
                        Image(
                            painter = painterResource(DrawableIds.welcome_side_image),
                            contentDescription = null,
                            modifier = Modifier
                                .height(50.dp)
                                .scale(-1f, 1f),
                        )
                    }
                    // Right hint, mirroring the left column's structure and styles.
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text(
                            text = stringResource(StringIds.vocabulary_onboarding_welcome_main_swipeRight),
                            color = AppTheme.colors.primaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.subtitle.copy(fontWeight = FontWeight.Bold),
                        )

                        Text(
                            text = stringResource(StringIds.vocabulary_onboarding_welcome_main_meh),
                            color = AppTheme.colors.primaryText,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body,
                        )
                    }
                }

                // The button is the only path to onFinished, and each tap calls it again, since
                // nothing here guards against repeated taps.
                primaryTextButton(
                    text = stringResource(StringIds.vocabulary_onboarding_welcome_continue),
                    onClick = { onFinished() },
                    modifier = Modifier.fillMaxWidth().padding(start = 12.dp, end = 12.dp)
                )
                // The divider sits 12 dp below the button and is inset 12 dp on each side.
                Divider(
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp, end = 12.dp)
                )
            }
        }
    }
}
