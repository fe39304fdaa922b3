/*
 * Builds the app's buttons on a few shared renderers. The primary buttons pass through to
 * VocabularyPrimaryButton, and the secondary and destructive buttons pass through to
 * VocabularySecondaryButton. The toolbar, toon secondary and raised control buttons draw through
 * RaisedPillButton, whose face sinks onto a shadow layer while pressed. AppTheme supplies the
 * colors, shapes and sizes, and AppTheme.style chooses between the raised and flat paths in
 * VocabularySecondaryButton and ButtonControl. The primary, small primary and secondary renderers
 * wrap onClick so a sound plays before the caller's handler. The raised and primary renderers fade
 * disabled buttons to 60% alpha with an animation.
 */
package app.theme

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import theme.AppTheme
import theme.ButtonStyle
import theme.LocalButtonTextStyles as LocalButtonTypography
import theme.RaisedButtonColors
import app.icons.SwatchPalette
import theme.isToon
import theme.primaryButtonColors
import theme.raisedColors
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import quiz.QuizOptionVisualState
import sound.Sound
import sound.rememberSoundPlayer
import util.isLightColor
import ui.components.ActionLabelColors
import ui.components.PrimaryButtonColors
import ui.components.SecondaryButtonColors
import ui.components.bounceClickable as bounceClick
import ui.components.coloredShadow

/**
 * Corner radius for the 58 dp primary button. Because 52 dp is larger than half that height, the
 * shape renders as a full pill.
 */
private val PrimaryCornerRadius = 52.dp
/**
 * Face size of the raised ButtonControl. Its total height adds raisedDepth, which RaisedPillButton
 * gives back as bottom padding, so the face stays a 38 dp square.
 */
private val ControlSize = 38.dp
/**
 * These three sizes are used only by ToonBarButton: icon size, horizontal padding around a text
 * label, and outer horizontal spacing between bar buttons.
 */
private val ToonBarIconSize = 22.dp
private val ToonBarTextPadding = 14.dp
private val ToonBarPadding = 4.dp

@Composable
fun NavigationButton(
    onClick: () -> Unit,
    enabled : Boolean,
    modifier: Modifier = Modifier
) {
    // Hidden instead of removed while disabled, so the layout keeps its place.
    IconButton(
        onClick = onClick,
        modifier = modifier.alpha(if (enabled) 1f else 0f),
        enabled = enabled,
    ) {
        // The icon has no content description, so this button has no spoken label of its own.
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null)
    }
}
@Composable
fun PremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The test tag goes on the modifier before either variant is chosen, so UI tests find the
    // purchase button by one tag.
    val mod = modifier.testTag("paywall.purchase")
    if (listOf("motivation", "biblewidgets").contains("vocabulary")) {
        MotivationPremiumButton(text = text, modifier = mod, enabled = enabled, onClick = onClick)
    } else {
        PrimaryButton(text = text, modifier = mod, enabled = enabled, onClick = onClick)
    }
}
/**
 * Text-only form of PrimaryButtonContent. ButtonText supplies the button text color and the large
 * button typography.
 */
@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = AppTheme.colors.primaryButtonColors(),
    onClick: () -> Unit
) {
    PrimaryButtonContent(
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        onClick = onClick
    ) {
        ButtonText(text)
    }
}
/**
 * Slot form of the primary button. Every argument is forwarded unchanged to
 * VocabularyPrimaryButton.
 */
@Composable
fun PrimaryButtonContent(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = AppTheme.colors.primaryButtonColors(),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    VocabularyPrimaryButton(
        modifier = modifier,
        enabled = enabled,
        onClick = onClick,
        colors = colors,
        content = content
    )
}


/**
 * Raised button drawn as two layers. The outer box reserves `depth` at its bottom and paints a
 * copy of the shape there in the shadow color. The inner face moves down by sinkOffset while
 * pressed. For example, with depth 6 dp a press drops the face 5 dp, so 1 dp of shadow still shows
 * under it.
 */
