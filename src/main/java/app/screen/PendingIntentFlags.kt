package app.screen

import android.app.PendingIntent
import android.content.Intent
import helpers.IntentExtras

/**
 * PendingIntent flags with FLAG_IMMUTABLE added, which Android 12 requires of every PendingIntent
 * that doesn't need to be changed by its receiver; and the transition extra for screens.
 */
object PendingIntentFlags {

    @JvmStatic
    fun flags(flags: Int): Int = flags or PendingIntent.FLAG_IMMUTABLE

    @JvmStatic
    fun of(flags: Int): Int = flags(flags)

    @JvmStatic
    fun compat(flags: Int): Int = flags(flags)

    @JvmStatic
    fun immutable(flags: Int): Int = flags(flags)

    @JvmStatic
    fun withImmutable(flags: Int): Int = flags(flags)

    /** [intent] with the transition the opened screen should play, read back by ScreenAnimationCompat. */
    @JvmStatic
    fun withTransition(intent: Intent, transitionType: TransitionType): Intent =
        intent.putExtra(IntentExtras.EXTRA_TRANSITION_TYPE, transitionType)
}
