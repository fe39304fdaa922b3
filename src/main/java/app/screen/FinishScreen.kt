package app.screen

/** Closes [activity] with the transition it was opened with (the screen's own exit). */
fun BaseActivity.finishScreen(activity: BaseActivity) = activity.finishWithScreenTransition(activity)
