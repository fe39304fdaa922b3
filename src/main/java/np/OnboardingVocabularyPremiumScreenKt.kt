/*
 * Shows the onboarding paywall. The entry composable finds the hosting BaseActivity, collects
 * premium state from an ActivityRecordMapper, and builds the purchase, restore, terms, privacy and
 * close callbacks. Inside PremiumStateHandler it requests products once, then picks either the
 * animated trial screen or the plain content layout based on the product's trialDays. The plain
 * layout stacks a header, a scrolling list of bullets revealed 300 ms apart, and a delayed
 * price-and-button block, with a close button that fades in after five seconds. Each bullet is
 * either a simple delayed appearance or a toon-style row whose check icon springs upright,
 * depending on whether the theme uses a mascot.
 */
package np

import android.content.ContextWrapper
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.managers.Analytics
import com.velmerel.managers.QuoteNotificationIntents
import com.velmerel.managers.HostDialogController as SnackbarHostStateHolder
import com.velmerel.managers.rememberSnackbarHostState as rememberSnackbarHostStateHolder
import com.velmerel.vocabulary.R
import app.theme.BulletCheckIcon
import app.theme.BulletText
import components.DelayedFadeIn as FadeInAfterDelay
import app.theme.LocalMascotOverride
import theme.AppTheme as OnboardingTheme
import components.AppSnackbarHost as PaywallSnackbarHost
import app.theme.PrimaryButton
import components.TextLinkButton
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import components.AppearAfterDelay
import lp.formatPriceBullet
import accessibility.isReduceMotionEnabled
import app.screen.BaseActivity
import trial.OnboardingVocabularyAnimatedHtwScreen
import app.bookshop.PaywallMascot
import theme.AppTheme
import app.icons.ImageKind
import app.icons.ThemeTokens
import app.icons.paywallBackground
import sp.rememberActivityRecordMapper
import up.ActivityRecordMapper
import up.AppPremiumState
import up.productRequest
import app.core.getPrivacyPolicyUrl as privacyPolicyUrl
import app.core.getTermsAndConditionsUrl as termsUrl

@Composable
fun OnboardingVocabularyPremiumScreen(
    activityRecordMapper: ActivityRecordMapper = rememberActivityRecordMapper("Onboarding"),
    onContinue: () -> Unit,
) {
    val context = LocalContext.current

    // Walks the context chain up to the hosting BaseActivity
    val baseActivity = run {
        // Starts from the composition's context and unwraps ContextWrapper layers, stopping at the
        // first BaseActivity. If the chain ends at a context that is neither a wrapper nor a
        // BaseActivity, the safe cast gives null and error throws, so this screen must be hosted
        // in a BaseActivity.
        var ctx = context
        while (ctx is ContextWrapper) {
            if (ctx is BaseActivity) {
                break
            }
            ctx = ctx.baseContext
        }
        ctx as? BaseActivity ?: error("No activity found")
    }

    val hostState = rememberSnackbarHostStateHolder()

    // Local flag passed to PremiumStateHandler, together with a lambda that resets it to false.
    var isRestoring by remember { mutableStateOf(false) }

    // collectAsState recomposes this screen each time the mapper's appPremiumState emits, so every
    // product field read below follows the latest state.
    val appPremiumState by activityRecordMapper.appPremiumState.collectAsState()

    // Handlers
    val startPurchase: () -> Unit = {
        activityRecordMapper.purchase(baseActivity, "Onboarding")
    }

    val openTerms: () -> Unit = {
        QuoteNotificationIntents.openUrl(baseActivity, context.termsUrl())
    }

    val openPrivacy: () -> Unit = {
        QuoteNotificationIntents.openUrl(baseActivity, context.privacyPolicyUrl())
    }

    // The flag is raised before restorePurchases is called, so the handler already sees it as true
    // when the restore's state changes arrive.
    val onRestore: () -> Unit = {
        isRestoring = true
        activityRecordMapper.restorePurchases()
    }

    // Closing does not dismiss anything by itself; it simply proceeds through onContinue.
    val onClose: () -> Unit = {
        onContinue()
    }

    // Positional arguments are the state, the snackbar holder, the continue callback, the restore
    // flag and its reset lambda; the trailing lambda holds the paywall UI.
    PremiumStateHandler(
        appPremiumState,
        hostState,
        onContinue,
        isRestoring,
        { isRestoring = false },
    ) {
        // Keyed on Unit, so products are requested once while this content stays in composition,
        // not again on each recomposition caused by new premium state.
        LaunchedEffect(Unit) {
            activityRecordMapper.loadProducts(productRequest(context))
        }

        // Any trialDays other than zero, including a negative value, takes the animated trial
        // screen. Only exactly zero reaches the plain content, so from here that content's
        // trialDays > 0 branches always fall to the no-trial strings.
        if (appPremiumState.product.trialDays != 0) {
            OnboardingVocabularyAnimatedHtwScreen(
                appPremiumState,
                hostState,
                startPurchase,
                onRestore,
                onClose,
                openTerms,
                openPrivacy,
            )
        } else {
            OnboardingVocabularyPremiumScreenContent(
                appPremiumState = appPremiumState,
                hostState = hostState,
                onPurchase = startPurchase,
                onRestore = onRestore,
                onClose = onClose,
                onTerms = openTerms,
                onPrivacy = openPrivacy,
            )
        }
    }
}

