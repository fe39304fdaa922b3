package vf

import android.app.Activity
import helpers.handleBack
import helpers.handleClose
import navigation.HomeNavigator

/** The back and home exits of the onboarding screens. */
object ActivityExtensions {

    /** Reports the back action and lets the closing screen slide back out to the side. */
    @Suppress("DEPRECATION")
    fun applyBackTransition(activity: Activity) {
        activity.handleBack()
        activity.overridePendingTransition(anim.Anims.horizontalFinishEnter, anim.Anims.horizontalFinishExit)
    }

    /** Leaves the onboarding for the home; the caller closes its own screen. */
    fun navigateHome(activity: Activity) {
        activity.handleBack()
        activity.startActivity(HomeNavigator.intent(activity))
    }

    /** Reports that the user left the screen with the system back action. */
    fun notifyBackPressed(activity: Activity) = activity.handleBack()

    /** Reports that the user left the screen with its own back button. */
    fun notifyBackClicked(activity: Activity) = activity.handleClose()
}

/** Back out of an onboarding screen: reported, with the closing slide. */
fun exitScreen(activity: Activity) = ActivityExtensions.applyBackTransition(activity)

fun Activity.goBack() = exitScreen(this)

fun Activity.handleBackNavigation() = exitScreen(this)
