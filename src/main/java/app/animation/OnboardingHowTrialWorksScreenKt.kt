/*
 * Builds the onboarding screen that explains how the free trial works. A Scaffold holds a close
 * button, a scrollable card of four trial steps, a reminder switch, the purchase button, an
 * optional price line and three link buttons. An entrance choreography object is created once in
 * the screen and passed down. It drives the header, subtitle and bottom-group entrances and the
 * close-button timing, and the reminder switch can start it. Button handlers send analytics events
 * before they call the callbacks supplied by the caller. The step list is internal so it can be
 * reused with its own colours, choreography and position callback.
 */
package app.animation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics as AnalyticsManager
import com.velmerel.managers.HostDialogController
import components.AppSnackbarHost
import ui.components.AppSwitch
import app.feed.AppTopBar
import components.AutoDismissingBanner
import components.TextLinkButton as LinkButton
import components.SurfaceCard as PaywallCard
import app.theme.PrimaryButton
import components.SurfaceCard as SettingCard
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import origins.PaywallOrigins
import paywall.PaywallStateObserver
import up.AppPremiumState as PaywallStateProvider
import premium.formatTrialDuration
import pricing.formatPricePerPeriod
import com.velmerel.vocabulary.R
import text.findRange as substringBounds
import app.animation.PulseLoaderAnimator
import app.animation.HtwGlyphTransform
import app.animation.rememberHtwEntranceChoreography as rememberTrialChoreography
import app.animation.htwHeroEntrance as choreographedHeader
import app.animation.htwSubtitleEntrance as choreographedSubtitle
import app.animation.htwBottomEntrance as choreographedSteps
import app.animation.htwCtaEntrance as choreographedButton
import theme.AppColors
import theme.AppTheme
import theme.LocalIsDarkTheme
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Wraps one step so it fades and slides in from the choreography value at index i, and reports
 * where its bottom edge sits. i must be a valid index into stepAnimations.
 */
@Composable
private fun choreographedStep(
    i: Int,
    choreography: PulseLoaderAnimator,
    onStepPositioned: ((Int, Float) -> Unit)?,
    content: @Composable () -> Unit
) {
    // The animation value is read during composition and captured by the graphicsLayer lambda, so
    // each new value recomposes this step.
    val a = choreography.stepAnimations[i].value
    // The position callback runs before the layer transform, so the reported bottom edge comes
    // from layout and ignores the slide offset.
    Box(
        modifier = Modifier
            .onGloballyPositioned { reportPosition(onStepPositioned, i, it) }
            .graphicsLayer { applyAlphaLayer(a, this) }
    ) {
        content()
    }
}

/**
 * Reports the step's bottom edge in root coordinates: its top y plus its height. For example, a
 * top at 300px and a height of 80px gives 380px. Nothing is reported when the callback is null.
 */
private fun reportPosition(offset: ((Int, Float) -> Unit)?, i: Int, lc: LayoutCoordinates) {
    offset?.invoke(i, lc.positionInRoot().y + lc.size.height)
}

/**
 * Links alpha and vertical offset to one progress value. At a = 0 the step is invisible and pushed
 * down by the full slide distance. At a = 0.5 it is half transparent and halfway up. At a = 1 it
 * is opaque and in place.
 */
private fun applyAlphaLayer(a: Float, layer: GraphicsLayerScope) {
    with(layer) {
        alpha = a
        // toPx works here because GraphicsLayerScope is a Density.
        translationY = (1f - a) * TrialChoreographyDefaults.stepSlideDistance.toPx()
    }
}

