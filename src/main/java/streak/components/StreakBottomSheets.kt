/*
 * Builds the Compose modal sheets shown for a streak: a celebration sheet and a restore-gift
 * sheet. Both use AppModalBottomSheet with a state that skips the half-expanded position, and
 * their main buttons hide the sheet in a coroutine before calling the caller's callback. The
 * celebration sheet's header picks a mascot animation, an animated flame or a static flame image.
 * Only the mascot animation reports progress upward, and that progress drives the particles and
 * the ignite effect. Titles, messages and button labels come from helpers that map the streak's
 * type and level to string resources, while ThemeTokens decide backgrounds and icon styles.
 */
package streak.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.velmerel.vocabulary.R
import com.velmerel.managers.Analytics as AnalyticsManager
import designsystem.AppModalBottomSheet
import designsystem.CelebrationParticles
import designsystem.MascotStreakCount
import app.theme.PrimaryButton
import app.theme.RaisedPillButton
import designsystem.SemanticTheme
import designsystem.ToonIconImage
import effects.StreakEffect
import effects.rememberStreakEffect
import kotlinx.coroutines.launch
import mascot.MascotStreakAnimation
import streak.data.StreakData
import app.icons.MascotStyle
import app.icons.ThemeTokens
import theme.isTransparentSheet
import theme.toonIcon
import theme.usesToonIcons
import util.getDrawableResId

/**
 * Width and base height of the toon share button; its total height also adds the theme's button
 * depth.
 */
private val ShareButtonSize = 46.dp

/**
 * Size of the icon drawn inside the toon share button.
 */
private val ShareButtonInset = 31.dp

/**
 * Shows the celebration sheet. The close icon appears only for an active streak. The share
 * button's look depends on whether the theme uses toon icons. The primary button and the close
 * icon both end in onDismissStreakBottomSheet, but only a dismiss request sends the analytics
 * event.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StreakBottomSheet(
    streak: StreakData,
    isMascot: Boolean = false,
    onDismissStreakBottomSheet: () -> Unit,
    onShareClick: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Both the caller's flag and the theme's mascot style must agree; isMascot alone does not turn
    // on particles or the mascot header.
    val showMascot = isMascot && ThemeTokens.appearance.mascotStyle == MascotStyle.Mascot
    // Stays null until the header reports progress, which only happens in the mascot path; in the
    // other paths the ignite effect never plays.
    var progress by remember { mutableStateOf<Double?>(null) }
    val playIgnite = rememberStreakEffect(StreakEffect.Ignite)

    // Plays the ignite effect once the header animation reports progress.
    LaunchedEffect(progress != null) {
        if (progress != null) {
            playIgnite()
        }
    }

    AppModalBottomSheet(
        content = {
            Box {
                if (showMascot) {
                    // Drawn first in the Box so the particles sit behind the column, and
                    // matchParentSize makes them cover its area without changing its size.
                    CelebrationParticles(progress, Modifier.matchParentSize(), Offset(0.5f, 0.22f))
                }
                // Transparent-sheet themes get no background; otherwise the column paints the
                // sheet colour with 24dp rounded top corners.
                val columnModifier = if (ThemeTokens.appearance.isTransparentSheet()) {
                    Modifier
                } else {
                    Modifier.background(
                        ThemeTokens.colors.sheetBackground,
                        RoundedCornerShape(topStart = 24.dp, topEnd = 24.dp)
                    )
                }
                Column(
                    modifier = columnModifier,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The minimum height keeps this top row at least 28dp tall whichever buttons
                    // it holds.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .heightIn(min = 28.dp)
                    ) {
                        if (streak.isActive) {
                            IconButton(
                                onClick = { onDismissStreakBottomSheet() },
                                modifier = Modifier.align(Alignment.TopStart)
                            ) {
                                Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
                            }
                        }
                        if (ThemeTokens.appearance.usesToonIcons()) {
                            ToonStreakShareButton(onClick = onShareClick, modifier = Modifier.align(Alignment.TopEnd))
                        } else {
                            IconButton(
                                onClick = onShareClick,
                                modifier = Modifier.align(Alignment.TopEnd)
                            ) {
                                Icon(painter = painterResource(R.drawable.ic_share), contentDescription = null)
                            }
                        }
                    }
                    StreakBottomSheetHeader(streak, isMascot, onProgressChange = { progress = it })
                    StreakBottomSheetProgress(streak)
                    // The label comes from button(), which follows type only, so level does not
                    // change it the way it changes the title.
                    PrimaryButton(
                        text = button(streak),
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(top = 24.dp),
                        onClick = {
                            scope.launch {
                                // hide() suspends until the sheet has finished animating away, so
                                // the caller's dismiss runs afterwards; if the scope is cancelled
                                // first, the callback is not called.
                                sheetState.hide()
                                onDismissStreakBottomSheet()
                            }
                        }
                    )
                }
            }
        },
        onOpen = {},
        onDismissRequest = {
            onDismissStreakBottomSheet()
            AnalyticsManager.trackEvent("Bottom Sheet - Closed", mapOf("type" to "Drag to close"))
        },
        sheetState = sheetState
    )
}

/**
 * Has three paths: the mascot style shows the mascot animation and returns early; an active streak
 * outside previews shows an animated flame; anything else shows a static header. Every path ends
 * by drawing the title and message once.
 */
