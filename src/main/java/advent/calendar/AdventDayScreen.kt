/*
 * Renders one advent day full-screen: a layered animated scene, a verse with its reference, share
 * and favorite actions, a row of share targets and a close button. A set of Animatable values
 * drives everything. The zoom and ambient light start at once, and the rest of the entrance waits
 * for `started`, which turns true when `revealed` does or after 600 ms, whichever is first. The
 * entrance fades content in, plays the verse over a length-derived duration, then shows the
 * reference and actions, calling onVerseRevealStarted and onSettled at fixed points before the
 * share row staggers in. Action clicks are gated on animation progress, and the favorite burst
 * replays on each new nonzero key.
 */
package advent.calendar

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.graphics.scale
import com.velmerel.advent.AdventDay
import com.velmerel.advent.SceneStyle as AdventSceneStyle
import com.velmerel.advent.ShareTarget
import app.feed.CloseButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.velmerel.vocabulary.R
import app.icons.ThemeTokens
import theme.AppTheme

/**
 * Curve that starts fast and slows into its end value (control points 0,0 and 0.58,1); it backs
 * the fade-ins and the opening zoom.
 */
private val easeIn = CubicBezierEasing(0f, 0f, 0.58f, 1f)

/**
 * Curve that starts slowly and speeds up toward its end (0.42,0 and 1,1); it backs the scene
 * layers, the action slide and the closing animations.
 */
private val easeOut = CubicBezierEasing(0.42f, 0f, 1f, 1f)

/**
 * Slow at both ends; used for the particle layer and the favorite burst pulses.
 */
private val easeInOut = CubicBezierEasing(0.42f, 0f, 0.58f, 1f)

/**
 * Takes all state from the caller and reports user intent through callbacks; the only local state
 * is animation progress and the one-way flags that sequence the entrance.
 */