/** -----------------------------------
 *  MARK: Screen
 *  -----------------------------------
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OnboardingNewHowTrialWorksScreen(
    state: PaywallStateProvider,
    hostState: HostDialogController,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onClose: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit
) {
    // The reminder starts off. Its current value goes to PaywallStateObserver on every
    // recomposition, and the same MutableState is shared with the switch row, which flips it.
    val reminderState = remember { mutableStateOf(false) }
    PaywallStateObserver(state, reminderState.value, PaywallOrigins.onboardingTrial)
    // One choreography instance is remembered for the screen. The close-button banner, the content
    // card and the reminder handler all read it.
    val choreography = rememberTrialChoreography(false)
    // The reminder effect and the coroutine scope are remembered here so the switch handler can
    // start the effect and launch choreography.play() outside composition.
    val reminderEffect = rememberReminderToggleEffect()
    val scope = rememberCoroutineScope()

    Box(modifier = Modifier.fillMaxSize()) {
        // The top bar is transparent and the container colour is unspecified, and the outer Box
        // sets no background, so whatever lies behind the screen shows through.
        Scaffold(
            topBar = {
                AppTopBar(
                    "",
                    { autoDismissingBanner(choreography, onClose) },
                    colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                )
            },
            snackbarHost = { snackbarHost(hostState) },
            containerColor = Color.Unspecified
        ) { padding ->
            contentCard(
                state,
                onPurchase,
                onRestore,
                onTerms,
                onPrivacy,
                choreography,
                reminderEffect,
                scope,
                reminderState,
                padding
            )
        }
    }
}

// The close button waits longer while the step choreography is still running.
@Composable
private fun autoDismissingBanner(choreography: PulseLoaderAnimator?, onClose: () -> Unit) {
    // isPlaying is true only for a non-null choreography that has not completed. In that case the
    // banner uses 4000 ms and 400; otherwise it uses 3500 ms and 300.
    val isPlaying = choreography != null && !choreography.isCompleted
    AutoDismissingBanner(
        dismissAfterMillis = if (isPlaying) 4000L else 3500L,
        animateOutAfterMillis = if (isPlaying) 400 else 300
    ) {
        closeIcon(onClose)
    }
}

/**
 * The icon has no content description, so it carries no spoken label of its own.
 */
@Composable
private fun closeIcon(onClose: () -> Unit) = IconButton(onClick = onClose) {
    Icon(Icons.Filled.Close, contentDescription = null)
}

// MARK: SNACKBARHOST

@Composable
private fun snackbarHost(hostState: HostDialogController) = AppSnackbarHost(hostState)

// MARK: CONTENT CARD

