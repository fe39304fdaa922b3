/*
 * Enter transition usable as a navigation lambda. It slides the incoming screen in horizontally
 * from the left.
 */
package app.screen

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.slideInHorizontally
import androidx.navigation.NavBackStackEntry

object NavEnterTransition : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition =
        slideInHorizontally(initialOffsetX = NegateOffset)

    /**
     * The slide receives the content's full width, so a width of 1080 starts the content at -1080,
     * fully off the left edge.
     */
    private object NegateOffset : (Int) -> Int {
        override fun invoke(value: Int) = -value
    }
}
