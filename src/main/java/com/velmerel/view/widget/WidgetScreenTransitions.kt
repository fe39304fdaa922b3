package com.velmerel.view.widget

import android.app.Activity

/** The sideways slide of a widget screen opening another one. */
@Suppress("DEPRECATION")
internal fun Activity.applySlideTransition() =
    overridePendingTransition(anim.Anims.horizontalEnter, anim.Anims.horizontalExit)
