/*
 * Compose buttons, chips and controls for the app, drawn with colors, shapes and text styles read
 * from AppTheme at composition time. Many public entry points are thin wrappers that pass their
 * arguments through: SmallPrimaryButton and PrimaryButton lead to the two custom pill builders,
 * SecondaryButton and DestructiveButton lead to a Material Button, and HomeButton leads to
 * HomeButtonDefault. LivingPremiumButton adds a breathing scale and a periodic shimmer over
 * PremiumButton. Each button keeps only its own remembered interaction source and animation state,
 * and every click is reported straight to the caller's lambda.
 */
package ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.addOutline
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import quiz.QuizOptionVisualState as AnswerState
import theme.AppTheme
import theme.LocalButtonTextStyles
import theme.primaryButtonColors
import util.isLightColor

/**
 * Pill radius for the primary buttons. It is larger than half of any button height used here (29
 * dp for 58 dp, 19 dp for 38 dp), so RoundedCornerShape reduces the corners to fit and the ends
 * come out fully round.
 */
private val cornerRadius = 52.dp

@Composable
fun SmallPrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colors),
    onClick: () -> Unit
) {
    // The colors parameter is not forwarded, so the small button's fill always comes from
    // AppTheme.colors.smallButtonBackground.
    VocabularySmallPrimaryButton(modifier, enabled, onClick) {
        SmallButtonText(text)
    }
}

@Composable
fun VocabularyPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colors),
    content: @Composable RowScope.() -> Unit
) {
    // The interaction source is remembered so that press state and the ripple survive
    // recomposition of this button.
    val interactionSource = remember { MutableInteractionSource() }
    // A disabled button fades to 60% opacity. The change animates rather than snapping when
    // enabled flips.
    val alpha by animateFloatAsState(if (enabled) 1f else 0.6f)
    // The outer Box fixes the height at 58 dp, and the Row's fillMaxSize then takes that height
    // and the width the caller allows.
    Box(modifier = modifier.then(Modifier.height(58.dp))) {
        // Modifier order matters here. The shape background is drawn before the clip, and the clip
        // comes before clickable so the ripple stays inside the pill. Padding comes last, so the
        // whole pill responds to touch while only the content is inset 16 dp.
        Row(
            modifier = Modifier
                .alpha(alpha)
                .coloredShadow(color = AppTheme.colors.shadow, cornerRadius = cornerRadius, offsetY = 4.dp)
                .fillMaxSize()
                .background(colors.containerColor, RoundedCornerShape(cornerRadius))
                .clip(RoundedCornerShape(cornerRadius))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

@Composable
fun VocabularySecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = ButtonColorDefaults.secondary,
    onClick: () -> Unit
) {
    // This is a Material Button, so disabled styling comes from ButtonDefaults. Unlike the custom
    // pills, there is no alpha fade. heightIn lets it grow taller than 58 dp when the text wraps.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 58.dp),
        enabled = enabled,
        shape = RoundedCornerShape(52.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colors.containerColor, contentColor = colors.contentColor)
    ) {
        Text(text, textAlign = TextAlign.Center, style = AppTheme.typography.button)
    }
}

@Composable
fun VocabularySmallPrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The small variant uses the same structure as VocabularyPrimaryButton but without
    // fillMaxSize. The Row therefore wraps its content plus 12/8 dp padding inside the 38 dp Box
    // instead of filling it.
    val interactionSource = remember { MutableInteractionSource() }
    val alpha by animateFloatAsState(if (enabled) 1f else 0.6f)
    Box(modifier = modifier.then(Modifier.height(38.dp))) {
        Row(
            modifier = Modifier
                .alpha(alpha)
                .coloredShadow(color = AppTheme.colors.shadow, cornerRadius = 52.dp, offsetY = 2.dp)
                .background(AppTheme.colors.smallButtonBackground, RoundedCornerShape(52.dp))
                .clip(RoundedCornerShape(52.dp))
                .clickable(
                    interactionSource = interactionSource,
                    indication = ripple(),
                    enabled = enabled,
                    onClick = onClick
                )
                .padding(horizontal = 12.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content
        )
    }
}

@Composable
fun DormeroFloatingButton(onTap: () -> Unit, onDrag: (Float, Float) -> Unit) {
    // This is a fixed 48 dp circle. Its shadow is not clipped, so it can extend past the circle,
    // while the fill is drawn with the same CircleShape.
    Box(
        modifier = Modifier
            .size(48.dp)
            .shadow(6.dp, CircleShape, clip = false)
            .background(AppTheme.colors.floatingButtonBackground, CircleShape)
            .pointerInput(Unit) {
                // Drag deltas are passed on as raw pixel offsets per event. Any running position
                // has to be accumulated by the caller.
                detectDragGestures { change, dragAmount ->
                    change.consume()
                    // Each change is consumed before onDrag runs, so other handlers do not see the
                    // drag. Because the tap detector ignores consumed input, a drag does not also
                    // end as a tap.
                    onDrag(dragAmount.x, dragAmount.y)
                }
            }
            .pointerInput(Unit) {
                // Tap detection is a separate pointerInput block, so taps and drags are recognised
                // independently on the same circle.
                detectTapGestures(onTap = { onTap() })
            },
        contentAlignment = Alignment.Center
    ) {
        // The icon is always tinted white whatever the theme background is, and its accessibility
        // label is the fixed text given here.
        Icon(
            painter = painterResource(id = R.drawable.ic_dormero),
            contentDescription = "Dormero",
            modifier = Modifier.size(24.dp),
            tint = Color.White
        )
    }
}

@Composable
fun HomeButtonDefault(
    text: String = "",
    iconRes: Int,
    onClickButton: () -> Unit,
    tint: Color,
    enabled: Boolean = false
) {
    // hasText is false only for an empty string, which is also the default. In that case the
    // button shows just the icon with no start padding.
    val hasText = text.length > 0
    // Pick a background that contrasts with the icon tint
    val backgroundColor = if (isLightColor(tint.toArgb())) {
        // A light tint gets the background meant for light tints; any other tint gets the one
        // meant for dark tints. isLightColor receives the tint as an ARGB int.
        AppTheme.colors.homeButtonOnLightTint
    } else {
        AppTheme.colors.homeButtonOnDarkTint
    }
    val shape = AppTheme.shapes.pill
    // With no text, the 48 dp height and 48 dp minimum width give a round-ended square around the
    // 24 dp icon. With text, the pill grows to fit.
    Box(
        modifier = Modifier
            .height(48.dp)
            .widthIn(min = 48.dp)
            .shadow(2.dp, shape, clip = false)
            .clip(shape)
            .background(backgroundColor)
            .clickable(onClick = onClickButton),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.padding(start = if (hasText) 12.dp else 0.dp).size(24.dp),
                tint = tint
            )
            // In this function, enabled changes only the label layout; clicks are always active.
            // When enabled is true the label gets up to 160 dp on one line, otherwise up to 80 dp
            // on two lines. Overflow ends in an ellipsis either way.
            if (hasText) {
                Text(
                    text,
                    modifier = Modifier
                        .widthIn(max = if (enabled) 160.dp else 80.dp)
                        .padding(start = 4.dp, end = 12.dp),
                    color = tint,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = if (enabled) 1 else 2,
                    style = AppTheme.typography.caption
                )
            }
        }
    }
}

