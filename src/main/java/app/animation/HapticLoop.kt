/*
 * Private suspend wrapper that only delegates to the animator's intro.
 */
package app.animation

private suspend fun runHapticLoop(animator: PulseLoaderAnimator) {
    animator.runIntro()
}
