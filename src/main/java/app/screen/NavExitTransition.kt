/*
 * Exit transition usable as a navigation lambda. It slides the outgoing screen down out of view.
 */
package app.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideOutVertically
import androidx.navigation.NavBackStackEntry

object NavExitTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition =
        slideOutVertically(targetOffsetY = IdentityOffset)

    /**
     * The slide receives the content's full height and returns it unchanged, so the content ends
     * one full height below its start.
     */
    private object IdentityOffset : (Int) -> Int {
        override fun invoke(value: Int) = value
    }
}