@Composable
fun RaisedPillButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: RaisedButtonColors = AppTheme.colors.raisedColors(SwatchPalette.Paper),
    shape: Shape = AppTheme.shapes.pill,
    depth: Dp = AppTheme.dimens.raisedDepth,
    contentDescription: String? = null,
    testTag: String? = null,
    selected: Boolean? = null,
    content: @Composable BoxScope.() -> Unit,
) {
    val interactionSource = remember { MutableInteractionSource() }
    // The press state comes from the same interaction source that the face's clickable reports
    // into.
    val isPressed by interactionSource.collectIsPressedAsState()
    // isHeld follows the most recent interaction: it is true after a Press and false after any
    // other kind, such as a release or cancel. The face sinks while either isHeld or isPressed is
    // true.
    var isHeld by remember { mutableStateOf(false) }
    LaunchedEffect(interactionSource) {
        interactionSource.interactions
            .map { it is PressInteraction.Press }
            .collectLatest { isHeld = it }
    }
    // A stiffness of 10000 makes the drop near-instant. A damping ratio below 1 lets it overshoot
    // slightly before it settles.
    val sinkOffset by animateDpAsState(
        targetValue = if (!isPressed && !isHeld) 0.dp else depth - 1.dp,
        animationSpec = spring(dampingRatio = 0.6f, stiffness = 10000f),
        label = "raisedPillSink",
    )
    val enabledAlpha by animateFloatAsState(
        targetValue = if (enabled) 1f else 0.6f,
        label = "raisedPillEnabled",
    )
    Box(
        modifier = modifier
            .alpha(enabledAlpha)
            .padding(bottom = depth)
            .drawBehind {
                // The shadow layer sits `depth` below the face of the button.
                val depthPx = depth.toPx()
                translate(top = depthPx) {
                    drawOutline(shape.createOutline(size, layoutDirection, this), colors.shadow)
                }
            },
        propagateMinConstraints = true,
    ) {
        // Selection semantics are added only when the caller passes a value, so ordinary buttons
        // report no selection state at all.
        val selectedModifier = if (selected == null) {
            Modifier
        } else {
            Modifier.semantics { this.selected = selected }
        }
        Box(
            modifier = Modifier
                .offset { IntOffset(0, sinkOffset.roundToPx()) }
                .background(colors.container, shape)
                .glossOverlay(shape)
                .clip(shape)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = colors.content),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .withSemantics(contentDescription, testTag)
                .then(selectedModifier),
            contentAlignment = Alignment.Center,
        ) {
            content()
        }
    }
}

// Adds semantics only when at least one of the values is given.
private fun Modifier.withSemantics(contentDescription: String?, testTag: String?): Modifier {
    if (contentDescription == null && testTag == null) {
        // Returning the receiver skips adding a semantics modifier when there is nothing to set.
        return this
    }
    // Each value is set on its own. A null one is left unset rather than cleared.
    return semantics {
        if (contentDescription != null) {
            this.contentDescription = contentDescription
        }
        if (testTag != null) {
            this.testTag = testTag
        }
    }
}
@Composable
fun ActionLabelButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ActionLabelColors = AppButtonDefaults.actionLabelColors(),
    onClick: () -> Unit
) {
    // Plain Material button with a 48 dp minimum height and the caller's container and content
    // colors. Unlike the primary and secondary renderers, it plays no sound.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(52.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colors.container, contentColor = colors.content),
    ) {
        Text(
            text = text,
            style = AppTheme.typography.button,
        )
    }
}
@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = AppButtonDefaults.secondaryColors(),
    onClick: () -> Unit
) {
    // SecondaryButton only forwards its arguments. DestructiveButton reaches this same path with
    // destructive colors.
    VocabularySecondaryButton(
        text = text,
        modifier = modifier,
        enabled = enabled,
        colors = colors,
        onClick = onClick
    )
}

