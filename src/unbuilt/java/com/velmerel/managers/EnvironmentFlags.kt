package com.velmerel.managers

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.velmerel.abtest.RemoteABTestDatasource
import onboarding.OnboardingRepository
import environment.defaultEnvironmentLabel
import environment.defaultEnvironmentName
import environment.stagingEnvironmentLabel
import environment.stagingEnvironmentName
import parameters.RemoteParameters

/**
 * Manager responsible for controlling and persisting staging feature flags.
 *
 * - Provides observable states so Compose UI can react to changes.
 * - Persists flag values in SharedPreferences so they survive app restarts.
 */
object EnvironmentFlags {

    // Lazy initialization delays SharedPreferences creation until first use.
    private val prefs by lazy {
        // AppContextManager must be ready before any flag is read or set.
        AppContextManager.appContext()
            .getSharedPreferences(
                "dormero_environments", // Preferences file name
                Context.MODE_PRIVATE
            )
    }

    // In-memory representation of all feature flags.
    // Uses MutableState so Compose UI can observe changes.
    private val flagMap by lazy { createFlagMap() }

    /**
     * Creates a map of staging feature flags with their values,
     * read from shared preferences.
     *
     * @return A map of staging feature flags with their values
     */
    private fun createFlagMap(): Map<StagingFeatureFlag, MutableState<Boolean>> =
        StagingFeatureFlag
            .entries
            .associateWith {
                // A flag that was never saved starts as false, which selects the default
                // environment.
                mutableStateOf(
                    prefs
                        .getBoolean(
                            it.key,
                            false
                        )
                )
            }

    /**
     * Returns the environment name for the given flag.
     */
    fun getEnvironmentName(config: StagingFeatureFlag): String =
        if (isEnabled(config)) {
            stagingEnvironmentName()
        } else {
            defaultEnvironmentName()
        }

    /**
     * Returns the environment label for the given flag.
     */
    fun getEnvironmentLabel(config: StagingFeatureFlag): String =
        if (isEnabled(config)) {
            stagingEnvironmentLabel()
        } else {
            defaultEnvironmentLabel()
        }

    /**
     * Updates the value of a specific feature flag.
     *
     * Persists the state so it survives app restarts.
     *
     * @param flagEnabled New value for the flag (true/false)
     */
    fun setEnabled(config: StagingFeatureFlag, flagEnabled: Boolean) {
        // The in-memory state changes first so observing UI updates at once. apply() writes in the
        // background, so the saved value can be lost if the process dies right away.
        flagMap.getValue(config).value = flagEnabled

        prefs
            .edit()
            .putBoolean( // Persist value under the flag's associated key
                config.key,
                flagEnabled
            )
            .apply() // Async disk write (non-blocking)
    }

    /**
     * Returns the current state of a feature flag.
     *
     * @param config The feature flag to check
     * @return true if enabled, false otherwise
     */
    fun isEnabled(config: StagingFeatureFlag): Boolean =
        flagMap.getValue(config).value

    /**
     * Downloads and applies the remote data belonging to the given feature flag.
     */
    suspend fun fetchParameters(config: StagingFeatureFlag): Result<Unit> =
        when (config) {
            // download() reports failure as false and not as an exception, so it is turned into a
            // failure result here.
            StagingFeatureFlag.Parameters ->
                if (RemoteParameters.download()) {
                    Result.success(Unit)
                } else {
                    Result.failure(Exception("Remote parameters download failed"))
                }

            StagingFeatureFlag.AbTests ->
                try {
                    // If no service is registered, casting null throws, and the catch below turns
                    // that into a failure result.
                    val datasource =
                        AppContextManager.services()[RemoteABTestDatasource::class]?.value as RemoteABTestDatasource
                    datasource.getTests().also {
                        // Term tests are applied before parameter tests. If getTests or either
                        // call throws, any later step is skipped.
                        ABTestManager.applyTermsTests(it)
                        ABTestManager.applyParameterTests(it)
                    }

                    Result.success(Unit)
                } catch (e: Throwable) {
                    Result.failure(e)
                }

            // There is no try here, so a missing repository throws to the caller. The result of
            // fetchRemote is returned unchanged.
            StagingFeatureFlag.Onboarding ->
                (AppContextManager.services()[OnboardingRepository::class]?.value as OnboardingRepository)
                    .fetchRemote()
        }
}