@Composable
private fun contentCard(
    stateProvider: PaywallStateProvider,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onOpenTerms: () -> Unit,
    onOpenPrivacy: () -> Unit,
    choreography: PulseLoaderAnimator?,
    reminderEffect: ReminderToggleEffect,
    scope: CoroutineScope,
    reminderState: MutableState<Boolean>,
    padding: PaddingValues
) {
    // The paddings are applied to the BoxWithConstraints itself, so maxWidth is measured after the
    // Scaffold insets and the 24dp side margins are removed.
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 24.dp)
            .padding(bottom = 16.dp)
    ) {
        // The header height comes from the width. A 400dp-wide screen with no side insets leaves
        // 352dp, and 352 × 0.38 gives 133.76dp. The header entrance receives the raw value 133.76,
        // not a Dp.
        val cardHeight = maxWidth * 0.38f

        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The whole header animates as one block, and the subtitle below adds its own entrance
            // on top of it.
            Column(
                modifier = if (choreography != null) Modifier.choreographedHeader(choreography, cardHeight.value) else Modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    stringResource(R.string.heading_free_trial),
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.title
                )
                Text(
                    stringResource(R.string.subheading_free_trial),
                    modifier = if (choreography != null) Modifier.choreographedSubtitle(choreography) else Modifier,
                    color = AppTheme.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.body
                )
            }

            Spacer(modifier = Modifier.height(14.dp))

            // weight(1f) lets the step card take all the height left between the header and the
            // bottom group. verticalScroll lets the steps scroll when they do not fit in that
            // height.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
            ) {
                PaywallCard(contentPadding = PaddingValues(24.dp)) {
                    // This call uses only defaults, so no choreography reaches the steps. They
                    // appear without staggered entrance or icon highlights here, whatever the
                    // screen-level choreography does.
                    OnboardingStepsContent()
                }
            }

            Spacer(modifier = Modifier.height(14.dp))

            // The reminder row, purchase button, price line and links animate in together as one
            // bottom group.
            Column(modifier = if (choreography != null) Modifier.choreographedSteps(choreography) else Modifier) {
                SettingCard(
                    Modifier.fillMaxWidth(),
                    PaddingValues(16.dp, 8.dp),
                    RoundedCornerShape(18.dp)
                ) {
                    reminderToggleRow(choreography, reminderEffect, scope, reminderState)
                }

                // A padding-only Spacer adds 8dp of empty height below the reminder card.
                Spacer(modifier = Modifier.padding(bottom = 8.dp))

                // Always true here: "vocabulary" is in the list.
                val purchaseText =
                    if (listOf("biblewidgets", "iam", "vocabulary", "facts", "motivation").contains("vocabulary")) {
                        // The button caption includes the selected product's trial duration,
                        // formatted by formatTrialDuration.
                        stringResource(
                            R.string.bottom_button_trial_days,
                            formatTrialDuration(stateProvider.selectedProduct)
                        )
                    } else {
                        stringResource(R.string.bottom_button_caption_free_trial)
                    }
                // The entrance modifier is added only when a choreography exists; otherwise the
                // button only fills the width.
                var purchaseModifier: Modifier = Modifier.fillMaxWidth()
                if (choreography != null) {
                    purchaseModifier = purchaseModifier.choreographedButton(choreography)
                }
                // The click goes through onPurchaseClicked, so both analytics events are sent
                // before the purchase callback runs.
                PrimaryButton(purchaseText, purchaseModifier) { onPurchaseClicked(onPurchase) }

                Spacer(modifier = Modifier.height(8.dp))

                // The price line is skipped entirely when the selected product's price string is
                // empty.
                if (stateProvider.selectedProduct.price.length > 0) {
                    val priceText = buildAnnotatedString {
                        // The string receives the price twice: once formatted per period and once
                        // as the raw price, which is later searched for in the text.
                        val text = stringResource(
                            R.string.price_after_trial,
                            formatPricePerPeriod(
                                stateProvider.selectedProduct.period,
                                stateProvider.selectedProduct.price
                            ),
                            stateProvider.selectedProduct.price
                        )
                        append(text)
                        // When the raw price is found, the text before bounds.first is shown in
                        // the secondary colour, and everything from bounds.second to the end is
                        // bold. When it is not found (-1), the whole line keeps the primary colour
                        // with no added styles.
                        val bounds = substringBounds(text, stateProvider.selectedProduct.price)
                        if (bounds.first != -1) {
                            addStyle(SpanStyle(color = AppTheme.colors.textSecondary), 0, bounds.first)
                            addStyle(SpanStyle(fontWeight = FontWeight.Bold), bounds.second, text.length)
                        }
                    }
                    Text(
                        priceText,
                        modifier = Modifier.fillMaxWidth(),
                        color = AppTheme.colors.textPrimary,
                        textAlign = TextAlign.Center,
                        style = AppTheme.typography.caption
                    )
                }

                // Equal weights give each of the three links a third of the row width.
                Row(
                    modifier = Modifier.padding(vertical = 2.dp),
                    horizontalArrangement = Arrangement.Center
                ) {
                    LinkButton(stringResource(R.string.terms_title), Modifier.weight(1f)) {
                        onTermsClicked(onOpenTerms)
                    }
                    LinkButton(stringResource(R.string.restore_button), Modifier.weight(1f)) {
                        onRestoreClicked(onRestore)
                    }
                    LinkButton(stringResource(R.string.privacy_title), Modifier.weight(1f)) {
                        // Privacy calls its callback directly and sends no analytics event, unlike
                        // terms and restore.
                        onOpenPrivacy()
                    }
                }
            }
        }
    }
}

/**
 * The label takes all width not used by the switch, with a 16dp gap between them.
 */
@Composable
private fun reminderToggleRow(
    choreography: PulseLoaderAnimator?,
    reminderEffect: ReminderToggleEffect,
    scope: CoroutineScope,
    reminderState: MutableState<Boolean>
) = Row(
    modifier = Modifier.fillMaxWidth(),
    horizontalArrangement = Arrangement.spacedBy(16.dp),
    verticalAlignment = Alignment.CenterVertically
) {
    Text(
        stringResource(R.string.set_reminder_txt),
        modifier = Modifier.weight(1f),
        color = AppTheme.colors.textPrimary,
        style = AppTheme.typography.body
    )
    // The change lambda ignores the value the switch offers. onReminderToggled inverts the shared
    // state itself, so the result depends only on the previous state.
    AppSwitch(
        reminderState.value,
        { onReminderToggled(choreography, reminderEffect, scope, reminderState) },
        Modifier.testTag("paywall.reminder-toggle"),
        true,
        SwitchDefaults.colors(
            checkedThumbColor = AppTheme.colors.switchCheckedThumb,
            checkedTrackColor = AppTheme.colors.switchCheckedTrack,
            checkedBorderColor = AppTheme.colors.switchCheckedBorder,
            uncheckedThumbColor = AppTheme.colors.switchUncheckedThumb,
            uncheckedBorderColor = AppTheme.colors.switchUncheckedBorder,
            uncheckedTrackColor = AppTheme.colors.switchUncheckedTrack
        )
    )
}

