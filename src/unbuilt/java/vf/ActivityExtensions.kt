package vf

import android.app.Activity
import android.content.Intent
import android.os.Build
import anim.Anims
import app.screen.getActivityMetaString
import com.velmerel.managers.Analytics
import com.velmerel.view.quotes.QuotesHomeActivity
import helpers.IntentExtras
import managers.PaywallNavigator
import com.velmerel.managers.SubscriptionPrefs

/**
 * What screens do as they are left: report the back or close tap (under the "screen_name" of the
 * screen's manifest entry; a screen without one reports nothing), set the animation the closing
 * screen plays, go home, or offer the paywall to a free user.
 */
object ActivityExtensions {

    /** System back: the close animation (the screen slides back out to the right). */
    fun applyBackTransition(activity: Activity) {
        setCloseTransition(activity, Anims.horizontalFinishEnter, Anims.horizontalFinishExit)
    }

    /** System back pressed: reported as a back tap. */
    fun notifyBackPressed(activity: Activity) = trackBack(activity)

    /** The screen's own back button: reported as a back tap. */
    fun notifyBackClicked(activity: Activity) = trackBack(activity)

    fun onBackNavigation(activity: Activity) = trackBack(activity)

    fun onCloseClicked(activity: Activity) {
        activity.getActivityMetaString("screen_name")?.let { Analytics.trackCloseButton(it) }
    }

    /** Leaving forward (to another screen): the default open animation. */
    fun startTransition(activity: Activity) {
        setCloseTransition(activity, Anims.enter, Anims.exit)
    }

    /** Leaving back: the default close animation. */
    fun finishTransition(activity: Activity) {
        setCloseTransition(activity, Anims.finishEnter, Anims.finishExit)
    }

    /** Back: reported, and the screen slides back out to the right. */
    fun playBackTransition(activity: Activity) {
        trackBack(activity)
        applyBackTransition(activity)
    }

    /** Close button: reported, and the screen drops back down. */
    fun playCloseTransition(activity: Activity) {
        onCloseClicked(activity)
        setCloseTransition(activity, Anims.verticalFinishEnter, Anims.verticalFinishExit)
    }

    /** Reports the back tap and opens the home screen, on top of the back stack's copy if there is one. */
    fun navigateHome(activity: Activity) {
        trackBack(activity)
        activity.startActivity(
            Intent(activity, QuotesHomeActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        )
    }

    /** System back on a screen that offers premium: a free user is shown the paywall. */
    fun showPaywallFromBack(activity: Activity) {
        trackBack(activity)
        openPaywallIfFree(activity, "Back")
    }

    /** The screen's back button on a screen that offers premium: a free user is shown the paywall. */
    fun showPaywall(activity: Activity) {
        trackBack(activity)
        openPaywallIfFree(activity, "Back Button")
    }

    private fun openPaywallIfFree(activity: Activity, source: String) {
        if (SubscriptionPrefs.isPremium()) return
        activity.startActivity(PaywallNavigator.createIntent(activity).putExtra(IntentExtras.SOURCE, source))
    }

    private fun trackBack(activity: Activity) {
        activity.getActivityMetaString("screen_name")?.let { Analytics.trackBackButton(it) }
    }

    @Suppress("DEPRECATION")
    private fun setCloseTransition(activity: Activity, enter: Int, exit: Int) {
        if (Build.VERSION.SDK_INT >= 34) {
            activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, enter, exit)
        } else {
            activity.overridePendingTransition(enter, exit)
        }
    }
}
