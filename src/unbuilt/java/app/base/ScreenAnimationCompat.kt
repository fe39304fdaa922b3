/*
 * Reads the TransitionType extra given to an activity and keeps it in transition. On API 34+ it
 * applies the matching open animation. Later it hands the same value to finishWithTransition, so
 * the close animation matches the open one.
 */
package app.base

import android.os.Build
import android.os.Bundle
import app.resources.AttrIds
import app.screen.AppConstants
import app.screen.Logger
import app.screen.TransitionType
import app.screen.finishWithTransition
import app.screen.horizontalTransitionAttrs
import app.screen.verticalTransitionAttrs

/**
 * Reads the [TransitionType] passed to an activity, applies it as the open transition
 * on API 34+ and replays it when the activity finishes.
 */
class ScreenAnimationCompat {

    /**
     * Stays None when neither the intent nor the saved state has a readable extra.
     */
    var transition: TransitionType = TransitionType.None

    fun finishWithTransition2(activity: BaseActivity) {
        Logger.debug("ScreenAnimationCompat", "finishWithTransition() called with: transitionType = $transition")
        activity.finishWithTransition(transition)
    }

    fun setupEnterTransition2(activity: BaseActivity, savedInstanceState: Bundle?) {
        // Intent extras take priority, and saved state is used only if the intent has no extras.
        // If both are null, the method returns without applying any override.
        val extras =
            activity.intent.extras
                ?: savedInstanceState
                ?: return
        // A missing extra, or a value of another type, falls back to None, both in the typed API
        // 33+ lookup and in the safe cast below it.
        transition =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                extras.getSerializable(AppConstants.EXTRA_TRANSITION_TYPE, TransitionType::class.java)
            } else {
                @Suppress("DEPRECATION")
                extras.getSerializable(AppConstants.EXTRA_TRANSITION_TYPE) as? TransitionType
            } ?: TransitionType.None
        Logger.debug("ScreenAnimationCompat", "setupEnterTransition() called with: transition = $transition")
        val (openEnter, openExit) =
            when (transition) {
                TransitionType.Vertical -> verticalTransitionAttrs(activity)
                TransitionType.Horizontal -> horizontalTransitionAttrs(activity)
                TransitionType.None -> AttrIds.openEnterAnimation to AttrIds.openExitAnimation
            }

        // overrideActivityTransition exists only on API 34+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            // The first argument, 0, is Activity.OVERRIDE_TRANSITION_OPEN. On older versions no
            // override is applied, but transition is still stored for finishing.
            activity.overrideActivityTransition(0, openEnter, openExit)
        }
    }
}
