package backgrounds

import app.model.misc.BackgroundType

/**
 * The background types that move (a video or an animation), as opposed to a still colour, image or
 * file.
 */
object AnimatedBackgroundTypes {
    fun animated(): Set<BackgroundType> = setOf(BackgroundType.video, BackgroundType.lottie)
}
