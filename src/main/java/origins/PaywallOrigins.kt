package origins

/** The names the paywalls give their origin in events. */
object PaywallOrigins {
    const val onboardingTrial = "Onboarding Trial"
}