@Composable
fun SmallPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = AppTheme.colors.primaryButtonColors(),
    onClick: () -> Unit
) {
    // Text is wrapped in SmallButtonText and rendered by the 38 dp pill below.
    VocabularySmallPrimaryButton(
        modifier = modifier,
        enabled = enabled,
        onClick = onClick
    ) {
        SmallButtonText(text)
    }
}
@Composable
fun VocabularySecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = AppButtonDefaults.secondaryColors(),
    onClick: () -> Unit
) {
    // The tick player is created before the style check, so both branches use the same player and
    // play the tick before calling the caller's onClick.
    val playTick = rememberSoundPlayer(Sound.Tick)
    if (AppTheme.style.isToon()) {
        // Toon style draws a raised pill instead of a Material button. The minimum height stays 58
        // dp in both branches.
        ToonSecondaryButton(
            text = text,
            modifier = modifier,
            enabled = enabled,
            colors = colors,
            onClick = {
                playTick()
                onClick()
            }
        )
    } else {
        Button(
            onClick = {
                playTick()
                onClick()
            },
            modifier = modifier.heightIn(min = 58.dp),
            enabled = enabled,
            shape = RoundedCornerShape(52.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colors.container, contentColor = colors.content),
        ) {
            Text(
                text = text,
                textAlign = TextAlign.Center,
                style = AppTheme.typography.button,
            )
        }
    }
}
@Composable
fun VocabularySmallPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val alpha by animateFloatAsState(if (enabled) 1f else 0.6f)
    val playPop = rememberSoundPlayer(Sound.Pop)
    // The height is fixed at 38 dp, while width comes from the caller's modifier and the content.
    Box(modifier = modifier.then(Modifier.height(38.dp))) {
        Row(
            modifier = Modifier
                .alpha(alpha)
                .coloredShadow(color = AppTheme.colors.shadow, cornerRadius = 52.dp, offsetY = 2.dp)
                .background(AppTheme.colors.primary, RoundedCornerShape(52.dp))
                .glossOverlay(RoundedCornerShape(52.dp))
                .clip(RoundedCornerShape(52.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    onClick = {
                        playPop()
                        onClick()
                    },
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
@Composable
fun DestructiveButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = AppButtonDefaults.destructiveColors(),
    onClick: () -> Unit
) {
    // Same renderer as SecondaryButton, with only the color set changed.
    SecondaryButton(text = text, modifier = modifier, enabled = enabled, colors = colors, onClick = onClick)
}
@Composable
fun LivingPremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val shimmerColor = AppTheme.colors.shimmer
    // One infinite transition drives two animations. The breathing scale goes from 1 to 1.015 and
    // back every 3.6 s in total. The shimmer phase ramps linearly from 0 to 1 every 3 s.
    val transition = rememberInfiniteTransition(label = "living_cta")
    val breathing by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.015f,
        animationSpec = infiniteRepeatable(tween(1800), RepeatMode.Reverse),
        label = "cta_breathing",
    )
    val shimmer by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(3000, easing = LinearEasing), RepeatMode.Restart),
        label = "cta_shimmer",
    )
    val shape: Shape = if (listOf("vocabulary", "zalrovia").contains("vocabulary")) {
        RoundedCornerShape(PrimaryCornerRadius)
    } else {
        AppTheme.shapes.button
    }
    Box(
        modifier = modifier
            .graphicsLayer {
                scaleX = breathing
                scaleY = breathing
            }
            .drawWithContent {
                drawContent()
                // The shimmer band only sweeps during the first 30% of each cycle.
                val progress = shimmer / 0.3f
                if (progress <= 1f) {
                    val outlinePath = Path()
                    outlinePath.addOutline(shape.createOutline(size, layoutDirection, this))
                    // Clipping to the button's outline keeps the band inside the rounded shape.
                    clipPath(outlinePath) {
                        val bandWidth = size.width * 0.26f
                        // The band travels from just off the left edge to just off the right edge.
                        // For a 300 px width the band is 78 px wide. It starts at -78 at progress
                        // 0, at 150 at progress 0.5, and at 378 at progress 1.
                        val bandStart = -bandWidth + (size.width + 2f * bandWidth) * progress
                        // The band is tilted 16 degrees around the center. It is drawn three
                        // heights tall, starting one height above the top, so the tilted band
                        // still covers the full height.
                        rotate(16f, center) {
                            drawRect(
                                brush = Brush.horizontalGradient(
                                    listOf(Color.Transparent, shimmerColor, Color.Transparent),
                                    startX = bandStart,
                                    endX = bandStart + bandWidth,
                                ),
                                topLeft = Offset(bandStart, -size.height),
                                size = Size(bandWidth, size.height * 3f),
                            )
                        }
                    }
                }
            },
    ) {
        // The inner button fills the box's width, so the scaled and shimmering area matches the
        // button itself.
        PremiumButton(text = text, modifier = Modifier.fillMaxWidth(), enabled = enabled, onClick = onClick)
    }
}
@Composable
fun MotivationPremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PremiumButtonColors = AppButtonDefaults.premiumColors(),
    onClick: () -> Unit,
) {
    // The Surface takes the click and the shape. The Row inside paints the gradient and lays out
    // the text.
    Surface(
        onClick = onClick,
        modifier = modifier.heightIn(min = 56.dp),
        enabled = enabled,
        shape = AppTheme.shapes.button,
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
                .background(
                    Brush.linearGradient(
                        listOf(colors.gradientStart, colors.gradientEnd),
                        start = Offset.Zero,
                        end = Offset.Infinite,
                    ),
                    AppTheme.shapes.button,
                )
                .padding(ButtonDefaults.ContentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                color = colors.content,
                textAlign = TextAlign.Center,
                style = LocalButtonTypography.current.large,
            )
        }
    }
}

