package config

/** The legal links the app opens, each under its Remote Config parameter. */
enum class UrlType(val key: String) {
    PrivacyPolicyUrl("privacy_policy_url"),
    TermsAndConditionsUrl("terms_and_conditions_url"),
}
