package com.velmerel.view.menu

import android.app.Activity
import com.velmerel.utils.customviews.TitleDetailRowView
import vf.ActivityExtensions

/*
 * What the settings screen's rows use: the slide to the screen a row opens, and a row's title.
 */

/** The next screen slides in from the right (the default open animation). */
fun Activity.slideInRight() = ActivityExtensions.startTransition(this)

fun TitleDetailRowView.setTitle(title: String) {
    this.title = title
}