@Composable
fun StreakBottomSheetHeader(
    streak: StreakData,
    isMascot: Boolean,
    onProgressChange: (Double) -> Unit = {}
) {
    val showMascot = isMascot && ThemeTokens.appearance.mascotStyle == MascotStyle.Mascot
    if (showMascot) {
        MascotStreakAnimation(
            streak.count,
            Modifier
                .fillMaxWidth()
                .padding(top = 12.dp, bottom = 8.dp)
                .height(214.dp),
            onProgressChange
        )
        // Passes true so the title uses the mascot string. The return stops the shared texts below
        // from being drawn a second time.
        StreakBottomSheetTexts(streak, true)
        return
    }

    // LocalInspectionMode is true in previews, so previews and inactive streaks both take the
    // static branch.
    val animate = streak.isActive && !LocalInspectionMode.current
    if (animate) {
        Box(modifier = Modifier.fillMaxWidth()) {
            if (isMascot) {
                FlameLottieAnimation(streak, Modifier.height(235.dp).align(Alignment.Center))
            } else {
                StreakFlameAnimation(streak, Modifier.height(235.dp).align(Alignment.Center))
            }
        }
    } else {
        Box(modifier = Modifier.fillMaxWidth()) {
            val imageSize = 160.dp
            val textStyle = ThemeTokens.typography.headline
            val textAlignment = Alignment.BottomCenter
            val textModifier = Modifier.padding(bottom = 25.dp)
            // Even in the static branch, isMascot without the mascot theme style still uses the
            // Lottie flame.
            if (isMascot) {
                FlameLottieAnimation(streak, Modifier.height(235.dp).align(Alignment.Center))
            } else {
                Image(
                    painter = painterResource(R.drawable.img_streak_flame),
                    contentDescription = "",
                    modifier = Modifier.size(imageSize).align(Alignment.Center)
                )
                // The count is laid over the bottom centre of the 160dp flame, raised 25dp by
                // padding.
                Text(
                    text = streak.count.toString(),
                    modifier = Modifier.align(textAlignment).then(textModifier),
                    color = ThemeTokens.colors.textPrimary,
                    style = textStyle
                )
            }
        }
    }
    StreakBottomSheetTexts(streak, isMascot)
}

/**
 * The mascot flag wins outright; otherwise a level above 1 always uses the days title whatever the
 * type. For example, level 2 with type 7 shows streak_title_days, while level 1 with type 7 shows
 * streak_title_week. Types outside 1, 3, 7, 14 and 30 fall to the default title.
 */
@Composable
private fun title(streak: StreakData, isMascot: Boolean = false): String {
    if (isMascot) {
        return stringResource(R.string.streak_title_mascot)
    }
    return if (streak.level > 1) {
        stringResource(R.string.streak_title_days, streak.count)
    } else {
        when (streak.type) {
            1 -> stringResource(R.string.streak_title_first_day, streak.count)
            3 -> stringResource(R.string.streak_title_days, streak.count)
            7 -> stringResource(R.string.streak_title_week, streak.count)
            14 -> stringResource(R.string.streak_title_two_weeks, streak.count)
            30 -> stringResource(R.string.streak_title_month, streak.count)
            else -> stringResource(R.string.streak_title_default, streak.count)
        }
    }
}

/**
 * Only types 1 and 30 give a message; every other type returns an empty string, which
 * StreakBottomSheetTexts takes as a signal to skip the message line.
 */
@Composable
private fun message(streak: StreakData): String {
    var message = ""
    if (listOf(1, 30).contains(streak.type)) {
        when (streak.type) {
            1 -> message = stringResource(R.string.streak_message_first_day, 20)
            30 -> message = stringResource(R.string.streak_message_month)
        }
    }
    return message
}

/**
 * Types 1, 3, 7 and 14 show the next-goal label filled with streak.nextGoal, type 30 has its own
 * label, and any other type gets the default label.
 */