/**
 * Flips the reminder, records the new state, and only when a choreography exists starts or resets
 * the reminder effect. Turning it on also plays the choreography once, if it has not completed
 * yet. Turning it off resets the effect but leaves the choreography as it is.
 */
private fun onReminderToggled(
    choreography: PulseLoaderAnimator?,
    reminderEffect: ReminderToggleEffect,
    scope: CoroutineScope,
    reminderState: MutableState<Boolean>
) {
    // The state flips before tracking, so the event carries the new value: true after switching
    // on, false after switching off.
    reminderState.value = !reminderState.value
    AnalyticsManager.trackEvent(
        "Onboarding Premium View - Trial Reminder Status Changed",
        "Trial Reminder" to reminderState.value
    )
    if (choreography != null) {
        if (reminderState.value) {
            reminderEffect.start()
            if (!choreography.isCompleted) {
                // play() runs in the screen's composition scope, so it is cancelled when the
                // screen leaves composition.
                scope.launch { choreography.play() }
            }
        } else {
            reminderEffect.reset()
        }
    }
}

/**
 * Two purchase events are sent in this order, one tagged with the suborigin and one with the
 * origin, and then the callback runs.
 */
private fun onPurchaseClicked(onPurchase: () -> Unit) {
    AnalyticsManager.trackEvent("Purchase Touched", "Suborigin" to "Original Paywall")
    AnalyticsManager.trackEvent("Premium Screen - Purchase Button Tapped", "Origin" to "Onboarding")
    onPurchase()
}

private fun onTermsClicked(onOpenTerms: () -> Unit) {
    // Uses the single-argument sendEvent with no properties before opening terms.
    AnalyticsManager.sendEvent("Settings - Terms Touched")
    onOpenTerms()
}

private fun onRestoreClicked(onRestore: () -> Unit) {
    // One event tagged with the suborigin is sent before the restore callback runs.
    AnalyticsManager.trackEvent("Restore Touched", "Suborigin" to "Original Paywall")
    onRestore()
}

/**
 * Shows the four trial steps over a drawn vertical track. Callers can override colours, the line
 * brush and the choreography. When a choreography is given, each step fades in at its own index
 * and gets a highlight transform; onStepPositioned then receives each step's bottom y.
 */
@Composable
internal fun OnboardingStepsContent(
    titleColor: Color = AppTheme.colors.textPrimary,
    subtitleColor: Color = AppTheme.colors.textSecondary,
    lineBrush: Brush = AppTheme.colors.stepBrush(),
    choreography: PulseLoaderAnimator? = null,
    onStepPositioned: ((Int, Float) -> Unit)? = null,
) {
    // The formatter uses the device's default locale, and "d MMM" gives a day number followed by
    // an abbreviated month name.
    val formatter = remember { DateTimeFormatter.ofPattern("d MMM", Locale.getDefault()) }
    // The dates are 2 and 3 days after today, remembered without keys. They keep the value from
    // first composition even if the screen stays open past midnight.
    val formattedDayOne = remember { LocalDate.now().plusDays(2).format(formatter) }
    val formattedDayTwo = remember { LocalDate.now().plusDays(3).format(formatter) }
    // Only the line brush is passed on; the background brush stays at the stepsColumn default.
    stepsColumn(lineBrush) {
        // Step 0 is the only step marked highlighted, so its title is the only one drawn without
        // an underline.
        staggeredStep(0, choreography, onStepPositioned) {
            trialStep(
                icon = R.drawable.ic_trial_step_one,
                title = stringResource(R.string.first_label_free_trial),
                subtitle = stringResource(R.string.first_subtitle_free_trial),
                highlighted = true,
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                highlight = choreography?.stepHighlight(0)
            )
        }
        staggeredStep(1, choreography, onStepPositioned) {
            trialStep(
                icon = R.drawable.ic_trial_step_two,
                title = stringResource(R.string.second_label_free_trial),
                subtitle = stringResource(R.string.second_subtitle_free_trial),
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                highlight = choreography?.stepHighlight(1)
            )
        }
        // The third title fills its placeholder with the date two days ahead.
        staggeredStep(2, choreography, onStepPositioned) {
            trialStep(
                icon = R.drawable.ic_trial_step_three,
                title = stringResource(R.string.third_label_free_trial, formattedDayOne),
                subtitle = stringResource(R.string.third_subtitle_free_trial),
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                highlight = choreography?.stepHighlight(2)
            )
        }
        // The fourth title fills its placeholder with the date three days ahead.
        staggeredStep(3, choreography, onStepPositioned) {
            trialStep(
                icon = R.drawable.ic_trial_step_four,
                title = stringResource(R.string.four_label_free_trial, formattedDayTwo),
                subtitle = stringResource(R.string.four_subtitle_free_trial),
                titleColor = titleColor,
                subtitleColor = subtitleColor,
                highlight = choreography?.stepHighlight(3)
            )
        }
        // The trailing 18dp lengthens the column, and the drawn line stops 48dp above its bottom
        // edge.
        Spacer(modifier = Modifier.height(18.dp))
    }
}

