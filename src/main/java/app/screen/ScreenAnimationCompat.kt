package app.screen

import android.app.Activity
import android.os.Build
import android.os.Bundle
import anim.Anims
import helpers.IntentExtras as ExtraKeys
import app.screen.Logger
import app.screen.TransitionType
import app.screen.finishActivityWithTransition
import app.screen.horizontalTransitionAnims
import app.screen.verticalTransitionAnims

class ScreenAnimationCompat {
    companion object {
        private const val TAG = "ScreenAnimationCompat"
    }

    /**
     * Stays None when there are neither intent extras nor saved state.
     */
    private var currentTransitionType: TransitionType = TransitionType.None

    /**
     * Exits with the same transition type recorded on entry.
     */
    fun finishWithTransition(activity: BaseActivity) {
        Logger.debug(TAG, "finishWithTransition() called with: transitionType = ${getTransitionType()}")
        finishActivityWithTransition(activity = activity, transition = getTransitionType())
    }

    fun getTransitionType(): TransitionType = currentTransitionType

    fun setTransitionType(transitionType: TransitionType) {
        currentTransitionType = transitionType
    }

    fun setupEnterTransition(activity: BaseActivity, savedInstanceState: Bundle?) {
        // Intent extras win even when they lack the key. In that case the saved state is not
        // consulted and the type falls back to None.
        val bundle = activity.intent.extras ?: savedInstanceState ?: return

        // A missing key or a value of another type yields null, which becomes None.
        val transitionType: TransitionType? =
            if (Build.VERSION.SDK_INT >= 33) bundle.getSerializable(ExtraKeys.EXTRA_TRANSITION_TYPE, TransitionType::class.java)
            else bundle.getSerializable(ExtraKeys.EXTRA_TRANSITION_TYPE) as? TransitionType

        setTransitionType(transitionType = transitionType ?: TransitionType.None)

        Logger.debug(TAG, "setupEnterTransition() called with: transition = ${getTransitionType()}")

        val (animEnter, animExit) = when (getTransitionType()) {
            TransitionType.None -> Anims.enter to Anims.exit
            TransitionType.Horizontal -> activity.horizontalTransitionAnims()
            TransitionType.Vertical -> activity.verticalTransitionAnims()
        }

        // overrideActivityTransition exists only from API 34, so older versions get no override
        // here.
        if (Build.VERSION.SDK_INT >= 34) {
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_OPEN, animEnter, animExit)
        }
    }
}
