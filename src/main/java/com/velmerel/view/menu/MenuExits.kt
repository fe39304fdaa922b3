package com.velmerel.view.menu

import app.screen.BaseActivity
import com.velmerel.managers.QuoteNotificationIntents

/**
 * Leaves a menu screen for the home: the screen closes with its animation, and when no screen of
 * the app lies below it (it was opened from outside), the home opens first.
 */
fun BaseActivity.finishToHome() {
    if (isTaskRoot) QuoteNotificationIntents.openHome(this)
    finishWithAnimation()
}
