package app.launch

import android.content.Intent
import helpers.IntentExtras

/**
 * How the running process was started: from the launcher, or by a deep link or notification
 * that relaunched the app through its launcher intent. Also notes whether onboarding was
 * finished during this process.
 */
object AppStartTracker {

    /** The source of the last handled external start ("Deeplink", …), or null for the launcher. */
    @Volatile
    var launchSource: String? = null
        private set

    @Volatile
    var onboardingFinished: Boolean = false
        private set

    /**
     * Notes the start [intent] carries. Returns true when it is an external start (it names a
     * deep-link source or carries a link), which takes precedence over resuming a pending
     * onboarding; false for a plain launcher start.
     */
    fun handleIntent(intent: Intent?): Boolean {
        if (intent == null) return false
        val source = intent.getStringExtra(IntentExtras.DEEPLINK_SOURCE)
            ?: intent.data?.let { "Deeplink" }
            ?: return false
        launchSource = source
        return true
    }

    /** Called when the onboarding's result has been applied and the user goes on to home. */
    fun markOnboardingFinished() {
        onboardingFinished = true
    }
}