@Composable
private fun button(streak: StreakData): String =
    when (streak.type) {
        1 -> stringResource(R.string.streak_button_next_goal, streak.nextGoal)
        3 -> stringResource(R.string.streak_button_next_goal, streak.nextGoal)
        7 -> stringResource(R.string.streak_button_next_goal, streak.nextGoal)
        14 -> stringResource(R.string.streak_button_next_goal, streak.nextGoal)
        30 -> stringResource(R.string.streak_button_month)
        else -> stringResource(R.string.streak_button_default)
    }

/**
 * The title is always drawn with 24dp above and below; the secondary message follows only when
 * message() returned text.
 */
@Composable
private fun StreakBottomSheetTexts(streak: StreakData, isMascot: Boolean) {
    Text(
        text = title(streak, isMascot),
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 24.dp),
        color = ThemeTokens.colors.textPrimary,
        textAlign = TextAlign.Center,
        style = ThemeTokens.typography.headline
    )
    val message = message(streak)
    if (message.isNotEmpty()) {
        Text(
            text = message,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            color = ThemeTokens.colors.textSecondary,
            textAlign = TextAlign.Center,
            style = ThemeTokens.typography.body
        )
    }
}

/**
 * Shows the restore-gift sheet. With isMascot fixed to false, the column always gets the sheet
 * colour and the theme's sheet shape. The header is then either an empty box in previews or the
 * Lottie flame.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StreakRestoreGiftBottomSheet(
    streak: StreakData,
    onDismiss: () -> Unit,
    onContinueClick: () -> Unit
) {
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val isMascot = false
    AppModalBottomSheet(
        content = {
            val columnModifier = if (isMascot) {
                Modifier
            } else {
                Modifier.background(ThemeTokens.colors.sheetBackground, ThemeTokens.shapes.sheet)
            }
            Column(
                modifier = columnModifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                if (isMascot) {
                    MascotStreakCount(
                        streak.count.toString(),
                        Modifier
                            .padding(top = 6.dp, bottom = 8.dp)
                            .size(214.dp)
                    )
                } else if (LocalInspectionMode.current) {
                    // An empty box of the same 177dp height keeps the preview layout matching the
                    // real flame animation.
                    Box(
                        modifier = Modifier
                            .padding(bottom = 8.dp)
                            .height(177.dp)
                    )
                } else {
                    FlameLottieAnimation(
                        streak,
                        Modifier
                            .padding(bottom = 8.dp)
                            .height(177.dp)
                    )
                }
                Text(
                    text = stringResource(R.string.streak_restore_gift_title, streak.count),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 8.dp),
                    color = ThemeTokens.colors.textPrimary,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.headline
                )
                Text(
                    text = stringResource(R.string.streak_restore_gift_message),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(bottom = 24.dp),
                    color = SemanticTheme.colors.highlight,
                    textAlign = TextAlign.Center,
                    style = ThemeTokens.typography.body
                )
                StreakBottomSheetProgress(streak, isMascot)
                // Continue hides the sheet first and then calls onContinueClick; a swipe or
                // outside tap calls onDismiss instead, with no analytics event.
                PrimaryButton(
                    text = stringResource(R.string.streak_restore_gift_continue),
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 24.dp),
                    onClick = {
                        scope.launch {
                            sheetState.hide()
                            onContinueClick()
                        }
                    }
                )
            }
        },
        onOpen = {},
        onDismissRequest = onDismiss,
        sheetState = sheetState
    )
}

/**
 * Raised circular share button used when the theme uses toon icons. Its height adds the depth to
 * the base size, so a depth of 4dp gives a 46 by 50dp button.
 */
@Composable
private fun ToonStreakShareButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val depth = ThemeTokens.dimensions.buttonDepth
    val context = LocalContext.current
    // Falls back to the bundled icon when the toon drawable is not available.
    val iconRes = remember(context) {
        getDrawableResId(context, "ic_toon_export_bold").takeIf { it != 0 } ?: R.drawable.ic_export_bold
    }

    RaisedPillButton(
        onClick = onClick,
        modifier = modifier.size(ShareButtonSize, ShareButtonSize + depth),
        shape = CircleShape,
        depth = depth,
        contentDescription = stringResource(R.string.share)
    ) {
        // If the theme has no toon icon for this key, the button is still drawn but is left empty
        // inside.
        val icon = ThemeTokens.appearance.toonIcon("shareShare")
        if (icon != null) {
            // The icon is drawn at the 31dp inset size, and the painter from the resolved resource
            // is passed along with it.
            ToonIconImage(icon, Modifier.size(ShareButtonInset), painterResource(iconRes))
        }
    }
}
