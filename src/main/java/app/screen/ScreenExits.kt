package app.screen

/*
 * Screen exits as extensions, so a screen that has its own private navigateBack or closeScreen
 * keeps it (a member wins over these).
 */

/** Closes this screen back to the one below, with the transition it was opened with. */
fun BaseActivity.navigateBack() = finishWithScreenTransition(activity = this)

/** Closes this screen (a picker or a screen opened over the home) with its transition. */
fun BaseActivity.closeScreen() = finishWithScreenTransition(activity = this)

/** Closes a screen opened as a modal over the home: it slides down. */
fun BaseActivity.closeModal() = finishWithTransition(TransitionType.Vertical)
