package gestures

import android.view.GestureDetector
import android.view.MotionEvent
import kotlin.math.atan2

/**
 * A gesture listener that turns flings into swipes: [onFling] finds the direction from the
 * gesture's first to its last point and hands it to [onSwipe].
 */
abstract class OnSwipeListener : GestureDetector.SimpleOnGestureListener() {

    enum class Direction {
        up, down, left, right;

        companion object {
            /** The direction of an [angle] in degrees (0 to 360, counter-clockwise from the right). */
            fun fromAngle(angle: Double): Direction = when {
                inRange(angle, 45f, 135f) -> up
                inRange(angle, 0f, 45f) || inRange(angle, 315f, 360f) -> right
                inRange(angle, 225f, 315f) -> down
                else -> left
            }

            private fun inRange(angle: Double, init: Float, end: Float): Boolean = angle >= init && angle < end
        }
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        val start = e1 ?: return false
        return onSwipe(getDirection(start.x, start.y, e2.x, e2.y))
    }

    /** Called with the direction of each fling; true when the swipe was handled. */
    open fun onSwipe(direction: Direction): Boolean = false

    /** The direction from (x1, y1) to (x2, y2) on screen (y grows downwards). */
    fun getDirection(x1: Float, y1: Float, x2: Float, y2: Float): Direction =
        Direction.fromAngle(getAngle(x1, y1, x2, y2))

    private fun getAngle(x1: Float, y1: Float, x2: Float, y2: Float): Double {
        val rad = atan2((y1 - y2).toDouble(), (x2 - x1).toDouble()) + Math.PI
        return (rad * 180 / Math.PI + 180) % 360
    }
}
