/*
 * A closed set of pose actions; only GestureAction and Look carry data, a side value.
 */
package app.bookshop

sealed interface PoseAction {
    data class GestureAction(
        val gesture: Gesture,
        val side: Double,
    ) : PoseAction {
        /**
         * Prints as Gesture(...) rather than under the data class name.
         */
        override fun toString(): String = "Gesture(gesture=$gesture, side=$side)"
    }

    data object Glance : PoseAction
    data object Smile : PoseAction
    data object Shake : PoseAction
    data object Rest : PoseAction

    data class Look(
        val side: Double,
    ) : PoseAction
}
