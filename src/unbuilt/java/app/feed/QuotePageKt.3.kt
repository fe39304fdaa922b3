/*
 * Builds the vertical favorite and collection action buttons for a quote, and animates the
 * favorite button when a reaction arrives. QuoteActions stacks the two icon buttons; the favorite
 * one is wrapped in FavoriteButtonReaction. That wrapper keeps three Animatables: the icon's
 * scale, the alpha of a radial glow behind it, and the progress of a particle burst. A
 * LaunchedEffect keyed on the reaction id drives all three, and graphicsLayer and Canvas blocks
 * read them. The remaining helpers send analytics events or navigate when a quote is tapped.
 */
package app.feed

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.actions.OpenQuote
import app.actions.ShowWordDetails
import app.model.Quote
import app.navigation.Navigator
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics
import com.velmerel.managers.UserPreferences
import com.velmerel.managers.WordInformationManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.pow

/**
 * Always shows the favorite button; the collection button appears only when onCollectionClick is
 * non-null, so passing null hides it rather than disabling it.
 */
@Composable
fun QuoteActions(
    reaction: FavoriteReaction?,
    tint: Color,
    favoriteIcon: Painter,
    collectionIcon: Painter,
    onFavoriteClick: () -> Unit,
    onFavoritePositioned: ((LayoutCoordinates) -> Unit)?,
    onCollectionClick: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    Column(verticalArrangement = Arrangement.spacedBy(actionSpacing), modifier = modifier) {
        quoteActionFavorite(
            reaction = reaction,
            tint = tint,
            icon = favoriteIcon,
            onFavoriteClick = onFavoriteClick,
            onFavoritePositioned = onFavoritePositioned
        )
        if (onCollectionClick != null) {
            collectionAction(onClick = onCollectionClick, icon = collectionIcon, tint = tint)
        }
    }
}

@Composable
private fun quoteActionFavorite(
    reaction: FavoriteReaction?,
    tint: Color,
    icon: Painter,
    onFavoriteClick: () -> Unit,
    onFavoritePositioned: ((LayoutCoordinates) -> Unit)?
) {
    // The IconButton is the content of the reaction wrapper, so the wrapper's scale layer resizes
    // the whole 48.dp touch target along with its icon.
    FavoriteButtonReaction(
        reaction = reaction,
        tint = tint
    ) {
        IconButton(
            onClick = onFavoriteClick,
            modifier = Modifier
                .size(48.dp)
                .testTag("main.action.favorite")
                .onGloballyPositioned { onFavoritePositioned?.invoke(it) },
            content = {
                drawActionIcon(icon = icon, tint = tint)
            }
        )
    }
}

@Composable
fun collectionAction(
    onClick: () -> Unit,
    icon: Painter,
    tint: Color
) {
    IconButton(
        onClick = onClick,
        modifier = Modifier.size(48.dp).testTag("main.action.collection"),
        content = {
            drawActionIcon(icon = icon, tint = tint)
        }
    )
}

