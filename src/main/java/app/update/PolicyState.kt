package app.update

/**
 * What this install remembers of earlier update prompts: when the recommended sheet was last
 * shown (0 = never) and the Play version code it was shown for (0 = unknown).
 */
data class PolicyState(
    val lastSoftShownAt: Long,
    val lastVersionShown: Int,
)