/**
 * Stateless layout that draws everything from appPremiumState and forwards user taps to the given
 * callbacks, logging analytics first where noted.
 */
@Composable
fun OnboardingVocabularyPremiumScreenContent(
    appPremiumState: AppPremiumState,
    hostState: SnackbarHostStateHolder,
    onPurchase: () -> Unit,
    onRestore: () -> Unit,
    onClose: () -> Unit,
    onTerms: () -> Unit,
    onPrivacy: () -> Unit,
) {
    Scaffold(
        snackbarHost = {
            PaywallSnackbarHost(hostState)
        },
        containerColor = AppTheme.colors.paywallBackground(),
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
        ) {
            // This one flag chooses both the header and the bullet style, and it is passed to
            // every PaywallBullet.
            val isMascot = ThemeTokens.config.imageKind == ImageKind.Mascot

            Column {
                // Header: mascot or illustration
                if (isMascot) {
                    // Sets LocalMascotOverride to null for PaywallMascot's subtree only.
                    CompositionLocalProvider(LocalMascotOverride provides null) {
                        PaywallMascot(
                            Modifier
                                .fillMaxWidth()
                                .weight(1f)
                        )
                    }
                } else {
                    // The header and the bullet column both use weight 1f, so they split equally
                    // the height left after the unweighted bottom block is measured.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f)
                            .paint(
                                painterResource(R.drawable.onboarding_premium_header),
                                contentScale = ContentScale.Crop,
                            )
                            .align(Alignment.CenterHorizontally)
                    )
                }

                // verticalScroll comes before padding, so the 24 dp padding sits inside the
                // scrolled content and scrolls with it.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .verticalScroll(rememberScrollState())
                        .padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // With spacedBy(12.dp), this spacer plus one gap puts 24 dp above the first
                    // bullet, on top of the column padding.
                    Spacer(Modifier.height(12.dp))

                    val firstBullet = if (appPremiumState.product.trialDays > 0) {
                        stringResource(R.string.premium_bullet_trial_days, appPremiumState.product.trialDays)
                    } else {
                        stringResource(R.string.premium_bullet_no_trial)
                    }

                    // Bullets appear one after another
                    PaywallBullet(isMascot, 300, firstBullet)
                    // Delays step by 300 ms: 300, 600, 900, 1200, 1500, and 1800 for the price
                    // bullet, so the sixth bullet appears at 1.8 s.
                    PaywallBullet(isMascot, 600, stringResource(R.string.premium_bullet_second))
                    PaywallBullet(isMascot, 900, stringResource(R.string.premium_bullet_third))
                    PaywallBullet(isMascot, 1200, stringResource(R.string.premium_bullet_fourth))
                    PaywallBullet(isMascot, 1500, stringResource(R.string.premium_bullet_fifth))
                    // The price line is built from the current context together with the product's
                    // price and period.
                    PaywallBullet(
                        isMascot,
                        1800,
                        formatPriceBullet(
                            LocalContext.current,
                            appPremiumState.product.price,
                            appPremiumState.product.period,
                        ),
                    )
                }

                // 2100 ms is one more 300 ms step after the last bullet, so the price and button
                // appear only after every bullet has been revealed.
                AppearAfterDelay(
                    2100L,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                ) {
                    Column {
                        // For example, trialDays 7 fills the trial-then-price string with 7 and
                        // the price; otherwise only the price is shown.
                        val priceText = if (appPremiumState.product.trialDays > 0) {
                            stringResource(
                                R.string.premium_trial_then_price,
                                appPremiumState.product.trialDays,
                                appPremiumState.product.price,
                            )
                        } else {
                            stringResource(R.string.premium_price_only, appPremiumState.product.price)
                        }

                        Text(
                            text = priceText,
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(vertical = 12.dp),
                            color = OnboardingTheme.colors.textSecondary,
                            textAlign = TextAlign.Center,
                            style = AppTheme.typography.body,
                        )

                        PrimaryButton(
                            stringResource(R.string.premium_continue),
                            Modifier.fillMaxWidth(),
                        ) {
                            // Both analytics events are logged before onPurchase runs, so the tap
                            // is recorded even if the purchase flow fails.
                            Analytics.logEvent("Purchase Touched", "Suborigin" to "Original Paywall")
                            Analytics.logEvent("Premium Screen - Purchase Button Tapped", "Origin" to "Onboarding")
                            onPurchase()
                        }

                        // Three links with weight 1f each share the row's width equally.
                        Row(modifier = Modifier.padding(vertical = 4.dp)) {
                            TextLinkButton(
                                stringResource(R.string.terms_of_use),
                                Modifier.weight(1f),
                            ) {
                                Analytics.logEvent("Settings - Terms Touched")
                                onTerms()
                            }
                            TextLinkButton(
                                stringResource(R.string.restore_purchases),
                                Modifier.weight(1f),
                            ) {
                                Analytics.logEvent("Restore Touched", "Suborigin" to "Original Paywall")
                                onRestore()
                            }
                            TextLinkButton(
                                stringResource(R.string.privacy_policy),
                                Modifier.weight(1f),
                            ) {
                                // This link forwards straight to onPrivacy, with no analytics
                                // event before it.
                                onPrivacy()
                            }
                        }
                    }
                }
            }

            // Close button shows up only after a while
            FadeInAfterDelay(5000L) {
                // Drawn last in the Box with its default top-start alignment, so it sits above the
                // header in the corner.
                IconButton(onClick = onClose) {
                    Icon(imageVector = Icons.Default.Close, contentDescription = null)
                }
            }
        }
    }
}

