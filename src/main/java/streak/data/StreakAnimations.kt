package streak.data

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.velmerel.vocabulary.R

// The frames of the streak animations: the flame (and the freeze) play an intro, then loop
// between their loop frames; a stamp plays between its start and end frames.

/** The flame animation: lit for an active streak, the same file otherwise (its count layer shows the days). */
@Composable
fun rememberFlameCompositionSpec(streak: StreakData): LottieCompositionSpec =
    remember(streak.isActive) { LottieCompositionSpec.RawRes(R.raw.streak_flame) }

fun flameLoopStartFrame(streak: StreakData): Int = if (streak.isActive) 15 else 0

fun flameLoopEndFrame(streak: StreakData): Int = if (streak.isActive) 30 else 15

fun freezeLoopStartFrame(): Int = 15

fun freezeLoopEndFrame(): Int = 30

fun stampStartFrame(): Int = 0

fun stampEndFrame(): Int = 30