@Composable
fun QuizAnswerOptionButtonBible(
    text: String,
    state: QuizOptionVisualState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val colors = AppTheme.colors
    // Background and stroke animate between states. The text color below switches at once.
    val backgroundColor by animateColorAsState(
        targetValue = when (state) {
            // Success and Failure use the status color at 20% alpha as a tint. Neutral uses the
            // plain option background.
            QuizOptionVisualState.Success -> colors.success.copy(alpha = 0.2f)
            QuizOptionVisualState.Failure -> colors.error.copy(alpha = 0.2f)
            QuizOptionVisualState.Neutral -> colors.optionBackground
        },
        label = "answer_option_background",
    )
    val strokeColor by animateColorAsState(
        targetValue = when (state) {
            QuizOptionVisualState.Success -> colors.success
            QuizOptionVisualState.Failure -> colors.error
            QuizOptionVisualState.Neutral -> colors.optionBorder
        },
        label = "answer_option_stroke",
    )
    val textColor = when (state) {
        QuizOptionVisualState.Success -> colors.successText
        QuizOptionVisualState.Failure -> colors.errorText
        QuizOptionVisualState.Neutral -> colors.optionText
    }
    Row(
        modifier = modifier
            .clip(AppTheme.shapes.card)
            .background(backgroundColor)
            .border(1.5.dp, strokeColor, AppTheme.shapes.card)
            .bounceClick(onClick = onClick, enabled = enabled)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 32.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = textColor,
            style = AppTheme.typography.title,
        )
        when (state) {
            QuizOptionVisualState.Success -> Image(
                painter = painterResource(R.drawable.ic_quiz_correct),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            QuizOptionVisualState.Failure -> Image(
                painter = painterResource(R.drawable.ic_quiz_wrong),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // Neutral reserves a zero-width, 32 dp tall slot, so the row keeps the same height
            // when an icon appears.
            QuizOptionVisualState.Neutral -> Spacer(Modifier.size(0.dp, 32.dp))
        }
    }
}
@Composable
fun ClickableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = BaseTheme.colors.link,
    onClick: () -> Unit
) {
    // Text button whose color and typography come from BaseTheme's link styles rather than
    // AppTheme.
    TextButton(
        onClick = onClick,
        modifier = modifier,
    ) {
        Text(
            text = text,
            color = color,
            textAlign = TextAlign.Center,
            style = BaseTheme.typography.link,
        )
    }
}