@Composable
fun AdventDayScreen(
    content: AdventDay,
    revealed: Boolean,
    isFavorite: Boolean,
    isSaved: Boolean,
    favoriteBurstKey: Int,
    shareItems: List<ShareOption>,
    onVerseRevealStarted: () -> Unit,
    onSettled: () -> Unit,
    onShareClick: () -> Unit,
    onSocialShareClick: (ShareTarget) -> Unit,
    onFavoriteClick: () -> Unit,
    onVerseDoubleTap: () -> Unit,
    onCloseClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    AppTheme(null, true) {
        val colors = adventColors()
        // Keyed on the scene so the style is rebuilt only when a different scene arrives.
        val sceneStyle = remember(content.scene) { AdventSceneStyle.of(content.scene) }
        // Length of the verse up to its first whitespace
        val leadLength = remember(content.verse) {
            // For example, "Amazing grace" gives 7, while a verse that is empty or begins with
            // whitespace gives 0.
            content.verse.takeWhile { !it.isWhitespace() }.length
        }
        // Both durations feed the single verse tween below, and restDuration is also handed to
        // RevealingVerseText.
        val leadDuration = VerseTiming.leadDuration(leadLength)
        val restDuration = VerseTiming.restDuration(content.verse.length, leadLength)
        val scope = rememberCoroutineScope()
        // The scene begins enlarged at 1.5x and zooms out to 1x; closing sends it back to 1.5x.
        val sceneZoom = remember { Animatable(1.5f) }
        val backdropProgress = remember { Animatable(0f) }
        val ambientLight = remember { Animatable(0f) }
        val midgroundProgress = remember { Animatable(0f) }
        val foregroundProgress = remember { Animatable(0f) }
        val particleProgress = remember { Animatable(0f) }
        val contentAlpha = remember { Animatable(0f) }
        val verseProgress = remember { Animatable(0f) }
        val referenceAlpha = remember { Animatable(0f) }
        val actionsProgress = remember { Animatable(0f) }
        // actionsVisible enables the share row and starts its stagger, sceneActive switches on the
        // glow, and started is the one trigger for the entrance sequence.
        var actionsVisible by remember { mutableStateOf(false) }
        var sceneActive by remember { mutableStateOf(false) }
        var started by remember { mutableStateOf(false) }
        val sceneGlow by animateSceneGlow(enabled = sceneActive)

        // The zoom and the light run side by side for 1800 ms, independent of the reveal.
        LaunchedEffect(Unit) {
            launch { sceneZoom.animateTo(1f, tween(1800, easing = easeIn)) }
            ambientLight.animateTo(1f, tween(1800, easing = easeIn))
        }
        // Both this effect and the 600 ms timer below only ever set started to true, so the
        // entrance runs once; a second write of true changes nothing.
        LaunchedEffect(revealed) {
            if (revealed) {
                started = true
            }
        }
        LaunchedEffect(Unit) {
            delay(600)
            started = true
        }
        LaunchedEffect(started) {
            // On first composition started is still false, so the effect exits and runs again once
            // the key flips.
            if (!started) return@LaunchedEffect
            sceneActive = true
            // The four layers run as child coroutines so they don't hold up the content fade;
            // their lengths of 1200 to 2000 ms make the layers land one after another.
            launch { backdropProgress.animateTo(1f, tween(1200, easing = easeOut)) }
            launch { midgroundProgress.animateTo(1f, tween(1400, easing = easeOut)) }
            launch { foregroundProgress.animateTo(1f, tween(1600, easing = easeOut)) }
            launch { particleProgress.animateTo(1f, tween(2000, easing = easeInOut)) }
            // This fade is awaited, so onVerseRevealStarted fires about 500 ms after the sequence
            // starts.
            contentAlpha.animateTo(1f, tween(500, easing = easeIn))
            onVerseRevealStarted()
            // Linear easing keeps progress proportional to time. A lead of 300 and a rest of 1200
            // give a 1500 ms tween, and toInt() drops any fraction.
            verseProgress.animateTo(1f, tween((leadDuration + restDuration).toInt(), easing = LinearEasing))
            referenceAlpha.animateTo(1f, tween(400, easing = easeIn))
            actionsProgress.animateTo(1f, tween(400, easing = easeOut))
            actionsVisible = true
            // Reached only if the effect is not cancelled first, about 500 ms plus the verse time
            // plus 800 ms after start; leaving composition earlier means onSettled is never
            // called.
            onSettled()
        }

        // Starts the reverse fade and zoom but calls onCloseClick right away without waiting for
        // them; both run in the composition scope and stop if the screen leaves.
        val onClose: () -> Unit = {
            scope.launch { contentAlpha.animateTo(0f, tween(300, easing = easeOut)) }
            scope.launch { sceneZoom.animateTo(1.5f, tween(300, easing = easeOut)) }
            onCloseClick()
        }

        BoxWithConstraints(
            modifier
                .fillMaxSize()
                .background(colors.background)
        ) {
            val density = LocalDensity.current
            // Pixel size of the whole screen, so the verse brush spans the full canvas rather than
            // just the text bounds.
            val canvasSize = Size(constraints.maxWidth.toFloat(), constraints.maxHeight.toFloat())
            AdventSceneBackground(
                sceneStyle,
                backdropProgress.value,
                ambientLight.value,
                midgroundProgress.value,
                foregroundProgress.value,
                particleProgress.value,
                sceneZoom.value,
                sceneGlow
            )
            // Height of the social row, keeps the centered content clear of it
            var bottomBarHeight by remember { mutableIntStateOf(0) }
            // Measured share-row height plus 48 dp, applied at top and bottom so the centered
            // block stays symmetric; before the first measure it is just 48 dp.
            val verticalPadding = with(density) { bottomBarHeight.toDp() } + 48.dp
            // Shared by the main column, the share row and the close button so they fade as one
            // unit.
            val contentLayer = Modifier.graphicsLayer { alpha = contentAlpha.value }
            // The minimum height centers short content while long verses can scroll. With
            // maxHeight 800 dp and a 0 px bar it is 800 − 96 − 80 = 624 dp, floored at 0 on small
            // screens; scrolling is off while content is fully transparent.
            Column(
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
                    .navigationBarsPadding()
                    .padding(top = verticalPadding, bottom = verticalPadding)
                    .then(contentLayer)
                    .verticalScroll(rememberScrollState(), enabled = contentAlpha.value > 0f)
                    .heightIn(min = (maxHeight - verticalPadding * 2 - 80.dp).coerceAtLeast(0.dp))
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Box(contentAlignment = Alignment.Center) {
                    // Radial shade 280 dp wide, from 55% background color to clear, drawn behind
                    // the verse and reference over the scene.
                    Canvas(Modifier.matchParentSize()) {
                        val glowRadius = 280.dp.toPx()
                        drawCircle(
                            brush = Brush.radialGradient(
                                listOf(colors.background.copy(alpha = 0.55f), colors.background.copy(alpha = 0f)),
                                center = center,
                                radius = glowRadius
                            ),
                            radius = glowRadius,
                            center = center
                        )
                    }
                    Column(
                        Modifier
                            .pointerInput(Unit) {
                                // A double tap anywhere on the verse or reference goes to the
                                // caller, which owns the favorite toggling.
                                detectTapGestures(onDoubleTap = { onVerseDoubleTap() })
                            }
                            .testTag("advent-day.verse"),
                        verticalArrangement = Arrangement.spacedBy(16.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        RevealingVerseText(
                            content.verse,
                            verseProgress.value,
                            sceneVerseBrush(sceneStyle, 1f, canvasSize),
                            leadLength,
                            restDuration
                        )
                        Text(
                            content.reference,
                            Modifier.graphicsLayer { alpha = referenceAlpha.value },
                            color = colors.secondaryContent,
                            textAlign = TextAlign.Center,
                            style = ThemeTokens.typography.caption
                        )
                    }
                    // Stacked in the same centered Box, so the burst pops over the middle of the
                    // verse.
                    AdventFavoriteBurst(favoriteBurstKey, colors.content)
                }
                Row(
                    Modifier
                        .padding(top = 32.dp)
                        .graphicsLayer {
                            // Alpha is clamped to 0..1, and the row slides up from 16 dp below its
                            // place as progress goes from 0 to 1.
                            alpha = actionsProgress.value.coerceIn(0f, 1f)
                            translationY = (1 - actionsProgress.value) * 16.dp.toPx()
                        },
                    horizontalArrangement = Arrangement.spacedBy(36.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Clickable only once actions progress passes 0.5, partway through the 400 ms
                    // fade, so an invisible button cannot be tapped.
                    AdventActionButton(
                        R.drawable.ic_share,
                        stringResource(R.string.share),
                        colors.content,
                        actionsProgress.value > 0.5f,
                        onShareClick,
                        Modifier.testTag("advent-day.action.share")
                    )
                    // The icon follows isFavorite directly; the burst is driven separately by
                    // favoriteBurstKey.
                    AdventActionButton(
                        if (isFavorite) R.drawable.ic_favorite_filled else R.drawable.ic_favorite,
                        stringResource(R.string.favorite),
                        colors.content,
                        actionsProgress.value > 0.5f,
                        onFavoriteClick,
                        Modifier.testTag("advent-day.action.favorite")
                    )
                }
            }
            // Pinned to the bottom. Its measured height feeds bottomBarHeight and thus
            // verticalPadding, so the first layout is followed by one more pass with the real
            // padding.
            Row(
                Modifier
                    .align(Alignment.BottomCenter)
                    .navigationBarsPadding()
                    .padding(bottom = 48.dp)
                    .padding(horizontal = 16.dp)
                    .fillMaxWidth()
                    .onSizeChanged { bottomBarHeight = it.height }
                    .then(contentLayer),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Each item keeps its own progress, remembered by its position in the list.
                shareItems.forEachIndexed { index, item ->
                    val itemProgress = remember { Animatable(0f) }
                    LaunchedEffect(actionsVisible) {
                        if (actionsVisible) {
                            // Stagger by index: the third item (index 2) waits 120 ms before its
                            // 300 ms fade.
                            delay(index * 60L)
                            itemProgress.animateTo(1f, tween(300, easing = easeIn))
                        }
                    }
                    // Only the Save target ever shows the saved check; other targets ignore
                    // isSaved.
                    val saved = item.target == ShareTarget.Save && isSaved
                    AdventSocialButton(
                        item,
                        saved,
                        actionsVisible,
                        { onSocialShareClick(item.target) },
                        Modifier
                            .weight(1f)
                            .graphicsLayer {
                                alpha = itemProgress.value.coerceIn(0f, 1f)
                                translationY = (1 - itemProgress.value) * 16.dp.toPx()
                            }
                    )
                }
            }
            CloseButton(
                Modifier
                    .statusBarsPadding()
                    .padding(start = 4.dp, top = 4.dp)
                    .then(contentLayer)
                    .testTag("advent-day.action.close"),
                onClick = {
                    if (contentAlpha.value > 0.5f) {
                        // Runs only while content alpha is above 0.5, so taps during the first
                        // part of the fade-in, or after a close has started fading, are ignored.
                        onClose()
                    }
                }
            )
        }
    }
}

@Composable
private fun AdventActionButton(
    iconRes: Int,
    contentDescription: String,
    tint: Color,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Clipping before clickable makes the touch feedback circular, and the 8 dp padding inside the
    // clickable area grows the touch target to 52 dp around the 36 dp icon.
    Icon(
        painter = painterResource(iconRes),
        contentDescription = contentDescription,
        modifier = modifier
            .clip(CircleShape)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(8.dp)
            .size(36.dp),
        tint = tint
    )
}

@Composable
private fun AdventSocialButton(
    item: ShareOption,
    saved: Boolean,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = adventColors()
    // With indication null, taps show no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }
    // Merged semantics expose the whole button as one node labelled with the item label; the
    // images inside have null descriptions to avoid announcing twice.
    Column(
        modifier
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .testTag(AdventDayTestTags.shareTarget(item.target))
            .semantics(mergeDescendants = true) { contentDescription = item.label },
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Box(Modifier.size(44.dp), contentAlignment = Alignment.Center) {
            if (item.appIcon != null) {
                // The app bitmap is scaled to 132×132 px once per bitmap and cached, not on every
                // recomposition.
                val image = remember(item.appIcon) { item.appIcon.scale(132, 132).asImageBitmap() }
                Image(
                    image,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxSize()
                        .clip(CircleShape)
                )
            } else if (item.isBrandLogo) {
                // Brand logos fill the 44 dp box unclipped and untinted.
                Image(
                    painterResource(item.iconRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxSize()
                )
            } else {
                // Other targets get a generic icon inside a faint tinted circle with a thin ring;
                // when saved, the icon becomes a check.
                Box(
                    Modifier
                        .fillMaxSize()
                        .background(colors.content.copy(alpha = 0.12f), CircleShape)
                        .border(1.dp, colors.content.copy(alpha = 0.2f), CircleShape),
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        painterResource(if (saved) R.drawable.ic_check else item.iconRes),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = colors.content
                    )
                }
            }
        }
        // Labels are capped at 66 dp and one line with an ellipsis; the dark blurred shadow is
        // drawn under the text glyphs.
        Text(
            item.label,
            Modifier.widthIn(max = 66.dp),
            color = colors.content,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = ThemeTokens.typography.label.copy(
                shadow = Shadow(color = Color.Black.copy(alpha = 0.7f), blurRadius = 12f)
            )
        )
    }
}

/**
 * Plays a heart pulse each time trigger changes. A new value cancels a pulse in progress and
 * restarts from the current scale.
 */
@Composable
private fun AdventFavoriteBurst(trigger: Int, tint: Color) {
    val burstScale = remember { Animatable(0.4f) }
    val burstAlpha = remember { Animatable(0f) }
    LaunchedEffect(trigger) {
        // The initial key of 0 is skipped so the burst does not play when the screen first
        // appears.
        if (trigger == 0) return@LaunchedEffect
        launch { burstAlpha.animateTo(1f, tween(150)) }
        // Timeline: a 150 ms fade-in while the scale grows 0.4 to 0.5, a 100 ms settle to 0.4, a
        // 250 ms hold, then a 200 ms fade while it shrinks to 0.3, about 700 ms in all.
        burstScale.animateTo(0.5f, tween(150, easing = easeInOut))
        burstScale.animateTo(0.4f, tween(100, easing = easeInOut))
        delay(250)
        launch { burstAlpha.animateTo(0f, tween(200)) }
        burstScale.animateTo(0.3f, tween(200, easing = easeInOut))
    }
    // Left out of composition whenever fully transparent, so at rest nothing is drawn.
    if (burstAlpha.value > 0f) {
        // The 300 dp icon is scaled by 0.3 to 0.5, so it appears between 90 and 150 dp wide.
        Icon(
            painter = painterResource(R.drawable.ic_favorite_filled),
            contentDescription = null,
            modifier = Modifier
                .size(300.dp)
                .graphicsLayer {
                    scaleX = burstScale.value
                    scaleY = burstScale.value
                    alpha = burstAlpha.value
                },
            tint = tint
        )
    }
}
