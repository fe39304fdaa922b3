package vf

import android.app.Activity
import com.velmerel.managers.IntentFactory
import com.velmerel.managers.SubscriptionPrefs
import helpers.IntentExtras
import helpers.handleBack
import helpers.handleClose
import navigation.HomeNavigator

/**
 * What screens do as they are left: report the back or close tap, set the animation the closing
 * screen plays, go home, or offer the paywall to a free user.
 */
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

    fun onBackNavigation(activity: Activity) = activity.handleBack()

    fun onCloseClicked(activity: Activity) = activity.handleClose()

    /** Leaving forward (to another screen): the default open animation. */
    @Suppress("DEPRECATION")
    fun startTransition(activity: Activity) = activity.overridePendingTransition(anim.Anims.enter, anim.Anims.exit)

    /** Leaving back: the default close animation. */
    @Suppress("DEPRECATION")
    fun finishTransition(activity: Activity) =
        activity.overridePendingTransition(anim.Anims.finishEnter, anim.Anims.finishExit)

    /** Back: reported, and the screen slides back out to the side. */
    fun playBackTransition(activity: Activity) = applyBackTransition(activity)

    /** Close button: reported, and the screen drops back down. */
    @Suppress("DEPRECATION")
    fun playCloseTransition(activity: Activity) {
        activity.handleClose()
        activity.overridePendingTransition(anim.Anims.verticalFinishEnter, anim.Anims.verticalFinishExit)
    }

    /** System back on a screen that offers premium: reported, and a free user is shown the paywall. */
    fun showPaywallFromBack(activity: Activity) {
        activity.handleBack()
        openPaywallIfFree(activity, "Back")
    }

    /** The back button of a screen that offers premium: reported, and a free user is shown the paywall. */
    fun showPaywall(activity: Activity) {
        activity.handleBack()
        openPaywallIfFree(activity, "Back Button")
    }

    private fun openPaywallIfFree(activity: Activity, source: String) {
        if (SubscriptionPrefs.isPremium()) return
        activity.startActivity(IntentFactory.createIntent(activity).putExtra(IntentExtras.SOURCE, source))
    }
}

/** Back out of an onboarding screen: reported, with the closing slide. */
fun exitScreen(activity: Activity) = ActivityExtensions.applyBackTransition(activity)

fun Activity.goBack() = exitScreen(this)

fun Activity.handleBackNavigation() = exitScreen(this)
