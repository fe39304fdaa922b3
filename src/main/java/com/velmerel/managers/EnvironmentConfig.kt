package com.velmerel.managers

/**
 * The debug switches that point a part of the app at the staging environment: the onboarding
 * parameters, the A/B tests and the remote parameters. Each is kept under [prefKey] in the
 * "dormero_environments" preferences.
 */
enum class EnvironmentConfig(val prefKey: String) {
    Onboarding("environment_onboarding_staging"),
    AbTests("environment_ab_tests_staging"),
    Parameters("environment_parameters_staging")
}
