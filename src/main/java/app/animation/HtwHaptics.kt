/*
 * Wraps device vibration with a Compose fallback: every method returns at once when suppress is
 * set. Otherwise it tries a VibrationHelper pattern. For progress, tap and swipe, a false result
 * from the helper falls back to a LongPress haptic. The custom vibration has no fallback, and its
 * result is ignored.
 */
package app.animation

import android.content.Context
import androidx.compose.ui.hapticfeedback.HapticFeedback
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import com.velmerel.managers.VibrationHelper

internal class HtwHaptics(
    private val context: Context,
    private val hapticFeedback: HapticFeedback,
    private val suppress: Boolean,
) {
    fun performProgressHaptic(value: Float) {
        if (suppress) return
        if (!VibrationHelper.vibrateProgress(context, value)) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    fun performTapHaptic() {
        if (suppress) return
        if (!VibrationHelper.vibrateTap(context)) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    fun performSwipeHaptic() {
        if (suppress) return
        if (!VibrationHelper.vibrateSwipe(context)) {
            hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
        }
    }

    fun performCustomHaptic() {
        if (suppress) return
        VibrationHelper.vibrateCustom(context)
    }
}