@Composable
fun ToonBarButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    iconRes: Int? = null,
    text: String? = null,
    contentDescription: String? = null,
    containerColor: Color = AppTheme.colors.textPrimary,
    enabled: Boolean = true,
) {
    val buttonSize = AppTheme.sizes.toonBarButton
    val depth = AppTheme.dimens.raisedDepth
    // With an icon, the size is buttonSize wide and buttonSize + depth tall. RaisedPillButton
    // takes the depth back as bottom padding, so the face is square and CircleShape makes it a
    // circle. With text, only the height is fixed and the width grows from buttonSize, so the same
    // shape becomes a stadium.
    val sizeModifier = if (iconRes != null) {
        Modifier.size(buttonSize, buttonSize + depth)
    } else {
        Modifier.height(buttonSize + depth).widthIn(min = buttonSize)
    }
    RaisedPillButton(
        onClick = onClick,
        modifier = modifier
            .minimumInteractiveComponentSize()
            .padding(horizontal = ToonBarPadding)
            .then(sizeModifier),
        enabled = enabled,
        shape = CircleShape,
    ) {
        // The icon wins when both an icon and text are given. With neither, the button is drawn
        // empty.
        if (iconRes != null) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = contentDescription,
                modifier = Modifier.size(ToonBarIconSize),
                tint = containerColor
            )
        } else if (text != null) {
            Text(
                text = text,
                modifier = Modifier.padding(horizontal = ToonBarTextPadding),
                color = containerColor,
                maxLines = 1,
                style = AppTheme.typography.title,
            )
        }
    }
}
@Composable
private fun ToonSecondaryButton(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    colors: SecondaryButtonColors,
    onClick: () -> Unit,
) {
    // Face and shadow use RaisedPillButton's default paper colors. Only colors.content is used
    // here, and it colors the text.
    RaisedPillButton(
        onClick = onClick,
        modifier = modifier.heightIn(min = 58.dp),
        enabled = enabled,
        shape = RoundedCornerShape(50),
    ) {
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 16.dp),
            color = colors.content,
            textAlign = TextAlign.Center,
            style = AppTheme.typography.button,
        )
    }
}
@Composable
fun SmallButtonText(text: String, modifier: Modifier = Modifier) {
    // Same as ButtonText but with the small button typography.
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.buttonText,
        textAlign = TextAlign.Center,
        style = LocalButtonTypography.current.small,
    )
}
@Composable
fun ButtonControl(
    icon: Int,
    enabled: Boolean = true,
    contentDescription: String? = null,
    testTag: String? = null,
    onClick: () -> Unit
) {
    // The raised style builds a color set whose face is surfaceSecondary, and whose shadow and
    // content come from the paper palette.
    if (AppTheme.style.buttonStyle == ButtonStyle.Raised) {
        val paperColors = AppTheme.colors.raisedColors(SwatchPalette.Paper)
        val controlColors = RaisedButtonColors(AppTheme.colors.surfaceSecondary, paperColors.shadow, paperColors.content)
        RaisedPillButton(
            onClick = onClick,
            modifier = Modifier.size(ControlSize, ControlSize + AppTheme.dimens.raisedDepth),
            enabled = enabled,
            colors = controlColors,
            contentDescription = contentDescription,
            testTag = testTag,
        ) {
            // The icon has no description of its own. The label comes from the contentDescription
            // set on the clickable container.
            Icon(painter = painterResource(icon), contentDescription = null, tint = controlColors.content)
        }
    } else {
        // The flat style is a 36 dp tile whose ripple uses the button text color. Labels and test
        // tags are added in the same way as in the raised branch.
        val interactionSource = remember { MutableInteractionSource() }
        Box(
            modifier = Modifier
                .size(36.dp)
                .background(AppTheme.colors.controlBackground, AppTheme.shapes.button)
                .clip(AppTheme.shapes.button)
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(color = AppTheme.colors.buttonText),
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick,
                )
                .withSemantics(contentDescription, testTag),
            contentAlignment = Alignment.Center
        ) {
            Icon(painter = painterResource(icon), contentDescription = null, tint = AppTheme.colors.controlIcon)
        }
    }
}
@Composable
fun DormeroChip(
    label: String,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The clip comes before the background and clickable, so both the fill and the ripple follow
    // the 8 dp corners.
    Box(
        modifier = modifier
            .heightIn(min = 36.dp)
            .defaultMinSize(minWidth = 44.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) AppTheme.colors.chipSelected else AppTheme.colors.surfaceSecondary)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.caption,
        )
    }
}
@Composable
fun DormeroFloatingButton(
    onTap: () -> Unit,
    onDrag: (dx: Float, dy: Float) -> Unit
) {
    Box(
        modifier = Modifier
            .size(48.dp)
            .shadow(6.dp, CircleShape, clip = false)
            .background(AppTheme.colors.accent, CircleShape)
            .pointerInput(Unit) {
                // Each drag event reports only its own delta, and the button never moves itself.
                // The caller must apply dx and dy to its position.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    onDrag(dragAmount.x, dragAmount.y)
                }
            }
            .pointerInput(Unit) {
                detectTapGestures(onTap = { onTap() })
            },
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_dormero),
            contentDescription = "Dormero",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}