/**
 * The toon row runs its own delay inside a LaunchedEffect; the plain path hands the same delay,
 * converted to Long, to AppearAfterDelay.
 */
@Composable
private fun PaywallBullet(isMascot: Boolean, delayMillis: Int, text: String) {
    if (isMascot) {
        ToonBulletRow(text, delayMillis)
    } else {
        AppearAfterDelay(delayMillis.toLong()) {
            BulletText(text)
        }
    }
}

/**
 * Two Animatables run from 0 to 1: rowProgress fades the whole row in, and iconProgress drives the
 * icon's scale and rotation and the text's slide.
 */
@Composable
private fun ToonBulletRow(text: String, delayMillis: Int) {
    // Read once per composition. The effect below is keyed on Unit, so a change after it starts
    // does not alter an animation already running.
    val reduceMotion = isReduceMotionEnabled()
    val rowProgress = remember { Animatable(0f) }
    val iconProgress = remember { Animatable(0f) }

    LaunchedEffect(Unit) {
        delay(delayMillis.toLong())
        // The fade runs in a child coroutine, so the 250 ms tween runs alongside the icon
        // animation instead of before it.
        launch {
            rowProgress.animateTo(1f, tween(durationMillis = 250, easing = FastOutSlowInEasing))
        }
        if (!reduceMotion) {
            // A damping ratio of 0.5 is underdamped, so progress briefly passes 1. The icon then
            // grows slightly past full size and tilts a little the other way before settling.
            iconProgress.animateTo(1f, spring(dampingRatio = 0.5f, stiffness = 158f))
        } else {
            // With reduced motion, the icon jumps straight to its final size and angle, but the
            // row still fades in over 250 ms.
            iconProgress.snapTo(1f)
        }
    }

    // The bottom padding below works out to about 3 dp for this 26 dp icon.
    val iconSize = 26.dp
    Row(
        modifier = Modifier.graphicsLayer {
            // Reading the value inside the graphicsLayer block updates alpha at the layer stage,
            // without recomposing the row on each frame.
            alpha = rowProgress.value
        },
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        BulletCheckIcon(
            Modifier
                .graphicsLayer {
                    val progress = iconProgress.value
                    // Grows from 30% to full size while turning upright
                    val scale = 0.7f * progress + 0.3f
                    scaleX = scale
                    scaleY = scale
                    // Progress 0 gives a -25 degree tilt at scale 0.3, progress 0.5 gives -12.5
                    // degrees at scale 0.65, and progress 1 is upright at full size.
                    rotationZ = (1 - progress) * -25f
                }
                .padding(bottom = iconSize * 0.115384616f),
            iconSize,
        )
        Text(
            text = text,
            modifier = Modifier.graphicsLayer {
                // At progress 0 the text starts 8 dp to the left and slides to rest as the icon
                // settles, following the spring's overshoot too.
                translationX = -8.dp.toPx() * (1 - iconProgress.value)
            },
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
    }
}
