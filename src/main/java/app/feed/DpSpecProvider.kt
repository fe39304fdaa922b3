package app.feed

import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

/**
 * Spring for animated [Dp] values that settles at [Dp.VisibilityThreshold].
 */
internal val defaultDpSpec: @Composable Transition.Segment<Any?>.() -> FiniteAnimationSpec<Dp> = {
    spring(visibilityThreshold = Dp.VisibilityThreshold)
}
