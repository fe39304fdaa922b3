package app.screen

import anim.Anims

/**
 * Dismisses this screen, one shown over the screen that opened it: it slides down out of view,
 * uncovering its opener.
 */
fun BaseActivity.dismissScreen() {
    finish()
    @Suppress("DEPRECATION")
    overridePendingTransition(Anims.verticalFinishEnter, Anims.verticalFinishExit)
}
