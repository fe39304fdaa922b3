package com.velmerel.utils

import android.view.View

/** Makes the view visible. */
fun View.show() {
    visibility = View.VISIBLE
}

/** Makes the view visible (the same as [show]). */
fun View.visible() = show()

/** Removes the view from the layout (GONE). */
fun View.hide() {
    visibility = View.GONE
}

/** Makes the given view visible. */
@JvmName("showView")
fun show(view: View) = view.show()

/** Makes every given view visible. */
fun showViews(vararg views: View) {
    views.forEach { it.show() }
}

/** Removes every given view from the layout. */
fun hideViews(vararg views: View) {
    views.forEach { it.hide() }
}