@Composable
fun MotivationPremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: GradientButtonColors = ButtonColorDefaults.motivationPremium,
    onClick: () -> Unit
) {
    // The Surface provides click handling, the enabled state and the shape. The gradient is drawn
    // by the inner Row with the same shape, so both outlines match.
    Surface(
        onClick = onClick,
        modifier = modifier.heightIn(min = 56.dp),
        enabled = enabled,
        shape = AppTheme.shapes.medium
    ) {
        Row(
            modifier = Modifier
                .defaultMinSize(minWidth = ButtonDefaults.MinWidth, minHeight = ButtonDefaults.MinHeight)
                .background(
                    Brush.linearGradient(
                        colors = listOf(colors.startColor, colors.endColor),
                        start = Offset.Zero,
                        end = Offset.Infinite
                    ),
                    AppTheme.shapes.medium
                )
                .padding(ButtonDefaults.ContentPadding),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text,
                color = colors.textColor,
                textAlign = TextAlign.Center,
                style = LocalButtonTextStyles.current.regular
            )
        }
    }
}

@Composable
fun ActionLabelButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: ActionLabelColors = ButtonColorDefaults.actionLabel,
    onClick: () -> Unit
) {
    // Same Material setup as VocabularySecondaryButton, but with a 48 dp minimum height. The label
    // keeps its natural alignment because no textAlign is given.
    Button(
        onClick = onClick,
        modifier = modifier.heightIn(min = 48.dp),
        enabled = enabled,
        shape = RoundedCornerShape(52.dp),
        colors = ButtonDefaults.buttonColors(containerColor = colors.containerColor, contentColor = colors.contentColor)
    ) {
        Text(text, style = AppTheme.typography.button)
    }
}