// Without a choreography the step content is shown as is.
@Composable
private fun staggeredStep(
    i: Int = -1,
    choreography: PulseLoaderAnimator? = null,
    onStepPositioned: ((Int, Float) -> Unit)? = null,
    content: @Composable () -> Unit
) {
    if (choreography != null) {
        choreographedStep(i, choreography, onStepPositioned, content)
    } else {
        content()
    }
}

/**
 * Draws the track and line behind the children using the column's measured size. The default
 * spacing is 12dp between steps.
 */
@Composable
fun stepsColumn(
    lineBrush: Brush = AppTheme.colors.stepBrush(),
    backgroundBrush: Brush = AppTheme.colors.verticalBackgroundStepBrush(),
    arrangement: Arrangement.Vertical = Arrangement.spacedBy(12.dp),
    content: @Composable ColumnScope.() -> Unit
) = Column(
    modifier = Modifier
        .fillMaxWidth()
        .drawWithCache { drawBackgroundWithCache(backgroundBrush, lineBrush, this) },
    verticalArrangement = arrangement
) {
    content()
}

/**
 * onDrawBehind draws before the children, so the track sits under the step icons. The cached block
 * holds the two brushes passed in.
 */
private fun drawBackgroundWithCache(
    backgroundBrush: Brush,
    lineBrush: Brush,
    scope: CacheDrawScope
): DrawResult = scope.onDrawBehind { drawDecorations(backgroundBrush, lineBrush, this) }

// Full-height background track, then the line on top of it, stopping 48dp short of the bottom.
private fun drawDecorations(backgroundBrush: Brush, lineBrush: Brush, scope: DrawScope) {
    // Both strokes are centred at x = 12dp and are 24dp wide, so they span 0 to 24dp. That matches
    // the 24dp icon box in trialStep, so each icon sits centred on the track. Round caps reach
    // 12dp beyond each endpoint. With a 300dp-tall column, the line ends at 252dp and its cap
    // reaches 264dp.
    with(scope) {
        drawLine(
            backgroundBrush,
            Offset(12.dp.toPx(), 0f),
            Offset(12.dp.toPx(), size.height),
            24.dp.toPx(),
            StrokeCap.Round
        )
        drawLine(
            lineBrush,
            Offset(12.dp.toPx(), 0f),
            Offset(12.dp.toPx(), size.height - 48.dp.toPx()),
            24.dp.toPx(),
            StrokeCap.Round
        )
    }
}

/**
 * Draws one step: a 24dp icon box on the left and a title and subtitle on the right. When a
 * highlight is given, the icon is drawn with a glow behind it, the highlight's scale and rotation,
 * and a flash on top. Without a highlight, it is a plain tinted icon.
 */
