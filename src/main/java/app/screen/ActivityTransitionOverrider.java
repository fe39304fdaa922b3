/*
 * Static pass-through to Activity.overrideActivityTransition with the transition type and enter
 * and exit animations.
 */
package app.screen;

import android.app.Activity;

public abstract class ActivityTransitionOverrider {
    public static void overrideActivityTransition(Activity activity, int type, int enterAnim, int exitAnim) {
        activity.overrideActivityTransition(type, enterAnim, exitAnim);
    }
}