@Composable
fun DormeroChip(label: String, enabled: Boolean, modifier: Modifier = Modifier, onClick: () -> Unit) {
    // enabled here chooses only the chip color (selected or unselected). The chip stays clickable
    // in both states.
    Box(
        modifier = modifier
            .heightIn(min = 36.dp)
            .defaultMinSize(minWidth = 44.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(if (enabled) AppTheme.colors.chipSelected else AppTheme.colors.chipUnselected)
            .clickable { onClick() }
            .padding(horizontal = 12.dp, vertical = 6.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(label, color = AppTheme.colors.chipText, style = AppTheme.typography.caption)
    }
}

@Composable
fun LivingPremiumButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    // The theme color is read here in composable scope. The draw lambda below cannot read AppTheme
    // itself.
    val shimmerColor = AppTheme.colors.shimmer
    // One infinite transition drives both animations. Their periods differ (1800 ms and 3000 ms),
    // so the breathing and the shimmer drift in and out of phase.
    val transition = rememberInfiniteTransition(label = "living_cta")
    // Scales between 1 and 1.015 and back over 1800 ms each way. On a 300 dp wide button that is
    // about 4.5 dp of growth in total.
    val breathingScale by transition.animateFloat(
        initialValue = 1f,
        targetValue = 1.015f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1800), RepeatMode.Reverse),
        label = "cta_breathing"
    )
    // Rises linearly from 0 to 1 over 3000 ms, then jumps back to 0.
    val shimmerProgress by transition.animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 3000, easing = LinearEasing), RepeatMode.Restart),
        label = "cta_shimmer"
    )
    val shape = RoundedCornerShape(cornerRadius)
    Box(
        modifier = modifier
            .graphicsLayer {
                // The scale is applied in the graphics layer, so layout size does not change and
                // neighbours do not move while the button breathes.
                scaleX = breathingScale
                scaleY = breathingScale
            }
            .drawWithContent {
                // The button is drawn first, so the shimmer band is painted on top of it.
                drawContent()
                // Dividing by 0.3 means progress reaches 1 at 900 ms. For the remaining 2100 ms of
                // each 3000 ms cycle it stays above 1, and nothing extra is drawn.
                val progress = shimmerProgress / 0.3f
                // The shimmer sweeps during the first 30% of each cycle and rests for the remainder
                if (progress <= 1f) {
                    // The outline is rebuilt from the current size on every draw. The shimmer is
                    // clipped to the same pill shape as the button, so it never shows outside the
                    // rounded corners.
                    val outline = shape.createOutline(size, layoutDirection, this)
                    val outlinePath = Path().apply { addOutline(outline) }
                    clipPath(outlinePath) {
                        val bandWidth = size.width * 0.26f
                        // For a width of 300 px, the band is 78 px wide. bandStart moves from -78
                        // at progress 0, where the band sits just off the left edge, to 378 at
                        // progress 1, where it is just past the right edge.
                        val bandStart = -bandWidth + (size.width + 2f * bandWidth) * progress
                        // The band is tilted by 16 degrees around the centre of the draw area.
                        // Starting it one height above the top and making it three heights tall
                        // keeps the tilted rectangle covering the full button height.
                        rotate(16f) {
                            drawRect(
                                brush = Brush.horizontalGradient(
                                    colors = listOf(Color.Transparent, shimmerColor, Color.Transparent),
                                    startX = bandStart,
                                    endX = bandStart + bandWidth
                                ),
                                topLeft = Offset(bandStart, -size.height),
                                size = Size(bandWidth, size.height * 3f)
                            )
                        }
                    }
                }
            }
    ) {
        // The inner PremiumButton fills the width given to this Box, so the breathing scale and
        // the shimmer both cover the whole button.
        PremiumButton(text, Modifier.fillMaxWidth(), enabled, onClick)
    }
}

@Composable
fun HomeButton(
    iconRes: Int,
    tint: Color,
    text: String = "",
    enabled: Boolean = false,
    onClickButton: () -> Unit
) {
    // Arguments are reordered to match HomeButtonDefault's positional parameters, which take text
    // before iconRes.
    HomeButtonDefault(text, iconRes, onClickButton, tint, enabled)
}

