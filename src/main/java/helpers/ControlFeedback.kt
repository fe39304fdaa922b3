package helpers

import android.app.Activity
import android.view.HapticFeedbackConstants
import com.velmerel.managers.VibrationHelper

/** The feedback of the system back action on a screen that handles back itself: a key tick. */
fun Activity.backAnimation() {
    window?.decorView?.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
}

/** The feedback of a screen's own close or continue button: a short tap vibration. */
fun Activity.buttonAnimation() {
    if (!VibrationHelper.vibrateTap(this)) {
        window?.decorView?.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP)
    }
}
