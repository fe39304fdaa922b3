package onboarding

/**
 * The onboarding configuration from three sources: the last remote configuration kept in
 * preferences, with the bundled file as fallback, and a remote refresh on demand.
 */
class OnboardingRepository(
    private val preferences: OnboardingPreferences,
    private val remoteDatasource: RemoteOnboardingDatasource,
    private val localDatasource: LocalOnboardingDatasource,
) {
    /** The stored remote configuration when there is one, else the bundled one. */
    fun getConfigJson(): String = preferences.getConfigJson() ?: localDatasource.getConfigJson()

    /**
     * Fetches the remote configuration and stores it. On failure nothing is stored and the
     * earlier configuration stays in place.
     */
    suspend fun fetchRemote(): Result<Unit> =
        runCatching {
            preferences.saveConfigJson(remoteDatasource.fetchConfigJson())
        }
}
