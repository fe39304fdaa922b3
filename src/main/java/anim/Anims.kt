package anim

import com.velmerel.vocabulary.R

/** The animations of screen transitions. */
object Anims {
    /** The default open transition (a fade). */
    val enter: Int get() = R.anim.open_enter_animation
    val exit: Int get() = R.anim.open_exit_animation

    /** The default close transition. */
    val finishEnter: Int get() = R.anim.finish_enter
    val finishExit: Int get() = R.anim.finish_exit

    /** A screen slides in from the right over the one it leaves, which slides out to the left. */
    val horizontalEnter: Int get() = R.anim.slide_in_right
    val horizontalExit: Int get() = R.anim.slide_out_left
    val horizontalFinishEnter: Int get() = R.anim.slide_in_left
    val horizontalFinishExit: Int get() = R.anim.slide_out_right

    /** A screen rises from the bottom over the one it leaves, and drops back down on close. */
    val verticalEnter: Int get() = R.anim.slide_enter_bottom_to_top
    val verticalExit: Int get() = R.anim.empty_animation
    val verticalFinishEnter: Int get() = R.anim.empty_animation
    val verticalFinishExit: Int get() = R.anim.slide_exit_top_to_bottom
}