@Composable
fun QuizAnswerOptionButtonBible(
    text: String,
    state: AnswerState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: () -> Unit
) {
    val colors = AppTheme.colors
    // The background and stroke animate to their new colors when the answer state changes. The
    // text color below switches immediately.
    val backgroundColor by animateColorAsState(
        when (state) {
            // Success and failure backgrounds are the state color at 20% alpha, which keeps the
            // text readable over them.
            AnswerState.Success -> colors.success.copy(alpha = 0.2f)
            AnswerState.Failure -> colors.failure.copy(alpha = 0.2f)
            AnswerState.Neutral -> colors.answerBackground
        },
        label = "answer_option_background"
    )
    val strokeColor by animateColorAsState(
        when (state) {
            AnswerState.Success -> colors.success
            AnswerState.Failure -> colors.failure
            AnswerState.Neutral -> colors.answerStroke
        },
        label = "answer_option_stroke"
    )
    val contentColor = when (state) {
        AnswerState.Success -> colors.onSuccess
        AnswerState.Failure -> colors.onFailure
        AnswerState.Neutral -> colors.answerText
    }
    // The row is clipped to the small shape before the background and border are drawn, so all
    // three share one outline.
    Row(
        modifier = modifier
            .clip(AppTheme.shapes.small)
            .background(backgroundColor)
            .border(1.5.dp, strokeColor, AppTheme.shapes.small)
            .bounceClickable(onClick, enabled)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text,
            modifier = Modifier
                .weight(1f)
                .heightIn(min = 32.dp)
                .wrapContentHeight(Alignment.CenterVertically),
            color = contentColor,
            style = AppTheme.typography.body
        )
        when (state) {
            AnswerState.Success -> Image(
                painter = painterResource(id = R.drawable.ic_answer_correct),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            AnswerState.Failure -> Image(
                painter = painterResource(id = R.drawable.ic_answer_wrong),
                contentDescription = null,
                modifier = Modifier.size(32.dp)
            )
            // The zero-width, 32 dp tall spacer keeps a neutral option the same height as one
            // showing an icon, so rows do not jump when a result appears.
            AnswerState.Neutral -> Spacer(Modifier.size(0.dp, 32.dp))
        }
    }
}

@Composable
fun PremiumButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit) {
    // The test tag is attached before the branch, so UI tests find the purchase button under the
    // same tag whichever button is drawn.
    val m = modifier.testTag("paywall.purchase")
    if (listOf("motivation", "biblewidgets").contains("vocabulary")) {
        MotivationPremiumButton(text, m, enabled, onClick = onClick)
    } else {
        PrimaryButton(text, m, enabled, onClick = onClick)
    }
}

@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colors),
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit
) {
    // The colors parameter is passed through here, unlike in the small variant.
    VocabularyPrimaryButton(modifier, enabled, onClick, colors, content)
}

@Composable
fun PrimaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: PrimaryButtonColors = primaryButtonColors(AppTheme.colors),
    onClick: () -> Unit
) {
    // The text overload wraps the label in ButtonText, so its text color comes from
    // AppTheme.colors.buttonContent rather than from the colors argument.
    PrimaryButton(modifier, enabled, colors, onClick) {
        ButtonText(text)
    }
}

@Composable
fun NavigationButton(onClick: () -> Unit, enabled: Boolean, modifier: Modifier = Modifier) {
    IconButton(
        onClick = onClick,
        modifier = modifier.alpha(if (enabled) 1f else 0f),
        enabled = enabled
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_arrow_back), contentDescription = null)
    }
}

@Composable
fun ButtonText(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier,
        color = AppTheme.colors.buttonContent,
        textAlign = TextAlign.Center,
        style = LocalButtonTextStyles.current.regular
    )
}

@Composable
fun ButtonControl(iconRes: Int, enabled: Boolean = true, onClick: () -> Unit) {
    // This is a 36 dp square control. The background is drawn and then clipped to the same medium
    // shape, so the ripple, tinted with the button content color, stays inside it.
    Box(
        modifier = Modifier
            .size(36.dp)
            .background(AppTheme.colors.controlBackground, AppTheme.shapes.medium)
            .clip(AppTheme.shapes.medium)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = ripple(color = AppTheme.colors.buttonContent),
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            ),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            painter = painterResource(id = iconRes),
            contentDescription = null,
            tint = AppTheme.colors.controlIcon
        )
    }
}

@Composable
fun ClickableText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = SecondaryTheme.colors.accent,
    onClick: () -> Unit
) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text, color = color, textAlign = TextAlign.Center, style = SecondaryTheme.typography.body)
    }
}

@Composable
fun DestructiveButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = ButtonColorDefaults.destructive,
    onClick: () -> Unit
) {
    // The destructive look comes only from the ButtonColorDefaults.destructive colors. Layout and
    // behaviour are those of SecondaryButton.
    SecondaryButton(text, modifier, enabled, colors, onClick)
}

@Composable
fun SmallButtonText(text: String) {
    // Uses the small button text style, matching the 38 dp height of VocabularySmallPrimaryButton.
    Text(
        text,
        color = AppTheme.colors.buttonContent,
        textAlign = TextAlign.Center,
        style = LocalButtonTextStyles.current.small
    )
}

@Composable
fun SecondaryButton(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: SecondaryButtonColors = ButtonColorDefaults.secondary,
    onClick: () -> Unit
) {
    // Delegates positionally to VocabularySecondaryButton, whose parameter order is the same.
    VocabularySecondaryButton(text, modifier, enabled, colors, onClick)
}
