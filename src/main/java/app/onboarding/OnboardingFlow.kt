package app.onboarding

import com.velmerel.view.onboarding.OnboardingData

/**
 * The state of the first-run onboarding in this process: whether a session is running and the
 * result it ended with, which the splash consumes once.
 */
object OnboardingFlow {

    sealed class OnboardingResult {
        /** The user went through the onboarding; [data] holds the answers to apply. */
        data class Completed(val data: OnboardingData) : OnboardingResult()

        /** The onboarding was left before it completed. */
        data object Abandoned : OnboardingResult()
    }

    @Volatile
    private var sessionActive = false

    @Volatile
    private var result: OnboardingResult? = null

    /**
     * Whether the splash should pick up the onboarding flow: when a result waits to be consumed,
     * or when the splash is recreated while a session is running.
     */
    fun shouldShowOnboardingFlow(isRestored: Boolean): Boolean =
        result != null || (isRestored && sessionActive)

    /** Whether the pending result is a completed onboarding. */
    fun isOnboardingComplete(): Boolean = result is OnboardingResult.Completed

    /** Returns the pending result and clears it, so it is handled once; null when none. */
    fun consumeResult(): OnboardingResult? {
        val pending = result
        result = null
        return pending
    }

    /** Drops any earlier result and marks a new session as running. */
    fun resetSession() {
        result = null
        sessionActive = true
    }

    /** Called by the onboarding host when the session ends, with how it ended. */
    fun finish(result: OnboardingResult) {
        this.result = result
        sessionActive = false
    }
}
