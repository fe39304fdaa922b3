package advent.calendar

/**
 * One frame of a door's opening curve (ProgressCurves.computeProgress): the [flash] that rises and
 * falls at the start, the vertical [lift] of the springs, and the eased [reveal] from 0 to 1.
 */
class AnimationFrame(val flash: Float, val lift: Float, val reveal: Float)
