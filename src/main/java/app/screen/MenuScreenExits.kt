package app.screen

import android.app.Activity

/*
 * How the menu's list and editor screens (favorites, own words, muted words) open the next screen
 * and close themselves.
 */

/** Closes the screen with RESULT_OK, so the screen that opened it reloads what it shows. */
fun BaseActivity.finishWithResult() {
    setResult(Activity.RESULT_OK)
    finishScreen()
}

/** The same as [finishWithResult]. */
fun BaseActivity.finishWithResultOk() = finishWithResult()

/** The open animation, after a screen was started from this one. */
fun BaseActivity.applyOpenTransition() = applyEnterTransition()

/** The same as [applyOpenTransition]. */
fun BaseActivity.playOpenAnimation() = applyEnterTransition()

/** Leaves an editor for the screen below it, with the closing animation. */
fun BaseActivity.popBackStack() = closeScreen()