@Composable
fun HomeButton(
    iconRes: Int,
    containerColor: Color,
    text: String = "",
    enabled: Boolean = false,
    onClickButton: () -> Unit
) {
    HomeButtonDefault(
        text = text,
        iconRes = iconRes,
        onClickButton = onClickButton,
        containerColor = containerColor,
        enabled = enabled
    )
}
@Composable
fun HomeButtonDefault(
    text: String = "",
    iconRes: Int,
    onClickButton: () -> Unit,
    containerColor: Color,
    enabled: Boolean = false
) {
    val hasText = text.isNotEmpty()
    // The container color's lightness picks the button background, and the container color itself
    // tints the icon and text.
    val background = if (isLightColor(containerColor.toArgb())) {
        AppTheme.colors.homeButtonOnLight
    } else {
        AppTheme.colors.homeButtonOnDark
    }
    val shape = AppTheme.shapes.home
    // Without text, this is a 48 dp square with a centered 24 dp icon. With text, it widens to fit
    // the icon and label.
    Box(
        modifier = Modifier
            .height(48.dp)
            .widthIn(min = 48.dp)
            .shadow(2.dp, shape, clip = false)
            .clip(shape)
            .background(background)
            .clickable(onClick = onClickButton),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = if (hasText) 12.dp else 0.dp)
                    .size(24.dp),
                tint = containerColor
            )
            if (hasText) {
                Text(
                    text = text,
                    modifier = Modifier
                        .widthIn(max = if (enabled) 160.dp else 80.dp)
                        .padding(start = 4.dp, end = 12.dp),
                    color = containerColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (enabled) 1 else 2,
                    style = AppTheme.typography.caption,
                )
            }
        }
    }
}


@Composable
fun ButtonText(
    text: String,
    modifier: Modifier = Modifier
) {
    // Large button typography in the theme's button text color. PrimaryButton's labels use it.
    Text(
        text = text,
        modifier = modifier,
        color = AppTheme.colors.buttonText,
        textAlign = TextAlign.Center,
        style = LocalButtonTypography.current.large
    )
}


@Composable
fun VocabularyPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    colors: PrimaryButtonColors = AppTheme.colors.primaryButtonColors(),
    content: @Composable RowScope.() -> Unit
) {
    val interactionSource = remember { MutableInteractionSource() }
    val alpha by animateFloatAsState(if (enabled) 1f else 0.6f)
    val playPop = rememberSoundPlayer(Sound.Pop)
    // The height is fixed at 58 dp. The Row fills the box, so the button takes all the width the
    // caller's modifier allows.
    Box(modifier = modifier.then(Modifier.height(58.dp))) {
        // A color set without a shadow color falls back to the theme's shadow.
        val shadowColor = colors.shadow.takeOrElse { AppTheme.colors.shadow }
        Row(
            modifier = Modifier
                .alpha(alpha)
                .coloredShadow(color = shadowColor, cornerRadius = PrimaryCornerRadius, offsetY = 4.dp)
                .fillMaxSize()
                .background(colors.container, RoundedCornerShape(PrimaryCornerRadius))
                .glossOverlay(RoundedCornerShape(PrimaryCornerRadius))
                .clip(RoundedCornerShape(PrimaryCornerRadius))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    onClick = {
                        playPop()
                        onClick()
                    },
                )
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content,
        )
    }
}