@Composable
fun FavoriteButtonReaction(
    reaction: FavoriteReaction?,
    tint: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // Scale of the wrapped content: it rests at 1 and is pushed down to 0.8 when a reaction
    // starts, then animates back to 1.
    val bottomOffset = remember { Animatable(initialValue = 1f) }
    // Alpha of the glow circle: 1 means fully visible, and at rest it is 0.
    val displacement = remember { Animatable(initialValue = 0f) }
    // Progress of the particle burst from 0 to 1; finishParticles only ever moves it forward.
    val scale = remember { Animatable(initialValue = 0f) }
    // Offsets that particles fly along; while the list is empty the Canvas is not composed and
    // finishParticles returns at once.
    var sourcePositions by remember { mutableStateOf(emptyList<Offset>()) }
    val particlePainter = painterResource(R.drawable.ic_favorite_particle)
    // Keyed on the id, so each new reaction restarts the effect and cancels the coroutines of the
    // previous one; a null reaction has a null key.
    LaunchedEffect(key1 = reaction?.id) {
        // Runs the particle burst to its end and then removes the particles.
        suspend fun finishParticles() {
            if (sourcePositions.isEmpty()) {
                return
            }
            // Scales the remaining time by how far the burst still has to go: at a progress of 0.4
            // it runs (1 − 0.4) × 850 = 510 ms, and at 1 it runs 0 ms.
            val duration = ((1f - scale.value) * 850).toInt()
            scale.animateTo(1f, tween(durationMillis = duration, easing = LinearEasing))
            // Holds the last frame briefly before clearing the list, which removes the Canvas.
            delay(50L)
            sourcePositions = emptyList()
        }

        // Copied to a local so the smart cast to non-null works inside the branches.
        val currentReaction = reaction
        if (currentReaction == null) {
            // With no reaction, everything returns to rest: scale to 1, glow fades out over 200
            // ms, and any running burst completes.
            launch { bottomOffset.animateTo(1f, favoriteScaleAnimation) }
            launch { displacement.animateTo(0f, alphaState) }
            launch { finishParticles() }
        } else if (currentReaction.isFavorite) {
            // The snap is launched before the spring so the spring starts from 0.8; on a favorite
            // the icon bounces back with a high-stiffness, medium-bouncy spring.
            launch { bottomOffset.snapTo(0.8f) }
            launch { bottomOffset.animateTo(1f, bounceSpring) }
            launch { displacement.snapTo(1f) }
            // The glow snaps fully on, then collapseSpec holds it for 400 ms before it fades
            // linearly over 800 ms.
            launch { displacement.animateTo(0f, collapseSpec) }
            launch { finishParticles() }
        } else {
            // An unfavorite also shrinks the icon to 0.8, but it eases back over 450 ms without a
            // bounce, and the glow only fades.
            launch { bottomOffset.snapTo(0.8f) }
            launch { bottomOffset.animateTo(1f, favoriteScaleAnimation) }
            launch { displacement.animateTo(0f, alphaState) }
            launch { finishParticles() }
        }
    }
    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        // The glow is drawn only for a non-null reaction with a specified tint, because its
        // gradient stops are built from copies of that tint.
        if (reaction != null && tint != Color.Unspecified) {
            Box(
                modifier = Modifier
                    .size(buttonPadding)
                    .graphicsLayer {
                        // Reading the Animatable inside the graphicsLayer block updates the layer
                        // on each frame without recomposing.
                        applyAlphaLayer(displacement)
                    }
                    .background(
                        brush = Brush.radialGradient(
                            0f to tint.copy(alpha = 0.55f),
                            0.5f to tint.copy(alpha = 0.45f),
                            1f to tint.copy(alpha = 0f)
                        ),
                        shape = CircleShape
                    )
            )
        }
        Box(
            modifier = Modifier
                .graphicsLayer {
                    applyScaleLayer(bottomOffset)
                }
        ) {
            content()
        }
        if (sourcePositions.isNotEmpty() && tint != Color.Unspecified) {
            // The Canvas fills this Box, so particle offsets are measured from its top-left
            // corner.
            Canvas(modifier = Modifier.matchParentSize()) {
                val progress = scale.value
                // Each particle moves along its offset as progress grows and fades out as it goes.
                // For example, at a progress of 0.5 an offset of (20, −10) is drawn at (10, −5)
                // with alpha 0.5.
                sourcePositions.forEach { position ->
                    translate(left = position.x * progress, top = position.y * progress) {
                        with(particlePainter) {
                            draw(
                                size = intrinsicSize,
                                alpha = 1f - progress,
                                colorFilter = ColorFilter.tint(tint)
                            )
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun drawActionIcon(icon: Painter, tint: Color) {
    Icon(
        painter = icon,
        contentDescription = "Icon",
        modifier = Modifier.size(36.dp),
        tint = tint
    )
}

private val alphaProvider: () -> Float = { 1f }

/**
 * Sets the layer alpha straight from the Animatable's current value.
 */
private fun GraphicsLayerScope.applyAlphaLayer(displacement: Animatable<Float, *>) {
    alpha = displacement.value
}

/**
 * Scales both axes equally about the layer's centre, which is the default pivot.
 */
private fun GraphicsLayerScope.applyScaleLayer(scale: Animatable<Float, *>) {
    scaleX = scale.value
    scaleY = scale.value
}

/**
 * Shows word details when the lookup of the quote's text reports it is available; otherwise it
 * navigates to OpenQuote for the quote, passing true.
 */
private fun handleQuoteClick(quote: Quote, onAction: (ShowWordDetails) -> Unit, navigator: Navigator) {
    if (listOf("vocabulary", "zalrovia").contains("vocabulary") && WordInformationManager.lookup(quote.text).isAvailable) {
        onAction(ShowWordDetails(quote))
    } else {
        navigator.navigate(OpenQuote(quote, true))
    }
}

private fun openFavoritesPaywall() {
    Analytics.track(Analytics.Events.favoritesPaywall())
}

private fun openCollectionPaywall() {
    Analytics.track(Analytics.Events.collectionPaywall())
}

/**
 * Records the time of this visit in milliseconds, as well as tracking the event.
 */
private fun openPremiumScreen() {
    Analytics.track(Analytics.Events.premiumScreen())
    UserPreferences.setLastPremiumScreenTime(System.currentTimeMillis())
}

private val highlightInitializer: Set<String> = setOf("motivation", "iam", "biblewidgets")

private val allCategories = setOf("biblewidgets", "vocabulary", "zalrovia", "iam", "motivation", "facts")

private val channelSpacing = 40.dp
private val smallIconSize = 24.dp
/**
 * Vertical gap between the favorite and collection buttons.
 */
private val actionSpacing = 40.dp
private val actionButtonSize = 60.dp
private val actionIconSize = 30.dp

/**
 * A quartic ease-in-out. Below 0.5 it is 8f⁴, so 0.25 gives 0.03125. From 0.5 up it is 1 − (2 −
 * 2f)⁴/2, so 0.75 gives 0.96875. Both halves give 0.5 at f = 0.5, so the curve has no jump.
 */
private val easeInOut = object : Easing {
    override fun transform(fraction: Float): Float = when {
        fraction < 0.5f -> (fraction * fraction * fraction * fraction) * 8.0f
        else -> 1.0f - (-2.0f * fraction + 2.0f).pow(4) / 2.0f
    }
}

/**
 * The 450 ms eased return of the icon scale, used when there is no reaction and on an unfavorite.
 */
private val favoriteScaleAnimation: AnimationSpec<Float> = tween(
    durationMillis = 450,
    delayMillis = 0,
    easing = easeInOut
)

/**
 * A quick 200 ms linear fade of the glow.
 */
private val alphaState: AnimationSpec<Float> = tween(
    durationMillis = 200,
    delayMillis = 0,
    easing = LinearEasing
)

/**
 * The delay keeps the glow fully visible for 400 ms after a favorite, before the linear fade
 * starts.
 */
private val collapseSpec: AnimationSpec<Float> = tween(
    durationMillis = 800,
    delayMillis = 400,
    easing = LinearEasing
)

private val bounceSpring: AnimationSpec<Float> = spring(
    stiffness = Spring.StiffnessHigh,
    dampingRatio = Spring.DampingRatioMediumBouncy
)

/**
 * Diameter of the glow circle behind the favorite icon.
 */
private val buttonPadding = 12.dp