@Composable
internal fun trialStep(
    icon: Int,
    title: String,
    subtitle: String,
    modifier: Modifier = Modifier,
    iconSize: Dp = 24.dp,
    highlighted: Boolean = false,
    titleColor: Color = AppTheme.colors.textPrimary,
    subtitleColor: Color = AppTheme.colors.textSecondary,
    highlight: HtwGlyphTransform? = null
) {
    // An unspecified theme tint falls back to white.
    val iconTint = AppTheme.colors.stepIconTint.takeOrElse { Color.White }
    val glowColor = AppTheme.colors.stepGlow
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(18.dp)) {
        Box(modifier = Modifier.size(24.dp), contentAlignment = Alignment.Center) {
            if (highlight != null) {
                // The glow is composed only while its alpha is above zero. Being first in the Box,
                // it draws behind the icon.
                if (highlight.glowAlpha > 0f) {
                    Box(
                        modifier = Modifier
                            .size(iconSize * 1.7f)
                            .background(
                                Brush.radialGradient(
                                    listOf(glowColor.copy(alpha = highlight.glowAlpha), Color.Transparent)
                                ),
                                CircleShape
                            )
                    )
                }
                // The scale and rotation come from the highlight and are applied in the layer, so
                // layout size is unchanged.
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize)
                        .graphicsLayer { applyScaleLayer(highlight, this) },
                    colorFilter = ColorFilter.tint(iconTint)
                )
                // The flash is composed after the icon, so it draws over it, and only while its
                // alpha is above zero.
                if (highlight.flashAlpha > 0f) {
                    Box(
                        modifier = Modifier
                            .size(iconSize)
                            .background(
                                Brush.radialGradient(
                                    listOf(glowColor.copy(alpha = highlight.flashAlpha), Color.Transparent)
                                ),
                                CircleShape
                            )
                    )
                }
            } else {
                Image(
                    painter = painterResource(icon),
                    contentDescription = null,
                    modifier = Modifier.size(iconSize),
                    colorFilter = ColorFilter.tint(iconTint)
                )
            }
        }
        Column(modifier = Modifier) {
            Text(
                title,
                color = titleColor,
                style = AppTheme.typography.label.copy(
                    textDecoration = if (highlighted) TextDecoration.None else TextDecoration.Underline
                )
            )
            Text(subtitle, color = subtitleColor, style = AppTheme.typography.caption)
        }
    }
}

/**
 * Applies one uniform scale to both axes, and rotation around the Z axis in degrees.
 */
private fun applyScaleLayer(highlight: HtwGlyphTransform, graphicsLayerScope: GraphicsLayerScope) {
    graphicsLayerScope.apply {
        scaleX = highlight.scale
        scaleY = highlight.scale
        rotationZ = highlight.rotation
    }
}

/**
 * Chooses the track background in priority order. In dark theme, stepBackgroundDark is used when
 * it is specified. Otherwise stepBackground is used when it is specified. Otherwise a fixed
 * fallback fades to transparent through a one-third alpha stop.
 */
@Composable
fun AppColors.verticalBackgroundStepBrush(): Brush {
    val topColor = if (LocalIsDarkTheme.current) stepBackgroundDark else Color.Unspecified
    if (topColor.isSpecified) {
        // linearGradient with default offsets runs from the top-left to the bottom-right of the
        // drawn area. Decal leaves everything outside that range transparent.
        return Brush.linearGradient(listOf(topColor, Color.Transparent), tileMode = TileMode.Decal)
    }
    if (stepBackground.isSpecified) {
        return Brush.linearGradient(listOf(stepBackground, Color.Transparent), tileMode = TileMode.Decal)
    }
    val fallback = Color(0xFFA6A6A6)
    // The fallback uses the default tile mode, unlike the two theme branches above.
    return Brush.linearGradient(listOf(fallback, fallback.copy(alpha = 0.33f), Color.Transparent))
}

/**
 * Both colour stops are equal, so the gradient paints one solid colour.
 */
fun AppColors.stepBrush(): Brush = Brush.linearGradient(stepBrushColors())

/**
 * Returns stepLine twice when it is specified, otherwise a fixed colour twice. The list always has
 * two entries, as linearGradient needs at least two stops.
 */
fun AppColors.stepBrushColors(): List<Color> {
    if (stepLine.isSpecified) {
        return listOf(stepLine, stepLine)
    }
    return listOf(Color(0xFFAFD681), Color(0xFFAFD681))
}
